// Forwarder: commons-lang3 StringUtils.isNumeric under the obfuscated name the app calls.
package org.a.a.a;

import org.apache.commons.lang3.StringUtils;

public class a_2 {
    public static boolean a(String s) {
        return StringUtils.isNumeric(s);
    }
}
