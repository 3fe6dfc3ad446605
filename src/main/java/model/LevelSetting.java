package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A queued recharge: its amount, what it is for, and when it was queued.
 */
public class LevelSetting {

    public final String balance, info, time;

    public LevelSetting(JSONObject row) throws JSONException {
        balance = row.getString("balance");
        info = row.getString("info");
        time = row.getString("time");
    }

    public String getBalance() {
        return balance;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }
}
