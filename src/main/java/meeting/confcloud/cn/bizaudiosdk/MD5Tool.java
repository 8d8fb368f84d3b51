/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if hashing throws.
 */
package meeting.confcloud.cn.bizaudiosdk;

import java.security.MessageDigest;

public class MD5Tool {

    public static String getMD5Digest(String data) {
        String reval = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Uses the platform default charset, so the hash of non-ASCII input depends on that
            // encoding.
            byte[] byteArray = data.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteArray);
            byte[] md5Bytes = md5.digest();
            char[] str = new char[md5Bytes.length * 2];
            int k = 0;
            for (int i = 0; i < md5Bytes.length; i++) {
                byte byte0 = md5Bytes[i];
                // The shift acts on a sign-extended int, and the mask keeps only the high nibble;
                // for example, byte 0xA3 gives 'a' here and '3' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            reval = new String(str);
        } catch (Exception e) {
        }
        return reval;
    }
}
