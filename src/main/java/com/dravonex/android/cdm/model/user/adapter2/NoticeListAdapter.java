/*
 * Feeds a list view with notice rows, each showing a notice's content and creation time. getView
 * inflates the row layout once per recycled view and caches its two text views in a ViewHolder
 * stored as the view's tag, so later binds skip findViewById. The notice list can be swapped with
 * setNotices, and a null list is shown as empty.
 */
package com.dravonex.android.cdm.model.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.user.bean.Notice;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Notice> notices;

    public NoticeListAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.notices = notices;
    }

    /**
     * Only replaces the reference; the list view redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices == null ? null : notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (view != null) {
                // A recycled view carries its ViewHolder in the tag; a view without one falls
                // through to inflation below.
                holder = (ViewHolder) view.getTag();
            }

            if (holder == null) {
                // attachToRoot is false because the list view adds the returned row itself.
                view = this.inflater.inflate(R.layout.message_notice_list_item, parent, false);
                holder = new ViewHolder();
                holder.contentView = (TextView) view.findViewById(R.id.content_tv);
                holder.createdAtView = (TextView) view.findViewById(R.id.created_at_tv);
                view.setTag(holder);
            }

            Notice notice = notices.get(position);
            // A null entry leaves the row's text views as they were, which for a recycled row
            // means the previous notice's text.
            if (notice != null) {
                holder.contentView.setText(notice.content);
                holder.createdAtView.setText(notice.createdAt);
            }
        } catch (Exception e) {
            // Any exception during binding is printed and the view, possibly unbound, is still
            // returned.
            e.printStackTrace();
        }

        return view;
    }

    static class ViewHolder {
        public TextView contentView;
        public TextView createdAtView;

        ViewHolder() {
        }
    }
}
