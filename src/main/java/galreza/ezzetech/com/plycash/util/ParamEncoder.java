/*
 * Joins key=value pairs with &, percent-encoding each key and value with Uri.encode. For example,
 * a map of a to "b c" gives a=b%20c.
 */
package galreza.ezzetech.com.plycash.util;

import android.net.Uri;

import java.util.Map;

public final class ParamEncoder {

    public static String encode(Map<String, String> params) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.append(out.length() > 0 ? "&" : "").append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue()));
        }
        return out.toString();
    }
}
