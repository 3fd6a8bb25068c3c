/*
 * Backs a list of NavigationNode rows. Each row is titled with its item's name and gets an icon
 * color, arrow and pressed background from the application's color-and-arrow map. When a store
 * node is given, its entry is looked up once in the constructor and used for every row. Otherwise,
 * or when that lookup finds nothing, each row looks up its own node id and falls back to the -1
 * entry. The list is never null: null input is replaced by an empty list in both the constructor
 * and setData. Titles are upper-cased unless setLowerCase(true) was called.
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
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationItem;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationNodeAdapter extends BaseAdapter {
    /**
     * Never null, so getCount and getItem need no null check.
     */
    private List<NavigationNode> navigationGroups;
    /**
     * The color resolved from the store node. It is null when there is no store node or its id is
     * absent from the map, which switches getView to a per-row lookup.
     */
    private NavigationNodeColor mNavigationNodeColor;

    private Context context;

    /**
     * When false, titles are upper-cased with the locale from CDiscountUtils.getLocale(); when
     * true, the name keeps its own case.
     */
    private boolean isLowerCase = false;

    private class ViewHolder{
        TextView tvTitle;
        ImageView imageView;
    }

    /**
     * Does not redraw on its own; call notifyDataSetChanged afterwards for visible rows to change.
     */
    public void setLowerCase(boolean isLowerCase) {
        this.isLowerCase = isLowerCase;
    }

    public NavigationNodeAdapter(Context context, List<NavigationNode> list, NavigationNode storeNode) {

        navigationGroups = list == null ? new ArrayList<NavigationNode>() : list;
        this.context = context;
        if(storeNode != null) {
            // A non-null storeNode must carry an item, since get_item() is dereferenced here.
            mNavigationNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(storeNode.get_item().get_nodeid());
        }
    }

    @Override
    public int getCount() {
        return navigationGroups.size();
    }

    @Override
    public NavigationNode getItem(int position) {
        return navigationGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect the rows
     * directly.
     */
    public List<NavigationNode> getNavigationGroups() {
        return navigationGroups;
    }

    /**
     * Does not notify observers; call notifyDataSetChanged after it for the list to redraw.
     */
    public void setData(List<NavigationNode> data) {
        this.navigationGroups = data == null ? new ArrayList<NavigationNode>() : data;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        NavigationNode group = getItem(position);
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
        NavigationNodeColor navigationNodeColor = mNavigationNodeColor;
        // Example: with no store color, a row whose node id is in the map gets that entry. A row
        // with a null item or an unmapped id gets the -1 entry, which must exist because it is
        // dereferenced below.
        if (navigationNodeColor==null) {
            NavigationItem item = group != null ? group.get_item() : null;
            if (item != null) {
                navigationNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(item.get_nodeid());
            }
            // fall back to the default entry
            if (navigationNodeColor == null) {
                navigationNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
            }
        }

        viewHolder.imageView.setBackgroundColor(navigationNodeColor.getmSquareColor());

        viewHolder.imageView.setImageDrawable(navigationNodeColor.getmArrow());

        StateListDrawable states = new StateListDrawable();

        if (UIUtils.isTablet(context)) {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(navigationNodeColor.getmSquareColor()));
        } else {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(navigationNodeColor.getmMainColor()));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            convertView.setBackground(states);
        } else {
            convertView.setBackgroundDrawable(states);
        }


        // A non-null node must have an item with a non-null name, since both are dereferenced.
        if (group !=null){
            if (isLowerCase) {
                viewHolder.tvTitle.setText(CDiscountUtils.getStringCleanedPipes(group.get_item().get_name()));
            }else {
                // Upper-casing uses the locale from CDiscountUtils.getLocale rather than the
                // device default, so case rules follow that locale.
                viewHolder.tvTitle.setText(CDiscountUtils.getStringCleanedPipes(group.get_item().get_name().toUpperCase(CDiscountUtils.getLocale())));
            }
        }

        return convertView;
    }
}
