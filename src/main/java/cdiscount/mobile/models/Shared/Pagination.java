/*
 * Paging state sent and received with listings. The page number and page size are fixed by the
 * two-argument constructor, while the total page count has a public setter.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Pagination {

    private int totalPageCount;

    private int currentPageNumber;

    private int itemPerPage;


    public Pagination() {

    }

    /**
     * Leaves totalPageCount at 0; for example, new Pagination(2, 20) writes TotalPageCount 0,
     * CurrentPageNumber 2 and ItemPerPage 20.
     */
    public Pagination(int currentPageNumber, int itemPerPage) {
        this.setCurrentPageNumber(currentPageNumber);
        this.setItemPerPage(itemPerPage);
    }

    @JsonProperty("TotalPageCount")
    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    @JsonProperty("CurrentPageNumber")
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    /**
     * Private, so only the constructor sets this, and the same holds for the page size.
     */
    private void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    @JsonProperty("ItemPerPage")
    public int getItemPerPage() {
        return itemPerPage;
    }

    private void setItemPerPage(int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }


}
