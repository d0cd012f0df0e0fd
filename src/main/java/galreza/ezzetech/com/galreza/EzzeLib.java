/*
 * Constant strings that request building relies on: the controller path, the action key, the HTTP
 * method and the wrapper parameter name.
 */
package galreza.ezzetech.com.galreza;

public final class EzzeLib {

    public static String getController() { return "api"; }
    public static String getAction() { return "action"; }
    public static String getMethod() { return "POST"; }
    public static String getDefaultAction() { return "data"; }
}
