/*
 * Shows the user's favorite products in a staggered grid, with legal mentions, an empty message
 * and a logout button. showFavorites reads the stored favorite product IDs and asks the spice
 * manager's cache for one WallBlock per ID. Every answer, success or failure, goes through
 * checkToDisplayList, which builds the adapter once the number of answers equals the number of
 * favorites. mWallBlocks, mCount and favCount hold the state of the current load; a new load
 * replaces the list, so callbacks from an earlier load are ignored. Loads start on each resume and
 * whenever the host calls refreshUI.
 */
package cdiscount.mobile.fragment.myspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.WallBlockAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import com.etsy.android.grid.StaggeredGridView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * @brief Fragment to show the favorite products and a logout button
 *
 */
@Omniture(pageID = "MyFavorites")
public class MyFavoritesFragment extends CDiscountBaseFragment implements GenericItemClickListener<WallBlock>, IOmnitureDataHandler,
        CDiscountHomeActivity.FragmentRefreshable {

    private StaggeredGridView mStaggeredGridView;
    private View mProgressView;
    private LogOutView         mLogOutView;
    private TextView mTvEmpty;
    private TextView mTvLegal;
    private RelativeLayout     mRlContainer;
    /**
     * Blocks collected by the current load; its identity also marks which load is current, and it
     * is null when there are no favorites.
     */
    private ArrayList<WallBlock> mWallBlocks;
    /**
     * Number of cache answers received for the current load; reset to zero at the start of each
     * load.
     */
    private int mCount = 0;
    /**
     * Number of favorites when the load started; checkToDisplayList waits until mCount reaches
     * this value.
     */
    private int favCount;
    private View mPlaceholderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_favorites, null);
        mStaggeredGridView = (StaggeredGridView) v.findViewById(R.id.grid_view);
        mProgressView = v.findViewById(R.id.progressContainer);
        TextView view = (TextView) v.findViewById(R.id.favorites_list_tv_title);
        mRlContainer = (RelativeLayout) v.findViewById(R.id.favorites_rl_container);
        mTvEmpty = (TextView) v.findViewById(android.R.id.empty);
        mLogOutView = (LogOutView) v.findViewById(R.id.logout);
        mTvLegal = (TextView) v.findViewById(R.id.tv_legal_mentions);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTvEmpty.setText(R.string.favorites_empty);
        mTvEmpty.setVisibility(View.GONE);
        mLogOutView.setOnLogOutClickedListener(new LogOutView.OnLogOutClickedListener() {
            @Override
            public void onLogOutClicked() {
                // Logout is passed to whichever of the two known host activities holds the
                // fragment.
                if (getActivity() instanceof MySpaceActivity) {
                    ((MySpaceActivity) getActivity()).logOut();
                } else if (getActivity() instanceof CDiscountHomeActivity) {
                    ((CDiscountHomeActivity) getActivity()).logOut();
                }
            }
        });

        // The banner is cleared only when the host is MySpaceActivity.
        if (getActivity() instanceof MySpaceActivity) {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so favorites added or removed on other screens appear here.
        showFavorites();

        // Send analytics
        GoogleAnalyticsUtils.sendGAMyFavoritesDisplay();
        Ad4PushTags.sendView(getA4S(),"screen_account");
    }

    private void showFavorites() {
        mCount = 0;
        FavoriteProductList favoriteProductList = FavoriteProductList.getFavoriteProductList();
        favCount = favoriteProductList.size();
        // With no favorites no requests are sent; setting mWallBlocks to null makes pending
        // callbacks from an earlier load fail their identity check.
        if (favoriteProductList.size() == 0){
            mProgressView.setVisibility(View.GONE);
            mRlContainer.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mWallBlocks = null;
        }else {
            mRlContainer.setVisibility(View.VISIBLE);
            // A new list for each load; the callbacks below only act while this exact list is
            // still mWallBlocks.
            final ArrayList<WallBlock> wallBlocks = new ArrayList<>(favoriteProductList.size());
            RequestListener<WallBlock> requestListener = new CDiscountRequestListener<WallBlock>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    // A failed cache read still counts toward the total, so one missing entry does
                    // not keep the grid from showing.
                    if (getActivity() != null && wallBlocks == mWallBlocks) {
                        checkToDisplayList();
                    }
                }

                @Override
                public void onRequestSuccess(WallBlock wallBlock) {
                    if (getActivity() != null && wallBlocks == mWallBlocks) {
                        // A block without a product is dropped but still counted. With 3
                        // favorites, one failure and one block without a product, mCount reaches 3
                        // and the grid shows 1 item.
                        if (wallBlock != null && wallBlock.getProduct() != null) {
                            mWallBlocks.add(wallBlock);
                        }

                        checkToDisplayList();
                    }
                }
            };

            // Set before any request is sent, so every callback of this load finds its list
            // current.
            mWallBlocks = wallBlocks;
            for (String productId : favoriteProductList) {
                // Reads only from the cache, with the product ID as the cache key; no network
                // request is made here.
                getSpiceManager().getFromCache(WallBlock.class, productId, 0L, requestListener);
            }
        }
    }

    // Displays the list once every cached favorite has been answered
    private void checkToDisplayList(){
        mCount++;
        // The adapter is built only when the last answer arrives; with favCount 2 that is the
        // second callback.
        if (mCount == favCount) {
            // The adapter is given favCount, the number of stored favorites, not the number of
            // blocks actually loaded.
            WallBlockAdapter mAdapter = new WallBlockAdapter(getActivity(), mWallBlocks, R.layout.listitem_product, favCount, getResources().getColor(R.color.cdiscount_dark_blue), OmnitureOriginEnum.Favorites, this);
            mAdapter.setStringArticleCount(R.string.favorites_list_count, R.string.favorites_list_count_plurals);

            mStaggeredGridView.setAdapter(mAdapter);
            mProgressView.setVisibility(View.GONE);

            // If no block could be loaded, the grid is hidden and the empty message is shown
            // instead.
            if (mWallBlocks.size() == 0) {
                mStaggeredGridView.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                // Legal mentions are rebuilt from the blocks that are shown.
                CDiscountUtils.refreshLegalMentions(mTvLegal, mWallBlocks, false, false, getActivity());
                mStaggeredGridView.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClicked(WallBlock item) {
        // A null item is ignored. Otherwise a toast shows the product name and the product page
        // opens, with extras for the product ID, the favorites store name and the analytics
        // origin.
        if (item != null) {
            Product product = item.getProduct();
            Toast.makeText(getActivity(), product.getName(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            intent.putExtra("ProductId", product.getProductId());
            intent.putExtra("StoreName", getString(R.string.user_account_sub_menu_my_favorite_products));
            intent.putExtra("OmnitureOrigin", OmnitureOriginEnum.FavoritesProduct.toString());
            startActivity(intent);
        }
    }

    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        // Each call builds a new resolver marked as the favorites page.
        aodr.showMyFavorites();
        return aodr.getData();
    }

    @Override
    public void refreshUI() {
        // Called by the host activity; restarts the favorites load and refreshes the logout view.
        showFavorites();
        mLogOutView.refreshUI();
    }
}
