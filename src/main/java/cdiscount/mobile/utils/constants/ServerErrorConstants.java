/*
 * Names of server exception types, kept as plain strings to compare against; the fields are not
 * final, so they can be reassigned.
 */
package cdiscount.mobile.utils.constants;

public class ServerErrorConstants {
    public static String EXCEPTION_SHOPPINGCART_NOTFOUND = "ShoppingCartNotFoundException";
    public static String EXCEPTION_AUTHORIZATION_FAILURE = "AuthorizationFailureException";
    public static String EXCEPTION_LOGIN_ALREADY_EXISTS = "LoginAlreadyExistsException";
}
