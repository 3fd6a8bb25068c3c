package cdiscount.mobile.models.Custom;

import android.text.TextUtils;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Variance;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceUnit;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//This class is the api to work with a product variance (size, color).
//
//Make sure to understand Main and Secondary variance concept. Let's say when buying pullover, first you choose size then you choose the color,
//so then you have Size (Main) -> Color (Secondary), but it could be just Color (Main) if there is no size.
//
//Use cases:
//- When having pullover, fullproduct object you get from service, go info
//- When having amazon product, offer object you get from service, go info
//- Probably you have to work with Main/Secondary variance map, to display them
//- When you have selected Main or/and Secondary variance, set it to the ProductVariantItem, go info
//- You maybe (depending on switch case scenario) have to work with ProductVariantItem later, to display it
public class ProductVariantContext {

    /**
     * Selects which branch of generateVariantData runs and what the isProductType checks answer.
     * It can differ from the product's own type when passed to a constructor or set later.
     */
    private ProductTypeEnum variantType;
    /**
     * Maps each main unit to its secondary units, kept in service order. Only Template gets a
     * list; the other variant types store null to mark that there is no secondary level.
     */
    private Map<VarianceUnit, List<VarianceUnit>> mapVarianceUnitHierarchy = new LinkedHashMap<>();
    /**
     * Lookups by VarianceUnit key depend on how VarianceUnit defines equality and hashing.
     */
    private Map<VarianceUnit, VarianceItem> mapMainVarianceItem = new LinkedHashMap<>();
    /**
     * Keyed by secondary unit across all main items. If one unit appears under two main items, the
     * later item replaces the value but the key keeps its first position.
     */
    private Map<VarianceUnit, VarianceItem> mapSecondaryVarianceItem = new LinkedHashMap<>();
    private String propertyDisplayName;

    /**
     * Id of the placeholder unit put first in the "WithEmptyEntry" maps. findVariantId treats a
     * unit with this id as no selection.
     */
    public static final String MAP_VARIANCE_UNIT_EMPTY_ENTRY_ID = "_EmptyId_";
    public static final String MAP_SIZES_EMPTY_ENTRY_KEY = "_EmptySize_";
    public static final String MAP_PROPERTIES_EMPTY_ENTRY_KEY = "_EmptyProperty_";

    private ProductVariantItem productVariantItem;

    private Product fullProduct;
    private OfferItem bestOffer;

    private List<String> newOfferSellerList;
    private List<String> usedOfferSellerList;

    /*
     * First constructor for general use case.
     */
    public ProductVariantContext(Product fullProduct, OfferItem bestOffer) {
        // fullProduct must be non-null here, because its type is read before anything else.
        initProductVariantContext(fullProduct, bestOffer, fullProduct.getProductType());
    }

    /*
     * Constructor in case product type is manipulated, e.g. to treat packaged product as standard product.
     */
    public ProductVariantContext(Product fullProduct, OfferItem bestOffer, ProductTypeEnum variantType) {
        initProductVariantContext(fullProduct, bestOffer, variantType);
    }

    /*
     * Constructor in case product type is manipulated; the boolean flag is not used.
     */
    public ProductVariantContext(Product fullProduct, OfferItem bestOffer, ProductTypeEnum variantType, boolean useAllOffers) {
        initProductVariantContext(fullProduct, bestOffer, variantType);
    }

    /*
     * Constructor in case product has to be found out, after having rebuilt product data.
     */
    public ProductVariantContext(Product fullProduct, ShoppingCartLineInput shoppingCartLineInput) {
        initProductVariantContext(fullProduct, shoppingCartLineInput);
    }

    public ProductVariantItem getProductVariantItem() {
        return productVariantItem;
    }

    public String getPropertyDisplayName() {
        return propertyDisplayName;
    }

    public Product getFullProduct() {
        return fullProduct;
    }

    public OfferItem getBestOffer() {
        return bestOffer;
    }

    public List<String> getNewOfferSellerList() {
        return newOfferSellerList;
    }

    public void setNewOfferSellerList(List<String> newOfferSellerList) {
        this.newOfferSellerList = newOfferSellerList;
    }

