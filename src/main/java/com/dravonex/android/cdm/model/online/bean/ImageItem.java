/*
 * Holds an image URL and an id parsed from JSON. A null object leaves imageUrl null and id at 0.
 */
package com.dravonex.android.cdm.model.online.bean;

import org.json.JSONObject;

public class ImageItem {
    public String imageUrl;
    public int id;

    public ImageItem(JSONObject obj) {
        if (obj != null) {
            imageUrl = obj.optString("image_url");
            id = obj.optInt("id");
        }
    }
}
