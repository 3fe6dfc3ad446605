/*
 * Result statuses with the numeric codes 0, 2 and 6.
 */
package app.comm;

public enum ResultCode {
	OK(0),
	TIMEOUT(2),
	CANCEL(6); // 交易取消

	public int code;

	private ResultCode(int code) {
		this.code = code;
	}
}
