/*
 * Single-method listener that hands back two int values together.
 */
package com.dravonex.android.cdm.model.online.callback;

public interface IntPairCallback {
    public void onResult(int iOnlineId, int iTimeId);
}
