/*
 * Writes a debug-level line to logcat under a fixed tag.
 */
package galreza.ezzetech.com.plycash.util;

import android.util.Log;

public final class DebugLog {

    public static void log(String message) {
        Log.d("PayDesk", message);
    }
}
