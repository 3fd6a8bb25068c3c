package cdiscount.mobile.models.Custom;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Offer;

/**
 * One colour/size variant and the offer that sells it.
 */
public class VariantItem {

    private final String variantColor;
    private final String variantSize;
    private final Offer variantOffer;

    /**
     * @param variantColor colour of the variant
     * @param variantSize size of the variant
     * @param variantOffer offer selling it
     */
    public VariantItem(String variantColor, String variantSize, Offer variantOffer) {
        this.variantColor = variantColor;
        this.variantSize = variantSize;
        this.variantOffer = variantOffer;
    }

    public String getVariantColor() {
        return variantColor;
    }

    public String getVariantSize() {
        return variantSize;
    }

    public Offer getVariantOffer() {
        return variantOffer;
    }
}
