/*
 * Rating statistics mapped by Jackson from the response. Each value is bound through @JsonProperty
 * on its getter, with the setters filling the fields. Two dates, an id, an overall rating and a
 * positive percentage sit beside a count and a percentage for each rating value 1 to 5 and a total
 * count, all named for twelve months. The class is package-private, so only types in this package
 * can refer to it.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

class RatingStatistics {

    /**
     * Both dates are parsed by JsonWCFDateDeserializer rather than Jackson's default Date
     * handling; the annotation sits on each getter.
     */
    private Date CreationDate;
    private Date LastUpdateDate;
    /**
     * Primitive long, so a missing RatingStatisticId reads as 0, while the boxed Integer and
     * Double fields stay null when their key is absent.
     */
    private long RatingStatisticId;
    private Double PositiveRatingPercentage;
    /**
     * Rated1 to Rated5 each pair a count with a percentage, matched by digit; e.g.
     * Rated3Count12Months goes with Rated3Percentage12Months.
     */
    private Integer Rated1Count12Months;
    private Double Rated1Percentage12Months;
    private Integer Rated2Count12Months;
    private Double Rated2Percentage12Months;
    private Integer Rated3Count12Months;
    private Double Rated3Percentage12Months;
    private Integer Rated4Count12Months;
    private Double Rated4Percentage12Months;
    private Integer Rated5Count12Months;
    private Double Rated5Percentage12Months;
    private Double Rating;
    private Integer TotalRatingsCount12Months;

    /**
     * An annotation on the getter applies to the whole CreationDate property, so Jackson also uses
     * the custom deserializer when it calls the setter.
     */
    @JsonProperty("CreationDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getCreationDate() {
        return CreationDate;
    }

    /**
     * Setters carry no annotation; Jackson links each one to the getter with the same bean name
     * and so to its JSON key.
     */
    public void setCreationDate(Date creationDate) {
        CreationDate = creationDate;
    }

    @JsonProperty("LastUpdateDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    @JsonProperty("RatingStatisticId")
    public long getRatingStatisticId() {
        return RatingStatisticId;
    }

    public void setRatingStatisticId(long ratingStatisticId) {
        RatingStatisticId = ratingStatisticId;
    }

    @JsonProperty("PositiveRatingPercentage")
    public Double getPositiveRatingPercentage() {
        return PositiveRatingPercentage;
    }

    public void setPositiveRatingPercentage(Double positiveRatingPercentage) {
        PositiveRatingPercentage = positiveRatingPercentage;
    }

    @JsonProperty("Rated1Count12Months")
    public Integer getRated1Count12Months() {
        return Rated1Count12Months;
    }

    public void setRated1Count12Months(Integer rated1Count12Months) {
        Rated1Count12Months = rated1Count12Months;
    }

    @JsonProperty("Rated1Percentage12Months")
    public Double getRated1Percentage12Months() {
        return Rated1Percentage12Months;
    }

    public void setRated1Percentage12Months(Double rated1Percentage12Months) {
        Rated1Percentage12Months = rated1Percentage12Months;
    }

    @JsonProperty("Rated2Count12Months")
    public Integer getRated2Count12Months() {
        return Rated2Count12Months;
    }

    public void setRated2Count12Months(Integer rated2Count12Months) {
        Rated2Count12Months = rated2Count12Months;
    }

    @JsonProperty("Rated2Percentage12Months")
    public Double getRated2Percentage12Months() {
        return Rated2Percentage12Months;
    }

    public void setRated2Percentage12Months(Double rated2Percentage12Months) {
        Rated2Percentage12Months = rated2Percentage12Months;
    }

    @JsonProperty("Rated3Count12Months")
    public Integer getRated3Count12Months() {
        return Rated3Count12Months;
    }

    public void setRated3Count12Months(Integer rated3Count12Months) {
        Rated3Count12Months = rated3Count12Months;
    }

    @JsonProperty("Rated3Percentage12Months")
    public Double getRated3Percentage12Months() {
        return Rated3Percentage12Months;
    }

    public void setRated3Percentage12Months(Double rated3Percentage12Months) {
        Rated3Percentage12Months = rated3Percentage12Months;
    }

    @JsonProperty("Rated4Count12Months")
    public Integer getRated4Count12Months() {
        return Rated4Count12Months;
    }

    public void setRated4Count12Months(Integer rated4Count12Months) {
        Rated4Count12Months = rated4Count12Months;
    }

    @JsonProperty("Rated4Percentage12Months")
    public Double getRated4Percentage12Months() {
        return Rated4Percentage12Months;
    }

    public void setRated4Percentage12Months(Double rated4Percentage12Months) {
        Rated4Percentage12Months = rated4Percentage12Months;
    }

    @JsonProperty("Rated5Count12Months")
    public Integer getRated5Count12Months() {
        return Rated5Count12Months;
    }

    public void setRated5Count12Months(Integer rated5Count12Months) {
        Rated5Count12Months = rated5Count12Months;
    }

    @JsonProperty("Rated5Percentage12Months")
    public Double getRated5Percentage12Months() {
        return Rated5Percentage12Months;
    }

    public void setRated5Percentage12Months(Double rated5Percentage12Months) {
        Rated5Percentage12Months = rated5Percentage12Months;
    }

    @JsonProperty("Rating")
    public Double getRating() {
        return Rating;
    }

    public void setRating(Double rating) {
        Rating = rating;
    }

    @JsonProperty("TotalRatingsCount12Months")
    public Integer getTotalRatingsCount12Months() {
        return TotalRatingsCount12Months;
    }

    public void setTotalRatingsCount12Months(Integer totalRatingsCount12Months) {
        TotalRatingsCount12Months = totalRatingsCount12Months;
    }
}
