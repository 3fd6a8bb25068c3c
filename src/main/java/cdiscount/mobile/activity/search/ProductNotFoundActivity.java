/*
 * Shows the no-results page for a search: it reads the term and the visual-search flag from the
 * intent and passes them to ProductNotFoundFragment with the no-results layout. It also targets
 * the search ad banner on the same term and reports Home as its section.
 */
package cdiscount.mobile.activity.search;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountSmartAdActivity;
import cdiscount.mobile.fragment.search.ProductNotFoundFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;

public class ProductNotFoundActivity extends CDiscountSmartAdActivity {

    /**
     * Intent extra keys; a missing flag defaults to false, and a missing term is passed on as
     * null.
     */
    public static final String EXTRA_IS_VISUAL_SEARCH = "isVisualSearch";
    public static final String EXTRA_SEARCH_TERM = "searchTerm";

    @Override
    protected void initActivity() {
        setActionBarTitle(R.string.search_title);

        String searchString = getIntent().getStringExtra(EXTRA_SEARCH_TERM);
        boolean isVisualSearch = getIntent().getBooleanExtra(EXTRA_IS_VISUAL_SEARCH, false);

        setFragment(ProductNotFoundFragment.newInstance(R.layout.fragment_search_no_found, searchString, isVisualSearch));

        setPageIdBanner(ConfigHelper.getLibrarySmartAdServerParam("smart_ad_search"));
        // The banner is targeted with the same term shown on the page.
        setTargetBanner(searchString);
    }

    @Override
    public int getHomeSection() {
        return MenuElement.Home.getIndex();
    }

}
