/*
 * Builds and sends one form-encoded HTTP request and parses the reply as JSON. forApi wraps the
 * caller's map into a single encoded string under one outer parameter, so the body is encoded
 * twice. send writes the body, reads the whole response, and returns null on any error, which
 * ApiTask treats as no answer.
 */
package galreza.ezzetech.com.plycash.network;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import galreza.ezzetech.com.galreza.EzzeLib;
import galreza.ezzetech.com.plycash.util.DebugLog;
import galreza.ezzetech.com.plycash.util.ParamEncoder;

public class RequestBuilder {

    /**
     * LinkedHashMap keeps parameters in insertion order, both in the body and in the debug string.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String url;
    private String method;

    public static RequestBuilder forApi(String url, Map<String, String> params) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.setMethod(EzzeLib.getMethod());
        // For example, action=login and username=alice become
        // data=action%3Dlogin%26username%3Dalice. The inner pairs follow whatever order the
        // caller's map iterates in.
        builder.addParam(EzzeLib.getDefaultAction(), ParamEncoder.encode(params));
        return builder;
    }
    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public void setMethod(String method) { this.method = method; }
    public void addParam(String name, String value) { params.put(name, value); }
    public String getDebugString() { return method + " " + url + " " + params; }

    /** Sends the request; returns the server's JSON body, or null when it gave none. */
    public JSONObject send() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Output must be enabled before the request body can be written.
            connection.setDoOutput(true);
            connection.getOutputStream().write(ParamEncoder.encode(params).getBytes("UTF-8"));
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // throws here and so ends as null.
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            DebugLog.log(url + ": " + e);
            return null;
        }
    }
}
