package cdiscount.mobile.models.config.enums;

/**
 * Web pages whose URL comes from the config file; each key names its entry in "urls".
 */
public enum ConfigUrl {
    AboutUs("AboutUs"),
    AccountAddress("AccountAddress"),
    AccountAddressList("AccountAddressList"),
    CdiscountWebsite("CdiscountWebsite"),
    Commitments("Commitments"),
    DefaultCountry("DefaultCountry"),
    DiscoverCMarket("DiscoverCMarket"),
    Gsc("Gsc"),
    Insurances("Insurances"),
    InternetSecurity("InternetSecurity"),
    Legals("Legals"),
    LegalsAbout("LegalsAbout"),
    ShareAppLink("ShareAppLink"),
    ShareProductStrictUrl("ShareProductStrictUrl"),
    ShippingFeesMean("ShippingFeesMean"),
    ShippingFeesMode("ShippingFeesMode"),
    TabletAccount("TabletAccount");

    private final String key;

    ConfigUrl(String key) {
        this.key = key;
    }

    /**
     * Returns the key of this page in the config's "urls" map.
     * @return config key
     */
    public String getKey() {
        return key;
    }
}
