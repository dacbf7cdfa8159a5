/*
 * Sends JSON requests to the Chariot v1 and v2 APIs over one shared OkHttp client and reports each
 * result to a ChariotAPICB. Get, Post, PostV2 and Delete each pick a base URL and a verb and pass
 * them to verbInternal. verbInternal builds the URL, the query or JSON body and the token header,
 * and then SendRequest enqueues the call. The response body is parsed as JSON and judged a failure
 * by its HTTP status or an error flag, and the callback is handed to AppUtils.runOnMainThread.
 * initialize must run before the first sharedInstance call, because the client is built at that
 * point from the stored provider.
 */
package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.base.OkHttpClientProvider;
import com.selrobex.riderapp.util.AppConstants;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ResourceUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.HashMap;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ChariotAPI {

    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String DELETE = "DELETE";

    /**
     * Held statically, so a later initialize call does not rebuild a client that sharedInstance
     * has already made.
     */
    private static OkHttpClientProvider httpClientBuilder;

    public static void initialize(OkHttpClientProvider okHttpClientBuilder) {
        httpClientBuilder = okHttpClientBuilder;
    }

    /**
     * Lazily creates the singleton and its client; synchronized so two threads cannot each build
     * one. If initialize has not run yet, httpClientBuilder is null and this throws a
     * NullPointerException.
     */
    public static synchronized ChariotAPI sharedInstance() {
        if (__sharedInstance == null) {
            __sharedInstance = new ChariotAPI();
            __sharedInstance.client = ChariotAPI.httpClientBuilder.getOkHttpClientBuilder().build();
        }
        return __sharedInstance;
    }

    private static ChariotAPI __sharedInstance;

    private OkHttpClient client;

    private Request.Builder standardRequestBuilder(HttpUrl url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The token is read when each request is built, so a changed token applies to the next
        // call but not to calls already queued.
        builder.header("Chariot-Token", ChariotConfig.getAuthToken());
        return builder;
    }

    /**
     * Serializes the map with the app's shared Gson instance; every verb other than GET gets its
     * body here, Delete included.
     */
    private RequestBody reqBodyForParams(HashMap<String, Object> param) {
        String json = AppConstants.gson.toJson(param);
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public void Get(String relativePath, final ChariotAPICB delegate) {
        verbInternal(relativePath, ChariotConfig.getApiV1Url(), null, GET, delegate);
    }

    public void Post(String relativePath, final HashMap<String, Object> params, final ChariotAPICB delegate) {
        verbInternal(relativePath, ChariotConfig.getApiV1Url(), params, POST, delegate);
    }

    public void PostV2(String relativePath, final HashMap<String, Object> params, final ChariotAPICB delegate) {
        verbInternal(relativePath, ChariotConfig.getApiV2Url(), params, POST, delegate);
    }

    public void Delete(String relativePath, ChariotAPICB apicb) {
        verbInternal(relativePath, ChariotConfig.getApiV1Url(), null, DELETE, apicb);
    }

    /**
     * Generic private method to perform the standard work that goes into constructing the request object and sending it.
     */
    private void verbInternal(String relativePath, String baseUrl, final HashMap<String, Object> params, final String verb, final ChariotAPICB delegate) {

        // Joins base and path by plain string concatenation. With relative paths such as
        // order/new, the base must end in a slash to keep the segments apart.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + relativePath).newBuilder();

        RequestBody requestBody = null;
        // For GET, each param becomes a query parameter through its toString. The public Get
        // method passes null params, so its URL carries no query.
        if (AppUtils.safeEquals(verb, GET)) {
            if (params != null) {
                for (String name : params.keySet()) {
                    urlBuilder.addQueryParameter(name, params.get(name).toString());
                }
            }
        } else {
            requestBody = this.reqBodyForParams(params);
        }
        Request.Builder requestBuilder = standardRequestBuilder(urlBuilder.build());
        // method() receives a null body for GET and the JSON body for every other verb.
        requestBuilder.method(verb, requestBody);
        Timber.v("%s %s", verb, relativePath);
        SendRequest(requestBuilder.build(), delegate);
    }

    /**
     * Looks for message under data first, and falls back to the top level when data is absent or
     * lacks that key. An array value yields its first element, so {"data":{"message":["Card
     * declined","Retry"]}} gives Card declined. An empty array throws JSONException, which
     * onResponse reports as an unparseable response. A missing or blank message becomes the
     * generic request_failed text.
     */
    private String determineErrorMessage(JSONObject jsonObject) throws JSONException {
        String message = null;
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null || !data.has("message")) {
                data = jsonObject;
            }
            if (data.has("message")) {
                JSONArray messages = data.optJSONArray("message");
                if (messages != null) {
                    message = messages.getString(0);
                } else {
                    message = data.getString("message");
                }
            }
        }
        if (AppUtils.isBlank(message)) {
            message = ResourceUtils.getString(R.string.request_failed);
        }
        return message;
    }

    /**
     * Prefers data.result_code and otherwise uses the top-level code. optString returns an empty
     * string for a missing key, so the result is never null.
     */
    private String getErrorCode(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null && data.has("result_code")) {
            return data.optString("result_code");
        } else {
            return jsonObject.optString("code");
        }
    }

    /**
     * Generic helper function for sending a request given an instance of Request. Callers are responsible for
     * constructing the request object with the needed bits, this method simply sends it and dispatches calls to the
     * delegate as needed.
     */
    public void SendRequest(Request request, final ChariotAPICB cb) {
        // Enqueued through FirebasePerfOkHttpClient so that Firebase Performance traces the call.
        // OkHttp runs these callbacks on a worker thread, which is why each delegate call is
        // passed to AppUtils.runOnMainThread.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (cb != null) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A transport failure carries no code and always the generic
                            // request_failed text; the IOException itself is not passed on.
                            cb.onFailure(null, ResourceUtils.getString(R.string.request_failed));
                        }
                    });
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (cb != null) {
                    JSONObject responseJSON = null;
                    String err = null;
                    String code = null;
                    try {
                        // The body is read for every status, errors included, so a non-2xx reply
                        // with a JSON body still reaches the error parsing below.
                        responseJSON = new JSONObject(response.body().string());
                        // A 2xx reply still counts as a failure when its JSON has error set to
                        // true. A non-2xx reply counts as a failure even without that flag.
                        if (!response.isSuccessful() || responseJSON.optBoolean("error")) {
                            err = determineErrorMessage(responseJSON);
                            code = getErrorCode(responseJSON);
                        }
                    } catch (JSONException e) {
                        err = ResourceUtils.getString(R.string.couldnt_parse_server_response);
                    } catch (IOException e) {
                        // A body that cannot be read is reported like a transport failure.
                        err = ResourceUtils.getString(R.string.request_failed);
                    }

                    // code is set only together with err, and a parse failure leaves code null
                    // while err holds the message, so both cases reach onFailure.
                    if (err != null || code != null) {
                        final String finalCode = code;
                        final String finalErr = err;
                        AppUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                cb.onFailure(finalCode, finalErr);
                            }
                        });
                    } else {
                        final JSONObject finalResponseJSON = responseJSON;
                        AppUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                cb.onSuccess(finalResponseJSON);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Callback contract for ChariotAPI. Each request ends in onFailure or onSuccess, handed to
     * AppUtils.runOnMainThread, and only when the callback is non-null.
     */
    @Deprecated
    public interface ChariotAPICB {
        /**
         * Delegate method to be invoked when there is a failure.
         *
         * @param code    Error code, if any, else null.
         * @param message A user readable error string or null.
         */
        void onFailure(String code, String message);

        /**
         * Delegate method to be invoked when there is a success.
         *
         * @param responseData JSON encapsulated response.
         */
        void onSuccess(JSONObject responseData);
    }
}
