/*
 * Pages through products, creating a new edged dialog fragment for each page and giving it either
 * a product id or a preloaded Product, plus the page position and an in-pager flag. The
 * constructor that was used decides which list is filled; the other list stays null.
 * setPrimaryItem tracks the page currently shown, and when another page becomes primary it tells
 * the previous page's inner TabletProductFragment that it is no longer active.
 */
package cdiscount.mobile.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cdiscount.mobile.fragment.base.CDiscountBaseTabletWithEdgesDialogFragment;
import cdiscount.mobile.fragment.catalog.product.TabletProductFragment;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> productIds;
    private List<Product> productList;

    private CDiscountBaseTabletWithEdgesDialogFragment mCurrentActiveFragment;

    private static final String TAG = "ProductViewPagerAdapter";

    public ProductViewPagerAdapter(FragmentManager fm, ArrayList<String> productIds) {
        super(fm);
        this.productIds = productIds;
    }

    public ProductViewPagerAdapter(FragmentManager fm, List<Product> products) {
        super(fm);
        this.productList = products;
    }

    @Override
    public Fragment getItem(int i) {
        Bundle extras = new Bundle();
        CDiscountBaseTabletWithEdgesDialogFragment dialog = new CDiscountBaseTabletWithEdgesDialogFragment();
        // The id list is checked first; if both lists are empty the fragment gets an empty bundle.
        // The index must be within the list, or get throws.
        if (productIds != null && !productIds.isEmpty()) {
            String productId = productIds.get(i);
            extras.putBoolean("isInViewPager", true);
            extras.putString("productId", productId);
            extras.putInt("position", i);
        } else if (productList != null && !productList.isEmpty()) {
            Product product = productList.get(i);
            extras.putBoolean("isInViewPager", true);
            extras.putParcelable("preloadedProduct", product);
            extras.putInt("position", i);
        }
        dialog.setArguments(extras);
        return dialog;
    }

    @Override
    public int getCount() {
        // Prefers productList, then productIds, then 0; only one list is ever set by the
        // constructors.
        return productList != null ? productList.size() : (productIds != null ? productIds.size() : 0);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        // The first primary page is only recorded, because there is no earlier page to deactivate.
        if (mCurrentActiveFragment == null) {
            mCurrentActiveFragment = (CDiscountBaseTabletWithEdgesDialogFragment) object;
        } else {
            if (mCurrentActiveFragment != object) {
                // The tracked fragment is reassigned only inside this check, so if the old page's
                // inner fragment is missing or of another type, the old page stays tracked.
                if (mCurrentActiveFragment.getmInnerFragment() != null && mCurrentActiveFragment.getmInnerFragment() instanceof TabletProductFragment) {
                    TabletProductFragment productFragment = (TabletProductFragment) mCurrentActiveFragment.getmInnerFragment();
                    productFragment.setIsActiveFragment(false, true);
                    mCurrentActiveFragment = (CDiscountBaseTabletWithEdgesDialogFragment) object;
                }
            }
        }

        // Lets FragmentStatePagerAdapter apply its own primary-item handling, which updates the
        // fragments' menu visibility and user-visible hints.
        super.setPrimaryItem(container, position, object);
    }
}
