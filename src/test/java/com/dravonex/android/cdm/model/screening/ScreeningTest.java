/*
 * Exercises the risk screening flow the way a user would, then checks the rules beneath it over
 * plain HTTP. The helpers follow the order the screens take. step1 fills the first form and
 * returns the intent that screen started. steps2to4 hands that intent to each later step in turn,
 * and the last intent carries the share_url the result page loads. screen() skips the screens and
 * calls the submit1 to submit4 endpoints directly, so history and result levels can be set up
 * quickly. Tests that touch the server first call login(), and changes to server().store are made
 * inside blocks synchronized on the store.
 */
package com.dravonex.android.cdm.model.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.MainActivity;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.api.ApiClient;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.view.DatePickerView;
import com.dravonex.android.cdm.model.screening.activity.RiskResultDetailActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningDetailActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningHistoryActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningResultActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningTool2Activity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningTool3Activity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningTool4Activity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningToolActivity;
import com.dravonex.android.cdm.model.screening.activity.RiskScreeningWebActivity;
import com.dravonex.android.cdm.model.screening.service.api.ScreeningApi;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

/**
 * The risk screening jobs through their screens, then the rules they rest on: what each step sends, the
 * stand-in's result levels and its checks.
 */
public class ScreeningTest extends AppTestCase {
    /**
     * Appended to the nick so that every login() in the run makes a distinct user. It is never
     * reset, so nicks keep rising across tests.
     */
    private static int users;

    /** A fresh user of the stand-in, logged in (its token where ApiClient reads it). */
    private long login() throws Exception {
        JSONObject u;
        String token;
        // Adding the user and creating its session happen under one lock on the shared store, so
        // any other holder of that lock sees both or neither.
        synchronized (server().store) {
            u = server().store.add("users", new JSONObject().put("user_nick", "screening" + (++users)));
            token = server().store.login(u);
        }
        // commit() writes synchronously, so the very next request already carries this token.
        AppPreferences.userPrefs.edit().putString("token", token).commit();
        return u.optLong("id");
    }

