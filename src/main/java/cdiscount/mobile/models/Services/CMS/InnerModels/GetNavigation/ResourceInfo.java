/*
 * Holds the ids of the background, images, color and legal notice attached to a NavigationItem,
 * each read from the JSON name on its getter. All six ids are primitive ints, so any id the JSON
 * leaves out stays 0. Callers therefore cannot tell an absent id from an id of 0.
 */
package cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResourceInfo {
    private int _backgroundid;

    private int _imageid;

    private int _colorid;

    private int _legalnoticeid;

    private int _eventimageid;

    private int _titleimageid;


    @JsonProperty("BackgroundId")
    public int get_backgroundid() {
        return _backgroundid;
    }

    public void set_backgroundid(int _backgroundid) {
        this._backgroundid = _backgroundid;
    }

    @JsonProperty("ImageId")
    public int get_imageid() {
        return _imageid;
    }

    public void set_imageid(int _imageid) {
        this._imageid = _imageid;
    }

    @JsonProperty("ColorId")
    public int get_colorid() {
        return _colorid;
    }

    public void set_colorid(int _colorid) {
        this._colorid = _colorid;
    }

    @JsonProperty("LegalNoticeId")
    public int get_legalnoticeid() {
        return _legalnoticeid;
    }

    public void set_legalnoticeid(int _legalnoticeid) {
        this._legalnoticeid = _legalnoticeid;
    }

    @JsonProperty("EventImageId")
    public int get_eventimageid() {
        return _eventimageid;
    }

    public void set_eventimageid(int _eventimageid) {
        this._eventimageid = _eventimageid;
    }

    @JsonProperty("TitleImageId")
    public int get_titleimageid() {
        return _titleimageid;
    }

    public void set_titleimageid(int _titleimageid) {
        this._titleimageid = _titleimageid;
    }
}
