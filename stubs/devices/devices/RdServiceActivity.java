/*
 * Stand-in for an RD service app with its fingerprint scanner. It answers the UIDAI INFO intent
 * with RD service and device XML, and the CAPTURE intent with PID data built from the PID options
 * it was given: a session key, the encrypted block and its HMAC (SHA-256 of the block). The
 * device's state (mode) is READY, or DNC (not connected), DNR (not registered), EMPTY (no RD
 * service info) or CANCEL (the user backs out); the setting rd.mode chooses it at start.
 */
package devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdServiceActivity extends Activity {

    public static final String INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static String mode = System.getProperty("rd.mode", "READY");

    static final String DEVICE_INFO = "<DeviceInfo dpId=\"STANDIN.DP\" rdsId=\"STANDIN.RDS.001\" rdsVer=\"1.0.4\" "
            + "dc=\"7d1c9a4e-0b2f-4a61-9c8e-5f3b2a1d0e77\" mi=\"STANDIN-FP1\" mc=\"U1RBTkRJTi1DRVJU\" />";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mode.equals("CANCEL")) {
            setResult(RESULT_CANCELED);
        } else if (INFO.equals(getIntent().getAction())) {
            setResult(RESULT_OK, info());
        } else {
            setResult(RESULT_OK, new Intent().putExtra("PID_DATA", capture(getIntent().getStringExtra("PID_OPTIONS"))));
        }
        finish();
    }

    static Intent info() {
        Intent answer = new Intent();
        if (mode.equals("DNC")) {
            return answer.putExtra("DNC", "Device not connected");
        }
        if (mode.equals("DNR")) {
            return answer.putExtra("DNR", "Device not registered");
        }
        if (!mode.equals("EMPTY")) {
            answer.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Stand-in RD service\">"
                    + "<Interface id=\"DEVICEINFO\" path=\"" + INFO + "\" /><Interface id=\"CAPTURE\" path=\"" + CAPTURE + "\" /></RDService>");
            answer.putExtra("DEVICE_INFO", DEVICE_INFO);
        }
        return answer;
    }

    /** PID data for the options, or an error response when the options give no finger count. */
    static String capture(String pidOptions) {
        Matcher fCount = Pattern.compile("fCount=\"(\\d+)\"").matcher(pidOptions == null ? "" : pidOptions);
        if (!fCount.find()) {
            return "<PidData><Resp errCode=\"730\" errInfo=\"Invalid PID options\" /></PidData>";
        }
        try {
            SecureRandom random = new SecureRandom();
            byte[] sessionKey = new byte[32];
            byte[] block = new byte[128];
            random.nextBytes(sessionKey);
            random.nextBytes(block);
            String hmac = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(block), Base64.NO_WRAP);
            return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount.group(1) + "\" fType=\"0\" nmPoints=\"34\" qScore=\"78\" />"
                    + DEVICE_INFO + "<Skey ci=\"20291231\">" + Base64.encodeToString(sessionKey, Base64.NO_WRAP) + "</Skey>"
                    + "<Hmac>" + hmac + "</Hmac><Data type=\"X\">" + Base64.encodeToString(block, Base64.NO_WRAP) + "</Data></PidData>";
        } catch (Exception e) {
            return "<PidData><Resp errCode=\"999\" errInfo=\"" + e.getMessage() + "\" /></PidData>";
        }
    }
}
