package com.rentevex.activity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import app.ui.adapters.RequestListAdapter;
import base.BaseListAdapter;
import callback.NetworkHelper;
import model.FilterRule;

/**
 * The pending payment requests of the user's downline, each to accept or reject; the list loads
 * again after either.
 */
public class UserPaymentRequestActivity extends RowsActivity implements NetworkHelper {

    @Override
    public String url() {
        return AppConfig.paymentRequestsUrl;
    }

    @Override
    public BaseListAdapter<?> adapterFor(JSONArray rows) throws JSONException {
        List<FilterRule> items = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            items.add(new FilterRule(rows.getJSONObject(i)));
        }
        return new RequestListAdapter(this, items, this);
    }

    @Override
    public void refresh(String first, String second, String third) {
        load();
    }
}
