package galreza.ezzetech.com.plycash;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.ConfigUtils;
import galreza.ezzetech.com.plycash.util.ViewFlipperUtils;

class DomainCheckTask extends AsyncTask<Void, Void, JSONObject> {

    private final Context context;
    private final DomainActivity activity;
    private final RequestBuilder builder;

    DomainCheckTask(Context context, DomainActivity activity, RequestBuilder builder) {
        this.context = context;
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return builder.send();
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        if (answer != null && "success".equals(answer.optString("status"))) {
            String url = builder.getUrl();
            String domain = url.substring(0, url.length() - EzzeLib.getController().length() - 1);
            ConfigUtils.saveDomain(context, domain, answer.optString("title"), 2);
            activity.goToMain();
        } else {
            ViewFlipperUtils.showChild(0, activity.findViewById(R.id.viewflipper));
            activity.showError(context, answer == null ? context.getString(R.string.no_answer) : answer.optString("message"));
        }
    }
}
