/*
 * Sends JSON POST requests through one shared Volley queue and reports each outcome to an
 * ApiCallback. getInstance creates the single client, and sendRequest then adds the stored session
 * credentials to the caller's parameters and logs them. It builds a JsonObjectRequest whose
 * header, response and error handlers share one correlation id and device id. It queues the
 * request through addToRequestQueue, which sets the timeout and retry policy. On a failure a toast
 * names the error type before onError runs; request, header, response and error lines are all
 * written through ResponseHandler, with tokens masked.
 */
package com.jaldeza.udise_school_registration.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaldeza.udise_school_registration.R;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {
    private RequestQueue requestQueue;
    /**
     * Only the context passed to the first getInstance call is kept, because the constructor that
     * writes this static field runs just once.
     */
    private static ApiClient instance;
    private static Context context;
    /**
     * Holds the result of the last isNetworkAvailable call; nothing else in this class writes it.
     */
    public boolean connected = false;
    /**
     * Passed to DefaultRetryPolicy in addToRequestQueue as the retry count for every queued
     * request.
     */
    private final int maxRetries = -1;
    /**
     * 60000 ms is a 60 second timeout per attempt; with the backoff multiplier of 1 used below,
     * the timeout does not grow between attempts.
     */
    private final int timeoutMillis = 60000;

    private ApiClient(Context context) {
        this.context = context;
        // The queue is built here, so it exists before the first sendRequest; getRequestQueue
        // builds it from the application context, so the queue does not hold on to an activity.
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a client and queue.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * The caller's params map is changed in place, since credentials are added to it, so it must
     * be mutable and non-null. Nothing is returned; the result arrives only through callback, or
     * as a toast if building the request throws.
     */
    public void sendRequest(final Activity activity, final String url, Map<String, String> params, final ApiCallback callback) {

        try {

            final String appVersion = ResponseHandler.getInstance(context).getAppVersion();

            // One id per call, reused in the header and in every log line for this request, so a
            // request, its headers and its response or error can be matched in the log.
            final String correlationId = ResponseHandler.generateRandomString();

            final String deviceId = ResponseHandler.getInstance(context).getDeviceId();

            // Logged in means a non-empty stored user id. In that case the id, token and level are
            // sent; otherwise only user_id is sent, as an empty string.
            if (UserSession.getInstance(context).isLoggedIn()) {

                params.put("user_id", UserSession.getInstance(context).getUserId());
                params.put("user_token", UserSession.getInstance(context).getUserToken());
                params.put("user_level", UserSession.getInstance(context).getUserLevel());

            } else {

                params.put("user_id", "");

            }

            // Logging has its own try block, so a logging failure is reported but does not stop
            // the request from being sent.
            try {

                String logStr = url + "\t" + deviceId;
                logStr += "\t" + correlationId;
                logStr += "\t" + "REQUEST PARAM";
                // Only the logged copy has user_token masked; the real token still goes into the
                // request body.
                logStr += "\t" + withoutSecrets(params).toString();
                ResponseHandler.getInstance(context).log(logStr);

            } catch (Exception ex) {
                ResponseHandler.getInstance(context).handleException(ex);
            }

            // The POST body is built from params as the map stands at this point, so changes to
            // the map after this line are not sent.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    url, new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                String logStr = url + "\t" + deviceId;
                                logStr += "\t" + correlationId;
                                logStr += "\t" + "RESPONSE PARAM";
                                logStr += "\t" + response;
                                ResponseHandler.getInstance(context).log(logStr);

                            } catch (Exception ex) {
                                ResponseHandler.getInstance(context).handleException(ex);
                            }

                            // Runs after the logging block, so the caller gets the response even
                            // if logging threw.
                            callback.onSuccess(response);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // The first matching type wins. Volley delivers this listener on the main
                    // thread, which Toast needs.
                    if (error instanceof TimeoutError) { //Showing the right error message

                        Toast.makeText(context,
                                context.getString(R.string.error_slow_network),
                                Toast.LENGTH_LONG).show();

                    } else if (error instanceof ServerError) {

                        Toast.makeText(context,
                                context.getString(R.string.error_server_down),
                                Toast.LENGTH_LONG).show();

                    } else if (error instanceof AuthFailureError) {

                        Toast.makeText(context,
                                context.getString(R.string.error_authentication_failed),
                                Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {

                        Toast.makeText(context,
                                context.getString(R.string.error_bad_network),
                                Toast.LENGTH_LONG).show();

                    } else if (error instanceof NoConnectionError) {

                        Toast.makeText(context,
                                context.getString(R.string.error_bad_network),
                                Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {

                        Toast.makeText(context,
                                context.getString(R.string.error_parsing),
                                Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(context,
                                context.getString(R.string.error_unknown_exception),
                                Toast.LENGTH_LONG).show();

                    }


                    // The error is logged after the toast, and then onError runs without the
                    // VolleyError, so the caller learns only that the request failed.
                    try {

                        String logStr = url + "\t" + ResponseHandler.getInstance(context).getDeviceId();
                        logStr += "\t" + correlationId;
                        logStr += "\t" + "NETWORK ERROR";
                        logStr += "\t" + error.toString();
                        ResponseHandler.getInstance(context).log(logStr);

                    } catch (Exception ex) {
                        ResponseHandler.getInstance(context).handleException(ex);
                    }

                    callback.onError();

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<String, String>();
                    // Base headers are copied first, so the keys put below override any base
                    // header of the same name.
                    headers.putAll(super.getHeaders());

                    headers.put("correlationId", correlationId);
                    headers.put("deviceId", deviceId);

                    headers.put("api_token", "YOUR_API_TOKEN");
                    headers.put("api_version", "1.0");
                    headers.put("app_version", appVersion);

                    try {

                        String logStr = url + "\t" + deviceId;
                        logStr += "\t" + correlationId;
                        logStr += "\t" + "HEADER PARAM";
                        // api_token is masked in the logged copy only; the returned headers keep
                        // the real value.
                        logStr += "\t" + withoutSecrets(headers).toString();
                        ResponseHandler.getInstance(context).log(logStr);

                    } catch (Exception ex) {
                        ResponseHandler.getInstance(context).handleException(ex);
                    }

                    return headers;
                }
            };

            // Queued through addToRequestQueue, so the timeout and retry policy are set before
            // Volley sees the request.
            instance.addToRequestQueue(jsonObjReq);

        } catch (final Exception ex) {


            // This catches any exception thrown while the request is being built, for example a
            // NullPointerException from a null params map. In that case callback is never called.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();


        }

    }

    // Copy of the given values with tokens hidden, for logging
    private static Map<String, String> withoutSecrets(Map<String, String> values) {
        // The masking is done on a copy, so the map that is actually sent is left unchanged. For
        // example, {user_id=7, user_token=abc} logs as {user_id=7, user_token=***}.
        Map<String, String> copy = new HashMap<String, String>(values);
        if (copy.containsKey("user_token")) {
            copy.put("user_token", "***");
        }
        if (copy.containsKey("api_token")) {
            copy.put("api_token", "***");
        }
        return copy;
    }

    public <T> void addToRequestQueue(Request<T> req) {

        // The arguments are the initial timeout in ms, the retry count and the backoff multiplier
        // applied to the timeout after each attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, maxRetries, 1f));

        getRequestQueue().add(req);
    }

    public Boolean isNetworkAvailable() {

        // Also stores the answer in connected. getActiveNetworkInfo returns null when no network
        // is active, which gives false; a network that is still connecting counts as available.
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        connected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        return connected;

    }

    /**
     * Volley calls exactly one of these for each queued request, unless the request is cancelled.
     */
    public interface ApiCallback {

        void onSuccess(JSONObject response);

        void onError();
    }


}
