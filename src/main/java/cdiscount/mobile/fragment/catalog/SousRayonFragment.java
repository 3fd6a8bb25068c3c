/*
 * Shows one shelf, a navigation group under a store node: its child nodes become rows in a linear
 * layout, the title is colored with the store color, and the shelf's wall is loaded. One factory
 * stores only indices and the group is looked up in loadData; the other takes the node and group
 * directly. If no group can be found, an error toast appears and the user is sent back to the
 * stores list. Tapping a row records the sub-shelf name for analytics and opens the product list
 * at that position.
 */
package cdiscount.mobile.fragment.catalog;

import android.view.View;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.CatalogActivity;
import cdiscount.mobile.adapter.NavigationNodeAdapter;
import cdiscount.mobile.busevents.EventRayon;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import java.util.List;
import java.util.Map;

/**
 * Display the content of a shelf
 */
public class SousRayonFragment extends RayonFragment {

	private NavigationGroup mRayonNavGroup;
    /**
     * -1 means no index was given, and loadData then does not look the group up.
     */
    private int mRayonIndex = -1;

    /**
     * Only the indices are stored here; the group is resolved later in loadData from the store
     * node's child groups.
     */
    public static SousRayonFragment newInstance(int storeIndex, int rayonIndex) {
        SousRayonFragment frag = new SousRayonFragment();
        frag.mStoreIndex = storeIndex;
        frag.mRayonIndex = rayonIndex;
        return frag;
    }

	public static SousRayonFragment newInstance(NavigationNode storeNode, NavigationGroup rayonNavGroup) {
		SousRayonFragment frag = new SousRayonFragment();
		frag.mStoreNode = storeNode;
		frag.mRayonNavGroup = rayonNavGroup;
		// The store color can be computed at once because the store node is already known.
		frag.initStoreColor();
		return frag;
	}
	
	@Override
	protected void loadData() {
		if (getActivity() != null) {

            // With only an index given, the group is taken from the store node's child groups, so
            // mStoreNode must be set by then.
            if (mRayonNavGroup == null && mRayonIndex != -1) {
                List<NavigationGroup> navigationGroups = mStoreNode.get_childGroupList();
                mRayonNavGroup = navigationGroups.get(mRayonIndex);
            }

			if (mRayonNavGroup == null) {
				Toast.makeText(getApplicationContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();

                // Tablets post GoStores on the event bus, while phones call the catalog activity
                // directly, so on phones the host must be a CatalogActivity.
                if(UIUtils.isTablet(getActivity())) {
                    CDiscountApplication.getEventBus().post(new EventRayon(EventRayon.EventRayonAction.GoStores));
                } else {
                    ((CatalogActivity) getActivity()).goToStores();
                }
			} else {
				// getData records the shelf name in the analytics resolver, so page tracking
				// happens only once the group is known.
				OmnitureWrapper.trackPage("SousRayon", getData(), getApplicationContext());

				final NavigationNodeAdapter adapter = new NavigationNodeAdapter(getActivity(),
						mRayonNavGroup.get_childNodeList(), mStoreNode);
				adapter.setLowerCase(true);
				// Every row is built once with getView and no recycled view, and tagged with its
				// index so that onClick can find the matching child node.
				final int count = adapter.getCount();
                View v;
				for (int i = 0; i < count; i++) {
					v = adapter.getView(i, null, null);
					mLlList.addView(v);
					v.setTag(Integer.valueOf(i));
					v.setOnClickListener(this);
				}

				// set title
				mTvTitle.setText(CDiscountUtils.getStringCleanedPipes(mRayonNavGroup.get_name()));
				mTvTitle.setBackgroundColor(mStoreColor);
				mSeparatorView.setBackgroundColor(mStoreColor);

                // On tablets the header shows the shelf name and the store, and its back button
                // posts GoBack instead of finishing an activity.
                if(UIUtils.isTablet(getActivity())) {
                    headerCurrentRayon.bindView(mRayonNavGroup.get_name(), mStoreNode);

                    headerCurrentRayon.getBackButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CDiscountApplication.getEventBus().post(new EventRayon(EventRayon.EventRayonAction.GoBack));
                        }
                    });
                }

				// load wall
				if (mRayonNavGroup != null) {
					getWall(mRayonNavGroup.getNodeId());
				}
			}
		}
	}

	@Override
	protected void getWall() {
		if (mRayonNavGroup != null) {
            // Phones load the wall for this shelf in place; other devices ask the host activity to
            // redirect to the wall.
            if(UIUtils.isSmartPhone(getActivity())) {
                getWall(mRayonNavGroup.getNodeId());
            } else {
                ((CDiscountBaseActivity) getActivity()).redirectToWall();
            }

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			// The tag is the row index set in loadData, and it indexes mRayonNavGroup's child node
			// list.
			final int position = (Integer) v.getTag();
			// add omniture data
			NavigationOmnitureDataResolver.getInstance().setSousRayon(mRayonNavGroup.get_childNodeList().get(position).get_item().get_name());
            CatalogNavigationContext.getInstance().navigateToProductList(getActivity(), position, mStoreColor);
		}
	}

	@Override
	public Map<String, Object> getData() {
		// The shelf name is set before the resolver's data is read, so the returned map contains
		// it; mRayonNavGroup must not be null here.
		NavigationOmnitureDataResolver.getInstance().setRayon(
				mRayonNavGroup.get_name());
		return NavigationOmnitureDataResolver.getInstance().getData();
	}

	@Override
	protected void sendGaData() {
		// Skipped when loadData sent the user back for lack of a shelf group.
		if (mRayonNavGroup != null)
			GoogleAnalyticsUtils.sendGAShelfDisplay(mRayonNavGroup);
	}
}
