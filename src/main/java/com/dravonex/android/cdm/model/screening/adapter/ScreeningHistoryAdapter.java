/*
 * Feeds a list view with screening history rows, each showing only the result's screeningTime
 * text. The list is held by reference and may be null, in which case the adapter reports no rows;
 * getView reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.dravonex.android.cdm.model.screening.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;

import java.util.List;

public class ScreeningHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ScreeningResult> items;

    static class ViewHolder {
        public RelativeLayout layout;
        public TextView timeText;

        ViewHolder() {
        }
    }

    public ScreeningHistoryAdapter(Context context, List<ScreeningResult> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /**
     * Only swaps the reference; the owner must call notifyDataSetChanged afterwards for the list
     * to redraw.
     */
    public void setItems(List<ScreeningResult> items) {
        this.items = items;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    /**
     * The row's position doubles as its id, so ids do not stay with an item when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        try {
            if (convertView != null) {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // A recycled view with no tag gives a null holder, so a fresh row is inflated and
            // tagged for later reuse.
            if (viewholder == null) {
                convertView = this.inflater.inflate(R.layout.screening_his_list_item, parent, false);
                viewholder = new ViewHolder();
                viewholder.layout = (RelativeLayout) convertView.findViewById(R.id.screening_his_item);
                viewholder.timeText = (TextView) convertView.findViewById(R.id.screening_time_tv);
                convertView.setTag(viewholder);
            }
            ScreeningResult item = this.items.get(position);
            // A null entry keeps whatever time text the recycled row last showed.
            if (item != null) {
                viewholder.timeText.setText(item.screeningTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
