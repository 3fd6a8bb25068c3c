/*
 * Shows category groups as an expandable list where tapping a child toggles its path in the
 * adapter's set of selected paths, and forwards back and validate clicks to a listener.
 * updateFilters feeds the groups into a CategoryGroupAdapter that it creates on first use. The
 * adapter's path set is the shared state: getPaths reads it, onChildClick changes it and the reset
 * button empties it. Views are looked up in onCreateView, so updateFilters needs that step done
 * first.
 */
package cdiscount.mobile.fragment.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.adapter.CategoryGroupAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Shared.Category;
import cdiscount.mobile.models.Shared.CategoryGroup;

import java.util.ArrayList;
import java.util.Set;

public class FilterFragment extends CDiscountBaseFragment implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, View.OnClickListener {

	/**
	 * Created by the first updateFilters call and kept afterwards, so later calls only replace its
	 * groups. While it is null, onActivityCreated skips the list wiring and getPaths cannot be
	 * used.
	 */
	private CategoryGroupAdapter mAdapter;
	private ProductListActivity mActivity;
	private ExpandableListView mExpendableListView ;
	private View mHeader;
	private View mPlaceHolder;
	private ImageButton mBtnBack;
	private Button mBtnReset;
	private Button mBtnValidate;
    /**
     * Position of the group last expanded through onGroupExpand, used so only one group stays open
     * at a time; it is -1 until a group is expanded.
     */
    private int mLastGroupSelected = -1;

    //==============================================================================================
    // MEMBERS
    //==============================================================================================

    private FilterFragmentListener mListener;

    //==============================================================================================
    // PUBLIC METHODS
    //==============================================================================================


    public interface FilterFragmentListener {
		public void onFilterCloseClicked();
		public void onFilterValidateClicked();
	}

	public FilterFragment(){

	}

	/**
	 * This listener receives back and validate clicks. With the no-argument constructor,
	 * onActivityCreated takes the host activity instead.
	 */
	public FilterFragment(FilterFragmentListener pListener){
		mListener = pListener;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_filter, null);
		
		mExpendableListView = (ExpandableListView) v.findViewById(android.R.id.list);
		mHeader = v.findViewById(R.id.fragment_filter_llt_header);
		mPlaceHolder = v.findViewById(R.id.placeholder);
		TextView mTvEmpty = (TextView) v.findViewById(android.R.id.empty);
		mBtnBack = (ImageButton) v.findViewById(R.id.fragment_filter_btn_back);
		mBtnValidate = (Button) v.findViewById(R.id.fragment_filter_btn_validate);
		mBtnReset = (Button) v.findViewById(R.id.fragment_filter_btn_reset);
		mExpendableListView.setEmptyView(mTvEmpty);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (ProductListActivity) getActivity();
		// A listener given through the constructor wins. Otherwise the host activity is used when
		// it implements the interface, and with neither, back and validate clicks do nothing.
		if (mListener == null && getActivity() instanceof FilterFragmentListener) {
			mListener = (FilterFragmentListener) getActivity();
		}

		// The host must be a ProductListActivity, and its store color tints the header.
		int mColor = ((ProductListActivity)getActivity()).getStoreColor();

		mBtnBack.setOnClickListener(this);
		mBtnValidate.setOnClickListener(this);
		mBtnReset.setOnClickListener(this);
		// Reset starts hidden, and refreshButtons below shows it again when the adapter already
		// holds selected paths.
		mBtnReset.setVisibility(View.GONE);
		
		mHeader.setBackgroundColor(mColor);

