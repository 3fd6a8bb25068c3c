/*
 * Shows a no-results search screen from a caller-chosen layout, putting the searched term into
 * whichever title and message views that layout contains. Optional retry, Bombs and
 * photo-recognition views share one click handler, which starts activities on phones and posts
 * event-bus actions on tablets. getData supplies tracking data chosen by whether a term exists and
 * whether the search was visual.
 */
package cdiscount.mobile.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.search.SearchResultsActivity;
import cdiscount.mobile.activity.search.TakePictureActivity;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import java.util.Map;

/**
 * ProductNotFoundFragment - Display a layout when a research doesn't match any product
 */
@Omniture(pageID = "SearchProductNotFound")
public class ProductNotFoundFragment extends CDiscountBaseFragment implements View.OnClickListener, IOmnitureDataHandler {

    /**
     * Define key for fragment args.
     */
    private static final String ARG_LAYOUT = "layout";
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_SEARCH_TERM = "searchTerm";
    private static final String ARG_IS_VISUAL_SEARCH = "isVisualSearch";

    /**
     * The displayed layout
     */
    private int mLayoutID;

    /**
     * The product search
     */
    private String mSearchTerm;

    /**
     * Did the user use a visual search
     */
    private boolean mIsVisualSearch;

    /**
     * The retry button
     */
    private Button mBtnRetry;

    /**
     * The bombs view
     */
    private View mViewBombs;

    /**
     * The reco component
     */
    private View mViewReco;

    /**
     * Used to build this fragment
     *
     * @param pLayoutID       the layout to inflate
     * @param pSearchTerm     the searched term
     * @param pIsVisualSearch whether the search was a visual one
     * @return the new fragment
     */
    public static ProductNotFoundFragment newInstance(int pLayoutID, String pSearchTerm, boolean pIsVisualSearch) {
        ProductNotFoundFragment fragment = new ProductNotFoundFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LAYOUT, pLayoutID);
        bundle.putString(ARG_SEARCH_TERM, pSearchTerm);
        bundle.putBoolean(ARG_IS_VISUAL_SEARCH, pIsVisualSearch);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * On create view
     */
    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {

        // The parameters
        if (getArguments() != null) {
            // Arguments are read here rather than in onCreate, so they are read again each time
            // the view is recreated.
            mLayoutID = getArguments().getInt(ARG_LAYOUT);
            mIsVisualSearch = getArguments().getBoolean(ARG_IS_VISUAL_SEARCH, false);

            if (mIsVisualSearch) {
                // Visual search terms are passed through capitalizeFirstLetter before display and
                // tracking; keyword terms are kept as received.
                mSearchTerm = CDiscountUtils.capitalizeFirstLetter(getArguments().getString(ARG_SEARCH_TERM));
            } else {
                mSearchTerm = getArguments().getString(ARG_SEARCH_TERM);
            }
        }

        // Inflated with no parent, so the root is not attached here; the fragment manager attaches
        // the returned view.
        View v = pInflater.inflate(mLayoutID, null);

        TextView mTvTitle = (TextView) v.findViewById(R.id.tv_product_search_title);
        // Each layout may omit this view or the message view, hence the null checks.
        if (null != mTvTitle) {
            mTvTitle.setText(mSearchTerm);
        }

        final TextView mTvSearch = (TextView) v.findViewById(R.id.tv_product_search);
        if (null != mTvSearch) {
            // The resource string is formatted with the term and then parsed as HTML, so markup in
            // the resource, and any in the term, is rendered as styled text.
            mTvSearch.setText(Html.fromHtml(getResources().getString(R.string.product_not_found_by_search, mSearchTerm)));
        }

        // The retry button
        mBtnRetry = (Button) v.findViewById(R.id.product_not_found_btn_retry);
        if (mBtnRetry != null) {
            mBtnRetry.setOnClickListener(this);
        }

        // The bombs textview
        mViewBombs = v.findViewById(R.id.product_not_found_tv_bombs);
        if (mViewBombs != null) {
            mViewBombs.setOnClickListener(this);
        }

        // Take photo component
        mViewReco = v.findViewById(R.id.reco_main);
        if (mViewReco != null) {
            mViewReco.setOnClickListener(this);
        }

        LinearLayout llCamfindContainer = (LinearLayout) v.findViewById(R.id.product_not_found_camfind_container);
        if (llCamfindContainer != null) {
            // The photo-search container is shown only when that library is enabled in the
            // configuration.
            if (ConfigHelper.isLibraryEnabled(Library.Camfind)) {
                llCamfindContainer.setVisibility(View.VISIBLE);
            } else {
                llCamfindContainer.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The display event is sent once each time the view is created.
        GoogleAnalyticsUtils.sendGAProductNotFoundDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view tag is sent on every resume.
        Ad4PushTags.sendView(getA4S(), "screen_search_result");
    }

    /**
     * On retry, bombs or reco clicked
     *
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the stored views. A view missing from the layout
        // stays null, so its branch can never match.
        if (v == mBtnRetry) {
            if (UIUtils.isTablet(getActivity())) {
                // TabletProductNotFoundDialogFragment closes itself when it receives this Search
                // action.
                CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction.ActionBarAction.Search));
            } else {
                Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
                startActivity(intent);
            }
        } else if (v == mViewBombs) {
            if (UIUtils.isTablet(getActivity())) {
                CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction.ActionBarAction.BombSearchNoFound));
            } else {
                // Switch onglet to bombs category
                Intent intent = new Intent(getActivity(), CDiscountHomeActivity.class);
                // Passes the Bombs menu index under "extraSection". CLEAR_TOP reuses an existing
                // home activity and finishes the activities above it.
                intent.putExtra("extraSection", MenuElement.Bombs.getIndex());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (v == mViewReco) {
            // Launch recognition
            Intent intent = new Intent(getActivity(), TakePictureActivity.class);
            // Starts the picture-taking screen on both phones and tablets.
            startActivity(intent);
        }
    }

    @Override
    public Map<String, Object> getData() {
        // A non-empty term goes to searchVisual or searchKeyword with false, while a null or empty
        // term goes to searchProductNotFound. The map returned below comes from the same shared
        // resolver instance.
        if (!StringUtils.isNullOrEmpty(mSearchTerm)) {
            if (mIsVisualSearch) {
                NavigationOmnitureDataResolver.getInstance().searchVisual(false, mSearchTerm);
            } else {
                NavigationOmnitureDataResolver.getInstance().searchKeyword(false, mSearchTerm);
            }
        } else {
            NavigationOmnitureDataResolver.getInstance().searchProductNotFound();
        }

        return NavigationOmnitureDataResolver.getInstance().getData();
    }
}
