package cdiscount.mobile.models.config.enums;

/**
 * Outside libraries switched and set up in the config file; each key names its entry under
 * "libraries".
 */
public enum Library {
    Ad4Push("Ad4Push"),
    AppsFlyer("AppsFlyer"),
    Camfind("Camfind"),
    Crashlytics("Crashlytics"),
    Facebook("Facebook"),
    GoogleAnalytics("GoogleAnalytics"),
    Omniture("Omniture"),
    SmartAdServer("SmartAdServer");

    private final String key;

    Library(String key) {
        this.key = key;
    }

    /**
     * Returns the key of this library in the config's "libraries" map.
     * @return config key
     */
    public String getKey() {
        return key;
    }
}
