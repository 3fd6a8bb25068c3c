/*
 * Keeps one shared map of navigation analytics values for the catalogue, product, search, home and
 * campaign screens, reached through getInstance. The catalogue setters model a hierarchy in prop2
 * (magasin), prop3 (rayon) and prop4 (sous-rayon): each level clears the levels below it, and
 * setProductListing later reads them back to name the listing after the deepest non-empty one. The
 * map is never reset, so keys a setter does not name keep their previous values and call order
 * decides what the data holds; for example, setProduct inherits the channel and hierarchy of the
 * screen before it. Campaign identifiers are added and removed apart from the page keys.
 */
package cdiscount.mobile.utils.omniture.resolvers;

import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;

import java.util.HashMap;

public class NavigationOmnitureDataResolver extends OmnitureDataResolver {
    /**
     * Created on the first getInstance call and kept in this static field; every caller, including
     * AccountOmnitureDataResolver.showMyFavorites, writes into this one map.
     */
    private static NavigationOmnitureDataResolver instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private NavigationOmnitureDataResolver(){}

    public static NavigationOmnitureDataResolver getInstance(){
        if ( instance == null){
            instance = new NavigationOmnitureDataResolver();
        }
        return instance;
    }

    /**
     * Returns "" while eVar3 has not been set, since getProperty maps missing or null values to
     * "".
     */
    public String getVarContext(){
        return getProperty("eVar3");
    }

    private String getMagasin(){
        return getProperty("prop2");
    }

    /**
     * Set the magasin (second hierarchy) if it changes
     * @param mag name of the magasin
     */
    public void setMagasin(String mag){
        // evar46 also gets the magasin name. Clearing prop3 and prop4 means a new magasin starts
        // with no rayon or sous-rayon, so a following setProductListing falls back to "LP-" plus
        // this name.
        setProperty("prop2", mag);
        setProperty("evar46", mag);
        setProperty("channel",  "Catalogue");
        setProperty("prop7", "Vitrine");
        setProperty("eVar3", "Navigation");
        setProperty("hier1", "");
        // For example, mag "Maison" gives pageName "M-Maison".
        setPageName("M-" + mag);
        setProperty("products", "");
        setProperty("events", "");
        setProperty("evar9", "");
        setProperty("prop8", "");

        setProperty("prop3", "");
        setProperty("prop4", "");

    }

    private String getRayon(){
        return getProperty("prop3");
    }
    /**
     * set the rayon hierarchy if it changes
     */
    public void setRayon(String rayon){
        // Replaces the rayon and clears only prop4, keeping the magasin in prop2; pageName becomes
        // "V-" plus the rayon.
        setProperty("prop3", rayon);
        setProperty("channel",  "Catalogue");
        setProperty("prop7", "Vitrine");
        setProperty("eVar3", "Navigation");
        setProperty("hier1", "");
        setProperty("products", "");
        setProperty("events", "");
        setProperty("evar9", "");
        setProperty("prop8", "");

        setPageName("V-" + rayon);
        setProperty("prop4", "");

    }

    private String getSousRayon(){
        return getProperty("prop4");
    }
    /**
     * set the sous-rayon hierarchy if it has changed
     */
    public void setSousRayon(String sousRayon){

        // Keeps prop2 and prop3 and sets only the deepest level. The page name uses the same "V-"
        // prefix as setRayon, so a rayon and a sous-rayon with the same name give the same
        // pageName.
        setProperty("prop4", sousRayon);
        setProperty("channel",  "Catalogue");
        setProperty("prop7", "Vitrine");
        setProperty("eVar3", "Navigation");
        setProperty("hier1", "");
        setProperty("products" , "");
        setProperty("events", "");
        setPageName("V-" + sousRayon);
        setProperty("evar9", "");
        setProperty("prop8", "");

    }

    /**
     * set the product listing, named after the deepest known level among sous rayon, rayon and magasin
     */
    public void setProductListing(){
        // Leaves prop2 to prop4 untouched, so the hierarchy setters must run first for the name to
        // match the current level.
        setPageName(getProductListingName());
        setProperty("prop7","ProductList");
        setProperty("channel",  "Catalogue");
        setProperty("eVar3", "Navigation");
        setProperty("hier1", "");
        setProperty("products" , "");
        setProperty("events", "");
        setProperty("evar9",  "");
        setProperty("prop8", "");
    }

