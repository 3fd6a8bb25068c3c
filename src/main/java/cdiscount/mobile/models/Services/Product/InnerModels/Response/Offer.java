/*
 * Declares an empty public class Offer with no fields or methods.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

public class Offer {
}
