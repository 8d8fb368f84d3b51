/*
 * Forwards a tap on a comment's like label to the adapter's likeListener. It passes the comment
 * id, the like count read at tap time and the label view, all captured when the row was bound.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;
import android.widget.TextView;

import com.dravonex.android.cdm.model.online.bean.OnlineComment;

class CommentLikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final OnlineComment comment;
    final TextView likeView;

    CommentLikeClickListener(CommentAdapter adapter, OnlineComment comment, TextView likeView) {
        this.adapter = adapter;
        this.comment = comment;
        this.likeView = likeView;
    }

    @Override
    public void onClick(View v) {
        adapter.likeListener.onResult(comment.commentId, comment.zanCount, likeView);
    }
}
