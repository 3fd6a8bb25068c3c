/*
 * Build kinds whose names FlavorMap.getValue uses as fallback lookup keys.
 */
package cdiscount.mobile.models.buildenums;

public enum BUILD_DEPLOY {
    DEBUG,
    CLIENT,
    RELEASE
}
