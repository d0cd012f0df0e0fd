/*
 * Checks text fields and marks failures with the field's own error indicator.
 */
package galreza.ezzetech.com.plycash.util;

import android.util.Patterns;
import android.widget.EditText;

public final class ValidationUtils {

    public static boolean isNotEmpty(EditText field) {
        // Whitespace-only text counts as empty. A valid field keeps whatever error it already had.
        boolean valid = field.getText().toString().trim().length() > 0;
        if (!valid) {
            field.setError("Required");
        }
        return valid;
    }

    /** A URL, with or without its scheme, that names a host with a dot. */
    public static boolean isValidDomain(EditText field, boolean showError) {
        String text = field.getText().toString().trim();
        boolean valid = isValidUrl(text) && text.contains(".");
        if (!valid && showError) {
            field.setError("Not a domain");
        }
        return valid;
    }

    public static boolean isValidUrl(String text) {
        return Patterns.WEB_URL.matcher(text).matches();
    }
}
