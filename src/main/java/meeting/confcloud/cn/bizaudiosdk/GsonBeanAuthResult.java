/*
 * Holds the fields of an auth reply, parsed once from a JSONObject in the package-private
 * constructor. Every lookup is optional, so missing keys never throw: numbers default to 0 and
 * strings to null. A missing or non-object data value leaves getData returning null. Instances are
 * read only through getters.
 */
package meeting.confcloud.cn.bizaudiosdk;

import org.json.JSONObject;

/**
 * Reply of the auth web service: status (100 = success), message and data {authId, key, secret}.
 */
public class GsonBeanAuthResult {
    private int status;
    private String message;
    private DataBean data;

    GsonBeanAuthResult(JSONObject json) {
        status = json.optInt("status");
        message = json.optString("message", null);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            data = new DataBean(dataJson);
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The nested data object is parsed the same way: authId defaults to 0, and key and secret
     * default to null.
     */
    public static class DataBean {
        private int authId;
        private String key;
        private String secret;

        DataBean(JSONObject json) {
            authId = json.optInt("authId");
            key = json.optString("key", null);
            secret = json.optString("secret", null);
        }

        public int getAuthId() {
            return authId;
        }

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }
    }
}
