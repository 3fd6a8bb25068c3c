package cdiscount.mobile.utils.omniture;

/*
    Origin used with "OmnitureUtils.addProductToBasket" method to determine pageType and redirection code
 */
public enum OmnitureOriginEnum {
    /**
     * None, History and AutocompleteList have no pageType of their own, so the basket string gets
     * an empty page type for them.
     */
    None,

    Product,
    ProductOffer,
    ProductList,

    ReturnAddProduct,
    ScanProduct,

    AutocompleteList,
    AutocompleteProduct,

    Bombs,
    BombsProduct,

    DealRoom,
    DealRoomProduct,

    Favorites,
    FavoritesProduct,

    Basket,

    History,

    Search,
}
