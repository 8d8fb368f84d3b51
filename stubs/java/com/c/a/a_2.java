// Forwarder: SystemBarTint 1.0.3 SystemBarTintManager under the obfuscated name the app calls.
package com.c.a;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class a_2 {
    final SystemBarTintManager real;

    public a_2(Activity activity) {
        real = new SystemBarTintManager(activity);
    }

    public void a(int colorRes) {
        real.setStatusBarTintResource(colorRes);
    }

    public void a(boolean enabled) {
        real.setStatusBarTintEnabled(enabled);
    }
}
