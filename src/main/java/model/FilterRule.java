/*
 * Reads one JSON row into ten final string fields, each exposed through a getter. Every key is
 * required: getString throws JSONException for a missing key, so a row lacking any one of them,
 * such as paymentmodeid, fails the whole constructor.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A downline user's payment request, as the server lists it.
 */
public class FilterRule {

    public final String id, username, name, amount, mode, type, time, bankName, accountNumber, paymentModeId;

    public FilterRule(JSONObject row) throws JSONException {
        id = row.getString("id");
        username = row.getString("username");
        name = row.getString("name");
        amount = row.getString("amount");
        mode = row.getString("mode");
        type = row.getString("type");
        time = row.getString("time");
        // The JSON keys are lower case with no separator, unlike the field names: bankname,
        // accountnumber and paymentmodeid.
        bankName = row.getString("bankname");
        accountNumber = row.getString("accountnumber");
        paymentModeId = row.getString("paymentmodeid");
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }
}
