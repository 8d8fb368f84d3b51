/*
 * Drives the online-meeting screens through Robolectric against the rows kept in the store reached
 * by server(). Each test logs a seeded user in by writing a token and role into AppPreferences,
 * starts an activity, clicks views, and drains background work with finishTasks before it asserts
 * on views, toasts, started intents or store rows. Dialog steps use clickDialog, which always
 * targets the latest dialog, so confirm dialogs and result dialogs must be clicked in the order
 * the screens open them. Tests write to store rows, and only the audit-flag test puts back what it
 * changed.
 */
package com.dravonex.android.cdm.model.online.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.AttendeeItemActionDialog;
import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.model.online.adapter.SpeakerEnterAdapter;
import com.dravonex.android.cdm.model.online.bean.IdNamePair;
import com.dravonex.android.cdm.model.online.bean.MyOnlineItem;
import com.dravonex.android.cdm.model.online.bean.OnlineSession;
import com.dravonex.android.cdm.model.online.bean.OnlineTimeSlot;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;

import meeting.confcloud.cn.bizaudiosdk.AudioServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The meeting jobs of the online module, each from its screen against the stand-in server. */
public class OnlineMeetingTest extends AppTestCase {

    /**
     * Runs before every test: grants the permissions the meeting screens check, then logs in as
     * "doctor" with role "1". Tests that never call loginAs act as that user.
     */
    @Before
    public void grantMeetingPermissions() {
        // Grants go through the shadow of the Robolectric application, so permission checks in the
        // activities pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        loginAs("doctor", "1");
    }

    /**
     * Logs a seeded user in without the login screen. It looks the user up by nick, gets a token
     * from the store, and writes the token and role_id into user prefs. commit rather than apply
     * writes both values synchronously, before the next activity reads them. Role "2" skips the
     * audit gate that role "1" goes through.
     */
    private void loginAs(String nick, String role) {
        JSONObject user = server().store.user(nick);
        AppPreferences.userPrefs.edit().putString("token", server().store.login(user)).putString("role_id", role).commit();
    }

    /**
     * Clicks the view with this id under root, then drains pending tasks. Server calls started by
     * the click finish before the test asserts. A missing id throws NullPointerException here, so
     * the test fails at the click.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        finishTasks();
    }

    /**
     * Clicks inside the decor view of the most recently shown dialog. When a confirm opens a
     * result dialog, the next call hits that new dialog.
     */
    private void clickDialog(int id) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    private JSONObject slot(long id) {
        return server().store.byId("online_slots", id);
    }

    /**
     * Counts online_speakers rows with this time_id, which is the number of speakers enrolled on
     * that slot. Enrol and cancel tests use it to check that the change reached the store.
     */
    private int speakers(long timeId) {
        return server().store.where("online_speakers", "time_id", timeId).length();
    }

    @Test
    public void hubShowsBannerCounts() {
        OnlineActivity a = start(OnlineActivity.class, new Intent());
        assertEquals("在线会议", text(a, R.id.banner_title));
        // \d+ accepts any count, so the check holds whatever number of lectures and participants
        // the seed data holds.
        assertTrue(text(a, R.id.banner_about_number).matches("※累计举办讲座\\d+场；共\\d+人参与会议；"));
        assertTrue(text(a, R.id.banner_pre_number).startsWith("※即将开始讲座"));
    }

    @Test
    public void speakerGateByRoleAndAuditFlag() {
        // A role "2" user goes straight to SelectedActivity with select=2; no audit flag is
        // consulted.
        loginAs("partner", "2");
        OnlineActivity a = start(OnlineActivity.class, new Intent());
        click(a, R.id.menu_jzbm);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("select", 0));

