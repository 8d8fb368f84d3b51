// Stand-in for the meeting SDK's UI library: a plain list of menu entries.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ZMMenuAdapter<T> extends ArrayAdapter<T> {
    public ZMMenuAdapter(Context context, boolean showSelectedStatus) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void addItem(T item) {
        add(item);
    }
}
