/*
 * Holds the app's shared settings as static fields: server endpoint URLs, request parameter names,
 * status, category and role strings, screen titles and button captions, colour codes, and slots
 * for helper objects and the Android Context. It has no methods. Every field is set once, in
 * textual order, when the class first loads. siteUrl and the two SSL pin fields come from system
 * properties with built-in defaults. The URL families do not share one root: the main mobile API,
 * PayU, UPI callback and IPAY KYC URLs follow siteUrl, while the DTH, DMR, RBL, IPAY, plans and
 * DMT URLs start from their own literal bases. The helper slots start null and are shared by
 * whatever code assigns and reads them.
 */
package app.config2;

import android.content.Context;
import cache.CacheHelper;
import callback.DialogHelper;
import callback.NetworkHelper;
import plans.MobilePlanHelper;
import wallet.WalletHelper;

/**
 * Every member is a public static field, used directly as AppConfig.name, and the class has no
 * instance state of its own.
 */
public class AppConfig {
    // === Core Public Constants and Statics ===
    public static String maintenanceHtml = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>";
    public static String gatewayTimeoutMsg = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.";
    public static String internalErrorMsg = "Internal Server Error";
    public static String uploadDirError = "Oops! Failed create  Android File Upload directory";
    public static String logoutAction = "logout";
    /**
     * A two-character string, so it is a different value from zeroString ("0"); comparing against
     * one will not match the other.
     */
    public static String zeroCode = "00";
    public static String waitMessage = "please wait...";
    /**
     * Concatenated with appVersion, versionPrefix gives "Version 2.6" and versionLetter gives
     * "v2.6".
     */
    public static String versionPrefix = "Version ";
    public static String versionLetter = "v";
    /**
     * Ends at "id=", so a value appended to it becomes the id query parameter; marketUrl below
     * ends the same way under the market scheme.
     */
    public static String playStoreUrl = "http://play.google.com/store/apps/details?id=";
    /**
     * The phone parameter holds the literal TEXT, and the string ends at "text=", so anything
     * appended to it becomes the value of the text parameter.
     */
    public static String whatsappUrl = "https://api.whatsapp.com/send?phone=TEXT&text=";
    public static String marketUrl = "market://details?id=";
    /**
     * System.getProperty returns the default when app.siteUrl is unset, and this runs once, at
     * class load. Every URL built from siteUrl below (apiBaseUrl, wsBaseUrl, upiCallbackUrl, the
     * PayU and IPAY KYC URLs) copies the value at that moment, so assigning siteUrl later changes
     * none of them.
     */
    public static String siteUrl = System.getProperty("app.siteUrl", "https://www.portal.example");
    /**
     * The server whose certificate the AEPS module checks ("host" or "host:port"), and the pin it
     * must show ("sha256/" and the Base64 SHA-256 of its public key). Both are settings.
     */
    public static String SSL_PIN_DOMAIN = System.getProperty("app.sslPinDomain", "www.portal.example");
    /**
     * Like SSL_PIN_DOMAIN, read from its system property once, when the class loads; changing the
     * property afterwards leaves both fields as they were.
     */
    public static String SSL_PIN_VALUE = System.getProperty("app.sslPin", "");
    public static String pngExt = ".png";
    public static String jpgExt = ".jpg";
    public static String apiBaseUrl = siteUrl + "/ws/mobile/v5";
    public static String viewBillUrl = siteUrl + "/ws/viewbill";
    public static boolean isEnabled = false;
    public static String appVersion = "2.6";
    public static String versionKey = "version";
    /**
     * Date patterns in SimpleDateFormat style. Capital MM is the month and lowercase mm would be
     * minutes. dateFormatDmy puts a two-digit day first, and dateFormatIso puts the four-digit
     * year first.
     */
    public static String dateFormatDmy = "dd-MM-yyyy";
    public static String dateFormatIso = "yyyy-MM-dd";
    public static String htmlBreak = "<br/>";
    public static String nullString = "null";
    /**
     * Starts null, because a static reference field defaults to null, and stays null until some
     * other code assigns it; a read before then gets null.
     */
    public static Context appContext;
    /**
     * All four status values are upper case, and String.equals is case-sensitive, so "success"
     * would not equal statusSuccess.
     */
    public static String statusSuccess = "SUCCESS";
    public static String statusPending = "PENDING";
    public static String statusRefund = "REFUND";
    public static String statusFailed = "FAILED";
    public static String colorWhite = "#FFFFFF";
    /**
     * The eight-digit values are in #AARRGGBB form, where a leading ff is full opacity.
     * colorWhite, colorPurple, colorAmber and colorDarkGreen use the six-digit #RRGGBB form
     * instead.
     */
    public static String colorGreen = "#ff43ba02";
    public static String colorBlue = "#ff33b5e5";
    public static String colorPurple = "#9C27B0";
    public static String colorAmber = "#f4b400";
    public static String colorRed = "#ffff4444";
    public static String colorGrey = "#FFA9A7A8";
    public static String colorDarkGreen = "#22BB00";
    /**
     * The four dialog slots start null and are shared process-wide through this class; each holds
     * at most one DialogHelper, and assigning a slot replaces the previous one for every reader.
     */
    public static DialogHelper progressDialog;
    public static DialogHelper alertDialog;
    public static DialogHelper loadingDialog;
    public static DialogHelper kycScreen;
    /**
     * Null until assigned elsewhere; it is shared the same way as the dialog slots above.
     */
    public static NetworkHelper networkHelper;
    public static String notFoundMessage = "The requested resource could not be found but may be available in the future.";
    public static String genericErrorMsg = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable";
    public static String loginUrl = apiBaseUrl + "/login";
    public static String loginOtpUrl = apiBaseUrl + "/loginOTP";
    public static String forgotUrl = apiBaseUrl + "/forgot";
    public static String registerUrl = apiBaseUrl + "/register";
    public static String operatorsUrl = apiBaseUrl + "/operators";
    public static String getOperatorUrl = apiBaseUrl + "/getoperator";
    public static String transactionsUrl = apiBaseUrl + "/transactions";
    public static String transactionsDmrUrl = apiBaseUrl + "/transactionsdmr";
    /**
     * Ends in lower-case "/recharge". This is a different string from rechargeDefaultUrl further
     * down, which ends in "Recharge" and is built from baseUrl, not apiBaseUrl.
     */
    public static String rechargeUrl = apiBaseUrl + "/recharge";
    public static String tranSearchUrl = apiBaseUrl + "/tranSearch";
    public static String complaintUrl = apiBaseUrl + "/complaint";
    public static String changeUrl = apiBaseUrl + "/change";
    public static String commissionUrl = apiBaseUrl + "/commission";
    public static String banksUrl = apiBaseUrl + "/banks";
    public static String getSettingsUrl = apiBaseUrl + "/getsettings";
    public static String feedbackUrl = apiBaseUrl + "/feedback";
    public static String lastTenTxnsUrl = apiBaseUrl + "/getlasttentxns";
    public static String createUserUrl = apiBaseUrl + "/createuser";
    public static String packagesUrl = apiBaseUrl + "/packages";
    public static String paymentModesUrl = apiBaseUrl + "/paymentmodes";
    public static String addBalanceUrl = apiBaseUrl + "/addbalance";
    public static String reverseBalanceUrl = apiBaseUrl + "/reversebalance";
    public static String usersUrl = apiBaseUrl + "/users";
    public static String searchUserUrl = apiBaseUrl + "/searchuser";
    public static String paymentRequestUrl = apiBaseUrl + "/paymentrequest";
    public static String myPaymentRequestsUrl = apiBaseUrl + "/mypaymentrequests";
    public static String paymentRequestDeleteUrl = apiBaseUrl + "/paymentrequestdelete";
    public static String paymentRequestsUrl = apiBaseUrl + "/paymentrequests";
    public static String updatePaymentRequestStatusUrl = apiBaseUrl + "/updatepaymentrequeststatus";
    public static String myStatementUrl = apiBaseUrl + "/mystatement";
    public static String myStatementNewUrl = apiBaseUrl + "/mystatementnew";
    public static String updateProfileUrl = apiBaseUrl + "/updateprofile";
    public static String downlineUsersUrl = apiBaseUrl + "/getdownlineusers";
    public static String downlineTxnsUrl = apiBaseUrl + "/getdownlinetransactions";
    public static String myStatementDmrUrl = apiBaseUrl + "/mystatementnewdmr";
    public static String notificationsUrl = apiBaseUrl + "/notifications";
    public static String clearNotificationsUrl = apiBaseUrl + "/clearnotifications";
    public static String todaysReportUrl = apiBaseUrl + "/todaysreport";
    public static String todaysReportDmrUrl = apiBaseUrl + "/todaysreportdmr";
    public static String jioRequestOtpUrl = apiBaseUrl + "/jiophonerequestotp";
    public static String jioValidateOtpUrl = apiBaseUrl + "/jiophonevalidateotp";
    public static String sliderImagesUrl = apiBaseUrl + "/getsliderimages";
    public static String updateKycUrl = apiBaseUrl + "/updatekyc";
    public static String fundTransferStatementUrl = apiBaseUrl + "/fundtransferstatement";
    public static String fundTransferStatementDmrUrl = apiBaseUrl + "/fundtransferstatementdmr";
    public static String fundReceivedStatementUrl = apiBaseUrl + "/fundreceivedstatement";
    public static String fundReceivedStatementDmrUrl = apiBaseUrl + "/fundreceivedstatementdmr";
    public static String nameByUsernameUrl = apiBaseUrl + "/getnamebyusername";
    public static String addBalanceQrUrl = apiBaseUrl + "/addbalanceqrcode";
    public static String offerDataUrl = apiBaseUrl + "/getofferdata";
    public static String qrRechargesUrl = apiBaseUrl + "/getqrecharges";
    /**
     * Explicitly null at load, so code that reads it before assigning it gets null.
     */
    public static CacheHelper cacheHelper = null;
    public static String resetPinUrl = apiBaseUrl + "/resetpin";
    public static String resetPinVerifyUrl = apiBaseUrl + "/resetpinverify";
    public static String verifyPinUrl = apiBaseUrl + "/verifypin";
    public static String rechargeSyncKey = "rechargesync";
    public static String cashfreeOrderUrl = apiBaseUrl + "/generatorordercashfree";
    public static String upiCallbackUrl = siteUrl + "/integrations/upinative/callback_v3.ashx";
    public static String vpaTransferUrl = apiBaseUrl + "/vpatransfer";
    public static String fingpayMatmInitUrl = apiBaseUrl + "/initiatefingpaymatmtxn";
    public static String fingpayMatmTxnsUrl = apiBaseUrl + "/fingpay_getmatmtxns";
    public static String aepsUrl = apiBaseUrl + "/initiateekoaeps";
    public static String iciciQrUrl = apiBaseUrl + "/generatemyqr_icici";
    public static String upiNativeV3Url = apiBaseUrl + "/generatororderupinative_v3";
    public static String dynamicQrUrl = apiBaseUrl + "/generatemyqr_dynamic";
    public static String deeplinkDynamicUrl = apiBaseUrl + "/generatedeeplinkdynamic";
    public static String razorpayQrUrl = apiBaseUrl + "/generatemyqr_razorpay";
    public static String upiNativeV5Url = apiBaseUrl + "/generatororderupinative_v5";
    public static String cashfreeQrUrl = apiBaseUrl + "/generatemyqr_cashfree";
    public static String upiNativeV6Url = apiBaseUrl + "/generatororderupinative_v6";
    /**
     * A literal, not derived from siteUrl, so setting app.siteUrl does not move the DTH plan URL;
     * dmrBaseUrl below is fixed the same way.
     */
    public static String dthBaseUrl = "https://www.portal.example/ws/dthcon";
    public static String dthPlansUrl = dthBaseUrl + "/getplans";
    public static String dmrBaseUrl = "https://www.portal.example/ws/dmrSPaisa";
    public static String dmrBalanceUrl = dmrBaseUrl + "/getBalance";
    public static String dmrValidateCustomerUrl = dmrBaseUrl + "/validateCustomer";
    public static String dmrRegisterCustomerUrl = dmrBaseUrl + "/registerCustomer";
    public static String dmrAddBeneficiaryUrl = dmrBaseUrl + "/addBeneficiary";
    public static String dmrAddBeneficiaryOtcUrl = dmrBaseUrl + "/addBeneficiaryOTC";
    public static String dmrAddBeneficiaryOtcResendUrl = dmrBaseUrl + "/addBeneficiaryOTCResend";
    public static String dmrBeneficiariesUrl = dmrBaseUrl + "/getBeneficiaries";
    public static String dmrRemitUrl = dmrBaseUrl + "/remit";
    public static String dmrDeleteBeneficiaryUrl = dmrBaseUrl + "/deleteBeneficiary";
    public static String dmrReinitializeUrl = dmrBaseUrl + "/reInitialize";
    public static String dmrBanksUrl = dmrBaseUrl + "/getbanks";
    public static String dmrTxnHistoryUrl = dmrBaseUrl + "/getTransactionHistory";
    public static String dmrValidateBeneficiaryUrl = dmrBaseUrl + "/validateBeneficiary";
    public static String fundTransferStatementTitle = "Fund Transfer Statement";
    public static String dmrFundTransferStatementTitle = "DMR Fund Transfer Statement";
    public static String fundReceivedStatementTitle = "Fund Received Statement";
    public static String dmrFundReceivedStatementTitle = "DMR Fund Received Statement";
    public static String wsBaseUrl = siteUrl + "/ws";
    public static String payuSuccessUrl = siteUrl + "/callbackPayUSuccess.ashx";
    public static String payuFailUrl = siteUrl + "/callbackPayUFail.ashx";
    public static String payuDataUrl = wsBaseUrl + "/getPayUData";
    public static String keyTitle = "title";
    public static String keyMessage = "message";
    public static String keyBeneCode = "bencode";
    public static String keyAccountName = "acname";
    public static String keyAccountNo = "acno";
    public static String keyIfsc = "ifsc";
    public static String keyMobile = "mob";
    public static String keyAgent = "agent";
    public static String keyAmount = "amt";
    public static String keyJson = "json";
    public static String keyUid = "uid";
    public static String keyPwd = "pwd";
    public static String keyIp = "ip";
    public static String keyLocation = "location";
    public static String keyRegId = "regid";
    public static String keyOtp = "otp";
    public static String keyMobileField = "mobile";
    public static String keyEmail = "email";
    public static String keyName = "name";
    public static String keyFirstName = "fname";
    public static String keyLastName = "lname";
    public static String keyDob = "dob";
    public static String keyAadhaarNumber = "aadhaarnumber";
    public static String keyPanCard = "pancard";
    public static String keyGstin = "gstin";
    public static String keyAadhaarCopy = "aadhaarcopy";
    public static String keyPanCopy = "pancopy";
    /**
     * Holds the same text as keyAadhaarNumber. The two are separate fields, so editing one literal
     * does not change the other; keyPanCardAlt and keyPanCard pair up the same way.
     */
    public static String keyAadhaarNumberAlt = "aadhaarnumber";
    public static String keyAadhaarFront = "aadhaarcopyfront";
    public static String keyAadhaarBack = "aadhaarcopyback";
    public static String keyProfileImage = "profileimage";
    public static String keyShopImage = "shopimage";
    public static String keyPanCardAlt = "pancard";
    public static String keyApiToken = "apiToken";
    public static String keyOffset = "offset";
    public static String keyRows = "rows";
    public static String keyDate1 = "dt1";
    public static String keyDate2 = "dt2";
    /**
     * The paging defaults are Strings, so they can be put into string-valued parameters as they
     * are. pageLimit and defaultCount are ints. defaultPageSize ("10") and pageLimit (20) are
     * separate values that do not follow each other.
     */
    public static String defaultRows = "50";
    public static String defaultOffset = "0";
    public static int defaultCount = 0;
    public static String defaultPageSize = "10";
    public static boolean featureEnabled = true;
    public static boolean debugFlag = false;
    public static int pageLimit = 20;
    public static int initialIndex = 0;

