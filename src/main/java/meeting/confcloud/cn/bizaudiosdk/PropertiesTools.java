/*
 * Keeps one static Properties set that is replaced as a whole each time getPropertiesIns loads an
 * asset. Key lookups are answered from whichever set was loaded last.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from a file in assets; callers load the file before reading keys.
 */
public class PropertiesTools {
    private static Properties properties = new Properties();

    public static Properties getPropertiesIns(Context context, String assetName) {
        // Loading into a fresh object means a missing asset replaces the settings with an empty
        // set instead of mixing files. Every lookup then returns null.
        Properties loaded = new Properties();
        try {
            InputStream in = context.getAssets().open(assetName);
            loaded.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        properties = loaded;
        return properties;
    }

    /**
     * 返回设置值，没有该键时返回 null
     */
    public static String getStringValue(String key) {
        return properties.getProperty(key);
    }
}
