/*
 * Fetches the user's balance from a DashboardActivity's controller URL and writes it back into
 * that activity. The request carries the balance action, the saved username and the saved session
 * key. On success the number is stored on the activity and shown. On failure the message appears
 * in a long toast.
 */
package galreza.ezzetech.com.plycash;

import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.model.RequestAction;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.SessionUtils;

class BalanceTask extends ApiTask {

    private final DashboardActivity activity;

    BalanceTask(DashboardActivity activity) {
        // params is static because it has to run before super, when no instance field is set yet.
        super(activity, RequestBuilder.forApi(activity.controllerUrl, params(activity)));
        this.activity = activity;
    }

    private static Map<String, String> params(DashboardActivity activity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(EzzeLib.getAction(), RequestAction.getBalanceAction());
        params.put("username", SessionUtils.getUsername(activity));
        params.put("session_key", SessionUtils.getSessionKey(activity));
        return params;
    }

    @Override
    void onSuccess(JSONObject answer) {
        // optDouble gives NaN when balance is missing or not numeric.
        activity.balance = answer.optDouble("balance");
        activity.showBalance();
    }

    @Override
    void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
