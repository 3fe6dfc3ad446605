/*
 * Stands in for RechargeFragment's AEPS launch (tile 52 after a successful e-KYC) until the
 * services home joins the build: it starts the AEPS splash with the configuration RechargeFragment
 * builds, its pin settings included, and closes. Run it with: stubs/host/start host.AepsCaller
 */
package host;

import android.app.Activity;
import android.os.Bundle;

import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import java.util.Collections;

import app.config2.AppConfig;

public class AepsCaller extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashActivity.Companion.start(this, new AepsConfiguration.Builder()
                .doRootCheck(false)
                .doTestDeviceCheck(false)
                .doVersionCheck(false)
                .provider(Provider.FINGPAY)
                .sslPinning(new SslPinningConfiguration(true, AppConfig.SSL_PIN_DOMAIN, Collections.singletonList(AppConfig.SSL_PIN_VALUE)))
                .retailerDetail(new RetailerDetail("9000000004"))
                .build());
        finish();
    }
}