    // === Field Key Constants ===
    public static String mobileKey = "mn";
    public static String formatKey = "format";
    public static String operatorKey = "op";
    /**
     * The same text ("amt") as keyAmount, kept as its own field.
     */
    public static String amountKeyAlt = "amt";
    public static String customerMobileKey = "custmn";
    public static String extraField1 = "field1";
    public static String extraField2 = "field2";
    public static String extraField3 = "field3";
    public static String extraField4 = "field4";
    public static String extraField5 = "field5";
    public static String extraField6 = "field6";
    public static String extraField7 = "field7";
    public static String extraField8 = "field8";
    public static String extraField9 = "field9";
    public static String extraField10 = "field10";
    public static String requestIdKey = "reqid";
    public static String reasonKey = "reason";
    public static String oldPasswordKey = "oldpassword";
    public static String newPasswordKey = "newpassword";
    /**
     * An int; read as milliseconds, as the name says, 3000 is three seconds.
     */
    public static int timeoutMillis = 3000;
    public static String zeroString = "0";
    public static boolean showFlag = true;
    public static String oneTag = "ONE";
    public static String colonSeparator = ":";
    public static String reportsTitle = "Reports";
    public static String dashboardTitle = "DashBoard";
    public static String rechargeTxnsTitle = "Recharge Transactions";
    public static String dmrTxnsTitle = "DMR Transactions";
    public static String downlineTxnsTitle = "DownLine Transactions History";
    /**
     * The trailing space means text appended directly comes out separated by a space, for example
     * "Recharge Commission " + "Report" gives "Recharge Commission Report".
     */
    public static String rechargeCommissionTitle = "Recharge Commission ";
    public static String bankDetailsTitle = "Bank Details";
    public static String paymentRequestTitle = "Payment Request";
    public static String accountFillsTitle = "Account Fills";
    public static String dmrAccountFillsTitle = "DMR Account Fills";
    public static String userPaymentRequestTitle = "User Payment Request";
    public static String viewBillTitle = "View Bill";
    public static String profileTitle = "Profile";
    public static String changePasswordTitle = "Change Password";
    public static String notificationsTitle = "Notifications";
    public static String contactUsTitle = "Contact Us";
    public static String aboutUsTitle = "About Us";
    public static String feedbackTitle = "Share Your Feedback";
    public static String searchTransactionTitle = "Search Transaction";
    public static String queRechargeTitle = "Que Recharge";
    public static String logoutTitle = "Logout";
    public static String spaceString = " ";
    /**
     * Plain strings spelled like method names; nothing in this class calls any method.
     */
    public static String onCreateLabel = "oncreate()";
    public static String setAnimationLoginLabel = "setAnimationLogin()";
    public static String animationLogin2Label = "animationLogin2()";
    public static String animationLogin3Label = "animationLogin3()";
    /**
     * Concatenation example: accountBalanceText + "100" gives "Account Balance is \n ₹ 100", so
     * the amount lands on a second line. balanceText + "100" stays on one line as "Balance : ₹
     * 100".
     */
    public static String accountBalanceText = "Account Balance is \n ₹ ";
    public static String balanceText = "Balance : ₹ ";
    public static String rupeeSymbol = "₹ ";
    /**
     * The trailing space on the wallet labels and the leading space on crSuffix and drSuffix let
     * parts be joined directly: mainWalletLabel + "100" + crSuffix gives "Main 100 CR".
     */
    public static String mainWalletLabel = "Main ";
    public static String dmrWalletLabel = "DMR ";
    public static String crSuffix = " CR";
    public static String drSuffix = " DR";
    public static String cardBalanceText = "\uf0d6 Card Balance ₹ ";
    public static String transferLimitText = "\uf283 Transfer Limit Available ₹ ";
    /**
     * The same sentence is stored again in validateWarningText and validateBeneficiaryWarningIpay.
     * All three are independent fields, so a wording change has to be made in each.
     */
    public static String validateBeneficiaryWarning = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String yourBalanceText = "Your Account Balance is \n ₹ ";
    public static String sessionKey = "session";
    public static String numberKey = "number";
    public static String pinKey = "pin";
    public static String firstNameKey = "firstname";
    public static String lastNameKey = "lastname";
    public static String mothersMaidenNameKey = "mothersMaidenName";
    public static String stateCodeKey = "statecode";
    public static String birthdayKey = "birthday";
    public static String genderKey = "gender";
    public static String addressKey = "address";
    public static String benAccountNumberKey = "benAccountNumber";
    public static String benNickKey = "benNick";
    public static String benIfscKey = "benIFSC";
    public static String benNameKey = "benName";
    public static String benMobileKey = "benMobile";
    public static String otcKey = "otc";
    public static String otcRefCodeKey = "otcrefcode";
    /**
     * "benecode" differs by one letter from "bencode" in keyBeneCode, benCodeKey and
     * ipayBenCodeKey, so these names are not interchangeable.
     */
    public static String beneCodeKey = "benecode";
    public static String beneIfscKey = "beneifsc";
    public static String amountParamKey = "amount";
    public static String transRefIdKey = "transRefId";
    public static String impsTypeKey = "impstype";
    public static boolean showBalance = true;
    /**
     * Upper-case type strings; a case-sensitive comparison will not match "otc" or "Cust".
     */
    public static String otcType = "OTC";
    public static String custType = "CUST";
    public static String ifscType = "IFSC";
    public static String roleKey = "role";
    public static String packageIdKey = "packageid";
    public static String usernameKey = "username";
    public static String addressLabel = "Address";
    /**
     * userRole is lower case while the other role names are capitalized, so with String.equals
     * "User" matches none of them.
     */
    public static String userRole = "user";
    public static String vendorRole = "Vendor";
    public static String memberRole = "Member";
    public static String dealerRole = "Dealer";
    public static String mDealerRole = "MDealer";
    public static String sDealerRole = "SDealer";
    public static boolean allowRefresh = true;
    public static boolean allowBack = true;
    public static boolean allowRetry = false;
    public static String paymentModeIdKey = "paymentmodeid";
    public static String paymentInfoKey = "paymentinfo";
    public static String bankIdKey = "bankid";
    public static String inputKey = "input";
    public static String typeKey = "type";
    public static String prIdKey = "prid";
    public static String statusKey = "status";
    public static String fromKey = "from";
    public static String toKey = "to";
    public static String idKey = "id";
    /**
     * Several later labels repeat a category's text (landlineLabel, fastagLabel, utilitiesLabel,
     * insurancePaymentApiLabel with insurancePaymentApiTitle). Each is its own field, so changing
     * one leaves its twin unchanged.
     */
    public static String electricityCategory = "Electricity";
    public static String utilitiesCategory = "Utilities";
    public static String insuranceCategory = "Insurance";
    public static String insurancePaymentApiTitle = "Insurance Payment API";
    public static String landlineCategory = "Landline";
    public static String rOfferCategory = "R-Offer";
    public static String cashBackCategory = "CashBack";
    public static String fastagCategory = "FASTag";
    public static String landlineLabel = "Landline";
    public static String tollFreeCategory = "Tollfree Numbers";
    public static String lpgGasCategory = "LPG Gas";
    public static String waterBillCategory = "Water Bill";
    public static String bankingCategory = "Banking";
    public static String postpaidCategory = "Postpaid";
    public static String mutualFundCategory = "Mutual Fund";
    public static String dataCardCategory = "Data Card";
    public static String giftVouchersCategory = "Gift Vouchers";
    public static String fastagLabel = "FASTag";
    public static String broadbandCategory = "Broadband";
    public static String flightCategory = "Flight";
    public static String walletsCategory = "Wallets";
    public static String insurancePaymentApiLabel = "Insurance Payment API";
    public static String healthInsuranceCategory = "Health Insurance";
    public static String busTicketCategory = "Bus Ticket";
    public static String payoutsCategory = "Payouts";
    public static String hospitalCategory = "Hospital";
    public static String antivirusCategory = "Antivirus";
    public static String trafficChallanCategory = "Traffic Challan";
    public static String cmsCategory = "CMS";
    public static String educationFeesCategory = "Education Fees";
    public static String hotelCategory = "Hotel";
    public static String municipalServicesCategory = "Municipal Services";
    public static String cableTvCategory = "Cable TV";
    public static String municipalTaxesCategory = "Municipal Taxes";
    public static String utilitiesLabel = "Utilities";
    public static String creditCardCategory = "Credit Card";
    public static String subscriptionFeesCategory = "Subscription Fees";
    public static String loanCategory = "Loan";
    public static String aepsCategory = "AEPS";
    public static String prepaidCategory = "Prepaid";
    public static String metroCategory = "Metro";
    public static String dthCategory = "DTH";
    public static String trainCategory = "Train";
    public static String movieTicketsCategory = "Movie Tickets";
    public static String lifeInsuranceCategory = "Life Insurance";
    public static String housingSocietyCategory = "Housing Society";
    public static String clubsCategory = "Clubs and Associations";
    public static String gasCategory = "Gas";
    public static String dthConnectionLabel = "DTH CONNECTION";
    /**
     * Each "\n" splits a caption over two lines. cashBackButton ends in "\n", so its second line
     * is empty.
     */
    public static String mobileRechargeButton = "Mobile\nRecharge";
    public static String dthRechargeButton = "DTH\nRecharge";
    public static String dataCardRechargeButton = "Data Card\nRecharge";
    public static String postpaidBillButton = "Postpaid\nBill Pay";
    public static String landlineBillButton = "Landline\nBill Pay";
    public static String broadbandBillButton = "Broadband\nBill Pay";
    public static String utilitiesPaymentsButton = "Utilities\nPayments";
    public static String electricityBillButton = "Electricity\nBill Pay";
    public static String gasBillButton = "Gas\nBill Pay";
    public static String waterBillButton = "Water\nBill Pay";
    public static String panApplicationButton = "PAN\nApplication";
    public static String panAgentLabel = "PAN Service Agent (PSA)";
    public static String premiumPaymentsButton = "Premium\nPayments";
    public static String busTicketButton = "Bus\nTicket";
    public static String jioPhoneBookingButton = "Jio Phone\nBooking";
    public static String railwayTicketButton = "Railway\nTicket";
    public static String cashWithdrawalButton = "Cash\nWithdrawal";
    public static String shoppingMallButton = "Shopping\nMall";
    public static String newDthConnectionButton = "New DTH\nConnection";
    public static String cashBackButton = "CashBack\n";
    public static String scanToPayButton = "Scan to\nPay";
    public static String jioPhoneLabel = "JioPhone";
    public static String retailerPanelTitle = "Retailer Panel";
    public static String distributorPanelTitle = "Distributor Panel";
    public static String masterDistributorPanelTitle = "Master Distributor Panel";
    public static String superDistributorPanelTitle = "Super Distributor Panel";
    public static String addUsersTitle = "Add Users";
    public static String creditDebitTitle = "Credit & Debit";
    public static String creditTitle = "Credit";
    public static String masterDistributorListButton = "Master\nDistributor list";
    public static String distributorListButton = "Distributor list";
    public static String retailerListButton = "Retailer list";
    public static String rechargeTxnsButton = "Recharge\nTransactions";
    public static String dmrTxnsButton = "DMR\nTransactions";
    public static String downlineTxnsButton = "DownLine\nTransactions";
    public static String commissionButton = "Commission";
    public static String bankDetailsButton = "Bank Details";
    public static String paymentRequestButton = "Payment Request";
    public static String accountFillsButton = "Account\nfills";
    public static String dmrAccountFillsButton = "DMR Account\nfills";
    public static String userPaymentRequestButton = "User Payment\nRequest";
    public static String logoutButton = "Logout";
    /**
     * The confirm and cancel dialog slots and walletHelper start null and are separate from the
     * RBL slots further down, which also start null.
     */
    public static DialogHelper confirmDialog = null;
    public static DialogHelper cancelDialog = null;
    public static WalletHelper walletHelper = null;

