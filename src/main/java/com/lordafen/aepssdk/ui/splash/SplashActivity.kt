/*
 * Sets up and runs the SDK's launch screen, which lets the user continue only when the SSL pinning
 * check passes. `start` stores the configuration in `AepsManager`, initialises `SdkContext` and
 * `AepsPrefs`, saves the configuration as JSON and then opens this activity. `onCreate` reads that
 * configuration back from `AepsManager`, so `start` must run first. If the pinning check passes,
 * the screen hands over to `MainActivity`; if it fails, a dialog is shown and its OK button closes
 * the screen.
 */
package com.lordafen.aepssdk.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lordafen.aepssdk.AepsManager
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.SdkContext
import com.lordafen.aepssdk.ui.main.MainActivity
import com.lordafen.aepssdk.util.AepsPrefs
import com.lordafen.aepssdk.util.SslPinningValidator
import com.lordafen.aepssdk.util.config.AepsConfiguration
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import com.google.gson.Gson

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)

        // The cast throws if the configuration's `sslPinningConfiguration` is null or of another
        // type, so a missing pinning setup crashes here instead of showing the dialog.
        if (SslPinningValidator.get().validate(AepsManager.getInstance().config.sslPinningConfiguration as SslPinningConfiguration)) {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing takes the splash off the back stack, so pressing back in `MainActivity`
            // does not return here.
            finish()
        } else {
            val instance = SslPinningDialog.newInstance(getString(R.string.aeps_something_went_wrong))
            instance.setOkButtonListener(object : SslPinningDialog.OnOkButtonClickListener {
                override fun onOkButtonClicked() {
                    finish()
                }
            })
            instance.show(supportFragmentManager, "sslPinningDialog")
        }
    }

    companion object {
        fun start(context: Context, aepsConfiguration: AepsConfiguration) {
            // The configuration is set before the activity is launched, because `onCreate` reads
            // it from `AepsManager`.
            AepsManager.getInstance().config = aepsConfiguration
            SdkContext.init(context)
            AepsPrefs.init(context)
            AepsPrefs.storage().put(AepsPrefs.Key.AEPS_CONFIG, Gson().toJson(aepsConfiguration))
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }
}
