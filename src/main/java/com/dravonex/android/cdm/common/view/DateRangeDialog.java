/*
 * A bottom dialog of five DatePickerView columns whose current numbers live in values, which is
 * shared with DateFieldListener, the class that writes each picker's choice into it. show parses
 * the start text, clamps it into [min, max], fills every column and selects the matching items,
 * and fillDays rebuilds the day column whenever the year or month changes. On confirm the five
 * values are clamped again and formatted for the callback.
 */
package com.dravonex.android.cdm.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dravonex.android.cdm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择Dialog: year, month, day, hour and minute pickers between min and max
 * ("yyyy-MM-dd HH:mm"). The callback always gets "yyyy-MM-dd HH:mm", hidden parts included.
 */
public class DateRangeDialog implements View.OnClickListener {

	public interface TextSelectCallback {
		void onDateSelected(String dateText);
	}

	private final TextSelectCallback callback;
	private final int[] min;
	private final int[] max;
	private final Dialog dialog;

	// year, month, day, hour, minute
	private final DatePickerView[] pickers = new DatePickerView[5];
	/**
	 * Package-private so that DateFieldListener can write it; the index order matches pickers.
	 */
	final int[] values = new int[5];

	public DateRangeDialog(Context context, TextSelectCallback callback, String min, String max) {

		this.callback = callback;
		this.min = fields(min);
		this.max = fields(max);
		View v = LayoutInflater.from(context).inflate(R.layout.date_range_dialog, null);
		int[] ids = { R.id.date_year, R.id.date_month, R.id.date_day, R.id.date_hour, R.id.date_minute };
		for (int i = 0; i < ids.length; i++) {
			pickers[i] = (DatePickerView) v.findViewById(ids[i]);
			pickers[i].setListener(new DateFieldListener(this, i));
		}
		v.findViewById(R.id.tv_confirm).setOnClickListener(this);
		v.findViewById(R.id.tv_cancel).setOnClickListener(this);
		dialog = new BottomDialog(context, v);
	}

	public void setDayVisible(boolean visible) {
		pickers[2].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTimeVisible(boolean visible) {
		pickers[3].setVisibility(visible ? View.VISIBLE : View.GONE);
		pickers[4].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * current is "yyyy-MM-dd[ HH:mm]"; a date out of range starts at the nearest bound.
	 */
	public void show(String current) {

		// Copied into the final array instead of replacing it, because the listeners write into
		// this same array. The values must be in place before fill runs, since fill selects
		// values[field].
		System.arraycopy(clamp(fields(current)), 0, values, 0, values.length);
		fill(0, min[0], max[0]);
		// Months always run 1 to 12, even when min and max share a year; clamp enforces the range
		// on confirm.
		fill(1, 1, 12);
		fillDays();
		fill(3, 0, 23);
		fill(4, 0, 59);
		dialog.show();
	}

	/**
	 * A new year or month changes the number of days.
	 */
	final void fillDays() {

		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, and day 1 avoids rolling over, e.g. when day 31 is still
		// held while the month moves to February.
		c.set(values[0], values[1] - 1, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// E.g. day 31 in February 2024, which has 29 days, becomes 29, so the selection exists in
		// the new list.
		values[2] = Math.min(values[2], days);
		fill(2, 1, days);
	}

	private void fill(int field, int from, int to) {

		List<String> items = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			items.add(format(field, i));
		}
		pickers[field].setItems(items);
		// Selects by the same text format used for the items, e.g. month 5 as "05".
		pickers[field].selectItem(format(field, values[field]));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tv_confirm) {
			// Each column moves on its own, so the combination can leave the range: with max
			// 2024-06-15 10:00, picking 2024-12 gives max itself. Hidden columns keep the values
			// set by show.
			int[] f = clamp(values);
			callback.onDateSelected(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", f[0], f[1], f[2], f[3], f[4]));
		}
		// Any other click, cancel included, only dismisses the dialog.
		dialog.dismiss();
	}

	private static String format(int field, int value) {
		return String.format(Locale.CHINA, field == 0 ? "%04d" : "%02d", value);
	}

	/**
	 * "1950-01-01 00:00" gives {1950, 1, 1, 0, 0}; missing parts are the first day / 00:00.
	 */
	private static int[] fields(String text) {

		int[] f = { 1970, 1, 1, 0, 0 };
		// Splits on '-', ' ' and ':', so "2020-03" gives {2020, 3, 1, 0, 0}; a blank or
		// non-numeric part throws NumberFormatException.
		String[] parts = text.trim().split("[- :]");
		for (int i = 0; i < parts.length && i < f.length; i++) {
			f[i] = Integer.parseInt(parts[i]);
		}
		return f;
	}

	private int[] clamp(int[] f) {
		// The result is always a clone, so values, min and max never share an array with it.
		return compare(f, min) < 0 ? min.clone() : compare(f, max) > 0 ? max.clone() : f.clone();
	}

	private static int compare(int[] a, int[] b) {

		// Compares field by field from the year down, which orders dates the same way as their
		// formatted text; both arrays are in the five-field form.
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}
}
