/*
 * Package-private holder for an image URL and a text colour, read and written through getters
 * whose @JsonProperty names give the JSON keys ImageUrl and TextColor.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

class Flag {
    private String _imageurl;
    private String _textcolor;

    @JsonProperty("ImageUrl")
    public String get_imageurl() {
        return _imageurl;
    }

    public void set_imageurl(String _imageurl) {
        this._imageurl = _imageurl;
    }

    @JsonProperty("TextColor")
    public String get_textcolor() {
        return _textcolor;
    }

    public void set_textcolor(String _textcolor) {
        this._textcolor = _textcolor;
    }

}
