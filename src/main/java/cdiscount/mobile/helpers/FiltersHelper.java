/*
 * Holds the filter selection as a process-wide singleton: a set of selected category paths and a
 * sort order that starts at Sales. updatePath toggles a path in or out, and updateWithSinglePath
 * also deselects the other paths of the first category group containing the new path. The check,
 * count, clear and summary methods look only at categories of the groups passed in. reset drops
 * the singleton, so the next getInstance builds an empty selection; references obtained earlier
 * still see the old state.
 */
package cdiscount.mobile.helpers;

import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.Shared.Category;
import cdiscount.mobile.models.Shared.CategoryGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FiltersHelper {

    /**
     * Created lazily by getInstance and set back to null by reset.
     */
    private static FiltersHelper instance;

    private Set<String> paths;
    private FilterOrderBy orderBy;

    public static FiltersHelper getInstance() {

        if( instance == null ) {

            instance = new FiltersHelper();
            instance.paths = new HashSet<>();
            instance.orderBy = FilterOrderBy.Sales;
        }

        return instance;
    }

    /**
     * Returns the live set, so changes made by callers alter the selection directly.
     */
    public Set<String> getPaths() {

        return paths;
    }

    public FilterOrderBy getOrderBy() {

        return orderBy;
    }

    public void setOrderBy( FilterOrderBy orderBy ) {

        this.orderBy = orderBy;
    }

    public void reset() {

        // Only clears the static reference; this object's paths and order are left unchanged.
        instance = null;
    }

    public boolean isPathSelected( String path ) {

        return paths.contains( path );
    }

    public void updatePath( String path ) {

        // Set.add returns false when the path is already there, so the same call selects a new
        // path and deselects a selected one.
        if( !paths.add( path ) ) {

            paths.remove( path );
        }
    }

    /**
     * Example: a group holds A, B and C with A selected; calling with B adds B, then removes A and
     * C, leaving only B. Calling again with B removes it. If no group contains the path, it is
     * only added.
     */
    public void updateWithSinglePath( String path, List<CategoryGroup> categoryGroups) {

        if( !paths.add( path ) ) {

            paths.remove( path );
        }
        else {

            CategoryGroup targetCategoryGroup = getCategoryGroupByPath(path, categoryGroups);
            if( targetCategoryGroup != null ) {

                for (Category category : targetCategoryGroup.getCategoryList()) {

                    if (!path.equals(category.getPath())) {

                        paths.remove(category.getPath());
                    }
                }
            }
        }
    }


    private boolean isPathInCategoryGroup( String path, CategoryGroup currentCategoryGroup ) {

        for( Category category : currentCategoryGroup.getCategoryList() ) {

            if( path.equals( category.getPath() ) ) {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first group in list order that contains the path, or null.
     */
    private CategoryGroup getCategoryGroupByPath( String path, List<CategoryGroup> categoryGroups ) {

        for( CategoryGroup category : categoryGroups ) {

            if( isPathInCategoryGroup( path, category ) ) {

                return category;
            }
        }

        return null;
    }

    private boolean hasSelectedPath( CategoryGroup categoryGroup ) {

        if( categoryGroup != null ) {

            for( Category category : categoryGroup.getCategoryList() ) {

                if( paths.contains( category.getPath() ) ) {

                    return true;
                }
            }
        }

        return false;
    }



    /**
     * A null list counts as no selection, and null groups inside it are skipped by the private
     * overload.
     */
    public boolean hasSelectedPath( List<CategoryGroup> categoryGroups ) {

        if( categoryGroups != null ) {

            for( CategoryGroup categoryGroup : categoryGroups) {

                if( hasSelectedPath( categoryGroup ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    private int countSelectedPaths( CategoryGroup categoryGroup ) {

        if( categoryGroup == null ) {

            return 0;
        }

        int nbSelectedPaths = 0;
        for( Category category : categoryGroup.getCategoryList() ) {

            if( paths.contains( category.getPath() ) ) {

                ++nbSelectedPaths;
            }
        }

        return nbSelectedPaths;
    }

    /**
     * Counts per group, so a selected path listed in two groups is counted twice.
     */
    public int countSelectedPaths( List<CategoryGroup> categoryGroups ) {

        if( categoryGroups == null ) {

            return 0;
        }

        int nbSelectedPaths = 0;
        for( CategoryGroup categoryGroup : categoryGroups) {

            nbSelectedPaths += countSelectedPaths( categoryGroup );
        }

        return nbSelectedPaths;
    }

    private void clearPaths( CategoryGroup categoryGroup )
    {
        for( Category category : categoryGroup.getCategoryList() ) {

            paths.remove( category.getPath() );
        }
    }

    /**
     * Needs a non-null list whose groups are all non-null, unlike the counting and checking
     * methods.
     */
    public void clearPaths( List<CategoryGroup> categoryGroups ) {

        for( CategoryGroup categoryGroup : categoryGroups) {

            clearPaths( categoryGroup );
        }
    }

    /**
     * Joins the display names of selected categories in list order with ", " and trims the
     * trailing separator. Example: X and Z selected gives "X, Z"; none selected gives an empty
     * string.
     */
    public String getCategorySummary( CategoryGroup categoryGroup ) {

        StringBuilder sb = new StringBuilder();
        sb.append("");
        for( Category c : categoryGroup.getCategoryList()) {
            if(paths.contains(c.getPath())) {
                sb.append(c.getDisplayName());
                sb.append(", ");
            }
        }

        if( sb.length() >= 2 ) {
            sb.delete(sb.length() - 2, sb.length());
        }

        return sb.toString();
    }
}
