/*
 * Backs a list with parcel timeline steps and uses one of two row layouts, depending on whether
 * each step is checked. getItemViewType turns the checked flag into view type 0 or 1, and
 * getViewTypeCount declares two types, so the list only hands a recycled row to a position with
 * the same checked state. getView builds a row once and caches its label and separator in a
 * ViewHolder kept as the view's tag. It then sets the label and shows the separator on every row
 * but the first.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.ParcelTimeline;

import java.util.ArrayList;

/**
 * Displays a list of ParcelTimeline elements that can be checked or not
 *
 */
class TimelineAdapter extends BaseAdapter {

    private static final int CHECKED = 0;
    private static final int UNCHECKED = 1;

    private Context mContext;
    private ArrayList<ParcelTimeline> data;

    public TimelineAdapter(Context context, ArrayList<ParcelTimeline> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list never asks for an item.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ParcelTimeline timeline = (ParcelTimeline) getItem(position);
        // Checked gives type 0 and unchecked gives type 1; both must stay below
        // getViewTypeCount().
        return timeline.getChecked() ? CHECKED : UNCHECKED;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // checked and unchecked
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // The layout is chosen only when inflating; a recycled convertView already has the
            // right layout because it comes from a row of the same view type.
            int resource = getItemViewType(position) == CHECKED ? R.layout.listitem_parcel_timeline : R.layout.listitem_parcel_timeline_inactive;
            convertView = LayoutInflater.from(mContext).inflate(resource, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.timeline_tv_label);
            viewHolder.viewSeparator = convertView.findViewById(R.id.timeline_vw_sep);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ParcelTimeline timeline = (ParcelTimeline)getItem(position);

        viewHolder.textView.setText(timeline.getLabel());

        if (position == 0) {
            // the separator is hidden on the first item
            viewHolder.viewSeparator.setVisibility(View.INVISIBLE);
        } else {
            // Rows are recycled, and a view that last showed position 0 has its separator hidden,
            // so every other row must set it back to visible.
            viewHolder.viewSeparator.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
        public View viewSeparator;
    }
}
