/*
 * Keeps the logged-in user's values in the private user_session preferences and reads them back as
 * strings. saveLogin stores a login reply positionally against LOGIN_KEYS, and get and the getters
 * built on it read single keys. Each is...Enabled getter returns the stored string itself, not a
 * boolean, so callers compare it with the server's value. saveNotices joins the notice messages
 * under the marquee key, getRegId makes and keeps a random install id, and getIpAddress reads the
 * device's network interfaces. logout rewrites only action, apiToken and mpin, so every other
 * stored value stays.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import model.SortRule;

/**
 * The logged-in user's session: the values of the login reply, kept under the reply's own keys,
 * and the notices shown as the marquee.
 */
public class UserSession {

    /**
     * The keys of the values that UserLogin hands to saveLogin, in the order it hands them.
     */
    public static final String[] LOGIN_KEYS = {
            "action", "uid", "pwd", "balance", "lastlogin", "lastactivity", "email", "showad", "addunitid",
            "apiToken", "mpin", "firstname", "lastname", "enablemobile", "enablepostpaid", "enabledth",
            "enabledatacard", "enableelectricity", "enablegas", "enableinsurance", "enablelandline",
            "enablewaterbill", "outletname", "enablemoneytransferimps", "enabledthconnection",
            "enablebusbooking", "dob", "role", "lastrecharge_providername", "lastrecharge_mn",
            "lastrecharge_amt", "lastrecharge_timestamp", "lastrecharge_status", "allowaddbalance",
            "allowreversebalance", "allowrequestpayment", "allowupdatepaymentrequests", "showbackground",
            "backgroundimagepath", "enableclareimps", "separatedmrbalance", "dmrbalance", "iconpath",
            "showcustomermobileinelectricity", "enablemembers", "aadhaarnumber", "pancard", "gstin",
            "isaadharverified", "ispancardverified", "isgstinverified", "aadhaarfilepath", "pancardfilepath",
            "validateaadharandpan", "spare", "totalsuccess", "totalfailed", "totalpending", "totalrefund",
            "downlinemasterdistpackage", "downlinedistributorpackage", "downlineretailerpackage",
            "enabletranservedmr", "enableinstantpaydmr", "enablepancardapplication", "enablejiophonebooking",
            "utiusername", "utipassword", "pancardbookingopcode", "pancardbookingamount",
            "jiophonebookingopcode", "jiophonebookingamount", "kyc_aadhaarnumber", "kyc_pancard",
            "kyc_aadhaarfilepath", "kyc_aadhaarfile2path", "kyc_pancardfilepath", "kyc_profilepicturepath",
            "kyc_shoppicturepath", "enablekyc", "kycstatus", "kycremark", "saletarget", "totalsales",
            "remainingtarget", "pgminamt", "pgmaxamt", "enablepg", "enableaeps", "enableaepssettlement",
            "enableekosettlement", "enablepgmain", "enablepgdmr", "razorpay_key", "razorpay_key_dmr",
            "enableupinative", "enablescantopay", "showqrcode", "pgupinativeminamt", "pgupinativemaxamt",
            "enableloan", "enablefastag", "enablecabletv", "enableclubsandassociations", "enablecreditcard",
            "enableeducationfees", "enablehealthinsurance", "enablehospital", "enablehousingsociety",
            "enablelifeinsurance", "enablelpggas", "enablemunicipalservices", "enablemunicipaltaxes",
            "enablemutualfund", "enablesubscriptionfees", "enablemicroatm", "fingpay_merchantLoginPin",
            "enableipayaeps", "enablefingpayaeps", "upinativeapi", "enablerazorpayupiintent", "createpin"
    };

    public final SharedPreferences preferences;

    public UserSession(Context context) {
        preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /**
     * Pairs values[i] with LOGIN_KEYS[i], so callers must pass the values in that order: the first
     * goes to action and the second to uid, and one value out of place shifts every later key.
     * Fewer values than keys throws ArrayIndexOutOfBoundsException before anything is saved, and
     * extra values are ignored. A null value removes its key, as putString with null does.
     */
    public void saveLogin(Context context, String... values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < LOGIN_KEYS.length; i++) {
            editor.putString(LOGIN_KEYS[i], values[i]);
        }
        // apply saves in the background, but reads through these preferences see the new values at
        // once.
        editor.apply();
    }

    /**
     * Keeps the notices' messages as one marquee line.
     */
    public void saveNotices(List<SortRule> notices) {
        // Joins the messages with the separator between them: A and B give A &nbsp; | &nbsp; B. An
        // empty list stores an empty string, and a null message is appended as the text null.
        StringBuilder marquee = new StringBuilder();
        for (SortRule notice : notices) {
            if (marquee.length() > 0) {
                marquee.append(" &nbsp; | &nbsp; ");
            }
            marquee.append(notice.getMessage());
        }
        preferences.edit().putString("marquee", marquee.toString()).apply();
    }

    /**
     * Only these three keys change; uid, pwd and the rest stay stored.
     */
    public void logout(String action, String apiToken, String mpin) {
        preferences.edit().putString("action", action).putString("apiToken", apiToken).putString("mpin", mpin).apply();
    }

