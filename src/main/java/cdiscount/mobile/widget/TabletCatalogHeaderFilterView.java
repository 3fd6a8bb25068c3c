/*
 * Header button for one filter group on the tablet catalog: it shows the group's name, a count
 * badge and an arrow. A tap opens a floating frame fragment under the header that holds a filter
 * fragment for this group. Both fragments are created lazily on the first tap and are reused on
 * later taps. Their tags carry the group id, so headers for different groups do not collide. The
 * hosting code drives the rest through public calls: bindNumberFilters refreshes the badge,
 * displaySubCategories and backSubCategories push and pop nested filter screens inside the frame,
 * and bindArrow sets the arrow direction.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.fragment.base.CDiscountBaseFrameFragment;
import cdiscount.mobile.fragment.catalog.TabletFilterFragment;
import cdiscount.mobile.helpers.FiltersHelper;
import cdiscount.mobile.models.Shared.CategoryGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TabletCatalogHeaderFilterView extends LinearLayout {

    /**
     * Sentinel group ids that are not backed by a real category group: "-1" labels the header as
     * "more filters", and "-2" marks the sort-order header.
     */
    public static String GROUP_ID_FAKE_OTHER_FILTERS = "-1";
    public static String GROUP_ID_FAKE_ORDER = "-2";

    @InjectView(R.id.header_filter_separator)
    protected View mViewSeparator;
    @InjectView(R.id.header_filter_rl_main)
    protected LinearLayout mLlFilter;
    @InjectView(R.id.header_filter_tv_count)
    protected TextView mTvCount;
    @InjectView(R.id.header_filter_tv_name)
    protected TextView mTvName;
    @InjectView(R.id.header_filter_iv_arrow)
    protected ImageView mIvArrow;

    protected CDiscountTabletBaseActivity mActivity;
    protected CDiscountBaseFrameFragment mFrameFragment;
    protected TabletFilterFragment mFilterFragment;

    protected String mGroupId;
    protected List<CategoryGroup> mCategoryGroups = new ArrayList<>();
    protected boolean mUseStaticPaths = false;
    /**
     * Set in the constructor to fragment TAG + "." + groupId; for example, group "-2" gives the
     * tags CDiscountBaseFrameFragment.TAG + ".-2" and TabletFilterFragment.TAG + ".-2".
     */
    protected String tagFrame = "";
    protected String tagFilter = "";

    // Selected filter paths, toggled by updatePath
    protected Set<String> selectedPaths = new HashSet<>();

    public TabletCatalogHeaderFilterView(CDiscountTabletBaseActivity activity, List<CategoryGroup> categoryGroups, String groupId, boolean isSearchTheme) {
        super(activity);

        mActivity = activity;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tablet_catalog_header_filter, this, true);
        // Inflation into this view must happen before injection; bindName and the theme colouring
        // below use the injected views, so they have to come after it.
        ButterKnife.inject(this);

        mCategoryGroups = categoryGroups;
        mGroupId = groupId;
        bindName();

        tagFrame = CDiscountBaseFrameFragment.TAG + "." + groupId;
        tagFilter = TabletFilterFragment.TAG + "." + groupId;

        // The search theme recolours the name label and uses the dark-blue circle background for
        // both the count badge and the separator.
        if(isSearchTheme)
        {
            mTvName.setTextColor(getResources().getColor(R.color.account_dark_blue));
            mTvCount.setBackgroundResource(R.drawable.bg_filter_circle_dark_blue);
            mViewSeparator.setBackgroundResource(R.drawable.bg_filter_circle_dark_blue);
        }
    }

    @OnClick(R.id.header_filter_rl_main)
    protected void onClickFilter() {
        //Bind filter fragment to fragment frame
        bindArrow(false);
        showFrameFragment();
    }

    /**
     * Display frame fragment to choose filters
     */
    private void showFrameFragment() {

        // The else pairs with the inner if, so the fragment is only built while mFilterFragment is
        // null. The order header gets a fragment with no category groups; every other header
        // passes its groups.
        if (mFilterFragment == null)
            if (mGroupId.equals(GROUP_ID_FAKE_ORDER)) {
                mFilterFragment = TabletFilterFragment.newInstance(false);
            }
            else
            {
                // If there is only one group and it's not multiple selection, we consider this is
                // actually a direct selection
                boolean useDeactivatedSelection = mCategoryGroups.size() == 1
                        && !mCategoryGroups.get(0).getTemplate().isMultipleSelection();
                mFilterFragment = TabletFilterFragment.newInstance(mCategoryGroups, mGroupId, false,
                        useDeactivatedSelection);

            }
        if (mFrameFragment == null) {

            // The frame is anchored horizontally to this header's on-screen span and vertically at
            // the header's own height; for example, a header at screen x 200 that is 300 wide and
            // 48 high gives newInstance(200, 500, 48).
            int[] location = new int[2];
            getLocationOnScreen(location);
            int x = location[0];
            int y = getHeight();
            mFrameFragment = CDiscountBaseFrameFragment.newInstance(x, x + getWidth(), y);

            // The frame carries a refreshFilters event; what it does with that event is left to
            // the frame fragment.
            mFrameFragment.setEvent(new EventFilter(EventFilter.EventFilterAction.refreshFilters));

        }

        // Runs on every tap, so the same frame and filter fragment instances are added again under
        // the same tags.
        mActivity.addFragment(mFrameFragment, true, tagFrame, false);

        mFrameFragment.setFragment(mFilterFragment, true, tagFilter);

    }

    private void bindName() {

        String name = "";
        if (mGroupId.equals(GROUP_ID_FAKE_OTHER_FILTERS)) {
            name = getResources().getString(R.string.product_list_filter_button_filter_more);
        } else if (mGroupId.equals(GROUP_ID_FAKE_ORDER)) {
            name = getResources().getString(R.string.product_list_filter_button_order_by);
        } else {
            // A real group takes the display name of its first category group; an empty list
            // leaves the name blank.
            if (mCategoryGroups.size() >= 1) {
                name = mCategoryGroups.get(0).getGroupDisplayName();
            }
        }

        mTvName.setText(name);
    }

    /**
     * Bind number of filters to display
     */
    public void bindNumberFilters() {

        // The order header always shows 1, since one sort choice is always active. Any other
        // header counts the selected paths across its category groups.
        int nbrFilterSelected = 0;
        if (mGroupId.equals(GROUP_ID_FAKE_ORDER)) {
            nbrFilterSelected = 1;
        } else {
            nbrFilterSelected = FiltersHelper.getInstance().countSelectedPaths(mCategoryGroups);
        }
        if (nbrFilterSelected > 0) {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(String.valueOf(nbrFilterSelected));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the name label does not shift
            // when the count drops to zero.
            mTvCount.setVisibility(View.INVISIBLE);
            mTvCount.setText("0");
        }
    }

    public void bindArrow(boolean isDown) {
        mIvArrow.setImageResource(isDown ? R.drawable.arrow_transparent_bottom : R.drawable.arrow_transparent_top);
    }

    /**
     * mFrameFragment must already exist, meaning the header has been tapped at least once;
     * otherwise this throws NullPointerException. Single-choice templates get deactivated
     * selection here, but with no check on the number of groups.
     */
    public void displaySubCategories(CategoryGroup selectedCategoryGroup) {

        List<CategoryGroup> listCat = new ArrayList<>(1);
        listCat.add(selectedCategoryGroup);
        TabletFilterFragment subFragment =
                TabletFilterFragment.newInstance(listCat, mGroupId, true,
                        !(selectedCategoryGroup.getTemplate()).isMultipleSelection());
        mFrameFragment.setFragment(subFragment, true, "");
    }

    public void backSubCategories() {
        // Pops the top child fragment inside the frame, undoing the last displaySubCategories
        // push.
        mFrameFragment.getChildFragmentManager().popBackStack();
    }

    public void updatePath(String updatedPath) {
        // Update current selection
        if (!selectedPaths.add(updatedPath)) {
            selectedPaths.remove(updatedPath);
        }
        bindNumberFilters();
    }
}
