/*
 * Starts an OTP-based KYC. onClick posts the API token, the trimmed Aadhaar number and the JSON
 * format key to the KYC initiate URL through RequestManager, and onResult reads the outcome. Only
 * a result of UPDATE is parsed as a JSON reply. Its statuscode TXN opens KycOtpIPayActivity with
 * the Aadhaar number, reference id and hash and closes this screen. Any other statuscode shows the
 * reply's status. A wait dialog that cannot be cancelled covers the request.
 */
package com.rentevex.ipaykyc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.rentevex.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;
import app.config2.NetworkUtils;
import callback.ResultListener;
import prefs.UserSession;
import requests.RequestManager;
import ui.AlertDialogBuilder;

/**
 * KYC by OTP: sends the Aadhaar number to the iPay KYC initiate URL and opens the OTP screen with
 * the reference id and hash that come back.
 */
public class KYCIPayActivity extends AppCompatActivity implements View.OnClickListener, ResultListener {

    public EditText aadhaarInput;
    public ProgressDialog progressDialog;
    public UserSession userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycipay);
        aadhaarInput = findViewById(R.id.input_aadhaar);
        findViewById(R.id.btn_send).setOnClickListener(this);
        userSession = new UserSession(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(this)) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.keyApiToken, userSession.getApiToken());
            // Trimmed here and again when the OTP screen is opened, so both steps see the same
            // number.
            params.put(AppConfig.aadhaarNumberKey, aadhaarInput.getText().toString().trim());
            params.put(AppConfig.formatKey, AppConfig.keyJson);
            progressDialog.show();
            RequestManager.getInstance(getApplicationContext()).postRequest(this, AppConfig.ipayKycInitiateUrl, params);
        } else {
            showMessage(getString(R.string.network_conn));
        }
    }

    @Override
    public void onResult(String result, String message) {
        // Dismissed before any parsing, so even a reply that fails to parse leaves no wait dialog
        // up.
        progressDialog.dismiss();
        try {
            if (result.equals("UPDATE")) {
                JSONObject reply = new JSONObject(message);
                // TXN is the only statuscode that moves on. The reference id and hash must both be
                // present, or the JSONException falls to the generic message.
                if (reply.getString("statuscode").equals("TXN")) {
                    startActivity(new Intent(this, KycOtpIPayActivity.class)
                            .putExtra("aadhaar", aadhaarInput.getText().toString().trim())
                            .putExtra(AppConfig.otpReferenceIdKey, reply.getString(AppConfig.otpReferenceIdKey))
                            .putExtra(AppConfig.hashKey, reply.getString(AppConfig.hashKey)));
                    finish();
                    // return skips the message dialog after finish.
                    return;
                }
                // For example, statuscode ERR with status "Invalid Aadhaar" shows "Invalid
                // Aadhaar". A result other than UPDATE shows message exactly as it came.
                message = reply.getString("status");
            }
            showMessage(message);
        } catch (Exception e) {
            // Catches a null result, a message that is not JSON, or a missing key, and shows the
            // generic server message instead.
            showMessage(getString(R.string.server));
        }
    }

    public void showMessage(String message) {
        new AlertDialogBuilder(this, 3)
                .setTitle(getString(R.string.oops))
                .setMessage(message)
                .show();
    }
}
