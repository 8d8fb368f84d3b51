/*
 * Feeds a list of OfflineActivity entries to a list view, one row per meeting. Each row shows the
 * title, the start time, the leastGold value and an apply-type badge. Rows are inflated once and
 * then recycled. A ViewHolder stored in each row's tag caches its four TextViews, so getView skips
 * repeated lookups.
 */
package com.dravonex.android.cdm.model.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.user.bean.OfflineActivity;

import java.util.List;

/**
 * 我的线下会议列表适配器
 */
public class OfflineMeetingAdapter extends BaseAdapter {

    private Context context;
    private List<OfflineActivity> meetings;
    private LayoutInflater inflater;

    public OfflineMeetingAdapter(Context context, List<OfflineActivity> meetings) {
        this.context = context;
        this.meetings = meetings;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged before the list
     * view redraws.
     */
    public void setMeetings(List<OfflineActivity> meetings) {
        this.meetings = meetings;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return meetings == null ? 0 : meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return meetings == null ? null : meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.offline_meeting_list_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.offline_title);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.offline_start_time);
            holder.leastGoldView = (TextView) convertView.findViewById(R.id.offline_least_gold);
            holder.applyTypeView = (TextView) convertView.findViewById(R.id.apply_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(meetings.get(position).title);
        holder.startTimeView.setText("会议时间："+meetings.get(position).startTime);
        // Appending "" makes a String, so setText takes the CharSequence overload; an int passed
        // alone would be looked up as a resource id.
        holder.leastGoldView.setText(meetings.get(position).leastGold+"");
        // Both branches set visibility because a recycled row may still show the badge from an
        // earlier item.
        if(meetings.get(position).applyType==1){
            holder.applyTypeView.setVisibility(View.VISIBLE);
        }else{
            holder.applyTypeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView startTimeView;
        private TextView leastGoldView;
        private TextView applyTypeView;
    }

}