    public List<String> getUsedOfferSellerList() {
        return usedOfferSellerList;
    }

    public void setUsedOfferSellerList(List<String> usedOfferSellerList) {
        this.usedOfferSellerList = usedOfferSellerList;
    }

    /**
     * Runs the whole init again with no selection, so any previously selected units are dropped.
     */
    public void refreshFullProduct(Product fullProduct, OfferItem bestOffer) {
        initProductVariantContext(fullProduct, bestOffer, variantType);
    }

    private void initProductVariantContext(Product fullProduct, OfferItem bestOffer, ProductTypeEnum variantType) {
        initProductVariantContext(fullProduct, bestOffer, variantType, null, null);
    }

    /*
     * The actual method to initialize everything for one product/sub-product. Afterwards ProductVariantContext is the api to display and get information from.
     */
    private void initProductVariantContext(Product fullProduct, OfferItem bestOffer, ProductTypeEnum variantType, VarianceUnit mainVarianceUnit, VarianceUnit secondaryVarianceUnit) {
        this.fullProduct = fullProduct;
        this.bestOffer = bestOffer;
        this.variantType = variantType;

        generateVariantData();
        generateProductVariantItem(mainVarianceUnit, secondaryVarianceUnit);

        processNewAndUsedOfferSellerLists();
    }

    /*
     * Finds the offer and variance units matching the shopping cart line, after having rebuilt product data.
     */
    private void initProductVariantContext(Product products, ShoppingCartLineInput shoppingCartLineInput) {
        OfferItem offerToUse = null;

        // getOffers() is assumed non-null here and in the loop below.
        OfferItem bestOffer = products.getOffers().getBestOffer();
        if (bestOffer != null) {
            // best offer of product or variant
            // and check offer (according to offerId)
            // and check for productType Packaged, that offer is packaged (unit)
            if (((shoppingCartLineInput.getVariantId() == null && shoppingCartLineInput.getProductId().equals(bestOffer.getProductId()))
                    || (shoppingCartLineInput.getVariantId() != null && shoppingCartLineInput.getVariantId().equals(bestOffer.getProductId())))
                    && (shoppingCartLineInput.getOfferId() == null || shoppingCartLineInput.getOfferId().equals(bestOffer.getOfferId()))
                    && (products.getProductType() != ProductTypeEnum.Packaged || bestOffer.getUnit() != null)) {
                offerToUse = bestOffer;
            }
        }

        if (offerToUse == null) {
            for (OfferItem offer : products.getOffers().getItems()) {
                // product or variant of product
                // and check offer (according to offerId)
                // and check for productType Packaged, that offer is packaged (unit)
                if (((shoppingCartLineInput.getVariantId() == null && shoppingCartLineInput.getProductId().equals(offer.getProductId()))
                        || (shoppingCartLineInput.getVariantId() != null && shoppingCartLineInput.getVariantId().equals(offer.getProductId())))
                        && (shoppingCartLineInput.getOfferId() == null || shoppingCartLineInput.getOfferId().equals(offer.getOfferId()))
                        && (products.getProductType() != ProductTypeEnum.Packaged || offer.getUnit() != null)) {
                    offerToUse = offer;
                    break;
                }
            }
        }

        VarianceUnit mainVarianceUnit = null;
        VarianceUnit secondaryVarianceUnit = null;

        // This uses the Product's own check, because this context's variantType is not assigned
        // until the final init call.
        if (!products.isProductTypeNoVariance() && offerToUse != null) {
            // For Template this returns the main item even when the offer belongs to one of its
            // sub items. That is why the secondary unit is searched separately below.
            VarianceItem mainVarianceItem = findVariantItemByOffer(products, offerToUse);
            // complex search necessary?
            if (mainVarianceItem != null && mainVarianceItem.getUnit() != null) {
                mainVarianceUnit = mainVarianceItem.getUnit();

                // search for secondary unit
                if (products.getProductType().equals(ProductTypeEnum.Template) && mainVarianceItem.getVariant() != null && mainVarianceItem.getVariant().getItems() != null) {
                    for (VarianceItem varianceItemSub : mainVarianceItem.getVariant().getItems()) {
                        if (varianceItemSub.getProductId().equals(offerToUse.getProductId())) {
                            secondaryVarianceUnit = varianceItemSub.getUnit();
                            break;
                        }
                    }
                }
            }
        }
        initProductVariantContext(products, offerToUse, products.getProductType(), mainVarianceUnit, secondaryVarianceUnit);
    }


