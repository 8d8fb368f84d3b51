/*
 * Drives the personal centre's screens against the in-process server, with a user created by
 * login(role, authFlag) for each test. Screens run their requests as background tasks, so start(),
 * tap(), select(), changePassword() and pickPhoto() all call settle(). settle() alternates short
 * sleeps, finishTasks and main-looper time until the replies have reached the views. Many checks
 * then read the server's store: either the JSONObject that login returned, which the server
 * updates in place, or records looked up by id. Changes the test itself makes to the store are
 * made under the store's lock.
 */
package com.dravonex.android.cdm.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.model.education.activity.MyCourseListActivity;
import com.dravonex.android.cdm.model.login.activity.LoginActivity;
import com.dravonex.android.cdm.model.online.activity.ListenerJoinListActivity;
import com.dravonex.android.cdm.model.online.activity.OnlineActivity;
import com.dravonex.android.cdm.model.online.activity.PersonMyOnlineActivity;
import com.dravonex.android.cdm.model.research.activity.ResearchActivity;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;
import com.dravonex.android.cdm.model.user.activity.ChangePersonalInfoActivity;
import com.dravonex.android.cdm.model.user.activity.ChangePwdActivity;
import com.dravonex.android.cdm.model.user.activity.ContactCusServiceActivity;
import com.dravonex.android.cdm.model.user.activity.MessageNoticeActivity;
import com.dravonex.android.cdm.model.user.activity.OfflineMeetingActivity;
import com.dravonex.android.cdm.model.user.activity.OfflineMeetingDetailActivity;
import com.dravonex.android.cdm.model.user.activity.PersenalCenterActivity;
import com.dravonex.android.cdm.model.user.activity.PersenalDataActivity;
import com.dravonex.android.cdm.model.user.bean.Notice;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/**
 * The personal centre's jobs, each from its screen, as a fresh user of the in-process server.
 */
