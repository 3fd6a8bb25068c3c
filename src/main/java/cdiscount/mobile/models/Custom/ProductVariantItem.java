/*
 * Holds the data of one product or variant: its ids, the selected main and secondary variance
 * units, display name, current offer, seller, condition and resolved prices. Callers fill it
 * through setters, and generatePrice turns an offer's Price into sale price, eco tax and
 * strike-out price using the price-display setting from ConfigHelper. Nothing here checks that the
 * selection, variant id and offer belong together; callers set them in a consistent order.
 */
package cdiscount.mobile.models.Custom;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Seller;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceUnit;

/**
 * This class is the data transport object of a (sub) product.
 * Set the data extracted from a Product of the products service.
 * Set the user selection (selectedVariance) to read the seem selected sub item or best offer.
 */

public class ProductVariantItem {

    private String productId;

    private VarianceUnit selectedMainVarianceUnit;

    private VarianceUnit selectedSecondaryVarianceUnit;

    private String variantId;

    private String displayName;

    /**
     * Primitive, so it reads 0 until generatePrice gets a non-null price or setSalePrice is
     * called.
     */
    private double salePrice;

    /**
     * Null until prices are generated; after that it is 0 whenever no strike-out price above the
     * sale price exists.
     */
    private Double strikeOutPrice;

    private double ecoTax;

    private OfferItem currentOffer;

    private Seller seller;

    private ProductConditionEnum productCondition;

    private Long offerId;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double price) {
        salePrice = price;
    }

    public Double getStrikeOutPrice() {
        return strikeOutPrice;
    }

    public void setStrikeOutPrice(Double strikeOutPrice) {
        this.strikeOutPrice = strikeOutPrice;
    }

    public double getEcoTax() {
        return ecoTax;
    }

    public void setEcoTax(double ecoTax) {
        this.ecoTax = ecoTax;
    }

    public VarianceUnit getSelectedMainVarianceUnit() {
        return selectedMainVarianceUnit;
    }

    public void setSelectedMainVarianceUnit(VarianceUnit selectedMainVarianceUnit) {
        this.selectedMainVarianceUnit = selectedMainVarianceUnit;
    }

    public VarianceUnit getSelectedSecondaryVarianceUnit() {
        return selectedSecondaryVarianceUnit;
    }

    public void setSelectedSecondaryVarianceUnit(VarianceUnit selectedSecondaryVarianceUnit) {
        this.selectedSecondaryVarianceUnit = selectedSecondaryVarianceUnit;
    }

    public OfferItem getCurrentOffer() {
        return currentOffer;
    }

    public void setCurrentOffer(OfferItem currentOffer) {
        this.currentOffer = currentOffer;
    }

    public ProductConditionEnum getProductCondition() {
        return productCondition;
    }

    public void setProductCondition(ProductConditionEnum productCondition) {
        this.productCondition = productCondition;
    }

    /*
	 * Set resolved price to VM ProductItem to avoid calling configHelper when binding price components
	 */
    public void generatePrice(Price price) {
        // A null price leaves every earlier price field as it was, so values from a previously set
        // offer stay in place.
        if (price != null) {
            // The setting is read on each call; when enabled the sale price is taken without eco
            // tax, otherwise the eco-tax-inclusive value is used.
            boolean isHT = ConfigHelper.getCdiscountConfig().getPriceParams().isPriceHTEnabled();
            if (isHT) {
                salePrice = price.getSalePrice();
            } else {
                this.salePrice = price.getSalePriceWithEcoTax();
            }
            // Eco tax is stored in both modes, so views can show it next to either kind of sale
            // price.
            this.ecoTax = price.getEcoTax();
            // Compared with the sale price just resolved above, so the mode matters: strike-out 20
            // and sale 15 keeps 20, while strike-out 15 and sale 15, a null, or 0 all give 0.
            if (price.getStrikeOutPrice() != null && price.getStrikeOutPrice() != 0 && price.getStrikeOutPrice() > salePrice) {
                strikeOutPrice = price.getStrikeOutPrice();
            } else {
                strikeOutPrice = 0d;
            }
        }
    }
}
