/*
 * Lists queued recharges through RowsActivity. url names the endpoint to load, and adapterFor
 * turns each JSON object of the answer into a LevelSetting, in order, for RechargeListAdapter.
 */
package com.rentevex.activity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import app.ui.adapters.RechargeListAdapter;
import base.BaseListAdapter;
import model.LevelSetting;

/**
 * The user's queued recharges.
 */
public class QRechargeActivity extends RowsActivity {

    @Override
    public String url() {
        return AppConfig.qrRechargesUrl;
    }

    @Override
    public BaseListAdapter<?> adapterFor(JSONArray rows) throws JSONException {
        List<LevelSetting> items = new ArrayList<>();
        // A row that is not a readable object throws JSONException, which RowsActivity treats as a
        // reply that is not a list.
        for (int i = 0; i < rows.length(); i++) {
            items.add(new LevelSetting(rows.getJSONObject(i)));
        }
        return new RechargeListAdapter(this, items);
    }
}
