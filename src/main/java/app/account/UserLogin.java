/*
 * Posts login credentials over Volley and turns the JSON reply into a stored session plus a
 * callback to a ResultListener. loginRequest stores the listener, mobile, password and login
 * action on this object and registers the same object as both success and error callback. The
 * reply is therefore handled with whatever those fields hold when it arrives. onResponse branches
 * on the statuscode field: SUCCESS and LOGINOTP read the full profile, notices and last recharge
 * and pass them to UserSession.saveLogin, while FAILED and other codes only forward the status
 * text. onErrorResponse maps HTTP failures to AppConfig messages, and both callbacks report
 * failures to AppLogger with lastRequest.
 */
package app.account;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.config.Registry;
import app.config2.AppConfig;
import callback.ResultListener;
import logging.AppLogger;
import model.SortRule;
import network.FormRequest;
import network.RequestQueueHolder;
import prefs.UserSession;

/**
 * Sends the login request and stores the returned user session.
 */
public class UserLogin implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "d0";
    /**
     * Set only by getInstance, on its first call. onResponse saves through it, so getInstance must
     * have run before a login reply arrives; otherwise saveLogin throws and the reply ends as
     * ERROR.
     */
    public static UserSession store;
    public static UserLogin instance;
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Holds the request URL followed by the parameter names only, without their values. It
     * prefixes every AppLogger report from this object.
     */
    public String lastRequest;
    public ResultListener listener;
    /**
     * Copied from the latest loginRequest call and written into the session on SUCCESS and
     * LOGINOTP; the reply itself is never read for them.
     */
    public String mobile, password;
    /**
     * Replaced with a new list at the start of every reply, then filled from the notices array. It
     * is handed to Registry and the session only once the session has been saved.
     */
    public List<SortRule> notices;
    /**
     * Either "login" or "logout", taken from isLoggedIn. Only the SUCCESS branch passes it to
     * saveLogin; LOGINOTP passes "logout" whatever it holds.
     */
    public String loginAction;
    public boolean loggedIn;

    // constructor
    public UserLogin(Context context) {
        // Starts as "logout" with no credentials; loginRequest overwrites these before any request
        // is queued.
        loginAction = "logout";
        loggedIn = false;
        lastRequest = "blank";
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the shared instance and the static UserSession together, on the first call only;
     * later calls return the same object and ignore their context.
     */
    public static UserLogin getInstance(Context context) {
        if (instance == null) {
            instance = new UserLogin(context);
            store = new UserSession(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A timeout or lost connection arrives without a network response, so it skips the
            // status mapping and gets internalErrorMsg. With a response, 404, 500, 503 and 504
            // each select their own AppConfig text, and any other code, say 401, gets
            // internalErrorMsg.
            if (!(volleyError.networkResponse == null || volleyError.networkResponse.data == null)) {
                int statusCode = volleyError.networkResponse.statusCode;
                if (statusCode == 404) {
                    this.listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (statusCode == 500) {
                    this.listener.onResult("ERROR", AppConfig.genericErrorMsg);
                } else if (statusCode == 503) {
                    this.listener.onResult("ERROR", AppConfig.maintenanceHtml);
                } else if (statusCode != 504) {
                    this.listener.onResult("ERROR", AppConfig.internalErrorMsg);
                } else {
                    this.listener.onResult("ERROR", AppConfig.gatewayTimeoutMsg);
                }
                if (AppConfig.isEnabled) {
                    Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConfig.internalErrorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConfig.internalErrorMsg);
        }
        // Runs on every error path, so each failure is recorded once with the URL and parameter
        // names of the latest login call.
        AppLogger.getInstance().recordException(new Exception(this.lastRequest + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        // Both stay "NULL" until the body parses. A body that is not JSON, such as an HTML page,
        // therefore reaches the catch with statuscode still "NULL", and that is what gets
        // recorded.
        String statuscode = "NULL";
        String status = "NULL";
        try {
            notices = new ArrayList<>();

            // The three empty forms mean no usable reply and get the "ELSE" tag, not "ERROR". A
            // null body throws on equals and lands in the catch.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);

                // Both keys are required. Every branch below forwards status, so for FAILED and
                // unknown codes the caller sees the server's own text.
                statuscode = jsonObject.getString("statuscode");
                status = jsonObject.getString("status");

                if (statuscode.equals("SUCCESS")) {

                    // From here on each getString throws if its key is missing, so one absent
                    // field sends the whole reply to the catch as ERROR and nothing is saved. All
                    // values stay as text, numbers and flags included, and are passed on
                    // unchanged.
                    String balance = jsonObject.getString("balance");
                    String dmrBalance = jsonObject.getString("dmrbalance");
                    String lastLogin = jsonObject.getString("lastlogin");
                    String lastActivity = jsonObject.getString("lastactivity");
                    // mpin is not read from the reply; this fixed text is what saveLogin receives.
                    String mpin = "hi";
                    String mailid = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String addUnitId = jsonObject.getString("addunitid");
                    // Only this branch reads apiToken. The LOGINOTP branch neither requires the
                    // key nor stores it.
                    String apiToken = jsonObject.getString("apiToken");
                    String enableMobile = jsonObject.getString("enablemobile");
                    String enableDth = jsonObject.getString("enabledth");
                    String enableDatacard = jsonObject.getString("enabledatacard");
                    String enablePostpaid = jsonObject.getString("enablepostpaid");
                    String enableElectricity = jsonObject.getString("enableelectricity");
                    String enableGas = jsonObject.getString("enablegas");
                    String enableInsurance = jsonObject.getString("enableinsurance");
                    String enableMoneyTransferIMPS = jsonObject.getString("enablemoneytransferimps");
                    String enableDTHConnection = jsonObject.getString("enabledthconnection");
                    String enableBusBooking = jsonObject.getString("enablebusbooking");
                    String enablePanCardApplication = jsonObject.getString("enablepancardapplication");
                    String enableJioPhoneBooking = jsonObject.getString("enablejiophonebooking");
                    String enableLandline = jsonObject.getString("enablelandline");
                    String enableWaterBill = jsonObject.getString("enablewaterbill");
                    String enableLoan = jsonObject.getString("enableloan");
                    String enableFastag = jsonObject.getString("enablefastag");
                    String enableCableTV = jsonObject.getString("enablecabletv");
                    String enableClubsAndAssociations = jsonObject.getString("enableclubsandassociations");
                    String enableCreditCard = jsonObject.getString("enablecreditcard");
                    String enableEducationFees = jsonObject.getString("enableeducationfees");
                    String enableHealthInsurance = jsonObject.getString("enablehealthinsurance");
                    String enableHospital = jsonObject.getString("enablehospital");
                    String enableHousingSociety = jsonObject.getString("enablehousingsociety");
                    String enableLifeInsurance = jsonObject.getString("enablelifeinsurance");
                    String enableLpgGas = jsonObject.getString("enablelpggas");
                    String enableMunicipalServices = jsonObject.getString("enablemunicipalservices");
                    String enableMunicipalTaxes = jsonObject.getString("enablemunicipaltaxes");
                    String enableMutualFund = jsonObject.getString("enablemutualfund");
                    String enableSubscriptionFees = jsonObject.getString("enablesubscriptionfees");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletName = jsonObject.getString("outletname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowAddBalance = jsonObject.getString("allowaddbalance");
                    String allowReverseBalance = jsonObject.getString("allowreversebalance");
                    String allowRequestPayment = jsonObject.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = jsonObject.getString("allowupdatepaymentrequests");
                    // Decides further down whether this branch saves at all: only the exact text
                    // "false" does.
                    String otpStatus = jsonObject.getString("otpstatus");
                    String showBackground = jsonObject.getString("showbackground");
                    String backgroundImagePath = jsonObject.getString("backgroundimagepath");
                    String enableClareIMPS = jsonObject.getString("enableclareimps");
                    String separateDmrBalance = jsonObject.getString("separatedmrbalance");
                    String iconPath = jsonObject.getString("iconpath");
                    String showCustomerMobileInElectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enableMembers = jsonObject.getString("enablemembers");
                    String aadhaarNumber = jsonObject.getString("aadhaarnumber");
                    String panCard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isAadharVerified = jsonObject.getString("isaadharverified");
                    String isPanCardVerified = jsonObject.getString("ispancardverified");
                    String isGstinVerified = jsonObject.getString("isgstinverified");
                    String aadharFilePath = jsonObject.getString("aadhaarfilepath");
                    String panCardFilePath = jsonObject.getString("pancardfilepath");
                    String validateAadharAndPan = jsonObject.getString("validateaadharandpan");
                    String totalSuccess = jsonObject.getString("totalsuccess");
                    String totalFailed = jsonObject.getString("totalfailed");
                    String totalPending = jsonObject.getString("totalpending");
                    String totalRefund = jsonObject.getString("totalrefund");
                    String saleTarget = jsonObject.getString("saletarget");
                    String totalSales = jsonObject.getString("totalsales");
                    String remainingTarget = jsonObject.getString("remainingtarget");
                    String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    String enableTransservEdmr = jsonObject.getString("enabletranservedmr");
                    String enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");
                    String utiUsername = jsonObject.getString("utiusername");
                    String utiPassword = jsonObject.getString("utipassword");
                    String panCardBookingOpcode = jsonObject.getString("pancardbookingopcode");
                    String panCardBookingAmt = jsonObject.getString("pancardbookingamount");
                    String jioPhoneBookingOpcode = jsonObject.getString("jiophonebookingopcode");
                    String jioPhoneBookingAmt = jsonObject.getString("jiophonebookingamount");
                    String enablePg = jsonObject.getString("enablepg");
                    String pgMinAmt = jsonObject.getString("pgminamt");
                    String pgMaxAmt = jsonObject.getString("pgmaxamt");
                    String enablePgMain = jsonObject.getString("enablepgmain");
                    String enablePgDmr = jsonObject.getString("enablepgdmr");
                    String razorpayKey = jsonObject.getString("razorpay_key");
                    String razorpayKeyDmr = jsonObject.getString("razorpay_key_dmr");
                    String enableAeps = jsonObject.getString("enableaeps");
                    String enableAepsSettlement = jsonObject.getString("enableaepssettlement");
                    String enableEkoSettlement = jsonObject.getString("enableekosettlement");
                    String enableUpiNative = jsonObject.getString("enableupinative");
                    String enableRazorpayUpiIntent = jsonObject.getString("enablerazorpayupiintent");
                    String enableScanToPay = jsonObject.getString("enablescantopay");
                    String upiNativeApi = jsonObject.getString("upinativeapi");
                    String showQrCode = jsonObject.getString("showqrcode");
                    String pgUpiNativeMinAmt = jsonObject.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = jsonObject.getString("pgupinativemaxamt");
                    String enableMicroAtm = jsonObject.getString("enablemicroatm");
                    String fingpayMerchantLoginPin = jsonObject.getString("fingpay_merchantLoginPin");
                    String enableIpayAeps = jsonObject.getString("enableipayaeps");
                    String enableFingpayAeps = jsonObject.getString("enablefingpayaeps");
                    String createPin = jsonObject.getString("createpin");
                    String enableKyc = jsonObject.getString("enablekyc");
                    String kycStatus = jsonObject.getString("kycstatus");
                    String kycRemark = jsonObject.getString("kycremark");

                    // Empty defaults that are stored when the reply has no usable kyc object.
                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycAadhaarFilePath = "";
                    String kycAadhaarFile2Path = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicturePath = "";
                    String kycShopPicturePath = "";

                    // has() covers an absent key, and the text comparison skips a value that reads
                    // as "null". For any other value getJSONObject runs, and it throws if the
                    // value is not an object. Inside, all seven keys are required.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject jsonObjectKyc = jsonObject.getJSONObject("kyc");
                        kycAadhaarNumber = jsonObjectKyc.getString("aadhaarnumber");
                        kycPanCard = jsonObjectKyc.getString("pancard");
                        kycAadhaarFilePath = jsonObjectKyc.getString("aadhaarfilepath");
                        kycAadhaarFile2Path = jsonObjectKyc.getString("aadhaarfile2path");
                        kycPanCardFilePath = jsonObjectKyc.getString("pancardfilepath");
                        kycProfilePicturePath = jsonObjectKyc.getString("profilepicturepath");
                        kycShopPicturePath = jsonObjectKyc.getString("shoppicturepath");
                    }

                    // notices is required but may be empty. Each entry must carry message and
                    // type, and entries keep their array order in the list.
                    JSONArray Jarray = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        SortRule rule = new SortRule();

                        rule.setMessage(object.getString("message"));
                        rule.setType(object.getString("type"));

                        notices.add(rule);
                    }

                    // Defaults kept when there is no last recharge: an amount of "0.0" and the
                    // text "null" as the date.
                    String lastProvider = "";
                    String lastMobile = "";
                    String lastAmount = "0.0";
                    String lastDate = "null";
                    String st = "";

                    // Unlike kyc, lastrecharge must be present; only a value that reads as "null"
                    // keeps the defaults above.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject object = jsonObject.getJSONObject("lastrecharge");

                        lastProvider = object.getString("providername");
                        lastMobile = object.getString("mn");
                        lastAmount = object.getString("amt");
                        lastDate = object.getString("timestamp");
                        st = object.getString("status");

                    }

                    // Any otpstatus other than "false", for example "true", skips the save and the
                    // callback, so the caller gets no result for this reply.
                    if (otpStatus.equals("false")) {
                        // Arguments are positional and must match saveLogin's parameter order
                        // exactly. The literal "" sits between validateAadharAndPan and
                        // totalSuccess, and loginAction and apiToken fill the slots where LOGINOTP
                        // passes "logout" and "0".
                        store.saveLogin(context, loginAction, mobile, password, balance, lastLogin, lastActivity, mailid, showAd, addUnitId, apiToken, mpin, firstname, lastname, enableMobile, enablePostpaid, enableDth, enableDatacard, enableElectricity, enableGas,
                                enableInsurance, enableLandline, enableWaterBill, outletName, enableMoneyTransferIMPS, enableDTHConnection, enableBusBooking, dob, role, lastProvider, lastMobile, lastAmount, lastDate, st, allowAddBalance, allowReverseBalance,
                                allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareIMPS, separateDmrBalance, dmrBalance, iconPath, showCustomerMobileInElectricity, enableMembers, aadhaarNumber, panCard, gstin, isAadharVerified,
                                isPanCardVerified, isGstinVerified, aadharFilePath, panCardFilePath, validateAadharAndPan, "", totalSuccess, totalFailed, totalPending, totalRefund, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, enableTransservEdmr,
                                enableInstantPayDmr, enablePanCardApplication, enableJioPhoneBooking, utiUsername, utiPassword, panCardBookingOpcode, panCardBookingAmt, jioPhoneBookingOpcode, jioPhoneBookingAmt, kycAadhaarNumber, kycPanCard, kycAadhaarFilePath, kycAadhaarFile2Path,
                                kycPanCardFilePath, kycProfilePicturePath, kycShopPicturePath, enableKyc, kycStatus, kycRemark, saleTarget, totalSales, remainingTarget, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain,
                                enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTV, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital,
                                enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees, enableMicroAtm, fingpayMerchantLoginPin, enableIpayAeps, enableFingpayAeps, upiNativeApi, enableRazorpayUpiIntent, createPin);
                        // Registry and the saved notices are updated before the listener runs, so
                        // anything opened from the callback already sees this reply's notices.
                        Registry.notices = notices;
                        store.saveNotices(notices);
                        listener.onResult(statuscode, status);
                    }

                } else if (statuscode.equals("LOGINOTP")) {

                    // Reads the same keys as the SUCCESS branch except apiToken, so the same
                    // missing-key rule applies: any absent field ends the reply as ERROR.
                    String balance = jsonObject.getString("balance");
                    String dmrBalance = jsonObject.getString("dmrbalance");
                    String lastLogin = jsonObject.getString("lastlogin");
                    String lastActivity = jsonObject.getString("lastactivity");
                    String mpin = "hi";
                    String showAd = jsonObject.getString("showad");
                    String addUnitId = jsonObject.getString("addunitid");
                    String mailid = jsonObject.getString("email");
                    String enableMobile = jsonObject.getString("enablemobile");
                    String enableDth = jsonObject.getString("enabledth");
                    String enableDatacard = jsonObject.getString("enabledatacard");
                    String enablePostpaid = jsonObject.getString("enablepostpaid");
                    String enableElectricity = jsonObject.getString("enableelectricity");
                    String enableGas = jsonObject.getString("enablegas");
                    String enableInsurance = jsonObject.getString("enableinsurance");
                    String enableMoneyTransferIMPS = jsonObject.getString("enablemoneytransferimps");
                    String enableDTHConnection = jsonObject.getString("enabledthconnection");
                    String enableBusBooking = jsonObject.getString("enablebusbooking");
                    String enablePanCardApplication = jsonObject.getString("enablepancardapplication");
                    String enableJioPhoneBooking = jsonObject.getString("enablejiophonebooking");
                    String enableLandline = jsonObject.getString("enablelandline");
                    String enableWaterBill = jsonObject.getString("enablewaterbill");
                    String enableLoan = jsonObject.getString("enableloan");
                    String enableFastag = jsonObject.getString("enablefastag");
                    String enableCableTV = jsonObject.getString("enablecabletv");
                    String enableClubsAndAssociations = jsonObject.getString("enableclubsandassociations");
                    String enableCreditCard = jsonObject.getString("enablecreditcard");
                    String enableEducationFees = jsonObject.getString("enableeducationfees");
                    String enableHealthInsurance = jsonObject.getString("enablehealthinsurance");
                    String enableHospital = jsonObject.getString("enablehospital");
                    String enableHousingSociety = jsonObject.getString("enablehousingsociety");
                    String enableLifeInsurance = jsonObject.getString("enablelifeinsurance");
                    String enableLpgGas = jsonObject.getString("enablelpggas");
                    String enableMunicipalServices = jsonObject.getString("enablemunicipalservices");
                    String enableMunicipalTaxes = jsonObject.getString("enablemunicipaltaxes");
                    String enableMutualFund = jsonObject.getString("enablemutualfund");
                    String enableSubscriptionFees = jsonObject.getString("enablesubscriptionfees");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletName = jsonObject.getString("outletname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowAddBalance = jsonObject.getString("allowaddbalance");
                    String allowReverseBalance = jsonObject.getString("allowreversebalance");
                    String allowRequestPayment = jsonObject.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = jsonObject.getString("allowupdatepaymentrequests");
                    // Decides further down whether this branch saves: only the exact text "true"
                    // does. Any other value returns without a callback.
                    String otpStatus = jsonObject.getString("otpstatus");
                    String showBackground = jsonObject.getString("showbackground");
                    String backgroundImagePath = jsonObject.getString("backgroundimagepath");
                    String enableClareIMPS = jsonObject.getString("enableclareimps");
                    String separateDmrBalance = jsonObject.getString("separatedmrbalance");
                    String iconPath = jsonObject.getString("iconpath");
                    String showCustomerMobileInElectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enableMembers = jsonObject.getString("enablemembers");
                    String aadhaarNumber = jsonObject.getString("aadhaarnumber");
                    String panCard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isAadharVerified = jsonObject.getString("isaadharverified");
                    String isPanCardVerified = jsonObject.getString("ispancardverified");
                    String isGstinVerified = jsonObject.getString("isgstinverified");
                    String aadharFilePath = jsonObject.getString("aadhaarfilepath");
                    String panCardFilePath = jsonObject.getString("pancardfilepath");
                    String validateAadharAndPan = jsonObject.getString("validateaadharandpan");
                    String totalSuccess = jsonObject.getString("totalsuccess");
                    String totalFailed = jsonObject.getString("totalfailed");
                    String totalPending = jsonObject.getString("totalpending");
                    String totalRefund = jsonObject.getString("totalrefund");
                    String saleTarget = jsonObject.getString("saletarget");
                    String totalSales = jsonObject.getString("totalsales");
                    String remainingTarget = jsonObject.getString("remainingtarget");
                    String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    String enableTransservEdmr = jsonObject.getString("enabletranservedmr");
                    String enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");
                    String utiUsername = jsonObject.getString("utiusername");
                    String utiPassword = jsonObject.getString("utipassword");
                    String panCardBookingOpcode = jsonObject.getString("pancardbookingopcode");
                    String panCardBookingAmt = jsonObject.getString("pancardbookingamount");
                    String jioPhoneBookingOpcode = jsonObject.getString("jiophonebookingopcode");
                    String jioPhoneBookingAmt = jsonObject.getString("jiophonebookingamount");
                    String enablePg = jsonObject.getString("enablepg");
                    String pgMinAmt = jsonObject.getString("pgminamt");
                    String pgMaxAmt = jsonObject.getString("pgmaxamt");
                    String enablePgMain = jsonObject.getString("enablepgmain");
                    String enablePgDmr = jsonObject.getString("enablepgdmr");
                    String razorpayKey = jsonObject.getString("razorpay_key");
                    String razorpayKeyDmr = jsonObject.getString("razorpay_key_dmr");
                    String enableAeps = jsonObject.getString("enableaeps");
                    String enableAepsSettlement = jsonObject.getString("enableaepssettlement");
                    String enableEkoSettlement = jsonObject.getString("enableekosettlement");
                    String enableUpiNative = jsonObject.getString("enableupinative");
                    String enableRazorpayUpiIntent = jsonObject.getString("enablerazorpayupiintent");
                    String enableScanToPay = jsonObject.getString("enablescantopay");
                    String upiNativeApi = jsonObject.getString("upinativeapi");
                    String showQrCode = jsonObject.getString("showqrcode");
                    String pgUpiNativeMinAmt = jsonObject.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = jsonObject.getString("pgupinativemaxamt");
                    String enableMicroAtm = jsonObject.getString("enablemicroatm");
                    String fingpayMerchantLoginPin = jsonObject.getString("fingpay_merchantLoginPin");
                    String enableIpayAeps = jsonObject.getString("enableipayaeps");
                    String enableFingpayAeps = jsonObject.getString("enablefingpayaeps");
                    String createPin = jsonObject.getString("createpin");
                    String enableKyc = jsonObject.getString("enablekyc");
                    String kycStatus = jsonObject.getString("kycstatus");
                    String kycRemark = jsonObject.getString("kycremark");

                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycAadhaarFilePath = "";
                    String kycAadhaarFile2Path = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicturePath = "";
                    String kycShopPicturePath = "";

                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject jsonObjectKyc = jsonObject.getJSONObject("kyc");
                        kycAadhaarNumber = jsonObjectKyc.getString("aadhaarnumber");
                        kycPanCard = jsonObjectKyc.getString("pancard");
                        kycAadhaarFilePath = jsonObjectKyc.getString("aadhaarfilepath");
                        kycAadhaarFile2Path = jsonObjectKyc.getString("aadhaarfile2path");
                        kycPanCardFilePath = jsonObjectKyc.getString("pancardfilepath");
                        kycProfilePicturePath = jsonObjectKyc.getString("profilepicturepath");
                        kycShopPicturePath = jsonObjectKyc.getString("shoppicturepath");
                    }

                    JSONArray Jarray = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        SortRule rule = new SortRule();

                        rule.setMessage(object.getString("message"));
                        rule.setType(object.getString("type"));

                        notices.add(rule);
                    }

                    String lastProvider = "";
                    String lastMobile = "";
                    String lastAmount = "0.0";
                    String lastDate = "null";
                    String st = "";

                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject object = jsonObject.getJSONObject("lastrecharge");

                        lastProvider = object.getString("providername");
                        lastMobile = object.getString("mn");
                        lastAmount = object.getString("amt");
                        lastDate = object.getString("timestamp");
                        st = object.getString("status");

                    }

                    if (otpStatus.equals("true")) {
                        // Goes into the apiToken slot of saveLogin. The action is fixed to
                        // "logout" here, whatever loginRequest was told.
                        String otp = "0";
                        store.saveLogin(context, "logout", mobile, password, balance, lastLogin, lastActivity, mailid, showAd, addUnitId, otp, mpin, firstname, lastname, enableMobile, enablePostpaid, enableDth, enableDatacard, enableElectricity, enableGas,
                                enableInsurance, enableLandline, enableWaterBill, outletName, enableMoneyTransferIMPS, enableDTHConnection, enableBusBooking, dob, role, lastProvider, lastMobile, lastAmount, lastDate, st, allowAddBalance, allowReverseBalance,
                                allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareIMPS, separateDmrBalance, dmrBalance, iconPath, showCustomerMobileInElectricity, enableMembers, aadhaarNumber, panCard, gstin, isAadharVerified,
                                isPanCardVerified, isGstinVerified, aadharFilePath, panCardFilePath, validateAadharAndPan, "", totalSuccess, totalFailed, totalPending, totalRefund, downlineMasterDistPackage,
                                downlineDistributorPackage, downlineRetailerPackage, enableTransservEdmr, enableInstantPayDmr, enablePanCardApplication, enableJioPhoneBooking, utiUsername, utiPassword, panCardBookingOpcode, panCardBookingAmt,
                                jioPhoneBookingOpcode, jioPhoneBookingAmt, kycAadhaarNumber, kycPanCard, kycAadhaarFilePath, kycAadhaarFile2Path, kycPanCardFilePath, kycProfilePicturePath, kycShopPicturePath, enableKyc, kycStatus, kycRemark,
                                saleTarget, totalSales, remainingTarget, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUpiNative, enableScanToPay,
                                showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, enableLoan, enableFastag, enableCableTV, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety,
                                enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees, enableMicroAtm, fingpayMerchantLoginPin, enableIpayAeps, enableFingpayAeps,
                                upiNativeApi, enableRazorpayUpiIntent, createPin);
                        // Same order as SUCCESS: the session and notices are saved first, then the
                        // callback runs with statuscode "LOGINOTP", which lets the caller tell the
                        // two apart.
                        Registry.notices = notices;
                        store.saveNotices(notices);
                        listener.onResult(statuscode, status);
                    }


                } else if (statuscode.equals("FAILED")) {
                    // The server's status text is forwarded under the FAILED tag.
                    listener.onResult(statuscode, status);
                } else {
                    // Unknown codes keep the server's status text but are tagged ERROR.
                    listener.onResult("ERROR", status);
                }
            }

        } catch (Exception e) {
            // Reached on a parse failure, a missing key, an exception from saveLogin or one from
            // the listener itself. In that last case the listener gets a second call, this time
            // with ERROR.
            listener.onResult("ERROR", "Something wrong happening!!!");
            // the response body carries tokens and passwords, so only its status code is reported
            AppLogger.getInstance().recordException(new Exception(this.lastRequest + " " + statuscode));
            if (AppConfig.isEnabled) { Log.e(TAG, e.toString()); }
        }

        // Logs the status code rather than the body.
        if (AppConfig.isEnabled) {
            Log.e(TAG, "Response  :: " + statuscode);
        }
    }

    /**
     * Puts the app version into the caller's map, so that map is changed by the call. Listener and
     * credentials are stored on this object before the request is queued, because the reply is
     * handled here and reads them only when it arrives. A second call before the first reply
     * replaces them for both.
     */
    public void loginRequest(ResultListener listener, String mobile, String password, boolean isLoggedIn, String loginUrl, Map<String, String> params) {
        params.put(AppConfig.versionKey, AppConfig.appVersion);

        // Overwritten below with the URL in front. Both forms hold parameter names only, such as
        // mobile and password in the map's own order, and never their values.
        lastRequest = params.keySet().toString();

        this.listener = listener;
        this.mobile = mobile;
        this.password = password;
        this.loggedIn = isLoggedIn;
        // This value reaches saveLogin only through the SUCCESS branch.
        this.loginAction = isLoggedIn ? "login" : "logout";

        FormRequest stringRequest = new FormRequest(loginUrl, params, this, this);
        if (AppConfig.isEnabled) {
            Log.e(TAG, loginUrl + params.toString());
        }

        lastRequest = loginUrl + params.keySet().toString();

        // A timeout of 300000 ms (five minutes) with no retries, so a login is sent once; the 1.0
        // multiplier has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }
}
