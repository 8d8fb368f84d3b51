/*
 * File helpers: one makes app folders on external storage, the other copies content-provider data
 * into the app cache and returns the copy's path.
 */
package com.dravonex.android.cdm.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtils {

    /**
     * cdm/<sub> on external storage, made when missing. Throws when it cannot be made.
     */
    public static File getOrCreateCdmDir(String sub) throws IOException {

        File dir = new File(Environment.getExternalStorageDirectory(), "cdm" + File.separator + sub);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /**
     * The content at uri copied into the cache as name, for a provider that gives no file path.
     */
    public static String copyToCache(Context context, Uri uri, String name) throws IOException {
        // A file of the same name already in the cache is overwritten.
        File copy = new File(context.getCacheDir(), name);
        // try-with-resources closes both streams even when the copy fails, and the IOException
        // still reaches the caller.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }
}
