/*
 * Server endpoint configuration read from JSON. baseUrls groups URLs under string keys, and each
 * group is a FlavorMap whose getValue picks the URL for the current environment or build. It also
 * holds a single order init URL and a string-keyed map of order page URLs.
 */
package cdiscount.mobile.models.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class ServerConfig {

    /**
     * Jackson builds each inner value as a FlavorMap because the declared generic type names it,
     * so getValue works on the deserialized maps.
     */
    private Map<String, FlavorMap<String>> baseUrls;
    private String orderInitUrl;
    private Map<String, String> orderPageUrls;

    @JsonProperty("baseUrls")
    public Map<String, FlavorMap<String>> getBaseUrls() {
        return baseUrls;
    }

    public void setBaseUrls(Map<String, FlavorMap<String>> baseUrls) {
        this.baseUrls = baseUrls;
    }

    @JsonProperty("orderInitUrl")
    public String getOrderInitUrl() {
        return orderInitUrl;
    }

    public void setOrderInitUrl(String orderInitUrl) {
        this.orderInitUrl = orderInitUrl;
    }

    @JsonProperty("orderPageUrls")
    public Map<String, String> getOrderPageUrls() {
        return orderPageUrls;
    }

    public void setOrderPageUrls(Map<String, String> orderPageUrls) {
        this.orderPageUrls = orderPageUrls;
    }
}
