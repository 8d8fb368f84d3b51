/*
 * Drives the online video and slide screens through Robolectric: each test starts an activity,
 * clicks its views, runs the queued background loads with finishTasks, and checks list rows,
 * toasts and started intents against the data in server().store. The @Before hook adds a new user
 * row and stores its login token in AppPreferences before every test, so per-user state begins
 * empty. Small helpers find a row as drawn on screen, follow a started intent into the activity it
 * names, click a list's footer through its adapter, and read the files the server serves so
 * downloads can be compared byte for byte.
 */
package com.dravonex.android.cdm.model.online.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Online videos and slide sets, each job from its screen against the stand-in server. Every test signs in as a
 * fresh viewer, so likes, ratings and comments start clean; each detail test takes its own seeded video.
 */
public class VideoSlidesJobsTest extends AppTestCase {

    @Before
    public void signInFreshViewer() throws Exception {
        String token;
        // Holding the store's lock makes the add and the login one step for any other code that
        // also locks the store object.
        synchronized (server().store) {
            JSONObject u = server().store.add("users", new JSONObject().put("user_nick", "viewer").put("user_thumb", "files/avatar.png"));
            token = server().store.login(u);
        }
        // commit() writes synchronously, so the token is already in the preferences when the
        // activity under test first reads it.
        AppPreferences.userPrefs.edit().putString("token", token).commit();
    }

