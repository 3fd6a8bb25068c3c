package cdiscount.mobile.models.Services.Product.InnerModels.Response;

/**
 * Address of a BankAccountInformations. No caller reads any of its data.
 */
public class BankAddress {
}
