/*
 * Lists the sort options offered for product lists, each pairing a SortField and a SortOrder with
 * the string resource used as its label.
 */
package cdiscount.mobile.models;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;

public enum FilterOrderBy
{
    /**
     * Price and Alphabetical each appear twice, once per direction, while Sales, Saving and Rating
     * sort only descending.
     */
    Relevance(SortField.Relevance, SortOrder.Ascending, R.string.order_by_relevence),
    Sales(SortField.Sales, SortOrder.Descending, R.string.order_by_sales),
    Saving(SortField.Saving, SortOrder.Descending, R.string.order_by_savings),
    PriceAsc(SortField.Price, SortOrder.Ascending, R.string.order_by_price_asc),
    PriceDesc(SortField.Price, SortOrder.Descending, R.string.order_by_price_desc),
    AlphaAsc(SortField.Alphabetical, SortOrder.Ascending, R.string.order_by_alpha_asc),
    AlphaDesc(SortField.Alphabetical, SortOrder.Descending, R.string.order_by_alpha_desc),
    Rating(SortField.Rating, SortOrder.Descending, R.string.order_by_rating);

    private SortField sortField;
    private SortOrder sortOrder;
    private int stringResId;

    FilterOrderBy(SortField sortField, SortOrder sortOrder, int stringResId)
    {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.stringResId = stringResId;
    }

    public SortField getSortField()
    {
        return sortField;
    }

    /**
     * These setters modify the enum constant itself, which is one instance shared across the
     * process, so every caller sees the change.
     */
    public void setSortField(SortField sortField)
    {
        this.sortField = sortField;
    }

    public SortOrder getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public int getStringResId()
    {
        return stringResId;
    }

    public void setStringResId(int stringResId)
    {
        this.stringResId = stringResId;
    }
}
