/*
 * Plain data holder with an int code, a success flag and a message string; it has no behaviour of
 * its own.
 */
package app.comm;

public final class ConnectResult {
	public int code;
	public boolean success;
	public String message;
}
