package com.dravonex.android.cdm;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.b.a.b.a.g;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.dravonex.android.cdm.common.util.AppPreferences;

public class AppApplication extends Application {

    public static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything the initializers below reach can use the static instance.
        this.instance = this;

        AppPreferences.init(getApplicationContext());

        this.initImageLoader(getApplicationContext());

        // 初始化ShareSDK
        ShareSDK.initSDK(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public static void initImageLoader(Context context) {
        // 2 * 1024 * 1024 is 2,097,152 bytes.
        e_2 config = new e_2.a_2(context)
                .a(3)
                .a()
                .a(new com.b.a.a.b.a.b(2 * 1024 * 1024))
                .a(g.LIFO)
                .b();
        // Initialize ImageLoader with configuration.
        d_2.a().a(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex before onCreate lets classes in secondary dex files load during
        // startup.
        MultiDex.install(this);
    }
}
