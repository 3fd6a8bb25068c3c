/*
 * Jackson model for an autosuggest reply holding one list of suggestions; the getter's annotation
 * binds that list to the JSON key SuggestionList, not to the field's own name.
 */
package cdiscount.mobile.models.Services.SearchEngine.Response;

import cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response.Suggestion;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AutoSuggestResponse
        {

            private List<Suggestion> SuggestionResults;

            @JsonProperty("SuggestionList")
            public List<Suggestion> getSuggestionResults() {
                return SuggestionResults;
            }

            public void setSuggestionResults(List<Suggestion> suggestionResults) {
                this.SuggestionResults = suggestionResults;
            }

        }
