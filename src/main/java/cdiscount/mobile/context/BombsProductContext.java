/*
 * Loads the best-selling "bombs" products for a screen and passes them to a listener. init stores
 * the activity and listener on the shared instance. onStart then requests the first page through
 * the activity's SpiceManager. On success the response's pagination is forwarded, blocks without
 * an available best offer are removed, the list is cut to MAX_ITEMS, and the listener receives the
 * blocks and a legal-mentions refresh. onDestroy clears the static instance, so the next screen
 * must call init again.
 */
package cdiscount.mobile.context;

import android.app.Activity;

import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.fragment.home.BombsFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.Services.Bombs.Response.GetBombsResponse;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Pagination;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Bombs.GetBombsSpiceRequest;
import cdiscount.mobile.utils.Log;

import java.util.Iterator;
import java.util.List;

public class BombsProductContext {

    // Statics
    private static final String TAG = BombsProductContext.class.getSimpleName();
    private static BombsProductContext INSTANCE;
    /**
     * Upper bound on how many wall blocks are handed to the listener after filtering.
     */
    private static final int MAX_ITEMS = 20;

    // Globals
    private Activity activity;
    private CDiscountBaseActivity baseActivity;
    private BombsProductContextListener bombsProductContextListener;

    /**
     * Must run before onStart or loadBombs, otherwise the base activity is null and no request is
     * sent.
     */
    public static void init(Activity activity,BombsProductContextListener bombsProductContextListener){
        getInstance().setActivity(activity);
        getInstance().setBombsProductContextListener(bombsProductContextListener);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
        // The activity must be a CDiscountBaseActivity, or this cast throws ClassCastException;
        // null leaves both fields null.
        baseActivity = (CDiscountBaseActivity) activity;
    }

    /**
     * Bombs Product Context singleton
     * @return Instance
     */
    public static BombsProductContext getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BombsProductContext();
        }

        return INSTANCE;
    }

    // Getters
    private Activity getActivity() {
        return activity;
    }
    private CDiscountBaseActivity getBaseActivity() {
        return baseActivity;
    }
    private BombsProductContextListener getBombsProductContextListener() {
        return bombsProductContextListener;
    }
    // Setters
    private void setBombsProductContextListener(BombsProductContextListener bombsProductContextListener) {
        this.bombsProductContextListener = bombsProductContextListener;
    }

    /**
     * OnStart, receive bombs
     */
    public void onStart(){
        loadBombs();
    }

    /**
     * OnDestroy, nullify singleton
     */
    public void onDestroy(){
        // Only the static reference is cleared; a later getInstance builds a fresh instance with
        // no activity or listener.
        INSTANCE = null;
    }

    /**
     * Load bombs
     */
    private void loadBombs() {
        // First page (index 0), with the page size defined by BombsFragment.
        loadBombs(0, BombsFragment.ITEM_PER_PAGE);
    }

    /**
     * Load bombs with pagination
     * @param pageNumber
     * @param numberOfItemPerPage
     */
    public void loadBombs(int pageNumber, int numberOfItemPerPage) {
        if (getBaseActivity() != null) {
            // Requests products from the configured root catalog, sorted by sales.
            GetBombsSpiceRequest mGetBombsSpiceRequest = new GetBombsSpiceRequest(ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId(),
                    FilterOrderBy.Sales.getSortField(), FilterOrderBy.Sales.getSortOrder(), pageNumber, numberOfItemPerPage);

            // The request is recorded in the activity's cancellable list before being executed.
            getBaseActivity().getmCancellableSpiceRequestList().add(mGetBombsSpiceRequest);
            // Cache duration -1: the cached response is always considered expired
            getBaseActivity().getSpiceManager().execute(mGetBombsSpiceRequest, mGetBombsSpiceRequest.getCacheKey(), -1L,new CDiscountRequestListener<GetBombsResponse>() {
                @Override
                public void onRequestSuccess(GetBombsResponse getBombsResponse) {

                    // Checks this instance's activity, so nothing reaches the listener once it has
                    // none.
                    if (getActivity() != null) {
                        if (getBombsResponse != null) {
                            if (getBombsProductContextListener() != null) {
                                // Pagination is passed on before filtering, so it describes the
                                // server's paging, not the number of blocks kept.
                                getBombsProductContextListener().setPagination(getBombsResponse.getPagination());
                            }
                            // Keep only available products
                            Iterator<WallBlock> i = getBombsResponse.getWallBlockList().iterator();
                            while(i.hasNext()){
                                    WallBlock wallBlock = i.next();
                                    Product product = wallBlock.getProduct();
                                    // A block is dropped when it has no product, no best offer, or
                                    // a best offer that is not available.
                                    if (product == null || product.getOffers().getBestOffer() == null || ! product.getOffers().getBestOffer().getIsAvailable()) {
                                            i.remove();
                                    }
                            }

                            int size = getBombsResponse.getWallBlockList().size();
                            // With 35 blocks left, only the first 20 are kept; with 12, the list
                            // is unchanged. subList returns a view backed by the original list.
                            if (size > 0 && size > MAX_ITEMS) {
                                getBombsResponse.setWallBlockList(getBombsResponse.getWallBlockList().subList(0, MAX_ITEMS));
                            }

                            if (getBombsProductContextListener() != null) {
                                getBombsProductContextListener().setWallBlocks(getBombsResponse.getWallBlockList());
                            }

                        } else {
                            Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                        }

                        // Legal mentions get the same filtered, truncated list; this is skipped
                        // when the response is null.
                        if (getBombsProductContextListener() != null && getBombsResponse != null) {
                            getBombsProductContextListener().refreshLegalMentions(getBombsResponse.getWallBlockList());
                        }
                    }
                }
            });
        }
    }

    /**
     * Bombs product context listener
     */
    public static interface BombsProductContextListener {
        /**
         * Set pagination
         * @param pagination : new pagination
         */
        public void setPagination(Pagination pagination);

        /**
         * Set Wall blocks
         * @param wallBlockList : content
         */
        public void setWallBlocks(List<WallBlock> wallBlockList);

        /**
         * Refresh legal mentions
         * @param wallblocklist : bombs
         */
        public void refreshLegalMentions(List<WallBlock> wallblocklist);
    }

    /**
     * Bombs product context listener with empty default implementations
     */
    public static abstract class BombsProductContextAdapterListener implements BombsProductContextListener {

        /**
         * These two callbacks do nothing by default, so a concrete subclass only has to implement
         * setPagination.
         */
        @Override
        public void setWallBlocks(List<WallBlock> wallBlockList){

        }

        @Override
        public void refreshLegalMentions(List<WallBlock> wallblocklist){

        }
    }
}
