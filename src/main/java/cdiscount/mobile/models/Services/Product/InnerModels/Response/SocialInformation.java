/*
 * Holds one social-network entry read from JSON: an id, a name, a picture, a URL and a total
 * count. Jackson maps each one through the capitalised property name on its getter. The class is
 * package-private and has no parcel support, so only types in this package can refer to it.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class SocialInformation {
    private String _facebookid;
    private String _facebookname;
    private String _picture;
    /**
     * This is a primitive, so it stays 0 when FaceBookTotalCount is absent from the JSON.
     */
    private int _facebooktotalcount;
    private String _url;

    @JsonProperty("FaceBookId")
    public String get_facebookid() {
        return _facebookid;
    }

    public void set_facebookid(String _facebookid) {
        this._facebookid = _facebookid;
    }

    @JsonProperty("FaceBookName")
    public String get_facebookname() {
        return _facebookname;
    }

    public void set_facebookname(String _facebookname) {
        this._facebookname = _facebookname;
    }

    @JsonProperty("Picture")
    public String get_picture() {
        return _picture;
    }

    public void set_picture(String _picture) {
        this._picture = _picture;
    }

    @JsonProperty("FaceBookTotalCount")
    public int get_facebooktotalcount() {
        return _facebooktotalcount;
    }

    public void set_facebooktotalcount(int _facebooktotalcount) {
        this._facebooktotalcount = _facebooktotalcount;
    }

    @JsonProperty("Url")
    public String get_url() {
        return _url;
    }

    public void set_url(String _url) {
        this._url = _url;
    }

}
