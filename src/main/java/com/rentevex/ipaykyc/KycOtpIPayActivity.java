/*
 * Validates a typed OTP against the KYC endpoint and shows the outcome in a popup. onCreate builds
 * the spinner and views and makes this activity both the click handler and responseListener. A tap
 * on btn_reg goes through validateOtp and then submitOtp, which shows the spinner and posts the
 * form with responseListener as the callback. onResult hides the spinner first, branches on the
 * result tag and then clears otpInput. resendOtp also hands responseListener to UserLogin, so any
 * reply it delivers comes back through the same onResult.
 */
package com.rentevex.ipaykyc;

import app.account.UserLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rentevex.R;

import callback.DialogHelper;
import callback.ResultListener;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.IconVisibility;

import java.util.HashMap;
import java.util.Map;

import logging.AppLogger;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.config2.AppSettings;
import app.config2.NetworkUtils;

import prefs.UserSession;

import requests.RequestManager;

import ui.AlertDialogBuilder;

import util.ResourceUtils;

/**
 * OTP step of the iPay KYC flow. The launching intent supplies the reference id and hash, which
 * are sent back with the typed OTP. Every reply arrives in onResult. Any reply that opens a
 * dialog closes the screen when that dialog is dismissed.
 */
public class KycOtpIPayActivity extends AppCompatActivity implements View.OnClickListener, ResultListener {

    /**
     * Set to this activity in onCreate and given as the callback to both RequestManager and
     * UserLogin, so replies to both kinds of request share one handler.
     */
    public ResultListener responseListener;
    public AppSettings configStore;
    public DialogHelper actionListener;

    /**
     * Source of the OTP; its text is trimmed before checking and sending, and it is emptied after
     * each reply that onResult handles without throwing.
     */
    public EditText otpInput;
    /**
     * Holds this activity once onCreate runs; dialog callbacks cast it back to Activity to call
     * finish, so it must stay an Activity.
     */
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Created in onCreate, so calling showProgress or hideProgress before that throws
     * NullPointerException.
     */
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    /**
     * Shown with the empty-OTP message when validateOtp fails and hidden again once validation
     * passes.
     */
    public TextView errorText;
    /**
     * Supplies the api token for submitOtp, and the uid, password, ip and reg id that resendOtp
     * sends.
     */
    public UserSession userSession;
    public static final String TAG = KycOtpIPayActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance inflates a layout, and allows
        // AppCompat to load vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * These start as empty strings and keep them when the intent has no extras; a present bundle
     * that lacks a key sets the matching field to null, because Bundle.get returns null.
     */
    public String aadhaarNumber = "";
    public String otpReferenceId = "";
    public String transactionHash = "";

