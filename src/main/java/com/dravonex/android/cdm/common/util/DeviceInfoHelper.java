/*
 * Reads the active connection from ConnectivityManager and encodes it as one int.
 */
package com.dravonex.android.cdm.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceInfoHelper {

    /**
     * 0 when there is no connected network, else the connection type + 1 (1 mobile, 2 wifi, ...).
     */
    public static int getNetworkType(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as none, so callers never get a type
        // code for a link that is down.
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }

    /**
     * Returns the same value as getNetworkType.
     */
    public static int getNetworkTypeCode(Context context) {
        return getNetworkType(context);
    }
}