    public static String validateWarningText = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    /**
     * These keys repeat values defined earlier: "bencode" as keyBeneCode, "acname" and "acno" as
     * keyAccountName and keyAccountNo, "ifsc" as keyIfsc. keyType repeats typeKey.
     */
    public static String benCodeKey = "bencode";
    public static String keyOrgAckNo = "orgackno";
    public static String accountNameKey = "acname";
    public static String keyBank = "bank";
    public static String ifscKey = "ifsc";
    public static String accountNoKey = "acno";
    public static String keyType = "type";
    public static String amountValueKey = "amount";
    public static String keyTranId = "tranid";

    public static int resetCount = 0;

    // ========================================================
    // SECTION: DMR (Domestic Money Remittance)
    // ========================================================

    // --- Base URLs

    public static String baseUrl = "https://www.portal.example/";
    public static String wsMobilePath = "ws/mobile/v5/";
    public static String dmrPath = "ws/rbldmr/";
    /**
     * final, yet built from non-final fields, so it is not a compile-time constant. It is computed
     * once at class load from baseUrl and dmrPath as they stand then; reassigning those later does
     * not affect it, and it cannot itself be reassigned.
     */
    public static final String dmrLoginUrl = baseUrl + dmrPath + "Login";
    public static final String dmrKeepAliveUrl = baseUrl + dmrPath + "KeepAlive";
    public static final String dmrQueryRegistrationUrl = baseUrl + dmrPath + "QueryRegistration";
    public static final String dmrSenderRegistrationUrl = baseUrl + dmrPath + "SenderRegistration";
    public static final String dmrQueryBeneficiaryListUrl = baseUrl + dmrPath + "QueryBeneficiaryList";
    public static final String dmrBeneficiaryRegistrationUrl = baseUrl + dmrPath + "BeneficiaryRegistration";
    public static final String dmrResendBeneficiaryOtpUrl = baseUrl + dmrPath + "ReSendBeneficiaryRegistrationOTP";
    public static final String dmrValidateBeneficiaryRegistrationUrl = baseUrl + dmrPath + "ValidateBeneficiaryRegistration";
    public static final String dmrDeactivateBeneficiaryUrl = baseUrl + dmrPath + "DeactivateBeneficiary";
    public static final String dmrValidateDeactivateBeneficiaryUrl = baseUrl + dmrPath + "ValidateDeactivateBeneficiary";
    public static final String dmrHistoryUrl = baseUrl + dmrPath + "gethistory";
    public static final String dmrValidateRefundAcVerifyUrl = baseUrl + dmrPath + "ValidateRefundTransactionAcVerify";
    public static final String dmrRefundTransactionUrl = baseUrl + dmrPath + "RefundTransaction";
    public static final String dmrValidateRefundTransactionUrl = baseUrl + dmrPath + "ValidateRefundTransaction";
    public static final String rechargeRblUrl = baseUrl + wsMobilePath + "Rechargerbl";
    public static final String rechargeDefaultUrl = baseUrl + wsMobilePath + "Recharge";
    /**
     * Each label ends in " : " so a value can be appended directly, for example bankNameLabel +
     * "X" gives "Bank Name : X".
     */
    public static String bankNameLabel = "Bank Name : ";
    public static String bankAccountLabel = "Bank Account Number : ";
    public static String bankIfscLabel = "Bank IFSC Code : ";
    public static String transferTypeLabel = "Transfer Type : ";
    public static String statusLabel = "Status : ";
    public static String amountLabel = "Amount : ";
    public static String transIdLabel = "Trans ID : ";
    public static String timestampLabel = "Timestamp : ";
    /**
     * RBL-specific dialog and wallet slots, null until assigned; they are distinct from
     * confirmDialog, cancelDialog and walletHelper above.
     */
    public static DialogHelper rblConfirmDialog = null;
    public static DialogHelper rblCancelDialog = null;
    public static WalletHelper rblWalletHelper = null;

