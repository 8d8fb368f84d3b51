/*
 * Exercises the education screens end to end. Each test logs a user in by adding them to the
 * server's store and writing their token and role into userPrefs. It then starts activities with
 * the intents earlier screens produced and checks toasts, list rows and what the server stored.
 * The list helpers shift positions by one for the pull-to-refresh header. Recording relies on the
 * real clock, so the Thread.sleep spans decide the per-page seconds the server receives. A shadow
 * of the media gallery records the path handed to insertImage for the poster test.
 */
package com.dravonex.android.cdm.model.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.model.education.activity.CoursewareActivity;
import com.dravonex.android.cdm.model.education.activity.CoursewareShowActivity;
import com.dravonex.android.cdm.model.education.activity.EduVideoDetailActivity;
import com.dravonex.android.cdm.model.education.activity.EducationActivity;
import com.dravonex.android.cdm.model.education.activity.MyCourseListActivity;
import com.dravonex.android.cdm.model.education.activity.PptDetailActivity;
import com.dravonex.android.cdm.model.education.activity.PptListActivity;
import com.dravonex.android.cdm.model.education.activity.PptMiddleActivity;
import com.dravonex.android.cdm.model.education.activity.PreviewPosterActivity;
import com.dravonex.android.cdm.model.education.activity.VideoListActivity;
import com.dravonex.android.cdm.model.education.activity.VideoMuchListActivity;
import com.dravonex.android.cdm.model.education.bean.PageStayTimer;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/**
 * The education jobs from their screens, against the stand-in server.
 */
public class EducationTest extends AppTestCase {