    /**
     * Clicks the ids in the order given. Each id must name a RadioButton in the activity's layout,
     * or the cast throws.
     */
    private static void check(Activity a, int... ids) {
        for (int id : ids) {
            ((RadioButton) a.findViewById(id)).performClick();
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body would make next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Step 1: sex row of the picker, birth year-month, spinner numbers; returns step 2's intent. */
    private Intent step1(int sexRow, String birth, String weight, String height) {
        RiskScreeningToolActivity a = start(RiskScreeningToolActivity.class, null);
        // Tapping the sex field opens a list dialog. The row is taken from the latest dialog, so
        // no other dialog may open between these two lines.
        a.findViewById(R.id.gender_edittext).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // sexRow is a row index in that dialog, not the code the server stores for sex. lowRisk
        // uses row 1 and highRisk row 0.
        rows.performItemClick(null, sexRow, 0);
        ((TextView) a.findViewById(R.id.currentDate)).setText(birth);
        Spinner w = (Spinner) a.findViewById(R.id.weight_spinner);
        // The spinners are offset by their first entries: weight 60 selects index 30 and height
        // 175 selects index 75. The BMI asserted later only comes out right if index 0 means 30 kg
        // and 100 cm.
        w.setSelection(Integer.parseInt(weight) - 30);
        ((Spinner) a.findViewById(R.id.height_spinner)).setSelection(Integer.parseInt(height) - 100);
        // A complete form starts step 2. next(a) takes that intent, which is what ties the later
        // steps to the screening created here.
        click(a, R.id.screening_submit1);
        return next(a);
    }

    /** Steps 2-4 with the radio buttons (and step 3's typed blood pressure, step 4's drug boxes). */
    private Intent steps2to4(Intent i, int[] s2, int[] s3, String bp, int[] s4, int... drugs) {
        // Each step is started with the intent the previous step launched, so whatever earlier
        // submissions handed on reaches the next screen.
        Activity a = start(RiskScreeningTool2Activity.class, i);
        check(a, s2);
        click(a, R.id.screening_submit2);
        a = start(RiskScreeningTool3Activity.class, next(a));
        check(a, s3);
        ((EditText) a.findViewById(R.id.blood_pressure)).setText(bp);
        click(a, R.id.screening_submit3);
        a = start(RiskScreeningTool4Activity.class, next(a));
        check(a, s4);
        // Each click toggles a box, so passing the same id twice would leave it unticked again.
        for (int d : drugs) {
            ((CheckBox) a.findViewById(d)).performClick();
        }
        click(a, R.id.screening_submit4);
        return next(a);
    }

    /**
     * Row 1, born in mid-1990, 60 kg at 175 cm, with every answer no. BMI is 60 / 1.75² = 19.6,
     * and the result page is expected to show 低危 with an empty factor list (<li>无</li>).
     */
    private Intent lowRisk() {
        return steps2to4(step1(1, "1990-06", "60", "175"),
                new int[] {R.id.smoking_no, R.id.cvd_no, R.id.menopause_no, R.id.diabetes_no},
                new int[] {R.id.hyperlipidemia_no, R.id.hbp_no}, "",
                new int[] {R.id.myocardial_infarction_no, R.id.brain_death_no, R.id.stomach_disease_no, R.id.platelet_medicine_no});
    }

    /**
     * Row 0, born in early 1960, 95 kg at 170 cm, giving BMI 95 / 2.89 = 32.87, shown as 32.9.
     * Smoking, diabetes, high cholesterol and treated high blood pressure with a typed 160 are
     * answered yes, and step 4 ticks the first platelet drug box.
     */
    private Intent highRisk() {
        return steps2to4(step1(0, "1960-03", "95", "170"),
                new int[] {R.id.smoking_yes, R.id.cvd_yes, R.id.diabetes_yes, R.id.hypoglycemic_yes},
                new int[] {R.id.hyperlipidemia_yes, R.id.lipid_medicine_no, R.id.cholesterol_4, R.id.hbp_yes,
                        R.id.bpressure_medicine_yes, R.id.low_pressure_4, R.id.chp_2}, "160",
                new int[] {R.id.myocardial_infarction_no, R.id.brain_death_no, R.id.stomach_disease_yes, R.id.platelet_medicine_yes},
                R.id.pm_1_checked);
    }

    @Test
    public void hubOpensToolAndHistory() {
        RiskScreeningActivity a = start(RiskScreeningActivity.class, null);
        assertEquals("风险筛查", text(a, R.id.app_header_title));
        // Each tap starts one activity and next(a) consumes it, so the second assertion sees only
        // the history launch.
        a.findViewById(R.id.screening_tool_lay).performClick();
        assertEquals(RiskScreeningToolActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.screening_his_lay).performClick();
        assertEquals(RiskScreeningHistoryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void fourStepsReachTheComputedResultPage() throws Exception {
        // Created before any step, because every submit request is sent with the stored token.
        login();
        Intent low = lowRisk();
        // Both screenings run before any result page opens. Only the high one is shown in the
        // page; the low one's share_url is fetched over HTTP instead.
        Intent high = highRisk();
        RiskScreeningResultActivity page = start(RiskScreeningResultActivity.class, high);
        // The loaded URL must be exactly the share_url extra that step 4 handed on.
        String url = shadowOf((WebView) page.findViewById(R.id.screening_share_wv)).getLastLoadedUrl();
        assertEquals(high.getStringExtra("share_url"), url);
        // Fetching the page checks that the server rendered the computed result, not just that a
        // URL was set.
        String html = get(url);
        assertTrue(html, html.contains("高危") && html.contains("吸烟") && html.contains("BMI：32.9"));
        html = get(low.getStringExtra("share_url"));
        assertTrue(html, html.contains("低危") && html.contains("<li>无</li>"));
    }

    @Test
    public void resultPageShares() {
        Intent i = new Intent().putExtra("share_url", "http://x/r.html").putExtra("share_title", "结果")
                .putExtra("share_des", "建议").putExtra("share_thumb", "");
        RiskScreeningResultActivity a = start(RiskScreeningResultActivity.class, i);
        // The share tap toasts first and then starts an ACTION_SEND intent whose url extra is the
        // page's share_url.
        a.findViewById(R.id.app_header_share).performClick();
        assertEquals("开始分享", ShadowToast.getTextOfLatestToast());
        // The extras above are test values and never reach a server.
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://x/r.html", share.getStringExtra("url"));
    }

    @Test
    public void toolShareIconSharesOrRefuses() throws Exception {
        login();
        RiskScreeningTool2Activity a = start(RiskScreeningTool2Activity.class, new Intent());
        // The icon's share settings come from the server's screening_share record, which starts
        // out shareable.
        click(a, R.id.app_header_share);
        Intent share = next(a);
        assertEquals("心血管疾病风险筛查工具", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra("url").endsWith("files/screening_tool.html"));
        // The first screening_share record is the one whose flag drives the icon. It is read
        // outside the lock but changed inside it.
        JSONObject config = server().store.list("screening_share").getJSONObject(0);
        synchronized (server().store) {
            config.put("share_flag", 0);
        }
        // With share_flag 0 the tap only toasts and starts nothing.
        try {
            click(a, R.id.app_header_share);
            assertEquals("不可分享！", ShadowToast.getTextOfLatestToast());
            assertNull(next(a));
        } finally {
            synchronized (server().store) {
                config.put("share_flag", 1);
            }
        }
    }

    @Test
    public void historyListsNewestFirstAndOpensThePage() throws Exception {
        login();
        // Two screenings by one user through screen(). The second answers question1 yes and is
        // stored after the first.
        String low = screen("0", "1990年06月", 175, 60, NONE).getString("share_url");
        String high = screen("1", "1960年03月", 170, 95, NONE.replace("question1=1", "question1=2")).getString("share_url");
        RiskScreeningHistoryActivity h = start(RiskScreeningHistoryActivity.class, null);
        // The history loads in the background, and finishTasks lets that finish before the list is
        // read.
        finishTasks();
        ListView list = (ListView) h.findViewById(R.id.lv_pull_list);
        assertEquals(3, list.getAdapter().getCount()); // header and two rows
        List<Intent> opened = new ArrayList<>();
        // Rows 1 and 2 are the screenings, since row 0 is the header. Each tap starts the detail
        // page, and its intent is kept.
        for (int row = 1; row <= 2; row++) {
            list.performItemClick(null, row, 0);
            opened.add(next(h));
        }
        // The first row holds the later, high screening, so the newest comes first. The his_id
        // comparison below confirms it by id.
        RiskScreeningDetailActivity d = start(RiskScreeningDetailActivity.class, opened.get(0));
        finishTasks();
        assertEquals(high, shadowOf((WebView) d.findViewById(R.id.screening_result_wv)).getLastLoadedUrl());
        assertTrue(opened.get(0).getLongExtra("his_id", 0) > opened.get(1).getLongExtra("his_id", 0));
        d = start(RiskScreeningDetailActivity.class, opened.get(1));
        finishTasks();
        assertEquals(low, shadowOf((WebView) d.findViewById(R.id.screening_result_wv)).getLastLoadedUrl());
    }

    @Test
    public void historyOfflineTellsSoAndHidesItsProgress() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        RiskScreeningHistoryActivity h = start(RiskScreeningHistoryActivity.class, null);
        assertEquals("没有网络连接......", ShadowToast.getTextOfLatestToast());
        // The list's progress bar is hidden even though no request was made.
        assertEquals(View.GONE, h.findViewById(R.id.pb_list_data_load).getVisibility());
    }

    @Test
    public void pastAnswersShowAsText() throws Exception {
        login();
        // One answer string for every step. screen() sends the same query to steps 2, 3 and 4, and
        // each must accept it for the screening_id to come back.
        long id = screen("1", "1960年03月", 170, 95, "question1=2&question2=1&question3=1&question4=2&question41=1"
                + "&question42=4&question5=2&question51=2&question52=160&question53=4&question54=2"
                + "&question6=1&question7=1&question8=2&question9=2&question91=[1,0,0]").getLong("screening_id");
        RiskScreeningDetailActivity d = start(RiskScreeningDetailActivity.class, new Intent().putExtra("his_id", id));
        finishTasks();
        // The detail button starts the answers page for this screening, which loads in the
        // background before its texts are read.
        d.findViewById(R.id.screening_detail_btn).performClick();
        RiskResultDetailActivity a = start(RiskResultDetailActivity.class, next(d));
        finishTasks();
        assertEquals("男", text(a, R.id.sex));
        assertTrue(text(a, R.id.age).endsWith("（1960年03月）"));
        assertEquals("170厘米", text(a, R.id.height));
        assertEquals("是", text(a, R.id.somking_yes_no));
        // For sex "1" no menopause answer is sent, and the field is left as an empty string.
        assertEquals("", text(a, R.id.menopause_yes_no));
        assertEquals("6.22-7.24mmol/L(240-279mg/dl)", text(a, R.id.cholesterol_levels));
        // Typed values come back with their unit, so question52=160 reads 160mmHg, while banded
        // answers show their ranges.
        assertEquals("160mmHg", text(a, R.id.before_treatment_hbp));
        assertEquals("90-99mmHg", text(a, R.id.before_treatment_lbp));
        assertEquals("阿司匹林", text(a, R.id.platelet_medicines));
    }

    @Test
    public void homeTileWebToolLoadsTheServedPage() throws Exception {
        login();
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.risk_screening).performClick();
        Intent tile = next(home);
        assertEquals(RiskScreeningWebActivity.class.getName(), tile.getComponent().getClassName());
        RiskScreeningWebActivity a = start(RiskScreeningWebActivity.class, tile);
        finishTasks();
        WebView web = (WebView) a.findViewById(R.id.screening_tool_wv);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiClient.baseUrl + "files/screening_tool.html?token="));
        assertTrue(get(url).contains("apiaspirinscreening/submit"));
    }

