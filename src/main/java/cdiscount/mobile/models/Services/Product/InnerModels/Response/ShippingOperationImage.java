/*
 * Holds three image strings for a shipping operation, read from the ImageBasket, ImageFP and
 * ImageMessage keys. Each one is null when its key is absent.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShippingOperationImage {

    private String _imagebasket;
    private String _imagefp;
    private String _imagemessage;

    @JsonProperty("ImageBasket")
    public String get_imagebasket() {
        return _imagebasket;
    }

    public void set_imagebasket(String _imagebasket) {
        this._imagebasket = _imagebasket;
    }

    @JsonProperty("ImageFP")
    public String get_imagefp() {
        return _imagefp;
    }

    public void set_imagefp(String _imagefp) {
        this._imagefp = _imagefp;
    }

    @JsonProperty("ImageMessage")
    public String get_imagemessage() {
        return _imagemessage;
    }

    public void set_imagemessage(String _imagemessage) {
        this._imagemessage = _imagemessage;
    }

}
