/*
 * Drives the home screen under Robolectric. home() types the seeded doctor's credentials into a
 * fresh LoginActivity, taps login and builds the MainActivity from the intent that login started,
 * so every test begins after a real login with its stored prefs in place. The tests tap banners
 * and tiles and read the intents the activity starts. They grant the phone-state permission to
 * start the update check and follow it to the dialog and download page. They also call
 * ApiClient.getInfo directly to pin down when an update is offered, with expected values taken
 * from the data behind server().
 */
package com.dravonex.android.cdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.android.cdm.common.CheckNewVersionService;
import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.model.education.activity.EducationActivity;
import com.dravonex.android.cdm.model.education.activity.VideoListActivity;
import com.dravonex.android.cdm.model.login.activity.LoginActivity;
import com.dravonex.android.cdm.model.online.activity.OnlineActivity;
import com.dravonex.android.cdm.model.research.activity.BannerMainActivity;
import com.dravonex.android.cdm.model.research.activity.MainListActivity;
import com.dravonex.android.cdm.model.research.activity.ResearchMainActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningWebActivity;
import com.dravonex.android.cdm.model.user.activity.PersenalCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/**
 * The home screen, reached by logging in as the seeded doctor: banners, tiles, push binding and the update check.
 */
public class HomeScreenTest extends AppTestCase {
    /**
     * Passed both to grantPermissions and to onRequestPermissionsResult, so the shadow application
     * and the activity's callback agree that the permission is held.
     */
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /**
     * The login must succeed for next(login) to be the MainActivity intent that the rest of each
     * test builds on.
     */
    private MainActivity home() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText("doctor");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        click(login, R.id.tv_login);
        return start(MainActivity.class, next(login));
    }

    /**
     * Returns the class name of the activity this tap started, as next(a) reports it, so each tile
     * can be checked in one line.
     */
    private static String opens(MainActivity a, int tileId) {
        a.findViewById(tileId).performClick();
        return next(a).getComponent().getClassName();
    }

    @Test
    public void homeShowsTheServersBannersAndABannerTapOpensItsPage() {
        MainActivity a = home();
        assertEquals("阿司匹林专项基金", ((TextView) a.findViewById(R.id.app_header_title)).getText().toString());
        // The slider keeps its ViewPager as first child, and the adapter count of 3 is the number
        // of banners the server returned.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.slider)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());

        // The first banner opens the fund page with share extras; its URL is built on
        // server().url(), so the assertion follows wherever the server runs.
        pager.getChildAt(0).performClick();
        Intent fund = shadowOf(a).getNextStartedActivity();
        assertEquals(BannerMainActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("1", fund.getStringExtra("share_flag"));
        assertEquals("阿司匹林专项基金简介", fund.getStringExtra("share_title"));
        assertEquals(server().url() + "files/info_fund.html", fund.getStringExtra("first_thumb_url"));

        // The second banner opens a list screen instead, keyed by group_id passed as the string
        // "2".
        pager.getChildAt(1).performClick();
        Intent group = shadowOf(a).getNextStartedActivity();
        assertEquals(MainListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("2", group.getStringExtra("group_id"));
    }

    @Test
    public void tilesOpenTheirScreensAndEducationFollowsThePositionFlag() {
        MainActivity a = home();
        assertEquals(RiskScreeningWebActivity.class.getName(), opens(a, R.id.risk_screening));
        assertEquals(ResearchMainActivity.class.getName(), opens(a, R.id.reseach));
        assertEquals(OnlineActivity.class.getName(), opens(a, R.id.onlin));
        assertEquals(PersenalCenterActivity.class.getName(), opens(a, R.id.app_header_per_center));
        assertEquals(EducationActivity.class.getName(), opens(a, R.id.education));
        // position_flag in userPrefs decides the education tile's target: after login it opens
        // EducationActivity, and with 0 written it opens VideoListActivity. commit() stores the
        // value before the next tap reads it.
        AppPreferences.userPrefs.edit().putInt("position_flag", 0).commit();
        assertEquals(VideoListActivity.class.getName(), opens(a, R.id.education));
    }

    @Test
    public void grantingThePhoneStateChecksForUpdatesWithThePushIds() throws Exception {
        MainActivity a = home();
        // The push app id must already sit in appConfig; it is matched below against the bd_appid
        // the server recorded for the check.
        String appId = AppPreferences.appConfig.getString("BD_PUSH_APPID", "");
        assertFalse(appId.isEmpty());

        // Granting on the shadow application first makes the activity's own permission check pass,
        // then the result callback is invoked by hand with request code 100, which must start
        // CheckNewVersionService.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        a.onRequestPermissionsResult(100, new String[] {READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent check = shadowOf(a).getNextStartedService();
        assertEquals(CheckNewVersionService.class.getName(), check.getComponent().getClassName());
        // Robolectric runs no started service by itself, so the service is built from the captured
        // intent and given one start command; finishTasks lets its reply be handled before the
        // dialog is read.
        Robolectric.buildService(CheckNewVersionService.class, check).create().startCommand(0, 1);
        finishTasks();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("阿司匹林专项基金发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("1.1版：新增科研申请进度提醒，修复若干问题。", shadowOf(dialog).getMessage().toString());
        // The last version_checks entry belongs to this run, so its bd_appid proves the push id
        // went out with the check.
        JSONArray checks = server().store.list("version_checks");
        assertEquals(appId, checks.getJSONObject(checks.length() - 1).getString("bd_appid"));

        // The positive button starts the download page from the application context, which is why
        // the next activity is read from the application's shadow, not the activity's.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishTasks();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server().url() + "files/info_download.html", download.getDataString());
    }

    @Test
    public void versionCheckOffersOnlyAHigherVersionOfThePackage() throws Exception {
        // With the app's own package, version code 1 is offered the update and code 2 is not, so
        // the server's version lies above 1 and not above 2; another package gets update 0, and an
        // empty package gets err_msg instead of an update field.
        String cdm = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(1, new JSONObject(ApiClient.getInfo("d", cdm, 1, "15", "", new HashMap<String, Object>())).getInt("update"));
        assertEquals(0, new JSONObject(ApiClient.getInfo("d", cdm, 2, "15", "", new HashMap<String, Object>())).getInt("update"));
        assertEquals(0, new JSONObject(ApiClient.getInfo("d", "other.app", 1, "15", "", new HashMap<String, Object>())).getInt("update"));
        assertTrue(new JSONObject(ApiClient.getInfo("d", "", 1, "15", "", new HashMap<String, Object>())).has("err_msg"));
    }
}
