/*
 * Stand-in for the app's backend (AppConfig.siteUrl, https://www.portal.example): a small HTTP
 * server on the JDK's com.sun.net.httpserver that answers the endpoints the app calls, working on
 * the users and operators seeded in stubs/server/seed.json, kept in memory while it runs. It
 * answers the same over TLS too, with a certificate that keytool makes for it at start.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    public static Backend shared;

    public final HttpServer http;
    public final HttpsServer https;
    /** The pin of the TLS certificate: "sha256/" and the Base64 SHA-256 of its public key. */
    public String pin;
    public JSONObject seed;
    /** Users by uid. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** The uid that each apiToken handed out at login belongs to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Each user's e-KYC onboarding: merchant ids, state (NOT_ONBOARDED, EKYC_PENDING, ONBOARDED) and OTP. */
    public final Map<String, JSONObject> merchants = new ConcurrentHashMap<>();
    /** The iPay KYC OTPs sent, by reference id: the user, Aadhaar number, OTP and hash. */
    public final Map<String, JSONObject> kycOtps = new ConcurrentHashMap<>();
    /** The last SMS sent, which stands in for the user's phone. */
    public volatile String lastSms = "";
    /** The micro-ATM sessions handed out (JSESSIONID to token), and the requests they sent decrypted. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> microAtmRequests = new ConcurrentHashMap<>();
    public int transactions;

    public Backend(int port) throws Exception {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        route("/ws/mobile/v5/login", this::login);
        route("/ws/mobile/v5/getoperator", this::operator);
        route("/ws/mobile/v5/paymentrequests", this::paymentRequests);
        route("/ws/mobile/v5/addbalance", this::addBalance);
        route("/ws/mobile/v5/updatepaymentrequeststatus", this::updatePaymentRequestStatus);
        route("/ws/mobile/v5/getqrecharges", this::queuedRecharges);
        route("/ws/mobile/v5/fingpay_states", this::states);
        route("/ws/mobile/v5/fingpay_onboarding_data", this::onboardingData);
        route("/ws/mobile/v5/fingpay_check_onboarding", this::checkOnboarding);
        route("/ws/mobile/v5/fingpay_onboard", this::onboard);
        route("/ws/mobile/v5/fingpay_send_otp", form -> sendOtp(form, "SUCCESS"));
        route("/ws/mobile/v5/fingpay_verify_otp", this::verifyOtp);
        route("/ws/mobile/v5/fingpay_ekyc", this::ekyc);
        route("/ws/mobile/v5/fingpay_login", this::merchantLogin);
        route("/ws/mobile/v5/fingpay_verify_otp_login", this::verifyOtp);
        route("/ws/mobile/v5/fingpay_txnid", this::txnId);
        route("/ws/ipaykycv2/initiate", this::kycInitiate);
        route("/ws/ipaykycv2/validate", this::kycValidate);
        http.createContext("/ws/microatm/", this::microAtm);
        http.start();
        https.start();
    }

    /** A TLS context with a new key and self-signed certificate for localhost, whose pin it keeps. */
    public SSLContext tls() throws Exception {
        Path store = Files.createTempDirectory("backend-tls").resolve("backend.p12");
        char[] password = "backend".toCharArray();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore", store.toString(),
                "-storetype", "PKCS12", "-storepass", "backend", "-keypass", "backend")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, password);
        }
        X509Certificate certificate = (X509Certificate) keys.getCertificate("backend");
        pin = "sha256/" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded()));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Starts this JVM's one server, or starts it afresh from the seed, and points the app at it
     * through the settings that AppConfig reads when it loads: app.siteUrl, app.sslPinDomain, and
     * app.sslPin unless it is given.
     */
    public static synchronized Backend startShared() throws Exception {
        if (shared == null) {
            shared = new Backend(0);
            System.setProperty("app.siteUrl", shared.url());
            System.setProperty("app.sslPinDomain", "localhost:" + shared.https.getAddress().getPort());
            if (System.getProperty("app.sslPin") == null) {
                System.setProperty("app.sslPin", shared.pin);
            }
        } else {
            shared.load();
        }
        return shared;
    }

    /** (Re)reads the seeded data, forgetting all changes and logins. */
    public synchronized void load() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        users.clear();
        tokens.clear();
        merchants.clear();
        kycOtps.clear();
        sessions.clear();
        microAtmRequests.clear();
        JSONArray seededUsers = seed.getJSONArray("users");
        for (int i = 0; i < seededUsers.length(); i++) {
            users.put(seededUsers.getJSONObject(i).getString("uid"), seededUsers.getJSONObject(i));
        }
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public interface Endpoint {
        String answer(Map<String, String> form) throws Exception;
    }

    /**
     * Answers requests to path, over HTTP and TLS, with what the endpoint makes of the form (an
     * apiToken header joins it): 400 when a field is missing,
     * 500 when the endpoint fails, 404 for any longer path.
     */
    public void route(String path, Endpoint endpoint) {
        HttpHandler handler = exchange -> {
            int code = 200;
            String body;
            try {
                if (!exchange.getRequestURI().getPath().equals(path)) {
                    code = 404;
                    body = "";
                } else {
                    Map<String, String> form = readForm(exchange.getRequestBody());
                    String token = exchange.getRequestHeaders().getFirst("apiToken");
                    if (token != null) {
                        form.putIfAbsent("apiToken", token);
                    }
                    body = endpoint.answer(form);
                }
            } catch (IllegalArgumentException e) {
                code = 400;
                body = e.getMessage();
            } catch (Exception e) {
                code = 500;
                body = e.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        };
        http.createContext(path, handler);
        https.createContext(path, handler);
    }

    public static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static String required(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    public static String status(String statuscode, String status) throws Exception {
        return new JSONObject().put("statuscode", statuscode).put("status", status).toString();
    }

    /**
     * FAILED for an unknown user or a wrong password; LOGINOTP (no token) for a user who must
     * confirm an OTP; otherwise SUCCESS with a new apiToken. Both carry the user's whole profile.
     */
    public String login(Map<String, String> form) throws Exception {
        String uid = required(form, "uid");
        JSONObject user = users.get(uid);
        if (user == null || !user.getString("password").equals(required(form, "pwd"))) {
            return status("FAILED", "Invalid user id or password");
        }
        JSONObject reply = new JSONObject(seed.getJSONObject("profile").toString());
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reply.put(key, user.get(key));
        }
        reply.remove("password");
        reply.remove("parent");
        boolean otp = reply.remove("loginotp") != null;
        if (!reply.has("lastrecharge")) {
            reply.put("lastrecharge", JSONObject.NULL);
        }
        reply.put("otpstatus", String.valueOf(otp));
        if (otp) {
            reply.put("statuscode", "LOGINOTP").put("status", "OTP sent to your registered mobile number");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
            reply.put("statuscode", "SUCCESS").put("status", "Login successful").put("apiToken", token);
        }
        return reply.toString();
    }

    /**
     * The operator whose number series is the longest prefix of the number, or an empty answer
     * when no series matches.
     */
    public String operator(Map<String, String> form) throws Exception {
        String number = required(form, "mn");
        JSONArray operators = seed.getJSONArray("operators");
        JSONObject best = null;
        for (int i = 0; i < operators.length(); i++) {
            String prefix = operators.getJSONObject(i).getString("prefix");
            if (number.startsWith(prefix) && (best == null || prefix.length() > best.getString("prefix").length())) {
                best = operators.getJSONObject(i);
            }
        }
        if (best == null) {
            return "";
        }
        return new JSONObject().put("code", best.getString("code")).put("provider", best.getString("provider"))
                .put("state", best.getString("state")).put("opid", best.getString("opid")).toString();
    }

    /** The user whose apiToken the form carries, or null. */
    public JSONObject caller(Map<String, String> form) {
        String uid = form.containsKey("apiToken") ? tokens.get(form.get("apiToken")) : null;
        return uid == null ? null : users.get(uid);
    }

    public boolean isParent(JSONObject caller, String uid) {
        JSONObject user = users.get(uid);
        return user != null && caller.optString("uid").equals(user.optString("parent"));
    }

    /** The caller's downline users' payment requests that are still pending. */
    public String paymentRequests(Map<String, String> form) throws Exception {
        JSONObject caller = caller(form);
        if (caller == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONArray rows = new JSONArray();
        JSONArray requests = seed.getJSONArray("paymentRequests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            if (request.getString("status").equals("pending") && isParent(caller, request.getString("username"))) {
                JSONObject requester = users.get(request.getString("username"));
                JSONObject row = new JSONObject(request.toString());
                row.remove("status");
                rows.put(row.put("name", requester.getString("firstname") + " " + requester.getString("lastname")));
            }
        }
        return rows.toString();
    }

    /** Moves the amount from the caller's balance to a downline user's. */
    public String addBalance(Map<String, String> form) throws Exception {
        JSONObject caller = caller(form);
        if (caller == null) {
            return status("FAILED", "Invalid API token");
        }
        String uid = required(form, "uid");
        if (!isParent(caller, uid)) {
            return status("FAILED", "User is not in your downline");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(required(form, "amt"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        BigDecimal balance = new BigDecimal(caller.optString("balance", "0"));
        if (amount.signum() <= 0) {
            return status("FAILED", "Invalid amount");
        }
        if (balance.compareTo(amount) < 0) {
            return status("FAILED", "Insufficient balance");
        }
        JSONObject user = users.get(uid);
        caller.put("balance", balance.subtract(amount).setScale(2).toPlainString());
        user.put("balance", new BigDecimal(user.optString("balance", "0")).add(amount).setScale(2).toPlainString());
        return status("SUCCESS", "\u20b9 " + amount.setScale(2).toPlainString() + " added to " + uid);
    }

    /** Accepts (1) or rejects (2) a pending payment request of the caller's downline. */
    public String updatePaymentRequestStatus(Map<String, String> form) throws Exception {
        JSONObject caller = caller(form);
        if (caller == null) {
            return status("FAILED", "Invalid API token");
        }
        String id = required(form, "prid");
        String newStatus = required(form, "status");
        JSONArray requests = seed.getJSONArray("paymentRequests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            if (request.getString("id").equals(id) && request.getString("status").equals("pending")
                    && isParent(caller, request.getString("username"))) {
                if (!newStatus.equals("1") && !newStatus.equals("2")) {
                    return status("FAILED", "Invalid status");
                }
                String done = newStatus.equals("1") ? "accepted" : "rejected";
                request.put("status", done);
                return status("SUCCESS", "Payment request " + done);
            }
        }
        return status("FAILED", "No such pending request");
    }

    /** The caller's queued recharges. */
    public String queuedRecharges(Map<String, String> form) throws Exception {
        JSONObject caller = caller(form);
        if (caller == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONArray rows = new JSONArray();
        JSONArray queued = seed.getJSONArray("queuedRecharges");
        for (int i = 0; i < queued.length(); i++) {
            JSONObject recharge = queued.getJSONObject(i);
            if (recharge.getString("uid").equals(caller.getString("uid"))) {
                JSONObject row = new JSONObject(recharge.toString());
                row.remove("uid");
                rows.put(row);
            }
        }
        return rows.toString();
    }

    public String states(Map<String, String> form) throws Exception {
        if (caller(form) == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONArray rows = new JSONArray();
        JSONArray states = seed.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            rows.put(new JSONObject().put("state", states.getString(i)));
        }
        return rows.toString();
    }

    /** The caller's onboarding record, made on first use. */
    public JSONObject merchant(JSONObject user) throws Exception {
        String uid = user.getString("uid");
        if (!merchants.containsKey(uid)) {
            merchants.put(uid, new JSONObject().put("MERCHANT_USERID", "").put("SUPER_MERCHANTID", "").put("state", "NOT_ONBOARDED"));
        }
        return merchants.get(uid);
    }

    public JSONObject onboardingOf(JSONObject user) throws Exception {
        JSONObject merchant = merchant(user);
        return new JSONObject().put("MERCHANT_USERID", merchant.getString("MERCHANT_USERID"))
                .put("SUPER_MERCHANTID", merchant.getString("SUPER_MERCHANTID")).put("MOBILE_NUMBER", user.getString("uid"))
                .put("FIRST_NAME", user.optString("firstname")).put("LAST_NAME", user.optString("lastname")).put("EMAIL", user.optString("email"));
    }

    public static String answer(String statuscode, String status, Object data) throws Exception {
        return new JSONObject().put("statuscode", statuscode).put("status", status).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    public String onboardingData(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        return user == null ? status("FAILED", "Invalid API token") : answer("SUCCESS", "SUCCESS", onboardingOf(user));
    }

    public String checkOnboarding(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        return user == null ? status("FAILED", "Invalid API token") : answer("SUCCESS", "SUCCESS", merchant(user).getString("state"));
    }

    /** Checks the form and makes the caller a merchant, whose e-KYC is then pending. */
    public String onboard(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user == null) {
            return status("FAILED", "Invalid API token");
        }
        String problem = null;
        if (form.getOrDefault("first_name", "").isBlank()) {
            problem = "First name is required";
        } else if (!form.getOrDefault("mobile", "").matches("\\d{10}")) {
            problem = "Mobile number must have 10 digits";
        } else if (!form.getOrDefault("aadhaar", "").matches("\\d{12}")) {
            problem = "Aadhaar number must have 12 digits";
        } else if (!form.getOrDefault("pan", "").matches("[A-Z]{5}\\d{4}[A-Z]")) {
            problem = "PAN number is not valid";
        } else if (!isJpeg(form.get("aadhaar_front")) || !isJpeg(form.get("aadhaar_back"))) {
            problem = "Aadhaar photos must be JPEG images";
        }
        if (problem != null) {
            return status("FAILED", problem);
        }
        String root = user.getString("uid");
        while (users.containsKey(users.get(root).optString("parent"))) {
            root = users.get(root).optString("parent");
        }
        merchant(user).put("MERCHANT_USERID", "FPM" + user.getString("uid")).put("SUPER_MERCHANTID", "FPS" + root).put("state", "EKYC_PENDING");
        return answer("SUCCESS", "Merchant onboarded", onboardingOf(user));
    }

    public static boolean isJpeg(String base64) {
        try {
            byte[] image = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
            // Only the first two bytes are checked: FF D8, the JPEG start-of-image marker. Any
            // data that starts with them passes, and null or text that is not Base64 fails.
            return image.length > 2 && (image[0] & 0xff) == 0xFF && (image[1] & 0xff) == 0xD8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Makes a new OTP for an onboarded caller and sends it by SMS. */
    public String sendOtp(Map<String, String> form, String statuscode) throws Exception {
        JSONObject user = caller(form);
        if (user == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONObject merchant = merchant(user);
        if (merchant.getString("state").equals("NOT_ONBOARDED")) {
            return status("FAILED", "Merchant is not onboarded");
        }
        String otp = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        merchant.put("otp", otp).put("otpVerified", false);
        lastSms = otp + " is your OTP";
        System.err.println("SMS to " + user.getString("uid") + ": " + lastSms);
        String number = user.getString("uid");
        return status(statuscode, "OTP sent to " + "XXXXXX" + number.substring(number.length() - 4));
    }

    public String verifyOtp(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONObject merchant = merchant(user);
        if (!merchant.has("otp") || !merchant.getString("otp").equals(required(form, "otp"))) {
            return status("FAILED", "Invalid OTP");
        }
        merchant.remove("otp");
        merchant.put("otpVerified", true);
        return answer("SUCCESS", "OTP verified", onboardingOf(user));
    }

    /** Completes e-KYC after the OTP, when the PID block matches its HMAC. */
    public String ekyc(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONObject merchant = merchant(user);
        if (!merchant.optBoolean("otpVerified")) {
            return status("FAILED", "Verify the OTP first");
        }
        try {
            byte[] block = Base64.getDecoder().decode(required(form, "piddata"));
            // The expected value is the Base64 SHA-256 of the decoded block, with no key.
            // sessionKey is only checked to be non-empty, and the PID block itself is never
            // parsed.
            String hmac = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(block));
            if (block.length == 0 || required(form, "sessionKey").isEmpty() || !hmac.equals(required(form, "hmac"))) {
                return status("FAILED", "Biometric data could not be verified");
            }
        } catch (IllegalArgumentException e) {
            return status("FAILED", "Biometric data could not be verified");
        }
        merchant.put("state", "ONBOARDED").put("otpVerified", false);
        return answer("SUCCESS", "e-KYC completed", onboardingOf(user));
    }

    /** A merchant's login: an OTP to confirm it. */
    public String merchantLogin(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user != null && !merchant(user).getString("state").equals("ONBOARDED")) {
            return status("FAILED", "Merchant e-KYC is not complete");
        }
        return sendOtp(form, "LOGINOTP");
    }

    public String txnId(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user == null || !merchant(user).getString("state").equals("ONBOARDED")) {
            return new JSONObject().put("response_code", "FAILED").put("response_msg", user == null ? "Invalid API token" : "Merchant is not onboarded")
                    .put("transactions", new JSONArray()).toString();
        }
        transactions++;
        return new JSONObject().put("response_code", "TXN").put("response_msg", "Transaction id made")
                .put("transactions", new JSONArray().put(new JSONObject().put("TXN_ID", String.format("FPT%08d", transactions)))).toString();
    }

    /** Sends an OTP for the Aadhaar number and answers the reference id and hash that the validation needs. */
    public String kycInitiate(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user == null) {
            return status("FAILED", "Invalid API token");
        }
        String aadhaar = form.getOrDefault("aadhaar_number", "");
        if (!aadhaar.matches("\\d{12}")) {
            return status("ERR", "Invalid Aadhaar number");
        }
        String reference = "REF" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        String otp = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest((user.getString("uid") + "|" + aadhaar + "|" + reference).getBytes(StandardCharsets.UTF_8)));
        kycOtps.put(reference, new JSONObject().put("uid", user.getString("uid")).put("aadhaar", aadhaar).put("otp", otp).put("hash", hash));
        lastSms = otp + " is your Aadhaar KYC OTP";
        System.err.println("SMS for Aadhaar " + aadhaar + ": " + lastSms);
        return new JSONObject().put("statuscode", "TXN").put("status", "OTP sent to the mobile number linked to the Aadhaar number")
                .put("otpReferenceID", reference).put("hash", hash).toString();
    }

    /** Completes the caller's KYC when the OTP is the one sent for the reference and hash. */
    public String kycValidate(Map<String, String> form) throws Exception {
        JSONObject user = caller(form);
        if (user == null) {
            return status("FAILED", "Invalid API token");
        }
        JSONObject sent = kycOtps.get(form.getOrDefault("otpReferenceID", ""));
        if (sent == null || !sent.getString("uid").equals(user.getString("uid")) || !sent.getString("hash").equals(form.get("hash"))) {
            return status("FAILED", "OTP reference is not valid");
        }
        if (!sent.getString("otp").equals(required(form, "otp"))) {
            return status("ERR", "Invalid OTP");
        }
        kycOtps.remove(form.get("otpReferenceID"));
        user.put("kycstatus", "APPROVED");
        String aadhaar = sent.getString("aadhaar");
        return status("TXN", "KYC completed for Aadhaar XXXXXXXX" + aadhaar.substring(8));
    }

    /**
     * The micro-ATM helpers (app.comm.HttpRequester). GET /ws/microatm/session starts a session:
     * its id in a JSESSIONID cookie and a token, both expected back on later requests. A POST to
     * any other path under /ws/microatm/ needs them; its body is AES-encrypted with a key that
     * "eskey" carries wrapped with the server's RSA key (seed.json's microAtmKey), and "hash" is
     * the Base64 SHA-256 of the plain body. It answers {"status", "message", "data": the request}.
     * 400 for a missing SDK header, a wrong session or a wrong hash.
     */
    public void microAtm(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            String session = exchange.getRequestHeaders().getFirst("JSESSIONID");
            String token = exchange.getRequestHeaders().getFirst("token");
            if (!"Android-SDK".equals(exchange.getRequestHeaders().getFirst("sdkType"))
                    || exchange.getRequestHeaders().getFirst("superMerchantId") == null) {
                code = 400;
                answer.put("status", false).put("message", "SDK headers missing");
            } else if (exchange.getRequestMethod().equals("GET") && path.equals("/ws/microatm/session")) {
                session = UUID.randomUUID().toString();
                sessions.put(session, UUID.randomUUID().toString());
                exchange.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                exchange.getResponseHeaders().set("token", sessions.get(session));
                answer.put("status", true).put("message", "Session started");
            } else if (session == null || token == null || !token.equals(sessions.get(session))) {
                code = 400;
                answer.put("status", false).put("message", "No session");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // An empty body skips decryption and the hash check, so such a request is accepted
                // with null data. The eskey header is read only when there is a body to decrypt.
                String plain = body.isEmpty() ? "" : decrypt(body, exchange.getRequestHeaders().getFirst("eskey"));
                String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8)));
                if (!plain.isEmpty() && !hash.equals(exchange.getRequestHeaders().getFirst("hash"))) {
                    code = 400;
                    answer.put("status", false).put("message", "Hash mismatch");
                } else {
                    microAtmRequests.put(path, plain);
                    exchange.getResponseHeaders().set("token", token);
                    answer.put("status", true).put("message", "Accepted").put("data", plain.isEmpty() ? null : new JSONObject(plain));
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = new JSONObject(Map.of("status", false, "message", e.toString()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Unwraps the request's AES key with the server's RSA key, then decrypts the body (IV first). */
    public String decrypt(String body, String eskey) throws Exception {
        PrivateKey serverKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(seed.getString("microAtmKey"))));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, serverKey);
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(eskey));
        byte[] data = Base64.getDecoder().decode(body);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
