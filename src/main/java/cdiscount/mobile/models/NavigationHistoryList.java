package cdiscount.mobile.models;

import cdiscount.mobile.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of product ids of the navigation history saved in the preferences.
 * The method getNavigationHistoryList returns a NavigationHistoryList read from the preferences.
 */
public class NavigationHistoryList extends ArrayList<String> {

    public static final String CACHE_PREFIX = "History";

    private static final int MAX_NAVIGATION_HISTORY = 16;

    public NavigationHistoryList() {
        super();
    }

    /**
     * Returns the navigation history list saved into the preferences.
     * usage : NavigationHistoryList myVar = NavigationHistoryList.getNavigationHistoryList();
     */
    public static NavigationHistoryList getNavigationHistoryList() {
        return PreferenceHelper.getNavigationHistoryList();
    }

    /**
     * Moves fpId to the front and keeps at most 16 entries. If fpId was already present the size
     * is unchanged and nothing is evicted. Otherwise a 17th entry at index 16 is removed and
     * returned. Returns null when nothing was evicted. Each call saves to preferences.
     */
    public String addProduct(String fpId) {
        String removedFPId = null;
        boolean removedDoublon = remove(fpId);

        super.add(0, fpId);
        if (!removedDoublon && this.size() > MAX_NAVIGATION_HISTORY) {
            removedFPId = this.remove(MAX_NAVIGATION_HISTORY);
        }

        saveToPreferences();
        return removedFPId;
    }

    public void removeProducts(List<String> toRemove) {
        removeAll(toRemove);
        saveToPreferences();
    }

    public void removeAllProducts() {
        this.clear();
        saveToPreferences();
    }

    public void saveToPreferences() {
        PreferenceHelper.setNavigationHistoryList(this);
    }
}
