/*
 * Declares one handler per HTTP request outcome: a response body, a JSON object, a result error
 * response, and separate handlers for malformed URL, I/O, timeout, JSON and general exceptions.
 */
package app.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.HttpRequest;

public interface HttpCallback {
    void onResponse(HttpRequest.ResponseBody response);

    void onJsonResponse(JSONObject json);

    void onException(Exception exp);

    void onMalformedUrl(MalformedURLException exp);

    void onIoError(IOException exp);

    void onTimeout(SocketTimeoutException exp);

    void onJsonError(JSONException exp);

    void onResultError(HttpRequest.ErrorResponse response);
}
