/*
 * Posts a form request over Volley and hands the reply to a ResultListener as a tag plus text.
 * opcodeRequest builds the request with a fresh OpcodeRequest that carries this call's listener as
 * both its success and error callback, so the replies are handled there and not on the instance
 * that sent it. onResponse returns the "opid" field of the JSON body under the "OPCODE" tag.
 * onErrorResponse maps HTTP failures to AppConfig messages under "ERROR". Both paths report
 * failures to AppLogger along with lastRequest.
 */
package app.account;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.config2.AppConfig;
import callback.ResultListener;
import logging.AppLogger;
import network.FormRequest;
import network.RequestQueueHolder;
import prefs.UserSession;

/**
 * Requests the operator code and passes it to the listener.
 */
public class OpcodeRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "d";
    public static UserSession store;
    public static OpcodeRequest instance;
    public Context context;
    public RequestQueue requestQueue;
    public String lastRequest;
    public ResultListener listener;

    // constructor
    public OpcodeRequest(Context context) {
        lastRequest = "blank";
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the shared instance and the static UserSession together, on the first call only;
     * later calls ignore their context.
     */
    public static OpcodeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new OpcodeRequest(context);
            store = new UserSession(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A timeout or lost connection brings no network response, so it skips the mapping and
            // gets internalErrorMsg. Of the status codes, only 404, 500, 503 and 504 have their
            // own message.
            if (!(volleyError.networkResponse == null || volleyError.networkResponse.data == null)) {
                int statusCode = volleyError.networkResponse.statusCode;
                if (statusCode == 404) {
                    this.listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (statusCode == 500) {
                    this.listener.onResult("ERROR", AppConfig.genericErrorMsg);
                } else if (statusCode == 503) {
                    this.listener.onResult("ERROR", AppConfig.maintenanceHtml);
                } else if (statusCode != 504) {
                    this.listener.onResult("ERROR", AppConfig.internalErrorMsg);
                } else {
                    this.listener.onResult("ERROR", AppConfig.gatewayTimeoutMsg);
                }
                if (AppConfig.isEnabled) {
                    Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConfig.internalErrorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConfig.internalErrorMsg);
        }
        // Runs after every branch, the catch included, so each failure is recorded with the call
        // it came from.
        AppLogger.getInstance().recordException(new Exception(this.lastRequest + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        String status = "null";
        try {

            // A null body throws here and ends as ERROR. The three empty forms answer OPCODE with
            // the text "null".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("OPCODE", status);
            } else {
                JSONObject jsonObject = new JSONObject(response);

                // These values are dropped, but getString throws on a missing key, so code,
                // provider and state must all be present for an OPCODE result.
                jsonObject.getString("code");
                jsonObject.getString("provider");
                jsonObject.getString("state");
                status = jsonObject.getString("opid");

                this.listener.onResult("OPCODE", status);
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            AppLogger.getInstance().recordException(new Exception(this.lastRequest + " " + response));

            if (AppConfig.isEnabled) {
                Log.e(TAG, e.toString());
            }
        }

        if (AppConfig.isEnabled) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void opcodeRequest(ResultListener listener, String url, Map<String, String> params) {
        // each request answers through its own handler, so a request still in flight keeps its listener
        OpcodeRequest handler = new OpcodeRequest(context);
        handler.listener = listener;
        FormRequest stringRequest = new FormRequest(url, params, handler, handler);
        if (AppConfig.isEnabled) {
            Log.e(TAG, url + params.toString());
        }

        handler.lastRequest = lastRequest = url + params.toString();

        // A timeout of 300000 ms (five minutes) with zero retries, so the request is sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }
}