    // ---- rules

    @Test
    public void eachStepToastsItsFirstMissingAnswerAndSendsNothing() {
        // An empty step 1 stops at the sex check first.
        RiskScreeningToolActivity t1 = start(RiskScreeningToolActivity.class, null);
        click(t1, R.id.screening_submit1);
        assertEquals("请选择性别!", ShadowToast.getTextOfLatestToast());
        // gender 0 in the intent makes step 2 require the menopause answer. Once that is given, a
        // yes to diabetes requires the hypoglycemic answer.
        Activity a = start(RiskScreeningTool2Activity.class, new Intent().putExtra("gender", 0));
        check(a, R.id.smoking_no, R.id.cvd_no);
        click(a, R.id.screening_submit2);
        assertEquals("请选择是否绝经！", ShadowToast.getTextOfLatestToast());
        check(a, R.id.menopause_yes, R.id.diabetes_yes);
        click(a, R.id.screening_submit2);
        assertEquals("请选择您是否服用降糖药!", ShadowToast.getTextOfLatestToast());
        // Neither refused submit started an activity.
        assertNull(next(a));
        // Hypertension yes with no medicine makes the typed pressure required, and it is left
        // empty here.
        a = start(RiskScreeningTool3Activity.class, new Intent());
        check(a, R.id.hyperlipidemia_no, R.id.hbp_yes, R.id.bpressure_medicine_no);
        click(a, R.id.screening_submit3);
        assertEquals("治疗前舒张压(高压)不能为空!", ShadowToast.getTextOfLatestToast());
        a = start(RiskScreeningTool4Activity.class, new Intent());
        // platelet_medicine_yes needs at least one drug ticked. pm_2 is ticked and then unticked,
        // so none is.
        check(a, R.id.myocardial_infarction_no, R.id.brain_death_no, R.id.stomach_disease_no, R.id.platelet_medicine_yes);
        ((CheckBox) a.findViewById(R.id.pm_2_checked)).performClick();
        ((CheckBox) a.findViewById(R.id.pm_2_checked)).performClick(); // unticked again: no drug chosen
        click(a, R.id.screening_submit4);
        assertEquals("请选择抗血小板药物!", ShadowToast.getTextOfLatestToast());
        // The button stays enabled after a refusal, so the answers can be corrected and sent
        // again.
        assertTrue(a.findViewById(R.id.screening_submit4).isEnabled());
        assertNull(next(a));
    }

