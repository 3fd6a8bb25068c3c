/*
 * Lists the countries available in the config, each row showing a checkbox, a flag and a name,
 * with one index marked as selected. The starting selection is the first country whose code
 * matches the given code, or index 0 if none matches. getView keeps a weak reference to each row
 * it builds, keyed by position, so updateSelection can re-check the boxes of visible rows directly
 * instead of rebuilding the list.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.ShippingCountryHelper;
import cdiscount.mobile.models.Country;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class SelectShippingCountryAdapter extends BaseAdapter {

    private static final String TAG = SelectShippingCountryAdapter.class.getSimpleName();

    private Activity context;
    private List<Country> countries;
    private int layoutResId;
    private int selectedIndex;
    /**
     * Weak references keep the map from holding detached views alive; entries are only added or
     * overwritten and are never removed.
     */
    private HashMap<Integer, WeakReference<View>> views;

    public SelectShippingCountryAdapter(Activity context, int layoutResId, String selectedCountryCode) {
        this.selectedIndex = 0;
        this.context = context;
        this.layoutResId = layoutResId;
        this.countries = ConfigHelper.getCdiscountConfig().getAvailableCountries();
        this.views = new HashMap<>();
        // Stops at the first match; a null or unmatched code leaves the selection at 0.
        for (int i = 0; i < countries.size(); i++) {
            Country c = countries.get(i);
            if (c.getCode().equals(selectedCountryCode)) {
                this.selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A holder is made once per inflated view and stored in its tag; recycled views read it
        // back from there.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(layoutResId, parent, false);
            vh = new ViewHolder();
            vh.mLlContainer = (LinearLayout) convertView.findViewById(R.id.listitem_selectable_country_ll_container);
            vh.mCbSelect = (CheckBox) convertView.findViewById(R.id.listitem_selectable_country_cb_select);
            vh.mIvCountryFlag = (ImageView) convertView.findViewById(R.id.listitem_selectable_country_iv_country_flag);
            vh.mTvCountryName = (TextView) convertView.findViewById(R.id.listitem_selectable_country_tv_country_name);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Country country = countries.get(position);
        vh.mCbSelect.setChecked(position == selectedIndex);

        int flagResId = ShippingCountryHelper.getFlagForCountryCode(country.getCode());
        vh.mIvCountryFlag.setImageResource(flagResId);

        vh.mTvCountryName.setText(country.getName());

        // Overwrites any earlier entry for this position with the view now showing it.
        views.put(position, new WeakReference<>(convertView));
        return convertView;
    }

    /**
     * Both bounds are inclusive. For example, with position 3 and a visible range of 2 to 5, rows
     * 2 through 5 are updated and only row 3 is checked; other rows pick up selectedIndex the next
     * time getView runs.
     */
    public void updateSelection(int position, int firstVisibleItem, int lastVisibleItem) {
        // Update selected position
        this.selectedIndex = position;
        // Propagate change to weak referenced views (visible)
        for (Integer key : views.keySet()) {
            if (key >= firstVisibleItem && key <= lastVisibleItem) {
                WeakReference<View> view = views.get(key);
                // Skips entries whose view has already been collected.
                if (view != null && view.get() != null) {
                    ViewHolder vh = (ViewHolder) view.get().getTag();
                    vh.mCbSelect.setChecked(key.equals(position));
                }
            }
        }
    }

    static class ViewHolder {
        LinearLayout mLlContainer;
        CheckBox mCbSelect;
        ImageView mIvCountryFlag;
        TextView mTvCountryName;
    }
}
