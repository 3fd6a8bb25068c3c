/*
 * Shows search suggestions in the search box, at most five at a time, over a list the caller
 * passes in and keeps sharing. The add, addAll and clear overrides change that list directly, and
 * getView labels each row and wires its add button to one shared click listener, which finds the
 * row through the button's tag.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response.Suggestion;

import java.util.Collection;
import java.util.List;

/**
 * Adapter for autosuggest in searchbox
 */
public class AutoSuggestAdapter extends ArrayAdapter<Suggestion> {

	/**
	 * The same list the caller passed in, not a copy, so changes made on either side show up here.
	 */
	private List<Suggestion> mObjects;

	private View.OnClickListener mListener;
		
	private static final int NB_MAX_ITEM_SUGGESTED = 5;

	public AutoSuggestAdapter(Context context, List<Suggestion> objects, View.OnClickListener clickEventListener) {
		super(context, 0, objects);
		mObjects = objects;
		mListener = clickEventListener;
	}

	@Override
	public int getCount() {
		// Caps the count at the maximum: 8 suggestions show as 5 rows, 3 show as 3.
		return mObjects.size() <= NB_MAX_ITEM_SUGGESTED ? mObjects.size() : NB_MAX_ITEM_SUGGESTED ;
	}

	@Override
	public Suggestion getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public void clear() {
		// Changes the list without notifying observers, so callers must call notifyDataSetChanged
		// for the view to refresh.
		mObjects.clear();
	}

	@Override
	public void add(Suggestion object) {
		mObjects.add(object);
	}

	@Override
	public void addAll(Collection<? extends Suggestion> collection) {
		mObjects.addAll(collection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.listitem_search_suggestion, null);
		}

		TextView tvLabel = (TextView) convertView.findViewById(R.id.listitem_suggestion_tv_label);
		ImageButton ibAdd = (ImageButton) convertView.findViewById(R.id.listitem_suggestion_ib_add);	
		// The position tag is how the shared listener learns which suggestion's button was
		// pressed.
		ibAdd.setTag(position);
		ibAdd.setOnClickListener(mListener);

		// reset for recycling
		if(mObjects!=null && position < mObjects.size()){
			// Suggestions with a category read as "value : category", others as just the value.
			if(getItem(position).getCategoryName() == null)
				tvLabel.setText(getItem(position).getValue());
			else
				tvLabel.setText(getItem(position).getValue() + " : " + getItem(position).getCategoryName());
		}
		return convertView;
	}

}
