/*
 * Lists the FilterOrderBy enum constants as sort choices and marks the one stored in the
 * FiltersHelper singleton. On phones, getView inflates a row holding a CheckedTextView. On
 * tablets, it inflates a row with a name and a checkbox. Every view it returns is recorded by
 * position in viewsMap. updateSelection writes the chosen constant to FiltersHelper, then rechecks
 * the checkboxes of still-referenced views in the given visible range, so rows refresh without
 * notifyDataSetChanged.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.FiltersHelper;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FilterOrderByAdapter extends BaseAdapter {

    private final static String TAG = FilterOrderByAdapter.class.getSimpleName();

    /**
     * Starts with every enum constant in declaration order, and adapter positions index straight
     * into this list.
     */
    private ArrayList<FilterOrderBy> list = new ArrayList<FilterOrderBy>(Arrays.asList(FilterOrderBy.values()));

    private Context context;

    /**
     * Values are weak references, so a lookup can return a reference whose view has already been
     * cleared.
     */
    private Map<Integer, WeakReference<View>> viewsMap; //views by position, used to refresh checkboxes on selection

    public FilterOrderByAdapter(Context context, boolean mShowRelevence){
        this.context = context;
        // When mShowRelevence is false the first enum constant is dropped, so position 0 then maps
        // to the second constant.
        if(!mShowRelevence){
            list.remove(0);
        }
        viewsMap = new HashMap<Integer, WeakReference<View>>(list.size());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FilterOrderBy getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {

            // Tablet rows reuse the shared filter row layout and hide its number and more-button
            // views, keeping only the name and checkbox.
            if(UIUtils.isSmartPhone(context)){

                convertView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.listitem_order_by, null);

                vh = new ViewHolder();
                vh.checkedTextView = (CheckedTextView)convertView.findViewById(R.id.checkedTextView);

            }else{

                convertView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.listitem_tablet_filter_order_by, parent, false);

                vh = new ViewHolder();
                vh.mTvOrderByName = (TextView) convertView.findViewById(R.id.listitem_tablet_filter_order_by_name);

                View mTvOrderByNumber = convertView.findViewById(R.id.listitem_tablet_filter_order_by_number);
                vh.mCbOrderBy = (CheckBox)convertView.findViewById(R.id.listitem_tablet_filter_order_by_checkbox);
                View mBtnOrderByMoreButton = convertView.findViewById(R.id.listitem_tablet_filter_order_by_more_button);

                mTvOrderByNumber.setVisibility(View.GONE);
                mBtnOrderByMoreButton.setVisibility(View.GONE);
            }

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        FilterOrderBy filterOrderBy = getItem(position);

        int stringResId = filterOrderBy.getStringResId();

        // Only the tablet branch sets a check state here, comparing by identity with the order
        // held in FiltersHelper.
        if(UIUtils.isSmartPhone(context)){
            vh.checkedTextView.setText(stringResId);
        }else{
            vh.mTvOrderByName.setText(stringResId);
            vh.mCbOrderBy.setChecked(filterOrderBy == FiltersHelper.getInstance().getOrderBy());
        }

        // Replaces any earlier view stored at this position, so updateSelection reaches the most
        // recent one.
        viewsMap.put(position, (new WeakReference<View>(convertView)));
        return convertView;
    }

    /**
     * Example: with rows 3 to 7 visible and position 5 tapped, the constant at index 5 is stored
     * and rows 3 to 7 are unchecked except row 5; other rows pick up the state when getView binds
     * them again.
     */
    public void updateSelection(int position, int firstVisiblePosition, int lastVisiblePosition) {

        //update properties
        FilterOrderBy selectedOrderBy = getItem(position);
        FiltersHelper.getInstance().setOrderBy(selectedOrderBy);

        //update views
        for(int i = firstVisiblePosition; i <= lastVisiblePosition; i++){

            WeakReference<View> viewWeakReference = viewsMap.get(i);
            // Skips positions never bound and views already cleared from their weak reference.
            if(viewWeakReference != null && viewWeakReference.get() != null){

                View convertView = viewWeakReference.get();
                ViewHolder vh = (ViewHolder) convertView.getTag();

                vh.mCbOrderBy.setChecked(list.get(i) == selectedOrderBy);
            }
        }
    }

    private class ViewHolder
    {
        CheckedTextView checkedTextView;

        private TextView mTvOrderByName;
        private CheckBox mCbOrderBy;
    }
}
