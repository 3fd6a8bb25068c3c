/*
 * Shows product cards, each with a title, the best-offer sale price, an optional starting-from
 * marker, a struck-through price and the main image loaded with Glide. The layout is fixed at
 * construction, and the only public constructor uses listitem_wall_product. When the layout is
 * listitem_product, position 0 becomes an extra count cell that shows the total item count in
 * mColor, and product positions shift down by one. Images are sized to mImageSize, which is set
 * separately.
 */
package cdiscount.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class SimilarProductAdapter extends BaseAdapter {

    /**
     * CELL_TYPE_COUNT does two jobs: it is the view type of the count cell (1) and the number of
     * extra cells added to the count.
     */
    private static final int CELL_TYPE_CARD = 0;
    private static final int CELL_TYPE_COUNT = 1;
    private Context context;
    /**
     * May be null; getCount then returns 0, but getItem would throw.
     */
    private List<Product> SimilarProducts;
    /**
     * Le layout creé
     */
    private int mLayoutResID;
    /**
     * Stays 0 until setmImageSize is called; it is cast to int when the image load is sized.
     */
    private float mImageSize = 0;

    // number of availaible item to display
    private int mTotalItemsCount;
    /**
     * Text color of the count cell; the public constructor passes 0.
     */
    private int mColor;

    private SimilarProductAdapter(Context context, List<Product> SimilarProduct, int layoutResID) {
        this(context, SimilarProduct, layoutResID, 0, 0);
    }

    private SimilarProductAdapter(Context context, List<Product> SimilarProduct, int layoutResID, int count, int color) {
        mLayoutResID = layoutResID;
        // A null list is only logged, and construction carries on.
        if (SimilarProduct == null) {
            Log.e("NavigationGroupAdapter", "the list given to NavigationGroupAdapter is null !");
        }
        this.SimilarProducts = SimilarProduct;
        this.context = context;
        this.mLayoutResID = layoutResID;
        this.mTotalItemsCount = count;
        this.mColor = color;
    }

    /**
     * Passes count 0 and color 0 to the full constructor; with this layout no count cell appears.
     */
    public SimilarProductAdapter(Context context, List<Product> SimilarProduct) {
        this(context, SimilarProduct, R.layout.listitem_wall_product);
    }


    /**
     * Number of all cards + the countcard
     */
    @Override
    public int getCount() {
        if (SimilarProducts == null) {
            return 0;
        } else {
            // With 4 products and listitem_product the count is 5, which includes the count cell;
            // any other layout gives 4.
            return (mLayoutResID == R.layout.listitem_product ? SimilarProducts.size() + CELL_TYPE_COUNT : SimilarProducts.size());

        }
    }

    /**
     * Gets a card from an index
     */
    @Override
    public Object getItem(int position) {
        // Takes a list index, not an adapter position; getView subtracts one first for the count
        // layout.
        return SimilarProducts.get(position);
    }

    /**
     * No IDs
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One or two cell types depending on the layout
     */
    @Override
    public int getViewTypeCount() {
        // Two types when a count cell exists, so cards and the count cell are never recycled into
        // each other.
        return (mLayoutResID == R.layout.listitem_product ? CELL_TYPE_COUNT + 1 : CELL_TYPE_COUNT);
    }

    /**
     * Display the cell type
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 with listitem_product is the count cell.
        return (mLayoutResID == R.layout.listitem_product && position == 0 ? CELL_TYPE_COUNT : CELL_TYPE_CARD);
    }

    /**
     * Gets the view of a cell
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == CELL_TYPE_COUNT) {
            // Count cell type
            if (convertView == null) {
                // The count cell is inflated without a parent.
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.listitem_catalog_count, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.textView);
            // Exactly 1 uses the singular string with no argument; any other value, including 0,
            // fills the plural string with the number.
            if (mTotalItemsCount == 1) {
                tv.setText(context.getResources().getString(R.string.product_list_count));
            } else {
                tv.setText(context.getResources().getString(R.string.product_list_count_plurals, mTotalItemsCount));

            }
            tv.setTextColor(mColor);
        } else {
            // Normal card cell type
            Product p = (Product) getItem(mLayoutResID == R.layout.listitem_product ? position - 1 : position);
            // Card positions are shifted for the count layout; for example, position 3 shows
            // product 2.
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Card views reuse only card views, because of the separate view types, so the tag
                // below always holds a ViewHolder.
                convertView = mInflater.inflate(mLayoutResID, null);

                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.product_tv_title);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.product_tv_price);
                holder.tvPriceStrike = (TextView) convertView.findViewById(R.id.product_tv_strike);
                holder.tvStartingFrom = (TextView) convertView.findViewById(R.id.product_tv_starting_from);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.product_iv_photo);

                convertView.setTag(holder);
            } else {
                // recycle existing view for optimization
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvTitle.setText(p.getName());
            Price price = null;
            // The price stays null when offers or the best offer are missing.
            if(p.getOffers() != null && p.getOffers().getBestOffer() != null) {
                price = p.getOffers().getBestOffer().getPrice();
            }

            if (price != null) {
                Spanned priceString = CDiscountUtils.getSpannedFormattedPrice(price.getSalePrice());
                holder.tvPrice.setText(priceString);
                // Reads the same best-offer price again; this branch runs only when that price was
                // found above.
                if (p.getOffers().getBestOffer().getPrice().getDisplayType() == PriceDisplayType.FromPrice) {
                    holder.tvStartingFrom.setVisibility(View.VISIBLE);
                } else {
                    holder.tvStartingFrom.setVisibility(View.GONE);
                }
                // The strike price shows only when it is set, the sale price is not -1, the two
                // differ and the strike price is not 0. For example, a sale of 19.99 with a strike
                // of 24.99 shows it, and a strike of 0 hides it.
                if (price.getStrikeOutPrice() != null && price.getSalePrice() != -1 && price.getStrikeOutPrice() != price.getSalePrice() && price.getStrikeOutPrice() != 0) {
                    holder.tvPriceStrike.setVisibility(View.VISIBLE);
                    holder.tvPriceStrike.setText(CDiscountUtils.getSimplePrice(price.getStrikeOutPrice()));
                    // Adds the strike-through flag to the existing paint flags; a row that does
                    // not use it is hidden instead of cleared.
                    holder.tvPriceStrike.setPaintFlags(holder.tvPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.tvPriceStrike.setVisibility(View.GONE);
                }
            } else {
                // Every price element is reset so a recycled row does not keep the previous
                // product's price.
                holder.tvStartingFrom.setVisibility(View.GONE);
                holder.tvPrice.setText("");
                holder.tvPriceStrike.setVisibility(View.GONE);
            }

            // Load image or clear it if no url is available
            if (p.getMedias() != null && p.getMedias().getMainMedia() != null) {
                // Missing medias, a missing main media or an empty URL all clear the image, so a
                // recycled row never keeps the previous picture.
                String imgUrl = p.getMedias().getMainMedia().getUrl();
                if (!StringUtils.isNullOrEmpty(imgUrl)) {
                    Glide.with(context).load(imgUrl).override((int) mImageSize, (int) mImageSize).into(holder.ivImage);
                } else {
                    holder.ivImage.setImageDrawable(null);
                }
            } else {
                holder.ivImage.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Setter of image size
     */
    public void setmImageSize(float mImageSize) {
        // Affects only cells drawn after the call; nothing here triggers a refresh.
        this.mImageSize = mImageSize;
    }

    public List<Product> getSimilarProducts() {
        return SimilarProducts;
    }

    public void setSimilarProducts(List<Product> navigationProducts) {
        // Swaps the list reference without notifying observers.
        this.SimilarProducts = navigationProducts;
    }

    public void setTotalItemsCount(int mTotalItemsCount) {
        // The new count appears only when the count cell is next drawn.
        this.mTotalItemsCount = mTotalItemsCount;
    }

    /**
     * Caches a card's views in its tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        TextView tvPriceStrike;
        TextView tvStartingFrom;
        ImageView ivImage;
    }

}
