/*
 * Enumerates the app's menu entries with their label, icon and color resources, and maps between
 * drawer positions and entries. The drawer order is built once from a fixed sequence, leaving out
 * Ronds when the deals module is off, and is cached in a static array. getMenuElementByIndex and
 * getIndex both read through that cache, while Store and Basket are reached by their fixed indexes
 * 99 and 100.
 */
package cdiscount.mobile.models;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public enum MenuElement
{
    Home(0, R.string.menu_home, R.drawable.menu_home, R.drawable.menu_home_actif, R.color.cdiscount_orange),
    Bombs(1, R.string.menu_bombs, R.drawable.menu_bombes, R.drawable.menu_bombes_actif, R.color.menu_bombs),
    Ronds(2, R.string.menu_deals, R.drawable.menu_events, R.drawable.menu_events_actif, R.color.menu_deals),
    Account(3, R.string.menu_account, R.drawable.menu_account, R.drawable.menu_account_actif, R.color.menu_account),
    Favorites(4, R.string.menu_favorites, R.drawable.menu_favorites, R.drawable.menu_favorites_actif, R.color.menu_favorites),
    Notifications(5, R.string.menu_notifications, R.drawable.menu_notif, R.drawable.menu_notif_actif, R.color.menu_notifications),
    Share(6, R.string.menu_share, R.drawable.menu_share, R.drawable.menu_share_actif, R.color.menu_share),
    /**
     * Country is never placed in the drawer array, so getIndex returns its declared 7.
     */
    Country(7, R.string.menu_share, R.drawable.menu_share, R.drawable.menu_share, R.color.menu_share),
    /**
     * The three-argument constructor leaves stringResId and colorResId at 0.
     */
    Store(99, R.drawable.header_catalogue, R.drawable.header_catalogue_actif),
    Basket(100, R.drawable.header_basket, R.drawable.header_basket_actif);


    private int index;
    private int stringResId;
    private int iconResId;
    private int iconActiveResId;
    private int colorResId;

    /**
     * Cached drawer order; it stays null until the first call to getMenuElementsForDrawer.
     */
    private static MenuElement[] menuElements;

    private MenuElement(int index, int stringResId, int iconResId, int iconActiveResId, int colorResId)
    {
        this.index = index;
        this.stringResId = stringResId;
        this.iconResId = iconResId;
        this.iconActiveResId = iconActiveResId;
        this.colorResId = colorResId;
    }

    MenuElement(int index, int iconResId, int iconActiveResId) {
        this.index = index;
        this.iconResId = iconResId;
        this.iconActiveResId = iconActiveResId;
    }

    public static MenuElement getMenuElementByIndex(int index)
    {
        MenuElement[] menuElementsForDrawer = getMenuElementsForDrawer();

        MenuElement menuElement = null;

        switch (index)
        {
            case 100:
                menuElement = Basket;
                break;
            case 99:
                menuElement = Store;
                break;

            default:
                if (index < menuElementsForDrawer.length)
                    menuElement = menuElementsForDrawer[index];
                break;
        }

        return menuElement;
    }

    public static MenuElement[] getMenuElementsForDrawer()
    {
        if (MenuElement.menuElements == null){
            List<MenuElement> array = new ArrayList<MenuElement>();
            array.add(Home);
            array.add(Bombs);

            // The config flag is read only while the cache is empty, so later changes to it do not
            // affect the array that is returned.
            if (ConfigHelper.isModuleDealsActivated()){
                array.add(Ronds);
            }

            array.add(Account);
            array.add(Favorites);
            array.add(Notifications);
            array.add(Share);

            menuElements = new MenuElement[array.size()];
            array.toArray(menuElements);
        }


        return menuElements;
    }

    public int getIndex() {
        // Returns the drawer position when the entry is in the drawer, otherwise the declared
        // index. For example, with deals off the drawer holds Home, Bombs, Account, Favorites,
        // Notifications and Share, so Account returns 2 instead of 3, and Basket returns 100.
        MenuElement[] menuElementsForDrawer = getMenuElementsForDrawer();
        int index = this.index;
        for(int i = 0 ; i < menuElementsForDrawer.length ; i++){
            if (this == menuElementsForDrawer[i]){
                index = i;
                break;
            }
        }

        return index;
    }

    public void setIndex(int index)
    {
        // The stored index shows through getIndex only for entries that are not in the drawer.
        this.index = index;
    }

    public int getStringResId()
    {
        return stringResId;
    }

    public void setStringResId(int stringResId)
    {
        this.stringResId = stringResId;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public void setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
    }

    public int getIconActiveResId()
    {
        return iconActiveResId;
    }

    public void setIconActiveResId(int iconActiveResId)
    {
        this.iconActiveResId = iconActiveResId;
    }

    public int getColorResId()
    {
        return colorResId;
    }

    public void setColorResId(int colorResId)
    {
        this.colorResId = colorResId;
    }
}
