package app.comm;

/**
 * The message of the last failed micro-ATM request, for the screen that shows it.
 */
public final class ErrorState {

	public static String message;
}
