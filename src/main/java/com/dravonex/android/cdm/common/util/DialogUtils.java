/*
 * Builds confirm-style dialogs from the dialog_confirm layout: showConfirmDialog does all the
 * work, and the signup and disclaimer dialogs are presets of it. Visibility follows the arguments:
 * an empty title hides the title view and a null cancel listener hides the cancel view.
 */
package com.dravonex.android.cdm.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dravonex.android.cdm.R;

/**
 * Each method builds and shows its dialog; the listeners dismiss it themselves through the
 * returned Dialog.
 */
public class DialogUtils {

    /**
     * Buttons are R.id.tv_confirm and R.id.tv_cancel; a null onCancel hides the cancel button.
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, String confirmText,
            String cancelText, View.OnClickListener onConfirm, View.OnClickListener onCancel) {

        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        // A transparent window background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(onConfirm);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(onCancel);
        // The cancel view is bound even when it is hidden; a null listener just leaves it with no
        // click action.
        cancelView.setVisibility(onCancel == null ? View.GONE : View.VISIBLE);
        dialog.show();
        return dialog;
    }

    public static Dialog showSignupDialog(Context context, String message, View.OnClickListener onButton) {
        // The empty title and the null cancel listener leave only the message and one button.
        return showConfirmDialog(context, "", message, "确定", null, onButton, null);
    }

    /**
     * Cannot be cancelled: only 同意 or 不同意 close it.
     */
    public static Dialog showDisclaimerDialog(Context context, View.OnClickListener onAgree, View.OnClickListener onDisagree) {

        Dialog dialog = showConfirmDialog(context, "免责声明", context.getString(R.string.disclaimer), "同意", "不同意",
                onAgree, onDisagree);
        // Set after show(); back presses and outside touches then no longer close the dialog, so
        // onDisagree must not be null or the dialog has no way to close.
        dialog.setCancelable(false);
        return dialog;
    }
}
