package app.comm;

import android.content.Context;
import android.util.Base64;

import com.rentevex.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The micro-ATM request body's encryption: a fresh AES key per request, the body encrypted with
 * it (a random IV, then the cipher text, in Base64), and the key wrapped with the server's RSA
 * public key (R.string.microatm_server_key) so that only the server can read it.
 */
public final class CryptoHelper {

	private static final SecureRandom random = new SecureRandom();

	public static byte[] generateKey() {
		byte[] key = new byte[32];
		random.nextBytes(key);
		return key;
	}

	public static String encrypt(byte[] key, byte[] plain) throws Exception {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plain);
		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String wrapKey(byte[] key, Context context) throws Exception {
		byte[] der = Base64.decode(context.getString(R.string.microatm_server_key), Base64.DEFAULT);
		PublicKey serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, serverKey);
		return Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);
	}
}
