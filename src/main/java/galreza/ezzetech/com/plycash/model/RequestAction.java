/*
 * Action names sent under the action key: domain check, login and balance.
 */
package galreza.ezzetech.com.plycash.model;

public final class RequestAction {

    public static String getDomainAction() { return "domain"; }
    public static String getLoginAction() { return "login"; }
    public static String getBalanceAction() { return "balance"; }
}
