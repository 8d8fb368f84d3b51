/*
 * Small helpers for hiding the keyboard and for decoding large images at a reduced size.
 */
package com.dravonex.android.cdm.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    public static void hideSoftInput(InputMethodManager manager, View view) {
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The image at path decoded at about size pixels on its longer side, so a full-size camera
     * photo fits in memory. Null for an unreadable file.
     */
    public static Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // E.g. 4000x3000 with size 1000 gives 4, decoded as 1000x750; the decoder rounds other
        // values down to a power of two. size must be above 0, or this divides by zero.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
