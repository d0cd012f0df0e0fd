/*
 * Base class for one-shot server calls. The request runs off the main thread in doInBackground,
 * and the parsed answer comes back on the main thread, where it goes to exactly one of the two
 * subclass callbacks.
 */
package galreza.ezzetech.com.plycash;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import galreza.ezzetech.com.plycash.network.RequestBuilder;

/** Sends one API request; hands on a "success" answer, else the server's message or no_answer. */
abstract class ApiTask extends AsyncTask<Void, Void, JSONObject> {

    final Context context;
    final RequestBuilder builder;

    ApiTask(Context context, RequestBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return builder.send();
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        // Only an exact "success" status counts. A missing status reads as the empty string and
        // goes to onFailure.
        if (answer != null && "success".equals(answer.optString("status"))) {
            onSuccess(answer);
        } else {
            // A null answer means RequestBuilder.send caught an error, so a local string stands in
            // for the server's message.
            onFailure(answer == null ? context.getString(R.string.no_answer) : answer.optString("message"));
        }
    }

    abstract void onSuccess(JSONObject answer);

    abstract void onFailure(String message);
}