    public ProductTypeEnum getVariantType() {
        return variantType;
    }

    public void setVariantType(ProductTypeEnum variantType) {
        this.variantType = variantType;
    }

    private void generateVariantData() {

        mapVarianceUnitHierarchy.clear();
        mapMainVarianceItem.clear();
        mapSecondaryVarianceItem.clear();

        // Standard products, or products without variance items, leave the maps empty and
        // propertyDisplayName unchanged.
        if (variantType != ProductTypeEnum.Standard &&
                fullProduct.getVariance() != null &&
                fullProduct.getVariance().getItems() != null) {

            // TODO rewrite variance getting (make it generic). The implementation dependents from current product. Currently there three variations of variances we have to handle.
            // TODO The spec has been changed (3 different solutions: VariantWithoutVariantProduct, VariantWithSimpleVariants, CommercialVariant), although the product types are still together.
            Variance mainVariance = fullProduct.getVariance();
            if ((variantType == ProductTypeEnum.Variant) ||
                    (variantType == ProductTypeEnum.VariantWithMultiplePrices)) {
                // all main variance items are the only once important

                // TODO The problem is here, most data (like image, sale price, eco tax) are on offer level, so we need to connect variant id and offer id

                for (VarianceItem varianceItemMain : mainVariance.getItems()) {
                    // Null value: simple variants have no secondary level.
                    mapVarianceUnitHierarchy.put(varianceItemMain.getUnit(), null);
                    mapMainVarianceItem.put(varianceItemMain.getUnit(), varianceItemMain);
                }
                propertyDisplayName = CDiscountApplication.getAppContext().getResources().getString(R.string.variant_spinner_measure_placeholder);
            } else if (variantType == ProductTypeEnum.Packaged) {
                // all main variance items are the only once important
                for (VarianceItem varianceItemMain : mainVariance.getItems()) {
                    mapVarianceUnitHierarchy.put(varianceItemMain.getUnit(), null);
                    mapMainVarianceItem.put(varianceItemMain.getUnit(), varianceItemMain);
                }
                // The service label is preferred; the resource string is only a fallback when it
                // is null or empty.
                propertyDisplayName = mainVariance.getLabel();

                if (TextUtils.isEmpty(propertyDisplayName)) {
                    propertyDisplayName = CDiscountApplication.getAppContext().getResources().getString(R.string.variant_spinner_size_property_placeholder);
                }
            } else if (variantType == ProductTypeEnum.Template) {
                // all main variance items has a property/size
                // BUT also sub variance items with property
                // besides all sub items (colors in this case) must be displayed
                for (VarianceItem varianceItemMain : mainVariance.getItems()) {

                    // Main items without sub items are still selectable as main units, but they
                    // get no hierarchy entry.
                    mapMainVarianceItem.put(varianceItemMain.getUnit(), varianceItemMain);

                    if (varianceItemMain.getVariant() != null && varianceItemMain.getVariant().getItems() != null && !varianceItemMain.getVariant().getItems().isEmpty()) {
                        if (mapVarianceUnitHierarchy.get(varianceItemMain.getUnit()) == null) {
                            List<VarianceUnit> secondaryVarianceUnitList = new ArrayList<>();
                            mapVarianceUnitHierarchy.put(varianceItemMain.getUnit(), secondaryVarianceUnitList);
                        }

                        for (VarianceItem varianceItemSecondary : varianceItemMain.getVariant().getItems()) {
                            mapVarianceUnitHierarchy.get(varianceItemMain.getUnit()).add(varianceItemSecondary.getUnit());
                            mapSecondaryVarianceItem.put(varianceItemSecondary.getUnit(), varianceItemSecondary);
                        }
                    }
                }

                propertyDisplayName = CDiscountApplication.getAppContext().getResources().getString(R.string.variant_spinner_color_placeholder);
            }
        }
    }

