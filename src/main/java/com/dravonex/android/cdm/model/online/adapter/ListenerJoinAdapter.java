/*
 * Shows each SpeakerInfo in a listener_join_grid_item cell as one TextView whose text, background
 * and enabled state depend on btnFlag. Flags 0 and 1 show the doctor name with
 * listenerCount/listenerLimit and colour the cell by how full it is, disabling it once it is full.
 * Flags 2 and 3 show a fixed label with different backgrounds, and both stay enabled.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.SpeakerInfo;

import java.util.List;

public class ListenerJoinAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<SpeakerInfo> listeners;

    public ListenerJoinAdapter(Context context, List<SpeakerInfo> listeners) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listeners = listeners;
    }

    public void setListeners(List<SpeakerInfo> listeners) {
        this.listeners = listeners;
    }

    @Override
    public int getCount() {
        return listeners == null ? 0 : listeners.size();
    }

    @Override
    public Object getItem(int position) {
        return listeners == null ? null : listeners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 优化
        ListenerJoinViewHolder holder = null;
        if (convertView == null) {
            holder = new ListenerJoinViewHolder();
            convertView = inflater.inflate(
                    R.layout.listener_join_grid_item, parent, false);
            holder.speakerCount = (TextView) convertView
                    .findViewById(R.id.speaker_count);

            convertView.setTag(holder);
        } else {
            holder = (ListenerJoinViewHolder) convertView.getTag();
        }

        // A btnFlag outside 0 to 3 sets nothing, so a recycled cell keeps the text, colour and
        // enabled state of the item it showed before.
        int flag = listeners.get(position).btnFlag;
        if (flag == 0 || flag == 1) {
            // For example, count 3 and limit 10 append (3/10) to the name.
            holder.speakerCount.setText(listeners.get(position).doctorName + "("
                    + listeners.get(position).listenerCount + "/"
                    + listeners.get(position).listenerLimit + ")");
            // The cast applies to listenerCount before the division, so the division is done in
            // float; integer division would give 0 for 3/10. A limit of 0 gives Infinity or NaN,
            // neither of which is below 0.5 or 1.0, so such cells fall to the last, disabled case.
            float fraction = (float) listeners.get(position).listenerCount
                    / listeners.get(position).listenerLimit;
            // 3/10 = 0.3 takes this branch, 7/10 = 0.7 takes the next one, and 10/10 = 1.0 or more
            // takes the last, which also disables the cell.
            if (fraction < 0.5) {
                holder.speakerCount.setBackgroundColor(0xff75b437);
                holder.speakerCount.setEnabled(true);
            } else if (fraction < 1.0) {
                holder.speakerCount.setBackgroundColor(0xff32bbdb);
                holder.speakerCount.setEnabled(true);
            } else {
                holder.speakerCount.setBackgroundColor(0xffc8132e);
                holder.speakerCount.setEnabled(false);
            }
        }
        else if (flag == 2) {
            holder.speakerCount.setText("参加会议");
            holder.speakerCount.setBackgroundColor(0xff32bbdb);
            holder.speakerCount.setEnabled(true);
        } else if (flag == 3) {
            holder.speakerCount.setText("参加会议");
            holder.speakerCount.setBackgroundColor(0xffb5b5b6);
            holder.speakerCount.setEnabled(true);
        }

        return convertView;
    }

    private class ListenerJoinViewHolder {
        private TextView speakerCount;
    }
}
