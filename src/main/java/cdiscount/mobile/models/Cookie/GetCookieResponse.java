/*
 * Package-private class that declares no fields or methods.
 */
package cdiscount.mobile.models.Cookie;

class GetCookieResponse {
}