    /** A new user of the role and certification state, logged in (its token and role in the prefs). */
    private JSONObject login(String role, int authFlag) throws Exception {
        // Holding the store's lock makes adding the user and issuing the token one step with
        // respect to other code that locks the store.
        Store st = server().store;
        synchronized (st) {
            // role_id and auth_flag are what the course gate tests vary; company, department and
            // position 14 are filled so screens reading the user's card find values, as the
            // certification intent's userPosition of 14 later shows.
            JSONObject u = st.add("users", new JSONObject().put("role_id", role).put("auth_flag", authFlag)
                    .put("user_company", 900001).put("user_department", 101).put("user_position", "14"));
            // commit() writes the token and role before the next activity starts, so each new
            // screen acts as this user rather than one from an earlier login in the same test.
            AppPreferences.userPrefs.edit().putString("token", st.login(u)).putString("role_id", role).commit();
            return u;
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a view of list row "row" (0 = first row, after the pull-to-refresh header). */
    private static String row(Activity a, int list, int row, int id) {
        ListView l = (ListView) a.findViewById(list);
        // A fresh row view is built from the adapter with no convertView, so it shows the
        // adapter's current data even if the list never laid out.
        return ((TextView) l.getAdapter().getView(row + 1, null, l).findViewById(id)).getText().toString();
    }

    private static int rows(Activity a, int list) {
        return rows((ListView) a.findViewById(list));
    }

    private static void tapRow(Activity a, int list, int row) {
        ListView l = (ListView) a.findViewById(list);
        // performItemClick gets the same header-shifted position and the adapter's id for it,
        // matching what a real tap on that row would hand the listener.
        l.performItemClick(null, row + 1, l.getAdapter().getItemId(row + 1));
    }

    private JSONArray serverList(String name) {
        return server().store.list(name);
    }

    @Test
    public void certifiedUserMakesACourseFromTheHomeScreen() throws Exception {
        // Role 1 with auth_flag 2 is the combination the gate lets through to PptMiddleActivity;
        // the other combinations are covered in courseGateFollowsRoleAndReviewState.
        JSONObject me = login("1", 2);
        EducationActivity home = start(EducationActivity.class, new Intent());
        click(home, R.id.edu_btn_kejianzhizuo);
        Intent middle = next(home);
        assertEquals(PptMiddleActivity.class.getName(), middle.getComponent().getClassName());

        PptMiddleActivity pick = start(PptMiddleActivity.class, middle);
        click(pick, R.id.xinnei);
        Intent listIntent = next(pick);
        // The xinnei choice sends department 1 to the list screen, which then shows its two decks.
        assertEquals(1, listIntent.getIntExtra("department", 0));
        PptListActivity list = start(PptListActivity.class, listIntent);
        assertEquals(2, rows(list, R.id.lv_pulllist));
        assertEquals("阿司匹林在冠心病二级预防中的应用", row(list, R.id.lv_pulllist, 0, R.id.item_title));
        tapRow(list, R.id.lv_pulllist, 0);
        Intent detail = next(list);
        assertEquals(1L, detail.getLongExtra("pptId", 0));

        // voice.mp3 is deleted first so the later length check proves this recording wrote it, not
        // an earlier test.
        File voice = new File(Environment.getExternalStorageDirectory(), "voice.mp3");
        voice.delete();
        PptDetailActivity ppt = start(PptDetailActivity.class, detail);
        // saving before a video is made is refused on the spot
        int videos = serverList("education_videos").length();
        click(ppt, R.id.header_save);
        assertEquals("请先制作视频", toast());
        assertEquals(videos, serverList("education_videos").length());

        Application app = RuntimeEnvironment.getApplication();
        // Recording needs microphone and storage permissions granted up front; without write
        // permission the start button asks for it instead of recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(ppt, R.id.ppt_kaishiluzhi_btn);
        assertEquals("录制中...", ((TextView) ((ViewGroup) ppt.findViewById(R.id.ppt_kaishiluzhi_btn)).getChildAt(1)).getText());
        // The sleeps set the page times: about 1.1 s on page 1, then about 2.1 s on page 2 before
        // stop. Counted in whole seconds these become 1 and 2, and the course's videotime later is
        // their sum, 3.
        Thread.sleep(1100);
        click(ppt, R.id.ppt_right_btn);
        Thread.sleep(2100);
        click(ppt, R.id.ppt_tingzhiluzhi_btn);
        // A non-empty voice.mp3 shows the recorder wrote its take to external storage before the
        // video is made from it.
        assertTrue(voice.length() > 0);
        click(ppt, R.id.ppt_zhizuoshipin_btn);
        assertEquals("视频制作成功", toast());
        // Indexing at the count taken before the save picks the video this test created, since the
        // list only grows.
        JSONObject video = serverList("education_videos").getJSONObject(videos);
        assertEquals(voice.length(), video.getLong("voice_size"));
        JSONArray pages = video.getJSONArray("imagetime");
        assertEquals(2, pages.length());
        assertTrue(pages.getJSONObject(0).getString("url").endsWith("files/edu_page1.png"));
        assertEquals(1, pages.getJSONObject(0).getLong("time"));
        assertTrue(pages.getJSONObject(1).getString("url").endsWith("files/edu_page2.png"));
        assertEquals(2, pages.getJSONObject(1).getLong("time"));

        // the cover from the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // touxiang_v opens a chooser dialog whose item 0 leads to the camera; the camera intent is
        // captured, not launched.
        ppt.findViewById(R.id.touxiang_v).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(ppt).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // tmp.jpg is written before RESULT_OK is delivered, so the file exists when the activity
        // handles the result; the stored course's thumb later ends in .jpg.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"))) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result intent carries no data, so the cover has to come from the file written above.
        shadowOf(ppt).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ((EditText) ppt.findViewById(R.id.jianjie_v)).setText("两页讲解");
        click(ppt, R.id.header_save);
        assertEquals("课件制作成功", toast());

        MyCourseListActivity mine = start(MyCourseListActivity.class, new Intent());
        // The saved course appears in the user's own list with its review-status text.
        assertEquals(1, rows(mine, R.id.list));
        assertEquals("阿司匹林在冠心病二级预防中的应用", row(mine, R.id.list, 0, R.id.title));
        assertEquals("审核中", row(mine, R.id.list, 0, R.id.type));
        // The last education_items row is the course just saved; its videotime of 3 is the 1 + 2
        // page seconds recorded above.
        JSONObject course = serverList("education_items").getJSONObject(serverList("education_items").length() - 1);
        assertEquals(me.getLong("id"), course.getLong("user_id"));
        assertEquals(3, course.getLong("videotime"));
        assertEquals("两页讲解", course.getString("content"));
        assertTrue(course.getString("thumb").endsWith(".jpg"));
        // Tapping the row passes the stored course id as an int extra.
        tapRow(mine, R.id.list, 0);
        assertEquals(course.getInt("id"), next(mine).getIntExtra("id", 0));
    }

    @Test
    public void courseGateFollowsRoleAndReviewState() throws Exception {
        // Role 2 is refused with a toast and no screen; for role 1, auth_flag 1 and 3 each give
        // their own toast, 0 opens the certification form, and 2 opens the course flow as in the
        // first test.
        login("2", 2);
        EducationActivity home = start(EducationActivity.class, new Intent());
        click(home, R.id.edu_btn_kejianzhizuo);
        assertEquals("仅限副高以上职称用户查看", toast());
        assertNull(next(home));

        login("1", 1);
        home = start(EducationActivity.class, new Intent());
        click(home, R.id.edu_btn_kejianzhizuo);
        assertEquals("正在进行审核...", toast());

        login("1", 3);
        home = start(EducationActivity.class, new Intent());
        click(home, R.id.edu_btn_kejianzhizuo);
        assertEquals("审核不通过!", toast());
        assertNull(next(home));

        // not yet certified: the certification form, with the user's card data
        login("1", 0);
        home = start(EducationActivity.class, new Intent());
        click(home, R.id.edu_btn_kejianzhizuo);
        Intent cert = next(home);
        assertEquals(CertificationActivity.class.getName(), cert.getComponent().getClassName());
        // The stored position 14 arrives as a Long, hence getSerializableExtra.
        assertEquals(14L, cert.getSerializableExtra("userPosition"));
        // The home screen finishes itself when handing over to certification.
        assertTrue(home.isFinishing());

        // a lost session: the server's message
        AppPreferences.userPrefs.edit().putString("token", "gone").putString("role_id", "1").commit();
        home = start(EducationActivity.class, new Intent());
        // Toasts are reset so shownToastCount covers only this tap: a lost session must show
        // exactly one toast.
        ShadowToast.reset();
        click(home, R.id.edu_btn_kejianzhizuo);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pageTimesCountEachVisitAndStopEndsTheLastPage() throws Exception {
        login("1", 2);
        // The deck with pptId 1 has three pages in its pager.
        PptDetailActivity ppt = start(PptDetailActivity.class, new Intent().putExtra("pptId", 1L));
        ViewPager pager = (ViewPager) ppt.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "voice.mp3").delete();
        // the recorder writes its file, so writing is asked for before a take starts
        click(ppt, R.id.ppt_kaishiluzhi_btn);
        // Without write permission the tap does not start recording: the button keeps its idle
        // text and the last permission request is for external storage writes.
        assertEquals("开始录制", ((TextView) ((ViewGroup) ppt.findViewById(R.id.ppt_kaishiluzhi_btn)).getChildAt(1)).getText());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(ppt).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On the first page the left button moves nowhere, so it adds no page visit before
        // recording begins.
        click(ppt, R.id.ppt_left_btn); // nothing before the first page
        click(ppt, R.id.ppt_kaishiluzhi_btn);
        // Making a video while recording is refused with a toast.
        click(ppt, R.id.ppt_zhizuoshipin_btn);
        assertEquals("请先停止录制", toast());
        // Right, left, then stop gives three visits: page 1, page 2 and page 1 again, which is why
        // pageTimes holds three entries and the third URL is page 1's. The right tap after stop
        // adds none.
        click(ppt, R.id.ppt_right_btn);
        click(ppt, R.id.ppt_left_btn);
        click(ppt, R.id.ppt_tingzhiluzhi_btn);
        click(ppt, R.id.ppt_right_btn); // after stop a swipe records nothing
        // pageTimes is a private field read by reflection, so renaming it breaks this test.
        JSONArray times = (JSONArray) field(ppt, "pageTimes");
        assertEquals(3, times.length());
        assertTrue(times.getJSONObject(2).getString("url").endsWith("files/edu_page1.png"));

        // a timer counts started spans only, in whole seconds
        PageStayTimer t = PageStayTimer.of("p");
        // A timer that was never started yields no JSON at all.
        assertNull(t.toJson());
        t.start();
        Thread.sleep(1050);
        t.stop();
        // The second stop leaves the time as it was, at the one second the 1050 ms span counts as.
        t.stop();
        assertEquals(1, t.toJson().getLong("time"));
    }

    /**
     * getDeclaredField looks only at the object's own class, not superclasses, so the field must
     * be declared on the activity class itself.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void highlightsShowFiveThenTheFullListPagesAndSearches() throws Exception {
        login("1", 2);
        VideoListActivity top = start(VideoListActivity.class, new Intent());
        // The highlights screen caps its list at five rows; the hits sort puts a row with a view
        // count of 85 first.
        assertEquals(5, rows(top, R.id.list));
        assertEquals("心力衰竭患者的随访要点", row(top, R.id.list, 0, R.id.title));
        click(top, R.id.hits);
        assertEquals("阅读量:85", row(top, R.id.list, 0, R.id.hits));
        click(top, R.id.search_btn);
        assertEquals("请输入搜索条件！", toast());
        ((EditText) top.findViewById(R.id.search_txt)).setText("冠");
        // A one-character term narrows the highlights to two matching rows, where an empty term
        // only toasted.
        click(top, R.id.search_btn);
        assertEquals(2, rows(top, R.id.list));
        click(top, R.id.much);
        assertEquals(VideoMuchListActivity.class.getName(), next(top).getComponent().getClassName());

        VideoMuchListActivity all = start(VideoMuchListActivity.class, new Intent());
        // The full list shows ten rows at first; one swipe up appends the next page, here two
        // rows, for twelve.
        assertEquals(10, rows(all, R.id.list));
        swipeUp(all.findViewById(R.id.list));
        assertEquals(12, rows(all, R.id.list));
        // The nerve tab switches category, and the search then applies within it, leaving the one
        // match with id 8.
        click(all, R.id.nerve);
        assertEquals(5, rows(all, R.id.list));
        ((EditText) all.findViewById(R.id.search_txt)).setText("卒中");
        click(all, R.id.search_btn);
        assertEquals(1, rows(all, R.id.list));
        assertEquals("卒中后康复与二级预防", row(all, R.id.list, 0, R.id.title));
        tapRow(all, R.id.list, 0);
        assertEquals(8, next(all).getIntExtra("id", 0));

        // a failed reload keeps the rows on screen, and a tap still opens the one shown
        AppPreferences.userPrefs.edit().putString("token", "gone").commit();
        click(all, R.id.search_btn);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(1, rows(all, R.id.list));
        tapRow(all, R.id.list, 0);
        assertEquals(8, next(all).getIntExtra("id", 0));
    }

    @Test
    public void aLikeCountsOncePerUserAndShowsAfterReload() throws Exception {
        login("1", 2);
        // The same intent starts the detail screen twice, so the second start shows the like count
        // as the server now holds it.
        Intent show = new Intent().putExtra("id", 2);
        EduVideoDetailActivity item = start(EduVideoDetailActivity.class, show);
        assertEquals("冠心病患者的长期用药管理", text(item, R.id.title));
        assertEquals("0", text(item, R.id.supports));
        assertEquals(View.VISIBLE, item.findViewById(R.id.video_user).getVisibility());
        assertEquals("专家：王建国", text(item, R.id.user_name));
        click(item, R.id.support_flag);
        assertEquals("1", text(item, R.id.supports));

        item = start(EduVideoDetailActivity.class, show);
        assertEquals("1", text(item, R.id.supports));
        // A second like by the same user after reload is refused with a toast and the count stays
        // at 1.
        click(item, R.id.support_flag);
        assertEquals("您已经点过赞了", toast());
        assertEquals("1", text(item, R.id.supports));

        // Tapping the thumbnail hands the video to an external player as ACTION_VIEW with an mp4
        // type.
        click(item, R.id.video_thumb);
        Intent play = next(item);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getDataString().endsWith("files/edu_video.mp4"));
    }

    @Test
    public void textContentIsShownWhole() throws Exception {
        login("1", 2);
        String html = "<p>LDL-C 降低 50% 以上 #目标</p>";
        // The item's content is replaced under the store's lock; the percent sign and hash in it
        // show the text reaches the WebView unaltered.
        synchronized (server().store) {
            server().store.byId("education_items", 3).put("content", html);
        }
        EduVideoDetailActivity item = start(EduVideoDetailActivity.class, new Intent().putExtra("id", 3));
        // The shadow records the last loadDataWithBaseURL call, so its data must equal the stored
        // html exactly.
        assertEquals(html, shadowOf((WebView) item.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data);
    }

    /** The device's gallery: keeps the path it is handed (Robolectric's own decodes no image file). */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static so the test can read it after the activity's call; nothing resets it, so it keeps
         * the last path across tests.
         */
        static String inserted;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            inserted = imagePath;
            return "content://media/external/images/media/1";
        }
    }

