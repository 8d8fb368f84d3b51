/*
 * Sets up process-wide state when the application starts: it stores itself in a static field,
 * initializes the preferences helper, configures the global image loader and initializes the
 * sharing SDK, in that order. MultiDex is installed in attachBaseContext, which runs before
 * onCreate, so classes in secondary dex files can be loaded by the time startup code uses them.
 */
package com.dravonex.android.cdm;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dravonex.android.cdm.common.util.AppPreferences;

public class AppApplication extends Application {

    public static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppPreferences.init(getApplicationContext());

        initImageLoader(getApplicationContext());

        // 初始化ShareSDK
        ShareSDK.initSDK(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc() is only a hint to the runtime. The image loader's memory cache is not
        // cleared here.
        System.gc();
    }

    public static void initImageLoader(Context context) {
        // The memory cache is an LRU capped at 2 * 1024 * 1024 = 2,097,152 bytes and keeps only
        // one size of each image. LIFO order serves the most recently queued image request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
