package cdiscount.mobile.models;

import cdiscount.mobile.helpers.PreferenceHelper;

import java.util.ArrayList;

/**
 * Recent searches, newest first.
 */
public class SearchHistoryList extends ArrayList<String> {
    private static final int MAX_SEARCH_HISTORY = 5;

    /**
     * Retrieve the Search History list in the shared preferences.
     *
     * @return <code>SearchHistoryList</code>
     */
    public static SearchHistoryList getSearchHistoryList() {
        return PreferenceHelper.getSearchHistoryList();
    }

    /**
     * Duplicates are ignored and are not moved to the front. The oldest entry is dropped beyond 5
     * entries. Always returns true.
     */
    @Override
    public boolean add(String object) {
        if (!contains(object)) {
            super.add(0, object);
        }
        if (size() > MAX_SEARCH_HISTORY) {
            remove(MAX_SEARCH_HISTORY);
        }
        return true;
    }

    /**
     * Save this <code>SearchHistoryList</code> in the shared preferences
     */
    public void saveToPreferences() {
        PreferenceHelper.setSearchHistoryList(this);
    }
}