    // ========================================================
    // SECTION: IPAY DMR
    // ========================================================

    // --- Base URLs

    public static String ipayBaseUrl = "https://www.portal.example/";
    public static String ipayWsPath = "ws/mobile/v5/";
    public static String ipayDmrPath = "ws/ipaydmr/";
    public static String ipayBankDetailsUrl = ipayBaseUrl + ipayDmrPath + "bank_details";
    public static String ipayKycRemitterUrl = ipayBaseUrl + ipayDmrPath + "kyc_remitter";
    public static String ipayKycRemitterValidateUrl = ipayBaseUrl + ipayDmrPath + "kyc_remitter_validate";
    public static String kycPromptText = "Upload KYC to increase limit";
    public static String kycPendingText = "Your KYC details Pending For Approval.....";
    public static String ipayRemitterDetailsUrl = ipayBaseUrl + ipayDmrPath + "remitter_details";
    public static final String ipayRemitterResendOtpUrl = ipayBaseUrl + ipayDmrPath + "remitter_resendotp";
    public static final String ipayRemitterValidateUrl = ipayBaseUrl + ipayDmrPath + "remitter_validate";
    public static String ipayHistoryUrl = ipayBaseUrl + ipayDmrPath + "gethistoryipaydmr";
    public static final String ipayGetBanksUrl = ipayBaseUrl + ipayDmrPath + "getbanks";
    public static final String ipayBeneRegisterUrl = ipayBaseUrl + ipayDmrPath + "beneficiary_register";
    public static final String ipayBeneResendOtpUrl = ipayBaseUrl + ipayDmrPath + "beneficiary_resend_otp";
    public static final String ipayBeneRegisterValidateUrl = ipayBaseUrl + ipayDmrPath + "beneficiary_register_validate";
    public static final String ipayRechargeUrl = ipayBaseUrl + ipayWsPath + "Recharge";
    public static final String ipayRechargeIpayUrl = ipayBaseUrl + ipayWsPath + "rechargeipay";
    public static final String ipayBeneRemoveUrl = ipayBaseUrl + ipayDmrPath + "beneficiary_remove";
    public static final String ipayBeneRemoveValidateUrl = ipayBaseUrl + ipayDmrPath + "beneficiary_remove_validate";
    public static String validateBeneficiaryWarningIpay = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String ipayBenCodeKey = "bencode";
    public static String ipayOrgAckKey = "orgackno";
    public static String ipayAccountNameKey = "acname";
    public static String ipayBankKey = "bank";
    public static String ipayIfscKey = "ifsc";
    public static String ipayAccountNoKey = "acno";
    /**
     * The trailing space is part of the prefix, so countryPrefix + digits gives "+91 " followed by
     * the digits.
     */
    public static String countryPrefix = "+91 ";
    public static String otpProgressText = "Otp verification...";
    /**
     * Each label is a caption, a newline, then the rupee sign, so an appended amount appears on
     * the second line under the caption.
     */
    public static String totalLimitText = "Total Limit\n₹ ";
    public static String consumedText = "Consumed\n₹ ";
    public static String remainingText = "Remaining\n₹ ";
    public static String mobileNumberKey = "mobile_number";
    public static String aadhaarNumberKey = "aadhaar_number";
    public static String aadhaarCardKey = "aadhaar_card";
    public static String accountKey = "account";
    public static String fileNameKey = "filename";

