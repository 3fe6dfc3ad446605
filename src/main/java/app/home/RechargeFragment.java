/*
 * Shows a home grid of payment and recharge tiles built from per-feature flags in the user
 * session, and sends each tapped tile to an activity, a bill-category dialog or an e-KYC flow.
 * getRechargeServices and getBbpsCategories build a new list on every call, so each tap handler
 * looks up its position in a list rebuilt from the same flags that filled the adapter. Both e-KYC
 * launches return through onActivityResult, which opens card swipe or the AEPS splash screen, or
 * shows an error popup. A third request code runs submitRequest, a repeat login whose outcome
 * onResult turns into navigation or an alert.
 */
package app.home;

import app.account.UserLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;
import com.welsaro.android.sdk.ekyc.EKycActivity;
import com.welsaro.android.sdk.ekyc.EKycApp;
import com.welsaro.android.sdk.ekyc.EKycConfig;
import com.rentevex.R;
import com.rentevex.activity.CashFMoneyActivity;
import com.rentevex.activity.JioBookingActivity;
import com.rentevex.activity.LoginActivity;
import com.rentevex.activity.NotificationsActivity;
import com.rentevex.activity.OTPActivity;
import com.rentevex.activity.OperatorsActivity;
import com.rentevex.activity.PancardActivity;
import com.rentevex.ipaydmr.activity.MoneyIPayActivity;
import com.rentevex.micro.CardUPIActivity;
import com.rentevex.upiqrcode.UPIPayActivity;
import com.rentevex.usingupi.activity.UsingUPIClareActivity;

import model.MenuItem;

import app.config2.AppConfig;
import app.config2.AppSettings;
import app.config2.NetworkUtils;
import app.config.EkycConfigFactory;
import app.ui.adapters.RechargeGridAdapter;
import prefs.UserSession;
import callback.DialogHelper;
import callback.ResultListener;
import logging.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import ipay.IPayUtils;
import ui.AlertDialogBuilder;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.IconVisibility;
import util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the notifications button and implements ResultListener so the repeat login
 * in submitRequest can report back to this fragment.
 */
public class RechargeFragment extends Fragment implements View.OnClickListener, ResultListener {		
    /**
     * Used as the tag for AppLogger entries and for the debug Log.e call in onActivityResult.
     */
    public static final String TAG = RechargeFragment.class.getSimpleName();
	public View rootView;
	public GridView serviceGrid;
	public GridView bbpsGrid;
	/**
	 * Rebuilt on every showBbpsDialog call; no dialog state is kept between openings.
	 */
	public AlertDialog.Builder bbpsDialog;
	public ResultListener resultListener;	
	/**
	 * Taken from AppConfig.loadingDialog in onCreate and possibly null, which is why onResult
	 * checks it before use.
	 */
	public DialogHelper resultCallback;
	public TextView marqueeText;	
	/**
	 * Created in onCreate as non-cancelable, so the user cannot dismiss it while a login is in
	 * progress; showProgress and hideProgress need onCreate to have run first.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Source of every feature flag, the stored credentials and the marquee text; it is created in
	 * onCreate, so the view and list builders depend on onCreate having run.
	 */
	public UserSession session;
	public AppSettings settings;
	public RechargeGridAdapter serviceAdapter;
	public RechargeGridAdapter bbpsAdapter;
	/**
	 * onActivityResult compares incoming request codes with this value; on a match, submitRequest
	 * runs.
	 */
	public int activityRequestCode = 10923;
	public String selectedCategory = "0", mobileNumber = "", customerName = "", customerId = "", billAmount = "";
	public String referenceNumber = "", transactionRef = "", operatorCode = "", operatorName = "", paymentMode = "";
	/**
	 * groupTag is passed to the main grid's adapter, while the BBPS dialog adapter gets an empty
	 * string.
	 */
	public String remarks = "", groupTag = "OP";

