/*
 * Shows a spinner whose labels are the keys of a string-keyed map and whose items are the mapped
 * values. The constructor copies the map into a LinkedHashMap and its keys into a list, both in
 * the caller's iteration order. Position i then means the i-th key for getItem and for the row
 * text alike. objectClass is only stored and exposed to callers.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StringSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter
{
    private LinkedHashMap<String, Object> stringObjectMap;
    private List<String> keyList;
    private Context activity;
    /**
     * A value of -1 means no custom layout; the shown constructor overwrites it with the given
     * resource id.
     */
    private int customTextViewResourceId = -1;
    private Class objectClass;

    public StringSpinnerAdapter(Context activity, int textViewResourceId, Map<String, Object> stringObjectMap, Class objectClass)
    {
        super(activity, textViewResourceId);
        customTextViewResourceId = textViewResourceId;
        this.activity = activity;
        this.stringObjectMap = new LinkedHashMap<>();
        this.stringObjectMap.putAll(stringObjectMap);
        this.keyList = new ArrayList<>();
        // keyList gives getItem index access by position; keys come from a map, so none repeat.
        this.keyList.addAll(stringObjectMap.keySet());
        this.objectClass = objectClass;
    }

    @Override
    public int getCount()
    {
        return stringObjectMap.size();
    }

    @Override
    public Object getItem(int i)
    {
        return stringObjectMap.get(keyList.get(i));
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getView(position, convertView, R.layout.spinner_simple_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The constructor's layout is used for the closed spinner view unless it is -1, in which
        // case the default dropdown item layout is used.
        return getView(position, convertView, customTextViewResourceId != -1 ? customTextViewResourceId : R.layout.spinner_simple_dropdown_item);
    }

    private View getView(int position, View convertView, int layout)
    {
        View spinView;
        if (convertView == null)
        {
            // The context must be a CDiscountBaseActivity, because inflation casts it to one to
            // get its layout inflater.
            spinView = ((CDiscountBaseActivity) activity).getLayoutInflater().inflate(layout, null);
        } else
        {
            spinView = convertView;
        }

        TextView tvField = ((TextView) spinView.findViewById(R.id.field));
        // The label comes from the copied map's key set turned into an array, which has the same
        // order as keyList, so the text matches getItem(position).
        String key = (String) stringObjectMap.keySet().toArray()[position];

        tvField.setText(key);

        return spinView;
    }

    public Class getObjectClass()
    {
        return objectClass;
    }

    public void setObjectClass(Class objectClass)
    {
        this.objectClass = objectClass;
    }
}
