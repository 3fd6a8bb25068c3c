/*
 * Package-private class with no fields or methods.
 */
package cdiscount.mobile.models.Base.Header;

class CamFindHeaderMessage {
}