public class PersonalCentreTest extends AppTestCase {
    /**
     * Numbers each login so that nick and phone differ per user; n=7 gives centre7 and
     * 13900000007.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    // ---- the jobs

    @Test
    public void centreShowsProfileBadgeAndMemberMenu() {
        // Role "1" with auth flag 0: an uncertified user of the role that gets the eight-item
        // menu.
        login("1", 0);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);

        assertEquals("测试医生", text(centre, R.id.user_name_tv));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.whether_not_certification).getVisibility());
        // Role "1" sees 8 menu items, while role "2" sees 7 (see
        // logoutClearsTheLoginFlagAndOpensLogin).
        assertEquals(8, grid(centre).getAdapter().getCount());
    }

    @Test
    public void certificationIsSubmittedWithPhotoAndThenPending() throws Exception {
        JSONObject user = login("1", 0);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);
        // With flag 0, item 0 opens the certification form and finishes the centre.
        tap(centre, 0);
        Intent form = shadowOf(centre).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(centre.isFinishing());

        CertificationActivity cert = start(CertificationActivity.class, form);
        assertEquals("北京协和医院", text(cert, R.id.hispital_name_tv));
        Spinner title = (Spinner) cert.findViewById(R.id.position_spinner);
        assertEquals("主治医师", title.getSelectedItem());
        ((EditText) cert.findViewById(R.id.card_number_et)).setText("110101199001010022");
        // pickPhoto also settles, so the photo is in the form before submitting.
        pickPhoto(cert, R.id.add_certification_btn);
        cert.findViewById(R.id.certification_btn).performClick();
        settle();

        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(PersenalCenterActivity.class.getName(), shadowOf(cert).getNextStartedActivity().getComponent().getClassName());
        // The server records the submission on the same user object, setting auth_flag to 1 and
        // card_file to an upload path.
        assertEquals(1, user.optInt("auth_flag"));
        assertTrue(user.optString("card_file").startsWith("upload/"));
        PersenalCenterActivity again = start(PersenalCenterActivity.class);
        // At flag 1 the same item only toasts that review is under way.
        tap(again, 0);
        assertEquals("正在进行审核...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesPageRefreshAndEachTypeOpensItsScreen() {
        JSONObject user = login("1", 2);
        MessageNoticeActivity notices = start(MessageNoticeActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.lv_pull_list);
        // The single footer is the load-more row, present while more pages remain.
        assertEquals(1, list.getFooterViewsCount());
        // Adapter count minus header and footer: page 1 holds 10 notices.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // a notice arrives; a pull from the top reloads page 1 with it
        synchronized (server().store) {
            // Fields are given as key/value pairs and set with Store.put. notice_type 41 is the
            // type that opens the offline meeting list, as row 0 below shows.
            JSONObject n = new JSONObject();
            Object[] fields = {"user_id", user.optLong("id"), "notice_type", "41", "detail_id", 1, "content", "新的线下会议通知",
                    "created_at", "2026-12-15 09:00:00"};
            for (int i = 0; i < fields.length; i += 2) {
                Store.put(n, (String) fields[i], fields[i + 1]);
            }
            server().store.add("notices", n);
        }
        // The four events form a pull from the top: down at y 0, moves to 10 and 900, up at 900,
        // all with one timestamp. This reloads page 1.
        long t = System.currentTimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 900},
                {MotionEvent.ACTION_UP, 900}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        settle();
        // Row 1, just below the header, is now the new notice.
        assertEquals("新的线下会议通知", ((Notice) list.getAdapter().getItem(1)).content);
        ((View) notices.findViewById(R.id.tv_load_more).getParent()).performClick();
        settle();
        // Once the second page is in, the footer is gone because no pages remain. Taking off the
        // header leaves 12 notices.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(12, list.getAdapter().getCount() - 1);

        // newest first: the new one, ids 12..4, then 2 and 1
        Object[][] expected = {{OfflineMeetingActivity.class, null}, {ResearchActivity.class, null}, {OfflineMeetingActivity.class, null},
                {OfflineMeetingActivity.class, null}, {MyCourseListActivity.class, null},
                {ListenerJoinListActivity.class, 2}, {ListenerJoinListActivity.class, 1}, {OnlineActivity.class, null},
                {PersonMyOnlineActivity.class, null}, {PersonMyOnlineActivity.class, null}, {ResearchActivity.class, null},
                {OnlineActivity.class, null}};
        // Each row is tapped in turn, with i + 1 skipping the header.
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(null, i + 1, 0);
            settle();
            Intent next = shadowOf(notices).getNextStartedActivity();
            assertEquals("row " + i, ((Class<?>) expected[i][0]).getName(), next.getComponent().getClassName());
            // The two ListenerJoinListActivity rows also pass catid 2 and 1.
            if (expected[i][1] != null) {
                assertEquals(expected[i][1], next.getIntExtra("catid", 0));
            }
            // Row 8, the first PersonMyOnlineActivity row, also passes select 1. The second one is
            // not checked for it.
            if (i == 8) {
                assertEquals(1, next.getIntExtra("select", 0));
            }
        }
        // Each tap marks that notice read on the server in tap order. read_notices therefore ends
        // with the seeded ids in list order, right after the new notice's id.
        assertTrue(user.optString("read_notices").endsWith(",12,11,10,9,8,7,6,5,4,2,1"));
    }

    @Test
    public void offlineMeetingIsAppliedOnceAndShownAsApplied() {
        login("1", 2);
        OfflineMeetingActivity list = start(OfflineMeetingActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list);
        // rowApplyTag builds row 1's view afresh and reads its applied tag, which is hidden before
        // applying.
        assertEquals(View.GONE, rowApplyTag(rows, 1));
        // Row 1 opens the meeting with id 1.
        rows.performItemClick(null, 1, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(1, detailIntent.getIntExtra("id", 0));

        OfflineMeetingDetailActivity detail = start(OfflineMeetingDetailActivity.class, detailIntent);
        assertEquals("阿司匹林一级预防专家研讨会", text(detail, R.id.offline_title));
        assertEquals("2027-01-16 09:00", text(detail, R.id.offline_time));
        // Attending asks for confirmation first, and the dialog quotes the points cost.
        detail.findViewById(R.id.btn_attend).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("即将消耗20积分，报名后不能取消，是否参加会议？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming sends the application. The result dialog appears only once settle lets the
        // reply arrive.
        confirm.findViewById(R.id.tv_confirm).performClick();
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("会议申请已提交成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());
        // Closing the result dialog finishes the detail screen.
        done.findViewById(R.id.tv_confirm).performClick();
        assertTrue(detail.isFinishing());

        OfflineMeetingActivity after = start(OfflineMeetingActivity.class);
        // A newly started list fetches fresh data, so the tag now shows.
        assertEquals(View.VISIBLE, rowApplyTag((ListView) after.findViewById(R.id.list), 1));
        // a second application is refused with the server's message
        OfflineMeetingDetailActivity twice = start(OfflineMeetingDetailActivity.class, detailIntent);
        twice.findViewById(R.id.btn_attend).performClick();
        // Confirming again for the same meeting on a new detail screen is refused, and the
        // server's message is toasted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("您已报名该会议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheApplicationReturnsToTheListUnapplied() {
        login("1", 2);
        OfflineMeetingDetailActivity detail = start(OfflineMeetingDetailActivity.class,
                new Intent().putExtra("id", 2));
        detail.findViewById(R.id.btn_attend).performClick();
        // Cancel sends nothing. It finishes the detail screen and starts the meeting list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(detail.isFinishing());
        assertEquals(OfflineMeetingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        OfflineMeetingActivity list = start(OfflineMeetingActivity.class);
        // Meeting 2 stays unapplied.
        assertEquals(View.GONE, rowApplyTag((ListView) list.findViewById(R.id.list), 2));
    }

    @Test
    public void researchTrainingAndCustomerServiceOpenFromTheMenu() {
        login("1", 2);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);
        // At flag 2, item 4 opens research training directly (see
        // certificationStatesToastAndBadge).
        tap(centre, 4);
        assertEquals(ResearchActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        tap(centre, 5);
        Intent service = shadowOf(centre).getNextStartedActivity();
        assertEquals(ContactCusServiceActivity.class.getName(), service.getComponent().getClassName());
        // Started on its own because the intent above carries nothing extra.
        ContactCusServiceActivity contact = start(ContactCusServiceActivity.class);
        assertTrue(text(contact, R.id.content2_tv).contains("积分实时到账"));
    }

    @Test
    public void shareSendsTheServersShareFields() {
        login("1", 2);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);
        // Item 6 shares with the fields the server returns, and its urls are the server's base url
        // plus file paths.
        tap(centre, 6);

        Intent share = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("阿司匹林专项基金", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(server().url() + "files/share.html", share.getStringExtra("url"));
        assertEquals(server().url() + "files/share.png", share.getStringExtra("image_url"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualUpdateCheckShowsTheServersAnswer() {
        login("1", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);
        tap(centre, 7);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        JSONObject newest = null;
        // The newest version is the one with the highest version_code among the store's rows for
        // this app's package. Its message and url are what the dialog must offer.
        for (JSONObject v : Store.each(server().store.where("versions", "package_name", centre.getPackageName()))) {
            newest = newest == null || v.optLong("version_code") > newest.optLong("version_code") ? v : newest;
        }
        assertEquals("阿司匹林专项基金发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals(newest.optString("message"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's work post the download intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is the server url joined with the version's relative url.
        assertEquals(server().url() + newest.optString("url"), download.getDataString());
    }

    @Test
    public void logoutClearsTheLoginFlagAndOpensLogin() {
        login("2", 0);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);
        // Role "2" gets one item fewer, and the certification badge stays hidden even at flag 0.
        assertEquals(7, grid(centre).getAdapter().getCount());
        assertEquals(View.GONE, centre.findViewById(R.id.whether_not_certification).getVisibility());
        centre.findViewById(R.id.app_header_logout).performClick();

        // With a default of true, this passes only if the flag was written as false, not merely
        // removed.
        assertFalse(AppPreferences.userPrefs.getBoolean("user_login_flag", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsNamesAndTheAvatarUploadIsStored() throws Exception {
        JSONObject user = login("1", 2);
        PersenalCenterActivity centre = start(PersenalCenterActivity.class);
        // Tapping the avatar opens the profile page, which the test then starts on its own.
        centre.findViewById(R.id.user_thumb_iv).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(PersenalDataActivity.class.getName(), open.getComponent().getClassName());

        PersenalDataActivity data = start(PersenalDataActivity.class);
        assertEquals("男", text(data, R.id.user_sex_tv));
        assertEquals("北京协和医院", text(data, R.id.user_hospital_tv));
        assertEquals("心内科", text(data, R.id.user_subject_tv));
        assertEquals("主治医师", text(data, R.id.user_title_tv));
        assertEquals(user.optString("user_nick"), text(data, R.id.user_account_tv));
        // A photo picked on the profile page is uploaded at once and stored as user_thumb.
        pickPhoto(data, R.id.user_photo_im);
        assertTrue(user.optString("user_thumb").startsWith("upload/"));
    }

    @Test
    public void editedProfileIsStoredAndShownAfterReopening() {
        JSONObject user = login("1", 2);
        // The phone keeps its digits but 139 becomes 137. For n=139 the trailing 139 would change
        // too, giving 13700000137.
        ChangePersonalInfoActivity edit = start(ChangePersonalInfoActivity.class);
        ((EditText) edit.findViewById(R.id.mobile_number_et)).setText(user.optString("user_tel").replace("139", "137"));
        ((EditText) edit.findViewById(R.id.user_email_et)).setText("new@example.com");
        // Each select settles because a choice reloads the lists below it. The province must
        // therefore be chosen before the hospital.
        select(edit, R.id.province_spinner, "上海市");
        select(edit, R.id.hospital_spinner, "复旦大学附属中山医院");
        select(edit, R.id.department_spinner, "神经内科");
        select(edit, R.id.position_spinner, "主任医师");
        edit.findViewById(R.id.submit_userinfo_btn).performClick();
        settle();

        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(PersenalCenterActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // user_province has changed from the 110000 that login gave to the code of the chosen
        // province.
        assertEquals(310000, user.optLong("user_province"));
        PersenalDataActivity data = start(PersenalDataActivity.class);
        assertEquals("new@example.com", text(data, R.id.user_email_tv));
        assertEquals("复旦大学附属中山医院", text(data, R.id.user_hospital_tv));
        assertEquals("神经内科", text(data, R.id.user_subject_tv));
        assertEquals("主任医师", text(data, R.id.user_title_tv));
    }

    @Test
    public void passwordChangeChecksAndTheNewOneLogsIn() throws Exception {
        JSONObject user = login("1", 2);
        ChangePwdActivity pwd = start(ChangePwdActivity.class);
        // A wrong old password is refused by the server, with its message.
        changePassword(pwd, "wrong1", "abcdef", "abcdef");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Mismatched new passwords are caught on the screen, and the button stays usable.
        changePassword(pwd, "123456", "abcdef", "abcdeg");
        assertEquals("两次输入新密码不一致!", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.findViewById(R.id.change_pwd_btn).isEnabled());
        // The accepted change logs the user out and returns to the login screen.
        changePassword(pwd, "123456", "abcdef", "abcdef");

        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPreferences.userPrefs.getBoolean("user_login_flag", true));
        // Logging in through UserService checks that the server now holds only the new password.
        UserService api = new UserService(pwd);
        assertFalse(new JSONObject(api.login(user.optString("user_nick"), "123456")).getBoolean("success"));
        assertTrue(new JSONObject(api.login(user.optString("user_nick"), "abcdef")).getBoolean("success"));
    }

    // ---- the rules the jobs rest on

    @Test
    public void certificationStatesToastAndBadge() {
        // Flags and toasts pair up by index: 2 with the success toast and 3 with the rejection
        // toast.
        int[] flags = {2, 3};
        String[] toasts = {"认证成功!", "审核不通过!"};
        for (int i = 0; i < flags.length; i++) {
            // A new user each round, since login writes a fresh token.
            login("1", flags[i]);
            PersenalCenterActivity centre = start(PersenalCenterActivity.class);
            tap(centre, 0);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // any state but none or pending opens research training directly
            tap(centre, 4);
            assertEquals(ResearchActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void certificationNeedsNumberAndPhotoAndDeleteKeepsTheFile() throws Exception {
        login("1", 0);
        // userPosition 12 matches the position login stores, and no photo has been picked yet.
        CertificationActivity cert = start(CertificationActivity.class, new Intent().putExtra("userPosition", 12L));
        cert.findViewById(R.id.certification_btn).performClick();
        assertEquals("医师证号不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) cert.findViewById(R.id.card_number_et)).setText("110101199001010033");
        // With a number but no photo, the photo check is the one that fires.
        cert.findViewById(R.id.certification_btn).performClick();
        assertEquals("请上传证件照!", ShadowToast.getTextOfLatestToast());

        File photo = pickPhoto(cert, R.id.add_certification_btn);
        // delete_img clears the photo from the form only. The temp file on disk remains, as the
        // next line checks.
        cert.findViewById(R.id.delete_img).performClick();
        assertTrue(photo.exists());
        cert.findViewById(R.id.certification_btn).performClick();
        assertEquals("请上传证件照!", ShadowToast.getTextOfLatestToast());
        // After the refusals the button is still enabled.
        assertTrue(cert.findViewById(R.id.certification_btn).isEnabled());
    }

    @Test
    public void changingTheCityReloadsHospitalsInStep() {
        JSONObject user = login("1", 2);
        ChangePersonalInfoActivity edit = start(ChangePersonalInfoActivity.class);
        // Choosing a province and then a city reloads the hospitals for that city, one step per
        // select.
        select(edit, R.id.province_spinner, "广东省");
        select(edit, R.id.city_spinner, "深圳市");
        Spinner hospitals = (Spinner) edit.findViewById(R.id.hospital_spinner);
        // The last hospital offered is taken whatever its name, so the test does not depend on
        // list contents.
        String name = (String) hospitals.getItemAtPosition(hospitals.getCount() - 1);
        select(edit, R.id.hospital_spinner, name);
        edit.findViewById(R.id.submit_userinfo_btn).performClick();
        settle();

        // user_company now holds the chosen hospital's id, resolved here through the store's
        // hospitals.
        JSONObject hospital = server().store.byId("hospitals", user.optLong("user_company"));
        assertEquals(name, hospital.optString("name"));
        assertTrue(edit.findViewById(R.id.submit_userinfo_btn).isEnabled());
    }

    @Test
    public void noticesOfflineStillClearTheirSpinners() {
        login("1", 2);
        MessageNoticeActivity notices = start(MessageNoticeActivity.class);
        ConnectivityManager network = (ConnectivityManager) notices.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection is cut after page 1 has loaded, so only the load-more request meets it.
        shadowOf(network).setActiveNetworkInfo(null);
        ((View) notices.findViewById(R.id.tv_load_more).getParent()).performClick();
        settle();
        assertEquals("没有网络连接......", ShadowToast.getTextOfLatestToast());
        // The loading row is hidden and the load-more text shown again, so the user can retry.
        assertEquals(View.GONE, notices.findViewById(R.id.layout_loading_more).getVisibility());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tv_load_more).getVisibility());

        // A screen opened while offline also hides its list progress bar.
        MessageNoticeActivity offline = start(MessageNoticeActivity.class);
        assertEquals(View.GONE, offline.findViewById(R.id.pb_list_data_load).getVisibility());
    }

    @Test
    public void fullSizeAndPathlessPhotosAreShownSampledAndUsed() throws Exception {
        JSONObject user = login("1", 0);
        // The same intent serves both certification screens.
        Intent form = new Intent().putExtra("userPosition", 12L);
        CertificationActivity cert = start(CertificationActivity.class, form);
        // A 4000 by 3000 photo.
        pickPhoto(cert, R.id.add_certification_btn, 4000, "gallery");
        // It is displayed sampled down to less than its full width.
        assertTrue(shownWidth(cert, R.id.certification_iv) < 4000);
        CertificationActivity pathless = start(CertificationActivity.class, form);
        // The nopath provider gives no file path, yet the picked image still appears in the view.
        pickPhoto(pathless, R.id.add_certification_btn, 8, "nopath");
        assertNotNull(((ImageView) pathless.findViewById(R.id.certification_iv)).getDrawable());

        PersenalDataActivity data = start(PersenalDataActivity.class);
        pickPhoto(data, R.id.user_photo_im, 4000, "gallery");
        assertTrue(shownWidth(data, R.id.user_photo_im) < 4000);
        settle();
        // The first upload's path is kept to compare with the second.
        String thumb = user.optString("user_thumb");
        pickPhoto(data, R.id.user_photo_im, 8, "nopath");
        settle();
        assertTrue(user.optString("user_thumb").startsWith("upload/"));
        // The pathless photo was uploaded as well, under a new path.
        assertNotEquals(thumb, user.optString("user_thumb"));
    }

    // ---- helpers

    /** A fresh user of the role with the certification state, logged in as the app stores it. */
    private JSONObject login(String role, int authFlag) {
        int n = SEQ.incrementAndGet();
        JSONObject u = new JSONObject();
        Store st = server().store;
        // The user is built, added and given a session under one lock on the store.
        synchronized (st) {
            // Key/value pairs: the role, a nick and phone unique to n, password 123456 and fixed
            // profile data. authFlag sets the certification state that the tests vary.
            Object[] fields = {"role_id", role, "user_nick", "centre" + n, "password", "123456", "user_name", "测试医生",
                    "user_sex", "1", "user_tel", String.format("139%08d", n), "user_email", "c" + n + "@example.com",
                    "user_address", "北京市东城区", "user_province", 110000, "user_city", 110100, "user_county", 110101,
                    "user_company", 900001, "user_company_name", "", "user_department", 101, "user_position", "12",
                    "user_regin", 0, "user_area", 0, "invite_code", "DOC2026", "user_thumb", "files/avatar.png",
                    "greed_with_disclaimer", 2, "auth_flag", authFlag};
            for (int i = 0; i < fields.length; i += 2) {
                Store.put(u, (String) fields[i], fields[i + 1]);
            }
            st.add("users", u);
            // Token, role and login flag go into the user preferences the screens read. commit()
            // writes them before returning.
            AppPreferences.userPrefs.edit().putString("token", st.login(u)).putString("role_id", role)
                    .putBoolean("user_login_flag", true).commit();
        }
        return u;
    }

