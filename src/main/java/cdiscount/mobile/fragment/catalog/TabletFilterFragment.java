/*
 * Tablet side panel that shows either the choices of one or more filter category groups or a list
 * of sort orders, depending on which factory built it. The mode and data travel in the arguments
 * bundle and are read back in onCreateView. initView then binds the views, sets the title and
 * attaches one of two adapters. List taps, reset and validate update that adapter, refresh the
 * reset button and the summary, and post EventFilter messages on the application event bus.
 */
package cdiscount.mobile.fragment.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.adapter.FilterOrderByAdapter;
import cdiscount.mobile.adapter.FiltersAdapter;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.FiltersHelper;
import cdiscount.mobile.models.Shared.CategoryGroup;
import cdiscount.mobile.widget.TabletCatalogHeaderFilterView;

import java.util.ArrayList;
import java.util.List;

public class TabletFilterFragment extends CDiscountBaseFragment {

    public static final String TAG = TabletFilterFragment.class.getSimpleName();

    private static final String KEY_CATEGORIES = "key_categories";
    private static final String KEY_DISPLAY_FILTER = "key_display_filter";
    private static final String KEY_IS_SINGLE_SELECTION_MODE = "key_is_single_selection_mode";
    private static final String KEY_DISPLAY_BACK_BUTTON = "key_display_back_button";
    private static final String KEY_GROUP_ID = "key_group_id";

    @InjectView(R.id.fragment_tablet_filter_order_by_reset_button)
    View mBtnReset;
    @InjectView(R.id.fragment_tablet_filter_order_by_summary)
    TextView mTvSummary;
    @InjectView(R.id.fragment_tablet_filter_order_by_listview)
    ListView mLlCategories;
    /**
     * Set only in filter mode; stays null in sort mode.
     */
    private FiltersAdapter filtersAdapter;

    /**
     * Set only in sort mode; stays null in filter mode.
     */
    private FilterOrderByAdapter filterOrderByAdapter;

    private List<CategoryGroup> categories;
    private String groupId;
    private boolean displayBackButton;
    private boolean isSingleSelectionMode;
    private boolean displayFilter;

