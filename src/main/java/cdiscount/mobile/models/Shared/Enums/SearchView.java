/*
 * Search view variants as plain constants with no extra data.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum SearchView {
    Auto,
    Default,
    Navigation,
    Mobile,
    Empty,
    BookStoreList
}
