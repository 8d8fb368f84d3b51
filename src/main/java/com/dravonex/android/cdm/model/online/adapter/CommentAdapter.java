/*
 * Binds OnlineComment entries to video_detail_comment_item rows: the avatar through the shared
 * Universal Image Loader instance, then nick, time, text and like count. Taps are routed out
 * through two callbacks given to the constructor. The reply view's listener reports the row
 * position, and the like view's listener reports the comment id, its like count and the TextView
 * to update. The listener objects are created on each bind and read the callbacks from the
 * adapter's package-private fields.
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
import com.dravonex.android.cdm.model.online.bean.OnlineComment;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;
import com.dravonex.android.cdm.model.online.callback.TextViewCallback;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<OnlineComment> comments;
    /**
     * Singleton loader instance; the options built in the constructor cache images both in memory
     * and on disk.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Package-private so CommentReplyClickListener and CommentLikeClickListener can read them when
     * a row is clicked.
     */
    IntPairCallback replyListener;
    TextViewCallback likeListener;

    public CommentAdapter(Context context, List<OnlineComment> comments,
            IntPairCallback replyListener, TextViewCallback likeListener) {
        this.context = context;
        this.comments = comments;
        this.inflater = LayoutInflater.from(this.context);
        this.replyListener = replyListener;
        this.likeListener = likeListener;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Only swaps the reference; the list redraws with the new data once notifyDataSetChanged is
     * called.
     */
    public void setComments(List<OnlineComment> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 优化
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = inflater.inflate(
                    R.layout.video_detail_comment_item, parent, false);
            holder.thumb = (ImageView) convertView
                    .findViewById(R.id.user_thumb);
            holder.nick = (TextView) convertView.findViewById(R.id.user_nick);
            holder.createdAt = (TextView) convertView
                    .findViewById(R.id.created_at);
            holder.content = (TextView) convertView
                    .findViewById(R.id.comment);
            holder.replyCount = (TextView) convertView
                    .findViewById(R.id.replay_count);
            holder.zanCount = (TextView) convertView.findViewById(R.id.zan_count);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // The thumbnail URL is set on every bind so a recycled ImageView is pointed at the current
        // comment's avatar.
        imageLoader.displayImage(comments.get(position).userThumb,
                holder.thumb, options);
        final OnlineComment comment = comments.get(position);
        holder.nick.setText(comment.userNick);
        holder.createdAt.setText(comment.createdAt);
        holder.content.setText(comment.content);
        // The count is shown inside full-width parentheses after the label, e.g. zanCount 12 gives
        // 点赞（12）.
        holder.zanCount.setText("点赞（" + comment.zanCount + "）");
        // New listeners are attached on every bind because the row may be recycled; a listener
        // kept from an earlier bind would report the old position or comment.
        holder.replyCount.setOnClickListener(new CommentReplyClickListener(this, position));
        holder.zanCount.setOnClickListener(new CommentLikeClickListener(this, comment, holder.zanCount));

        return convertView;
    }

    private class CommentViewHolder {
        private ImageView thumb;
        private TextView nick;
        private TextView createdAt;
        private TextView content;
        private TextView replyCount;
        private TextView zanCount;
    }
}