    /**
     * set the event sale page
     */
    public void setEventSale() {
        // Overwrites prop2 and prop3 with "Event" and blanks prop4, so a later setProductListing
        // with no new hierarchy calls is named "LP-Event".
        setPageName("Event");
        setProperty("prop2", "Event");
        setProperty("prop3", "Event");
        setProperty("prop4", "");
        setProperty( "prop5", "");
        setProperty("prop7","ProductList");
        setProperty("hier1" , "Event");
        setProperty("eVar3",  "Event");
        setProperty("evar9",  "");
        setProperty("prop8", "");
    }

    /**
     *
     * @return the name of the product listing page
     */
    private String getProductListingName(){
        // Picks the deepest non-empty level. For example, prop2 "Maison", prop3 "Cuisine" and
        // prop4 "" give "LP-Cuisine". When all three are empty the result is just "LP-", because
        // getMagasin returns "" for a missing key.
        String res = "LP-";
        if ( !StringUtils.isNullOrEmpty(getSousRayon() )){
            res += getSousRayon();
        }
        else if ( !StringUtils.isNullOrEmpty(getRayon())){
            res += getRayon();
        }
        else {
            res += getMagasin();
        }
        return res;
    }

    /**
     * set the page name. Note that this is private
     * since it is unwanted that other views change this data
     * @param name the page name
     */
    private void setPageName(String name){
        setProperty("pageName", name);
    }

    public void setProduct(String productID, boolean isProductOutOfStock){
        // Only pageName, prop7, prop47, events and products change; channel, prop2 to prop4 and
        // eVar3 stay as the previous screen left them. For example, productID "123" gives pageName
        // "F-123" and products ";123". prop47 is blanked for in-stock products so an earlier
        // out-of-stock flag does not persist.
        setPageName("F-" + productID);
        setProperty("prop7", "Product");
        setProperty("prop47",  isProductOutOfStock ? "Fiche Produit epuise" : "");
        setProperty("events", "prodView,event3");
        setProperty("products", ";" + productID);
    }

    public void setProductOfferList(){
        // Only pageName and prop7 change, so every other key still describes the product page set
        // before.
        setPageName("FP LO");
        setProperty("prop7", "OfferList");
    }

    public void setReturnAddProduct(String productID){
        setProperty("channel",  "Catalogue");
        // Writes pageName directly rather than through setPageName; the effect on the map is the
        // same.
        setProperty("pageName", "R-" + productID);
        setProperty("prop7", "Retour Ajout");
    }

