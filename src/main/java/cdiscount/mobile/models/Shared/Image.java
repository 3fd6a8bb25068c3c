/*
 * Pairs a full-size image URL with a thumbnail URL, mapped to the keys ImageUrl and ThumbnailUrl.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Image {

    private String _imageurl;

    private String _thumbnailurl;

    @JsonIgnore
    public Object Tag;

    @JsonProperty("ImageUrl")
    public String get_imageurl() {
        return _imageurl;
    }

    public void set_imageurl(String _imageurl) {
        this._imageurl = _imageurl;
    }

    @JsonProperty("ThumbnailUrl")
    public String get_thumbnailurl() {
        return _thumbnailurl;
    }

    public void set_thumbnailurl(String _thumbnailurl) {
        this._thumbnailurl = _thumbnailurl;
    }

}
