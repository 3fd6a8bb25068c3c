/*
 * Lets the user swipe through product detail pages in a ViewPager that starts at a chosen index,
 * built from either full Product objects or product ids in the arguments. When the last page is
 * selected, it asks the ProductListFragment found by tag to load the next wall page, and that
 * fragment calls addMoreProducts back with the new products. Selecting a page activates its inner
 * tablet product fragment and sends the loaded product to the activity.
 */
package cdiscount.mobile.fragment.catalog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.adapter.ProductViewPagerAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment;
import cdiscount.mobile.fragment.catalog.product.TabletProductFragment;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ProductViewPagerFragment extends CDiscountBaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = ProductViewPagerFragment.class.getSimpleName();
    /**
     * Argument keys: a preloaded product list takes priority over the id list, and the index
     * chooses the first page shown.
     */
    public static final String KEY_PRELOADED_PRODUCT_LIST = "preloadedProductList";
    public static final String KEY_PRODUCT_IDS = "productIds";
    public static final String KEY_PRODUCT_INDEX_SELECTED = "productIndex";

    private ViewPager mViewPager;
    private ProductViewPagerAdapter mProductViewPagerAdapter;
    private ArrayList<Product> mProductList;
    /**
     * Kept aligned with the pages so onPageSelected can count how many products are left.
     */
    private ArrayList<String> productIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_catalog_product_view_pager, container, false);
        mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(this);
        // Get extras
        if (getArguments() != null) {
            mProductList = getArguments().getParcelableArrayList(KEY_PRELOADED_PRODUCT_LIST);
            productIds = getArguments().getStringArrayList(KEY_PRODUCT_IDS);
            // With a preloaded list, the ids are rebuilt from it and replace any ids argument, so
            // both lists stay the same length.
            if (mProductList != null) {
                productIds = new ArrayList<>();
                for (Product product : mProductList) {
                    productIds.add(product.getProductId());
                }
            }
            // Bundle.getInt returns 0 when the key is missing, so the pager then opens on the
            // first product.
            final int productIndex = getArguments().getInt(KEY_PRODUCT_INDEX_SELECTED);
            if (mProductList != null) {
                mProductViewPagerAdapter = new ProductViewPagerAdapter(getFragmentManager(), mProductList);
            } else if (productIds != null) {
                mProductViewPagerAdapter = new ProductViewPagerAdapter(getFragmentManager(), productIds);
            }
            mViewPager.setAdapter(mProductViewPagerAdapter);
            mViewPager.setCurrentItem(productIndex);
        }
        return v;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The next page is requested only on the last page: with 10 ids, position 9 leaves 0
        // remaining.
        int remainingProducts = productIds.size() - (position + 1);
        if (remainingProducts == 0) {
            loadMoreWall();
        }

        // instantiateItem is used to get the page fragment at this position, and every page must
        // be a CDiscountBaseTabletDialogFragment for the cast to succeed.
        Fragment f = ((CDiscountBaseTabletDialogFragment) mProductViewPagerAdapter.instantiateItem(mViewPager,
                position)).getmInnerFragment();
        if (f != null && f instanceof TabletProductFragment) {
            TabletProductFragment tbf = (TabletProductFragment) f;
            ((TabletProductFragment) f).setIsActiveFragment(true, true);
            // The full product can still be null if its page has not finished loading, and then
            // the activity's current product is left unchanged.
            final Product mProductMessage = tbf.getmFullProduct();
            if (mProductMessage != null) {
                updateCurrentProduct(mProductMessage);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loadMoreWall() {
        ProductListFragment f = (ProductListFragment) getFragmentManager().findFragmentByTag(ProductListFragment.TAG);
        if (f != null) {
            f.loadMoreWall(null);
        }
    }

    /**
     * Expects the pager to have been built from a preloaded list, because it appends to both
     * mProductList and productIds before refreshing the adapter.
     */
    public void addMoreProducts(List<Product> newProducts) {
        mProductList.addAll(newProducts);
        for (Product product : newProducts) {
            productIds.add(product.getProductId());
        }
        mProductViewPagerAdapter.notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Makes the shown product the activity's current product.
     */
    public void updateCurrentProduct(Product mProductMessage) {
        Log.d(TAG, "Current product updated");
        ((CDiscountBaseActivity) getActivity()).setmCurrentProduct(mProductMessage);
    }
}