    /**
     * Null values are working.
     */
    public void generateProductVariantItem(VarianceUnit selectedMainUnit, VarianceUnit selectedSecondaryUnit) {
        boolean hasSecondaryVariance = selectedSecondaryUnit != null ? true : false;

        productVariantItem = new ProductVariantItem();
        if (selectedMainUnit != null) {
            productVariantItem.setSelectedMainVarianceUnit(selectedMainUnit);
        }
        if (hasSecondaryVariance) {
            productVariantItem.setSelectedSecondaryVarianceUnit(selectedSecondaryUnit);
        }
        productVariantItem.setProductId(fullProduct.getProductId());
        if (bestOffer != null) {
            productVariantItem.setCurrentOffer(bestOffer);
            productVariantItem.setSeller(bestOffer.getSeller());
            productVariantItem.generatePrice(bestOffer.getPrice());
            productVariantItem.setProductCondition(bestOffer.getProductCondition());
        }

        // in case there is no offer yet, we need anyway the product data like name
        productVariantItem.setDisplayName(fullProduct.getName());
        // Null when nothing, or only part of the selection, is chosen. See findVariantId.
        productVariantItem.setVariantId(findVariantId(selectedMainUnit, selectedSecondaryUnit));

        //re-init offerItem on VARIANCE changed only if we have findable variant otherwise, keep multiple prices store data
        OfferItem selectedVariantOfferItem = findVariantOfferItem(productVariantItem.getVariantId());
        if (selectedVariantOfferItem != null) {
            productVariantItem.setCurrentOffer(selectedVariantOfferItem);
            productVariantItem.setSeller(selectedVariantOfferItem.getSeller());
            productVariantItem.generatePrice(selectedVariantOfferItem.getPrice());
            productVariantItem.setProductCondition(selectedVariantOfferItem.getProductCondition());
        }
    }

    private void processNewAndUsedOfferSellerLists() {
        // Get the offers seller and store them in the 2 sub-lists (not displayed if bestOffer != selected offer on offers page in case of new and used offers)
        if (fullProduct != null && fullProduct.getOffers() != null && fullProduct.getOffers().getItems() != null) {
            // Lists are created once and kept across refreshFullProduct, so sellers are only ever
            // appended.
            if (newOfferSellerList == null) {
                newOfferSellerList = new ArrayList<>();
            }
            if (usedOfferSellerList == null) {
                usedOfferSellerList = new ArrayList<>();
            }
            for (OfferItem offerItem : fullProduct.getOffers().getItems()) {
                processNewAndUsedOfferSellerLists(newOfferSellerList, usedOfferSellerList, offerItem);
            }
        }
    }

    /**
     * Offers that are neither new nor used are ignored.
     */
    private void processNewAndUsedOfferSellerLists(List<String> newSellerList, List<String> usedSellerList, OfferItem offerItem) {
        // Get the offers seller and store them in the 2 sub-lists (not displayed if bestOffer != selected offer on offers page in case of new and used offers)
        if (offerItem.isNewOffer()) {
            generateOffersSellerList(newSellerList == null ? new ArrayList<String>() : newSellerList, offerItem);
        } else {
            if (offerItem.isUsedOffer()) {
                generateOffersSellerList(usedSellerList == null ? new ArrayList<String>() : usedSellerList, offerItem);
            }
        }
    }

    /**
     * Adds each seller id once. The offer's seller is assumed non-null. The same list is returned
     * to allow chaining.
     */
    public List<String> generateOffersSellerList(List<String> newSellerList, OfferItem offerItem) {
        if (!newSellerList.contains(offerItem.getSeller().getId())) {
            newSellerList.add(offerItem.getSeller().getId());
        }
        return newSellerList;
    }

    /**
     * Return map of size/variants with an empty entry at the beginning (needed by view).
     *
     * @param emptyEntryText display name of the empty entry at the beginning (maybe with some hint)
     * @return map of size/variants with an empty variant at first for display only
     */
    public Map<VarianceUnit, VarianceItem> getCurrentSecondaryVariancesWithEmptyEntry(String emptyEntryText) {
        // The placeholder is put before putAll so that LinkedHashMap keeps it as the first entry.
        // Its productId carries the display text, not a product id.
        Map<VarianceUnit, VarianceItem> map = new LinkedHashMap<>();
        VarianceUnit emptyVarianceUnit = new VarianceUnit();
        emptyVarianceUnit.setId(MAP_VARIANCE_UNIT_EMPTY_ENTRY_ID);
        emptyVarianceUnit.setName(emptyEntryText);
        VarianceItem emptyItem = new VarianceItem();
        emptyItem.setProductId(emptyEntryText);
        map.put(emptyVarianceUnit, emptyItem);
        map.putAll(getCurrentSecondaryVariance());
        return map;
    }

