/*
 * Encodes text as GBK bytes, and joins a list of byte arrays into one array in list order using an
 * in-memory stream.
 */
package app.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 将多个byte数组合并成一个
 *
 */
public final class ByteUtils {
	/**
	 * 将String转换成GBK编码
	 */
	public static byte[] toGbkBytes(String str) {

		return str.getBytes(Charset.forName("GBK"));
	}

	/**
	 * 将多个byte数组合并成一个
	 */
	public static byte[] concatBytes(List<byte[]> byteArrs) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] byteArr = null;
		try {
			for (byte[] curByteArr : byteArrs) {
				baos.write(curByteArr);
			}
			baos.flush();
			byteArr = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
			}
		}
		// An empty list gives an empty array. If a write fails, the stack trace is printed and
		// null is returned.
		return byteArr;
	}
}
