package res;

import com.rentevex.R;

/**
 * The micro-ATM helpers' names for their texts in R.string.
 */
public final class StringIds {

    public static final int appName = R.string.app_name;
    public static final int errorBadRequest = R.string.errorBadRequest;
    public static final int errorServer = R.string.errorServer;
    public static final int errorTimeout = R.string.errorTimeout;
    public static final int errorDefault = R.string.errorDefault;
    public static final int errorNoHost = R.string.errorNoHost;
    public static final int errorGeneric = R.string.errorGeneric;
}
