/*
 * Binds VideoItem entries to video_item rows. The thumbnail is loaded through the shared Universal
 * Image Loader instance, and the title, doctor name, hospital, date and hit count are set as text.
 * Rows are recycled through a holder stored in the view tag, so findViewById runs only when a row
 * is first inflated. Every field is rebound on each getView call.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.VideoItem;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<VideoItem> videos;
    /**
     * Singleton loader; the options built in the constructor cache bitmaps both in memory and on
     * disk.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        this.inflater = LayoutInflater.from(this.context);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Replaces the list reference only; notifyDataSetChanged must still be called for the rows to
     * rebind.
     */
    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested until a list is set.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos == null ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 优化
        VideoViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(
                    R.layout.video_item, parent, false);
            holder.thumb = (ImageView) convertView
                    .findViewById(R.id.video_item_image);
            holder.title = (TextView) convertView
                    .findViewById(R.id.video_item_title);
            holder.name = (TextView) convertView
                    .findViewById(R.id.video_item_name);
            holder.hospital = (TextView) convertView
                    .findViewById(R.id.video_item_hospital);
            holder.date = (TextView) convertView
                    .findViewById(R.id.video_item_date);
            holder.hits = (TextView) convertView
                    .findViewById(R.id.video_item_hits);

            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // Called on every bind so that a recycled ImageView is retargeted to this row's thumbnail
        // URL instead of keeping the previous one.
        imageLoader.displayImage(videos.get(position).thumb,
                holder.thumb, options);
        holder.title.setText(videos.get(position).title);
        holder.name.setText(videos.get(position).doctorName);
        holder.hospital.setText(videos.get(position).hospital);
        holder.date.setText(videos.get(position).date);
        // The hit count follows the label 阅读量：, e.g. hits 120 gives 阅读量：120.
        holder.hits.setText("阅读量："+videos.get(position).hits);

        return convertView;
    }

    private class VideoViewHolder {
        private ImageView thumb;
        private TextView title;
        private TextView name;
        private TextView hospital;
        private TextView date;
        private TextView hits;
    }
}
