// Stand-in for the meeting SDK's UI library: string helper.
package us.zoom.androidlib.util;

public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
