/*
 * Drives the research fund screens through Robolectric: the hub and its certification gate, the
 * user's applications list and detail, the submission form, the fund introduction, results,
 * keyword search, info group lists and articles. loginAs copies a seed user's token and role from
 * server().store into AppPreferences, so each screen loads that user's data. Tests that change
 * seed rows, such as an auth flag, a share flag or a whole emptied table, put them back in a
 * finally block because later tests read the same store. Several tests also pin down timing:
 * refresh and load-more racing, and the list being told of new data before the next frame.
 */
package com.dravonex.android.cdm.model.research.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/**
 * The research jobs through their screens against the stand-in server. Seed users:
 * "doctor" (certified, one approved and one pending application), "newdoctor" (not certified), "partner" (role 2).
 */
public class ResearchJobsTest extends AppTestCase {
    /**
     * The order matters: each field gets text built from its index, so the detail screen can be
     * checked field by field, and the last entry is the one the empty-field test leaves blank.
     */
    static final int[] FIELDS = {R.id.apply_name, R.id.apply_city, R.id.apply_birthday, R.id.apply_title, R.id.apply_tel,
            R.id.apply_email, R.id.apply_company, R.id.apply_address, R.id.apply_postcode, R.id.education_background,
            R.id.work_experience, R.id.research_experience, R.id.question1, R.id.question2, R.id.question3};

    private void loginAs(String nick) {
        // optString gives an empty string for a missing key, so a seed user without a role stores
        // an empty role_id.
        JSONObject u = server().store.user(nick);
        AppPreferences.userPrefs.edit().putString("token", u.optString("token"))
                .putString("role_id", u.optString("role_id")).commit();
    }

    /** The seed share setting KEY, to switch sharing off for a case. */
    private JSONObject shareSetting(String key) {
        // Returns the first matching row or null; tests change this row in place with Store.put
        // and set it back afterwards.
        return server().store.where("research_shares", "key", key).optJSONObject(0);
    }

    @Test
    public void hubTilesOpenTheirScreens() {
        // A partner account skips the certification gate, so the research tile opens the list at
        // once.
        loginAs("partner");
        ResearchMainActivity hub = start(ResearchMainActivity.class);
        hub.findViewById(R.id.research).performClick();
        assertEquals(ResearchActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.training).performClick();
        assertEquals(TrainingActivity.class.getName(), next(hub).getComponent().getClassName());
        // The results tile only toasts and starts no screen.
        hub.findViewById(R.id.result).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        assertNull(next(hub));
    }

