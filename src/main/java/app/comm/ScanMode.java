/*
 * Scan modes: SIGNALE has code 1 and DOUBLE has code 2.
 */
package app.comm;

public enum ScanMode {
	SIGNALE(1),  // 单模
	DOUBLE(2); // 双模

	public int code;

	private ScanMode(int code) {
		this.code = code;
	}
}
