package cdiscount.mobile.models.Services.Product.InnerModels.Response;

/**
 * Delivery mode of an OfferShippingInformation. No caller reads any of its data.
 */
public class DeliveryModeInformation {
}
