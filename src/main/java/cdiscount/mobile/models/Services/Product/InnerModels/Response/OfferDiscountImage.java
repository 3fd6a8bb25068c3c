/*
 * Holds one discount image entry of an offer as Jackson reads it from JSON. Each getter carries
 * the JSON key, and the matching setter uses the same key because Jackson links the two through
 * their shared property name.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import cdiscount.mobile.models.Services.Product.Enums.ImageSize;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OfferDiscountImage {

//region Private Fields
    
    private String ImageLinkField;
    /**
     * Left null when the response has no ImageSize key or it is never set.
     */
    private ImageSize ImageSizeField;
    private String ImageUrlField;
    private String ImageUrlSeoField;
    /**
     * Primitive int, so a response without an Index key leaves it at 0 rather than null.
     */
    private int IndexField;
    private String TooltipField;
    
    //endregion

//region Public Methods

    @JsonProperty("ImageLink")
    public String getImageLinkField() {
        return ImageLinkField;
    }

    public void setImageLinkField(String imageLinkField) {
        ImageLinkField = imageLinkField;
    }

    /**
     * The key is named on the getter only. If the getter or setter is renamed so they no longer
     * share one bean property, the setter is no longer tied to the JSON key.
     */
    @JsonProperty("ImageSize")
    public ImageSize getImageSizeField() {
        return ImageSizeField;
    }

    public void setImageSizeField(ImageSize imageSizeField) {
        ImageSizeField = imageSizeField;
    }

    @JsonProperty("ImageUrl")
    public String getImageUrlField() {
        return ImageUrlField;
    }

    public void setImageUrlField(String imageUrlField) {
        ImageUrlField = imageUrlField;
    }

    @JsonProperty("ImageUrlSeo")
    public String getImageUrlSeoField() {
        return ImageUrlSeoField;
    }

    public void setImageUrlSeoField(String imageUrlSeoField) {
        ImageUrlSeoField = imageUrlSeoField;
    }

    @JsonProperty("Index")
    public int getIndexField() {
        return IndexField;
    }

    public void setIndexField(int indexField) {
        IndexField = indexField;
    }

    @JsonProperty("Tooltip")
    public String getTooltipField() {
        return TooltipField;
    }

    public void setTooltipField(String tooltipField) {
        TooltipField = tooltipField;
    }

    //endregion
}
