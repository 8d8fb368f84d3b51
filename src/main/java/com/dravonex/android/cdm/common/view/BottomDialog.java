/*
 * A Dialog with no title that shows the given view across the full screen width at the bottom,
 * with its height following the content.
 */
package com.dravonex.android.cdm.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的Dialog: shows content full-width at the bottom of the screen.
 */
public class BottomDialog extends Dialog {

	public BottomDialog(Context context, View content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(content);
		Window window = getWindow();
		// A transparent background, so the default dialog frame does not show around the content.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
