/*
 * Sends requests to a server over HttpURLConnection with a common set of headers and keeps the
 * session between calls in PrefsManager. Each call puts the stored SESSION_ID and TOKEN into the
 * JSESSIONID and token headers and adds a timestamp plus SDK and app headers; on HTTP 200 the two
 * stream methods save any returned token and Set-Cookie session so the next call sends them back.
 * The POST methods encrypt the body with a new CryptoHelper key, send that key wrapped as eskey
 * and a Base64 SHA-256 of the plaintext as hash. Other status codes store a localized text in
 * ErrorState.message and return null, and exceptions become an SdkException.
 */
package app.comm;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.rentevex.R;

import util.Validator;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

public final class HttpRequester {
	
	public static Gson gson = new Gson();

	/**
	 * Uses the connection's default method, GET for HttpURLConnection, since setRequestMethod is
	 * not called here. All headers must be set before getResponseCode, which is what sends the
	 * request. Returns the open body stream only on 200, and the caller reads and closes it.
	 */
	public static InputStream requestStream(String requestUrl, Context context,String IMEI,String superMerchantId)
			throws SdkException {
		// 进入方法
		Validator.trace();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			// The session id and token are read from this table before sending and written back to
			// it on a 200 reply, which is how one call hands its session to the next.
			PrefsManager sp = new PrefsManager(context);
			// set head
			if(Validator.isValid(IMEI)){
				conn.setRequestProperty("deviceIMEI", IMEI);
			}
			// set head
			String sessionid = sp.table.getValue("SESSION_ID");
			if (Validator.isValid(sessionid))
				conn.setRequestProperty("JSESSIONID", sessionid);
			String token = sp.table.getValue("TOKEN");
			if (Validator.isValid(token)) {
				conn.setRequestProperty("token", token);
			}
			String utc = Validator.formatDate(new Date(),
					"dd/MM/yyyy HH:mm:ss");
			conn.setRequestProperty("trnTimestamp", utc);
			//det SDK_VERSION
			Validator.trace();
			String sdKVersionCode = Validator.getSdkVersionCode();
			if (Validator.isValid(sdKVersionCode)) {
				conn.setRequestProperty("sdKVersionCode", sdKVersionCode);
				Validator.trace();
			}
			conn.setRequestProperty("sdkType", "Android-SDK");
			String sdkVersion = Validator.getSdkVersion();
			if(Validator.isValid(sdkVersion)){
				conn.setRequestProperty("sdkVersion", sdkVersion);
			}
			conn.setRequestProperty("appName",context.getString(R.string.app_name));
			conn.setRequestProperty("superMerchantId", superMerchantId);
			// getResponseCode sends the request and blocks until the status line arrives; no
			// timeouts are set in this method, so the connection defaults apply.
			int code = conn.getResponseCode();
			Validator.trace();
			if (code == 200) {
				String token2 = conn.getHeaderField("token");
				if (Validator.isValid(token2)) {
					sp.table.save("TOKEN", token2);
					Validator.trace();
				}
				String session = conn.getHeaderField("Set-Cookie");
				if (Validator.isValid(session)) {
					// Keeps only the part before the first ";" and strips the JSESSIONID= prefix:
					// "JSESSIONID=abc123; Path=/" is saved as "abc123", which the next call sends
					// as the JSESSIONID header. A different first cookie would be saved whole as
					// name=value.
					String[] ss = session.split(";");
					session = ss[0].replace("JSESSIONID=", "");
					sp.table.save("SESSION_ID", session);
					Validator.trace();
				}
				return conn.getInputStream();
			} else if (code == 400) {
				ErrorState.message = context
						.getString(R.string.errorBadRequest);
				return null;
			} else if (code == 500) {
				ErrorState.message = context.getString(R.string.errorServer);
				return null;
			} else {
				ErrorState.message = context.getString(R.string.errorDefault);
				return null;
			}
		} catch (UnknownHostException e) {
			ErrorState.message = context.getString(R.string.errorNoHost);
			throw new SdkException(ErrorState.message, "");
		} catch (Exception e) {
			ErrorState.message = context.getString(R.string.errorGeneric);
			throw new SdkException(ErrorState.message, "");
		}
	}

	/**
	 * Posts JSON and encrypts it only when Validator.isValid(body) holds; otherwise a zero-length
	 * body is sent with no hash or eskey header. Token and session handling on 200 match
	 * requestStream.
	 */
	public static InputStream postStream(String urlStr, String body,
			Context context,String IMEI,String superMerchantId) throws SdkException {
		// 进入方法
		Validator.trace();
		Validator.trace();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			PrefsManager sp = new PrefsManager(context);
			boolean bool = Validator.isValid(body);
			String reqBody = "";
			if (bool) {
				// 报文使用快速随机密钥加密
				byte[] key = CryptoHelper.generateKey();
				reqBody = CryptoHelper.encrypt(key, body.getBytes());
				// 对报文做sha256
				// The hash covers the plaintext bytes, not the encrypted reqBody, so the server
				// checks it after decrypting.
				byte[] sha256 = Sha256Util.sha256(body.getBytes());
				// 对sha256值base64,转成字符串
				String hash = new String(Base64.encode(sha256, Base64.NO_WRAP));
				conn.setRequestProperty("hash", hash);
				String eskey = CryptoHelper.wrapKey(key, context);
				// 虽然是base64,转成字符串匹配Header的value
				conn.setRequestProperty("eskey", eskey);
			}
			// 本机时间，以dd/MM/yyyy HH:mm:ss格式放入此字段中
			String requestTime = Validator.formatDate(new Date(),
					"dd/MM/yyyy HH:mm:ss");
			conn.setRequestProperty("trnTimestamp", requestTime);
			String mac = Validator.getMacAddress(context);
			conn.setRequestProperty("deviceMac", mac);
			Validator.trace();
			if(Validator.isValid(IMEI)){
				conn.setRequestProperty("deviceIMEI", IMEI);
			}
			// set session id
			String sessionid = sp.table.getValue("SESSION_ID");
			if (Validator.isValid(sessionid))
				conn.setRequestProperty("JSESSIONID", sessionid);
			String token = sp.table.getValue("TOKEN");
			if (Validator.isValid(token)) {
				Validator.trace();
				conn.setRequestProperty("token", token);
			}
			//det SDK_VERSION
			String sdKVersionCode = Validator.getSdkVersionCode();
			if (Validator.isValid(sdKVersionCode)) {
				conn.setRequestProperty("sdKVersionCode", sdKVersionCode);
			}
			conn.setRequestProperty("sdkType", "Android-SDK");
			String sdkVersion = Validator.getSdkVersion();
			if(Validator.isValid(sdkVersion)){
				conn.setRequestProperty("sdkVersion", sdkVersion);
			}
			conn.setRequestProperty("appName", context.getString(R.string.app_name));
			conn.setRequestProperty("superMerchantId", superMerchantId);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The encrypted text is sent as UTF-8; with no valid body this writes zero bytes.
			byte[] data = reqBody.getBytes("UTF-8");
			// getOutputStream comes after every setRequestProperty call because opening the stream
			// starts the connection, after which headers can no longer change.
			OutputStream outStream = conn.getOutputStream();
			outStream.write(data);
			outStream.close();
			int code = conn.getResponseCode();
			Validator.trace();
			if (code == 200) {
				String token2 = conn.getHeaderField("token");
				if (Validator.isValid(token2)) {
					sp.table.save("TOKEN", token2);
					Validator.trace();
				}
				String session = conn.getHeaderField("Set-Cookie");
				if (Validator.isValid(session)) {
					String[] ss = session.split(";");
					session = ss[0].replace("JSESSIONID=", "");
					sp.table.save("SESSION_ID", session);
					Validator.trace();
				}
				return conn.getInputStream();
			} else if (code == 400) {
				ErrorState.message = context
						.getString(R.string.errorBadRequest);
				return null;
			} else if (code == 500) {
				ErrorState.message = context.getString(R.string.errorServer);
				return null;
			} else {
				ErrorState.message = context.getString(R.string.errorDefault);
				return null;
			}
		} catch (UnknownHostException e) {
			// Here ErrorState.message gets the generic text while the thrown exception carries the
			// no-host text.
			e.printStackTrace();
			ErrorState.message = context.getString(R.string.errorGeneric);
			throw new SdkException(context.getString(R.string.errorNoHost), "");
		} catch (Exception e) {
			e.printStackTrace();
			ErrorState.message = context.getString(R.string.errorGeneric);
			throw new SdkException(context.getString(R.string.errorGeneric), "");
		}
	}

	/**
	 * Unlike postStream, always encrypts body, so a null body fails in getBytes and surfaces as
	 * the generic SdkException. It sets its own timeouts and turns a 200 reply into an instance of
	 * type through Validator.parseResponse rather than returning the stream. It does not save
	 * returned token or Set-Cookie headers.
	 */
	public static Object postObject(String urlStr, String body, Context ctx,
			Class type,String IMEI,String superMerchantId) throws SdkException {
		HttpURLConnection conn = null;
		try {
			Validator.trace();
			Validator.trace();
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// 5000 ms to connect and 100000 ms (100 s) to wait for data; when either runs out, a
			// SocketTimeoutException is thrown and handled by the first catch below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(100000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			// 报文使用快速随机密钥加密
			byte[] key = CryptoHelper.generateKey();
			String reqBody = CryptoHelper.encrypt(key, body.getBytes());
			String eskey = CryptoHelper.wrapKey(key, ctx);
			conn.setRequestProperty("eskey", eskey);
			// 只对Body
			byte[] sha256 = Sha256Util.sha256(body.getBytes());
			// 对sha256值base64
			// 虽然是base64,转成字符串匹配Header的value
			String hash = new String(Base64.encode(sha256, Base64.NO_WRAP));
			conn.setRequestProperty("hash", hash);
			String utc = Validator.formatDate(new Date(),
					"dd/MM/yyyy HH:mm:ss");
			conn.setRequestProperty("trnTimestamp", utc);
			// 在此填Mac
			String mac = Validator.getMacAddress(ctx);
			conn.setRequestProperty("deviceMac", mac);
			PrefsManager sp = new PrefsManager(ctx);
			if(Validator.isValid(IMEI)){
				conn.setRequestProperty("deviceIMEI", IMEI);
			}
			// set session id
			String sessionid = sp.table.getValue("SESSION_ID");
			if (Validator.isValid(sessionid)) {
				conn.setRequestProperty("JSESSIONID", sessionid);
				Validator.trace();
			}
			String token = sp.table.getValue("TOKEN");
			if (Validator.isValid(token)) {
				conn.setRequestProperty("token", token);
				Validator.trace();
			}
			//det SDK_VERSION
			String sdKVersionCode = Validator.getSdkVersionCode();
			if (Validator.isValid(sdKVersionCode)) {
				conn.setRequestProperty("sdKVersionCode", sdKVersionCode);
			}
			conn.setRequestProperty("sdkType", "Android-SDK");
			String sdkVersion = Validator.getSdkVersion();
			if(Validator.isValid(sdkVersion)){
				conn.setRequestProperty("sdkVersion", sdkVersion);
			}
			conn.setRequestProperty("appName", ctx.getString(R.string.app_name));
			conn.setRequestProperty("superMerchantId", superMerchantId);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			byte[] data = reqBody.getBytes("UTF-8");
			Validator.trace();
			conn.getConnectTimeout();
			Validator.trace();
			OutputStream outStream = conn.getOutputStream();
			outStream.write(data);
			outStream.close();
			Validator.trace();
			int code = conn.getResponseCode();
			Validator.trace();
			if (code == 200) {
				InputStream is = conn.getInputStream();
				return Validator.parseResponse(is, type, ctx);
			} else if (code == 400) {
				ErrorState.message = ctx.getString(R.string.errorBadRequest);
				return null;
			} else if (code == 500) {
				ErrorState.message = ctx.getString(R.string.errorServer);
				return null;
			} else if (code == 504) {
				ErrorState.message = ctx.getString(R.string.errorTimeout);
				return null;
			} else {
				ErrorState.message = ctx.getString(R.string.errorDefault);
				return null;
			}
		} catch (SocketTimeoutException e) {
			Validator.logError();
			ErrorState.message = ctx.getString(R.string.errorTimeout);
			throw new SdkException(ErrorState.message, "");
		} catch (UnknownHostException e) {
			Validator.logError();
			throw new SdkException(ctx.getString(R.string.errorNoHost), "");
		} catch (Exception e) {
			Validator.logError();
			ErrorState.message = ctx.getString(R.string.errorGeneric);
			throw new SdkException(ctx.getString(R.string.errorGeneric), "");
		}
	}
}
