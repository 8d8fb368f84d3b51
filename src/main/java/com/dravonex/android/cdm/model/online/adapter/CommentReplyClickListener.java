/*
 * Forwards a tap on a comment's reply view to the adapter's replyListener as the pair (0,
 * position), using the position captured when the row was bound.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.view.View;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final int position;

    CommentReplyClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onResult(0, position);
    }
 }
