/*
 * Lays out wall blocks as list rows; with the product list layout, a count header and ad banners
 * are mixed in among them. updateRowItemMap rebuilds the map from row index to a one-block list.
 * getItemViewType picks card, count or ad for each position. getView turns a list position back
 * into a block index by removing the count row and every ad row before it. Row map, banners, total
 * count and colour live in BaseWallBlockAdapter, and the favourites list is loaded only for the
 * product and bomb product layouts.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.fragment.catalog.ProductListFragment;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.AdFrameLayout;
import cdiscount.mobile.widget.wallblock.PhoneWallBlockView;

import com.smartadserver.android.library.SASBannerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Generic Adapter to display list of WallBlocks
 */
public class WallBlockAdapter extends BaseWallBlockAdapter {

    /**
     * Constructor
     *
     * @param context               fragment context
     * @param wallBlocks            list of wallBlock to display
     * @param genericItemClickListener listener for click item event
     */
    public WallBlockAdapter(Context context, List<WallBlock> wallBlocks, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        // Default layout is listitem_wall_product, with item count 0 and colour 0 passed down by
        // the next constructor.
        this(context, wallBlocks, R.layout.listitem_wall_product, omnitureOrigin, genericItemClickListener);
    }

    /**
     * Constructor
     * @param context           fragment context
     * @param wallBlocks        list of wallBlock to display
     * @param layoutResID       layout Resource Id to use for each listitem view
     * @param genericItemClickListener listener for click item event
     */
    public WallBlockAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        this(context, wallBlocks, layoutResID, 0, 0, omnitureOrigin, genericItemClickListener);
    }

    /**
     * Constructor
     * @param context           fragment context
     * @param wallBlocks        list of wallBlock to display
     * @param layoutResID       layout Resource Id to use for each listitem view
     * @param genericItemClickListener listener for click item event
     * @param itemCount         number of items actually displayed in the results list (should be wallBlocks list size)
     * @param color             text color for itemCount textView (use it to match fragment contrast colors)
     */
    public WallBlockAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, int itemCount, int color, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        super(context, wallBlocks, layoutResID, itemCount, color, omnitureOrigin, genericItemClickListener);

        // Only these two layouts load the favourites list; any other layout leaves the field as
        // the superclass set it.
        if (mLayoutResID == R.layout.listitem_product || mLayoutResID == R.layout.listitem_bomb_product) {
            mFavoriteProductList = FavoriteProductList.getFavoriteProductList();
        }
    }

    @Override
    public void updateRowItemMap() {
        // An existing map is cleared and reused rather than replaced.
        if (rowItemMap == null) {
            rowItemMap = new LinkedHashMap<>();
        } else {
            rowItemMap.clear();
        }
        // The map was just emptied, so index starts at 0 and each block gets its own key: three
        // blocks give {0:[b0], 1:[b1], 2:[b2]}.
        int index = rowItemMap.size();
        if (wallBlocks != null && wallBlocks.size() > 0) {
            for (WallBlock wallBlock : wallBlocks) {
                if (!rowItemMap.containsKey(index)) {
                    rowItemMap.put(index, new ArrayList<WallBlock>());
                }

                rowItemMap.get(index).add(wallBlock);
                ++index;
            }
        }
    }

    @Override
    public int getViewTypeCount() {

        // Only the product layout mixes count and ad rows in with cards, so only it declares three
        // view types.
        if (mLayoutResID == R.layout.listitem_product) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always a card and position 1 is always the count row.
        if (mLayoutResID == R.layout.listitem_product && position != 0) {
            if (position == 1) {
                return CELL_TYPE_COUNT;
            } else if ((position - ProductListFragment.FIRST_AD_INDEX) % ProductListFragment.ITEMS_BETWEEN_ADS == 0) {
                int adsToDisplay = position / ProductListFragment.ITEMS_BETWEEN_ADS;
                if (mBannerViews.get(adsToDisplay) != null) {
                    return CELL_TYPE_AD;
                }
            }

        }
        return CELL_TYPE_CARD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Banner index is worked out the same way as in getItemViewType, so an ad row shows the
        // banner its type was chosen for.
        int adsToDisplay = position / ProductListFragment.ITEMS_BETWEEN_ADS;

        switch (getItemViewType(position)) {

            case CELL_TYPE_CARD:
                int realPosition = position;

                if (mLayoutResID == R.layout.listitem_product && position != 0) {
                    // Steps back over the count row at position 1.
                    realPosition--;
                }
                if (mLayoutResID == R.layout.listitem_product && position > ProductListFragment.FIRST_AD_INDEX) {
                    // Counts the ad slots up to this position and removes one step for each slot
                    // whose banner exists. With 4 and 10, position 15 gives limit 1; if banners 0
                    // and 1 exist, it loses the count row and two ads and maps to block 12.
                    int limit = (position - ProductListFragment.FIRST_AD_INDEX) / ProductListFragment.ITEMS_BETWEEN_ADS;

                    for (int i = 0; i <= limit; i++) {
                        if (mBannerViews.get(i) != null) {
                            realPosition--;
                        }
                    }
                }
                WallBlock wallBlock = null;
                // If the row or its block is missing, convertView is returned as it was.
                if (getItem(realPosition) != null) {
                    wallBlock = getItem(realPosition).get(0);
                }
                if (wallBlock == null) {
                    return convertView;
                }

                PhoneWallBlockView wallBlockView;
                // A recycled view is reused only if it is a PhoneWallBlockView; otherwise a new
                // one is built with this adapter's click listener.
                if (convertView != null && convertView instanceof PhoneWallBlockView) {
                    wallBlockView = (PhoneWallBlockView) convertView;
                } else {
                    wallBlockView = new PhoneWallBlockView(parent.getContext(), mLayoutResID, parent, getWallBlockItemClickListener());
                }
                wallBlockView.bindItem(wallBlock, this);
                return wallBlockView;
            case CELL_TYPE_COUNT:
                Log.d("WallBlock", "position :" + position + ",  Count");

                if (convertView == null) {
                    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = mInflater.inflate(R.layout.listitem_catalog_count, parent, false);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.textView);

                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                symbols.setGroupingSeparator(' ');

                // use a space as thousands separator
                if (mTotalItemsCount == 1) {
                    // Exactly one item uses the singular string; commas in the text are replaced
                    // by spaces, so "1,234" would read "1 234".
                    tv.setText(context.getResources().getString(mStringArticleCount).replace(',', ' '));
                } else {
                    // The plural resource gets the total count both to choose its form and as its
                    // format argument.
                    tv.setText(context.getResources().getString(mStringArticleCountPlurals, mTotalItemsCount).replace(',', ' '));
                }
                // mColor is the text colour given to the constructor, so the count matches the
                // screen's contrast.
                tv.setTextColor(mColor);
                return convertView;

            case CELL_TYPE_AD:
                Log.d("WallBlock", "position :" + position + ",  AD " + adsToDisplay);
                if (convertView == null) {
                    AdFrameLayout fm;
                    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = mInflater.inflate(R.layout.listitem_product_ad, parent, false);

                    fm = (AdFrameLayout)convertView.findViewById(R.id.listitem_product_ad_fl_container);
                    SASBannerView bannerView = mBannerViews.get(adsToDisplay);
                    // The banner is added to the new frame only if it has no parent, because an
                    // Android view can have only one parent.
                    if (bannerView != null && bannerView.getParent() == null) {
                        fm.addView(bannerView);
                    }
                    setLongClickAdWebView(bannerView.mWebView);
                    // The frame is stored as the tag so that a recycled ad row can find its
                    // container again.
                    convertView.setTag(fm);


                } else {
                    AdFrameLayout fm = (AdFrameLayout)convertView.getTag();
                    // The recycled frame is emptied first, then the banner is removed from
                    // whichever frame holds it, before it is added here.
                    fm.removeAllViews();
                    SASBannerView bannerView = mBannerViews.get(adsToDisplay);
                    if (bannerView != null && bannerView.getParent() != null) {
                        AdFrameLayout parentAd = (AdFrameLayout)bannerView.getParent();
                        parentAd.removeAllViews();
                    }
                    setLongClickAdWebView(bannerView.mWebView);
                    fm.addView(bannerView);
                }




                return convertView;
            // Any other view type returns convertView as it was.
            default:
                break;
        }

        return convertView;
    }


}
