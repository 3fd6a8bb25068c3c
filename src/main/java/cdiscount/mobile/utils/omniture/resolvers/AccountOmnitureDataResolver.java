/*
 * Fills this instance's analytics map with the page values for each account screen. Every show
 * method overwrites a fixed set of keys (pageName, channel, prop2 to prop5, prop7, hier1, eVar3)
 * with literal labels, while validateCreateAccout adds an event and sends the whole map through
 * the Adobe Mobile Analytics trackAction call. The inherited map is never cleared, so keys set by
 * one call and not named by the next stay in place; showLogin's evar46 and validateCreateAccout's
 * events both persist on the same instance. showMyFavorites also writes matching favorites values
 * into the navigation singleton, which holds its own separate map.
 */
package cdiscount.mobile.utils.omniture.resolvers;

import com.adobe.mobile.Analytics;

/**
 * OmnitureDataResolver for the account screens
 */
public class AccountOmnitureDataResolver extends OmnitureDataResolver {

    /**
     * show home screen Login or my account if logged
     */
    public void showHome(){
        // The account home reports channel, prop2, prop7, hier1 and eVar3 as "Mon espace"; the
        // sub-screens below keep those values and name themselves in prop3, with deeper screens
        // adding prop4 and then prop5.
        setProperty("pageName", "Mon espace - Connexion");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Connexion");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");

    }

    /**
     * Log/in screen
     */
    public void showLogin(){
        // Unlike the other screens, login reports channel "Accueil", eVar3 "navigation" and a
        // blank hier1; it is the only method here that sets evar46, which later calls on this
        // instance leave unchanged.
        setProperty("pageName", "Connexion Compte");
        setProperty("channel", "Accueil");
        setProperty("prop2", "Connexion Compte");
        setProperty("prop3", "");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "Connexion Compte");
        setProperty("hier1", "");
        setProperty("eVar3", "navigation");
        setProperty("evar46", "Connexion Compte");
    }

    /**
     * show my orders list
     */
    public void showMyOrders(){
        // The order list and the order detail share prop3 "Mes commandes"; blanking prop4 and
        // prop5 removes any deeper level left by an earlier showOrderDetails call on this
        // instance.
        setProperty("pageName", "Mes commandes");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes commandes");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7","Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3","Mon espace");

    }

    /**
     * show one order details
     */
    public void showOrderDetails(){
        // prop4 adds the detail level under the order list: the list reports only prop3, while the
        // detail reports prop3 plus prop4 "Detail commande".
        setProperty("pageName", "Detail commande");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes commandes");
        setProperty("prop4", "Detail commande");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show create account screen
     */
    public void showCreateAccount(){
        // Follows the order list layout; prop4 and prop5 are blanked so deeper levels written by
        // an earlier screen do not carry into this page.
        setProperty("pageName", "Creation compte");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Creation compte");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * user validates their new account
     */
    public void validateCreateAccout(){
        // The map sent next is the whole instance map, so it carries whatever page keys earlier
        // show calls left, together with event10; the events key stays set afterwards and is part
        // of any later getData result from this instance.
        setProperty("events", "event10");
        // The Adobe Mobile trackAction call sends an action named "createAccount" with the map as
        // its context data.
        Analytics.trackAction("createAccount", getData());
    }

    /**
     * show my messages screen
     */
    public void showMyMessages(){
        // The message list and the message detail share pageName "Mes messages"; only prop4 tells
        // them apart.
        setProperty("pageName", "Mes messages");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes messages");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show one message details
     */
    public void showMessageDetails(){
        // Same page name as the list; prop4 "Detail message" is the only value that differs.
        setProperty("pageName", "Mes messages");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes messages");
        setProperty("prop4", "Detail message");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show all addresses when the user clicks in 'My addresses' in their account
     */
    public void showMyAddresses(){
        // Addresses sit under prop3 "Mes informations". The list, add and modify screens all
        // report pageName "Mes adresses" and differ only in prop5: "" for the list, "Ajouter
        // adresse" for add and "Modifier adresse" for modify.
        setProperty("pageName", "Mes adresses");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes informations");
        setProperty("prop4", "Mes adresses");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show when the user clicks in add a new address from My Addresses
     */
    public void showAddAddress(){
        setProperty("pageName", "Mes adresses");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes informations");
        setProperty("prop4", "Mes adresses");
        setProperty("prop5", "Ajouter adresse");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show when the user wishes to modify an address
     */
    public void showModifyAddress(){
        setProperty("pageName", "Mes adresses");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes informations");
        setProperty("prop4", "Mes adresses");
        setProperty("prop5", "Modifier adresse");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3","Mon espace");
    }

    /**
     * show my notifications screen
     */
    public void showMyNotifications(){
        // Notifications use their own prop3 branch, "Mon flux de notifications", rather than "Mes
        // informations".
        setProperty("pageName", "Mes notifications");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mon flux de notifications");
        setProperty("prop4", "Mes notifications");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");

    }

    /**
     * show my coupons screen
     */
    public void showMyCoupons(){
        // Coupons follow the address list layout, with the screen name in prop4 and prop5 blanked.
        setProperty("pageName", "Mes bons d'achat");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes informations");
        setProperty("prop4", "Mes bons d'achat");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show my cards screen
     */
    public void showMyCards(){
        setProperty("pageName", "Mes cartes bancaires");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes informations");
        setProperty("prop4", "Mes cartes bancaires");
        setProperty("prop5", "");
        setProperty("prop7", "Mon espace");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show my data screen
     */
    public void showMyInfos(){
        // Personal data blanks prop7, which most earlier account screens set to "Mon espace";
        // favorites and the "Tout sur Cdiscount" screens blank it as well.
        setProperty("pageName", "Mes données personnelles");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes informations");
        setProperty("prop4", "Mes données personnelles");
        setProperty("prop5", "");
        setProperty("prop7", "");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

    /**
     * show my favorites screen
     */
    public void showMyFavorites(){
        setProperty("pageName", "Mes favoris");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes favoris");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
        // Writes the favorites values into the navigation singleton as well, together with cleared
        // products, evar9 and prop8. That keeps the shared navigation state in step with this
        // screen; the lines above update only this instance's own map.
        NavigationOmnitureDataResolver.getInstance().setFavorites();
    }

    /**
     * show section ALL ON CDISCOUNT
     */
    public void showAllOnDiscount(){
        setProperty("pageName", "Tout sur Cdiscount");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Tout sur Cdiscount");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }
    /**
     * show the section that the user has chosen
     * @param section name of the chosen section
     */
    public void showAllOnDiscountPart(String section){
        // The caller's section name becomes both pageName and prop4 under prop3 "Tout sur
        // Cdiscount"; for example, section "Aide" gives pageName "Aide" and prop4 "Aide". A null
        // section is stored as null and reads back as "" through getProperty.
        setProperty("pageName", section);
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Tout sur Cdiscount");
        setProperty("prop4", section);
        setProperty("prop5", "");
        setProperty("prop7", "");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
    }

}
