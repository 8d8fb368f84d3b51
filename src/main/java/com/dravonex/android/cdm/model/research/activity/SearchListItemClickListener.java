/*
 * Opens the detail screen for a tapped search result, passing the result's applyId under the extra
 * key "id".
 */
package com.dravonex.android.cdm.model.research.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonex.android.cdm.model.research.bean.ApplyResult;

class SearchListItemClickListener implements AdapterView.OnItemClickListener {
    final SearchListActivity activity;

    SearchListItemClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // The list index is one behind the adapter position because of the header, so a tap at
            // position 3 reads items.get(2).
            ApplyResult item = this.activity.items.get(position - 1);
            Intent intent = new Intent(this.activity.context, ResearchDetailActivity.class);
            intent.putExtra("id", item.applyId);
            this.activity.startActivity(intent);
        }
    }
}
