/*
 * Byte and path helpers: a bounded array copy, decoding of zero-terminated byte buffers, and paths
 * under a folder on external storage or storageRoot.
 */
package app.comm;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class BytesUtil {
    public static String storageRoot;

    /**
     * Copies min(length, dest.length, src.length) bytes from index 0 and returns that count. A
     * zero or negative length copies nothing and is returned unchanged.
     */
    public static int copyBytes(byte[] dest, byte[] src, int length) {
        try {
            if (length > dest.length) {
                length = dest.length;
            }
            if (length > src.length) {
                length = src.length;
            }

            for (int i = 0; i < length; ++i) {
                dest[i] = src[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * Uses external storage when its state is "mounted", else storageRoot. It creates one missing
     * folder level, only logging a failure, and returns root/audio/name, or root/name when dirName
     * is empty.
     */
    public static String getAudioFilePath(String dirName, String fileName) {
        String baseDir;
        if (Environment.getExternalStorageState().equals("mounted")) {
            baseDir = Environment.getExternalStorageDirectory().toString();
        } else {
            baseDir = storageRoot;
        }

        String fullPath = baseDir;
        if (dirName.length() > 0) {
            fullPath = baseDir + File.separator + dirName;
        }

        File folder = new File(fullPath);
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                Log.v("MfAudioMisc", "file.mkdir error " + fullPath);
            }
        }

        return fullPath + File.separator + fileName;
    }

    /**
     * Stops at the first zero or after 64 bytes, so the array needs a zero before its end or at
     * least 64 bytes.
     */
    public static String nullTerminatedToString(byte[] bytes) {
        int maxLength = 64;
        int length = 0;
        while (length < maxLength && bytes[length] != 0) {
            ++length;
        }

        if (length >= maxLength) {
            length = maxLength;
        }

        return decodeBytes(bytes, length, "UTF8");
    }

    /**
     * A non-positive length or an unsupported charset yields an empty string.
     */
    public static String decodeBytes(byte[] bytes, int length, String charset) {
        String result = "";
        if (length <= 0) {
            return result;
        }
        byte[] copy = new byte[length];

        copyBytes(copy, bytes, length);

        try {
            result = new String(copy, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
}
