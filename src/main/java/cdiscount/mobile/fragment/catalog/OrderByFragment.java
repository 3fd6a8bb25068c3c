/*
 * Shows the sort options of a FilterOrderByAdapter as a single-choice list and reports back clicks
 * and item clicks to a listener as a close request. The chosen option stays checked in the list,
 * and the caller reads it afterwards through getFilterOrderBy. The show-relevance flag from the
 * constructor is written to the saved state and read back in onActivityCreated, so the adapter is
 * rebuilt with the same flag after recreation.
 */
package cdiscount.mobile.fragment.catalog;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.adapter.FilterOrderByAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.models.FilterOrderBy;

public class OrderByFragment extends CDiscountBaseListFragment {

    private View mHeader;
    private View mPlaceHolder;
    private ImageButton mBtnBack;
    /**
     * This is given to the adapter on creation. It is set through the two-argument constructor
     * and kept in the saved instance state.
     */
    private boolean mShowRelevence = false;
    /**
     * Bundle key under which mShowRelevence is saved and restored.
     */
    private static final String STATE_SHOW_RELEVENCE = "showRelevence";

    //==============================================================================================
    // MEMBERS
    //==============================================================================================
    private OrderByFragmentListener mListener;


    //==============================================================================================
    // LISTENER
    //==============================================================================================
    public interface OrderByFragmentListener {
        public void onCloseClicked();
    }

    //==============================================================================================
    // CONSTRUCTOR
    //==============================================================================================
    public OrderByFragment() {

    }

    /**
     * The listener receives close requests, and the flag is handed to the adapter when the list is
     * built.
     */
    public OrderByFragment(OrderByFragmentListener pListener, boolean pShowRelevence) {
        mListener = pListener;
        mShowRelevence = pShowRelevence;
    }


    //==============================================================================================
    // LIFECYCLE
    //==============================================================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter_order_by, null);
        mHeader = v.findViewById(R.id.fragment_filter_llt_header);
        mPlaceHolder = v.findViewById(R.id.placeholder);
        mBtnBack = (ImageButton) v.findViewById(R.id.fragment_filter_btn_back);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved flag replaces the constructor value, which serves as the default when the
            // key is absent.
            mShowRelevence = savedInstanceState.getBoolean(STATE_SHOW_RELEVENCE, mShowRelevence);
        }
        // A listener given through the constructor wins. Otherwise the host activity is used only
        // if it implements the interface.
        if (mListener == null && getActivity() instanceof OrderByFragmentListener) {
            mListener = (OrderByFragmentListener) getActivity();
        }
        // The host must be a ProductListActivity, and further down an ActionBarActivity, for these
        // casts to succeed.
        int mColor = ((ProductListActivity) getActivity()).getStoreColor();
        // A new adapter is built on every call, so the options follow the current flag.
        FilterOrderByAdapter adapter = new FilterOrderByAdapter(getActivity(), mShowRelevence);
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The first row is checked on every creation, so a choice made before recreation is not
        // carried over.
        int mSelectedPosition = 0;
        getListView().setItemChecked(mSelectedPosition, true);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseClicked();
                }
            }
        });
        mHeader.setBackgroundColor(mColor);
        adjustToActionBar(((ActionBarActivity) getActivity()).getSupportActionBar().isShowing());

        // A row click only closes. Single-choice mode has already checked the tapped row, and that
        // row is what getFilterOrderBy returns.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onCloseClicked();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a fragment recreated through the no-argument constructor rebuilds the
        // adapter with the same flag.
        outState.putBoolean(STATE_SHOW_RELEVENCE, mShowRelevence);
    }


    //==============================================================================================
    // SETTER / GETTER
    //==============================================================================================


    public FilterOrderBy getFilterOrderBy() {
        // Reads the adapter item at the list's single checked position, which onActivityCreated
        // sets to 0 before any click.
        return (FilterOrderBy) getListAdapter().getItem(getListView().getCheckedItemPosition());
    }

    /**
     * Shows the placeholder while the action bar is showing and hides it otherwise. Before
     * onCreateView has run it does nothing.
     */
    public void adjustToActionBar(boolean pShow) {
        if (mPlaceHolder != null) {
            if (pShow) {
                mPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                mPlaceHolder.setVisibility(View.GONE);
            }
        }
    }
}
