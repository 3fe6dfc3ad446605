package codec;

import android.util.Base64;

/**
 * Base64 for the micro-ATM request headers.
 */
public final class Encoder {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
