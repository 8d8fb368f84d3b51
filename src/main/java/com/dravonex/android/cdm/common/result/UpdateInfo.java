/*
 * Reads the version check reply with opt calls, so a missing key gives update 0 and an empty url
 * or message.
 */
package com.dravonex.android.cdm.common.result;

import org.json.JSONObject;

/**
 * The version check reply: update is 1 when url offers a newer version, message is the dialog
 * text.
 */
public class UpdateInfo {

    public int update;
    public String url;
    public String message;

    public UpdateInfo(JSONObject o) {

        update = o.optInt("update");
        url = o.optString("url");
        message = o.optString("message");
    }
}