    // ========================================================
    // SECTION: MOBILE PLANS / RECHARGE
    // ========================================================

    public static String siteRoot = "https://www.portal.example";
    public static String mplanUrlKey = "MPLAN_URL";
    public static String mplanCircleKey = "MPLAN_CIRCLE";
    public static String mplanDthOpKey = "MPLAN_DTH_OP";
    public static String mplanOpKey = "MPLAN_OP";
    /**
     * Both plan helper slots start null and are independent of each other.
     */
    public static MobilePlanHelper mobilePlanHelper = null;
    public static MobilePlanHelper secondaryPlanHelper = null;
    public static String inputNumberKey = "INPUTNUMBER";
    public static String mobileKeyValue = "MOBILE";
    public static String dthValue = "DTH";
    public static String mplanTokenKey = "MPLAN_TOKEN";
    /**
     * mplanCircleKeyAlt and mplanOpKeyAlt hold the same text as mplanCircleKey and mplanOpKey;
     * typeKeyAlt repeats "type" as well.
     */
    public static String mplanCircleKeyAlt = "MPLAN_CIRCLE";
    public static String mplanOpKeyAlt = "MPLAN_OP";
    public static String mplanNoKey = "MPLAN_NO";
    public static String simpleRofferKey = "SIMPLE_ROFFER";
    public static String simpleValue = "SIMPLE";
    public static String rofferValue = "ROFFER";
    public static String typeKeyAlt = "type";
    public static String opCodeKey = "OPCODE";
    public static String opIconKey = "OPICON";
    public static String opNameKey = "OPNAME";
    public static String textKey = "text";

