/*
 * Groups product offers by color and size for a variant picker. It holds a color-to-sizes map and
 * a flat list of VariantItem entries, each with a color, a size and an Offer. The query methods
 * read only the list: they filter it by color and size and return LinkedHashMaps keyed by size, so
 * sizes come out in the order they first appear. The color map is only stored and handed back.
 */
package cdiscount.mobile.models.Custom;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Offer;
import cdiscount.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VariantOfferContext {
    private LinkedHashMap<String, List<String>> colorSizeMap = new LinkedHashMap<>();
    private List<VariantItem> variantItemList = new ArrayList<>();

    public VariantOfferContext() {
    }

    /**
     * Keeps only the map's values, in the map's iteration order; the (color, size) keys are
     * dropped.
     */
    public VariantOfferContext(LinkedHashMap<String, List<String>> colorSizeMap, LinkedHashMap<Map.Entry<String, String>, VariantItem> variantOfferMap){
        this.colorSizeMap = colorSizeMap;
        this.variantItemList = new ArrayList<>(variantOfferMap.values());
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show up here.
     */
    public VariantOfferContext(LinkedHashMap<String, List<String>> colorSizeMap, List<VariantItem> variantItemList){
        this.colorSizeMap = colorSizeMap;
        this.variantItemList = variantItemList;
    }

    public LinkedHashMap<String, List<String>> getColorSizeMap() {
        return colorSizeMap;
    }

    public void setColorSizeMap(LinkedHashMap<String, List<String>> colorSizeMap) {
        this.colorSizeMap = colorSizeMap;
    }

    public List<VariantItem> getVariantItemList() {
        return variantItemList;
    }

    public void setVariantItemList(List<VariantItem> variantItemList) {
        this.variantItemList = variantItemList;
    }

    /**
     * When StringUtils reports color as null or empty, every item is taken. Otherwise only items
     * whose color equals it ignoring case are taken, so items with no color are skipped. Example:
     * items (Red,M,o1), (red,L,o2), (Blue,M,o3) with color "RED" give {M:[o1], L:[o2]}.
     */
    public LinkedHashMap<String, List<Offer>> getSizeOffersByColor(String color){
        LinkedHashMap<String, List<Offer>> sizeOffersMap = new LinkedHashMap<String, List<Offer>>();

        for (VariantItem variantItem : variantItemList){

            if (!StringUtils.isNullOrEmpty(color) && (StringUtils.isNullOrEmpty(color) || StringUtils.isNullOrEmpty(variantItem.getVariantColor()) || !variantItem.getVariantColor().equalsIgnoreCase(color))) {
                continue;
            }

            addOfferToMap(sizeOffersMap, variantItem.getVariantSize(), variantItem.getVariantOffer());
        }

        return sizeOffersMap;
    }

    /**
     * Always returns exactly one entry keyed by size. It holds every offer whose color and size
     * both match ignoring case, and its list is empty when none match. A null color or size
     * matches nothing, since equalsIgnoreCase(null) is false.
     */
    public LinkedHashMap<String, List<Offer>> getOffersByColorAndSize(String color, String size){

        List<Offer> resultList = new ArrayList<>();

        for (VariantItem variantItem : variantItemList){
            if (variantItem.getVariantColor() != null && variantItem.getVariantColor().equalsIgnoreCase(color) && variantItem.getVariantSize() != null && variantItem.getVariantSize().equalsIgnoreCase(size)){
                resultList.add(variantItem.getVariantOffer());
            }
        }

        LinkedHashMap< String, List<Offer>> sizeOffersMap = new LinkedHashMap<>();
        sizeOffersMap.put(size, resultList);

        return sizeOffersMap;
    }

    /**
     * Appends the offer to the list under key and creates that list on first use, so each key
     * keeps its first-seen position; LinkedHashMap also accepts a null key.
     */
    private void addOfferToMap(LinkedHashMap<String, List<Offer>> variantItemMap, String key, Offer offer){
        if(!variantItemMap.containsKey(key)){
            List<Offer> variantList = new ArrayList<>();
            variantList.add(offer);

            variantItemMap.put(key, variantList);
        }
        else{
            List<Offer> variantList = variantItemMap.get(key);
            variantList.add(offer);

            variantItemMap.put(key, variantList);
        }
    }
}
