/*
 * Subclasses fix the success tag in the constructor. postRequest stores the listener and queues a
 * FormRequest with this object as both reply and error handler, so the outcome comes back through
 * onResponse or onErrorResponse to that listener. Each postRequest replaces the stored listener,
 * so a reply reaches whichever listener was stored last.
 */
package account;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

import app.config2.AppConfig;
import callback.ResultListener;
import logging.AppLogger;
import network.FormRequest;
import network.RequestQueueHolder;

/**
 * Posts a form whose reply is {"statuscode", "status"}, as OpcodeRequest does, and reports
 * SUCCESS under the tag its caller expects, FAILED as FAILED, and anything else or an HTTP error
 * as ERROR, each with its message.
 */
public class StatusRequest implements Response.Listener<String>, Response.ErrorListener {

    public final String successTag;
    public final RequestQueue requestQueue;
    public ResultListener listener;

    public StatusRequest(Context context, String successTag) {
        this.successTag = successTag;
        // The queue is fetched once at construction and reused for every post.
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public void postRequest(ResultListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        FormRequest request = new FormRequest(url, params, this, this);
        // This sets a five-minute timeout, zero retries and a backoff multiplier of 1, so Volley
        // does not resend the form after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            String statuscode = reply.getString("statuscode");
            String status = reply.getString("status");
            // Example: {"statuscode":"SUCCESS","status":"Added"} on a CRDR instance calls
            // onResult("CRDR", "Added").
            if (statuscode.equals("SUCCESS")) {
                listener.onResult(successTag, status);
            } else if (statuscode.equals("FAILED")) {
                listener.onResult("FAILED", status);
            } else {
                listener.onResult("ERROR", status);
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            AppLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // When there is no HTTP response at all, as on a timeout or a lost connection, the code is
        // 0, which gives the internal error message.
        int statusCode = volleyError.networkResponse == null ? 0 : volleyError.networkResponse.statusCode;
        if (statusCode == 404) {
            listener.onResult("ERROR", AppConfig.notFoundMessage);
        } else if (statusCode == 500) {
            listener.onResult("ERROR", AppConfig.genericErrorMsg);
        } else if (statusCode == 503) {
            listener.onResult("ERROR", AppConfig.maintenanceHtml);
        } else if (statusCode == 504) {
            listener.onResult("ERROR", AppConfig.gatewayTimeoutMsg);
        } else {
            listener.onResult("ERROR", AppConfig.internalErrorMsg);
        }
        AppLogger.getInstance().recordException(volleyError);
    }
}