    public static String dthCustomerInfoUrl = siteRoot + "/ws/plansv2/dthcustomerinfowithmobile";
    public static String offerKey = "offer";
    public static String telKey = "tel";
    public static String operatorKeyAlt = "operator";
    /**
     * A long; read as seconds, as the name says, 3600 is one hour.
     */
    public static long cacheDurationSeconds = 3600L;
    public static String authTokenKey = "authtoken";
    public static String apiKeyName = "key";
    public static String talkToUsValue = "TALK2US";
    /**
     * Null until assigned, like the other dialog slots.
     */
    public static DialogHelper supportDialog = null;

    // ========================================================
    // SECTION: DMT
    // ========================================================
    public static String dmtBaseUrl = "https://www.portal.example/ws/dmt";
    public static String dmtBeneficiariesUrl = dmtBaseUrl + "/getbeneficiaries";
    public static String dmtAddBeneficiaryUrl = dmtBaseUrl + "/addbeneficiary";
    public static String dmtVerifyBankUrl = dmtBaseUrl + "/verifybankaccount";
    public static String dmtVerifyUpiUrl = dmtBaseUrl + "/verifyupi";
    /**
     * The same "/getBalance" segment as dmrBalanceUrl but under a different base, so this is
     * ".../ws/dmt/getBalance" and that one is ".../ws/dmrSPaisa/getBalance".
     */
    public static String dmtBalanceUrl = dmtBaseUrl + "/getBalance";
    public static String dmtTransactionsUrl = dmtBaseUrl + "/gettransactions";
    public static String dmtDeleteBeneficiaryUrl = dmtBaseUrl + "/deletebeneficiary";
    public static String dmtInitiateImpsUrl = dmtBaseUrl + "/initiateimps";

