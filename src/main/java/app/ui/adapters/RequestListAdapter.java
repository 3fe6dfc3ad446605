/*
 * Lists payment requests with text search and lets the user accept or reject each one after a
 * confirmation dialog. A tap on a row's button reads the row position from the button's tag. The
 * confirmed choice goes to acceptRequest or rejectRequest, which post parameter maps carrying the
 * session's API token and show a progress dialog. onResult closes that dialog and branches on the
 * reply's status string; a "CRDR" reply triggers a second post through postRechargeRequest using
 * the id saved in pendingId. filter rebuilds the shared items list from the snapshot taken in the
 * constructor.
 */
package app.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.AddBalanceNetwork;
import account.RechargeNetwork;
import account.StatusNetwork;
import base.BaseListAdapter;
import callback.NetworkHelper;
import callback.ResultListener;
import app.config2.AppConfig;
import app.config2.NetworkUtils;
import filter.Filterable;
import logging.AppLogger;
import model.FilterRule;
import prefs.UserSession;
import ui.AlertDialogBuilder;

import com.rentevex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists payment requests (FilterRule rows), each with accept and reject buttons. The adapter is
 * its own ResultListener, so every network reply it starts comes back to onResult here.
 * After an accept or a reject it asks the NetworkHelper to refresh.
 */
public class RequestListAdapter extends BaseListAdapter<String> implements ResultListener, Filterable, View.OnClickListener{


    public final static String TAG = RequestListAdapter.class.getSimpleName();

    /**
     * May be null; onResult checks it before each refresh.
     */
    public NetworkHelper callback;
    public int pageIndex =0;
    /**
     * Id of the row most recently confirmed for accept, set just before acceptRequest; onResult
     * reads it on a "CRDR" reply. It is never cleared here, so it keeps the last accepted id until
     * another accept replaces it.
     */
    public String pendingId =null;




    public final Context context;
    public ResultListener listener;
    /**
     * Rows shown by getView and counted by getCount; the same list object the caller passed in,
     * which filter clears and refills.
     */
    public List<FilterRule> items;
    public ProgressDialog progressDialog;
    public UserSession session;
    public LayoutInflater inflater;


    /**
     * Full copy taken at construction; filter draws only from it, so only entries present at
     * construction can appear after filtering.
     */
    public List<FilterRule> originalItems;
    public List<FilterRule> copiedItems;