    /**
     * Return map of properties/colors with an empty entry at the beginning (needed by view).
     *
     * @param emptyEntryText display name of the empty entry at the beginning (maybe with some hint)
     * @return map with an empty property/color at first for display only
     */
    public Map<VarianceUnit, VarianceItem> getCurrentMainVariancesWithEmptyEntry(String emptyEntryText) {
        Map<VarianceUnit, VarianceItem> map = new LinkedHashMap<>();
        VarianceUnit emptyVarianceUnit = new VarianceUnit();
        emptyVarianceUnit.setId(MAP_VARIANCE_UNIT_EMPTY_ENTRY_ID);
        emptyVarianceUnit.setName(emptyEntryText);

        VarianceItem emptyItem = new VarianceItem();
        emptyItem.setProductId(emptyEntryText);
        map.put(emptyVarianceUnit, emptyItem);
        map.putAll(getCurrentMainVariance());
        return map;
    }

    /**
     * @param selectedSecondaryUnit could also be null
     * @return variant id or null, if no matching variant is found
     */
    private String findVariantId(VarianceUnit selectedMainUnit, VarianceUnit selectedSecondaryUnit) {
        String variantId = null;

        if (selectedMainUnit != null && selectedMainUnit.getId() != null && !selectedMainUnit.getId().equals(MAP_VARIANCE_UNIT_EMPTY_ENTRY_ID) &&
                !(selectedMainUnit != null && selectedSecondaryUnit != null && (selectedSecondaryUnit.getId() == null || selectedSecondaryUnit.getId().equals(MAP_VARIANCE_UNIT_EMPTY_ENTRY_ID)))) {

            VarianceItem mainVarianceItem = mapMainVarianceItem.get(selectedMainUnit);
            if (mainVarianceItem != null) {
                if (selectedSecondaryUnit != null) {
                    // A non-null secondary unit assumes the main item has a variant with items,
                    // which only Template items have.
                    for (VarianceItem secondaryVarianceItem : mainVarianceItem.getVariant().getItems()) {
                        if (secondaryVarianceItem.getUnit().equals(selectedSecondaryUnit)) {
                            variantId = secondaryVarianceItem.getProductId();
                            break;
                        }
                    }
                } else {
                    variantId = mainVarianceItem.getProductId();
                }
            }
        }
        return variantId;
    }

    public OfferItem findVariantOfferItem(VarianceUnit selectedMainUnit, VarianceUnit selectedSecondaryUnit) {
        return findVariantOfferItem(findVariantId(selectedMainUnit, selectedSecondaryUnit));
    }

