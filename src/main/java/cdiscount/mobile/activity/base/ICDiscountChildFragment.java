package cdiscount.mobile.activity.base;

/**
 * Interface de marquage pour les fragments enfants
 */
public interface ICDiscountChildFragment {
}
