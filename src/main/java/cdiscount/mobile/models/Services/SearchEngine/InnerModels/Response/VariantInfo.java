/*
 * Holds one product variant from the search response: its id, its size filters, its measures and a
 * summary. Jackson binds each through the name on its annotated getter. The class is
 * package-private, so only types in this package use it directly.
 */
package cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response;

import cdiscount.mobile.models.Shared.Measure;
import cdiscount.mobile.models.Shared.SizeFilter;
import cdiscount.mobile.models.Shared.VariantSummary;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

class VariantInfo {
    private String _variantId;
    /**
     * Both lists stay null, not empty, when their keys are missing, so iterating over them needs a
     * null check.
     */
    private List<SizeFilter> _sizeFilterList;
    private List<Measure> _measureList;
    /**
     * Held by reference and never copied or checked here.
     */
    private VariantSummary _variantSummary;

    @JsonProperty("VariantId")
    public String get_variantId() {
        return _variantId;
    }

    public void set_variantId(String _variantId) {
        this._variantId = _variantId;
    }

    @JsonProperty("SizeFilterList")
    public List<SizeFilter> get_sizeFilterList() {
        return _sizeFilterList;
    }

    public void set_sizeFilterList(List<SizeFilter> _sizeFilterList) {
        this._sizeFilterList = _sizeFilterList;
    }

    @JsonProperty("MeasureList")
    public List<Measure> get_measureList() {
        return _measureList;
    }

    public void set_measureList(List<Measure> _measureList) {
        this._measureList = _measureList;
    }

    @JsonProperty("VariantSummary")
    public VariantSummary get_variantSummary() {
        return _variantSummary;
    }

    public void set_variantSummary(VariantSummary _variantSummary) {
        this._variantSummary = _variantSummary;
    }
}