    @Test
    public void step3AsksAgainForAPressureTooLongForAnInt() {
        Activity a = start(RiskScreeningTool3Activity.class, new Intent());
        check(a, R.id.hyperlipidemia_no, R.id.hbp_yes, R.id.bpressure_medicine_no, R.id.low_pressure_4, R.id.chp_2);
        ((EditText) a.findViewById(R.id.blood_pressure)).setText("99999999999");
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647), and the step treats it exactly like
        // an empty field.
        click(a, R.id.screening_submit3);
        assertEquals("治疗前舒张压(高压)不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.screening_submit3).isEnabled());
        assertNull(next(a));
    }

    @Test
    public void aRefusedStepShowsTheServerMessageAndCanBeRetried() throws Exception {
        login();
        // Step 1 is submitted by the first user, so the screening it creates belongs to that user.
        Intent step2 = step1(1, "1970-01", "50", "160");
        login(); // another user: the screening is not theirs
        // Step 2 now runs with the first user's screening but the second user's token.
        Activity a = start(RiskScreeningTool2Activity.class, step2);
        check(a, R.id.smoking_no, R.id.cvd_no, R.id.menopause_no, R.id.diabetes_no);
        click(a, R.id.screening_submit2);
        // The toast shows the server's msg text as returned.
        assertEquals("筛查记录不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.screening_submit2).isEnabled());
        assertNull(next(a));
    }

    /** The keys each (question4, question5) pair of step 3 and question9 of step 4 send, caught by a bare server. */
    @Test
    public void stepsSendTheAnswersTheirChoicesCallFor() throws Exception {
        final List<String> sent = new ArrayList<>();
        // Port 0 takes any free port. The handler answers every path, so the test sees exactly the
        // query ScreeningApi builds.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            TreeSet<String> keys = new TreeSet<>();
            // Only question parameters are kept. All except question91 are cut down to their
            // names. question91 is kept whole and still URL-encoded, because the raw query is
            // used.
            for (String p : ex.getRequestURI().getRawQuery().split("&")) {
                if (p.startsWith("question")) keys.add(p.contains("question91") ? p : p.substring(0, p.indexOf('=')));
            }
            // The TreeSet sorts names as strings, so question41 comes before question5. Each
            // request becomes one comma-joined entry, in send order.
            sent.add(String.join(",", keys));
            // Every call gets status 200 with a {} body. Only the requests are checked, not what
            // ScreeningApi does with the reply.
            byte[] b = "{}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        capture.start();
        try {
            // Points ScreeningApi at the capture server, so the api built on the next line sends
            // there.
            ApiClient.baseUrl = "http://127.0.0.1:" + capture.getAddress().getPort() + "/";
            ScreeningApi api = new ScreeningApi(RuntimeEnvironment.getApplication());
            // Nine step-3 calls with q4 as the outer loop and q5 as the inner, which produce the
            // first nine expected entries in that order.
            for (int q4 = 1; q4 <= 3; q4++) {
                for (int q5 = 1; q5 <= 3; q5++) {
                    api.submitStep3(1, q4, 1, 2, q5, 1, 150, 3, 2);
                }
            }
            // The first step-4 call sends no question91 at all. The second sends its array, which
            // arrives as %5B1%2C0%2C3%5D.
            api.submitStep4(1, 1, 1, 1, 1, new Object[3]);
            api.submitStep4(1, 1, 1, 1, 2, new Object[] {1, 0, 3});
        } finally {
            capture.stop(0);
        }
        String q4 = "question4,question5";
        // Worked example: q4=2 with q5=2 sends question4, question41, question42 and question5
        // plus question51 to question54. q4=3 adds only question41, and q5=3 adds only question51.
        assertEquals(Arrays.asList(
                q4,
                q4 + ",question51,question52,question53,question54",
                q4 + ",question51",
                "question4,question41,question42,question5",
                "question4,question41,question42,question5,question51,question52,question53,question54",
                "question4,question41,question42,question5,question51",
                "question4,question41,question5",
                "question4,question41,question5,question51,question52,question53,question54",
                "question4,question41,question5,question51",
                "question6,question7,question8,question9",
                "question6,question7,question8,question9,question91=%5B1%2C0%2C3%5D"), sent);
    }

    /** Step 4 of a screening with the given step-1 and step-2/3/4 answers, straight to the stand-in. */
    private JSONObject screen(String sex, String birth, int height, int weight, String answers) throws Exception {
        // All four steps share this prefix. Token and screening id travel in the query string.
        String base = ApiClient.baseUrl + "apiaspirinscreening/";
        String auth = "token=" + AppPreferences.userPrefs.getString("token", "");
        // The birth month is URL-encoded because it contains non-ASCII characters such as 年 and 月.
        JSONObject r = new JSONObject(get(base + "submit1?" + auth + "&sex=" + sex + "&age="
                + URLEncoder.encode(birth, "UTF-8") + "&height=" + height + "&weight=" + weight));
        // A refusal is returned as is, so callers can read its msg. On success, the screening_id
        // from datalist ties the later steps to this record.
        if (!r.getBoolean("success")) return r;
        String id = "&id=" + r.getJSONObject("datalist").getLong("screening_id");
        for (int step = 2; step <= 4; step++) {
            // The same answers string goes to steps 2, 3 and 4.
            r = new JSONObject(get(base + "submit" + step + "?" + auth + id + "&" + answers));
            if (!r.getBoolean("success")) return r;
        }
        // Step 4's datalist is returned; the tests read flag_text, danger_element, bmi,
        // suggestion, share_url and screening_id from it.
        return r.getJSONObject("datalist");
    }

    /**
     * Every answer is 1, which the tests treat as no, so this baseline has no risk factor. Tests
     * change single answers with String.replace, which relies on each key appearing only once
     * here.
     */
    private static final String NONE = "question0=1&question1=1&question2=1&question3=1&question4=1&question5=1"
            + "&question6=1&question7=1&question8=1&question9=1";

    @Test
    public void resultLevelsFollowTheRiskFactors() throws Exception {
        login();
        // 60 / 1.75² = 60 / 3.0625 = 19.59, rounded to 19.6.
        JSONObject r = screen("1", "1990年01月", 175, 60, NONE);
        assertEquals("低危", r.getString("flag_text"));
        assertEquals(0, r.getJSONArray("danger_element").length());
        assertEquals(19.6, r.getDouble("bmi"), 0.001);
        // a man of 45 or more has one factor: 中危
        r = screen("1", (Calendar.getInstance().get(Calendar.YEAR) - 46) + "年01月", 175, 60, NONE);
        assertEquals("中危", r.getString("flag_text"));
        // a woman of 50 who smokes, has diabetes and a BMI of 28 or more: three factors, 高危
        r = screen("0", (Calendar.getInstance().get(Calendar.YEAR) - 50) + "年01月", 160, 80,
                NONE.replace("question1=1", "question1=2").replace("question3=1", "question3=2") + "&question31=1");
        // 80 kg at 160 cm gives 80 / 2.56 = 31.25, at least 28, so obesity joins smoking and
        // diabetes as the third factor.
        assertEquals("高危", r.getString("flag_text"));
        // The factors are listed in this fixed order.
        assertEquals("[\"吸烟\",\"糖尿病\",\"肥胖(BMI≥28)\"]", r.getJSONArray("danger_element").toString());
        // a stroke makes it 极高危 whatever else; gastro-intestinal disease adds the bleeding warning
        r = screen("0", "1990年01月", 160, 50, NONE.replace("question7=1", "question7=2").replace("question8=1", "question8=2"));
        assertEquals("极高危", r.getString("flag_text"));
        assertTrue(r.getString("suggestion").contains("出血风险"));
    }

    @Test
    public void theStandInRefusesMissingAnswersAndOthersScreenings() throws Exception {
        login();
        // Without question0, a woman's screening is refused with the menopause message, which
        // screen() returns as the failing response.
        assertEquals("请回答：是否绝经", screen("0", "1970年01月", 160, 50, NONE.replace("question0=1&", "")).getString("msg"));
        // question5=2 with question51, 53 and 54 but no question52 stops at the systolic pressure.
        assertEquals("请填写治疗前收缩压(高压)", screen("1", "1970年01月", 160, 50,
                NONE.replace("question5=1", "question5=2&question51=1&question53=1&question54=1")).getString("msg"));
        // [0,0,0] means no drug box is ticked.
        assertEquals("请选择抗血小板药物", screen("1", "1970年01月", 160, 50,
                NONE.replace("question9=1", "question9=2&question91=[0,0,0]")).getString("msg"));
        // A bare year without 年 and 月 is already refused at step 1.
        assertEquals("请选择出生年月", screen("1", "1970", 160, 50, NONE).getString("msg"));
        long id = screen("1", "1970年01月", 160, 50, NONE).getLong("screening_id");
        // A second login replaces the token, so the first user's record is reported as not found
        // instead of shown.
        login();
        JSONObject r = new JSONObject(get(ApiClient.baseUrl + "apiaspirinscreening/result-detail?id=" + id + "&token="
                + AppPreferences.userPrefs.getString("token", "")));
        assertFalse(r.getBoolean("success"));
        assertEquals("筛查记录不存在", r.getString("msg"));
    }

    /** The birth-date dialog's picker, measured and drawn before its items are set and with none. */
    @Test
    public void theDatePickerDrawsNothingWithoutItems() {
        // Built with a null AttributeSet, then measured and laid out at 300 by 700 before any
        // items exist.
        DatePickerView picker = new DatePickerView(RuntimeEnvironment.getApplication(), null);
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 700);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 700, Bitmap.Config.ARGB_8888));
        // The test has no assertion; it passes if neither draw throws, once with no items set and
        // once with an empty list.
        picker.draw(canvas);
        picker.setItems(new ArrayList<String>());
        picker.draw(canvas);
    }
}
