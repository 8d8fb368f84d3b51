/*
 * Sizes a ListView to the full height of its content, so it does not scroll on its own inside
 * another scrolling view.
 */
package com.dravonex.android.cdm.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * Makes a list inside a scroll view as tall as all its rows (header rows included), its
     * dividers and extra.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = extra;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
            // getView inflates every row again because no recycled view is passed.
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows: 3 rows of 100 px with divider 2 and
        // extra 10 give 10 + 300 + 2 * 2 = 314.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