    /**
     * The DMT parameter names; acNameKey, acNoKey and ifscKeyAlt repeat "acname", "acno" and
     * "ifsc" from earlier sections as separate fields.
     */
    public static String transfererKey = "transferer";
    public static String bidKey = "bid";
    public static String beneMobileKey = "benemobile";
    public static String acNameKey = "acname";
    public static String acNoKey = "acno";
    public static String ifscKeyAlt = "ifsc";

    public static String upiHandleKey = "upihandle";
    public static String latLongKey = "latlong";
    public static String idProofTypeKey = "idprooftype";
    public static String idProofNumberKey = "idproofnumber";
    public static String upiDataKey = "upidata";
    public static String wwwComValue = "www.com";
    public static String sha25Prefix = "sha25=";
    public static String ipayKycInitiateUrl = siteUrl + "/ws/ipaykycv2/initiate";
    public static String ipayKycValidateUrl = siteUrl + "/ws/ipaykycv2/validate";

    /**
     * A mixed-case key ("otpReferenceID"), so it must be matched with exactly this casing.
     */
    public static String otpReferenceIdKey = "otpReferenceID";
    public static String hashKey = "hash";

    /**
     * The last field in textual order, so its initializer runs after those of every other field in
     * the class.
     */
    public static boolean isReady = true;
}
