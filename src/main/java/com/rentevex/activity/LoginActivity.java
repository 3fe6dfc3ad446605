/*
 * Sends the login form through UserLogin and routes by the status that arrives in onResult.
 * onClick checks the network first, then posts the user id, password, the session's IP address and
 * registration id, and the JSON format key. A wait dialog that cannot be cancelled stays up until
 * onResult dismisses it.
 */
package com.rentevex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.rentevex.R;

import java.util.HashMap;
import java.util.Map;

import app.account.UserLogin;
import app.config2.AppConfig;
import app.config2.NetworkUtils;
import callback.ResultListener;
import prefs.UserSession;
import ui.AlertDialogBuilder;

/**
 * The launcher: takes the user id and password and logs in. SUCCESS opens the dashboard, LOGINOTP
 * the OTP screen; any other outcome shows its message.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResultListener {

    public EditText uidInput, passwordInput;
    public ProgressDialog progressDialog;
    public UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        uidInput = findViewById(R.id.uid);
        passwordInput = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);
        session = new UserSession(this);
        // Built once here and reused for every attempt. Because it cannot be cancelled, it blocks
        // further taps on login until onResult dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(AppConfig.waitMessage);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(this)) {
            // Only the user id is trimmed. The password is sent exactly as typed, surrounding
            // spaces included.
            String uid = uidInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.keyUid, uid);
            params.put(AppConfig.keyPwd, password);
            params.put(AppConfig.keyIp, session.getIpAddress());
            params.put(AppConfig.keyRegId, session.getRegId());
            params.put(AppConfig.formatKey, AppConfig.keyJson);
            // Shown before the request starts, so a second tap cannot send a parallel login.
            progressDialog.show();
            UserLogin.getInstance(this).loginRequest(this, uid, password, true, AppConfig.loginUrl, params);
        } else {
            new AlertDialogBuilder(this, 3)
                    .setTitle(getString(R.string.oops))
                    .setMessage(getString(R.string.network_conn))
                    .show();
        }
    }

    @Override
    public void onResult(String status, String message) {
        // Dismissed first, whatever the outcome, so no branch below leaves the wait dialog up.
        progressDialog.dismiss();
        // status must not be null here, since equals is called on it.
        if (status.equals("SUCCESS")) {
            startActivity(new Intent(this, DashboardActivity.class));
            // Both forward routes call finish, so Back from the next screen does not return to
            // login.
            finish();
        } else if (status.equals("LOGINOTP")) {
            startActivity(new Intent(this, OTPActivity.class));
            finish();
        } else {
            // Any other status shows the message passed with it, unchanged.
            new AlertDialogBuilder(this, 3)
                    .setTitle(getString(R.string.oops))
                    .setMessage(message)
                    .show();
        }
    }
}
