/*
 * Builds basket analytics data: the constructor fixes eVar3 to the caller's context, or to
 * "Panier" when that is null or empty, and showBasket fills the page keys, events and products for
 * one basket view.
 */
package cdiscount.mobile.utils.omniture.resolvers;

import cdiscount.mobile.utils.StringUtils;

/**
 * OmnitureDataResolver that handles all basket data
 */
public class BasketOmnitureDataResolver extends OmnitureDataResolver {


    public BasketOmnitureDataResolver(final String varContext){
        if ( !StringUtils.isNullOrEmpty(varContext)){
            setProperty("eVar3", varContext);
        }
        else {
            setProperty("eVar3", "Panier");    // default
        }
    }
    public void showBasket(boolean isEmpty, String elements,String basketDeliveryType){
        setProperty("pageName", "Panier");
        setProperty("channel", "Order Process");
        setProperty("prop2", "Orderprocess");
        setProperty("prop3", "Panier");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "Panier");
        setProperty("hier1", "Panier");
        // An empty basket gives "scView,event85", any other gives "scView"; eVar11 is blanked for
        // an empty basket so no delivery type is reported.
        setProperty("events", "scView" + (isEmpty ? ",event85":""));
        setProperty("eVar11", isEmpty ? "" : basketDeliveryType);
        setProperty("products", elements);
    }
}
