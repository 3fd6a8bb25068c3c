package cdiscount.mobile.models;

/**
 * Applications available for sharing.
 */
public enum SharingApplication {
    /**
     * Declaration order fixes ordinal(), so reordering changes ordinals.
     */
    Mail,
    Sms,
    Facebook,
    Twitter
}
