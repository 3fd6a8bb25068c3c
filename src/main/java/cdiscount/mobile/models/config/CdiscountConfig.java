/*
 * Holds the whole app configuration as Jackson reads it, with an annotated getter and a plain
 * setter for each key. Scalar values such as country, currency, languages and help number sit
 * beside nested sections for server URLs, per-environment page URLs, outside libraries, modules,
 * price parameters and the catalog. The string-keyed maps are looked up with the keys that
 * ConfigUrl.getKey and Library.getKey return, and siteIds is looked up with the device-kind keys.
 */
package cdiscount.mobile.models.config;

import cdiscount.mobile.models.Country;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Root of the app's config file (res/raw/config.json).
 */
public class CdiscountConfig {

    private String country;
    private String currencyCode;
    /**
     * Kept as read from the file; no order or uniqueness is enforced here.
     */
    private List<String> languages;
    private String defaultCountryCode;
    private List<Country> availableCountries;
    private String helpPhoneNumber;
    private String urlScheme;
    /**
     * Keyed by "androidPhone" / "androidTablet".
     */
    private Map<String, Integer> siteIds;
    private ServerConfig serverUrls;
    /**
     * Per environment, a map of ConfigUrl key to URL template.
     */
    private FlavorMap<Map<String, String>> urls;
    /**
     * Keyed by Library key.
     */
    private Map<String, LibraryConfig> libraries;
    private ModulesConfig modules;
    private PriceParamsConfig priceParams;
    private CatalogConfig catalog;

    /**
     * Config keys are lower camel case and match the field names exactly, unlike the capitalised
     * keys of the service responses.
     */
    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    /**
     * The setters store what they are given without any check, so the config can also be filled or
     * changed in code.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("currencyCode")
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @JsonProperty("languages")
    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    @JsonProperty("defaultCountryCode")
    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    @JsonProperty("availableCountries")
    public List<Country> getAvailableCountries() {
        return availableCountries;
    }

    public void setAvailableCountries(List<Country> availableCountries) {
        this.availableCountries = availableCountries;
    }

    @JsonProperty("helpPhoneNumber")
    public String getHelpPhoneNumber() {
        return helpPhoneNumber;
    }

    public void setHelpPhoneNumber(String helpPhoneNumber) {
        this.helpPhoneNumber = helpPhoneNumber;
    }

    @JsonProperty("urlScheme")
    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    /**
     * Example: getSiteIds().get("androidTablet") gives the tablet site id, or null when that key
     * is missing, and unboxing that null into an int throws NullPointerException.
     */
    @JsonProperty("siteIds")
    public Map<String, Integer> getSiteIds() {
        return siteIds;
    }

    public void setSiteIds(Map<String, Integer> siteIds) {
        this.siteIds = siteIds;
    }

    @JsonProperty("serverUrls")
    public ServerConfig getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(ServerConfig serverUrls) {
        this.serverUrls = serverUrls;
    }

    @JsonProperty("urls")
    public FlavorMap<Map<String, String>> getUrls() {
        return urls;
    }

    public void setUrls(FlavorMap<Map<String, String>> urls) {
        this.urls = urls;
    }

    /**
     * Example: getLibraries().get(Library.Crashlytics.getKey()) gives that library's entry, or
     * null when the file has no such key.
     */
    @JsonProperty("libraries")
    public Map<String, LibraryConfig> getLibraries() {
        return libraries;
    }

    public void setLibraries(Map<String, LibraryConfig> libraries) {
        this.libraries = libraries;
    }

    @JsonProperty("modules")
    public ModulesConfig getModules() {
        return modules;
    }

    public void setModules(ModulesConfig modules) {
        this.modules = modules;
    }

    @JsonProperty("priceParams")
    public PriceParamsConfig getPriceParams() {
        return priceParams;
    }

    public void setPriceParams(PriceParamsConfig priceParams) {
        this.priceParams = priceParams;
    }

    @JsonProperty("catalog")
    public CatalogConfig getCatalog() {
        return catalog;
    }

    public void setCatalog(CatalogConfig catalog) {
        this.catalog = catalog;
    }
}
