/*
 * Encrypts and decrypts strings with AES-GCM, using a 256-bit key that PBKDF2-HMAC-SHA1 derives
 * from a password, and converts bytes to and from uppercase hex. encryptAes draws a fresh salt and
 * IV on each call, so repeated calls with the same input give different hex. decryptAes reads the
 * salt and IV back from fixed offsets. Every method returns null rather than throwing when
 * anything fails.
 */
package app.config;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {
    // OWASP's work factor for PBKDF2-HMAC-SHA1
    static final int ITERATIONS = 1300000;

    public static String encryptAes(String password, String message) {
        try {
            // The AES key is derived from the password with a random salt; the hex holds salt, IV and GCM ciphertext.
            byte[] salt = new byte[16], iv = new byte[12];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(iv);
            SecretKey secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256));
            SecretKeySpec key = new SecretKeySpec(secret.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));

            // A 5-byte message gives 32 salt chars, 24 IV chars and 42 chars of ciphertext and
            // tag, 98 in all.
            return bytesToHex(salt) + bytesToHex(iv) + bytesToHex(cipher.doFinal(message.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAes(String password, String hex) {
        try {
            byte[] data = hexToBytes(hex);
            // In the decoded data, bytes 0-15 are the salt, 16-27 are the IV and the rest is
            // ciphertext.
            SecretKey secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), Arrays.copyOf(data, 16), ITERATIONS, 256));
            SecretKeySpec key = new SecretKeySpec(secret.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 16, 12));

            // doFinal checks the GCM tag, so a wrong password or altered hex throws here and the
            // method returns null.
            return new String(cipher.doFinal(data, 28, data.length - 28));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hexToBytes(String hex) {
        try {

            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each hex pair becomes one byte: "FF" parses to 255 and byteValue wraps it to -1.
                // An odd trailing character is ignored, and a non-hex digit throws, which yields
                // null.
                bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] barray) {
        try {

            StringBuffer sb = new StringBuffer(2 * barray.length);
            for (int i = 0; i < barray.length; i++) {
                // The & 0xf drops sign extension, so byte -1 gives nibbles 15 and 15, which is
                // "FF".
                sb.append("0123456789ABCDEF".charAt((barray[i] >> 4) & 0xf))
                        .append("0123456789ABCDEF".charAt(barray[i] & 0xf));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

}
