/*
 * Flattens a map of group names to technical properties into one list for a two-type ListView.
 * Each group adds an upper-cased header string followed by its properties, and the index of each
 * header is kept in mGroupTitleSet. getItemViewType answers from that set, and getView inflates
 * either a header row or a name/value row. getView then shows or hides a coloured border set
 * through setShowBorderWithColor. Rows follow the map's iteration order.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalDescriptionProperty;
import cdiscount.mobile.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ProductDescriptionAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_MAX_COUNT = 2;

    /**
     * Raw list that mixes String headers and TechnicalDescriptionProperty items; only
     * mGroupTitleSet tells which is which.
     */
    private ArrayList mData = new ArrayList();
    /**
     * Indexes in mData that hold a header.
     */
    private TreeSet mGroupTitleSet = new TreeSet();
    private LayoutInflater mInflater;

    private boolean mShowBorder = false;
    private int mStoreColor;

    /**
     * A null map is logged and replaced by an empty one, which gives zero rows. Groups with a null
     * key are skipped together with their properties. Each list under a non-null key must itself
     * be non-null, while null properties inside it are dropped.
     */
    public ProductDescriptionAdapter(Context context, Map<String, List<TechnicalDescriptionProperty>> mapGroupTechnicalDescriptionProperty) {
        if (mapGroupTechnicalDescriptionProperty == null) {
            Log.e("ProductDescriptionAdapter", "the map given to mapGroupTechnicalDescriptionProperty is null !");
            mapGroupTechnicalDescriptionProperty = Collections.emptyMap();
        }

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (Map.Entry<String, List<TechnicalDescriptionProperty>> techGroup : mapGroupTechnicalDescriptionProperty
                .entrySet()) {
            if (techGroup.getKey() != null) {
                // toUpperCase without a locale argument uses the default locale.
                addGroupItem(techGroup.getKey().toUpperCase());

                for (TechnicalDescriptionProperty property : techGroup.getValue()) {
                    if (property != null) {
                        addItem(property);
                    }
                }
            }
        }
    }

    private void addItem(final TechnicalDescriptionProperty technicalDescriptionProperty) {
        mData.add(technicalDescriptionProperty);
        notifyDataSetChanged();
    }

    /**
     * The header's index is its position right after the add. A group with two properties followed
     * by another group gives headers at 0 and 3, with items at 1 and 2.
     */
    private void addGroupItem(final String item) {
        mData.add(item);
        // save separator position
        mGroupTitleSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData == null ? 0 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Any position not recorded as a header is treated as a property row.
        return mGroupTitleSet.contains(position) ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types give the list separate recycle pools, so a convertView passed to getView
        // matches the type of its position.
        return TYPE_MAX_COUNT;
    }


    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.listitem_product_description_row_detail, null);
                    holder.tvDescTitle = (TextView) convertView.findViewById(R.id.listitem_product_description_row_title);
                    holder.tvDescValue = (TextView) convertView.findViewById(R.id.listitem_product_description_row_value);
                    break;
                case TYPE_GROUP:
                    convertView = mInflater.inflate(R.layout.listitem_product_description_header_group, null);
                    holder.tvGroupHeader = (TextView) convertView.findViewById(R.id.listitem_product_description_header);
                    break;
            }
            // Looked up in both layouts. It stays null when the inflated layout has no such view,
            // and the border step then does nothing.
            holder.vwBorder = convertView.findViewById(R.id.listitem_product_description_view_border);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row to fill is chosen by which holder fields exist: header rows set only
        // tvGroupHeader, and property rows set only the title and value.
        if (holder != null && holder.tvGroupHeader != null)
            holder.tvGroupHeader.setText((String) mData.get(position));
        else if (holder != null && holder.tvDescTitle != null && holder.tvDescValue != null) {
            TechnicalDescriptionProperty technicalDescriptionProperty = (TechnicalDescriptionProperty) mData.get(position);
            holder.tvDescTitle.setText(technicalDescriptionProperty.getName());
            holder.tvDescValue.setText(technicalDescriptionProperty.getValue());
        }

        // Applied on every bind. setShowBorderWithColor does not notify the list, so a change
        // shows once rows are rebound.
        if (holder.vwBorder != null) {
            if (mShowBorder) {
                holder.vwBorder.setBackgroundColor(mStoreColor);
                holder.vwBorder.setVisibility(View.VISIBLE);
            } else {
                holder.vwBorder.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public boolean isShowBorder() {
        return mShowBorder;
    }

    /**
     * The colour is stored even when the border is hidden, but it is used only while showBorder is
     * true.
     */
    public void setShowBorderWithColor(boolean showBorder, int storeColor) {
        this.mShowBorder = showBorder;
        this.mStoreColor = storeColor;
    }

    public static class ViewHolder {
        public TextView tvGroupHeader;
        public TextView tvDescTitle;
        public TextView tvDescValue;
        public View vwBorder;
    }
}
