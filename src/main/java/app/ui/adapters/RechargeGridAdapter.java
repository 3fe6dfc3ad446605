/*
 * Fills grid cells from a list of menu entries, using the recharge cell layout and putting each
 * entry's icon resource and title into the cell at its position. A cell is inflated only when the
 * grid offers no recycled view. Its image and text views are then found once and kept in a
 * GridItemHolder set as the view's tag, which later calls read back instead of searching again.
 * Any exception during binding goes to the logger, and the cell is returned as it stands.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseListAdapter;
import logging.AppLogger;
import model.MenuItem;

import com.rentevex.R;

import java.util.List;

public class RechargeGridAdapter extends BaseListAdapter<String> {


    public final static String TAG = RechargeGridAdapter.class.getSimpleName();




    public final Context context;
    public List<MenuItem> items;
    public LayoutInflater inflater;



    public String title;

    public RechargeGridAdapter(final Context context, final List<MenuItem> items, final String title) {


        this.context= context;
        this.items = items;
        this.title = title;

        inflater= (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        // An empty list yields no cells, so getView is then never asked for a position.
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final GridItemHolder holder;

        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the grid
            // adds it.
            convertView = inflater.inflate(R.layout.gridview_layout_rech, parent, false);

            holder = new GridItemHolder();

            holder.iconView = convertView.findViewById(R.id.android_gridview_image);
            holder.labelView = convertView.findViewById(R.id.android_gridview_text);

            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        try {

            if(items.size()>0){

                if (items != null) {
                    holder.iconView.setImageResource(items.get(position).getIconResId());
                    holder.labelView.setText(items.get(position).getTitle());
                }
            }
        }catch(Exception e){
            AppLogger.getInstance().setTag(TAG);
            AppLogger.getInstance().logException(e);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    public static class GridItemHolder {
        public ImageView iconView;
        public TextView labelView;
    }
}
