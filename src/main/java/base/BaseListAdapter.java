package base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Base of the app's list and grid adapters: each row's id is its position. In a sticky-header list
 * all rows share one empty header unless the adapter gives its own.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements StickyListHeadersAdapter {

    @Override
    public T getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(parent.getContext());
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }
}
