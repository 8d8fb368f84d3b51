/*
 * Ends the search screen: hides the keyboard, returns the trimmed title and name as a RESULT_OK
 * intent with the extras "stitle" and "sname", and finishes. VideoListActivity's onActivityResult
 * reads these extras under request code 1.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchConfirmClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchConfirmClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the clicked view, which belongs to this activity's window.
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);

        Intent intent = new Intent();
        intent.putExtra("stitle", activity.titleEdit.getText().toString().trim());
        intent.putExtra("sname", activity.nameEdit.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
