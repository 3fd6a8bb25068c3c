/*
 * Describes one discount from JSON: its unit and type as enums, a value and a price, an optional
 * flag id and flag image, and a start and an end date. The two dates pass through
 * JsonWCFDateDeserializer, named on their getters, instead of Jackson's default date handling. All
 * other keys map directly to fields of the same name.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import cdiscount.mobile.models.Services.Product.Enums.DiscountTypeEnum;
import cdiscount.mobile.models.Services.Product.Enums.SavingTypeEnum;
import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

class DiscountComponent {
    private SavingTypeEnum DiscountUnit;
    private double DiscountValue;
    private Date EndDate;
    /**
     * Boxed, so an absent FlagId stays null, unlike DiscountValue and Price, which fall back to
     * 0.0 when missing.
     */
    private Integer FlagId;
    private OfferDiscountImage FlagUrl;
    private double Price;
    private Date StartDate;
    private DiscountTypeEnum Type;
    
    @JsonProperty("DiscountUnit")
    public SavingTypeEnum getDiscountUnit() {
        return DiscountUnit;
    }
    /**
     * The parameter has the same capitalised name as the field, so this. is required; without it
     * the assignment would change only the parameter.
     */
    public void setDiscountUnit(SavingTypeEnum DiscountUnit) {
        this.DiscountUnit = DiscountUnit;
    }

    @JsonProperty("DiscountValue")
    public double getDiscountValue() {
        return DiscountValue;
    }
    public void setDiscountValue(double DiscountValue) {
        this.DiscountValue = DiscountValue;
    }

    /**
     * The deserializer sits on the getter, yet Jackson applies it to the whole EndDate property,
     * so the setter receives the Date it produces.
     */
    @JsonProperty("EndDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getEndDate() {
        return EndDate;
    }
    public void setEndDate(Date EndDate) {
        this.EndDate = EndDate;
    }

    @JsonProperty("FlagId")
    public Integer getFlagId() {
        return FlagId;
    }
    public void setFlagId(Integer FlagId) {
        this.FlagId = FlagId;
    }

    @JsonProperty("FlagUrl")
    public OfferDiscountImage getFlagUrl() {
        return FlagUrl;
    }
    public void setFlagUrl(OfferDiscountImage FlagUrl) {
        this.FlagUrl = FlagUrl;
    }

    @JsonProperty("Price")
    public double getPrice() {
        return Price;
    }
    public void setPrice(double Price) {
        this.Price = Price;
    }

    @JsonProperty("StartDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getStartDate() {
        return StartDate;
    }
    public void setStartDate(Date StartDate) {
        this.StartDate = StartDate;
    }

    @JsonProperty("Type")
    public DiscountTypeEnum getType() {
        return Type;
    }
    public void setType(DiscountTypeEnum Type) {
        this.Type = Type;
    }
}
