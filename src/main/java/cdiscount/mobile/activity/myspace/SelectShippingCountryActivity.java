/*
 * Shows the shipping-country picker: it sets the bar title, puts a SelectShippingCountryFragment
 * into the sub-activity container and adds the basket menu item, while reporting the store as its
 * home section.
 */
package cdiscount.mobile.activity.myspace;

import android.os.Bundle;
import android.view.Menu;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountSubActivity;
import cdiscount.mobile.fragment.myspace.SelectShippingCountryFragment;
import cdiscount.mobile.models.MenuElement;

/**
 * Activity displaying the list of shipping countries
 */
public class SelectShippingCountryActivity extends CDiscountSubActivity {

    private static final String TAG = SelectShippingCountryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.fragment_select_shipping_country_title);
        // Replace swaps out whatever fragment the container already holds.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subactivity_container, new SelectShippingCountryFragment(), SelectShippingCountryFragment.TAG)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basket, menu);
        // The basket item can be set up only after the menu resource is inflated.
        initBasketActionItem(menu);
        return true;
    }

    @Override
    public int getHomeSection() {
        return MenuElement.Store.getIndex();
    }
}
