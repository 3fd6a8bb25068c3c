/*
 * Response model for the home carousel service, filled in by Jackson from JSON. It holds two int
 * ids and a list of HomeCarrouselItem. Each getter's JsonProperty gives the key that is read and
 * written.
 */
package cdiscount.mobile.models.Services.GetHomeCarrousel.Response;

import cdiscount.mobile.models.Services.GetHomeCarrousel.InnerModels.HomeCarrouselItem;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetHomeCarrouselResponse {

    public GetHomeCarrouselResponse() {

    }

    // <editor-fold defaultstate="collapsed" desc="BackgroundId">

    private int _backgroundId;

    /**
     * The annotation renames the whole property that the getter and setter share by implicit name.
     * So the unannotated setter below also receives the BackgroundId key. If the key is absent,
     * the field stays 0.
     */
    @JsonProperty("BackgroundId")
    public int get_backgroundId() {
        return _backgroundId;
    }

    public void set_backgroundId(int backgroundId) {
        this._backgroundId = backgroundId;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="LegalNoticeId">

    private int _legalNoticeId;

    /**
     * The same renaming applies here. The setter is fed from LegalNoticeId, and the field stays 0
     * when that key is missing.
     */
    @JsonProperty("LegalNoticeId")
    public int get_legalNoticeId() {
        return _legalNoticeId;
    }

    public void set_legalNoticeId(int _legalNoticeId) {
        this._legalNoticeId = _legalNoticeId;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="HomeCarrouselItemList">

    private List<HomeCarrouselItem> _homeCarrouselItemList;

    /**
     * If HomeCarrouselItemList is absent from the JSON, this returns null rather than an empty
     * list.
     */
    @JsonProperty("HomeCarrouselItemList")
    public List<HomeCarrouselItem> get_homeCarrouselItemList() {
        return _homeCarrouselItemList;
    }

    public void set_homeCarrouselItemList(List<HomeCarrouselItem> homeCarrouselItemList) {
        this._homeCarrouselItemList = homeCarrouselItemList;
    }

    // </editor-fold>
}
