package app.comm;

/**
 * A micro-ATM request that could not be made: the message to show and the server's error code
 * ("" when there is none).
 */
public class SdkException extends Exception {

	public final String code;

	public SdkException(String message, String code) {
		super(message);
		this.code = code;
	}
}
