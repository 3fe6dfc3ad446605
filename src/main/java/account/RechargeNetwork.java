/*
 * Keeps one lazily made instance of the form request whose SUCCESS reply is reported under ACCEPT.
 */
package account;

import android.content.Context;

/**
 * Marks a payment request accepted; success reports ACCEPT.
 */
public class RechargeNetwork extends StatusRequest {

    public static RechargeNetwork instance;

    public RechargeNetwork(Context context) {
        super(context, "ACCEPT");
    }

    public static RechargeNetwork getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (instance == null) {
            instance = new RechargeNetwork(context);
        }
        return instance;
    }
}
