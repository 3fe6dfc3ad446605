package requests;

import android.content.Context;

import org.json.JSONObject;

import account.StatusRequest;

/**
 * Posts a form as StatusRequest does, but hands on the whole answer: as UPDATE, or as FAILED with
 * its status when the server says FAILED.
 */
public class RequestManager extends StatusRequest {

    public static RequestManager instance;

    public RequestManager(Context context) {
        super(context, "UPDATE");
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.optString("statuscode").equals("FAILED")) {
                listener.onResult("FAILED", reply.optString("status"));
            } else {
                listener.onResult(successTag, response);
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
        }
    }
}
