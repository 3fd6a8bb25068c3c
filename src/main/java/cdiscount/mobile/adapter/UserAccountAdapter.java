/*
 * Fills the user account menu with the connected or not-connected item list, chosen once in the
 * constructor. The instance getView checks the position and hands off to the static getView, so
 * callers that hold a menu item can build the same row without an adapter. The static method
 * inflates the catalog category row, gives it a pressed-state blue background and a blue icon
 * background, and caches the text view in a ViewHolder tag. One static colour value is shared by
 * every instance.
 */
package cdiscount.mobile.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.UserAccountSubMenuItems;

import java.util.ArrayList;

/**
 * 
 * Adapter containing the user account menu items, depending on whether the user is connected
 * 
 */
public class UserAccountAdapter extends BaseAdapter {
    
    private ArrayList<UserAccountSubMenuItems> array;
    /**
     * -1 marks the colour as not yet resolved; it is static, so the first getView call in the
     * process fixes it for all adapters.
     */
    private static int colorBlue = -1;

    /**
     * Constructor
     * 
     * @param isConnected whether the user is connected
     */
    public UserAccountAdapter(boolean isConnected) {
        if (isConnected) {
            array = UserAccountSubMenuItems.getConnectedMenuItems();
        } else {
            array = UserAccountSubMenuItems.getNotConnectedMenuItems();
        }
    }
    
    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public UserAccountSubMenuItems getItem(int position) {
        // A position outside 0..count-1 yields null instead of an exception.
        return (position >= 0 && position < getCount()) ? array.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the menu item's own index, not its position.
        return getItem(position).getIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserAccountSubMenuItems selectedItem = getItem(position);
        // A null item from an out-of-range position is drawn as an empty placeholder view.
        return selectedItem == null ? new View(parent.getContext()) : getView(convertView, parent, selectedItem);
    }

    /**
     * Inflate a view with a {@link UserAccountSubMenuItems} data.
     * 
     * @param convertView an optional old version of view
     * @param parent parent where new view will be added
     * @param selectedItem items holding the data
     * @return a new view filled with an item
     */
    public static View getView(View convertView, ViewGroup parent, UserAccountSubMenuItems selectedItem) {
      // The colour is read from the first parent's resources and reused from then on, whatever
      // context later calls pass.
      if (colorBlue == -1) {
        colorBlue = parent.getContext().getResources().getColor(R.color.account_blue_bg_arrow);
      }

      ViewHolder vh;
      if (convertView == null) {
          // attachToRoot is false so the parent's layout params apply, and the list view attaches
          // the row itself.
          convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_catalog_category, parent, false);
          if (convertView == null) {
              return new View(parent.getContext());
          }
          // Only the pressed state gets a drawable, so a row is blue only while pressed and has no
          // background otherwise.
          StateListDrawable states = new StateListDrawable();
          states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(colorBlue));
          // setBackground exists from API 16 (Jelly Bean); earlier versions must use
          // setBackgroundDrawable.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              convertView.setBackground(states);
          } else {
              convertView.setBackgroundDrawable(states);
          }
          vh = new ViewHolder();
          vh.tv = (TextView) convertView.findViewById(android.R.id.text1);
          ImageView iv = (ImageView) convertView.findViewById(android.R.id.icon);
          iv.setBackgroundColor(colorBlue);
          convertView.setTag(vh);
      } else {
          vh = (ViewHolder) convertView.getTag();
      }

      vh.tv.setText(selectedItem.getLabelResId());
      // Padding and compound drawables are cleared on each bind so the label always shows text
      // only.
      vh.tv.setCompoundDrawablePadding(0);
      vh.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      return convertView;
    }

   private static class ViewHolder {
     public TextView tv;
   }
}
