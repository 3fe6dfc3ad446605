/*
 * Loads a list for the logged-in user and filters it as the user types. Subclasses supply url and
 * adapterFor. load posts the session's API token with Volley, onResponse turns a JSON array into
 * the subclass's adapter, and afterTextChanged narrows that adapter. Every failure, including no
 * network, a Volley error or a reply that is not an array, ends in the same alert through
 * showError.
 */
package com.rentevex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentevex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;
import app.config2.NetworkUtils;
import base.BaseListAdapter;
import filter.Filterable;
import network.FormRequest;
import network.RequestQueueHolder;
import prefs.UserSession;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import ui.AlertDialogBuilder;

/**
 * A screen that loads the logged-in user's rows from the server, shows them through a filterable
 * adapter, and narrows them to what the user types into the search field.
 */
public abstract class RowsActivity extends AppCompatActivity implements Response.Listener<String>, Response.ErrorListener, TextWatcher {

    public StickyListHeadersListView listView;
    public EditText searchInput;
    /**
     * The same adapter as the list's, kept under its Filterable type. It stays null until the
     * first answer arrives.
     */
    public Filterable adapter;
    public UserSession session;

    public abstract String url();

    /**
     * Must return an adapter that also implements Filterable, since onResponse casts it.
     */
    public abstract BaseListAdapter<?> adapterFor(JSONArray rows) throws JSONException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        listView = findViewById(R.id.list);
        searchInput = findViewById(R.id.search);
        // The watcher is added before the data exists. afterTextChanged skips typing while adapter
        // is null, and onResponse applies that text later.
        searchInput.addTextChangedListener(this);
        session = new UserSession(this);
        load();
    }

    /**
     * Can run again to reload, as refreshes do. Each answer replaces the list's adapter and the
     * filterable reference together.
     */
    public void load() {
        if (NetworkUtils.isConnected(this)) {
            Map<String, String> params = new HashMap<>();
            // Every load sends only the API token and format. Subclasses change the endpoint, not
            // the parameters.
            params.put(AppConfig.keyApiToken, session.getApiToken());
            params.put(AppConfig.formatKey, AppConfig.keyJson);
            FormRequest request = new FormRequest(url(), params, this, this);
            // Allows 300000 ms, five minutes, with zero retries, so a slow server is waited on
            // once and never asked twice.
            request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
            RequestQueueHolder.getInstance(this).getRequestQueue().add(request);
        } else {
            showError(getString(R.string.network_conn));
        }
    }

    /**
     * Shows the rows of a list answer, filtered as the search field says; any other answer is the
     * server's message.
     */
    @Override
    public void onResponse(String response) {
        try {
            // Any body that is not a JSON array, or a row adapterFor cannot read, jumps to the
            // catch. For example, {"status":"No data"} shows the alert "No data".
            BaseListAdapter<?> rows = adapterFor(new JSONArray(response));
            listView.setAdapter(rows);
            // Throws ClassCastException if the subclass's adapter does not implement Filterable.
            adapter = (Filterable) rows;
            // Reapplies whatever was typed before the answer arrived.
            adapter.filter(searchInput.getText().toString());
        } catch (JSONException e) {
            try {
                showError(new JSONObject(response).getString("status"));
            } catch (JSONException notStatus) {
                // Neither an array nor an object with status, for example an HTML error page, so
                // the generic server message is shown.
                showError(getString(R.string.server));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any Volley failure, such as a timeout or an HTTP error status, shows one fixed message.
        showError(AppConfig.internalErrorMsg);
    }

    public void showError(String message) {
        new AlertDialogBuilder(this, 3)
                .setTitle(getString(R.string.oops))
                .setMessage(message)
                .show();
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (adapter != null) {
            adapter.filter(text.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
