package app.config2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection. Callers reach the check through the class
 * NetworkChecker or through its instances checker and networkChecker.
 */
public class NetworkUtils {

    public static final NetworkChecker checker = new NetworkChecker();
    public static final NetworkChecker networkChecker = checker;

    public static final class NetworkChecker {

        public static boolean isConnected(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
