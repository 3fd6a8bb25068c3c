/*
 * Countries a build can target, one constant each, with no extra data.
 */
package cdiscount.mobile.models.buildenums;

public enum COUNTRY_DEPLOY {
    FRANCE,
    COLOMBIA,
    PANAMA,
    VIETNAM,
    THAILAND
}