        JSONObject user = server().store.user("newdoctor");
        int was = user.optInt("auth_flag");
        // Indexed by auth_flag. A non-null entry means the hub must refuse with that toast and
        // start nothing. Flag 2 opens the select=2 screen, and flag 0 opens certification.
        String[] toasts = {null, "正在进行审核...", null, "审核不通过!"};
        for (int flag = 0; flag <= 3; flag++) {
            // The flag is written before logging in and starting the hub, so each new hub instance
            // reads the updated value.
            stubserver.Store.put(user, "auth_flag", flag);
            loginAs("newdoctor", "1");
            a = start(OnlineActivity.class, new Intent());
            click(a, R.id.menu_jzbm);
            next = shadowOf(a).getNextStartedActivity();
            if (toasts[flag] != null) {
                assertEquals(toasts[flag], ShadowToast.getTextOfLatestToast());
                assertNull(next);
            } else if (flag == 2) {
                assertEquals(2, next.getIntExtra("select", 0));
            } else {
                // not yet audited: the certification form, filled from the card info
                assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
                // When it sends the user to certification, the hub also finishes itself, so back
                // does not return to it.
                assertTrue(a.isFinishing());
            }
        }
        // Puts back the original flag so later tests see the seeded user unchanged.
        stubserver.Store.put(user, "auth_flag", was);
    }

    @Test
    public void speakerEnrolsWithBankDetailsThenCancels() {
        // With catid 1, row 0 is slot 2101, as the speakers(2101) checks below confirm. The label
        // shows enrolled over limit, here 0 of 2.
        SpeakerEnterListActivity a = start(SpeakerEnterListActivity.class, new Intent().putExtra("catid", 1).putExtra("iPptId", 5));
        ListView list = a.findViewById(R.id.list);
        View slot = row(list, 0);
        assertEquals("报名（0/2）", text(slot, R.id.speaker_count));
        click(slot, R.id.speaker_count);
        assertEquals("本月讲题限报名一场会议主讲，您是否确认报名该场会议？",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        clickDialog(R.id.tv_confirm);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.name)).setText("张明");
        ((EditText) form.findViewById(R.id.id_num)).setText("110101198001010011");
        ((EditText) form.findViewById(R.id.bank_num)).setText("6225800000000009");
        // Name, ID number and bank number are filled but the opening bank is empty. The submit is
        // refused with a toast and speakers(2101) stays 0, so validation runs before any server
        // write.
        click(form, R.id.tv_confirm);
        assertEquals("请填写开户行！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, speakers(2101));

        ((EditText) form.findViewById(R.id.bank)).setText("招商银行");
        // Once the bank is filled, submitting creates exactly one online_speakers row for slot
        // 2101, and that row carries declare_bank.
        click(form, R.id.tv_confirm);
        assertEquals(1, speakers(2101));
        assertEquals("招商银行", server().store.where("online_speakers", "time_id", 2101).optJSONObject(0).optString("declare_bank"));
        // Confirms the success dialog, which starts the result screen with the enrolment
        // serialized under "speakerSuccBean".
        clickDialog(R.id.tv_confirm);
        Intent result = shadowOf(a).getNextStartedActivity();
        MyOnlineItem item = (MyOnlineItem) result.getSerializableExtra("speakerSuccBean");
        assertEquals(2101, item.timeId);

        // Robolectric does not launch the started intent, so the test feeds it to the result
        // screen itself.
        SpeakerSignupSuccessActivity s = start(SpeakerSignupSuccessActivity.class, result);
        // The expected text is the date followed directly by the time range, with no separator
        // between them.
        assertEquals("2027-01-1019:00-20:00", text(s, R.id.online_time));
        // Before the lecture opens, cancel is enabled and open is disabled.
        assertTrue(s.findViewById(R.id.cancel).isEnabled());
        assertFalse(s.findViewById(R.id.open).isEnabled());
        click(s, R.id.invite);
        // The invite button passes the slot id on as "timeid".
        assertEquals(2101, shadowOf(s).getNextStartedActivity().getIntExtra("timeid", 0));
        // Cancel asks for confirmation, and the store row is gone before the result dialog is
        // confirmed. Confirming the result returns to the enrol list with the same catid 1.
        click(s, R.id.cancel);
        clickDialog(R.id.tv_confirm);
        assertEquals(0, speakers(2101));
        clickDialog(R.id.tv_confirm);
        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(SpeakerEnterListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("catid", 0));
    }

    @Test
    public void slotButtonFollowsEnterFlagAndOneLecturePerSession() throws Exception {
        // This user already lectures in the session that row 0 belongs to, so enrolling on another
        // slot of it is refused with a toast.
        loginAs("chengang", "1");
        SpeakerEnterListActivity a = start(SpeakerEnterListActivity.class, new Intent().putExtra("catid", 1));
        ListView list = a.findViewById(R.id.list);
        // 陈刚 already lectures in this session, so enrolling on another slot of it is refused
        click(row(list, 0), R.id.speaker_count);
        assertEquals("本月您已报名过该讲题的会议", ShadowToast.getTextOfLatestToast());

        // Builds four slots for 2101 with enter_flag 0 to 3, each 1 of 2 speakers, and swaps them
        // into the adapter without any server call.
        java.util.List<OnlineTimeSlot> slots = new java.util.ArrayList<>();
        for (int flag = 0; flag <= 3; flag++) {
            slots.add(new OnlineTimeSlot(new JSONObject().put("online_time_id", 2101).put("enter_flag", flag)
                    .put("speaker_count", 1).put("limit_count", 2)));
        }
        // The ListView wraps its adapter in a HeaderViewListAdapter because it has a header or
        // footer, so the test unwraps it to reach SpeakerEnterAdapter.
        SpeakerEnterAdapter adapter = (SpeakerEnterAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        adapter.setItems(slots);
        // enter_flag picks both the label and the enabled state. Flags 0 and 1 show the count, and
        // flags 2 and 3 show the start label. Only flag 0 is disabled.
        String[] labels = {"报名（1/2）", "报名（1/2）", "启动会议", "启动会议"};
        for (int flag = 0; flag <= 3; flag++) {
            assertEquals(labels[flag], text(row(list, flag), R.id.speaker_count));
            assertEquals(flag != 0, row(list, flag).findViewById(R.id.speaker_count).isEnabled());
        }
        // Row 2 (enter_flag 2) shows the start label, but a click only toasts and opens no
        // meeting.
        click(row(list, 2), R.id.speaker_count);
        assertEquals("会议未开始!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerStartsLiveMeetingUpToRefusedAuth() throws Exception {
        SpeakerEnterListActivity a = start(SpeakerEnterListActivity.class, new Intent().putExtra("catid", 2));
        // With catid 2, row 1 is a lecture that can be started now, so its button shows the start
        // label instead of a count.
        View live = row(a.<ListView>findViewById(R.id.list), 1);
        assertEquals("启动会议", text(live, R.id.speaker_count));
        click(live, R.id.speaker_count);
        // The confirm dialog shows the presentation link before the meeting starts.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ppt_url).contains("files/share.html"));
        clickDialog(R.id.tv_confirm);
        assertEquals("请稍等，会议正在初始化...", ShadowToast.getTextOfLatestToast());
        // Starting writes a nine-digit meeting_no onto speaker row 3105, which shows the start
        // request reached the store.
        assertTrue(server().store.byId("online_speakers", 3105).optString("meeting_no").matches("\\d{9}"));

        // the same from the sign-up result screen of that lecture
        ShadowToast.reset();
        // Builds the item for slot 2202 with open_type 0 directly, so the result screen gets no
        // server list.
        MyOnlineItem item = new MyOnlineItem(new JSONObject().put("online_time_id", 2202).put("open_type", 0));
        SpeakerSignupSuccessActivity s = start(SpeakerSignupSuccessActivity.class, new Intent().putExtra("speakerSuccBean", item));
        click(s, R.id.open);
        clickDialog(R.id.tv_confirm);
        assertEquals("请稍等，会议正在初始化...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMeetingsCancelAndStartLectureAndJoinListenedOne() throws Exception {
        // Adds a second enrolment for user 1001 on slot 2101, which gives the enter list the two
        // rows asserted below.
        server().store.add("online_speakers", new JSONObject().put("time_id", 2101).put("user_id", 1001).put("listener_limit", 3));
        PersonMyOnlineActivity a = start(PersonMyOnlineActivity.class, new Intent());
        ListView enters = a.findViewById(R.id.enter_list);
        assertEquals(2, rows(enters));
        // Cancels row 1, the added enrolment. There is a confirm, then a result dialog with the
        // message, and only after that is closed does the list reload to one row.
        click(row(enters, 1), R.id.cancel);
        clickDialog(R.id.tv_confirm);
        assertEquals("您已经成功取消报名", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        clickDialog(R.id.tv_confirm);
        assertEquals(1, rows(enters));
        assertEquals(0, speakers(2101));
        // The remaining row is live: its cancel button is disabled while open still starts the
        // meeting.
        View live = row(enters, 0);
        assertEquals("2026-12-15", text(live, R.id.online_date));
        assertEquals("取消会议", text(live, R.id.cancel));
        assertFalse(live.findViewById(R.id.cancel).isEnabled());
        click(live, R.id.open);
        clickDialog(R.id.tv_confirm);
        assertEquals("请稍等，会议正在初始化...", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Switching to the attend tab makes attend_ll visible. Joining the session there writes a
        // nine-digit meeting_no onto speaker row 3101.
        click(a, R.id.attend);
        ListView attends = a.findViewById(R.id.attend_list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.attend_ll).getVisibility());
        View session = row(attends, 0);
        assertEquals("陈刚", text(session, R.id.doc_name));
        click(session, R.id.attend);
        assertEquals("请稍等，会议正在初始化...", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store.byId("online_speakers", 3101).optString("meeting_no").matches("\\d{9}"));
    }

    @Test
    public void speakerInvitesDoctorsWhoAgreeOrIgnore() {
        DoctorListActivity d = start(DoctorListActivity.class, new Intent().putExtra("timeid", 2202).putExtra("hospitalId", 900001));
        ListView doctors = d.findViewById(R.id.lv_datas);
        // Submitting with no doctor checked toasts and starts nothing. The loop then checks three
        // doctors by name.
        click(d, R.id.submit);
        assertEquals("请选择要邀请的医生", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < rows(doctors); i++) {
            if (java.util.Arrays.asList("陈刚", "刘洋", "孙磊").contains(text(row(doctors, i), R.id.name))) click(row(doctors, i), R.id.checkbox);
        }
        click(d, R.id.submit);
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(InviteDoctorActivity.class.getName(), next.getComponent().getClassName());

        InviteDoctorActivity invite = start(InviteDoctorActivity.class, next);
        ListView invites = invite.findViewById(R.id.lv_datas);
        assertEquals(3, rows(invites));
        assertEquals("刘洋", text(row(invites, 1), R.id.doc_name));
        // Deleting the second invite toasts and reloads the list, leaving 2 of the 3 rows.
        click(row(invites, 1), R.id.invite_delete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(invites));

        // the invited doctors answer in "my meetings"
        loginAs("chengang", "1");
        // select=1 opens the invitations tab. Agreeing takes a confirm and a result dialog, then
        // disables the agree button and adds the inviter as the last row of the attend list.
        PersonMyOnlineActivity m = start(PersonMyOnlineActivity.class, new Intent().putExtra("select", 1));
        ListView asked = m.findViewById(R.id.invite_list);
        assertEquals("张明", text(row(asked, 0), R.id.doc_name));
        click(row(asked, 0), R.id.agree);
        clickDialog(R.id.tv_confirm);
        clickDialog(R.id.tv_confirm);
        assertFalse(row(asked, 0).findViewById(R.id.agree).isEnabled());
        ListView attends = m.findViewById(R.id.attend_list);
        assertEquals("张明", text(row(attends, rows(attends) - 1), R.id.doc_name));

        // A second invitee ignores instead: ignore_txt becomes visible and nothing is added to the
        // attend list.
        loginAs("sunlei", "1");
        m = start(PersonMyOnlineActivity.class, new Intent().putExtra("select", 1));
        asked = m.findViewById(R.id.invite_list);
        click(row(asked, 0), R.id.ignore);
        clickDialog(R.id.tv_confirm);
        assertEquals("您已忽略本次会议", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        clickDialog(R.id.tv_confirm);
        assertEquals(View.VISIBLE, row(asked, 0).findViewById(R.id.ignore_txt).getVisibility());
        assertEquals(0, rows(m.<ListView>findViewById(R.id.attend_list)));
    }

    @Test
    public void answeredInvitationsShowTheirOwnAnswer() throws Exception {
        // Adds a new user with two pending invites (status 0) from speakers 3101 and 3102. Each
        // invite copies time_id from its speaker row so it points at that speaker's slot.
        JSONObject invited = server().store.add("users", new JSONObject().put("role_id", "1").put("user_nick", "invited"));
        for (long speaker : new long[] {3101, 3102}) {
            server().store.add("online_invites", new JSONObject().put("speaker_id", speaker).put("doctor_id", invited.optLong("id"))
                    .put("time_id", server().store.byId("online_speakers", speaker).optLong("time_id")).put("status", 0));
        }
        loginAs("invited", "1");
        PersonMyOnlineActivity m = start(PersonMyOnlineActivity.class, new Intent().putExtra("select", 1));
        ListView asked = m.findViewById(R.id.invite_list);
        click(row(asked, 0), R.id.agree);
        clickDialog(R.id.tv_confirm);
        clickDialog(R.id.tv_confirm);
        click(row(asked, 1), R.id.ignore);
        clickDialog(R.id.tv_confirm);
        clickDialog(R.id.tv_confirm);
        // The agreed row keeps ignore_txt GONE while the ignored row shows it, so answering one
        // invite leaves the other row's state untouched.
        assertEquals(View.GONE, row(asked, 0).findViewById(R.id.ignore_txt).getVisibility());
        assertEquals(View.VISIBLE, row(asked, 1).findViewById(R.id.ignore_txt).getVisibility());
    }

    @Test
    public void doctorPickerAsksForHospitalFirst() {
        // With no hospital chosen, the doctor button toasts, starts nothing and keeps the screen
        // open.
        InviteDoctorActivity a = start(InviteDoctorActivity.class, new Intent().putExtra("timeid", 2202));
        click(a, R.id.doctor_btn);
        assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /**
     * Finds each item whose IdNamePair name matches and calls the selection listener directly, so
     * the handler runs at once. The spinner's own selected position is not changed. A name with no
     * match does nothing, and every matching index fires.
     */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(((IdNamePair) spinner.getAdapter().getItem(i)).getName())) {
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
            }
        }
    }

    @Test
    public void inviteListPagesAndHospitalIsChosenByRegion() throws Exception {
        // eleven more doctors in one hospital, all invited at once to 陈刚's lecture
        loginAs("chengang", "1");
        // Eleven more doctors at hospital 900004, all checked at once with che_all, push the
        // invite list past one page.
        for (int i = 0; i < 11; i++) {
            server().store.add("users", new JSONObject().put("role_id", "1").put("user_name", "医生" + i)
                    .put("user_company", 900004));
        }
        DoctorListActivity d = start(DoctorListActivity.class, new Intent().putExtra("timeid", 2102).putExtra("hospitalId", 900004));
        ((CheckBox) d.findViewById(R.id.che_all)).setChecked(true);
        click(d, R.id.submit);

        InviteDoctorActivity a = start(InviteDoctorActivity.class, shadowOf(d).getNextStartedActivity());
        ListView invites = a.findViewById(R.id.lv_datas);
        // The first page shows 10 rows. Clicking the view at the adapter's last position loads
        // more, giving at least 11.
        assertEquals(10, rows(invites));
        invites.getAdapter().getView(invites.getAdapter().getCount() - 1, null, invites).performClick();
        finishTasks();
        assertTrue(rows(invites) >= 11);

        // Each region pick loads the next spinner's options in the background, so finishTasks must
        // run before the next select can find its name.
        select(a.findViewById(R.id.spinner_province), "北京市");
        finishTasks();
        select(a.findViewById(R.id.spinner_city), "北京市");
        finishTasks();
        select(a.findViewById(R.id.spinner_county), "东城区");
        finishTasks();
        select(a.findViewById(R.id.spinner_hospital), "北京医院");
        click(a, R.id.doctor_btn);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The doctor button starts the doctor list for the chosen hospital (900002), keeps timeid
        // 2102, and finishes this screen.
        assertEquals(900002, next.getIntExtra("hospitalId", 0));
        assertEquals(2102, next.getIntExtra("timeid", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void listenerSignsUpForSpeakerThenJoins() {
        ListenerJoinListActivity a = start(ListenerJoinListActivity.class, new Intent().putExtra("catid", 2));
        ListView sessions = a.findViewById(R.id.list);
        GridView speakers = row(sessions, 0).findViewById(R.id.grid);
        // The first speaker is full at 1 of 1, so clicking them only toasts. The second opens a
        // confirm after finishTasks, followed by a result dialog.
        assertEquals("赵敏(1/1)", text(speakers.getAdapter().getView(0, null, speakers), R.id.speaker_count));
        speakers.performItemClick(null, 0, 0);
        assertEquals("人数已满！", ShadowToast.getTextOfLatestToast());
        speakers.performItemClick(null, 1, 1);
        finishTasks();
        assertEquals("您是否确认报名参加北京协和医院神经内科孙磊医生的在线会议？",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        clickDialog(R.id.tv_confirm);
        clickDialog(R.id.tv_confirm);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Signing up writes one online_listeners row for speaker 3104.
        assertEquals(1, server().store.where("online_listeners", "speaker_id", 3104).length());

        ListenerSignupSuccessActivity s = start(ListenerSignupSuccessActivity.class, next);
        assertEquals("缺血性卒中的二级预防", text(s, R.id.online_title));
        assertEquals("孙磊", text(s, R.id.doc_name));
        click(s, R.id.attend);
        // Joining from the success screen before the session is live only toasts.
        assertEquals("会议未开始或已结束", ShadowToast.getTextOfLatestToast());

        // a live session the doctor signed up for is joined from the list
        a = start(ListenerJoinListActivity.class, new Intent().putExtra("catid", 1));
        sessions = a.findViewById(R.id.list);
        assertEquals("2026-12-1520:00-21:00", text(row(sessions, 1), R.id.online_time));
        speakers = row(sessions, 1).findViewById(R.id.grid);
        speakers.performItemClick(null, 0, 0);
        finishTasks();
        assertEquals("请稍等，会议正在初始化...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testScreenShowsSettingsAndRefusedAuth() {
        TestMainActivity a = start(TestMainActivity.class, new Intent());
        // The version text is "1.0", then CR LF, then a URL.
        assertTrue(text(a, R.id.version_name).startsWith("1.0\r\nhttp://"));
        ((EditText) a.findViewById(R.id.editTextAutoChannelId)).setText("c1");
        ((EditText) a.findViewById(R.id.editTextAutoKey)).setText("t1");
        // Sets channel id and key, applies them, starts a meeting and presses function1. The last
        // toast reports the refused authentication.
        click(a, R.id.buttonAuto);
        click(a, R.id.buttonStartMeeting);
        click(a, R.id.function1);
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedTestScreenGetsNoMeetingEnd() {
        // Tears the screen down fully before firing a meeting event on the AudioServers singleton.
        // No dialog may appear, so the destroyed screen must no longer react to meeting events.
        ActivityController<TestMainActivity> screen = Robolectric.buildActivity(TestMainActivity.class).setup();
        screen.pause().stop().destroy();
        AudioServers.getInstance(null).onMeetingEvent(0, 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void malformedListsAreReportedAndShown() throws Exception {
        // a session without speakers, or with a non-list there, has none
        assertTrue(new OnlineSession(new JSONObject().put("online_time_id", 2101)).speakers.isEmpty());
        assertTrue(new OnlineSession(new JSONObject().put("speaker_info", "")).speakers.isEmpty());

        PersonMyOnlineActivity a = start(PersonMyOnlineActivity.class, new Intent());
        ListView enters = a.findViewById(R.id.enter_list);
        // Calls onPostExecute directly with a success result whose datalist holds a non-object
        // element, 7. The screen must show the generic server-error toast.
        a.new LoadEnterListTask().onPostExecute(ApiResult.parse("{\"success\":true,\"datalist\":[{\"online_time_id\":2101},7]}"));
        assertEquals(ApiResult.serverError().message, ShadowToast.getTextOfLatestToast());
        // ListView and adapter counts agree, so the list was notified of whatever the adapter
        // holds after the error.
        assertEquals(enters.getAdapter().getCount(), enters.getCount());
        ShadowToast.reset();
        // A meeting-list result whose detail is an empty array is also reported as a server error.
        a.new LoadMeetingListsTask().onPostExecute(ApiResult.parse("{\"success\":true,\"detail\":[]}"));
        assertEquals(ApiResult.serverError().message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendeeMenuLetsTheHostExpelAnAttendee() {
        // A bare FragmentActivity hosts the dialog fragment. beginWebinar(true) sets up the
        // ConfMgr singleton and attendee node 7 joins it.
        FragmentActivity meeting = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfMgr.getInstance().beginWebinar(true).join(7, "王医生", "wang@conf");
        assertTrue(AttendeeItemActionDialog.show(meeting.getSupportFragmentManager(), 7));
        finishTasks();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("移出会议", menu.getListView().getAdapter().getItem(1).toString());
        // Item 1 of the menu opens a confirm titled with the attendee's name. Its positive button
        // removes node 7 from the QA component.
        shadowOf(menu).clickOnItem(1);
        ShadowAlertDialog confirm = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("确定将王医生移出会议？", confirm.getTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishTasks();
        assertNull(ConfMgr.getInstance().getQAComponent().getBuddyByNodeID(7));
    }

    @Test
    public void attendeeMenuShowsNothingForAMissingAttendeeOrANonHost() {
        FragmentActivity meeting = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfMgr.getInstance().beginWebinar(true).join(7, "王医生", "wang@conf");
        // show returns true even for an unknown node. The single assertNull at the end covers both
        // this case and the beginWebinar(false) case, since any dialog from either would be the
        // latest.
        assertTrue(AttendeeItemActionDialog.show(meeting.getSupportFragmentManager(), 99999));
        finishTasks();
        ConfMgr.getInstance().beginWebinar(false).join(7, "王医生", "wang@conf");
        assertTrue(AttendeeItemActionDialog.show(meeting.getSupportFragmentManager(), 7));
        finishTasks();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