    public void setFavorites(){
        // Same values as AccountOmnitureDataResolver.showMyFavorites, plus cleared products, evar9
        // and prop8 left by any earlier search or product page.
        setProperty("pageName", "Mes favoris");
        setProperty("channel", "Mon espace");
        setProperty("prop2", "Mon espace");
        setProperty("prop3", "Mes favoris");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "");
        setProperty("hier1", "Mon espace");
        setProperty("eVar3", "Mon espace");
        setProperty("products", "");
        setProperty("evar9", "");
        setProperty("prop8", "");
    }

    public void setBombs(){
        // Every hierarchy key is set to "Bombs", and the product and search keys are cleared.
        setProperty("pageName", "Bombs");
        setProperty("channel", "Bombs");
        setProperty("prop2", "Bombs");
        setProperty("prop3", "");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("prop7", "Bombs");
        setProperty("hier1", "Bombs");
        setProperty("eVar3", "Bombs");
        setProperty("products", "");
        setProperty("evar9", "");
        setProperty("prop8", "");
    }

    public void searchKeyword(boolean hasResult, String keywordSearched){
        setProperty("prop2", "Search:Text");
        // events becomes "event1" for any keyword search and "event1,event2" when it found
        // nothing; the searched keyword goes to both evar9 and prop8.
        setProperty("prop3",  hasResult ? "Liste Resultat" :"Sans Resultat Text");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("channel",  "Search:Text");
        setProperty("hier1", "Search:Text");
        setProperty("pageName",  "Search:Text");
        setProperty("eVar3", "Search:Text");
        setProperty("prop7",  "Search:Text");
        setProperty("products", "");
        setProperty("evar9", keywordSearched);
        setProperty("prop8", keywordSearched);
        String events = "event1";
        if ( !hasResult ){
            events += ",event2";
        }
        setProperty("events", events);
    }

    public void searchVisual(boolean hasResult,String keywordSearched ){
        setProperty("prop2", "Search:Visual");
        // Visual search mirrors keyword search, using "Visual" labels and the same events rule.
        setProperty("prop3",  hasResult ? "Liste Resultat" :"Sans Resultat Visual");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("channel",  "Search:Visual");
        setProperty("hier1", "Search:Visual");
        setProperty("pageName",  "Search:Visual");
        setProperty("eVar3", "Search:Visual");
        setProperty("prop7",  "Search:Visual");
        setProperty("products", "");
        setProperty("evar9", keywordSearched);
        setProperty("prop8", keywordSearched);

        String events = "event1";
        if ( !hasResult ){
            events += ",event2";
        }
        setProperty("events", events);
    }

    public void searchScan(){
        // Barcode search always reports results ("Liste Resultat", event1) and does not set hier1,
        // so hier1 keeps the previous screen's value.
        setProperty("prop2", "Search:Barcode");
        setProperty("prop3",  "Liste Resultat");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("channel",  "Search:Barcode");
        setProperty("pageName",  "Search:Barcode");
        setProperty("eVar3", "Search:Barcode");
        setProperty("prop7",  "Search:Barcode");
        setProperty("events", "event1");
        setProperty("products", "");
        setProperty("evar9", "");
        setProperty("prop8", "");
    }

    public void searchProductNotFound(){
        // Does not set eVar3, so the previous navigation context stays in it.
        setProperty("prop2", "ProductNotFound");
        setProperty("prop3",  "Produit non reconnu");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("channel",  "ProductNotFound");
        setProperty("pageName",  "ProductNotFound");
        setProperty("hier1", "ProductNotFound");
        setProperty("prop7",  "ProductNotFound");
        setProperty("events", "event1");
        setProperty("products", "");
        setProperty("evar9", "");
        setProperty("prop8", "");
    }

    public void addToBasket(String products,boolean addScOpen){
        // Uses a new map rather than the shared one, so the add-to-basket event carries only
        // events and products and leaves the page data untouched; for example, addScOpen true
        // gives "scOpen,scAdd,event8,event9".
        HashMap<String, Object> data = new HashMap<>();
        data.put("events", (addScOpen? "scOpen,":"" ) + "scAdd,event8,event9");
        data.put("products", products);
        OmnitureWrapper.trackEvent("addToBasket", data);
    }
    public void setHome(){
        // Home clears the rayon and sous-rayon levels and the product and search keys, and sets
        // evar46 to "Homepage".
        setProperty("channel", "Accueil");
        setProperty("pageName", "Homepage");
        setProperty("evar46", "Homepage");
        setProperty("prop2", "Homepage");
        setProperty("prop3", "");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("hier1", "");
        setProperty("prop7", "Homepage");
        setProperty("eVar3", "Navigation");
        setProperty("products", "");
        setProperty("evar9", "");
        setProperty("prop8", "");
    }
    public void setLoginInterstitial(){
        // The login interstitial follows the home layout, with its own label in every named key.
        setProperty("channel", "Connexion Interstitiel");
        setProperty("pageName", "Connexion Interstitiel");
        setProperty("evar46", "Connexion Interstitiel");
        setProperty("prop2", "Connexion Interstitiel");
        setProperty("prop3", "");
        setProperty("prop4", "");
        setProperty("prop5", "");
        setProperty("hier1", "");
        setProperty("prop7", "Connexion Interstitiel");
        setProperty("eVar3", "Connexion Interstitiel");
        setProperty("products", "");
        setProperty("evar9", "");
        setProperty("prop8", "");
    }
    public void setUrlSchemeTrack(String cid, String media, String refer, String tduid){
        // Shares cid and cm_mmc with setAcquisitionTrack, so either remove method blanks values
        // set by the other. Null arguments are stored as given and read back as "".
        setProperty("cid",cid);
        setProperty("cm_mmc", media);
        setProperty("refer",refer);
        setProperty("tduid",tduid);
    }

    public void removeUrlSchemeTrack(){
        // Also blanks cidse, which only setAcquisitionTrack writes.
        setProperty("cid","");
        setProperty("cidse","");
        setProperty("cm_mmc", "");
        setProperty("refer","");
        setProperty("tduid","");
    }

    public void setAcquisitionTrack(String cid, String cidsc, String media){
        setProperty("cid",cid);
        setProperty("cidse", cidsc);
        setProperty("cm_mmc",media);
    }

    public void removeAcquisitionTrack(){
        setProperty("cid","");
        setProperty("cidse","");
        setProperty("cm_mmc","");
    }
}
