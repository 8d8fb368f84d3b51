// Forwarder: Universal-Image-Loader 1.9.5 DisplayImageOptions and its Builder under the obfuscated names the app calls.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions real;

    c_2(DisplayImageOptions real) {
        this.real = real;
    }

    public static class a_2 {
        final DisplayImageOptions.Builder real = new DisplayImageOptions.Builder();

        public a_2 a() {
            real.resetViewBeforeLoading(true);
            return this;
        }

        public a_2 a(boolean cacheInMemory) {
            real.cacheInMemory(cacheInMemory);
            return this;
        }

        public a_2 b(boolean cacheOnDisk) {
            real.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a_2 c(boolean cacheOnDisk) {
            real.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a_2 a(int loadingImageRes) {
            real.showImageOnLoading(loadingImageRes);
            return this;
        }

        // the same picture for a missing and a failed image
        public a_2 b(int emptyOrFailImageRes) {
            real.showImageForEmptyUri(emptyOrFailImageRes).showImageOnFail(emptyOrFailImageRes);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            real.bitmapConfig(config);
            return this;
        }

        public a_2 a(com.b.a.b.a.d scaleType) {
            real.imageScaleType(scaleType.real);
            return this;
        }

        public c_2 b() {
            return new c_2(real.build());
        }
    }
}
