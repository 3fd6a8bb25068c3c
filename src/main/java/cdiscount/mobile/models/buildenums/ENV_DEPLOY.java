/*
 * Deployment environments whose names FlavorMap.getValue searches first as map keys.
 */
package cdiscount.mobile.models.buildenums;

public enum ENV_DEPLOY {
    DEV,
    RE3,
    RE7,
    PPROD,
    PROD
}
