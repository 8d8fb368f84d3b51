/*
 * Runs the picker's settle animation on the main thread: each message moves view.scrollOffset one
 * STEP toward 0 and redraws. The message that finds the offset within one step sets it to 0, stops
 * and clears view.scrollTask, and reports the selection.
 */
package com.dravonex.android.cdm.common.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Each message from ScrollTask moves the picker's offset one step back towards 0; at 0 the task
 * stops and the selection is reported.
 */
class ScrollHandler extends Handler {

	private static final float STEP = 2;

	private final DatePickerView view;

	ScrollHandler(DatePickerView view) {
		// The main looper makes handleMessage run on the UI thread, where the view may be changed
		// and invalidated.
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		if (Math.abs(view.scrollOffset) < STEP) {

			view.scrollOffset = 0;
			// Messages still queued after the task is cleared find it null, so notifySelected runs
			// once per task.
			if (view.scrollTask != null) {

				view.scrollTask.cancel();
				view.scrollTask = null;
				view.notifySelected();
			}
		} else {

			// E.g. an offset of 5 goes to 3, then 1, then 0; an offset of -3 goes to -1, then 0.
			view.scrollOffset -= view.scrollOffset > 0 ? STEP : -STEP;
		}
		view.invalidate();
	}
}
