/*
 * Feeds an expandable filter list where each group is a CategoryGroup and its children are that
 * group's categories, with one shared set of path strings marking which categories are selected.
 * Group headers list the display names of the selected children and switch arrow and background
 * with the expanded state. Child rows show a checkmark when the category path matches any selected
 * path ignoring case, plus a result count. Child lists are capped at four rows until a "see more"
 * row is tapped, which sets one adapter-wide flag and refreshes the list, so every group is
 * uncapped. Callers change the selection through the path methods and must refresh the list
 * themselves.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Shared.Category;
import cdiscount.mobile.models.Shared.CategoryGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This adapter manages the rendering of Filter List for products search
 */
public class CategoryGroupAdapter extends BaseExpandableListAdapter {

    private static final int MAX_ITEMS = 4;
    private ArrayList <CategoryGroup> mCategoryGroups;
    private Context mContext;
    /**
     * Selected category paths, compared case-insensitively with Category.getPath() in both group
     * and child views.
     */
    private Set <String> mPaths;
    /**
     * One flag for all groups: once it is true, no group is capped and no group shows a see-more
     * row.
     */
    private boolean isGroupSeeMoreClicked;

    /**
     * Default CTOR
     *
     * @param context  The Context
     * @param groups   The List of Category Groups
     * @param paths The Paths to highlight (activated)
     */
    public CategoryGroupAdapter(Context context, ArrayList <CategoryGroup> groups, Set <String> paths) {
        isGroupSeeMoreClicked = false;

        mCategoryGroups = groups;
        mContext = context;

        // A null argument leaves an empty set, so the path loops and addToPath need no null
        // checks; a given set is held as the same object, so later caller changes show here.
        if (paths != null) {
            mPaths = paths;
        } else if (mPaths == null) {
            mPaths = new HashSet <>();
        }
    }
    /**
     *
     *         * Mandatory Methods
     */

    @Override
    public int getGroupCount() {
        return mCategoryGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group of 7 categories returns 4 while the flag is false, and getChildView
        // turns the fourth row into the see-more row, so only positions 0 to 2 show categories;
        // after the click it returns 7. A group of 3 returns 3 and has no see-more row.
        int max = mCategoryGroups.get(groupPosition).getCategoryList().size();
        if (!isGroupSeeMoreClicked)
            max = Math.min(max, 4);
        // the last row becomes a "see more" row when there are more than 4 items
        return max;
    }

    /**
     * Uncapped size, used only to decide whether the last visible row must be the see-more row.
     */
    private int getRealChildrenCount(int groupPosition) {
        return mCategoryGroups.get(groupPosition).getCategoryList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCategoryGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList <Category> subCatList = mCategoryGroups.get(groupPosition).getCategoryList();
        return subCatList.get(childPosition);
    }

    /**
     * Every group and child id is 0, so ids cannot tell rows apart; hasStableIds reports false to
     * match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;

        // Inflates the header layout once per new view and caches its three views in a tag holder
        // for recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_filter_header, null);

            holder = new ViewHolderGroup();

            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);

            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        CategoryGroup catGroup = (CategoryGroup) getGroup(groupPosition);

        if (catGroup != null && catGroup.getGroupDisplayName() != null) {
            holder.textView.setText(catGroup.getGroupDisplayName());
        }

        // Builds the header summary: for each category in group order, each selected path equal to
        // its path ignoring case appends its display name, comma-separated. Example: paths {"a/b"}
        // with categories (path "A/B", name "Shoes") and (path "a/c", name "Bags") give "Shoes".
        StringBuilder sb = new StringBuilder();

        for (Category cat : catGroup.getCategoryList()) {
            for (String str : mPaths) {
                if (str.equalsIgnoreCase(cat.getPath())) {

                    if (sb.length() > 0) {
                        sb.append(", ");
                    }

                    sb.append(cat.getDisplayName());

                }
            }
        }

        holder.textView2.setText(sb.toString());

        // Both branches set background and icon because header views are recycled between expanded
        // and collapsed groups.
        if (isExpanded) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.filter_header_light_blue));
            holder.ivIcon.setImageResource(R.drawable.arrow_bottom);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            holder.ivIcon.setImageResource(R.drawable.arrow_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only the last visible row of a capped group holding more than four categories becomes
        // the see-more row; it is inflated fresh on each bind and returned without a holder tag.
        if (isLastChild && !isGroupSeeMoreClicked && getRealChildrenCount(groupPosition) > 4) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_filter_see_more, null);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uncapping then notifying makes getChildrenCount return the full sizes of all
                    // groups on the next layout.
                    setGroupSeeMoreClicked(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        ViewHolderChild holder;
        // A recycled view is reused only when it carries a holder tag; the see-more row has none,
        // so it is replaced by a freshly inflated normal row instead of being cast.
        if (convertView != null && (convertView == null || convertView.getTag() != null)) {
            holder = (ViewHolderChild) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_filter, null);

            holder = new ViewHolderChild();

            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checkedTextView);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        }

        Category cat = (Category) getChild(groupPosition, childPosition);
        holder.checkedTextView.setText(cat.getDisplayName());

        boolean isRemove = false;
        String catPath = cat.getPath();

        // The row is checked when any selected path equals this category's path ignoring case; the
        // loop stops at the first match.
        for (String str : mPaths) {
            if (str.equalsIgnoreCase(catPath)) {
                isRemove = true;
                break;
            }
        }
        holder.checkedTextView.setChecked(isRemove);

        holder.textView.setText(String.valueOf(cat.getResultCount()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the live set rather than a copy, so edits through it change what is rendered.
     */
    public Set <String> getPaths() {
        return mPaths;
    }

    public void setPaths(Set <String> paths) {
        this.mPaths = paths;
    }

    /**
     * These edit the shared set directly with exact, case-sensitive matching and do not refresh
     * the list, so the caller must notify afterwards; removeFromPath returns whether the path was
     * present.
     */
    public void addToPath(String str) {
        mPaths.add(str);
    }

    public boolean removeFromPath(String str) {
        return mPaths.remove(str);
    }

    public ArrayList <CategoryGroup> getCategoryGroups() {
        return mCategoryGroups;
    }

    /**
     * Replacing the groups neither resets the see-more flag nor notifies the list.
     */
    public void setCategoryGroups(ArrayList <CategoryGroup> mCategoryGroups) {
        this.mCategoryGroups = mCategoryGroups;
    }

    public boolean isGroupSeeMoreClicked() {
        return isGroupSeeMoreClicked;
    }

    public void setGroupSeeMoreClicked(boolean isGroupSeeMoreClicked) {
        this.isGroupSeeMoreClicked = isGroupSeeMoreClicked;
    }

    /**
     *
     *         * Subclasses
     */

    private class ViewHolderGroup {
        TextView textView;
        TextView textView2;

        ImageView ivIcon;

    }

    public class ViewHolderChild {
        public CheckedTextView checkedTextView;
        public TextView textView;
    }
}