    @Test
    @Config(shadows = Gallery.class)
    public void thePosterOpensAndSavesToTheGallery() throws Exception {
        // The Config annotation installs the Gallery shadow for this test only.
        login("1", 2);
        EduVideoDetailActivity item = start(EduVideoDetailActivity.class, new Intent().putExtra("id", 1));
        assertEquals("浏览海报", text(item, R.id.header_right_text));
        click(item, R.id.header_right_text);
        Intent preview = next(item);
        assertTrue(preview.getStringExtra("pic_html").endsWith("files/edu_poster.html"));

        // The poster is saved under cdm/picture on external storage; deleting it first makes the
        // size check prove this save wrote it.
        File saved = new File(Environment.getExternalStorageDirectory(), "cdm/picture/edu_poster.png");
        saved.delete();
        PreviewPosterActivity poster = start(PreviewPosterActivity.class, preview);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(poster, R.id.header_right_text);
        assertEquals("已保存至相册！", toast());
        assertTrue(saved.length() > 0);
        assertEquals(saved, new File(Gallery.inserted));
        // The save must also broadcast a media-scanner request for the new file; any broadcast
        // matching both the action and the file name counts.
        boolean scanned = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && i.getData().getPath().endsWith("edu_poster.png");
        }
        assertTrue(scanned);
    }

    @Test
    public void coursewareListsBothTabsAndShowsItsPages() throws Exception {
        login("1", 2);
        // Both courseware tabs list two decks; the nerve tab's first deck has id 3, which the show
        // screen pages through as three slides.
        CoursewareActivity ware = start(CoursewareActivity.class, new Intent());
        assertEquals(2, rows(ware, R.id.list));
        assertEquals("阿司匹林在冠心病二级预防中的应用", row(ware, R.id.list, 0, R.id.ppt_title));
        click(ware, R.id.nerve);
        assertEquals(2, rows(ware, R.id.list));
        assertEquals("缺血性卒中的二级预防", row(ware, R.id.list, 0, R.id.ppt_title));
        tapRow(ware, R.id.list, 0);
        Intent show = next(ware);
        assertEquals(3, show.getIntExtra("id", 0));

        CoursewareShowActivity slides = start(CoursewareShowActivity.class, show);
        assertEquals(3, ((ViewPager) slides.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The loading bar is hidden once the slides are in, so loading has finished during start.
        assertFalse(slides.findViewById(R.id.pb_list_dataload).isShown());
    }
}
