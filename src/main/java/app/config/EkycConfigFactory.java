package app.config;

import android.content.Context;

import com.welsaro.android.sdk.ekyc.EKycConfig;
import com.welsaro.android.sdk.ekyc.EkycTheme;
import com.rentevex.R;

import d0.j_2;

import prefs.UserSession;

import x0.b0_2;

import app.config2.AppConfig;

/**
 * Centralized creator for the e-KYC SDK configuration and theme.
 */
public final class EkycConfigFactory {

    public static final EkycConfigFactory instance = new EkycConfigFactory();

    public EKycConfig buildEkycConfig(Context context,
                                      UserSession session) throws Exception {
        EKycConfig.Builder configBuilder =
                new EKycConfig.Builder(null, null, null, null, null, false, false, 0, 0, null, 1023, null)
                        .name("e-KYC")
                        .domain(AppConfig.IMG_URL)
                        .token(session.getApiToken())
                        .imei(session.getRegId())
                        .fileProvider("com.rentevex.fileprovider")
                        .lat(1.11)
                        .lng(1.11)
                        .theme(new EkycTheme(j_2.h(b0_2.b(context.getResources().getColor(R.color.colorPrimary)), b0_2.b(context.getResources().getColor(R.color.colorPrimary)), b0_2.b(context.getResources().getColor(R.color.colorPrimary)), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null), null, 2, null));
        return configBuilder.build();
    }
}
