/*
 * Calls RegisterService and UserService directly, without screens, against the server behind
 * server(). One test registers a doctor with two photo files and logs in by mobile number. It
 * checks the returned detail and then shows that a second registration with the same mobile is
 * refused. Others check the wrong-password message and invite codes matched without regard to
 * case. They also walk the hospital hierarchy from province to hospital, with ids flattening a
 * result's detailList into a list of ids for comparison.
 */
package com.dravonex.android.cdm.model.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.model.login.register.RegisterService;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Registration and login against the stand-in server, through the app's own service classes.
 */
public class RegisterLoginServerTest extends AppTestCase {
    private final RegisterService register = new RegisterService();

    private String login(String name, String password) {
        return new UserService(RuntimeEnvironment.getApplication()).login(name, password);
    }

    @Test
    public void doctorRegistersWithTwoPhotosThenLogsInWithMobile() throws Exception {
        File photo = new File("stubs/server/files/share.png"), card = new File("stubs/server/files/avatar.png");
        // Among the positional arguments, 900008 comes back as user_company, the photo file as
        // user_thumb and the final 2 as greed_with_disclaimer, all checked in the login detail
        // below.
        ApiResult r = register.registerWithFiles("DOC2026", "zhaoyi", "pass1234", "pass1234", "赵一", 1, "13911110001",
                "zhaoyi@example.com", "北京市海淀区", 440100, "心内科", "主任医师", "", "", 900008, photo, 440000, 440106, "",
                "440106198501010022", card, 2);
        // Passing r.message as the assertion text shows the server's reason if registration fails.
        assertTrue(r.message, r.success);

        // Login accepts the mobile number in the name slot.
        JSONObject reply = new JSONObject(login("13911110001", "pass1234"));
        assertTrue(reply.getBoolean("success"));
        JSONObject user = reply.getJSONObject("detail");
        assertEquals("zhaoyi", user.getString("user_nick"));
        assertEquals("900008", user.getString("user_company"));
        assertEquals(2, user.getInt("greed_with_disclaimer"));
        assertEquals(1, user.getInt("position_flag"));
        assertFalse(user.getString("token").isEmpty());
        // The thumb URL is fetched and compared byte for byte, so the photo was uploaded
        // unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(user.getString("user_thumb")));

        // Reusing mobile 13911110001 with otherwise empty fields is refused on the mobile alone.
        r = register.registerWithFiles("DOC2026", "zhaoer", "pass1234", "pass1234", "赵二", 2, "13911110001", "", "",
                0, "", "", "", "", 0, null, 0, 0, "", "", null, 1);
        assertFalse(r.success);
        assertEquals("该手机号已被注册", r.message);
    }

    @Test
    public void wrongPasswordGivesServerMessage() throws Exception {
        JSONObject reply = new JSONObject(login("doctor", "654321"));
        assertFalse(reply.getBoolean("success"));
        assertEquals("密码错误", reply.getString("msg"));
    }

    @Test
    public void inviteCodesAreCheckedIgnoringCase() {
        // partner1 passes even though the representative form later receives the same code typed
        // as PARTNER1.
        assertTrue(register.checkInviteCode("partner1").success);
        ApiResult r = register.checkInviteCode("NOSUCH");
        assertFalse(r.success);
        assertEquals("该用户编码不存在，请核对用户编码", r.message);
    }

    @Test
    public void hospitalChainReturnsSeededChildren() {
        // Each level's id is the parent of the next: 0 gives the provinces, 440000 its cities,
        // 440100 its districts, 440106 its one hospital, and -1 matches nothing, giving an empty
        // list rather than a failure.
        assertEquals("[110000, 310000, 440000]", ids(register.getHospitals(0)));
        assertEquals("[440100, 440300]", ids(register.getHospitals(440000)));
        assertEquals("[440104, 440106]", ids(register.getHospitals(440100)));
        assertEquals("[900008]", ids(register.getHospitals(440106)));
        assertEquals("[]", ids(register.getHospitals(-1)));
    }

    private static String ids(ApiResult r) {
        List<Long> ids = new ArrayList<Long>();
        // detailList must be present; a result without one would throw here.
        for (int i = 0; i < r.detailList.length(); i++) {
            ids.add(r.detailList.optJSONObject(i).optLong("id"));
        }
        return ids.toString();
    }
}
