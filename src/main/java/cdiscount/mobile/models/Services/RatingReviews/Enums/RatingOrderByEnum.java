package cdiscount.mobile.models.Services.RatingReviews.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enum which represent the way that the product's ratings should be sorted
 */
public enum RatingOrderByEnum {

    /**
     * Orders descending by score value
     */
    ScoreDescending(0),

    /**
     * Orders ascending by score value
     */
    ScoreAscending(1),

    /**
     * Orders descending by date value
     */
    DateDescending(2),
    /**
     * Orders ascending by date value
     */
    DateAscending(3),

    /**
     * Orders descending by usefulness value
     */
    UsefulnessDescending(4);
    /**
     * The number written to JSON in place of the constant name. Reordering the constants does not
     * change it, but editing these numbers does.
     */
    private int value;

    RatingOrderByEnum(int value) {
        this.value = value;
    }

    /**
     * Jackson writes this int rather than the name, e.g. DateDescending is sent as 2.
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    /**
     * Changes the number this constant serializes as for all of its users, since an enum constant
     * exists only once.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
