/*
 * Feeds raw reply strings to ApiResult.parse and checks where each part lands. success and msg
 * become success and message. detail and datalist each go to an object field or a list field,
 * chosen by whether the JSON holds an object or an array, and the other field of the pair stays
 * null. hasMessage is false for an empty or missing msg. A null, empty or non-JSON body parses to
 * a failed result that still carries a message.
 */
package com.dravonex.android.cdm.common.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * How a server reply becomes an ApiResult (every ApiClient call rests on it).
 */
public class ApiResultTest {

    @Test
    public void objectsGoToDetailAndDataObject() {
        // Both detail and datalist are objects here, so detailList and dataList must stay null.
        ApiResult r = ApiResult.parse("{\"success\":true,\"msg\":\"ok\",\"detail\":{\"token\":\"t1\"},\"datalist\":{\"7\":\"北京\"}}");
        assertTrue(r.success);
        assertEquals("ok", r.message);
        assertEquals("t1", r.detail.optString("token"));
        assertNull(r.detailList);
        assertEquals("北京", r.dataObject.optString("7"));
        assertNull(r.dataList);
    }

    @Test
    public void arraysGoToDetailListAndDataList() {
        // An empty msg counts as no message, the same as a missing one.
        ApiResult r = ApiResult.parse("{\"success\":true,\"msg\":\"\",\"detail\":[{\"id\":1}],\"datalist\":[1,2]}");
        assertEquals(1, r.detailList.optJSONObject(0).optInt("id"));
        assertNull(r.detail);
        assertEquals(2, r.dataList.length());
        assertNull(r.dataObject);
        assertFalse(r.hasMessage());
    }

    @Test
    public void failureWithoutMsgHasNoMessage() {
        ApiResult r = ApiResult.parse("{\"success\":false}");
        assertFalse(r.success);
        assertFalse(r.hasMessage());
    }

    @Test
    public void emptyOrBrokenBodyIsServerError() {
        // null, empty and an HTML body all take the same failure path; only the presence of some
        // message is required, not its wording.
        for (String body : new String[] { null, "", "<html>502</html>" }) {
            ApiResult r = ApiResult.parse(body);
            assertFalse(r.success);
            assertTrue(r.hasMessage());
        }
    }
}
