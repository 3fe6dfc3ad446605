package base;

import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters: each row's id is its position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    @Override
    public T getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
