package galreza.ezzetech.com.plycash;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import galreza.ezzetech.com.plycash.database.UserDatabase;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.SessionUtils;

class LoginTask extends AsyncTask<Void, Void, JSONObject> {

    private final MainActivity activity;
    private final RequestBuilder builder;
    private final String username;

    LoginTask(MainActivity activity, RequestBuilder builder, String username) {
        this.activity = activity;
        this.builder = builder;
        this.username = username;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return builder.send();
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        if (answer == null || !"success".equals(answer.optString("status"))) {
            activity.showError(answer == null ? activity.getString(R.string.no_answer) : answer.optString("message"));
            return;
        }
        SessionUtils.saveSession(activity, username, answer.optString("session_key"), answer.optString("auth_mode"), true);
        SessionUtils.saveNotice(activity, answer.optString("notice"), answer.optBoolean("notice_enabled"),
                answer.optBoolean("gateway_enabled"));
        UserDatabase db = new UserDatabase(activity);
        db.open();
        db.clearUser();
        db.clearServices();
        db.insertUser(toValues(answer.optJSONArray("user")));
        JSONArray services = answer.optJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            db.insertService(toValues(services.optJSONArray(i)));
        }
        db.close();
        activity.goToDashboard();
    }

    private static Object[] toValues(JSONArray row) {
        Object[] values = new Object[row.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = row.opt(i);
        }
        return values;
    }
}