	static {
		// Runs once when the class is loaded and lets AppCompat load vector drawables from
		// resources across the whole process, not just this fragment.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Takes no arguments, so the fragment needs no Bundle to rebuild its state; everything is read
	 * from the session in onCreate.
	 */
	public static RechargeFragment newInstance() {
		return new RechargeFragment();
	}

	public RechargeFragment() {
		
	}

	@Override
	public void onResult(String status, String message) {
		try{
				hideProgress();
				// On success the session is passed to the loading-dialog helper with the fixed
				// arguments "1" and "2"; if there is no helper, nothing else happens.
				if (status.equals("SUCCESS")) {
					if (resultCallback != null) {
						resultCallback.onPayloadReceived(session, null, "1", "2");
					}
				}
				else if (status.equals("LOGINOTP")) {
					// Finishing the host after starting the OTP screen removes it from the back
					// stack, so Back does not return to this grid.
					startActivity(new Intent(getActivity(), OTPActivity.class));
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
				else if (status.equals("101")) {	
					// Status "101" and "ERROR" both show the text that came with the result. The
					// other statuses show fixed strings or leave the screen.
					new AlertDialogBuilder(getActivity(), 3)
					.setTitle(getString(R.string.oops))
					.setMessage(message)
					.show();
				}
				else if (status.equals("FAILED")) {					
					// A failed login returns the user to the login screen and closes the current
					// activity.
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
				else if (status.equals("ERROR")) {
					new AlertDialogBuilder(getActivity(), 3)
					.setTitle(getString(R.string.oops))
					.setMessage(message)
					.show();
				}
				else {
					// Any status not matched above, including an unknown code, shows the generic
					// server string and ignores the received message.
					new AlertDialogBuilder(getActivity(), 3)
							.setTitle(getString(R.string.oops))
							.setMessage(getString(R.string.server))
							.show();
				}
		}catch(Exception e){e.printStackTrace();AppLogger.getInstance().logTag(TAG);AppLogger.getInstance().logException(e);}
	}

	@Override
	public void onClick(View view) {
		// Only the fab id is handled; clicks from other views fall through. The inner catch only
		// prints the trace, so a failure to open notifications never reaches AppLogger.
		try {
			if (view.getId() == R.id.fab) {
				try {
					startActivity(new Intent(getActivity(), NotificationsActivity.class));
					getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				} catch (Exception e){e.printStackTrace();}
			}
		}catch(Exception e){e.printStackTrace();AppLogger.getInstance().logTag(TAG);AppLogger.getInstance().logException(e);}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
		
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the host window appears; the host activity is already
		// attached when onCreate runs.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		super.onCreate(savedInstanceState);		
		// Session and settings are bound to the host activity here, before onCreateView reads the
		// marquee text and the feature flags.
		session = new UserSession(getActivity());
		settings = new AppSettings(getActivity());
		// This is passed to the login request so that its outcome comes back to onResult.
		resultListener = this;
		resultCallback = AppConfig.loadingDialog;
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		// The image loader is a singleton for the whole process; the isInited guard makes sure
		// only the first fragment initializes it, with the default configuration.
		ImageLoader configLoader = ImageLoader.getInstance();
		if (!configLoader.isInited()) {
			configLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Repeated here because the view can be recreated while the same fragment instance stays
		// alive, and the keyboard should stay hidden each time.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		rootView = inflater.inflate(R.layout.fragment_recharges, container, false);
		marqueeText = rootView.findViewById(R.id.marqueetext);
		// The marquee is shown only when the stored text is longer than one character. The text is
		// parsed as HTML, and selecting the single-line view lets it scroll; otherwise the strip
		// is removed from the layout.
		if (session.getMarqueeText().length() > 1) {	
			marqueeText.setText(Html.fromHtml(session.getMarqueeText()));
				marqueeText.setSingleLine(true);
				marqueeText.setSelected(true);
		}else{
			marqueeText.setVisibility(View.GONE);
		}
		// serviceGrid must be assigned before setupServiceGrid, which sets its adapter and click
		// listener.
		serviceGrid = rootView.findViewById(R.id.gridview);
		setupServiceGrid();
		// Clicks on the floating button reach onClick above.
		rootView.findViewById(R.id.fab).setOnClickListener(this);
		return rootView;
	}

	public void showBbpsDialog() {
		try {
			View dialogView = View.inflate(getContext(), R.layout.dialog_bbps, null);
			getBbpsCategories();
			bbpsGrid = dialogView.findViewById(R.id.gridviewtabbbps);
			bbpsDialog = new AlertDialog.Builder(requireContext()).setView(dialogView);
			// The dialog is created before the grid gets its listener so the item handler can
			// dismiss it before it navigates.
			final AlertDialog alertDialog = bbpsDialog.create();
			// If no category flag is on, the dialog still opens, showing an empty grid with no
			// adapter.
			if (getBbpsCategories().size() > 0) {
				bbpsAdapter = new RechargeGridAdapter(getActivity(), getBbpsCategories(),"");
				bbpsGrid.setAdapter(bbpsAdapter);
				bbpsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						alertDialog.dismiss();
						Intent i;
						// The id comes from a freshly rebuilt category list, so the tapped
						// position only matches what is displayed while the session flags stay
						// unchanged. Example: with only the fastag and credit card flags on,
						// position 1 is id 31 and opens the credit-card operators screen.
						long typeId = getBbpsCategories().get(position).getId();
						if (typeId == 27) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.loanCategory);
						} else if (typeId == 28) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.fastagCategory);
						} else if (typeId == 29) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.cableTvCategory);
						} else if (typeId == 30) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.clubsCategory);
						} else if (typeId == 31) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.creditCardCategory);
						} else if (typeId == 32) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.educationFeesCategory);
						} else if (typeId == 33) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.healthInsuranceCategory);
						} else if (typeId == 34) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.hospitalCategory);
						} else if (typeId == 35) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.housingSocietyCategory);
						} else if (typeId == 36) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.lifeInsuranceCategory);
						} else if (typeId == 37) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.lpgGasCategory);
						} else if (typeId == 38) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.municipalServicesCategory);
						} else if (typeId == 39) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.municipalTaxesCategory);
						} else if (typeId == 40) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.mutualFundCategory);
						} else if (typeId == 41) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.subscriptionFeesCategory);
						} else {
							// Any other id has no destination; the dialog is already dismissed, so
							// the tap just closes it.
							return;
						}
						// Started through the host activity so that overridePendingTransition
						// applies to the same activity that started the new screen.
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
					}
				});
			}
			alertDialog.show();
		}catch (Exception e){
			e.printStackTrace();
			AppLogger.getInstance().logTag(TAG);
			AppLogger.getInstance().logException(e);
		}
	}

	/**
	 * Needs rootView and serviceGrid to be set, so it is only called from onCreateView after the
	 * view is inflated.
	 */
	public final void setupServiceGrid() {
		try {
			if (getRechargeServices().size() > 0) {
				serviceAdapter = new RechargeGridAdapter(getActivity(), getRechargeServices(),groupTag);
				serviceGrid.setAdapter(serviceAdapter);
				serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// Each tile's key string selects a destination. Keys that open
						// OperatorsActivity set a title and a category type and fall through to
						// the shared start at the end. Example: key "6" opens OperatorsActivity
						// with the electricity button title and the electricity category.
						String key = getRechargeServices().get(position).getKey();
						Intent i ;
						// Key "0" passes cashBackCategory as the title and rOfferCategory as the
						// type.
						if (key.equals("0")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.cashBackCategory);
							i.putExtra(AppConfig.typeKey, AppConfig.rOfferCategory);
						} else if(key.equals("1")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.mobileRechargeButton);
							i.putExtra(AppConfig.typeKey, AppConfig.prepaidCategory);
						} else if(key.equals("2")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.postpaidBillButton);
							i.putExtra(AppConfig.typeKey, AppConfig.postpaidCategory);
						} else if(key.equals("3")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.landlineBillButton);
							i.putExtra(AppConfig.typeKey, AppConfig.landlineCategory);
						} else if(key.equals("4")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.dataCardRechargeButton);
							i.putExtra(AppConfig.typeKey, AppConfig.dataCardCategory);
						} else if(key.equals("5")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.dthRechargeButton);
							i.putExtra(AppConfig.typeKey, AppConfig.dthCategory);
						} else if(key.equals("6")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.electricityBillButton);
							i.putExtra(AppConfig.typeKey, AppConfig.electricityCategory);
						} else if(key.equals("7")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.gasBillButton);
							i.putExtra(AppConfig.typeKey, AppConfig.gasCategory);
						} else if(key.equals("8")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.newDthConnectionButton);
							i.putExtra(AppConfig.typeKey, AppConfig.dthConnectionLabel);
						} else if(key.equals("9")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							// Key "9" uses the same constant for both the title and the type.
							i.putExtra(AppConfig.keyTitle, AppConfig.insuranceCategory);
							i.putExtra(AppConfig.typeKey, AppConfig.insuranceCategory);
						} else if(key.equals("10")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.waterBillButton);
							i.putExtra(AppConfig.typeKey, AppConfig.waterBillCategory);
						} else if(key.equals("11")) {
							// Activities that take no extras are started here and return early,
							// skipping the shared start below, which would otherwise start them a
							// second time.
							i = new Intent(getActivity(), PancardActivity.class);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
							return;
						} else if(key.equals("12")) {
							// Keys "12", "14", "15" and "16" only show a coming-soon toast and
							// open nothing.
							Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon),Toast.LENGTH_SHORT).show();
							return;
						} else if(key.equals("13")) {
							i = new Intent(getActivity(), JioBookingActivity.class);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
							return;
						} else if(key.equals("14") || key.equals("15") || key.equals("16")) {
							Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon),Toast.LENGTH_SHORT).show();
							return;
						} else if(key.equals("17")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.broadbandBillButton);
							i.putExtra(AppConfig.typeKey, AppConfig.broadbandCategory);
						} else if(key.equals("18")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, AppConfig.utilitiesLabel);
							i.putExtra(AppConfig.typeKey, AppConfig.utilitiesCategory);
						} else if(key.equals("19")) {
							i = new Intent(getActivity(), UPIPayActivity.class);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
							return;
						} else if(key.equals("21")) {
							// Add money goes through whichever payment gateway is active
							if (session.isAddMoneyEnabled().equals("true") && session.hasGateway("cashfreepg")) {
								startActivity(new Intent(getActivity(), CashFMoneyActivity.class));
							} else if (session.isAddMoneyEnabled().equals("true") && session.hasGateway("lordafen")) {
								startActivity(new Intent(getActivity(), UsingUPIClareActivity.class));
							} else {
								Toast.makeText(getActivity(), getString(R.string.coming_soon),Toast.LENGTH_SHORT).show();
								return;
							}
							// The transition runs after either gateway activity starts; the toast
							// branch has already returned without one.
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
							return;
						} else if(key.equals("52")) {
							// Keys "52" and "60" start the same e-KYC activity under different
							// request codes, and that code alone decides the follow-up in
							// onActivityResult.
							startAepsEkyc();
							return;
						} else if(key.equals("60")) {
							startMicroAtmEkyc();
							return;
						} else if(key.equals("23")) {
							// Keys "23" and "24" take their titles from string resources, not from
							// AppConfig constants.
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.fastagLabel);
						} else if(key.equals("24")) {
							i = new Intent(getActivity(), OperatorsActivity.class);
							i.putExtra(AppConfig.keyTitle, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
							i.putExtra(AppConfig.typeKey, AppConfig.loanCategory);
						} else if(key.equals("54")) {
							i = new Intent(getActivity(), MoneyIPayActivity.class);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
							return;
						} else if (key.equals("1500")){
							// Key "1500" opens the bill-category dialog instead of an activity.
							showBbpsDialog();
							return;
						} else {
							// Unmatched keys, including the "1001" filler cells, do nothing.
							return;
						}
						// Reached only by branches that built an OperatorsActivity intent with
						// extras.
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					}
				});
			}else{
				// Runs only when getRechargeServices returns an empty list, which happens when it
				// throws before adding its first tile; the grid area is then hidden.
				rootView.findViewById(R.id.liner).setVisibility(View.GONE);
			}
			if (getRechargeServices().size() > 0) {
				// The background also depends on the list size: a light tint when tiles exist, the
				// no-records image otherwise.
				rootView.findViewById(R.id.coordinator).setBackgroundResource(R.color.black_semi_transparent_10);
			} else {
				rootView.findViewById(R.id.coordinator).setBackgroundResource(R.drawable.no_records);
			}
		}catch(Exception e){e.printStackTrace();AppLogger.getInstance().logTag(TAG);AppLogger.getInstance().logException(e);}
	}

	// Request codes for the micro ATM and AEPS e-KYC flows
	public final int ekycRequestCode = 555,aepsRequestCode = 556;	

	/**
	 * The SDK is initialized with the host activity and given a config built from the session
	 * before its activity is launched, so the screen can use that config. It differs from
	 * startAepsEkyc only in the request code.
	 */
	public final void startMicroAtmEkyc() {
		try{
			EKycConfig config = EkycConfigFactory.instance.buildEkycConfig(getActivity(), session);
			EKycApp.Companion.init(getActivity());
			EKycApp.getInstance().setEKycConfig(config);
			Intent i = new Intent(getActivity(), EKycActivity.class);
			// Started through the fragment so the result comes back to this fragment's
			// onActivityResult, with ekycRequestCode attached.
			startActivityForResult(i, ekycRequestCode);
		}catch (Exception e) {
			e.printStackTrace();
			AppLogger.getInstance().logTag(TAG);
			AppLogger.getInstance().logException(e);
		}
	}

	/**
	 * Same steps as the micro ATM flow, but under aepsRequestCode, which leads to the AEPS splash
	 * screen on success.
	 */
	public final void startAepsEkyc() {
		try{
			EKycConfig config = EkycConfigFactory.instance.buildEkycConfig(getActivity(), session);
			EKycApp.Companion.init(getActivity());
			EKycApp.getInstance().setEKycConfig(config);
			Intent i = new Intent(getActivity(), EKycActivity.class);
			startActivityForResult(i, aepsRequestCode);
		}catch (Exception e){
			e.printStackTrace();
			AppLogger.getInstance().logTag(TAG);
			AppLogger.getInstance().logException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DialogBuilder.PopupBuilder dialog;

		if (requestCode == ekycRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// intent_status picks the branch; intent_result is only used as the error text in
				// the failure popup.
				String intentStatus = data.getStringExtra("intent_status");
				String intentResult = data.getStringExtra("intent_result");
				if (intentStatus.equals("success")) {
					// On success the card activity opens and a long toast confirms the launch.
					Intent intent = new Intent(getActivity(), CardUPIActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
					Toast.makeText(getActivity(), "Launching card swipe", Toast.LENGTH_LONG).show();
				} else {
					// The failure popup shows the e-KYC result text. Both button callbacks are
					// empty, so neither button starts any follow-up.
					dialog = new DialogBuilder.PopupBuilder(getActivity())
							.setHeaderColor(Color.parseColor(AppConfig.colorAmber))
							.setTitle(getActivity().getResources().getString(R.string.oops))
							.setMessage(intentResult)
							.setNegativeText(getString(R.string.cancel))
							.setNegativeColor(Color.parseColor(AppConfig.colorGrey))
							.setPositiveText(getString(R.string.ok))
							.setPositiveColor(Color.parseColor(AppConfig.colorAmber))
							.setStyle(DialogStyle.POP)
							.setCancelable(false)
							.setIcon(ResourceUtils.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
							.setPositiveCallback(new DialogCallback() {
								@Override
								public void onAction() {

								}
							});
					dialog.setNegativeCallback(new DialogCallback() {
						@Override
						public void onAction() {

						}
					}).show();
				}
			}
		} else if (requestCode == aepsRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				String intentStatus = data.getStringExtra("intent_status");
				String intentResult = data.getStringExtra("intent_result");
				if (intentStatus.equals("success")) {
					// On success, an AEPS configuration is built with the SSL pin domain and value
					// from AppConfig and the retailer id from the session, and handed to the SDK's
					// splash screen.
					AepsConfiguration.Builder aeps = new AepsConfiguration.Builder()
								.doRootCheck(false)
								.doTestDeviceCheck(false)
								.doVersionCheck(false)
								.provider(Provider.FINGPAY)
								.sslPinning(new SslPinningConfiguration(true,
										AppConfig.SSL_PIN_DOMAIN,
										Collections.singletonList(AppConfig.SSL_PIN_VALUE)))
								.retailerDetail(new RetailerDetail(session.getRetailerId()));
						SplashActivity.Companion.start(getActivity(), aeps.build());
				} else {
					// Same failure popup as the micro ATM branch, showing that flow's result text.
					dialog = new DialogBuilder.PopupBuilder(getActivity())
							.setHeaderColor(Color.parseColor(AppConfig.colorAmber))
							.setTitle(getActivity().getResources().getString(R.string.oops))
							.setMessage(intentResult)
							.setNegativeText(getString(R.string.cancel))
							.setNegativeColor(Color.parseColor(AppConfig.colorGrey))
							.setPositiveText(getString(R.string.ok))
							.setPositiveColor(Color.parseColor(AppConfig.colorAmber))
							.setStyle(DialogStyle.POP)
							.setCancelable(false)
							.setIcon(ResourceUtils.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
							.setPositiveCallback(new DialogCallback() {
								@Override
								public void onAction() {

								}
							});
					dialog.setNegativeCallback(new DialogCallback() {
						@Override
						public void onAction() {

						}
					}).show();
				}
			}
		} else {
			// Whatever the result code, submitRequest runs afterwards.
			if (requestCode == activityRequestCode) {
				if (resultCode == Activity.RESULT_OK) {
					// The result extra is only logged, and only when AppConfig.isEnabled is set;
					// it does not change what follows.
					String result = data.getStringExtra("result");
					if (AppConfig.isEnabled) {Log.e(TAG, result.toString());}
				} else if (resultCode == Activity.RESULT_CANCELED && data != null) {
					String response = data.getStringExtra("result");
					if (response != null) {
						if (response.equalsIgnoreCase("")) {

						}
					}
				}
				submitRequest();
			}
		}
	}

	/**
	 * Logs in again with the stored user id and password. The outcome arrives in onResult
	 * through resultListener, which is what hides the progress dialog. When offline, progress is
	 * never shown and only the network alert appears.
	 */
	public final void submitRequest() {
		try{
			// Without a connection, only the network alert below is shown and no request is made.
			if (NetworkUtils.isConnected(getActivity())) {
				// The message is set before the dialog is shown so it appears with the wait text.
				progressDialog.setMessage(AppConfig.waitMessage);
				showProgress();
				// The form carries the stored uid, password, IP address, registration id and a
				// format field set to the JSON key; the uid and password are also passed to
				// loginRequest directly.
				Map<String, String> params = new HashMap<>();
				params.put(AppConfig.keyUid, session.getUid());
				params.put(AppConfig.keyPwd, session.getPassword());
				params.put(AppConfig.keyIp, session.getIpAddress());
				params.put(AppConfig.keyRegId, session.getRegId());
				params.put(AppConfig.formatKey, AppConfig.keyJson);
				UserLogin.getInstance(getActivity()).loginRequest(resultListener, session.getUid(), session.getPassword(), true, AppConfig.loginUrl, params);
			} else {
				new AlertDialogBuilder(getActivity(), 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.network_conn))
						.show();
			}
		}catch(Exception e){
			e.printStackTrace();
			AppLogger.getInstance().logTag(TAG);
			AppLogger.getInstance().logException(e);
		}
	}

	/**
	 * Tiles are added in a fixed order, and each flag must equal the exact string "true". Each
	 * tile's id and key are the same number. Example: with only AEPS on, the list is 52, 19, 1500,
	 * 17, 18, 16 and three fillers, which is nine items, and position 0 starts startAepsEkyc.
	 */
	public List<MenuItem> getRechargeServices() {
		List<MenuItem> services = new ArrayList<>();
		try {
			if (session.isAepsEnabled().equals("true")) {
				services.add(new MenuItem(52L, R.drawable.ic_ap, getResources().getString(R.string.aeps_line), "52"));
			}
			if (session.isMicroAtmEnabled().equals("true")) {
				services.add(new MenuItem(60L, R.drawable.ic_micro_atm, getResources().getString(R.string.micro_atm), "60"));
			}
			// The UPI QR tile is always present, whatever the flags.
			services.add(new MenuItem(19L, R.drawable.qr_code_pay, getResources().getString(R.string.UPI_QR), "19"));
			if (session.isRechargeEnabled().equals("true")) {
				// The recharge flag adds two tiles, key "0" here and key "1" after the BBPS tile,
				// so they are not next to each other.
				services.add(new MenuItem(0L, R.drawable.ic_roffer, AppConfig.cashBackButton,"0"));
			}
			// The BBPS tile is always added; tapping it opens showBbpsDialog.
			services.add(new MenuItem(1500L, R.drawable.bbps, getResources().getString(R.string.BBPS_HOME), "1500"));
			if (session.isRechargeEnabled().equals("true")) {
				services.add(new MenuItem(1L, R.drawable.ic_prepaid, AppConfig.mobileRechargeButton,"1"));
			}
			if (session.isPostpaidEnabled().equals("true")) {
				services.add(new MenuItem(2L, R.drawable.ic_postpaid, AppConfig.postpaidBillButton,"2"));
			}
			if (session.isDthEnabled().equals("true")) {
				services.add(new MenuItem(5L, R.drawable.ic_dishtv, AppConfig.dthRechargeButton,"5"));
			}
			if (session.isDthConnectionEnabled().equals("true")) {
				services.add(new MenuItem(8L, R.drawable.ic_dish_conn, AppConfig.newDthConnectionButton, "8"));
			}
			if (session.isElectricityEnabled().equals("true")) {
				services.add(new MenuItem(6L, R.drawable.ic_elect, AppConfig.electricityBillButton

				,"6"));
			}
			// The premium tile uses key "9", which the tap handler sends to the insurance
			// category.
			if (session.isPremiumEnabled().equals("true")) {
				services.add(new MenuItem(9L, R.drawable.ic_umbrella, AppConfig.premiumPaymentsButton,"9"));
			}
			if (session.isDataCardEnabled().equals("true")) {
				services.add(new MenuItem(4L, R.drawable.ic_datacard_icon, AppConfig.dataCardRechargeButton
				,"4"));
			}
			// Broadband, utilities and railway tiles are added without any flag check.
			services.add(new MenuItem(17L, R.drawable.ic_router, AppConfig.broadbandBillButton, "17"));
			if (session.isLandlineEnabled().equals("true")) {
				services.add(new MenuItem(3L, R.drawable.ic_telephone, AppConfig.landlineBillButton,"3"));
			}
			if (session.isGasEnabled().equals("true")) {
				services.add(new MenuItem(7L, R.drawable.ic_gas_icon, AppConfig.gasBillButton,"7"));
			}
			if (session.isWaterEnabled().equals("true")) {
				services.add(new MenuItem(10L, R.drawable.ic_water, AppConfig.waterBillButton, "10"));
			}
			services.add(new MenuItem(18L, R.drawable.ic_utilities, AppConfig.utilitiesPaymentsButton
			, "18"));
			if (session.isJioEnabled().equals("true")) {
				services.add(new MenuItem(13L, R.drawable.jio_logo, AppConfig.jioPhoneBookingButton,"13"));
			}
			if (session.isPanEnabled().equals("true")) {
				services.add(new MenuItem(11L, R.drawable.ic_pancard, AppConfig.panApplicationButton

						,"11"));
			}
			if (session.isMoneyEnabled().equals("true")) {
				// The money-transfer title comes from IPayUtils, not from AppConfig.
				services.add(new MenuItem(54L, R.drawable.ic_money_four, IPayUtils.Companion.getTitle(), "54"));
			}
			if (session.isBusEnabled().equals("true")) {
				services.add(new MenuItem(12L, R.drawable.ic_bus, AppConfig.busTicketButton,"12"));
			}
			services.add(new MenuItem(16L, R.drawable.ic_train, AppConfig.railwayTicketButton, "16"));
			// Transparent filler cells at the end of the grid
			services.add(new MenuItem(1001L, R.drawable.ic_transparent, "\n\n", "1001"));
			// Like the first filler, these have key "1001", which the tap handler ignores.
			services.add(new MenuItem(1001L, R.drawable.ic_transparent, "\n\n", "1001"));
			services.add(new MenuItem(1001L, R.drawable.ic_transparent, "\n\n", "1001"));
		} catch (Exception e){
			// On an exception the tiles added so far are still returned, so the grid may show a
			// shorter list.
			e.printStackTrace();
			AppLogger.getInstance().logTag(TAG);
			AppLogger.getInstance().logException(e);
		}
		return services;
	}

	/**
	 * Each enabled flag adds one category, with ids 27 to 41 in ascending order; the id is what
	 * showBbpsDialog uses to choose a destination. With every flag off, the list is empty.
	 */
	public List<MenuItem> getBbpsCategories() {
		List<MenuItem> categories = new ArrayList<>();
		try {
			if (session.isLoanEnabled().equals("true")) {
				categories.add(new MenuItem(27L, R.drawable.ic_loan, getResources().getString(R.string.loan_HOME), "27"));
			}
			if (session.isFastagEnabled().equals("true")) {
				categories.add(new MenuItem(28L, R.drawable.ic_fastags, getResources().getString(R.string.fastag_HOME), "28"));
			}
			if (session.isCableTvEnabled().equals("true")) {
				categories.add(new MenuItem(29L, R.drawable.ic_cabletv, getResources().getString(R.string.cabletv_HOME), "29"));
			}
			if (session.isClubsEnabled().equals("true")) {
				categories.add(new MenuItem(30L, R.drawable.ic_club, getResources().getString(R.string.clubsandassociations_HOME), "30"));
			}
			if (session.isCreditCardEnabled().equals("true")) {
				categories.add(new MenuItem(31L, R.drawable.ic_crdr, getResources().getString(R.string.creditcard_HOME), "31"));
			}
			if (session.isEducationEnabled().equals("true")) {
				categories.add(new MenuItem(32L, R.drawable.ic_edufees, getResources().getString(R.string.educationfees_HOME),"32"));
			}
			if (session.isHealthInsuranceEnabled().equals("true")) {
				categories.add(new MenuItem(33L, R.drawable.ic_healthinsurance, getResources().getString(R.string.healthinsurance_HOME), "33"));
			}
			if (session.isHospitalEnabled().equals("true")) {
				categories.add(new MenuItem(34L, R.drawable.ic_hospital, getResources().getString(R.string.hospital_HOME), "34"));
			}
			if (session.isHousingEnabled().equals("true")) {
				categories.add(new MenuItem(35L, R.drawable.ic_housing, getResources().getString(R.string.housingsociety_HOME), "35"));
			}
			if (session.isLifeInsuranceEnabled().equals("true")) {
				categories.add(new MenuItem(36L, R.drawable.ic_life_insu, getResources().getString(R.string.lifeinsurance_HOME), "36"));
			}
			if (session.isLpgGasEnabled().equals("true")) {
				categories.add(new MenuItem(37L, R.drawable.ic_gas_icon, getResources().getString(R.string.lpggas_HOME), "37"));
			}
			if (session.isMunicipalServicesEnabled().equals("true")) {
				categories.add(new MenuItem(38L, R.drawable.ic_municipalservices, getResources().getString(R.string.municipalservices_HOME), "38"));
			}
			if (session.isMunicipalTaxesEnabled().equals("true")) {
				categories.add(new MenuItem(39L, R.drawable.ic_municipaltaxes, getResources().getString(R.string.municipaltaxes_HOME), "39"));
			}
			if (session.isMutualFundEnabled().equals("true")) {
				categories.add(new MenuItem(40L, R.drawable.ic_mutualfund, getResources().getString(R.string.mutualfund_HOME), "40"));
			}
			if (session.isSubscriptionEnabled().equals("true")) {
				categories.add(new MenuItem(41L, R.drawable.ic_subfees, getResources().getString(R.string.subscriptionfees_HOME), "41"));
			}
		} catch (Exception e){e.printStackTrace();AppLogger.getInstance().logTag(TAG);AppLogger.getInstance().logException(e);}
		return categories;
	}

	/**
	 * This guard lets the dialog be hidden more than once, as onResult does on every result.
	 */
	public final void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void showProgress() {
		// The guard stops a second show call while a login is already waiting; submitRequest
		// relies on it when it sets the message and shows progress.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