    /**
     * Builds the filter-mode panel. The list is copied into an ArrayList because the bundle stores
     * parcelables only as an ArrayList, so categories must not be null or the copy throws
     * NullPointerException.
     */
    public static TabletFilterFragment newInstance(List<CategoryGroup> categories, String groupId, boolean displayBackButton, boolean isSingleSelectionMode) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_SINGLE_SELECTION_MODE, isSingleSelectionMode);
        args.putBoolean(KEY_DISPLAY_FILTER, true);
        args.putParcelableArrayList(KEY_CATEGORIES, new ArrayList<>(categories));
        args.putBoolean(KEY_DISPLAY_BACK_BUTTON, displayBackButton);
        args.putString(KEY_GROUP_ID, groupId);
        TabletFilterFragment f = new TabletFilterFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the sort-order panel. No categories or group id are stored, so both fields stay null
     * after onCreateView.
     */
    public static TabletFilterFragment newInstance(boolean displayBackButton) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_DISPLAY_FILTER, false);
        args.putBoolean(KEY_DISPLAY_BACK_BUTTON, displayBackButton);
        TabletFilterFragment f = new TabletFilterFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every view creation, so the mode survives re-creation of the view.
        // Missing keys fall back to false.
        if (getArguments() != null) {
            isSingleSelectionMode = getArguments().getBoolean(KEY_IS_SINGLE_SELECTION_MODE, false);
            displayFilter = getArguments().getBoolean(KEY_DISPLAY_FILTER, false);

            displayBackButton = getArguments().getBoolean(KEY_DISPLAY_BACK_BUTTON);
            if (displayFilter) {
                // In sort mode this is skipped and categories stays null.
                categories = getArguments().getParcelableArrayList(KEY_CATEGORIES);
            }
            groupId = getArguments().getString(KEY_GROUP_ID);
        }

        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_tablet_filter_order_by, container, false);
        // Injection must come before any use of mBtnReset, mTvSummary or mLlCategories below.
        ButterKnife.inject(this, v);


        View mBtnBack = v.findViewById(R.id.fragment_tablet_filter_order_by_back_button);
        if (displayBackButton) {
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButtonPressed();
                }
            });
        } else {
            mBtnBack.setVisibility(View.GONE);
        }

        TextView mTvTitle = (TextView) v.findViewById(R.id.fragment_tablet_filter_order_by_title);
        String title;

        // The title depends on the category count. Two or more give the generic filter title and
        // hide the summary. Exactly one gives that group's display name and shows the summary.
        // Zero leaves the title empty and the summary visibility as laid out. Sort mode uses the
        // sort title and hides both the reset button and the summary.
        if (displayFilter) {
            if (categories.size() > 1) {
                title = getString(R.string.product_list_filter_button_filter_more);
                mTvSummary.setVisibility(View.GONE);
            } else if (categories.size() > 0) {
                title = categories.get(0).getGroupDisplayName();
                mTvSummary.setVisibility(View.VISIBLE);
            } else {
                title = "";
            }
        } else {
            title = getString(R.string.product_list_filter_button_order_by);
            mBtnReset.setVisibility(View.GONE);
            mTvSummary.setVisibility(View.GONE);
        }

        mTvTitle.setText(title);

        // The listener is attached in both modes, but resetFilters does nothing in sort mode.
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

        BaseAdapter adapter;

        // Exactly one adapter field is set, matching displayFilter. The handlers below choose the
        // adapter by the same flag.
        if (displayFilter) {
            filtersAdapter = new FiltersAdapter(getActivity(), groupId, categories, isSingleSelectionMode);
            adapter = filtersAdapter;
        } else {
            filterOrderByAdapter = new FilterOrderByAdapter(getActivity(), false);
            adapter = filterOrderByAdapter;
        }

        mLlCategories.setAdapter(adapter);
        mLlCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemSelected(position);
            }
        });

        // These calls come after the adapter exists because updateSummary reads the filter
        // adapter. They also replace the reset visibility set above with one computed from
        // FiltersHelper.
        updateResetFiltersButton();
        updateSummary();

        View mBtnValid = v.findViewById(R.id.fragment_tablet_filter_order_by_valid_button);
        mBtnValid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validButtonPressed();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both null checks are needed because only one adapter exists per mode. The reset button
        // and summary are then recomputed, so the panel reflects any selection change made while
        // it was paused.
        if (filtersAdapter != null) {
            filtersAdapter.notifyDataSetChanged();
        }

        if (filterOrderByAdapter != null) {
            filterOrderByAdapter.notifyDataSetChanged();
        }
        updateResetFiltersButton();
        updateSummary();
    }

    private void backButtonPressed() {
        // Posts the back request with this panel's group id, which is null in sort mode.
        CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.backSubCategories, groupId));
    }

    private void resetFilters() {
        if (displayFilter) {
            // The adapter is cleared first, so the reset button and summary recompute from the
            // cleared selection. Listeners are then told to refresh their filter buttons.
            filtersAdapter.resetFilters();
            updateResetFiltersButton();
            updateSummary();
            CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.refreshFilterButtons));
        }
    }

    private void updateResetFiltersButton() {
        // The reset button shows only when the group is not the fake order group and FiltersHelper
        // finds a selected path among these categories. For example, the fake order group never
        // shows it, whatever is selected.
        if (!TabletCatalogHeaderFilterView.GROUP_ID_FAKE_ORDER.equals(groupId) &&
                FiltersHelper.getInstance().hasSelectedPath(categories)) {
            mBtnReset.setVisibility(View.VISIBLE);
        } else {
            mBtnReset.setVisibility(View.GONE);
        }
    }

    private void updateSummary() {
        if (displayFilter) {
            // Only filter mode has a summary; in sort mode the text is left as laid out.
            String summary = filtersAdapter.getSummary();
            mTvSummary.setText(summary);
        }
    }

    private void validButtonPressed() {
        // Validation is the only place that posts refreshFilters; list taps post only
        // refreshFilterButtons. The panel is then closed through the activity's back handling.
        CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.refreshFilters));
        getActivity().onBackPressed();
    }

    private void onListItemSelected(int position) {
        if (displayFilter) {
            filtersAdapter.updateSelection(position);
            updateSummary();
        } else {
            // Sort mode passes the first and last visible rows along with the tapped position.
            // Only filter mode has a summary to refresh.
            filterOrderByAdapter.updateSelection(position, mLlCategories.getFirstVisiblePosition(), mLlCategories.getLastVisiblePosition());
        }

        updateResetFiltersButton();
        // Every tap, in either mode, posts refreshFilterButtons after the local views are updated.
        CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.refreshFilterButtons));

    }
}
