package com.dravonex.android.cdm.common.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * cdm/<sub> on external storage, made when missing. Throws when it cannot be made.
     */
    public static File getOrCreateCdmDir(String sub) throws IOException {

        File dir = new File(Environment.getExternalStorageDirectory(), "cdm" + File.separator + sub);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
