/*
 * Single-method listener that passes three int values to a handler.
 */
package com.dravonex.android.cdm.model.online.callback;

public interface IntTripleCallback {
    public void onAction(int first, int second, int third);
}
