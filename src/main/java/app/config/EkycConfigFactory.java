/*
 * Assembles the e-KYC SDK configuration from the site URL and the session's API token and
 * registration id. Its theme takes all three colors from the app's primary color resource.
 */
package app.config;

import android.content.Context;

import com.welsaro.android.sdk.ekyc.EKycConfig;
import com.welsaro.android.sdk.ekyc.EkycTheme;
import com.rentevex.R;

import androidx.compose.material.ColorsKt;
import androidx.compose.ui.graphics.Color;

import prefs.UserSession;

import app.config2.AppConfig;

/**
 * Centralized creator for the e-KYC SDK configuration and theme.
 */
public final class EkycConfigFactory {

    public static final EkycConfigFactory instance = new EkycConfigFactory();

    public EKycConfig buildEkycConfig(Context context,
                                      UserSession session) throws Exception {
        // Latitude and longitude are fixed at 1.11 and are not read from the device. A null
        // session fails with NullPointerException instead of producing a config.
        EKycConfig.Builder configBuilder =
                new EKycConfig.Builder()
                        .name("e-KYC")
                        .domain(AppConfig.siteUrl)
                        .token(session.getApiToken())
                        .imei(session.getRegId())
                        .fileProvider("com.rentevex.fileprovider")
                        .lat(1.11)
                        .lng(1.11)
                        .theme(new EkycTheme(ColorsKt.lightColors(new Color(context.getResources().getColor(R.color.colorPrimary)), new Color(context.getResources().getColor(R.color.colorPrimary)), new Color(context.getResources().getColor(R.color.colorPrimary)))));
        return configBuilder.build();
    }
}
