/*
 * Handles the answer to a login request. On success it saves the session and notice flags,
 * replaces the stored user row and service rows with those in the answer, then sends MainActivity
 * to the dashboard. On failure it shows the message in MainActivity's error dialog.
 */
package galreza.ezzetech.com.plycash;

import org.json.JSONArray;
import org.json.JSONObject;

import galreza.ezzetech.com.plycash.database.UserDatabase;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.SessionUtils;

class LoginTask extends ApiTask {

    private final MainActivity activity;
    private final String username;

    LoginTask(MainActivity activity, RequestBuilder builder, String username) {
        super(activity, builder);
        this.activity = activity;
        this.username = username;
    }

    @Override
    void onSuccess(JSONObject answer) {
        // saveSession uses commit, so logged_in is stored before the dashboard starts.
        SessionUtils.saveSession(activity, username, answer.optString("session_key"), answer.optString("auth_mode"), true);
        SessionUtils.saveNotice(activity, answer.optString("notice"), answer.optBoolean("notice_enabled"),
                answer.optBoolean("gateway_enabled"));
        UserDatabase db = new UserDatabase(activity);
        db.open();
        // Both tables are emptied first, so rows from an earlier login never mix with the new
        // ones.
        db.clearUser();
        db.clearServices();
        // The user entry must be a JSON array of six values in the user table's column order.
        // toValues keeps their positions.
        db.insertUser(toValues(answer.optJSONArray("user")));
        // The answer must carry a services array; each element is a twelve-value row in the
        // services table's column order.
        JSONArray services = answer.optJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            db.insertService(toValues(services.optJSONArray(i)));
        }
        db.close();
        activity.goToDashboard();
    }

    @Override
    void onFailure(String message) {
        activity.showError(message);
    }

    /**
     * Copies a JSON array position by position, so each value binds to the matching SQL
     * placeholder.
     */
    private static Object[] toValues(JSONArray row) {
        Object[] values = new Object[row.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = row.opt(i);
        }
        return values;
    }
}
