/*
 * Handles the answer to a domain check. On success it derives the bare domain from the request
 * URL, saves it along with the answer's title, and moves DomainActivity on to the main screen. On
 * failure it flips the view back to its first child and shows the message.
 */
package galreza.ezzetech.com.plycash;

import android.content.Context;

import org.json.JSONObject;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.network.RequestBuilder;
import galreza.ezzetech.com.plycash.util.ConfigUtils;
import galreza.ezzetech.com.plycash.util.ViewFlipperUtils;

class DomainCheckTask extends ApiTask {

    private final DomainActivity activity;

    DomainCheckTask(Context context, DomainActivity activity, RequestBuilder builder) {
        super(context, builder);
        this.activity = activity;
    }

    @Override
    void onSuccess(JSONObject answer) {
        String url = builder.getUrl();
        String domain = url.substring(0, url.length() - EzzeLib.getController().length() - 1);
        ConfigUtils.saveDomain(context, domain, answer.optString("title"), 2);
        activity.goToMain();
    }

    @Override
    void onFailure(String message) {
        // Returns the flipper to child 0 before the error shows; showChild does nothing if it is
        // already there.
        ViewFlipperUtils.showChild(0, activity.findViewById(R.id.viewflipper));
        activity.showError(context, message);
    }
}
