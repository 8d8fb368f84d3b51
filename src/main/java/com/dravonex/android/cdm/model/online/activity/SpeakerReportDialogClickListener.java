/*
 * Moves from the confirm dialog to a bank information form. It closes confirmDialog, then builds
 * bankDialog on first use with name, ID number, bank and card number fields, and shows it. The
 * dialog is cached on the activity, so later clicks reshow the same form with whatever was typed
 * before.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.android.cdm.R;

class SpeakerReportDialogClickListener implements View.OnClickListener {
    final SpeakerEnterListActivity activity;

    SpeakerReportDialogClickListener(SpeakerEnterListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
        }
        if (activity.bankDialog == null) {

            activity.bankDialog = new Dialog(activity);
            activity.bankDialog.setCanceledOnTouchOutside(true);
            // ColorDrawable(0) makes the window background transparent; requestWindowFeature has
            // to come before the dialog's content is created, so it precedes show and
            // setContentView.
            activity.bankDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.bankDialog.show();
            Window windows = activity.bankDialog.getWindow();
            // The layout is set on the window after show, and every field is looked up from that
            // window.
            windows.setContentView(R.layout.dialog_search_report);
            final EditText nameEdit = (EditText) windows.findViewById(R.id.name);
            final EditText idCardEdit = (EditText) windows.findViewById(R.id.id_num);
            final EditText bankEdit = (EditText) windows.findViewById(R.id.bank);
            final EditText cardNumberEdit = (EditText) windows.findViewById(R.id.bank_num);
            activity.confirmView = (TextView) windows.findViewById(R.id.tv_confirm);
            TextView cancelView = (TextView) windows.findViewById(R.id.tv_cancel);
            // confirmView is kept on the activity; the submit listener gets this listener and the
            // four fields, and the cancel listener gets only this listener.
            activity.confirmView.setOnClickListener(new BankInfoSubmitListener(this, nameEdit, idCardEdit, bankEdit, cardNumberEdit));
            cancelView.setOnClickListener(new BankInfoCloseListener(this));
        }
        activity.bankDialog.show();
    }
}
