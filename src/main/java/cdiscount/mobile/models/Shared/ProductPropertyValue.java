package cdiscount.mobile.models.Shared;

/**
 * One value of a ProductProperty. No caller reads any of its data.
 */
public class ProductPropertyValue {
}
