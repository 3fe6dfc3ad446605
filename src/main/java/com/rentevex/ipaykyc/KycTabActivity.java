/*
 * Offers two KYC routes. The otpkyc button opens KYCIPayActivity and closes this screen. The
 * biometric button configures the EKyc SDK and starts EKycActivity for a result. onActivityResult
 * reads intent_status and intent_result from the returned intent and shows a popup whose buttons
 * either finish this screen or just close the dialog, depending on the request and outcome.
 * onCreate publishes this activity in AppConfig.kycScreen and onDestroy clears it; onResult only
 * hides the spinner.
 */
package com.rentevex.ipaykyc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.welsaro.android.sdk.ekyc.EKycActivity;
import com.welsaro.android.sdk.ekyc.EKycApp;
import com.welsaro.android.sdk.ekyc.EKycConfig;
import com.rentevex.R;

import callback.DialogHelper;
import callback.ResultListener;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.IconVisibility;

import model.ResponseModel;

import logging.AppLogger;

import app.config.EkycConfigFactory;

import app.config2.AppConfig;
import app.config2.AppSettings;

import prefs.UserSession;

import util.ResourceUtils;

/**
 * Serves as its own click handler, ResultListener and DialogHelper; onCreate stores this in
 * context, responseListener and actionListener.
 */
public class KycTabActivity extends AppCompatActivity implements View.OnClickListener, ResultListener, DialogHelper {

    /**
     * Final fields with constant initializers count as constants, which is why they can be switch
     * case labels; the two values must differ for onActivityResult to tell the requests apart.
     */
    public final int ekycRequestCode = 600;
    public final int otpRequestCode = 601;
    public ResultListener responseListener;
    public AppSettings configStore;
    public DialogHelper actionListener;

