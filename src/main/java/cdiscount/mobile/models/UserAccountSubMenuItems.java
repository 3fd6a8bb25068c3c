/*
 * Lists the account sub-menu entries, each carrying a numeric index, a label string resource and
 * the fragment class to open for it. getFromIndex turns a number back into an entry through a
 * hard-coded switch and falls back to AllAboutCDiscount for unmatched numbers. Two lazily built
 * static lists fix the menu order for signed-out and signed-in users. These lists are cached and
 * handed out directly, so a caller that changes one changes what every later call sees. The
 * payment-card option is also decided only once, when the signed-in list is first built.
 */
package cdiscount.mobile.models;

import cdiscount.mobile.R;
import cdiscount.mobile.fragment.myspace.AllOnCDiscountFragment;
import cdiscount.mobile.fragment.myspace.MailListFragment;
import cdiscount.mobile.fragment.myspace.MyAddressesWebViewFragment;
import cdiscount.mobile.fragment.myspace.MyFavoritesFragment;
import cdiscount.mobile.fragment.myspace.NotificationsListFragment;
import cdiscount.mobile.fragment.myspace.OrderDetailFragment;
import cdiscount.mobile.fragment.myspace.PaymentCardsListFragment;
import cdiscount.mobile.fragment.myspace.PersonalDataFragment;
import cdiscount.mobile.fragment.myspace.VouchersListFragment;
import cdiscount.mobile.helpers.ConfigHelper;

import java.util.ArrayList;
import java.util.Arrays;

public enum UserAccountSubMenuItems {
    /**
     * The index values run 0 to 8 in declaration order and must match the cases in getFromIndex,
     * which does not read the index field.
     */
    MyNotifications(0,
            R.string.user_account_sub_menu_my_notifications,
            NotificationsListFragment.class
    ),
    MyFavoriteProducts(1,
            R.string.user_account_sub_menu_my_favorite_products,
            MyFavoritesFragment.class
    ),
    PersonalData(2,
            R.string.user_account_sub_menu_personal_data,
            PersonalDataFragment.class
    ),
    AllAboutCDiscount(3,
            R.string.user_account_sub_menu_all_about_cdiscount,
            AllOnCDiscountFragment.class
    ),
    MyOrders(4,
            R.string.user_account_sub_menu_my_orders,
            OrderDetailFragment.class
    ),
    MyMessages(5,
            R.string.user_account_sub_menu_my_messages,
            MailListFragment.class
    ),
    MyVouchers(6,
            R.string.user_account_sub_menu_my_vouchers,
            VouchersListFragment.class
    ),
    MyAddresses(7,
            R.string.user_account_sub_menu_my_addresses,
            MyAddressesWebViewFragment.class
    ),
    MyPaymentCards(8,
            R.string.user_account_sub_menu_my_payement_cards,
            PaymentCardsListFragment.class
    ),;

    private int index;
    private int labelResId;
    private Class fragmentClass;

    public int getLabelResId() {
        return labelResId;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Any number outside 0 to 8, such as -1 or 9, returns the initial default, AllAboutCDiscount.
     */
    public static UserAccountSubMenuItems getFromIndex(int i) {
        UserAccountSubMenuItems res = UserAccountSubMenuItems.AllAboutCDiscount;
        switch (i) {
            case 0:
                res = UserAccountSubMenuItems.MyNotifications;
                break;
            case 1:
                res = UserAccountSubMenuItems.MyFavoriteProducts;
                break;
            case 2:
                res = UserAccountSubMenuItems.PersonalData;
                break;
            case 3:
                res = UserAccountSubMenuItems.AllAboutCDiscount;
                break;
            case 4:
                res = UserAccountSubMenuItems.MyOrders;
                break;
            case 5:
                res = UserAccountSubMenuItems.MyMessages;
                break;
            case 6:
                res = UserAccountSubMenuItems.MyVouchers;
                break;
            case 7:
                res = UserAccountSubMenuItems.MyAddresses;
                break;
            case 8:
                res = UserAccountSubMenuItems.MyPaymentCards;
                break;
        }
        return res;
    }

    private UserAccountSubMenuItems(int index, int labelResId, Class fragmentClass) {
        this.index = index;
        this.labelResId = labelResId;
        this.fragmentClass = fragmentClass;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Both lists stay null until first requested and are then reused for the life of the process.
     */
    private static ArrayList<UserAccountSubMenuItems> notConnectedMenuItems;
    private static ArrayList<UserAccountSubMenuItems> connectedMenuItems;

    public static ArrayList<UserAccountSubMenuItems> getNotConnectedMenuItems() {
        if (notConnectedMenuItems == null) {
            notConnectedMenuItems = new ArrayList<UserAccountSubMenuItems>(
                    Arrays.asList(
                            UserAccountSubMenuItems.MyFavoriteProducts,
                            UserAccountSubMenuItems.PersonalData,
                            UserAccountSubMenuItems.AllAboutCDiscount
                    )
            );
            // Inserting at the front gives the order MyNotifications, MyFavoriteProducts,
            // PersonalData, AllAboutCDiscount.
            notConnectedMenuItems.add(
                    0,
                    UserAccountSubMenuItems.MyNotifications
            );
        }

        return notConnectedMenuItems;
    }

    public static ArrayList<UserAccountSubMenuItems> getConnectedMenuItems() {
        if (connectedMenuItems == null) {
            connectedMenuItems = new ArrayList<UserAccountSubMenuItems>(
                    Arrays.asList(
                            UserAccountSubMenuItems.MyMessages,
                            UserAccountSubMenuItems.MyFavoriteProducts,
                            UserAccountSubMenuItems.MyVouchers,
                            UserAccountSubMenuItems.MyAddresses,
                            UserAccountSubMenuItems.PersonalData,
                            UserAccountSubMenuItems.AllAboutCDiscount
                    )
            );
            // Inserting at position 2 gives MyMessages, MyFavoriteProducts, MyNotifications,
            // MyVouchers, MyAddresses, PersonalData, AllAboutCDiscount.
            connectedMenuItems.add(
                    2,
                    UserAccountSubMenuItems.MyNotifications
            );
            // Position 6 assumes the notification insert has already happened, which places
            // MyPaymentCards just before AllAboutCDiscount. The flag is read only on the first
            // build, so a later change to it does not alter the cached list. MyOrders appears in
            // neither list.
            if (ConfigHelper.isModuleViewPaymentCardActivated()) {
                connectedMenuItems.add(
                        6,
                        UserAccountSubMenuItems.MyPaymentCards
                );
            }
        }

        return connectedMenuItems;
    }
}
