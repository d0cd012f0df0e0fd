/*
 * Stores the login session in a private preferences file named session: username, session key,
 * auth mode and a logged-in flag. It also stores the server's notice text and two feature flags.
 * LoginTask writes these values, while MainActivity, BalanceTask and screens read them. The
 * defaults decide what a fresh install sees: not logged in, empty username and key, no notice, and
 * notice and gateway both off.
 */
package galreza.ezzetech.com.plycash.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * commit writes before returning and reports success, unlike the apply calls here, so
     * logged_in is stored before the next screen reads it.
     */
    public static boolean saveSession(Context context, String username, String sessionKey, String authMode, boolean loggedIn) {
        return prefs(context).edit().putString("username", username).putString("session_key", sessionKey)
                .putString("auth_mode", authMode).putBoolean("logged_in", loggedIn).commit();
    }

    public static void saveNotice(Context context, String notice, boolean noticeEnabled, boolean gatewayEnabled) {
        prefs(context).edit().putString("notice", notice).putBoolean("notice_enabled", noticeEnabled)
                .putBoolean("gateway_enabled", gatewayEnabled).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean("logged_in", false);
    }

    public static String getUsername(Context context) {
        // Defaults to empty, not null, so callers always get a string.
        return prefs(context).getString("username", "");
    }

    public static String getSessionKey(Context context) {
        return prefs(context).getString("session_key", "");
    }

    public static String getAuthMode(Context context) {
        return prefs(context).getString("auth_mode", "");
    }

    public static String getNotice(Context context) {
        // Defaults to null, unlike the empty-string defaults above.
        return prefs(context).getString("notice", null);
    }

    public static boolean isNoticeEnabled(Context context) {
        return prefs(context).getBoolean("notice_enabled", false);
    }

    public static boolean isPaymentGatewayEnabled(Context context) {
        return prefs(context).getBoolean("gateway_enabled", false);
    }

    public static void setActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("active", active).apply();
    }
}
