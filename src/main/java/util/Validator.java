package util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.comm.HttpRequester;

/**
 * Checks, formats and device details for the micro-ATM helpers (HttpRequester, PrefsManager,
 * MicroAtmDialog).
 */
public final class Validator {

    private static final String TAG = "MicroAtm";
    public static final String SDK_VERSION_CODE = "1";
    public static final String SDK_VERSION = "1.0";
    private static Validator instance;

    public static synchronized Validator getInstance() {
        if (instance == null) {
            instance = new Validator();
        }
        return instance;
    }

    /** Logs the method that has been reached. */
    public static void trace() {
        Log.v(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    public static void logError() {
        Log.e(TAG, "request failed in " + Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    /** A value worth sending or storing: not null and not blank. */
    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /** Reads the JSON answer into the given type and closes the stream. */
    public static Object parseResponse(InputStream is, Class type, Context context) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            return HttpRequester.gson.fromJson(reader, type);
        }
    }
}