    /**
     * Loop over fullProduct offer items.
     *
     * @return offer item or null, if variant id not found or is empty
     */
    private OfferItem findVariantOfferItem(String selectedVariantID) {
        if (!TextUtils.isEmpty(selectedVariantID)) {
            // We need an OfferItem
            List<OfferItem> variantOfferItemList = fullProduct.getOffers().getItems();
            for (OfferItem item : variantOfferItemList) {
                if (fullProduct.getProductType() == ProductTypeEnum.Packaged && item.getUnit() == null) {
                    continue;
                }
                if (item.getProductId().equals(selectedVariantID)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the main item even when only one of its sub items matches the offer (Template only).
     */
    private VarianceItem findVariantItemByOffer(Product product, OfferItem offerItem) {
        if (product.getVariance() != null) {
            String productVariantId = offerItem.getProductId();
            for (VarianceItem item : product.getVariance().getItems()) {
                if (item.getProductId().equals(productVariantId))
                    return item;
                else if (product.getProductType().equals(ProductTypeEnum.Template) && item.getVariant() != null && item.getVariant().getItems() != null) {
                    for (VarianceItem varianceItemSub : item.getVariant().getItems()) {
                        if (varianceItemSub.getProductId().equals(productVariantId)) {
                            // return MAIN variant!
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return size map filtered by preselected property/color or fullsizemap
     */
    public Map<VarianceUnit, VarianceItem> getCurrentSecondaryVariance() {
        // With a main unit selected, only its secondary units are offered; otherwise all of them.
        return productVariantItem.getSelectedMainVarianceUnit() != null ? getSecondaryUnitsByMainUnit(productVariantItem.getSelectedMainVarianceUnit()) : mapSecondaryVarianceItem;
    }

    /**
     * @return property map filtered by preselected size/variant or fullpropertymap
     */
    public Map<VarianceUnit, VarianceItem> getCurrentMainVariance() {
        return productVariantItem.getSelectedSecondaryVarianceUnit() != null ? getMainUnitsBySecondaryUnit(productVariantItem.getSelectedSecondaryVarianceUnit()) : mapMainVarianceItem;
    }

    /**
     * Collects every main item that lists the given secondary unit. Main items without sub items
     * are skipped.
     */
    private Map<VarianceUnit, VarianceItem> getMainUnitsBySecondaryUnit(VarianceUnit secondaryVarianceUnit) {
        Map<VarianceUnit, VarianceItem> currentMapMainUnits = new LinkedHashMap<>();
        for (VarianceItem mainItem : fullProduct.getVariance().getItems()) {
            if (mainItem.getVariant() == null || mainItem.getVariant().getItems() == null) {
                continue;
            }
            for (VarianceItem secondaryItem : mainItem.getVariant().getItems()) {
                if (secondaryItem.getUnit().equals(secondaryVarianceUnit)) {
                    currentMapMainUnits.put(mainItem.getUnit(), mainItem);
                }
            }
        }
        return currentMapMainUnits;
    }

    private Map<VarianceUnit, VarianceItem> getSecondaryUnitsByMainUnit(VarianceUnit mainVarianceUnit) {
        Map<VarianceUnit, VarianceItem> currentMapSecondaryUnits = new LinkedHashMap<>();
        for (VarianceItem mainItem : fullProduct.getVariance().getItems()) {
            if (mainItem.getUnit().equals(mainVarianceUnit) && mainItem.getVariant() != null) {
                for (VarianceItem secondaryVarianceItem : mainItem.getVariant().getItems()) {
                    currentMapSecondaryUnits.put(secondaryVarianceItem.getUnit(), secondaryVarianceItem);
                }
            }
        }
        return currentMapSecondaryUnits;
    }

    // ================================ helpers and checks

    public boolean isProductTypeSimpleVariance() {
        // Types with a single selection step.
        return getVariantType() == ProductTypeEnum.Variant || getVariantType() == ProductTypeEnum.VariantWithMultiplePrices || getVariantType() == ProductTypeEnum.Packaged;
    }

    public boolean isProductTypeNoVariance() {
        // Standard, and any type not listed, counts as having no variance.
        return getVariantType() != ProductTypeEnum.Variant && getVariantType() != ProductTypeEnum.VariantWithMultiplePrices && getVariantType() != ProductTypeEnum.Template && getVariantType() != ProductTypeEnum.Packaged;
    }

    public boolean isMainVarianceValid() {
        return (productVariantItem != null && productVariantItem.getSelectedMainVarianceUnit() != null && productVariantItem.getSelectedMainVarianceUnit().getId() != null);
    }

    public boolean isSecondaryVarianceValid() {
        return productVariantItem != null && productVariantItem.getSelectedSecondaryVarianceUnit() != null && productVariantItem.getSelectedSecondaryVarianceUnit().getId() != null;
    }

    /**
     * @return true if valid variance, handles the cases for simple/multiple varianceSteps, also for no variance product
     */
    public boolean isVarianceValid() {
        boolean valid = true;

        if (!isProductTypeNoVariance()) {

            if (isProductTypeSimpleVariance()) {
                valid = isMainVarianceValid();
            } else {
                valid = isMainVarianceValid() && isSecondaryVarianceValid();
            }
        }
        return valid;
    }

}
