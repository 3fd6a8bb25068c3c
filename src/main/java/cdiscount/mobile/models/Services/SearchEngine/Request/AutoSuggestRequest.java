/*
 * Request body for keyword suggestions. It holds one keyword, set in the constructor and
 * replaceable through setKeyword, and serialized under "Keyword".
 */
package cdiscount.mobile.models.Services.SearchEngine.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AutoSuggestRequest extends BaseRequest {
    private String Keyword;

    /**
     * Stores the keyword as given, including null or empty text.
     */
    public AutoSuggestRequest(String keyWord) {
        Keyword = keyWord;
    }

    @JsonProperty("Keyword")
    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }
}