    /** A doctor's way in: certified opens the list, none yet the certification form, else a toast. */
    @Test
    public void certificationGateFollowsAuthFlag() {
        // A certified doctor reaches the list only after the gate's check task has run.
        loginAs("doctor");
        ResearchMainActivity hub = start(ResearchMainActivity.class);
        hub.findViewById(R.id.research).performClick();
        finishTasks();
        assertEquals(ResearchActivity.class.getName(), next(hub).getComponent().getClassName());

        // An uncertified doctor is sent to the certification form with hospital, department and
        // position extras, and the hub closes itself.
        loginAs("newdoctor");
        hub = start(ResearchMainActivity.class);
        hub.findViewById(R.id.research).performClick();
        finishTasks();
        Intent cert = next(hub);
        assertEquals(CertificationActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals("复旦大学附属中山医院", cert.getStringExtra("hospitolName"));
        assertEquals("神经内科", cert.getStringExtra("userDepartment"));
        assertEquals(12L, cert.getLongExtra("userPosition", 0));
        assertTrue(hub.isFinishing());

        JSONObject u = server().store.user("newdoctor");
        try {
            // Auth flags 1 and 3 each give their own toast and start nothing; the flag is reset to
            // 0 in finally so later tests see the seed state.
            for (String[] c : new String[][] {{"1", "正在进行审核..."}, {"3", "审核不通过!"}}) {
                Store.put(u, "auth_flag", Integer.parseInt(c[0]));
                hub = start(ResearchMainActivity.class);
                hub.findViewById(R.id.research).performClick();
                finishTasks();
                assertEquals(c[1], ShadowToast.getTextOfLatestToast());
                assertNull(next(hub));
            }
        } finally {
            Store.put(u, "auth_flag", 0);
        }
    }

    @Test
    public void myApplicationsListNewestFirstAndOpenInDetail() {
        loginAs("doctor");
        ResearchActivity list = start(ResearchActivity.class);
        ListView lv = list.findViewById(R.id.lv_data_list);
        assertEquals(2, list.items.size());
        assertEquals("未审核", text(row(lv, 0), R.id.research_apply_type_tv));
        assertEquals("审核通过", text(row(lv, 1), R.id.research_apply_type_tv));
        assertEquals("张明", text(row(lv, 1), R.id.research_apply_name_tv));

        // Positions here count the list's header, so position 2 is row 1, the approved
        // application.
        lv.performItemClick(row(lv, 1), 2, 2);
        Intent open = next(list);
        assertEquals(ResearchDetailActivity.class.getName(), open.getComponent().getClassName());
        ResearchDetailActivity detail = start(ResearchDetailActivity.class, open);
        assertEquals("北京医院", text(detail.getWindow().getDecorView(), R.id.apply_company));
        // The detail view prefixes the stored answer with its question label.
        assertEquals("研究方向：阿司匹林一级预防", detail.question1View.getText().toString());
        // approved: sharable, and the share goes out with the seed's page
        assertEquals(View.VISIBLE, detail.findViewById(R.id.app_header_share).getVisibility());
        detail.findViewById(R.id.app_header_share).performClick();
        // The share carries a subject naming the project and a URL ending in the seed's share
        // page.
        Intent share = next(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("我入围了阿司匹林专项基金科研项目", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra("url").endsWith("files/share.html"));
    }

    @Test
    public void pendingApplicationHidesShareAndRefusesIt() {
        loginAs("doctor");
        // list("doctor") puts the newest application first, which is the pending one.
        ResearchDetailActivity detail = start(ResearchDetailActivity.class,
                new Intent().putExtra("id", list("doctor").get(0)));
        assertEquals(View.GONE, detail.findViewById(R.id.app_header_share).getVisibility());
        // performClick still fires the listener on a hidden view, so the refusal toast is checked
        // as well as the hidden button.
        detail.findViewById(R.id.app_header_share).performClick();
        finishTasks();
        assertEquals("不可以分享", ShadowToast.getTextOfLatestToast());
        assertNull(next(detail));
    }

    /** The ids of the user's applications, newest first, as apply-list gives them. */
    private java.util.List<Long> list(String nick) {
        // Adding each match at index 0 reverses store order: with the user's rows stored as ids 1
        // then 2, this gives [2, 1].
        java.util.List<Long> ids = new java.util.ArrayList<>();
        long me = server().store.user(nick).optLong("id");
        for (JSONObject a : Store.each(server().store.list("research_applies"))) {
            if (a.optLong("user_id") == me) ids.add(0, a.optLong("id"));
        }
        return ids;
    }

    @Test
    public void submittedApplicationIsListedAndShownBack() {
        loginAs("partner");
        ResearchSubmitActivity form = start(ResearchSubmitActivity.class);
        // Each value is padded with spaces; the detail check expects them trimmed.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(" 内容" + i + " ");
        }
        TextView submit = form.findViewById(R.id.submit);
        // While the request runs the button shows its sending label and is disabled, so a second
        // tap cannot submit twice.
        submit.performClick();
        assertEquals("提交中...", submit.getText().toString());
        assertFalse(submit.isEnabled());
        finishTasks();
        // After success the button shows its done label and stays disabled until the screen moves
        // on.
        assertEquals("提 交 成 功", submit.getText().toString());
        assertFalse(submit.isEnabled());
        // The move to the list is posted with a delay; idling the main looper three seconds runs
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ResearchActivity.class.getName(), next(form).getComponent().getClassName());
        assertTrue(form.isFinishing());

        ResearchActivity mine = start(ResearchActivity.class);
        ListView lv = mine.findViewById(R.id.lv_data_list);
        // The new application is newest, so it is row 0, and its name field holds the first value
        // trimmed.
        assertEquals("内容0", text(row(lv, 0), R.id.research_apply_name_tv));
        assertEquals("未审核", text(row(lv, 0), R.id.research_apply_type_tv));
        lv.performItemClick(row(lv, 0), 1, 1);
        ResearchDetailActivity detail = start(ResearchDetailActivity.class, next(mine));
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals("内容" + i, text(detail.getWindow().getDecorView(), FIELDS[i]));
        }
    }

    @Test
    public void emptyFieldGivesServerMessageAndKeepsForm() {
        loginAs("partner");
        ResearchSubmitActivity form = start(ResearchSubmitActivity.class);
        // Every field but the last is filled; the server's message for the missing third question
        // is shown as a toast.
        for (int i = 0; i < FIELDS.length - 1; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText("内容" + i);
        }
        form.findViewById(R.id.submit).performClick();
        finishTasks();
        assertEquals("请填写问题三", ShadowToast.getTextOfLatestToast());
        // On a refused submit the button gets its normal label back and is enabled, so the user
        // can fix the form and resend.
        assertEquals("提 交", text(form.getWindow().getDecorView(), R.id.submit));
        assertTrue(form.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void applicationCallShareFollowsFlag() {
        loginAs("doctor");
        ResearchSubmitActivity form = start(ResearchSubmitActivity.class);
        View share = form.findViewById(R.id.app_header_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        finishTasks();
        // The share setting is fetched on the tap, so finishTasks must run before the share intent
        // exists.
        assertEquals("阿司匹林专项基金科研项目征集", next(form).getStringExtra(Intent.EXTRA_SUBJECT));

        // Setting the seed's flag to "0" must turn the next tap into a refusal, since each tap
        // loads the setting again.
        Store.put(shareSetting("apply"), "share_flag", "0");
        try {
            share.performClick();
            finishTasks();
            assertEquals("不可以分享", ShadowToast.getTextOfLatestToast());
            assertNull(next(form));
        } finally {
            Store.put(shareSetting("apply"), "share_flag", "1");
        }
    }

    @Test
    public void fundIntroShowsPageSharesAndOpensJumpUrl() {
        loginAs("doctor");
        TrainingActivity intro = start(TrainingActivity.class);
        WebView web = intro.findViewById(R.id.wv_content);
        // The page is shown with loadData, so the check looks in the loaded HTML, not at a URL.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("阿司匹林专项基金简介"));
        // The bridge is an inner class, so it is built on the activity instance, and openWeb is
        // called as page script would call it.
        intro.new ScriptBridge(intro).openWeb();
        Intent view = next(intro);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("files/research_fund.html"));

        intro.findViewById(R.id.app_header_share).performClick();
        finishTasks();
        assertEquals("阿司匹林专项基金简介", next(intro).getStringExtra(Intent.EXTRA_SUBJECT));

        // the tap shares what its own load brings, not what the page loaded before
        Store.put(shareSetting("brief"), "share_flag", "0");
        try {
            intro.findViewById(R.id.app_header_share).performClick();
            finishTasks();
            assertEquals("不可以分享", ShadowToast.getTextOfLatestToast());
            assertNull(next(intro));
        } finally {
            Store.put(shareSetting("brief"), "share_flag", "1");
        }
    }

    @Test
    public void resultAnnouncementByOwnApprovedApplication() {
        loginAs("doctor");
        ResultActivity result = start(ResultActivity.class);
        // A doctor with an approved application gets the congratulation lines; one without gets
        // them empty.
        assertEquals("恭喜您", text(result.getWindow().getDecorView(), R.id.result_flag1));
        assertEquals("入围科研项目", text(result.getWindow().getDecorView(), R.id.result_flag2));
        result.findViewById(R.id.result_list).performClick();
        assertEquals(ResultListActivity.class.getName(), next(result).getComponent().getClassName());

        loginAs("newdoctor");
        result = start(ResultActivity.class);
        assertEquals("", text(result.getWindow().getDecorView(), R.id.result_flag1));
    }

    @Test
    public void resultListPagesAndSearchesByKeyword() {
        loginAs("doctor");
        ResultListActivity results = start(ResultListActivity.class);
        ListView lv = results.findViewById(R.id.lv_data_list);
        // Results load ten at a time; one swipe up brings the remaining four, so there are 14 in
        // all and the last order number is "014".
        assertEquals(10, results.items.size());
        assertEquals("001", text(row(lv, 0), R.id.result_order_number_tv));
        swipeUp(lv);
        assertEquals(14, results.items.size());
        assertEquals("014", results.items.get(13).orderNumber);

        // An empty keyword toasts and opens nothing; a set keyword goes to the search screen in
        // the "Keyword" extra.
        results.findViewById(R.id.button).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(next(results));
        results.keywordInput.setText("华西");
        results.findViewById(R.id.button).performClick();
        Intent search = next(results);
        assertEquals("华西", search.getStringExtra("Keyword"));

        SearchListActivity found = start(SearchListActivity.class, search);
        ListView flv = found.findViewById(R.id.lv_data_list);
        assertEquals(1, found.items.size());
        assertEquals("李静", text(row(flv, 0), R.id.result_apply_name_tv));
        assertEquals("四川大学华西医院", text(row(flv, 0), R.id.result_apply_company_tv));
        // The search row opens the same detail screen as the user's own list.
        flv.performItemClick(row(flv, 0), 1, 1);
        ResearchDetailActivity detail = start(ResearchDetailActivity.class, next(found));
        assertEquals("李静", detail.applyNameView.getText().toString());
    }

    @Test
    public void bannerFundPageLoadsUrlAndSharesByFlag() {
        // This page takes its URL and all share data from intent extras, so no store row is
        // involved and a share_flag of "0" is enough to refuse.
        Intent in = new Intent().putExtra("first_thumb_url", "http://127.0.0.1/files/share.html")
                .putExtra("share_flag", "1").putExtra("share_title", "基金").putExtra("share_des", "简介")
                .putExtra("share_thumb", "http://127.0.0.1/files/share.png").putExtra("share_url", "http://127.0.0.1/s");
        BannerMainActivity page = start(BannerMainActivity.class, in);
        assertEquals("http://127.0.0.1/files/share.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.app_header_share).performClick();
        assertEquals("http://127.0.0.1/s", next(page).getStringExtra("url"));

        // putExtra changes the same intent and returns it, so the second start differs only in the
        // flag.
        page = start(BannerMainActivity.class, in.putExtra("share_flag", "0"));
        page.findViewById(R.id.app_header_share).performClick();
        assertEquals("不可以分享", ShadowToast.getTextOfLatestToast());
        assertNull(next(page));
    }

    @Test
    public void infoGroupPagesAndOpensArticle() {
        loginAs("doctor");
        // The group id is a string extra; the header shows the group's name.
        MainListActivity group = start(MainListActivity.class, new Intent().putExtra("group_id", "2"));
        ListView lv = group.findViewById(R.id.lv_data_list);
        assertEquals("学术前沿", text(group.getWindow().getDecorView(), R.id.app_header_title));
        assertEquals(10, group.items.size());
        // A swipe up brings the group's last two articles after the first ten.
        swipeUp(lv);
        assertEquals(12, group.items.size());
        assertEquals("阿司匹林在心血管一级预防中的地位", text(row(lv, 0), R.id.info_group_title_tv));

        lv.performItemClick(row(lv, 0), 1, 1);
        MainDetailActivity article = start(MainDetailActivity.class, next(group));
        View root = article.getWindow().getDecorView();
        assertEquals("学术前沿", text(root, R.id.app_header_title));
        assertEquals("阿司匹林在心血管一级预防中的地位", text(root, R.id.info_title));
        // An article without a video shows its subtitle and hides the video frame; article 13 is
        // the reverse.
        assertEquals(View.VISIBLE, root.findViewById(R.id.info_subtitle).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.video_frame).getVisibility());
    }

    /** Empties the server's LIST while BODY runs, then puts its rows back. */
    private void emptied(String list, Runnable body) {
        // The rows are taken out of the store's own array, so requests made meanwhile see an empty
        // table.
        JSONArray all = server().store.list(list);
        java.util.List<Object> rows = new java.util.ArrayList<>();
        while (all.length() > 0) rows.add(all.remove(0));
        try {
            body.run();
        } finally {
            // The rows are appended back in their old order even if the body throws, so later
            // tests see the seed data unchanged.
            for (Object o : rows) all.put(o);
        }
    }

    /** A refresh that finds no rows any more empties each list; a drag before the next frame finds the list told. */
    @Test
    public void refreshToNoRowsEmptiesEachList() {
        loginAs("doctor");
        // All four screens load their data before the tables are emptied, so each refresh goes
        // from rows to none.
        MainListActivity group = start(MainListActivity.class, new Intent().putExtra("group_id", "3"));
        ResearchActivity mine = start(ResearchActivity.class);
        ResultListActivity results = start(ResultListActivity.class);
        // Paging the results to their last page means the refresh starts from a list already past
        // page one.
        swipeUp(results.findViewById(R.id.lv_data_list)); // to its last page, under ten rows
        SearchListActivity found = start(SearchListActivity.class, new Intent().putExtra("Keyword", "华西"));
        emptied("info_articles", () -> emptied("research_applies", () -> {
            refreshThenDrag(group, new MainListRefreshListener(group), () -> group.loadTask);
            refreshThenDrag(mine, new ResearchRefreshListener(mine), () -> mine.loadTask);
            refreshThenDrag(results, new ResultListRefreshListener(results), () -> results.loadTask);
            refreshThenDrag(found, new SearchListRefreshListener(found), () -> found.loadTask);
        }));
    }

    /** Refreshes A's list and, once the answer is back, drags it before the next frame, then checks it is empty. */
    private void refreshThenDrag(android.app.Activity a, PullToRefreshListView.OnRefreshListener refresh,
            java.util.function.Supplier<AsyncTask<?, ?, ?>> task) {
        ListView lv = a.findViewById(R.id.lv_data_list);
        refresh.onRefresh();
        try {
            // AsyncTask.get() waits only for the background work; onPostExecute still waits on the
            // main looper.
            task.get().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Status becomes FINISHED only after onPostExecute has run, so the loop stops once the
        // answer is applied and before any further queued work such as a redraw.
        while (task.get().getStatus() != AsyncTask.Status.FINISHED) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        long t = android.os.SystemClock.uptimeMillis();
        // A down, a move 100 pixels lower and an up form a drag on the list right after the answer
        // is applied, so the list must already know its data is empty.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200, 0));
        finishTasks();
        assertEquals(0, rows(lv));
    }

    /** Load-more while a refresh runs leaves the refresh to finish: page one once, and the next swipe pages on. */
    @Test
    public void loadMoreDuringRefreshLeavesItToFinish() {
        loginAs("doctor");
        MainListActivity group = start(MainListActivity.class, new Intent().putExtra("group_id", "2"));
        ResultListActivity results = start(ResultListActivity.class);
        SearchListActivity found = start(SearchListActivity.class, new Intent().putExtra("Keyword", "医院"));
        // Each load-more is called while its refresh is still queued; after both run each list
        // holds page one once, ten rows, and not twenty.
        new MainListRefreshListener(group).onRefresh();
        new MainListLoadMoreListener(group).onLoadMore();
        new ResultListRefreshListener(results).onRefresh();
        new ResultListLoadMoreListener(results).onLoadMore();
        new SearchListRefreshListener(found).onRefresh();
        new SearchListLoadMoreListener(found).onLoadMore();
        finishTasks();
        assertEquals(10, group.items.size());
        assertEquals(10, results.items.size());
        assertEquals(10, found.items.size());
        // The next swipe pages on normally from there, giving twelve articles with the group's
        // last one at index 11.
        swipeUp(group.findViewById(R.id.lv_data_list));
        assertEquals(12, group.items.size());
        assertEquals("基层医院卒中中心建设", group.items.get(11).title);
    }

    @Test
    public void articleWithVideoPlaysIt() {
        loginAs("doctor");
        // Article 13 is one with a video, so the frame is shown and the subtitle hidden.
        MainDetailActivity article = start(MainDetailActivity.class, new Intent().putExtra("id", "13"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.video_frame).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.info_subtitle).getVisibility());
        // Tapping the thumbnail starts a video/mp4 view intent for the article's video file.
        article.findViewById(R.id.info_video_thumb).performClick();
        Intent play = next(article);
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getDataString().endsWith("files/info_video.mp4"));
    }

    @Test
    public void fundWebPageLoadsJumpUrl() {
        // The page loads the URL passed in the "jump_url" extra as it is.
        KnowMuchActivity page = start(KnowMuchActivity.class, new Intent().putExtra("jump_url", "http://127.0.0.1/files/research_fund.html"));
        assertEquals("http://127.0.0.1/files/research_fund.html", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