    /**
     * Branches on the exact, case-sensitive tag. UPDATE reads message as JSON. SUCCESS shows
     * nothing. FAILED shows message under a red header titled with the tag. ERROR and every
     * unknown tag show message under an amber oops header. Dialogs cannot be cancelled by tapping
     * outside them. If result is null, hideProgress still runs, then equals throws and the catch
     * logs it, and the input is not cleared.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
            // resendOtp runs before the JSON is parsed, so a login request starts for every UPDATE
            // reply, even one whose message later fails to parse.
            if (result.equals("UPDATE")) {
                // Handle update response
                resendOtp();
                
                // Both default to empty. Example: {"statuscode":"TXN","status":"Done"} gives a
                // green success dialog titled TXN with the message Done, while a reply with no
                // statuscode gives an amber dialog with an empty title.
                String status = "", statuscode = "";
                // Throws JSONException when message is not a JSON object; the catch then logs it,
                // no dialog appears and otpInput keeps its text.
                JSONObject response = new JSONObject(message);

                if (response.has("status")) {
                    status = response.getString("status");
                }

                if (response.has("statuscode")) {
                    statuscode = response.getString("statuscode");
                }

                // Only the exact code TXN selects the green success dialog; any other code,
                // lowercase txn included, takes the amber warning branch.
                if (statuscode.equals("TXN")) {
                    new DialogBuilder.PopupBuilder(context)
                            .setHeaderColor(Color.parseColor(AppConfig.colorGreen))
                            .setTitle(statuscode)
                            .setMessage(status)
                            .setNegativeText(getResources().getString(R.string.cancel))
                            .setNegativeColor(Color.parseColor(AppConfig.colorGrey))
                            .setPositiveText(getResources().getString(R.string.ok))
                            .setPositiveColor(Color.parseColor(AppConfig.colorGreen))
                            .setStyle(DialogStyle.POP)
                            .setCancelable(false)
                            .setIcon(ResourceUtils.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                            .setPositiveCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                    ((Activity) context).finish();
                                }
                            })
                            .setNegativeCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                    ((Activity) context).finish();
                                }
                            })
                            .show();
                } else {
                    new DialogBuilder.PopupBuilder(context)
                            .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                            .setTitle(statuscode)
                            .setMessage(status)
                            .setNegativeText(getResources().getString(R.string.cancel))
                            .setNegativeColor(Color.parseColor(AppConfig.colorGrey))
                            .setPositiveText(getResources().getString(R.string.ok))
                            .setPositiveColor(Color.parseColor(AppConfig.colorAmber))
                            .setStyle(DialogStyle.POP)
                            .setCancelable(false)
                            .setIcon(ResourceUtils.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                            .setPositiveCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                    ((Activity) context).finish();
                                }
                            })
                            .setNegativeCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                    ((Activity) context).finish();
                                }
                            })
                            .show();
                }
                otpInput.setText("");
            } else if (result.equals("SUCCESS")) {
                // Success needs no dialog
            } else if (result.equals("FAILED")) {
                // Handle failed response
                new DialogBuilder.PopupBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorRed))
                        .setTitle(result)
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorRed))
                        .setStyle(DialogStyle.POP)
                        .setCancelable(false)
                        .setIcon(ResourceUtils.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) context).finish();
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) context).finish();
                            }
                        })
                        .show();
            } else if (result.equals("ERROR")) {
                // Handle error response
                new DialogBuilder.PopupBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorAmber))
                        .setStyle(DialogStyle.POP)
                        .setCancelable(false)
                        .setIcon(ResourceUtils.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) context).finish();
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) context).finish();
                            }
                        })
                        .show();
            } else {
                // Handle unknown result
                new DialogBuilder.PopupBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorAmber))
                        .setStyle(DialogStyle.POP)
                        .setCancelable(false)
                        .setIcon(ResourceUtils.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) context).finish();
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) context).finish();
                            }
                        })
                        .show();
            }
            // Reached after any branch that completes, so the user must type the OTP again before
            // the next submit.
            otpInput.setText("");
        } catch (Exception e) {
            // Parse and dialog errors end here. Because hideProgress ran first, the spinner is
            // already gone unless hideProgress itself threw.
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing first, so onResult can call it for replies that were sent without a
     * spinner, such as resendOtp's.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only when the view actually takes focus does this change the soft input mode to always
     * visible, replacing the always-hidden mode set in onCreate.
     */
    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isShowing check keeps a second tap from calling show on a spinner that is already up.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks connectivity first; when offline, it shows an alert and sends nothing, without a
     * spinner. When online, it posts the api token, reference id, hash, trimmed OTP and the JSON
     * format flag. Exceptions are logged, and also written to Log.e only when AppConfig.isEnabled
     * is set.
     */
    public final void submitOtp() {
        try {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.keyApiToken, userSession.getApiToken());
                params.put(AppConfig.otpReferenceIdKey, otpReferenceId);
                params.put(AppConfig.hashKey, transactionHash);
                params.put(AppConfig.keyOtp, otpInput.getText().toString().trim());
                params.put(AppConfig.formatKey, AppConfig.keyJson);
                
                // The reply returns through responseListener to onResult, which hides the
                // spinner shown above.
                RequestManager.getInstance(getApplicationContext()).postRequest(responseListener, AppConfig.ipayKycValidateUrl, params);
            } else {
                new AlertDialogBuilder(context, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
            if (AppConfig.isEnabled) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Sends a login request through UserLogin. The session uid and password go both as arguments
     * and in the params map, with ip, reg id and the format flag. It shows no spinner. When
     * offline it shows the same alert as submitOtp, read through context.
     */
    public final void resendOtp() {
        try {
            if (NetworkUtils.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.keyUid, userSession.getUid());
                params.put(AppConfig.keyPwd, userSession.getPassword());
                params.put(AppConfig.keyIp, userSession.getIpAddress());
                params.put(AppConfig.keyRegId, userSession.getRegId());
                params.put(AppConfig.formatKey, AppConfig.keyJson);
                UserLogin.getInstance(context).loginRequest(responseListener, userSession.getUid(), userSession.getPassword(), true, AppConfig.loginUrl, params);
            } else {
                new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Accepts any text that is not blank after trimming. On failure it shows err_msg_otp, focuses
     * the field, raises the keyboard and returns false. An exception also returns false, so a
     * click never submits after a failed check.
     */
    public final boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_otp));
                errorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            }
            errorText.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
            return false;
        }
    }

    /**
     * onCreate registers this handler only on btn_reg, and submitOtp runs only when validateOtp
     * returns true.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_reg) {
                if (validateOtp()) {
                    submitOtp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Sets up every field that the click and reply handlers read. The views are looked up last,
     * after the spinner and session exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; it opens only after a failed validation through
        // focusAndShowKeyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kycipayotp);
        
        context = this;
        responseListener = this;
        actionListener = AppConfig.progressDialog;
        userSession = new UserSession(getApplicationContext());
        configStore = new AppSettings(getApplicationContext());
        
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key or a tap outside does not dismiss the spinner; within
        // this class only hideProgress closes it.
        progressDialog.setCancelable(false);
        
        coordinatorLayout = findViewById(R.id.coordinatorprofile);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.kyc_otp));
        setSupportActionBar(toolbar);
        
        toolbar.setNavigationIcon(ResourceUtils.getDrawable(context, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
        // A value under one of these keys that is not a String throws ClassCastException. The
        // catch logs it, and the fields not yet assigned keep their earlier values; for example,
        // if hash fails, the reference id is already set and the hash stays empty.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                aadhaarNumber = (String) extras.get("aadhaar");
                otpReferenceId = (String) extras.get("otpReferenceID");
                transactionHash = (String) extras.get("hash");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().logException(e);
        }
        
        otpInput = findViewById(R.id.input_otp);
        errorText = findViewById(R.id.errorinputotp);
        // btn_reg is the only view whose clicks reach onClick.
        findViewById(R.id.btn_reg).setOnClickListener(this);
    }
}
