package logging;

import android.util.Log;

/**
 * Writes the app's breadcrumbs and caught exceptions to the log. The callers name a breadcrumb
 * log, logTag, setTag or logMessage, and an exception logException or recordException.
 */
public class AppLogger {

    public static final String TAG = "AppLogger";
    public static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void logTag(String message) {
        log(message);
    }

    public void setTag(String message) {
        log(message);
    }

    public void logMessage(String message) {
        log(message);
    }

    public void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public void recordException(Throwable throwable) {
        logException(throwable);
    }
}