    /**
     * Checking the target class first makes a wrong navigation fail here, at the step that caused
     * it, instead of inside a screen that happens to start.
     */
    private <T extends Activity> T startFrom(Intent next, Class<T> type) {
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** A row as the list has laid it out on screen. */
    private static View drawn(ListView list, int i) {
        // getChildAt only indexes views currently laid out, and getFirstVisiblePosition counts
        // header positions, so the child index is headers + i − first visible; with one header and
        // the top in view, row 0 is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static void clickFooter(ListView list) {
        // With a footer added, the list's adapter also covers headers and footers, so the last
        // position is the footer; building its view and clicking it fires the footer's load-more
        // listener without any scrolling.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    private static byte[] served(String path) throws Exception {
        // The path is relative to the working directory the tests run in, so the expected bytes
        // are the exact file the server returns.
        return Files.readAllBytes(Paths.get("stubs/server/files", path));
    }

    // ---- video list

    @Test
    public void listShowsSeededVideosAndNewestHottestOrderThem() {
        // A null intent starts the list in its default tab and with no search, which shows a first
        // page of ten rows.
        VideoListActivity a = start(VideoListActivity.class, null);
        ListView list = a.findViewById(R.id.lv_pulllist);
        assertEquals(10, shown(list));
        View first = drawn(list, 0);
        assertEquals("2026高血压防治指南解读", text(first, R.id.video_item_title));
        assertEquals("李建国", text(first, R.id.video_item_name));
        // Switching tabs reloads the list in that tab's order, so the top row changes; the colour
        // check confirms the tapped tab is now drawn as the selected one.
        click(a, R.id.heart);
        assertEquals("脑小血管病诊疗共识解读", text(drawn(list, 0), R.id.video_item_title));
        assertEquals(0xFF0090D3, ((TextView) a.findViewById(R.id.heart)).getCurrentTextColor());
        click(a, R.id.nerve);
        assertEquals("阿司匹林一级预防新证据解读", text(drawn(list, 0), R.id.video_item_title));
        // Returning to the first tab must bring back the original order, not keep the last tab's
        // rows.
        click(a, R.id.all);
        assertEquals("2026高血压防治指南解读", text(drawn(list, 0), R.id.video_item_title));
    }

    /** Searches from the list's header icon through the search screen. */
    private void search(VideoListActivity a, String title, String name) {
        click(a, R.id.app_header_right);
        // The list asks for the search screen with startActivityForResult, so the same intent is
        // needed later to deliver the result back to it.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        SearchActivity s = startFrom(asked, SearchActivity.class);
        ((EditText) s.findViewById(R.id.search_stitle)).setText(title);
        ((EditText) s.findViewById(R.id.search_sname)).setText(name);
        click(s, R.id.search_btn);
        // The search screen must close itself on submit; its result code and intent are then
        // handed to the list as onActivityResult would receive them.
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(asked, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // The result only starts the filtered load, so the queued task must be run before the rows
        // can be counted.
        finishTasks();
    }

    /** The rows the list itself knows of (it learns of changes only when notified). */
    private static int shown(ListView list) {
        // getCount includes header and footer views; with 10 rows, one header and one footer it
        // returns 12, and this gives 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void searchByTitleWordOrSpeakerShowsOnlyTheirVideos() {
        VideoListActivity a = start(VideoListActivity.class, null);
        ListView list = a.findViewById(R.id.lv_pulllist);
        // The title is padded with spaces and still matches exactly one video, so surrounding
        // whitespace must not reach the match.
        search(a, " 溶栓 ", "");
        assertEquals(1, shown(list));
        assertEquals("急性缺血性卒中溶栓实践", text(row(list, 0), R.id.video_item_title));
        // An empty title with a speaker name filters by speaker alone; all three results name that
        // speaker.
        search(a, "", "赵敏");
        assertEquals(3, shown(list));
        for (int i = 0; i < 3; i++) {
            assertEquals("赵敏", text(row(list, i), R.id.video_item_name));
        }
    }

    private VideoListActivity searched(String title) {
        VideoListActivity a = start(VideoListActivity.class, null);
        search(a, title, "");
        return a;
    }

    @Test
    public void loadMoreKeepsTheSearch() {
        VideoListActivity a = searched("解读");
        ListView list = a.findViewById(R.id.lv_pulllist);
        // Eleven seeded titles contain the word, so the first page holds ten and the footer brings
        // the eleventh.
        assertEquals(10, shown(list));
        clickFooter(list);
        finishTasks();
        assertEquals(11, shown(list));
        for (int i = 0; i < 11; i++) {
            assertTrue(text(row(list, i), R.id.video_item_title).contains("解读"));
        }
        // Once a page comes back shorter than a full page the footer is removed, leaving none to
        // click.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pullRefreshReloadsTheSearch() {
        VideoListActivity a = searched("解读");
        ListView list = a.findViewById(R.id.lv_pulllist);
        // The current load task is kept so the test can prove the refresh started a new one rather
        // than reusing the finished task.
        Object before = a.loadTask;
        new VideoListPullRefreshListener(a).onRefresh(); // what the list calls when a pull is released
        finishTasks();
        assertNotSame(before, a.loadTask);
        assertEquals(10, shown(list));
        for (int i = 0; i < 10; i++) {
            assertTrue(text(row(list, i), R.id.video_item_title).contains("解读"));
        }
    }

    @Test
    public void failedRefreshKeepsTheListAndLoadMoreAppendsButAFailedTabClearsIt() {
        VideoListActivity a = searched("解读");
        ListView list = a.findViewById(R.id.lv_pulllist);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // Clearing the active network makes the refresh fail; the network is restored before the
        // checks so later loads can succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        new VideoListPullRefreshListener(a).onRefresh();
        finishTasks();
        shadowOf(cm).setActiveNetworkInfo(up);
        // A failed refresh keeps the ten searched rows, and load-more afterwards still appends the
        // eleventh to them.
        assertEquals(10, shown(list));
        clickFooter(list);
        finishTasks();
        assertEquals(11, shown(list));
        // A tab whose first load fails shows no row of the old tab, which a tap would miss.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.heart);
        finishTasks();
        shadowOf(cm).setActiveNetworkInfo(up);
        assertEquals(0, shown(list));
    }

    @Test
    public void rowOpensVideoPage() {
        VideoListActivity a = start(VideoListActivity.class, null);
        ListView list = a.findViewById(R.id.lv_pulllist);
        // Item positions here are the list's own, headers included; the started intent must name
        // the detail screen for that video.
        list.performItemClick(null, 3, 0);
        VideoDetailActivity d = startFrom(shadowOf(a).getNextStartedActivity(), VideoDetailActivity.class);
        assertEquals(3, d.videoId);
        assertEquals("阿司匹林一级预防新证据解读", text(d.getWindow().getDecorView(), R.id.online_title));
        assertEquals("陈红", text(d.getWindow().getDecorView(), R.id.doc_name));
        assertEquals("中山大学附属第一医院", text(d.getWindow().getDecorView(), R.id.doc_hospital));
        assertEquals("精彩回顾", text(d.getWindow().getDecorView(), R.id.app_header_title));
    }

    // ---- video page

    private VideoDetailActivity video(int id) {
        // The detail screen reads the video id from an int extra named "id".
        return start(VideoDetailActivity.class, new Intent().putExtra("id", id));
    }

    @Test
    public void bannerPlaysTheServedVideo() throws Exception {
        VideoDetailActivity d = video(5);
        // Tapping the banner opens the video with a generic view intent of type video/mp4, and
        // fetching its URL must return exactly the served lecture file.
        click(d, R.id.online_banner);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertArrayEquals(served("video/lecture.mp4"), fetch(play.getDataString()));
    }

    @Test
    public void likeIsStoredAndShownAfterReload() {
        VideoDetailActivity d = video(6);
        assertEquals("0", text(d.getWindow().getDecorView(), R.id.video_zan));
        // The like count updates on screen at once, before any reload.
        click(d, R.id.video_has_zan);
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.video_zan));
        // A new detail screen loads the count from the server, so seeing 1 here proves the like
        // was stored, not only drawn.
        d = video(6);
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.video_zan));
        ImageView icon = d.findViewById(R.id.video_has_zan);
        assertEquals(R.drawable.online_has_zan, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratingIsSentOnLeavingAndLocksTheBars() {
        VideoDetailActivity d = video(7);
        ((RatingBar) d.findViewById(R.id.rb_content)).setRating(4);
        ((RatingBar) d.findViewById(R.id.rb_special)).setRating(5);
        ((RatingBar) d.findViewById(R.id.rb_score)).setRating(3);
        // Leaving through the header's back button is what sends the three ratings; the screen
        // must finish on that tap.
        click(d, R.id.app_header_left);
        assertTrue(d.isFinishing());
        d = video(7);
        RatingBar content = d.findViewById(R.id.rb_content), special = d.findViewById(R.id.rb_special),
                overall = d.findViewById(R.id.rb_score);
        assertEquals(4f, content.getRating(), 0);
        assertEquals(5f, special.getRating(), 0);
        assertEquals(3f, overall.getRating(), 0);
        // After a stored rating the bars come back filled with the sent values and disabled, so a
        // video can be rated once.
        assertFalse(content.isEnabled());
    }

    @Test
    public void partialRatingIsRefusedAndNotStored() {
        VideoDetailActivity d = video(9);
        ((RatingBar) d.findViewById(R.id.rb_content)).setRating(4);
        // The hardware back key takes the same leave path; with only one of the three bars set the
        // rating is refused with a toast.
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finishTasks();
        assertEquals("您的评分项不全，评分失败！", ShadowToast.getTextOfLatestToast());
        // A fresh screen for the same video still has an enabled bar, which shows nothing was
        // stored.
        assertTrue(video(9).contentRating.isEnabled());
    }

    private Dialog openCommentDialog(View trigger) {
        trigger.performClick();
        // The dialog opened by the click is the latest one Robolectric has seen, so this must run
        // right after the click.
        return ShadowDialog.getLatestDialog();
    }

    private static void submitComment(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.write_comment_submit)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void commentIsPostedAndShownFirst() {
        VideoDetailActivity d = video(4);
        Dialog dialog = openCommentDialog(d.findViewById(R.id.write_comment));
        submitComment(dialog, "房颤部分很实用");
        finishTasks();
        // A successful post closes the dialog and puts the new comment at the top of the list.
        assertFalse(dialog.isShowing());
        ListView comments = d.findViewById(R.id.comment_list);
        assertEquals(1, rows(comments));
        assertEquals("房颤部分很实用", text(row(comments, 0), R.id.comment));
        assertEquals("viewer", text(row(comments, 0), R.id.user_nick));
    }

    @Test
    public void emptyCommentIsRefusedAndReplyNamesTheCommenter() {
        VideoDetailActivity d = video(10);
        Dialog dialog = openCommentDialog(d.findViewById(R.id.write_comment));
        // Whitespace-only text counts as empty and is refused with a toast, adding no comment.
        submitComment(dialog, "   ");
        finishTasks();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ListView comments = d.findViewById(R.id.comment_list);
        assertEquals(0, rows(comments));
        // The same dialog is reused, so a refused submit must leave it open and working.
        submitComment(dialog, "先写一条");
        finishTasks();
        // The reply dialog opens from the comment row and labels itself with the commenter's
        // nickname; the posted reply text carries that label as a prefix.
        dialog = openCommentDialog(row(comments, 0).findViewById(R.id.replay_count));
        assertEquals("回复viewer:", text(dialog.getWindow().getDecorView(), R.id.replay_name));
        submitComment(dialog, "同意");
        finishTasks();
        assertEquals("回复viewer:同意", text(row(comments, 0), R.id.comment));
    }

    @Test
    public void commentLikeIsStoredAndShownAfterReload() {
        VideoDetailActivity d = video(2);
        ListView comments = d.findViewById(R.id.comment_list);
        View first = row(comments, 0);
        // The like count is shown inside the label text, so the label must be rebuilt after the
        // tap.
        assertEquals("点赞（0）", text(first, R.id.zan_count));
        first.findViewById(R.id.zan_count).performClick();
        finishTasks();
        assertEquals("点赞（1）", text(first, R.id.zan_count));
        // Reloading the screen must show the stored count, not only the locally changed label.
        d = video(2);
        assertEquals("点赞（1）", text(row((ListView) d.findViewById(R.id.comment_list), 0), R.id.zan_count));
    }

    @Test
    public void footerLoadsMoreComments() {
        VideoDetailActivity d = video(1);
        ListView comments = d.findViewById(R.id.comment_list);
        // Video 1 has eleven comments: the first page shows ten and the footer fetches the last.
        assertEquals(10, rows(comments));
        assertEquals("收藏了", text(row(comments, 0), R.id.comment));
        clickFooter(comments);
        finishTasks();
        assertEquals(11, rows(comments));
        assertEquals("讲得很清楚，受益匪浅", text(row(comments, 10), R.id.comment));
        assertEquals(0, comments.getFooterViewsCount());
    }

    @Test
    public void shareSendsTitleLinkAndThumbnail() {
        VideoDetailActivity d = video(5);
        click(d, R.id.app_header_share);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("急性缺血性卒中溶栓实践", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Share links are built as the server's base URL plus the relative file path the data
        // holds.
        assertEquals(server().url() + "files/share.html", share.getStringExtra("url"));
        assertEquals(server().url() + "files/video/thumb2.png", share.getStringExtra("image_url"));

        // Video 13 has sharing switched off: the tap only toasts and starts no activity.
        d = video(13);
        click(d, R.id.app_header_share);
        assertEquals("不可以分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    // ---- sign-up entry and slides

    @Test
    public void departmentChoiceOpensSpeakerOrListenerList() {
        // The "select" extra picks the header title and which list the department buttons open;
        // the catid comes from the department button tapped, 2 for one and 1 for the other.
        SelectedActivity s = start(SelectedActivity.class, new Intent().putExtra("select", 2));
        assertEquals("讲者报名", text(s.getWindow().getDecorView(), R.id.app_header_title));
        click(s, R.id.shennei);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SelectedPptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("catid", 0));

        s = start(SelectedActivity.class, new Intent().putExtra("select", 1));
        assertEquals("报名参会", text(s.getWindow().getDecorView(), R.id.app_header_title));
        click(s, R.id.xinnei);
        next = shadowOf(s).getNextStartedActivity();
        assertEquals(ListenerJoinListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("catid", 0));
    }

    @Test
    public void speakerPicksSlidesToLectureOn() {
        SelectedPptActivity s = start(SelectedPptActivity.class, new Intent().putExtra("catid", 1));
        ListView list = s.findViewById(R.id.lv_datas);
        assertEquals(2, rows(list));
        assertEquals("冠心病抗栓治疗", text(row(list, 1), R.id.ppt_title));
        // Submitting with no slide set chosen toasts and starts nothing.
        click(s, R.id.submit);
        assertEquals("请选择课件", ShadowToast.getTextOfLatestToast());
        // Choosing the radio in row 1 selects slide set 2; submit then passes both that id and the
        // category on.
        row(list, 1).findViewById(R.id.radio).performClick();
        click(s, R.id.submit);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SpeakerEnterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("iPptId", 0));
        assertEquals(1, next.getIntExtra("catid", 0));
        // Tapping a row's title starts a screen with that row's slide id directly, without the
        // radio or submit.
        row(list, 0).findViewById(R.id.ppt_title).performClick();
        assertEquals(1, shadowOf(s).getNextStartedActivity().getIntExtra("iPptId", 0));
    }

    @Test
    public void allSlidesShowBothTabsAndOpenOne() {
        LookAllPPTActivity a = start(LookAllPPTActivity.class, null);
        ListView list = a.findViewById(R.id.list);
        assertEquals(2, rows(list));
        assertEquals("高血压诊疗进展", text(row(list, 0), R.id.ppt_title));
        // The second tab swaps in its own two slide sets.
        click(a, R.id.nerve);
        assertEquals(2, rows(list));
        assertEquals("帕金森病早期识别", text(row(list, 1), R.id.ppt_title));
        // The item click opens the viewer with that set's id, 4 here.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LookPPTActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("iPptId", 0));
    }

    private LookPPTActivity slides(int id) {
        // Write permission is granted before start so the download writes its file instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(LookPPTActivity.class, new Intent().putExtra("iPptId", id));
    }

    @Test
    public void slideSetShowsPagesAndDownloadWritesTheFile() throws Exception {
        LookPPTActivity p = slides(1);
        // Set 1 has three pages, one per pager item.
        assertEquals(3, ((ViewPager) p.findViewById(R.id.view_pager)).getAdapter().getCount());
        click(p, R.id.header_right_text);
        String toast = ShadowToast.getTextOfLatestToast();
        // The success toast ends with the saved path after its first ASCII colon, which is how the
        // file is found on disk.
        assertTrue(toast, toast.startsWith("ppt下载成功，文件路径为:"));
        File saved = new File(toast.substring(toast.indexOf(':') + 1));
        assertArrayEquals(served("video/slides.pdf"), Files.readAllBytes(saved.toPath()));
        // When the download ends the header button shows its download label again.
        assertEquals("下载", p.rightText.getText().toString());
    }

    @Test
    public void failedDownloadIsReportedAsFailure() throws Exception {
        LookPPTActivity p = slides(3);
        // Pointing the screen at a file the server lacks makes the download fail, and the failure
        // message must reach the toast.
        p.pptUrl = server().url() + "files/video/gone.pdf";
        click(p, R.id.header_right_text);
        assertEquals("ppt下载失败:服务器连接失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
