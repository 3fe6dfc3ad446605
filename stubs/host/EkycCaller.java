/*
 * Stands in for the screens that start e-KYC (the services home's AEPS and micro-ATM tiles, the KYC
 * chooser) until they are built: it starts EKycActivity for a result the way they do, with the
 * configuration EkycConfigFactory builds from the logged-in session, and shows what comes back.
 * Open it over the dashboard with the host's step open:host.EkycCaller.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welsaro.android.sdk.ekyc.EKycActivity;
import com.welsaro.android.sdk.ekyc.EKycApp;

import app.config.EkycConfigFactory;
import prefs.UserSession;

public class EkycCaller extends Activity {

    public static final int REQUEST = 600;
    public TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new TextView(this);
        setContentView(result);
        try {
            EKycApp.Companion.init(this);
            EKycApp.getInstance().setEKycConfig(EkycConfigFactory.instance.buildEkycConfig(this, new UserSession(this)));
            startActivityForResult(new Intent(this, EKycActivity.class), REQUEST);
        } catch (Exception e) {
            result.setText(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        result.setText(resultCode == RESULT_OK
                ? "e-KYC " + data.getStringExtra("intent_status") + ": " + data.getStringExtra("intent_result")
                : "e-KYC cancelled");
    }
}