    /**
     * Null when the key was never stored or was removed.
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getMarqueeText() {
        // Empty rather than null before any notices are saved.
        return preferences.getString("marquee", "");
    }

    public String getUid() {
        return get("uid");
    }

    public String getPassword() {
        return get("pwd");
    }

    public String getApiToken() {
        return get("apiToken");
    }

    /**
     * The id of this install, made once and kept, which the server knows the device by.
     */
    public String getRegId() {
        // Made on the first call and stored, so later calls return the same id until the
        // preferences are cleared.
        String regId = preferences.getString("regid", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            preferences.edit().putString("regid", regId).apply();
        }
        return regId;
    }

    /**
     * The device's first IPv4 address that is not a loopback one, or "" when it has none.
     */
    public String getIpAddress() {
        // Walks the interfaces and their addresses in the order the system lists them and returns
        // the first IPv4 address that is not loopback. IPv6 addresses are skipped. Any exception
        // while listing, such as a SocketException, is printed and ends as an empty string.
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUserType() {
        return get("role");
    }

    /**
     * Like the getters that follow, this returns the raw stored string for one key, or null when
     * unset. The key does not always match the getter's name; here it is separatedmrbalance.
     */
    public String isDmrEnabled() {
        return get("separatedmrbalance");
    }

    public String isPaymentRequestEnabled() {
        return get("allowrequestpayment");
    }

    public String isUserRequestEnabled() {
        return get("allowupdatepaymentrequests");
    }

    /**
     * Reads allowaddbalance; the next getter reads allowreversebalance.
     */
    public String isCreditEnabled() {
        return get("allowaddbalance");
    }

    public String isCreditDebitEnabled() {
        return get("allowreversebalance");
    }

    public String isAepsEnabled() {
        return get("enableaeps");
    }

    public String isMicroAtmEnabled() {
        return get("enablemicroatm");
    }

    public String isRechargeEnabled() {
        return get("enablemobile");
    }

    public String isPostpaidEnabled() {
        return get("enablepostpaid");
    }

    public String isDthEnabled() {
        return get("enabledth");
    }

    public String isDthConnectionEnabled() {
        return get("enabledthconnection");
    }

    public String isElectricityEnabled() {
        return get("enableelectricity");
    }

    /**
     * Reads enableinsurance.
     */
    public String isPremiumEnabled() {
        return get("enableinsurance");
    }

    public String isDataCardEnabled() {
        return get("enabledatacard");
    }

    public String isLandlineEnabled() {
        return get("enablelandline");
    }

    public String isGasEnabled() {
        return get("enablegas");
    }

    public String isWaterEnabled() {
        return get("enablewaterbill");
    }

    public String isJioEnabled() {
        return get("enablejiophonebooking");
    }

    public String isPanEnabled() {
        return get("enablepancardapplication");
    }

    /**
     * Reads enableinstantpaydmr, not enablemoneytransferimps.
     */
    public String isMoneyEnabled() {
        return get("enableinstantpaydmr");
    }

    public String isBusEnabled() {
        return get("enablebusbooking");
    }

    /**
     * Reads enablepg, not enablepgmain or enablepgdmr.
     */
    public String isAddMoneyEnabled() {
        return get("enablepg");
    }

    public String isLoanEnabled() {
        return get("enableloan");
    }

    public String isFastagEnabled() {
        return get("enablefastag");
    }

    public String isCableTvEnabled() {
        return get("enablecabletv");
    }

    public String isClubsEnabled() {
        return get("enableclubsandassociations");
    }

    public String isCreditCardEnabled() {
        return get("enablecreditcard");
    }

    public String isEducationEnabled() {
        return get("enableeducationfees");
    }

    public String isHealthInsuranceEnabled() {
        return get("enablehealthinsurance");
    }

    public String isHospitalEnabled() {
        return get("enablehospital");
    }

    public String isHousingEnabled() {
        return get("enablehousingsociety");
    }

    public String isLifeInsuranceEnabled() {
        return get("enablelifeinsurance");
    }

    public String isLpgGasEnabled() {
        return get("enablelpggas");
    }

    public String isMunicipalServicesEnabled() {
        return get("enablemunicipalservices");
    }

    public String isMunicipalTaxesEnabled() {
        return get("enablemunicipaltaxes");
    }

    public String isMutualFundEnabled() {
        return get("enablemutualfund");
    }

    public String isSubscriptionEnabled() {
        return get("enablesubscriptionfees");
    }

    /** Whether the UPI or payment gateway the server names for this user is this one. */
    public boolean hasGateway(String gateway) {
        // The match ignores case, so ABC matches a stored abc. An unset upinativeapi gives false,
        // while a null gateway throws NullPointerException.
        return gateway.equalsIgnoreCase(get("upinativeapi"));
    }

    /** The retailer the AEPS module works for: this user. */
    public String getRetailerId() {
        // Returns the same value as getUid, the stored uid.
        return getUid();
    }
}
