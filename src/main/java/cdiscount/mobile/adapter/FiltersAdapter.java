/*
 * Shows the category filters for one group ID. With several groups, each group is a row; with one
 * group, that group's categories are the rows. getItem decides per position whether a row is a
 * CategoryGroup, shown with a summary and a more button, or a single Category, shown with a count
 * and a checkbox. Selection state lives in the FiltersHelper singleton. updateSelection posts an
 * EventFilter on the application event bus for a group. For a category, it updates the selected
 * paths and redraws.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.helpers.FiltersHelper;
import cdiscount.mobile.models.Shared.Category;
import cdiscount.mobile.models.Shared.CategoryGroup;

import java.util.List;
import java.util.Set;

public class FiltersAdapter extends BaseAdapter {

    private final static String TAG = FiltersAdapter.class.getSimpleName();

    private Context context;

    private boolean isSingleSelectionMode; //single selection mode means : selecting a category deselects the other selected ones

    private List<CategoryGroup> categories;

    /**
     * Used only as the identifier carried by the EventFilter that updateSelection posts for a
     * group.
     */
    private String groupId;

    public FiltersAdapter(Context context, String groupId, List<CategoryGroup> categoriesList, boolean isSingleSelectionMode){

        this.groupId = groupId;
        this.context = context;
        this.categories = categoriesList;
        this.isSingleSelectionMode = isSingleSelectionMode;

    }

    /**
     * With more than one group each group is a row; with exactly one group its categories are the
     * rows. The list must hold at least one group, since the else branch reads index 0.
     */
    @Override
    public int getCount() {

        int count = 0;
        if(categories.size() > 1){
            count =  categories.size();
        }else{
            count = categories.get(0).getCategoryList().size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {

        Object item = null;
        // A group with several categories stays a group row, but a one-category group is shown
        // directly as that category. Example: groups A (3 categories) and B (1 category) give two
        // rows, A and B's only category.
        if(categories.size() > 1 && categories.get(position).getCategoryList().size() > 1){
            item = categories.get(position);
        }else if(categories.size() > 1){
            item = categories.get(position).getCategoryList().get(0);
        }else{
            item = categories.get(0).getCategoryList().get(position);
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the shared selection from FiltersHelper rather than from this adapter's categories.
     */
    public Set<String> getPaths(){

        return FiltersHelper.getInstance().getPaths();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Every row uses the tablet filter layout; the two init methods switch which of its
            // views are visible.
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.listitem_tablet_filter_order_by, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object item = getItem(position);

        if(item instanceof CategoryGroup){

            initCategoryGroupView(holder, (CategoryGroup) item);

        }else if(item instanceof Category){

            initCategoryView(holder, (Category) item);
        }

        return convertView;
    }

    private void initCategoryGroupView(ViewHolder holder, CategoryGroup categoryGroup){

        holder.mTvNumber.setVisibility(View.GONE);
        holder.mCbCheckbox.setVisibility(View.GONE);
        holder.mBtnMore.setVisibility(View.VISIBLE);

        //display the selected sub categories

        holder.mTvSelectedCategories.setText(FiltersHelper.getInstance().getCategorySummary(categoryGroup));
        holder.mTvName.setText(categoryGroup.getGroupDisplayName());
    }

    private void initCategoryView(ViewHolder holder, Category category){

        holder.mTvNumber.setVisibility(View.VISIBLE);
        holder.mCbCheckbox.setVisibility(View.VISIBLE);
        holder.mBtnMore.setVisibility(View.GONE);

        // Clears any summary left behind by a recycled group row.
        holder.mTvSelectedCategories.setText("");
        holder.mTvName.setText(category.getDisplayName());
        // Concatenation turns the count into text; passing the int alone would be read as a string
        // resource ID.
        holder.mTvNumber.setText(category.getResultCount() + "");

        //specify if the checkbox is selected or not
        holder.mCbCheckbox.setChecked(FiltersHelper.getInstance().isPathSelected(category.getPath()));
    }

    /**
     * Only category taps change the selection and redraw; group taps just post the event. In
     * single selection mode the whole categories list is handed to FiltersHelper along with the
     * path.
     */
    public void updateSelection(int position) {

        Object item = getItem(position);

        if(item instanceof CategoryGroup){

            CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.displaySubCategories, groupId, ((CategoryGroup) item)));

        }else if(item instanceof Category){

            if(isSingleSelectionMode){
                FiltersHelper.getInstance().updateWithSinglePath(((Category) item).getPath(), categories);
            }else{
                FiltersHelper.getInstance().updatePath(((Category) item).getPath());
            }

            this.notifyDataSetChanged();
        }
    }

    public String getSummary(){

        // A summary is produced only in the one-group layout; with several groups an empty string
        // is returned.
        return (categories.size() == 1) ? FiltersHelper.getInstance().getCategorySummary(categories.get(0)) : "";
    }

    public void resetFilters(){

        // Clears the paths for this adapter's groups in FiltersHelper, then redraws so the
        // checkboxes follow.
        FiltersHelper.getInstance().clearPaths(categories);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        @InjectView(R.id.listitem_tablet_filter_order_by_name)
        TextView mTvName;
        @InjectView(R.id.listitem_tablet_filter_order_by_number)
        TextView mTvNumber;
        @InjectView(R.id.listitem_tablet_filter_selected_categories)
        TextView mTvSelectedCategories;
        @InjectView(R.id.listitem_tablet_filter_order_by_checkbox)
        CheckBox mCbCheckbox;
        @InjectView(R.id.listitem_tablet_filter_order_by_more_button)
        View mBtnMore;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
