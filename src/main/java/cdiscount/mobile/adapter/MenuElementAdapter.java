/*
 * Supplies the navigation drawer rows from MenuElement.getMenuElementsForDrawer. The selected
 * position is highlighted with the active icon, bold text and the element's color. setItemChecked
 * stores the selection and redraws through notifyDataSetChanged. The country element shows the
 * user's shipping country name and flag, taken from PreferenceHelper and ShippingCountryHelper,
 * instead of its string.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShippingCountryHelper;
import cdiscount.mobile.models.MenuElement;

public class MenuElementAdapter extends BaseAdapter {

    private Context mContext;
    private MenuElement[] elements;
    /**
     * Defaults to 0, so the first row is drawn as selected until setItemChecked is called with
     * true.
     */
    private int mCurrentSelectedPosition;

    public MenuElementAdapter( Context context) {
        this.mContext = context;
        this.elements = MenuElement.getMenuElementsForDrawer();
    }

    @Override
    public int getCount() {
        return elements.length;
    }

    @Override
    public Object getItem(int position) {
        return elements[position];
    }

    /**
     * Uses the element's own index as the ID, not the row position.
     */
    @Override
    public long getItemId(int position) {
        return ((MenuElement) getItem(position)).getIndex();
    }

    public void setItemChecked(int pPosition, boolean pValue) {
        // Passing false is ignored; a selection is replaced only by checking another position.
        if (pValue) {
            mCurrentSelectedPosition = pPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {

            convertView = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.listitem_menu, null);

            vh = new ViewHolder();
            vh.textView = (TextView)convertView.findViewById(R.id.textView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MenuElement menuElement = (MenuElement) getItem(position);
        vh.textView.setText(menuElement.getStringResId());
        if(mCurrentSelectedPosition == position){
            vh.textView.setCompoundDrawablesWithIntrinsicBounds(menuElement.getIconActiveResId(), 0, 0, 0);
            vh.textView.setTypeface(vh.textView.getTypeface(), Typeface.BOLD);
            vh.textView.setTextColor(mContext.getResources().getColor(menuElement.getColorResId()));
        }else{
            vh.textView.setCompoundDrawablesWithIntrinsicBounds(menuElement.getIconResId(), 0, 0, 0);
            // Typeface.create with NORMAL builds a non-bold face; setTypeface(face, NORMAL) would
            // keep a face that is already bold.
            vh.textView.setTypeface(Typeface.create(vh.textView.getTypeface(), Typeface.NORMAL));
            vh.textView.setTextColor(mContext.getResources().getColor(R.color.cdiscount_dark_blue));
        }

        // Runs after the styling above, so the country row keeps any selection color and bold
        // while its text and icon are replaced; a null country name becomes an empty string.
        if(menuElement.getIndex() == MenuElement.Country.getIndex()) {
            String countryCode = PreferenceHelper.getUserShippingCountryCode();
            String countryName = ShippingCountryHelper.getCountryNameForCountryCode(countryCode);
            int resFlag = ShippingCountryHelper.getFlagForCountryCode(countryCode);
            if (countryName == null) countryName = "";
            vh.textView.setText(countryName);
            vh.textView.setCompoundDrawablesWithIntrinsicBounds(resFlag, 0, 0, 0);
        }


        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }
}