    @Override
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // Every started screen is settled, so its first requests have answered before the test
        // reads it.
        T activity = super.start(type, intent);
        settle();
        return activity;
    }

    /**
     * Lets tasks, posted work and layout passes run until all is quiet. The pause comes first: a task just
     * handed to an idle pool thread is not counted by finishTasks until that thread has taken it.
     */
    private void settle() {
        // Four rounds of pause, finishTasks and 50 ms of main-looper time, then a final
        // finishTasks. A reply that starts further work gets that work finished in a later round.
        for (int i = 0; i < 4; i++) {
            pause();
            finishTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        finishTasks();
    }

    private static void pause() {
        try {
            // 15 ms gives a pool thread time to take a task that was just submitted.
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static AdapterView<?> grid(Activity a) {
        return (AdapterView<?>) a.findViewById(R.id.percenter_gridview);
    }

    private void tap(PersenalCenterActivity centre, int position) {
        // The position is passed as the row id too.
        grid(centre).performItemClick(null, position, position);
        settle();
    }

    private static int rowApplyTag(ListView rows, int position) {
        // A null convertView makes the adapter build a new row from its current data, rather than
        // reuse what the list last drew.
        View row = rows.getAdapter().getView(position, null, rows);
        return row.findViewById(R.id.apply_type).getVisibility();
    }

    private void select(Activity a, int spinnerId, String name) {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals against the name, so they must be Strings for a
            // match.
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // A name that is not offered fails the test instead of leaving the old choice in place.
        throw new AssertionError(name + " is not offered");
    }

    private void changePassword(ChangePwdActivity pwd, String old, String fresh, String confirm) {
        ((EditText) pwd.findViewById(R.id.old_pwd_et)).setText(old);
        ((EditText) pwd.findViewById(R.id.new_pwd_et)).setText(fresh);
        ((EditText) pwd.findViewById(R.id.confrim_new_pwd_et)).setText(confirm);
        // The click and its reply are settled before the caller reads the toast.
        pwd.findViewById(R.id.change_pwd_btn).performClick();
        settle();
    }

    /** Taps the view, picks "选择本地照片" and answers the gallery with a new photo; returns its file. */
    private File pickPhoto(Activity a, int viewId) throws Exception {
        // An 8 by 6 photo from the gallery provider.
        File photo = pickPhoto(a, viewId, 8, "gallery");
        settle();
        return photo;
    }

    /**
     * The same with a photo width pixels wide, from "gallery" or from "nopath", a provider that gives no file
     * path but the image itself; the screen's work is left to run.
     */
    private File pickPhoto(Activity a, int viewId, int width, String provider) throws Exception {
        // A new temp file on every call, holding a PNG of width by width * 3 / 4 pixels: 8 gives 8
        // by 6, and 4000 gives 4000 by 3000.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both providers are set up on every call, under the authorities used in the URI below.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Robolectric.setupContentProvider(NoPathGallery.class, "nopath");
        // The absolute path starts with a slash, so the provider name becomes the URI authority
        // and the file path the URI path.
        Uri uri = Uri.parse("content://" + provider + photo.getAbsolutePath());
        // The resolver is given this file's bytes for the URI, so the screen can read the image
        // through it.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        a.findViewById(viewId).performClick();
        // Item 0 of the source dialog is the local photo choice.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The screen must have started ACTION_PICK for a result. That same intent then gets
        // RESULT_OK with the URI as its data.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return photo;
    }

    /** A gallery whose DATA column is empty, as with photos that live only with their provider. */
    public static class NoPathGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One row with a single DATA column set to null, whatever the query asks.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {null});
            return c;
        }
    }
}
