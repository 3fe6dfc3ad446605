/*
 * Shows a grid of menu tiles that depends on the user's role, and sends each tap to another
 * screen, to a logout, or, through the floating button, to a report screen. onCreate creates the
 * session and settings objects and makes sure the shared image loader is initialised. onCreateView
 * then inflates the layout, fills the marquee from the session, binds the views and calls
 * loadMenu. loadMenu asks buildMenuItems for the tile list, which it builds from the user type and
 * feature flags in the session; buildMenuItems also sets the panel title as a side effect. Because
 * buildMenuItems writes to panelText, the views must be bound before loadMenu runs, and
 * onCreateView keeps that order.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.rentevex.R;
import com.rentevex.activity.AccountFillsActivity;
import com.rentevex.activity.BankDetailsActivity;
import com.rentevex.activity.CommActivity;
import com.rentevex.activity.CreateUsersActivity;
import com.rentevex.activity.CreditAndDebitActivity;
import com.rentevex.activity.DMRAccountFillsActivity;
import com.rentevex.activity.DMRFundReceivedActivity;
import com.rentevex.activity.DMRFundTransferActivity;
import com.rentevex.activity.DMRHistoryActivity;
import com.rentevex.activity.DownActivity;
import com.rentevex.activity.FundReceivedActivity;
import com.rentevex.activity.FundTransferActivity;
import com.rentevex.activity.HistoryActivity;
import com.rentevex.activity.PaymentRequestActivity;
import com.rentevex.activity.QRechargeActivity;
import com.rentevex.activity.ReportActivity;
import com.rentevex.activity.TransactionActivity;
import com.rentevex.activity.UserListActivity;
import com.rentevex.activity.UserPaymentRequestActivity;

import app.config2.AppConfig;
import app.config2.AppSettings;
import app.ui.adapters.GridAdapter;
import logging.AppLogger;
import model.MenuItem;
import prefs.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the menu grid. Taps on grid tiles are handled by the anonymous listener that loadMenu
 * creates, while the fragment itself listens only for the floating button through onClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the label logged just before each caught exception is recorded.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Replaced with a new adapter on every loadMenu call that finds at least one tile.
     */
    public GridAdapter menuAdapter;
    /**
     * panelText is written by buildMenuItems in each role branch except API Member, so it must be
     * bound before that method is called.
     */
    public TextView marqueeText,panelText;
    /**
     * Created in onCreate. Every menu decision reads the user type and feature flags from it.
     */
    public UserSession session;
    /**
     * Passed to the adapter as it stands. Nothing in this class assigns it after initialisation,
     * so the adapter receives the empty string.
     */
    public String query = "";
    public AppSettings prefs;
    public GridView gridView;
    /**
     * Kept after inflation so loadMenu can hide the panel container when no tiles are built.
     */
    public View rootView;

    /**
     * The fragment framework needs a public no-argument constructor so it can recreate the
     * fragment after a configuration change.
     */
    public HomeFragment() {
    }

    static {
        // Allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns a fragment with no arguments bundle. All of its state comes from the session that
     * onCreate reads.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds the tile list to the grid and installs the tap router. Each tile carries a code
     * string, and the router matches that code against fixed values to choose which screen to
     * start. Any exception thrown while building the list is caught and logged by the outer
     * handler, so a failure leaves the grid without an adapter instead of crashing.
     */
    public final void loadMenu() {

        try {
            // The list is built once for this size check and again for the adapter, so the panel
            // title is set twice. An unknown user type yields zero tiles and takes the else
            // branch.
            if (buildMenuItems().size()> 0) {
                menuAdapter = new GridAdapter(getActivity(), buildMenuItems(), query);
                gridView.setAdapter(menuAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The list is rebuilt on every tap and indexed by the tapped position i.
                        // The position therefore matches the tile on screen only while the user
                        // type and flags in the session are the same as when the adapter was made.
                        // Example: for an API Member with DMR on, position 0 gives "11" and
                        // position 1 gives "12"; with DMR off, position 1 gives "9".
                        String apiCode = buildMenuItems().get(i).getCode();

                        if (apiCode.equals("1")) {
                            startActivity(new Intent(getActivity(), CreateUsersActivity.class));
                        } else if (apiCode.equals("2")) {
                            startActivity(new Intent(getActivity(), CreditAndDebitActivity.class));
                        } else if (apiCode.equals("3")) {
                            // Codes 3, 4 and 5 open the same list screen and differ only in the
                            // role string sent under AppConfig.roleKey.
                            Intent intent = new Intent(getActivity(), UserListActivity.class);
                            intent.putExtra(AppConfig.roleKey, "MDealer");
                            startActivity(intent);
                        } else if (apiCode.equals("4")) {
                            Intent intent = new Intent(getActivity(), UserListActivity.class);
                            intent.putExtra(AppConfig.roleKey, "Dealer");
                            startActivity(intent);
                        } else if (apiCode.equals("5")) {
                            Intent intent = new Intent(getActivity(), UserListActivity.class);
                            intent.putExtra(AppConfig.roleKey, "Vendor");
                            startActivity(intent);
                        } else if (apiCode.equals("9")) {

                            // Codes 9, 10, 111 and 121 start their screen through the activity and
                            // apply a slide transition of their own. They then return, so the
                            // shared transition at the end of the handler is not applied a second
                            // time.
                            Intent transfer = new Intent(getActivity(), FundTransferActivity.class);
                            getActivity().startActivity(transfer);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;

                        } else if (apiCode.equals("10")) {

                            Intent transfer = new Intent(getActivity(), DMRFundTransferActivity.class);
                            getActivity().startActivity(transfer);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;

                        } else if (apiCode.equals("111")) {

                            Intent recv = new Intent(getActivity(), FundReceivedActivity.class);
                            getActivity().startActivity(recv);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;

                        } else if (apiCode.equals("121")) {

                            Intent recv = new Intent(getActivity(), DMRFundReceivedActivity.class);
                            getActivity().startActivity(recv);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            return;

                        } else if (apiCode.equals("11")) {
                            startActivity(new Intent(getActivity(), HistoryActivity.class));

                        } else if (apiCode.equals("12")) {
                            startActivity(new Intent(getActivity(), DMRHistoryActivity.class));

                        } else if (apiCode.equals("13")) {
                            startActivity(new Intent(getActivity(), DownActivity.class));

                        } else if (apiCode.equals("14")) {
                            startActivity(new Intent(getActivity(), CommActivity.class));

                        } else if (apiCode.equals("15")) {
                           startActivity(new Intent(getActivity(), BankDetailsActivity.class));

                        } else if (apiCode.equals("16")) {
                           startActivity(new Intent(getActivity(), AccountFillsActivity.class));

                        } else if (apiCode.equals("17")) {
                            startActivity(new Intent(getActivity(), DMRAccountFillsActivity.class));

                        } else if (apiCode.equals("18")) {

                            startActivity(new Intent(getActivity(), PaymentRequestActivity.class));

                        } else if (apiCode.equals("19")) {

                            startActivity(new Intent(getActivity(), UserPaymentRequestActivity.class));
                        } else if (apiCode.equals("20")) {

                            //Logout
                           session.logout(AppConfig.logoutAction, AppConfig.zeroCode, AppConfig.zeroCode);
                           // After the session logout, finishing the host activity closes this
                           // screen. The return skips the shared transition because no new
                           // activity was started.
                           getActivity().finish();
                           return;
                        } else if (apiCode.equals("21")) {
                            startActivity(new Intent(getActivity(), QRechargeActivity.class));
                        } else if (apiCode.equals("22")) {
                            startActivity(new Intent(getActivity(), TransactionActivity.class));
                        }

                        else {

                            // A code that none of the branches above recognises starts nothing, so
                            // the handler returns before applying a transition.
                            return;

                        }
                        // Reached only by codes that started an activity through the fragment. The
                        // transition is set right after startActivity so that it applies to that
                        // launch.
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    }
                });
            } else {
                // No tiles means the user type matched none of the known roles. The whole panel
                // container is hidden instead of showing an empty grid.
                rootView.findViewById(R.id.panelliner).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception raised while building or binding the menu lands here and is logged,
            // and the grid stays without an adapter.
            e.printStackTrace();
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().logException(e);
        }

    }

    /**
     * Builds the ordered tile list for the session's user type, and its order is the grid order.
     * Each tile's code string must have a matching branch in loadMenu's listener to do anything
     * when tapped. Flags are compared with the exact string "true", so any other value, such as
     * "false" or "TRUE", leaves the tile out. Each role branch except API Member also updates
     * panelText, so this method needs onCreateView to have bound that view first.
     */
    public List<MenuItem> buildMenuItems() {
        List<MenuItem> menuList = new ArrayList<MenuItem>();

        // API Member gets no panel title update. With DMR and payment requests both off it gets 8
        // tiles (11, 9, 111, 15, 16, 22, 21, 20). With both on it gets 13, adding 12, 10, 121, 17
        // and 18 in their places.
        if (session.getUserType().equals("API Member")) {
            menuList.add(new MenuItem(0, R.drawable.ic_hours, AppConfig.rechargeTxnsButton, "11"));
            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_money, AppConfig.dmrTxnsButton, "12"));
            }
            menuList.add(new MenuItem(9, R.drawable.ic_phone_menu, getResources()
                    .getString(R.string.title_nav_fund_transfer), "9"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(10, R.drawable.ic_phone_menu, getResources()
                        .getString(R.string.title_nav_dmr_fund_transfer), "10"));
            }
            menuList.add(new MenuItem(111, R.drawable.ic_credit_debit_new, getResources()
                    .getString(R.string.title_nav_fund_recv), "111"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(121, R.drawable.ic_credit_debit_new, getResources()
                        .getString(R.string.title_nav_dmr_fund_recv), "121"));
            }
            menuList.add(new MenuItem(0, R.drawable.ic_menu_bank, AppConfig.bankDetailsButton, "15"));

            menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.accountFillsButton, "16"));
            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.dmrAccountFillsButton, "17"));
            }
            if (session.isPaymentRequestEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_payment_req, AppConfig.paymentRequestButton, "18"));
            }
            menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.searchTransactionTitle,"22"));
            menuList.add(new MenuItem(0, R.drawable.que_report, AppConfig.queRechargeTitle,"21"));

            menuList.add(new MenuItem(0, R.drawable.ic_logout, AppConfig.logoutTitle, "20"));

        } else if (session.getUserType().equals("SDealer")) {

            // SDealer gets the widest set: every dealer tile, including all three user lists 3, 4
            // and 5. With every flag on it has 18 tiles, ending with search, queue recharge and
            // logout.
            panelText.setText(AppConfig.superDistributorPanelTitle);
            menuList.add(new MenuItem(0, R.drawable.ic_adduser, AppConfig.addUsersTitle, "1"));

            // Tile "2" appears only when credit is enabled, and the credit-debit flag only picks
            // its title. Example: credit "true" with credit-debit "false" adds the tile titled
            // creditTitle.
            if (session.isCreditEnabled().equals("true")) {
                if (session.isCreditDebitEnabled().equals("true")) {
                    menuList.add(new MenuItem(1, R.drawable.ic_credit_debit, AppConfig.creditDebitTitle, "2"));
                } else {
                    menuList.add(new MenuItem(1, R.drawable.ic_credit_debit, AppConfig.creditTitle, "2"));
                }
            }

            menuList.add(new MenuItem(0, R.drawable.ic_commission, AppConfig.commissionButton, "14"));

            menuList.add(new MenuItem(2, R.drawable.ic_userlist, AppConfig.masterDistributorListButton, "3"));
            menuList.add(new MenuItem(3, R.drawable.ic_userlist, AppConfig.distributorListButton, "4"));
            menuList.add(new MenuItem(4, R.drawable.ic_userlist, AppConfig.retailerListButton, "5"));

            menuList.add(new MenuItem(0, R.drawable.ic_hours, AppConfig.rechargeTxnsButton, "11"));
            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_money, AppConfig.dmrTxnsButton, "12"));
            }
            // The downline tile "13" is added when the user type is one of these three dealer
            // types.
            if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                menuList.add(new MenuItem(0, R.drawable.ic_downline, AppConfig.downlineTxnsButton, "13"));
            }

            menuList.add(new MenuItem(9, R.drawable.ic_phone_menu, getResources()
                    .getString(R.string.title_nav_fund_transfer), "9"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(10, R.drawable.ic_phone_menu, getResources()
                        .getString(R.string.title_nav_dmr_fund_transfer), "10"));
            }
            menuList.add(new MenuItem(111, R.drawable.ic_credit_debit_new, getResources()
                    .getString(R.string.title_nav_fund_recv), "111"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(121, R.drawable.ic_credit_debit_new, getResources()
                        .getString(R.string.title_nav_dmr_fund_recv), "121"));
            }
            menuList.add(new MenuItem(0, R.drawable.ic_menu_bank, AppConfig.bankDetailsButton, "15"));

            if (session.isPaymentRequestEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_payment_req, AppConfig.paymentRequestButton, "18"));
            }

            // The user request tile "19" needs the flag and also one of the three dealer types.
            if (session.isUserRequestEnabled().equals("true")) {
                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                    menuList.add(new MenuItem(0, R.drawable.ic_user_request, AppConfig.userPaymentRequestButton, "19"));
                }
            }

            menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.searchTransactionTitle,"22"));
            menuList.add(new MenuItem(0, R.drawable.que_report, AppConfig.queRechargeTitle,"21"));

            //Logout
            menuList.add(new MenuItem(0, R.drawable.ic_logout, AppConfig.logoutTitle, "20"));

        } else if (session.getUserType().equals("MDealer")) {
            // MDealer has the same tiles as SDealer except the "3" list, in a different order:
            // user lists, commission and bank come before the fund tiles, and the transaction
            // tiles follow them.
            panelText.setText(AppConfig.masterDistributorPanelTitle);
            menuList.add(new MenuItem(0, R.drawable.ic_adduser, AppConfig.addUsersTitle, "1"));

            if (session.isCreditEnabled().equals("true")) {
                if (session.isCreditDebitEnabled().equals("true")) {
                    menuList.add(new MenuItem(1, R.drawable.ic_credit_debit, AppConfig.creditDebitTitle, "2"));
                } else {
                    menuList.add(new MenuItem(1, R.drawable.ic_credit_debit, AppConfig.creditTitle, "2"));
                }
            }

            menuList.add(new MenuItem(3, R.drawable.ic_userlist, AppConfig.distributorListButton, "4"));
            menuList.add(new MenuItem(4, R.drawable.ic_userlist, AppConfig.retailerListButton, "5"));

            menuList.add(new MenuItem(0, R.drawable.ic_commission, AppConfig.commissionButton, "14"));

            menuList.add(new MenuItem(0, R.drawable.ic_menu_bank, AppConfig.bankDetailsButton, "15"));


            menuList.add(new MenuItem(9, R.drawable.ic_phone_menu, getResources()
                    .getString(R.string.title_nav_fund_transfer), "9"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(10, R.drawable.ic_phone_menu, getResources()
                        .getString(R.string.title_nav_dmr_fund_transfer), "10"));
            }
            menuList.add(new MenuItem(111, R.drawable.ic_credit_debit_new, getResources()
                    .getString(R.string.title_nav_fund_recv), "111"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(121, R.drawable.ic_credit_debit_new, getResources()
                        .getString(R.string.title_nav_dmr_fund_recv), "121"));
            }

            menuList.add(new MenuItem(0, R.drawable.ic_hours, AppConfig.rechargeTxnsButton, "11"));
            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_money, AppConfig.dmrTxnsButton, "12"));
            }
            if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                menuList.add(new MenuItem(0, R.drawable.ic_downline, AppConfig.downlineTxnsButton, "13"));
            }

            if (session.isPaymentRequestEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_payment_req, AppConfig.paymentRequestButton, "18"));
            }

            if (session.isUserRequestEnabled().equals("true")) {
                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                    menuList.add(new MenuItem(0, R.drawable.ic_user_request, AppConfig.userPaymentRequestButton, "19"));
                }
            }

            menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.searchTransactionTitle,"22"));
            menuList.add(new MenuItem(0, R.drawable.que_report, AppConfig.queRechargeTitle,"21"));

            menuList.add(new MenuItem(0, R.drawable.ic_logout, AppConfig.logoutTitle, "20"));

        } else if (session.getUserType().equals("Dealer")) {
            // Dealer drops both the "3" and "4" lists. Without optional flags it has 11 tiles;
            // with credit, DMR, payment request and user request all on it has 17.
            panelText.setText(AppConfig.distributorPanelTitle);
            menuList.add(new MenuItem(0, R.drawable.ic_adduser, AppConfig.addUsersTitle, "1"));

            if (session.isCreditEnabled().equals("true")) {
                if (session.isCreditDebitEnabled().equals("true")) {
                    menuList.add(new MenuItem(1, R.drawable.ic_credit_debit, AppConfig.creditDebitTitle, "2"));
                } else {
                    menuList.add(new MenuItem(1, R.drawable.ic_credit_debit, AppConfig.creditTitle, "2"));
                }
            }
            menuList.add(new MenuItem(4, R.drawable.ic_userlist, AppConfig.retailerListButton, "5"));

            menuList.add(new MenuItem(0, R.drawable.ic_hours, AppConfig.rechargeTxnsButton, "11"));
            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_money, AppConfig.dmrTxnsButton, "12"));
            }
            if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                menuList.add(new MenuItem(0, R.drawable.ic_downline, AppConfig.downlineTxnsButton, "13"));
            }

            menuList.add(new MenuItem(9, R.drawable.ic_phone_menu, getResources()
                    .getString(R.string.title_nav_fund_transfer), "9"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(10, R.drawable.ic_phone_menu, getResources()
                        .getString(R.string.title_nav_dmr_fund_transfer), "10"));
            }
            menuList.add(new MenuItem(111, R.drawable.ic_credit_debit_new, getResources()
                    .getString(R.string.title_nav_fund_recv), "111"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(121, R.drawable.ic_credit_debit_new, getResources()
                        .getString(R.string.title_nav_dmr_fund_recv), "121"));
            }
            menuList.add(new MenuItem(0, R.drawable.ic_commission, AppConfig.commissionButton, "14"));

            menuList.add(new MenuItem(0, R.drawable.ic_menu_bank, AppConfig.bankDetailsButton, "15"));

            if (session.isPaymentRequestEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_payment_req, AppConfig.paymentRequestButton, "18"));
            }

            if (session.isUserRequestEnabled().equals("true")) {
                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                    menuList.add(new MenuItem(0, R.drawable.ic_user_request, AppConfig.userPaymentRequestButton, "19"));
                }
            }

            menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.searchTransactionTitle,"22"));
            menuList.add(new MenuItem(0, R.drawable.que_report, AppConfig.queRechargeTitle,"21"));

            menuList.add(new MenuItem(0, R.drawable.ic_logout, AppConfig.logoutTitle, "20"));

        } else if (session.getUserType().equals("Vendor")) {
            // Vendor hides the panel label and gets no add-user, credit, user-list, fund-transfer,
            // downline or user-request tiles. It has 7 tiles at least and 10 with DMR and payment
            // requests on.
            panelText.setText("");
            panelText.setVisibility(View.GONE);
            menuList.add(new MenuItem(0, R.drawable.ic_hours, AppConfig.rechargeTxnsButton, "11"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_money, AppConfig.dmrTxnsButton, "12"));
            }
            menuList.add(new MenuItem(111, R.drawable.ic_credit_debit_new, getResources()
                    .getString(R.string.title_nav_fund_recv), "111"));

            if (session.isDmrEnabled().equals("true")) {
                menuList.add(new MenuItem(121, R.drawable.ic_credit_debit_new, getResources()
                        .getString(R.string.title_nav_dmr_fund_recv), "121"));
            }

            menuList.add(new MenuItem(0, R.drawable.ic_commission, AppConfig.commissionButton, "14"));
            menuList.add(new MenuItem(0, R.drawable.ic_menu_bank, AppConfig.bankDetailsButton, "15"));

            if (session.isPaymentRequestEnabled().equals("true")) {
                menuList.add(new MenuItem(0, R.drawable.ic_payment_req, AppConfig.paymentRequestButton, "18"));
            }

            menuList.add(new MenuItem(0, R.drawable.ic_account_fill, AppConfig.searchTransactionTitle,"22"));
            menuList.add(new MenuItem(0, R.drawable.que_report, AppConfig.queRechargeTitle,"21"));

            menuList.add(new MenuItem(0, R.drawable.ic_logout, AppConfig.logoutTitle, "20"));
        } else {
            // Any other user type returns the empty list, which loadMenu treats as a signal to
            // hide the panel.
            return menuList;
        }
        return menuList;
    }

    @Override
    public void onClick(View view) {

        try {
            // Only the floating button is handled here. Any other view that registers this
            // listener gets no action.
            if (view.getId() == R.id.fab) {
                try {
                    // The inner handler logs failures while launching the report screen. The outer
                    // one catches failures before that point, such as reading the view id.
                    Intent rep = new Intent(getActivity(), ReportActivity.class);
                    startActivity(rep);
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.getInstance().log(TAG);
                    AppLogger.getInstance().logException(e);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before the superclass call here and again in onCreateView, so the
        // keyboard stays hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // Session and settings must exist before onCreateView runs, since the view setup reads the marquee
        // text from the session and builds the menu from it.
        session = new UserSession(getActivity());
        prefs = new AppSettings(getActivity());
        
        // Initialize the Configuration System 
        ImageLoader configLoader = ImageLoader.getInstance();
        // The image loader is a process-wide singleton, so this check means only the first
        // fragment to get here initialises it, using the default configuration.
        if (!configLoader.isInited()) {
            configLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
         rootView = inflater.inflate(R.layout.fragment_mores,
                container, false);
        marqueeText = rootView.findViewById(R.id.marqueetext);
        // The session's marquee string is parsed as HTML, so any markup in it shows as formatting
        // rather than as literal tags.
        marqueeText.setText(Html.fromHtml(session.getMarqueeText()));
        marqueeText.setSingleLine(true);
        // A TextView marquee scrolls only when the view is single-line and selected, so both calls
        // are needed for the text to move.
        marqueeText.setSelected(true);
        panelText = rootView.findViewById(R.id.panel);
        gridView = rootView.findViewById(R.id.gridview);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Must run after panelText and gridView are bound, because the adapter is set on gridView
        // and buildMenuItems writes to panelText.
        loadMenu();
        View fab = rootView.findViewById(R.id.fab);
        // Sends taps on the floating button to this fragment's onClick, which opens the report
        // screen.
        fab.setOnClickListener(this);

        // The layout was inflated with attachToRoot false; the fragment framework attaches the
        // returned view to the container itself.
        return rootView;

    }

}
