/*
 * Paging parameters for a list request, written to JSON as Page and ResultsPerPage.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaginationRequestMessage
{
    private Integer Page;
    private Integer ResultsPerPage;

    /**
     * The setters are private, so these values are fixed here at construction; null, zero or
     * negative values are stored without any check.
     */
    public PaginationRequestMessage(Integer Page, Integer ResultsPerPage)
    {
        setPage(Page);
        setResultsPerPage(ResultsPerPage);
    }

    @JsonProperty("Page")
    public Integer getPage()
    {
        return Page;
    }

    private void setPage(Integer Page)
    {
        this.Page = Page;
    }

    @JsonProperty("ResultsPerPage")
    public Integer getResultsPerPage()
    {
        return ResultsPerPage;
    }

    private void setResultsPerPage(Integer ResultsPerPage)
    {
        this.ResultsPerPage = ResultsPerPage;
    }
}
