/*
 * Message that carries an `EventFilterAction` plus, depending on which constructor is used, a
 * filter group ID, a list of category groups, a selected category group or an updated path. Every
 * constructor chains down to the one-argument form. Any field not passed to the chosen constructor
 * stays null, and there are no setters, so the values are fixed after creation.
 */
package cdiscount.mobile.busevents;

import cdiscount.mobile.models.Shared.CategoryGroup;

import java.util.List;

public class EventFilter {
    // Member variables
    private EventFilterAction action;
    private List<CategoryGroup> categoryGroups;
    private CategoryGroup selectedCategoryGroup;
    private String updatedPath;
    private String filterGroupId;

    public EventFilter(EventFilterAction action) {
        this.action = action;
    }

    /**
     * Used alone or chained from the three-argument constructors, so `filterGroupId` is set for
     * those three forms but null for the list form.
     */
    public EventFilter(EventFilterAction action, String filterGroupId) {
        this(action);
        this.filterGroupId = filterGroupId;
    }

    /**
     * Calling a two-argument constructor with a bare null second argument is ambiguous between
     * this form and the String form, so it needs a cast to compile.
     */
    public EventFilter(EventFilterAction action, List<CategoryGroup> categoryGroups) {
        this(action);
        this.categoryGroups = categoryGroups;
    }

    public EventFilter(EventFilterAction action, String filterGroupId, CategoryGroup selectedCategoryGroup) {
        this(action, filterGroupId);
        this.selectedCategoryGroup = selectedCategoryGroup;
    }

    /**
     * This form and the `CategoryGroup` form differ only in the third parameter type, so a bare
     * null third argument needs a cast to pick one.
     */
    public EventFilter(EventFilterAction action, String filterGroupId, String updatedPath) {
        this(action, filterGroupId);
        this.updatedPath = updatedPath;
    }

    public EventFilterAction getAction() {
        return action;
    }

    public List<CategoryGroup> getCategoryGroups() {
        return categoryGroups;
    }

    public CategoryGroup getSelectedCategoryGroup() {
        return selectedCategoryGroup;
    }

    public String getUpdatedPath() {
        return updatedPath;
    }

    public String getFilterGroupId() {
        return filterGroupId;
    }

    public enum EventFilterAction {
        refreshFilterButtons,
        refreshFilters,
        updateCategoryGroups,
        displaySubCategories,
        backSubCategories,
        updatedPath
    }
}
