/*
 * Lists search history strings below one or two header rows. An adapter position below headerCount
 * is a header; any other position maps to a history index through getRowRealPosition. On phones
 * with the Camfind library enabled, a second header shows an image-recognition entry. The filter
 * never narrows anything: it always reports the whole history and just notifies. One click
 * listener serves the headers, the rows and the remove buttons, and each view is tagged with its
 * adapter position so the listener can tell them apart.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.SearchHistoryList;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.UIUtils;

public class SearchHistoryAdapter extends ArrayAdapter<String> {

    /**
     * View types must stay within 0 to getViewTypeCount() - 1, which is 2 here.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ROW = 1;

    private View.OnClickListener mListener;
    private SearchHistoryList mSearchHistoryList;
    private Filter mFilter;
    private boolean isTablet;
    /**
     * One header by default; the constructor raises it to 2 on phones with Camfind enabled.
     */
    private int headerCount = 1;

    public SearchHistoryAdapter(Context context, SearchHistoryList historyList,
            View.OnClickListener listener) {
        // The same list object feeds ArrayAdapter, so super.getCount() is the number of history
        // entries.
        super(context, R.layout.listitem_search_history, historyList);
        this.mListener = listener;
        this.mSearchHistoryList = historyList;
        this.isTablet = UIUtils.isTablet(context);

        // Camfind enabled: extra header for image recognition
        if (!this.isTablet && ConfigHelper.isLibraryEnabled(Library.Camfind)) {
            // Tablets never get the image-recognition header.
            headerCount = 2;
        }
    }

    public SearchHistoryList getSearchHistoryList() {
        return mSearchHistoryList;
    }

    @Override
    public int getCount() {
        // Phone with 3 entries and Camfind: 3 + 2 = 5. A tablet with 0 entries gives 0, so no lone
        // header is shown; a tablet with 3 entries gives 4.
        return (isTablet ? super.getCount() == 0 ? 0 : (super.getCount() + headerCount) : super.getCount() + headerCount);
    }

    @Override
    public String getItem(int position) {
        // Takes a history index, not an adapter position; an index past the end yields an empty
        // string.
        return position < mSearchHistoryList.size() ? mSearchHistoryList.get(position) : "";
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled as list items, but each header still handles clicks through its own
        // listener.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // The typed text is ignored; the results always hold the full history.
                    results.values = mSearchHistoryList;
                    results.count = mSearchHistoryList.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults results) {
                    // No values are swapped in; redrawing shows whatever the history list holds
                    // now.
                    notifyDataSetChanged();
                }
            };
        }

        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                view = getHeaderView(position, convertView, parent);
                break;
            case VIEW_TYPE_ROW:
                view = getRowView(position, convertView);
                break;
            default:
                view = new View(parent.getContext());
                break;
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                view = getHeaderView(position, convertView, parent);
                break;
            case VIEW_TYPE_ROW:
                view = getRowView(position, convertView);
                break;
            default:
                view = new View(parent.getContext());
                break;
        }
        return view;
    }

    private View getRowView(int position, View convertView) {
        // Removes the header offset; for example, with headerCount 2, position 2 becomes history
        // index 0.
        int adapterRowPosition = getRowRealPosition(position);

        // Inflate view if convertView is null
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.listitem_search_history, null);
        }

        // Get view elements
        TextView tv = (TextView) convertView.findViewById(R.id.listitem_history_tv_label);
        ImageButton ib = (ImageButton) convertView.findViewById(R.id.listitem_history_ib_remove);

        // Configure view
        ib.setTag(position);
        // The button's tag is the adapter position, not the history index, so the listener must
        // take off the header count, for example with getRowRealPosition.
        ib.setOnClickListener(mListener);
        tv.setText(getItem(adapterRowPosition));
        convertView.setTag(position);

        return convertView;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view;
        // The image-recognition header is inflated fresh every time and never reuses convertView.
        if ((headerCount == 2 && position == 1)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_access_image_recognition, parent, false);
            view.setTag(position);
            view.setOnClickListener(mListener);
        } else {
            TextView textView;
            // Inflate view if convertView is null
            if (convertView != null && (convertView instanceof TextView)) {
                // Both header kinds share one view type, so a recycled view may be the
                // image-recognition layout; only a TextView is reused here.
                textView = (TextView) convertView;
                view = textView;
            } else {
                textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_history_header, parent, false);
                view = textView;
            }

            // Configure view
            if (UIUtils.isTablet(parent.getContext())) {
                // On tablets, drawables are removed and the text is set from resources; phones
                // keep the layout's own text and drawables.
                textView.setCompoundDrawables(null, null, null, null);
                textView.setText(R.string.search_history_header);
            }
            textView.setTag(position);
            textView.setOnClickListener(mListener);
        }
        return view;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public int getRowRealPosition(int position) {
        // Header positions pass through unchanged.
        return getItemViewType(position) != VIEW_TYPE_HEADER ? position - headerCount : position;
    }
}
