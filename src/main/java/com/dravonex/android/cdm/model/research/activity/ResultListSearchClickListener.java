/*
 * Starts the search screen for the typed keyword, or shows a toast when the input is empty.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 启动搜索页面
 */
class ResultListSearchClickListener implements View.OnClickListener {
    final ResultListActivity activity;

    ResultListSearchClickListener(ResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String keyword = this.activity.keywordInput.getText().toString();
        // TextUtils.isEmpty only catches null or zero-length text, so a keyword made of spaces
        // alone still opens the search.
        if (TextUtils.isEmpty(keyword)) {
            this.activity.showToast("请输入关键字");
        } else {
            Intent intent = new Intent(this.activity.context, SearchListActivity.class);
            intent.putExtra("Keyword", keyword);
            this.activity.startActivity(intent);
        }
    }
}
