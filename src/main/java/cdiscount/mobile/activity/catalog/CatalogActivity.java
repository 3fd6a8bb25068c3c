/*
 * Drives catalog browsing for one store. On create it fills the shared CatalogNavigationContext
 * singleton with the spice manager and the store and rayon indices from the intent, registers a
 * listener, and then starts the navigation request. Through that listener the context tells this
 * activity to hide the progress view, show a RayonFragment for a node, open a rayon, or go back to
 * the stores and close. The selected rayon index is written back into the singleton, so later
 * product-list launches can read the store and rayon indices from it. ProductListActivity and
 * ProductActivity are started with intent extras whose keys match what those screens read.
 */
package cdiscount.mobile.activity.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountSubActivity;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.catalog.RayonFragment;
import cdiscount.mobile.fragment.catalog.SousRayonFragment;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

/**
 * Catalog Activity : Store RayonFragment -> RayonFragment -> SousRayonFragment -> ProductList Service used: GetNavigation
 * @see GetNavigationResponse
 */
public class CatalogActivity extends CDiscountSubActivity {
    private static final String TAG = CatalogActivity.class.getSimpleName();
    // ==============================================================================================
    // PROPERTIES
    // ==============================================================================================

    private View mProgressView;

    // ==============================================================================================
    // OVERRIDEN METHODS
    // ==============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each setter returns the context so the calls can chain; any extra absent from the intent
        // is stored as -1.
        getNavigation();

