/*
 * Keeps one lazily made instance of the form request whose SUCCESS reply is reported under CRDR.
 */
package account;

import android.content.Context;

/**
 * Adds balance to a downline user; success reports CRDR.
 */
public class AddBalanceNetwork extends StatusRequest {

    public static AddBalanceNetwork instance;

    public AddBalanceNetwork(Context context) {
        super(context, "CRDR");
    }

    public static AddBalanceNetwork getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (instance == null) {
            instance = new AddBalanceNetwork(context);
        }
        return instance;
    }
}
