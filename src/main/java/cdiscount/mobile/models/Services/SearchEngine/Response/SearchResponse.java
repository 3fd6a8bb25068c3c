/*
 * Jackson model wrapping one search answer, which the getter's annotation binds to the capitalized
 * JSON key SearchAnswer.
 */
package cdiscount.mobile.models.Services.SearchEngine.Response;

import cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response.SearchAnswer;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchResponse {

    private SearchAnswer searchAnswer;

    @JsonProperty("SearchAnswer")
    public SearchAnswer getSearchAnswer() {
        return searchAnswer;
    }

    public void setSearchAnswer(SearchAnswer searchAnswer) {
        this.searchAnswer = searchAnswer;
    }
}
