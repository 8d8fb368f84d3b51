/*
 * Single-method listener that passes two ints along with an Android TextView.
 */
package com.dravonex.android.cdm.model.online.callback;

import android.widget.TextView;

public interface TextViewCallback {
    public void onResult(int first, int second, TextView view);
}
