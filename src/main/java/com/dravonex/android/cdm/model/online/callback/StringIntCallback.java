/*
 * Single-method listener that returns a string with two int values.
 */
package com.dravonex.android.cdm.model.online.callback;

public interface StringIntCallback {
    public void onResult(String s, int iOnlineId, int iTimeId);
}
