package galreza.ezzetech.com.plycash;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.model.RequestAction;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.SessionUtils;

class BalanceTask extends AsyncTask<Void, Void, JSONObject> {

    private final DashboardActivity activity;
    private final RequestBuilder builder;

    BalanceTask(DashboardActivity activity) {
        this.activity = activity;
        Map<String, String> params = new HashMap<String, String>();
        params.put(EzzeLib.getAction(), RequestAction.getBalanceAction());
        params.put("username", SessionUtils.getUsername(activity));
        params.put("session_key", SessionUtils.getSessionKey(activity));
        builder = RequestBuilder.forApi(activity.controllerUrl, params);
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return builder.send();
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        if (answer != null && "success".equals(answer.optString("status"))) {
            activity.balance = answer.optDouble("balance");
            activity.showBalance();
        } else {
            Toast.makeText(activity, answer == null ? activity.getString(R.string.no_answer)
                    : answer.optString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
