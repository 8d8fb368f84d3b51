package com.dravonex.android.cdm.common.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    public static void hideSoftInput(InputMethodManager manager, View view) {
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
