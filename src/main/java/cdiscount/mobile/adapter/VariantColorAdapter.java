/*
 * Spinner adapter that lists colour names, which are the keys of a map from colour to its sizes.
 * The closed view and the drop-down view both come from one private getView, which inflates the
 * simple spinner layout or reuses convertView and writes the entry key into the field text. Items
 * are Map.Entry objects picked by index from the entry set, so display order follows the map's own
 * iteration order.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;

import java.util.List;
import java.util.Map;

class VariantColorAdapter extends ArrayAdapter implements SpinnerAdapter {
	
	private Activity activity;
	private Map<String,List<String>> mapColorSize;
	
	public VariantColorAdapter(Activity activity, int textViewResourceId, Map<String,List<String>> mapColorSize) {
		// No objects are passed to ArrayAdapter; the overrides below take count and items from the
		// map instead.
		super(activity, textViewResourceId);
		this.activity = activity;
		this.mapColorSize = mapColorSize;
	}
	
	public int getCount() {
		return mapColorSize.size();
	}
	
	public Object getItem(int position){
		// Each call builds a fresh array of all entries, so lookup costs time linear in the map
		// size, and a position only holds while the map is unchanged.
		return mapColorSize.entrySet().toArray()[position];
	}
	
	public long getItemId(int position){
		return 0;
	}
	
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		return getView(position, convertView);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	    return getView(position, convertView);
	}
	
	private View getView(int position, View convertView) {

	    View spinView;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            spinView = inflater.inflate(R.layout.spinner_simple_layout, null);
        } else {
            spinView = convertView;
        }
		
		TextView tvField = (TextView) spinView.findViewById(R.id.field);
		// The cast is unchecked because entrySet().toArray() returns Object[].
		@SuppressWarnings("unchecked")
		Map.Entry<String, List<String>> entry = (Map.Entry<String, List<String>>) getItem(position);
		tvField.setText(entry.getKey());
		
	    return spinView;
	}

}
