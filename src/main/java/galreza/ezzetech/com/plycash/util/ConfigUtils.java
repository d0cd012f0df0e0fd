/*
 * Keeps the chosen server domain, its title and a type number in a private preferences file named
 * config. DomainCheckTask writes them, and login, start-up and screens read them back.
 */
package galreza.ezzetech.com.plycash.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void saveDomain(Context context, String domain, String title, int type) {
        // All three values go into one edit, so they are stored together.
        prefs(context).edit().putString("domain", domain).putString("title", title).putInt("type", type).apply();
    }

    public static String getDomain(Context context) {
        // Returns null when no domain is stored.
        return prefs(context).getString("domain", null);
    }

    public static int getDomainType(Context context) {
        return prefs(context).getInt("type", 0);
    }

    public static String getAppTitle(Context context) {
        return prefs(context).getString("title", null);
    }

    public static boolean isFirstLaunch(Context context) {
        // Keyed on whether the domain entry exists. putString with null removes a key, so saving a
        // null domain would count as a first launch again.
        return !prefs(context).contains("domain");
    }
}
