/*
 * Binds a list of menu entries to grid cells, each showing the icon resource and title of the
 * entry at its position. getCount reports the list size. getView either inflates a new cell and
 * caches its two child views in a holder stored as the view's tag, or reuses the holder from a
 * recycled cell. Binding errors are logged rather than thrown, and the cell is still returned.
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

public class GridAdapter extends BaseListAdapter<String> {

    public final static String TAG = GridAdapter.class.getSimpleName();




    public final Context context;



    public List<MenuItem> items;

    public LayoutInflater inflater;



    public String title;

    public GridAdapter(final Context context, final List<MenuItem> items, final String title) {


        this.context= context;
        // Kept by reference, so entries the caller adds or removes are seen once the grid is
        // notified.
        this.items = items;
        this.title = title;

        inflater= (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final GridHolder holder;

        if (convertView == null) {
            // attachToRoot is false because the grid attaches the returned cell itself.
            convertView = inflater.inflate(R.layout.gridview_layout, parent, false);

            holder = new GridHolder();

            holder.iconView = convertView.findViewById(R.id.android_gridview_image);
            holder.labelView = convertView.findViewById(R.id.android_gridview_text);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // If binding fails, a recycled cell keeps the icon and text of the entry it last showed.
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


    public static class GridHolder {
        public ImageView iconView;
        public TextView labelView;
    }
}
