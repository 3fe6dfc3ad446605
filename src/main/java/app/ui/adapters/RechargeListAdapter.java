/*
 * Shows level settings as a searchable list, each row giving a balance prefixed with the currency
 * symbol, an info text and a formatted time. The constructor copies the incoming entries into
 * originalItems. On every query, filter rebuilds the shared items list from that copy and then
 * notifies the list, so getCount and getView reflect the last filter. Rows fall into header groups
 * of one hundred positions each, and each header uses the same empty list_header layout.
 */
package app.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseListAdapter;
import app.config2.AppConfig;
import filter.Filterable;
import logging.AppLogger;
import model.LevelSetting;
import prefs.UserSession;
import util.DateUtils;

import com.rentevex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RechargeListAdapter extends BaseListAdapter<String> implements Filterable, View.OnClickListener{


    public final static String TAG = RechargeListAdapter.class.getSimpleName();




    public final Context context;

    public List<LevelSetting> items;
    public ProgressDialog progressDialog;
    public UserSession session;
    public LayoutInflater inflater;



    public List<LevelSetting> originalItems;
    public List<LevelSetting> copiedItems;



    public RechargeListAdapter(final Context context, final List<LevelSetting> items) {

        this.context= context;
        // Held by reference: filter clears and refills this same list, so the caller's list
        // changes with each query.
        this.items = items;


        this.session = new UserSession(context);

        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);

        inflater= (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // for filter
        originalItems = new ArrayList<>();
        // Snapshot taken before any filtering; it is the only source filter draws from, so it must
        // hold the full data set.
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
        // Integer division groups rows by hundreds: positions 0 to 99 give id 0, 150 gives 1, 250
        // gives 2.
        return position / 100;
    }


    public static class HeaderHolder {

    }

    public void filter(String query) {
        try {
            // Both the query and each field are lowercased with the default locale, making the
            // match case-insensitive.
            query = query.toLowerCase(Locale.getDefault());
            items.clear();
            // An empty query restores every entry from the snapshot in its original order.
            if (query.length() == 0) {
                items.addAll(originalItems);
            } else {
                // The else-if chain adds an entry once even when several fields match; for example
                // the query "50" keeps an entry whose balance is "1500" without checking its info
                // or time.
                for (LevelSetting s: originalItems) {
                    if (s.getBalance().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);

                    } else if (s.getInfo().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);

                    } else if (s.getTime().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(s);
                    }
                }
            }

            // Without this call the list would keep drawing rows from the old contents.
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
        final ItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_qrecharge, parent, false);

            holder = new ItemHolder();

            holder.balanceView = convertView.findViewById(R.id.bal);
            holder.infoView = convertView.findViewById(R.id.info);
            holder.timeView = convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        try{
            if (items.size() > 0 && items != null) {
                holder.balanceView.setText(AppConfig.rupeeSymbol+items.get(position).getBalance());
                holder.infoView.setText(items.get(position).getInfo());
                try{
                    // A time held as the text "null" is shown as is rather than parsed.
                    if(!items.get(position).getTime().equals("null")) {
                        // Parsing and formatting are delegated to DateUtils; if either throws, the
                        // catch below shows the raw time text, while balance and info stay set.
                        Date t = DateUtils.parse(items.get(position).getTime());
                        holder.timeView.setText(DateUtils.format(t));
                    }else{
                        holder.timeView.setText(items.get(position).getTime());
                    }
                }
                catch (Exception e){
                    holder.timeView.setText(items.get(position).getTime());
                    AppLogger.getInstance().setTag(TAG);
                    AppLogger.getInstance().logException(e);
                    e.printStackTrace();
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
    public void onClick(View v) {

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    public static class ItemHolder {
        public TextView balanceView;
        public TextView infoView;
        public TextView timeView;
    }
}
