/*
 * Keeps one lazily made instance of the form request whose SUCCESS reply is reported under REJECT.
 */
package account;

import android.content.Context;

/**
 * Rejects a payment request; success reports REJECT.
 */
public class StatusNetwork extends StatusRequest {

    public static StatusNetwork instance;

    public StatusNetwork(Context context) {
        super(context, "REJECT");
    }

    public static StatusNetwork getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (instance == null) {
            instance = new StatusNetwork(context);
        }
        return instance;
    }
}