    public Context context;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    /**
     * Shows the session's marquee text, parsed as HTML in onCreate.
     */
    public TextView marqueeText;
    public UserSession userSession;
    public static final String TAG = KycTabActivity.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Ignores both result and message and only hides the spinner; a failure, such as
     * progressDialog not yet created, is logged.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * The isShowing check makes the call harmless when no spinner is up.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Calls super first so that results are also passed on to the framework's own handling.
     * Unknown request codes match no case, and result codes other than OK and CANCELED show
     * nothing for either request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            case ekycRequestCode:
                // Any other result code shows nothing. On OK, the outcome is read from the extras
                // intent_status and intent_result.
                if (resultCode == Activity.RESULT_OK) {
                    // Expects a non-null data intent with intent_status set; this method has no
                    // catch, so a missing intent or status would propagate as
                    // NullPointerException.
                    String status = data.getStringExtra("intent_status");
                    String result = data.getStringExtra("intent_result");
                    
                    // Only the exact lowercase success gets the green dialog titled with the
                    // status; any other value, such as failed, gets the amber oops dialog with
                    // intent_result as its message. Both buttons on either dialog finish this
                    // screen.
                    if (status.equals("success")) {
                        new DialogBuilder.PopupBuilder(context)
                                .setHeaderColor(Color.parseColor(AppConfig.colorGreen))
                                .setTitle(status)
                                .setMessage(result)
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
                                .setTitle(getResources().getString(R.string.oops))
                                .setMessage(result)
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
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Both callbacks are empty, so closing this dialog keeps the user here to
                    // choose a route again.
                    new DialogBuilder.PopupBuilder(context)
                            .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                            .setTitle(getResources().getString(R.string.oops))
                            .setMessage("Cancelled")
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
                                }
                            })
                            .setNegativeCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                }
                            })
                            .show();
                }
                break;
                
            // Reads the same two extras as the eKYC case, but every dialog here has empty
            // callbacks, so this screen stays open after any outcome.
            case otpRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    String status = data.getStringExtra("intent_status");
                    String result = data.getStringExtra("intent_result");
                    
                    // The success dialog here still uses the amber header and the warning icon,
                    // with the status as its title and intent_result as its message.
                    if (status.equals("success")) {
                        new DialogBuilder.PopupBuilder(context)
                                .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                                .setTitle(status)
                                .setMessage(result)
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
                                    }
                                })
                                .setNegativeCallback(new DialogCallback() {
                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .show();
                    } else {
                        new DialogBuilder.PopupBuilder(context)
                                .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                                .setTitle(getResources().getString(R.string.oops))
                                .setMessage(result)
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
                                    }
                                })
                                .setNegativeCallback(new DialogCallback() {
                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .show();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    new DialogBuilder.PopupBuilder(context)
                            .setHeaderColor(Color.parseColor(AppConfig.colorAmber))
                            .setTitle(getResources().getString(R.string.oops))
                            .setMessage("Cancelled")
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
                                }
                            })
                            .setNegativeCallback(new DialogCallback() {
                                @Override
                                public void onAction() {
                                }
                            })
                            .show();
                }
                break;
        }
    }

    /**
     * Each branch has its own try, so a launch failure is logged inside that branch and this
     * screen stays usable.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            if (viewId == R.id.otpkyc) {
                // Handle OTP KYC
                try {
                    // Finishes this screen right after starting the OTP route, so going back from
                    // there does not return here. The override then applies the given enter and
                    // exit animations to this switch.
                    Intent intent = new Intent(context, KYCIPayActivity.class);
                    startActivity(intent);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.getInstance().logMessage(TAG);
                    AppLogger.getInstance().logException(e);
                }
            } else if (viewId == R.id.biometric) {
                // Handle biometric KYC
                try {
                    // Builds the config from the session, initialises the EKycApp singleton with
                    // this context, and sets the config on it before EKycActivity is started. If
                    // any step throws, the error is logged and nothing is launched.
                    EKycConfig config = EkycConfigFactory.instance.buildEkycConfig(context, userSession);
                    EKycApp.Companion.init(context);
                    EKycApp.getInstance().setEKycConfig(config);
                    Intent intent = new Intent(context, EKycActivity.class);
                    // The outcome comes back to onActivityResult under ekycRequestCode, and this
                    // screen stays open in the meantime.
                    startActivityForResult(intent, ekycRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.getInstance().logMessage(TAG);
                    AppLogger.getInstance().logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().logMessage(TAG);
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Sets up fields, toolbar, marquee and the two route buttons; AppConfig.kycScreen is assigned
     * before the layout views are looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kyctab);
        
        context = this;
        responseListener = this;
        actionListener = this;
        // Publishes this activity through a static AppConfig field, which keeps a reference to it
        // until it is destroyed.
        AppConfig.kycScreen = this;
        userSession = new UserSession(context);
        configStore = new AppSettings(context);
        // The application-context session assigned here is the one later read for the marquee text
        // and the eKYC config.
        userSession = new UserSession(getApplicationContext());
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_kyc));
        setSupportActionBar(toolbar);
        
        toolbar.setNavigationIcon(ResourceUtils.getDrawable(context, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
        marqueeText = findViewById(R.id.marqueetext);
        // Parses the stored marquee text as HTML. Marking the view selected is what lets a
        // marquee-ellipsized TextView scroll.
        marqueeText.setText(Html.fromHtml(userSession.getMarqueeText()));
        // Without the selected state, a marquee TextView that lacks focus does not scroll.
        marqueeText.setSelected(true);
        
        findViewById(R.id.otpkyc).setOnClickListener(this);
        findViewById(R.id.biometric).setOnClickListener(this);
    }

    /**
     * Clears the static reference only if it still points at this instance, so a newer instance
     * that has replaced it keeps its entry.
     */
    @Override
    protected void onDestroy() {
        if (AppConfig.kycScreen == this) {
            AppConfig.kycScreen = null;
        }
        super.onDestroy();
    }

    /**
     * DialogHelper callback with an empty body, so payloads delivered through it have no effect on
     * this screen.
     */
    @Override
    public void onPayloadReceived(UserSession userSession, ResponseModel payload, String requestType, String response) {
    }
}