    public RequestListAdapter(final Context context,
                              final List<FilterRule> items,
                              final NetworkHelper callback) {

        this.context= context;
        this.items = items;
        // All three network calls pass this listener, so their replies land in onResult.
        this.listener =this;
        this.callback =callback;


        this.session = new UserSession(context);

        this.progressDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled by the user while a request is in flight. Only
        // dismissProgress closes it, which onResult calls first.
        this.progressDialog.setCancelable(false);

        inflater= (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // for filter
        originalItems = new ArrayList<>();
        originalItems.addAll(items);
        copiedItems = new ArrayList<>();
        copiedItems.addAll(items);
    }





    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderHolder();

            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }



        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Groups rows into headers of one hundred positions: 0 to 99 share id 0, and position 230
        // gets id 2.
        return position / 100;
    }


    public static class HeaderHolder {

    }

    public void filter(String query) {
        try {
            // Query and fields are lowercased with the default locale so matching ignores case.
            query = query.toLowerCase(Locale.getDefault());
            items.clear();
            if (query.length() == 0) {
                // An empty query puts back every entry of the snapshot.
                items.addAll(originalItems);
            } else {
                // Fields are tried in the order amount, account number, type, bank name, username,
                // name. The first match adds the entry and skips the rest, so no entry is added
                // twice; for example the query "45" keeps a row whose account number ends in
                // "0045" even if no other field matches.
                for (FilterRule s: originalItems) {
                    if (s.getAmount().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);

                    } else if (s.getAccountNumber().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);
                    }else if (s.getType().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);
                    }else if (s.getBankName().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);
                    }else if (s.getUsername().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);
                    }else if (s.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);
                    }
                }
            }

            // Tells the list to redraw from the refilled items.
            notifyDataSetChanged();

        }  catch (Exception e) {
        AppLogger.getInstance().setTag(TAG);
        AppLogger.getInstance().logException(e);
        e.printStackTrace();
    }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final RequestHolder holder;

        if (convertView == null) {
            // Inflated without attaching; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.list_request, parent, false);

            holder = new RequestHolder();

            holder.usernameView = convertView.findViewById(R.id.username);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.amountView = convertView.findViewById(R.id.amt);
            holder.modeView = convertView.findViewById(R.id.mode);
            holder.typeView = convertView.findViewById(R.id.type);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.bankView = convertView.findViewById(R.id.bank);
            holder.accountNumberView = convertView.findViewById(R.id.accountnumber);

            holder.acceptButton = convertView.findViewById(R.id.accept);
            holder.rejectButton = convertView.findViewById(R.id.reject);

            // Listeners are attached only when a row is inflated, and recycled rows keep them; the
            // adapter's onClick tells the two buttons apart by view id.
            holder.acceptButton.setOnClickListener(this);
            holder.rejectButton.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (RequestHolder) convertView.getTag();
        }

        try {
            if(items.size()>0){
                if (items != null) {
                    holder.usernameView.setText(items.get(position).getUsername());
                    holder.nameView.setText(items.get(position).getName());

                    holder.modeView.setText(items.get(position).getMode());
                    // Amount is shown after AppConfig.rupeeSymbol, with no formatting of the
                    // number.
                    holder.amountView.setText(AppConfig.rupeeSymbol+items.get(position).getAmount());


                    holder.typeView.setText(items.get(position).getType());

                    holder.bankView.setText(items.get(position).getBankName());
                    holder.accountNumberView.setText(items.get(position).getAccountNumber());
                    try{
                        // A time stored as the text "null" is displayed as that text instead of
                        // being parsed.
                        if(!items.get(position).getTime().equals("null")){
                            // Parses a timestamp with a literal T between date and time and
                            // re-formats it day first with a 12-hour clock and an AM/PM marker;
                            // for example hour 14 is shown as 02 with the locale's PM marker.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date d = formatter.parse(items.get(position).getTime());
                            SimpleDateFormat sdfmt2 = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                            holder.timeView.setText(sdfmt2.format(d));
                        } else{
                            holder.timeView.setText(items.get(position).getTime());
                        }

                    }
                    catch (Exception e){
                        // If parsing fails, the raw time text is shown and the error logged; the
                        // fields set above stay as bound.
                        holder.timeView.setText(items.get(position).getTime());
                        AppLogger.getInstance().setTag(TAG);
                        AppLogger.getInstance().logException(e);
                        e.printStackTrace();
                    }


                    // Rewritten on every bind because a recycled row's buttons would otherwise
                    // still carry the position of the row they showed before; onClick casts this
                    // tag back to int.
                    holder.acceptButton.setTag(position);
                    holder.rejectButton.setTag(position);


                }
            }
        }catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }



        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    public static class RequestHolder {


        public TextView usernameView;
        public TextView nameView;
        public TextView amountView;
        public TextView modeView;
        public TextView typeView;
        public TextView timeView;
        public TextView bankView;
        public TextView accountNumberView;



        public TextView rejectButton;
        public TextView acceptButton;

    }

    @Override
    public void onClick(View v) {

        try{


            // The position is final so the dialog listeners below can use it after this method
            // returns.
            final int position= (int) v.getTag();
            AlertDialogBuilder dialog = null;
            // Only the accept and reject ids build a dialog; any other view returns before
            // dialog.show is reached.
            switch (v.getId()){

                case R.id.accept:
                    dialog = new AlertDialogBuilder(context, 3)
                            .setTitle(context.getResources().getString(R.string.are))
                            .setMessage(context.getResources().getString(R.string.accept_my))
                            .setNegativeText(context.getResources().getString(R.string.no))
                            .setPositiveText(context.getResources().getString(R.string.yes))
                            .setCancelable(true)
                            .setNegativeListener(new AlertDialogBuilder.ButtonListener() {
                                @Override
                                public void onClick(AlertDialogBuilder dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveListener(new AlertDialogBuilder.ButtonListener() {
                                @Override
                                public void onClick(AlertDialogBuilder dialog) {
                                    dialog.dismiss();
                                    // Saved before posting so that a later "CRDR" reply in
                                    // onResult can send this request's id in the follow-up post.
                                    pendingId = items.get(position).getId();

                                    // The literal "Accept" travels as the payment info value, next
                                    // to the row's username, amount and payment mode id.
                                    acceptRequest(items.get(position).getUsername(), items.get(position).getAmount(), "Accept", items.get(position).getPaymentModeId());




                                }
                            });
                    break;
                case R.id.reject:
                    dialog = new AlertDialogBuilder(context, 3)
                            .setTitle(context.getResources().getString(R.string.are))
                            .setMessage(context.getResources().getString(R.string.reject_my))
                            .setNegativeText(context.getResources().getString(R.string.no))
                            .setPositiveText(context.getResources().getString(R.string.yes))
                            .setCancelable(true)
                            .setNegativeListener(new AlertDialogBuilder.ButtonListener() {
                                @Override
                                public void onClick(AlertDialogBuilder dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveListener(new AlertDialogBuilder.ButtonListener() {
                                @Override
                                public void onClick(AlertDialogBuilder dialog) {
                                    dialog.dismiss();
                                    // Status "2" is sent together with the request id. The outcome
                                    // arrives as a status string in onResult.
                                    rejectRequest(items.get(position).getId(),"2");

                                }
                            });
                    break;
                default:
                    return;

            }


            // The dialog is only shown here; the network call happens later, when the user
            // confirms.
            dialog.show();


        }catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }




    }

    /**
     * Posts a balance addition for the given user through AddBalanceNetwork to addBalanceUrl, with
     * the reply delivered to onResult. When there is no connection, an alert is shown instead and
     * nothing is posted.
     */
    public final void acceptRequest(final String username, String amount,final String info,String modeId){

        try {
            // Connectivity is checked before showProgress, so an offline tap never leaves the
            // non-cancellable dialog open with no reply coming to close it.
            if (NetworkUtils.isConnected(context)) {

                progressDialog.setMessage(AppConfig.waitMessage);
                // Shown before posting and dismissed when onResult runs.
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Every post carries the session's API token; the other keys come from AppConfig
                // constants.
                params.put(AppConfig.keyApiToken, session.getApiToken());
                params.put(AppConfig.keyUid,username);
                params.put(AppConfig.amountKeyAlt,amount);

                params.put(AppConfig.paymentModeIdKey,modeId);
                params.put(AppConfig.paymentInfoKey,info);

                params.put(AppConfig.formatKey, AppConfig.keyJson);
                AddBalanceNetwork.getInstance(context).postRequest(listener, AppConfig.addBalanceUrl, params);

            } else {
                new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(context.getString(R.string.network_conn))
                        .show();
            }
        }catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }




    }

    /**
     * Posts a status change for one request id through StatusNetwork to
     * updatePaymentRequestStatusUrl. The reply comes back to onResult, and offline taps get the
     * same alert as acceptRequest.
     */
    public final void rejectRequest(String requestId, String status){

        try {
            if (NetworkUtils.isConnected(context)) {

                progressDialog.setMessage(AppConfig.waitMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.keyApiToken, session.getApiToken());
                params.put(AppConfig.prIdKey,requestId);
                params.put(AppConfig.statusKey,status);
                params.put(AppConfig.formatKey, AppConfig.keyJson);
                StatusNetwork.getInstance(context).postRequest(listener, AppConfig.updatePaymentRequestStatusUrl, params);

            } else {
                new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(context.getString(R.string.network_conn))
                        .show();
            }
        }catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }



    }

    /**
     * Sends the same parameters to the same URL as rejectRequest, but through RechargeNetwork.
     * onResult calls it with status "1" after a "CRDR" reply, and its own reply returns to
     * onResult as well.
     */
    public final void postRechargeRequest(String prId, String status){

        try {
            // Same connectivity guard as the other two posts, so progress is shown only when a
            // request is actually sent.
            if (NetworkUtils.isConnected(context)) {

                progressDialog.setMessage(AppConfig.waitMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.keyApiToken, session.getApiToken());
                params.put(AppConfig.prIdKey,prId);
                params.put(AppConfig.statusKey,status);
                params.put(AppConfig.formatKey, AppConfig.keyJson);
                RechargeNetwork.getInstance(context).postRequest(listener, AppConfig.updatePaymentRequestStatusUrl, params);

            } else {
                new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(context.getString(R.string.network_conn))
                        .show();
            }
        }catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Receives replies to all three posts and decides what follows from the status string alone;
     * message is only displayed.
     */
    @Override
    public void onResult(String status, String message) {


        try{
            AlertDialogBuilder dialog = null;
            // Closed first so no branch leaves it open; on "CRDR" the follow-up post shows it
            // again right away.
            dismissProgress();
            if(status.equals("CRDR")) {

                // When no accept has set pendingId, "0" is sent as the id.
                String prId = (pendingId==null)?"0":pendingId;
                // The follow-up goes out before the dialog for this reply is built, so the message
                // appears over a running progress dialog.
                postRechargeRequest(prId, "1");
                dialog = new AlertDialogBuilder(context, 2)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(message);


            }else if (status.equals("ACCEPT")) {

                if (callback != null) {
                    // All three arguments are null; what refresh does with them is up to the
                    // NetworkHelper.
                    callback.refresh(null, null, null);
                }
                // An accepted request gets no dialog; returning here also skips dialog.show below.
                return;

            } else if (status.equals("REJECT")) {

                if (callback != null) {
                    callback.refresh(null, null, null);
                }
                // Refresh is requested before the success dialog is built and shown.
                dialog = new AlertDialogBuilder(context, 2)
                        .setTitle(context.getString(R.string.success))
                        .setMessage(message);

            }
            else if (status.equals("FAILED")) {
                // FAILED, ERROR and any unrecognised status all produce the same titled dialog
                // with the reply's message.
                dialog = new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(message);
            }
            else if (status.equals("ERROR")) {
                dialog = new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(message);
            }
            else{
                dialog = new AlertDialogBuilder(context, 3)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(message);
            }

            // Reached by every branch except ACCEPT, each of which sets dialog.
            dialog.show();
        }
        catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
            e.printStackTrace();
        }


    }

    public final void showProgress() {
        // The isShowing check makes repeated calls harmless, as when onResult triggers a second
        // post.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void dismissProgress() {
        // Guarded the same way, so a reply that arrives with no dialog open does nothing here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
