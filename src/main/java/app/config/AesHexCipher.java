package app.config;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {
    public static String encryptAes(String password, String message) {
        try {
            // The AES key is derived from the password, which also serves as the salt.
            SecretKey secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), password.getBytes(), 128, 256));
            SecretKeySpec key = new SecretKeySpec(secret.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return bytesToHex(cipher.doFinal(message.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAes(String password, String hex) {
        try {
            SecretKey secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), password.getBytes(), 128, 256));
            SecretKeySpec key = new SecretKeySpec(secret.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            return new String(cipher.doFinal(hexToBytes(hex)));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hexToBytes(String hex) {
        try {

            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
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
                sb.append("0123456789ABCDEF".charAt((barray[i] >> 4) & 0xf))
                        .append("0123456789ABCDEF".charAt(barray[i] & 0xf));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

}
