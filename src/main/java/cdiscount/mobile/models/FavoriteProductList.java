package cdiscount.mobile.models;

import cdiscount.mobile.helpers.PreferenceHelper;

import java.util.ArrayList;

/**
 * The list of favorite product ids saved in the preferences.
 * The method getFavoriteProductList returns a FavoriteProductList read from the preferences.
 */
public class FavoriteProductList extends ArrayList<String> {

    public FavoriteProductList() {
        super();
    }

    /**
     * Returns the favorite product list saved into the preferences.
     * usage : FavoriteProductList myVar = FavoriteProductList.getFavoriteProductList();
     */
    public static FavoriteProductList getFavoriteProductList() {
        return PreferenceHelper.getFavoriteProductList();
    }

    /**
     * To update the preference each time we remove an item from this array, we override the method remove
     */
    @Override
    public String remove(int index) {
        String item = super.remove(index);
        saveToPreferences();
        return item;
    }

    @Override
    public boolean remove(Object item) {
        boolean result = super.remove(item);
        saveToPreferences();
        return result;
    }

    public void saveToPreferences() {
        PreferenceHelper.setFavoriteProductList(this);
    }
}
