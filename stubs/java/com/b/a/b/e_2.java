// Forwarder: Universal-Image-Loader 1.9.5 ImageLoaderConfiguration and its Builder under the obfuscated names the app calls.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
    final ImageLoaderConfiguration real;

    e_2(ImageLoaderConfiguration real) {
        this.real = real;
    }

    public static class a_2 {
        final ImageLoaderConfiguration.Builder real;

        public a_2(Context context) {
            real = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 a(int threadPriority) {
            real.threadPriority(threadPriority);
            return this;
        }

        public a_2 a() {
            real.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a_2 a(com.b.a.a.b.a.b memoryCache) {
            real.memoryCache(memoryCache);
            return this;
        }

        public a_2 a(com.b.a.b.a.g order) {
            real.tasksProcessingOrder(order.real);
            return this;
        }

        public e_2 b() {
            return new e_2(real.build());
        }
    }
}