		// When the adapter was built earlier, for example by updateFilters before the view was
		// recreated, it is attached to the new list with the same listeners.
		if (mAdapter != null) {
			mExpendableListView.setAdapter(mAdapter);
			mExpendableListView.setOnChildClickListener(this);
			mExpendableListView.setOnGroupExpandListener(this);
			adjustToActionBar(((ProductListActivity) getActivity()).getSupportActionBar().isShowing());
			refreshButtons();
		}

	}


	//==============================================================================================
	// SETTER / GETTER
	//==============================================================================================


	public void updateFilters(ArrayList<CategoryGroup> pCategories) {

		// A null list is treated as an empty one, so the adapter always receives a list.
		if (pCategories == null) {
			pCategories = new ArrayList<CategoryGroup>();
		}
		// The first call builds the adapter with the activity stored in onActivityCreated. Later
		// calls swap the groups and refresh the list.
		if (mAdapter == null) {
			mAdapter = new CategoryGroupAdapter(mActivity, pCategories, null);
			mExpendableListView.setAdapter(mAdapter);
			mExpendableListView.setOnChildClickListener(this);
			mExpendableListView.setOnGroupExpandListener(this);
		} else {
			mAdapter.setCategoryGroups(pCategories);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View pView, int pGroupPosition, int pChildPosition, long pId) {

		// The child view's tag is expected to hold the adapter's ViewHolderChild.
		CategoryGroupAdapter.ViewHolderChild vh = (CategoryGroupAdapter.ViewHolderChild) pView.getTag();
		CategoryGroup group = (CategoryGroup) mAdapter.getGroup(pGroupPosition);
		// The check state is flipped on the view first, and its new value then decides whether the
		// path is added or removed.
		vh.checkedTextView.setChecked(!vh.checkedTextView.isChecked());


		String newPath = ((Category) mAdapter.getChild(pGroupPosition, pChildPosition)).getPath();

		if (vh.checkedTextView.isChecked()) {
			// The second path segment names the filter family. For "f/brand/x" the split gives
			// ["f", "brand", "x"] and the prefix is "f/brand/". The path must contain at least one
			// slash.
			String[] newPathPrefix = newPath.split("/");
			String prefix = "f/" + newPathPrefix[1] + "/";
			// We need to remove the old selected path if not multiple choice
			if (!group.getTemplate().isMultipleSelection()) {
				// For a single-choice group, the first selected path with the same prefix is
				// removed before the new one is added, so that group keeps one value.
				for (String path: mAdapter.getPaths()) {
					if (path.startsWith(prefix)) {
						mAdapter.removeFromPath(path);
						break;
					}
				}
			} 
			
			mAdapter.addToPath(newPath);
		} else {
			mAdapter.removeFromPath(newPath);
		}

		refreshButtons();
		
		mAdapter.notifyDataSetChanged();
		// Returning false leaves the click unhandled, so the list's default click handling still
		// runs.
		return false;
	}

	/**
	 * Reset is shown only while paths are selected. Validate is enabled here when paths exist but
	 * is never disabled here.
	 */
	private void refreshButtons() {
		if (getPaths().size() == 0) {
			mBtnReset.setVisibility(View.GONE);
		} else {
			mBtnReset.setVisibility(View.VISIBLE);
			mBtnValidate.setEnabled(true);
		}
	}

	@Override
	public void onGroupExpand(int pGroupPosition) {
		// Expanding a different group collapses the previous one and clears the adapter's see-more
		// flag. Expanding the same position again skips all of this.
		if(pGroupPosition != mLastGroupSelected){
			mAdapter.setGroupSeeMoreClicked(false);
			mAdapter.notifyDataSetChanged();
			mExpendableListView.collapseGroup(mLastGroupSelected);
			mLastGroupSelected = pGroupPosition;
			final int groupPosition = pGroupPosition;
			// The scroll is posted so it runs after the list has handled the expansion.
			mExpendableListView.post(new Runnable() {			
				@Override
				public void run() {
					mExpendableListView.smoothScrollToPosition(groupPosition);				
				}
			});
		}		
	}

	/**
	 * Shows the placeholder while the action bar is showing and hides it otherwise. Before
	 * onCreateView has run it does nothing.
	 */
	public void adjustToActionBar(boolean show){
		if(mPlaceHolder!=null){
			if(show){
				mPlaceHolder.setVisibility(View.VISIBLE);
			}
			else{
				mPlaceHolder.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View pV) {
		if (pV == mBtnBack) {
			if (mListener != null) {
				mListener.onFilterCloseClicked();
			}
		} else if (pV == mBtnValidate) {
			if (mListener != null) {
				mListener.onFilterValidateClicked();
			}
		} else if (pV == mBtnReset) {
			// Empties the set returned by the adapter in place, then redraws the list and hides
			// reset.
			mAdapter.getPaths().clear();
			mAdapter.notifyDataSetChanged();
			refreshButtons();
		}

	}
	
	/**
	 * Needs updateFilters to have run, since it reads straight from the adapter.
	 */
	public Set<String> getPaths() {
		return mAdapter.getPaths();
	}

	/**
	 * Collapses the tracked group but leaves mLastGroupSelected unchanged, so expanding that same
	 * group again skips the reset and scroll in onGroupExpand.
	 */
	public void closeGroup() {
		if (mAdapter != null && mExpendableListView != null) {
			mAdapter.setGroupSeeMoreClicked(false);
			mExpendableListView.collapseGroup(mLastGroupSelected);
		}
	}



}