        // UI Customization
        setActionBarTitle(R.string.catalog_title);
    }

    // -------------- CALL CATALOG NAVIGATION CONTEXT  --------------
    private void getNavigation() {
        //set parameters for request
        CatalogNavigationContext
            .getInstance()
            .setSpiceManager(getSpiceManager())
            .setStoreId(getIntent().getIntExtra("navNodeId", -1))
            .setStoreIndex(getIntent().getIntExtra("navNodeIndex", -1))
            .setRayonIndex(getIntent().getIntExtra("rayonIndex", -1))
            .setCatalogContextListener(new CatalogNavigationContext.CatalogContextListener() {
                @Override
                public void onRequestFailure() {
                }

                @Override
                public void onRequestSuccess() {
                    // This callback uses mProgressView, which subSetContentView looks up from the
                    // layout.
                    mProgressView.setVisibility(View.GONE);
                }

                @Override
                public void onNullNavigationResponse() {
                    // A null navigation response leaves nothing to show, so the store list is
                    // opened and finish() closes this catalog screen.
                    goToStores();
                    finish();
                }

                @Override
                public void goToRayonIndex(int index) {
                    // The context picks a rayon by position, for example the one given by the
                    // rayonIndex extra, and this opens its sous-rayon list.
                    navigateToRayonIndex(index);
                }

                @Override
                public void goToNodeID(NavigationNode n) {
                    navigateToNodeID(n);
                }

                @Override
                public void onNullNavigationNode() {
                    // Same exit as a null response, used when no navigation node can be resolved.
                    goToStores();
                    finish();
                }
            });
        // make request
        CatalogNavigationContext.getInstance().getNavigation();

    }


    @Override
    protected void subSetContentView() {
        setContentView(R.layout.activity_catalog);
        // Has to be looked up here, because the success callback hides this container once the
        // navigation data arrives.
        mProgressView = findViewById(R.id.progressContainer);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_basket, menu);

        initBasketActionItem(menu);

        return true;
    }

    // ==============================================================================================
    // PUBLIC CONTRACT
    // ==============================================================================================

    /**
     * set RayonFragment in the fragment container
     */
    public void navigateToStoreIndex(int storeNodeIndex) {
        RayonFragment rf = RayonFragment.newInstance(storeNodeIndex,null);
        setFragment(rf);
    }

    /**
     * set RayonFragment in the fragment container
     */
    private void navigateToNodeID(NavigationNode n) {
        //set RayonFragment
        if (n != null) {
            // A null node is ignored, so the current fragment stays on screen.
            RayonFragment rf = RayonFragment.newInstance(null, n);
            setFragment(rf);
        }
    }

    /**
     * @param rayonIndex The index of the selected rayon in the RayonFragment[List<NavigationNode>]
     */
    public void navigateToRayonIndex(int rayonIndex) {
        // The index is stored in the singleton first and then read back with the store index to
        // build the fragment. navigateToProductList(int, int) later reads the same value from the
        // context.
        CatalogNavigationContext.getInstance().setRayonIndex(rayonIndex);

        //set SousRayonFragment
        setFragment(SousRayonFragment.newInstance(
                    CatalogNavigationContext.getInstance().getStoreIndex(),
                    CatalogNavigationContext.getInstance().getRayonIndex()),
                true, null);
    }

    public void navigateToRayonIndex(NavigationNode mStoreNode, NavigationGroup rayonNavGroup, int rayonIndex) {
        // The fragment is built from the node and group passed in, but the index is still recorded
        // so that a later product-list launch sends the right RayonIndex.
        CatalogNavigationContext.getInstance().setRayonIndex(rayonIndex);
        //set SousRayonFragment
        setFragment(SousRayonFragment.newInstance(mStoreNode, rayonNavGroup), true, null);
    }

    /**
     * Start ProductListActivity
     * @param sousRayonIndex index of the sousRayon in the sousRayon List
     */
    public void navigateToProductList(int storeIndex, int rayonIndex, int sousRayonIndex, int storeColor) {
        // Store and rayon indices are taken from the caller here instead of from the navigation
        // context.
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("StoreIndex", storeIndex);
        intent.putExtra("RayonIndex", rayonIndex);
        intent.putExtra("SousRayonIndex", sousRayonIndex);
        intent.putExtra("StoreColor", storeColor);
        intent.putExtra(ProductActivity.EXTRA_OMNITURE_ORIGIN, OmnitureOriginEnum.ProductList.toString());

        startActivity(intent);
    }

    /**
     * Start ProductListActivity
     * @param sousRayonIndex index of the sousRayon in the sousRayon List
     */
    public void navigateToProductList(int sousRayonIndex, int storeColor) {
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("StoreIndex", CatalogNavigationContext.getInstance().getStoreIndex());
        intent.putExtra("RayonIndex", CatalogNavigationContext.getInstance().getRayonIndex());
        intent.putExtra("SousRayonIndex", sousRayonIndex);
        intent.putExtra("StoreColor", storeColor);
        // The node id of the current navigation node's item is passed along as StoreNodeItemIndex.
        // For example, node id 12 is sent as 12 and used downstream to pick Smart Ad parameters.
        intent.putExtra("StoreNodeItemIndex", CatalogNavigationContext.getInstance().getNavigationNode().get_item().get_nodeid());
        intent.putExtra(ProductActivity.EXTRA_OMNITURE_ORIGIN, OmnitureOriginEnum.ProductList.toString());

        startActivity(intent);
    }

    public void navigateToProduct(Product shortProduct, int mStoreColor, String mStoreName, OmnitureOriginEnum omnitureOrigin) {
        Intent intent = new Intent(this, ProductActivity.class);

        // With the preloaded product attached, ProductActivity can show it at once in onResume
        // instead of fetching it by id.
        intent.putExtra(ProductActivity.EXTRA_PRELOADED_PRODUCT, shortProduct);
        intent.putExtra(ProductActivity.EXTRA_PRODUCT_ID, shortProduct.getProductId());
        // the brand may be missing on a preloaded product
        intent.putExtra(ProductActivity.EXTRA_PRODUCT_BRAND_NAME,
                shortProduct.getBrand() != null ? shortProduct.getBrand().getName() : null);

        intent.putExtra(ProductActivity.EXTRA_STORE_COLOR, mStoreColor);
        intent.putExtra(ProductActivity.EXTRA_STORE_NAME, mStoreName);
        // ProductActivity reads this with -1 as default. Any other value turns on its Smart Ad
        // header, keyed by this node id.
        intent.putExtra("StoreNodeItemIndex", CatalogNavigationContext.getInstance().getNavigationNode().get_item().get_nodeid());
        // ProductActivity turns this string back into the enum with valueOf, so it must equal the
        // constant's name.
        intent.putExtra(ProductActivity.EXTRA_OMNITURE_ORIGIN, omnitureOrigin.toString());

        startActivity(intent);
    }

    public GetNavigationResponse getGetNavigationResponse() {
        return CatalogNavigationContext.getInstance().getGetNavigationResponse();
    }

    @Override
    public int getHomeSection() {
        return MenuElement.Store.getIndex();
    }
}
