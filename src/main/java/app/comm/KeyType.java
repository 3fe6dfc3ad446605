/*
 * Key kinds, each with a fixed numeric code from 0 to 7.
 */
package app.comm;

public enum KeyType {
	KEK(0),
	MAINKEY(1),
	PLAINTEXT(2),
	KEK_SN(3),
	KEK_FIXED(4),
	KEK_DXY_TEST(5),
	KEK_DXY_PRODUCE(6),
	KEK_SM(7); // 国密

	public int code;

	private KeyType(int code) {
		this.code = code;
	}
}
