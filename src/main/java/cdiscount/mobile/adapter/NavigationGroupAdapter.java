/*
 * Backs a category list of NavigationGroup rows, each showing the group's name beside an icon. The
 * icon's color and arrow come from the application's color-and-arrow map, looked up by the store
 * node's id. Because that key comes from storeNode rather than from the row, every row in one
 * adapter is painted alike. The map's -1 entry is used when the store's id has no entry. getView
 * builds a fresh pressed-state background for each row, using the square color on tablets and the
 * main color otherwise.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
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
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;

import java.util.List;

/**
 * Adapter for categories listview
 *
 */
public class NavigationGroupAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports no rows and getView is never reached.
     */
    private List<NavigationGroup> navigationGroups;

    private Context context;

    /**
     * Must be non-null and carry an item, since getView reads its node id for every row.
     */
    private NavigationNode storeNode;

    /**
     * Holds the title and icon views found in the row, so recycled rows skip findViewById.
     */
    private class ViewHolder{
        TextView tvTitle;
        ImageView imageView;
    }

    public NavigationGroupAdapter(Context context, List<NavigationGroup> list, NavigationNode storeNode) {

        // Log when the given list is null.
        if (list == null)
            Log.e(NavigationGroupAdapter.class.getSimpleName(), "the list given to NavigationGroupAdapter is null !");

        navigationGroups = list;
        this.context = context;
        this.storeNode = storeNode;
    }

    @Override
    public int getCount() {
        return navigationGroups == null ? 0 : navigationGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return navigationGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        NavigationGroup group = (NavigationGroup) getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.listitem_catalog_category, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(android.R.id.text1);

            viewHolder.imageView = (ImageView) convertView.findViewById(android.R.id.icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // get color and arrow based on node ID, regarding constants from Cdiscount App Context

        NavigationNodeColor nodeColorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(storeNode.get_item().get_nodeid());

        // fall back to the default entry
        if (nodeColorAndArrow == null){
            // Key -1 is the default entry. The map must contain it, because the result is
            // dereferenced right after without a check.
            nodeColorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
        }

        viewHolder.imageView.setBackgroundColor(nodeColorAndArrow.getmSquareColor());

        viewHolder.imageView.setImageDrawable(nodeColorAndArrow.getmArrow());

        // Only the pressed state gets a drawable, so in every other state the row shows no
        // background color.
        StateListDrawable states = new StateListDrawable();

        if (UIUtils.isTablet(context)) {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(nodeColorAndArrow.getmSquareColor()));
        } else {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(nodeColorAndArrow.getmMainColor()));
        }

        // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            convertView.setBackground(states);
        } else {
            convertView.setBackgroundDrawable(states);
        }

        viewHolder.tvTitle.setText(CDiscountUtils.getStringCleanedPipes(group.get_name()));

        return convertView;
    }
}
