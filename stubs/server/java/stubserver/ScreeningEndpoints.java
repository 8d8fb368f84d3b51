// Stand-in for the app's server: the risk screening paths (apiaspirinscreening/*), four steps, result, history, share.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.each;
import static stubserver.Store.put;

/**
 * A screening is one object in the list "screenings": submit1 creates it for the user, submit2-4 add their answers
 * (codes as sent: 0 unanswered, 1 no, 2 yes, 3 unknown), submit4 computes the result and renders its page.
 */
public class ScreeningEndpoints implements StubServer.Endpoints {
    static final Pattern BIRTH = Pattern.compile("(\\d{4})年(\\d{1,2})月");
    static final String[] CHOLESTEROL = {"<4.14mmol/L(<160mg/dl)", "4.15-5.17mmol/L(160-199mg/dl)",
            "5.18-6.21mmol/L(200-239mg/dl)", "6.22-7.24mmol/L(240-279mg/dl)", "≥7.25mmol/L(≥280mg/dl)", "不清楚"};
    static final String[] LOW_BP = {"小于80mmHg", "80-84mmHg", "85-89mmHg", "90-99mmHg", "大于等于100mmHg", "不清楚"};
    static final String[] AFTER_BP = {"小于等于140mmHg", "大于等于140mmHg"};
    static final String[] DRUGS = {"阿司匹林", "氯吡格雷", "其他抗血小板药物"};
    static final String[] LEVELS = {"低危", "中危", "高危", "极高危"};

    @Override
    public void register(StubServer s) {
        s.on("apiaspirinscreening/submit1", req -> {
            JSONObject u = req.user();
            String sex = req.get("sex");
            if (!sex.equals("0") && !sex.equals("1")) throw new StubServer.Fail("请选择性别");
            Matcher m = BIRTH.matcher(req.get("age"));
            if (!m.matches()) throw new StubServer.Fail("请选择出生年月");
            int years = age(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            if (years < 0) throw new StubServer.Fail("出生年月不能晚于今天");
            if (req.num("height") <= 0) throw new StubServer.Fail("请选择身高");
            if (req.num("weight") <= 0) throw new StubServer.Fail("请选择体重");
            JSONObject o = new JSONObject();
            put(o, "user_id", u.optLong("id"));
            put(o, "step", 1);
            put(o, "sex", Integer.parseInt(sex));
            put(o, "birth", req.get("age"));
            put(o, "height", req.num("height"));
            put(o, "weight", req.num("weight"));
            return idReply(s.store.add("screenings", o));
        });
        s.on("apiaspirinscreening/submit2", req -> {
            JSONObject o = mine(s, req, 1);
            int q3 = need(req, "question3", 3, "是否患有糖尿病");
            put(o, "question1", need(req, "question1", 2, "是否吸烟"));
            put(o, "question0", o.optInt("sex") == 0 ? need(req, "question0", 2, "是否绝经") : 0);
            put(o, "question2", need(req, "question2", 2, "是否有早发心血管疾病家族史"));
            put(o, "question3", q3);
            put(o, "question31", q3 == 2 ? need(req, "question31", 2, "是否服用降糖药") : 0);
            return idReply(put(o, "step", 2));
        });
        s.on("apiaspirinscreening/submit3", req -> {
            JSONObject o = mine(s, req, 2);
            int q4 = need(req, "question4", 3, "是否患有高血脂");
            int q5 = need(req, "question5", 3, "是否患有高血压");
            put(o, "question4", q4);
            put(o, "question41", q4 == 2 ? need(req, "question41", 2, "是否服用降脂药") : q4 == 3 ? opt(req, "question41", 2) : 0);
            put(o, "question42", q4 == 2 ? need(req, "question42", 6, "总胆固醇水平") : 0);
            put(o, "question5", q5);
            put(o, "question51", q5 == 2 ? need(req, "question51", 2, "是否服用降压药") : q5 == 3 ? opt(req, "question51", 2) : 0);
            if (q5 == 2 && req.num("question52") <= 0) throw new StubServer.Fail("请填写治疗前收缩压(高压)");
            put(o, "question52", q5 == 2 ? (int) req.num("question52") : 0);
            put(o, "question53", q5 == 2 ? need(req, "question53", 6, "治疗前舒张压(低压)") : 0);
            put(o, "question54", q5 == 2 ? need(req, "question54", 2, "治疗后收缩压(高压)") : 0);
            return idReply(put(o, "step", 3));
        });
        s.on("apiaspirinscreening/submit4", req -> {
            JSONObject o = mine(s, req, 3);
            int q9 = need(req, "question9", 2, "是否在服用抗血小板药物");
            List<Integer> drugs = drugs(req.get("question91"));
            if (q9 == 2 && drugs.isEmpty()) throw new StubServer.Fail("请选择抗血小板药物");
            put(o, "question6", need(req, "question6", 2, "是否患有冠心病或心肌梗死"));
            put(o, "question7", need(req, "question7", 2, "是否患有脑卒中"));
            put(o, "question8", need(req, "question8", 2, "是否患有胃肠道疾病"));
            put(o, "question9", q9);
            put(o, "question91", new JSONArray(q9 == 2 ? drugs : new ArrayList<Integer>()));
            put(o, "step", 4);
            put(o, "screening_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            evaluate(o);
            put(o, "page", s.store.saveUpload(new StubServer.Part("screening.html", page(o).getBytes(StandardCharsets.UTF_8))));
            JSONObject r = StubServer.ok("");
            put(r, "datalist", result(o, req));
            return r;
        });
        s.on("apiaspirinscreening/screening-share", req -> {
            req.user();
            JSONObject c = s.store.list("screening_share").optJSONObject(0);
            JSONObject d = new JSONObject();
            put(d, "share_flag", c.optInt("share_flag"));
            put(d, "share_title", c.optString("share_title"));
            put(d, "share_des", c.optString("share_des"));
            put(d, "share_thumb", req.url(c.optString("share_thumb")));
            put(d, "share_url", req.url(c.optString("share_url")));
            JSONObject r = StubServer.ok("");
            put(r, "datalist", d);
            return r;
        });
        s.on("apiaspirinscreening/log", req -> {
            long user = req.user().optLong("id");
            List<JSONObject> done = new ArrayList<>();
            for (JSONObject o : each(s.store.where("screenings", "user_id", user))) {
                if (o.optInt("step") == 4) done.add(o);
            }
            // newest first: later time, then the larger id
            done.sort((a, b) -> {
                int c = b.optString("screening_time").compareTo(a.optString("screening_time"));
                return c != 0 ? c : Long.compare(b.optLong("id"), a.optLong("id"));
            });
            JSONArray list = new JSONArray();
            for (JSONObject o : done) {
                JSONObject row = new JSONObject();
                put(row, "screening_id", o.optLong("id"));
                put(row, "screening_time", o.optString("screening_time"));
                put(row, "flag_text", o.optString("flag_text"));
                list.put(row);
            }
            JSONObject r = StubServer.ok("");
            put(r, "datalist", list);
            return r;
        });
        s.on("apiaspirinscreening/result", req -> {
            JSONObject r = StubServer.ok("");
            put(r, "detail", result(mine(s, req, 4), req));
            return r;
        });
        s.on("apiaspirinscreening/result-detail", req -> {
            JSONObject r = StubServer.ok("");
            put(r, "detail", answers(mine(s, req, 4)));
            return r;
        });
        s.on("apiaspirinscreening/url", req -> {
            req.user();
            // the page sends the answers back to the four steps with the caller's token
            JSONObject d = put(new JSONObject(), "url", req.base + "files/screening_tool.html?token=" + req.get("token"));
            JSONObject r = StubServer.ok("");
            put(r, "detail", d);
            return r;
        });
    }

    /** The user's own screening "id", which must have passed step "after" (4: finished). */
    static JSONObject mine(StubServer s, StubServer.Req req, int after) {
        JSONObject u = req.user();
        JSONObject o = s.store.byId("screenings", req.num("id"));
        if (o == null || o.optLong("user_id") != u.optLong("id")) throw new StubServer.Fail("筛查记录不存在");
        if (after == 4 ? o.optInt("step") != 4 : o.optInt("step") < after) {
            throw new StubServer.Fail(after == 4 ? "该筛查尚未完成" : "请先完成上一步");
        }
        return o;
    }

    /** The answer code 1..max of a required question. */
    static int need(StubServer.Req req, String key, int max, String question) {
        int v = opt(req, key, max);
        if (v == 0) throw new StubServer.Fail("请回答：" + question);
        return v;
    }

    /** The answer code 1..max, 0 when absent or out of range. */
    static int opt(StubServer.Req req, String key, int max) {
        long v = req.num(key);
        return v >= 1 && v <= max ? (int) v : 0;
    }

    /** Ticked drug codes 1..3 from "[1,0,3]" or "1,0,3" (0 = not ticked). */
    static List<Integer> drugs(String v) {
        List<Integer> out = new ArrayList<>();
        for (String p : v.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (p.matches("[1-3]") && !out.contains(Integer.valueOf(p))) out.add(Integer.valueOf(p));
        }
        return out;
    }

    /** Whole years from the birth year-month to this month. */
    static int age(int year, int month) {
        Calendar now = Calendar.getInstance();
        int m = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month;
        return m < 0 ? -1 : m / 12;
    }

    static int years(JSONObject o) {
        Matcher m = BIRTH.matcher(o.optString("birth"));
        return m.matches() ? age(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : 0;
    }

    static double bmi(JSONObject o) {
        double h = o.optInt("height") / 100.0;
        return Math.round(o.optInt("weight") / (h * h) * 10) / 10.0;
    }

    /**
     * The rules: coronary heart disease, myocardial infarction or stroke (answered yes) is 3 "极高危"; otherwise the
     * count of risk factors gives 0 "低危" (none), 1 "中危" (1-2) or 2 "高危" (3 or more). Risk factors: male 45+ or
     * female 55+, smoking, family history, diabetes, hyperlipidemia or cholesterol 5.18+, hypertension, BMI 28+.
     */
    static void evaluate(JSONObject o) {
        JSONArray f = new JSONArray();
        int age = years(o);
        if (o.optInt("sex") == 1 ? age >= 45 : age >= 55) f.put(o.optInt("sex") == 1 ? "男性年龄≥45岁" : "女性年龄≥55岁");
        if (o.optInt("question1") == 2) f.put("吸烟");
        if (o.optInt("question2") == 2) f.put("早发心血管疾病家族史");
        if (o.optInt("question3") == 2) f.put("糖尿病");
        if (o.optInt("question4") == 2 || o.optInt("question42") >= 3 && o.optInt("question42") <= 5) f.put("血脂异常");
        if (o.optInt("question5") == 2) f.put("高血压");
        if (bmi(o) >= 28) f.put("肥胖(BMI≥28)");
        boolean ascvd = o.optInt("question6") == 2 || o.optInt("question7") == 2;
        int level = ascvd ? 3 : f.length() >= 3 ? 2 : f.length() >= 1 ? 1 : 0;
        if (o.optInt("question6") == 2) f.put("冠心病或心肌梗死");
        if (o.optInt("question7") == 2) f.put("脑卒中");
        String advice = new String[] {"心血管病风险较低，请保持健康的生活方式，定期体检。",
                "存在心血管危险因素，建议改善生活方式，控制危险因素，定期复查。",
                "心血管病风险较高，建议在医生指导下评估是否服用小剂量阿司匹林进行一级预防。",
                "已患动脉粥样硬化性心血管疾病，请在医生指导下长期服用阿司匹林等抗血小板药物。"}[level];
        if (o.optInt("question8") == 2) advice += "您患有胃肠道疾病，服用抗血小板药物前请咨询医生评估出血风险。";
        put(o, "age", age);
        put(o, "bmi", bmi(o));
        put(o, "flag", level);
        put(o, "flag_text", LEVELS[level]);
        put(o, "suggestion", advice);
        put(o, "danger_element", f);
    }

    /** The keys ScreeningResult reads, for step 4 and "result". */
    static JSONObject result(JSONObject o, StubServer.Req req) {
        JSONObject d = new JSONObject();
        put(d, "screening_id", o.optLong("id"));
        put(d, "screening_time", o.optString("screening_time"));
        for (String k : new String[] {"sex", "age", "height", "weight", "bmi", "flag", "flag_text", "suggestion", "danger_element"}) {
            put(d, k, o.opt(k));
        }
        put(d, "share_flag", 1);
        put(d, "share_title", "我的心血管疾病风险筛查结果：" + o.optString("flag_text"));
        put(d, "share_des", o.optString("suggestion"));
        put(d, "share_thumb", "");
        put(d, "share_url", req.url(o.optString("page")));
        return d;
    }

    static String yesNo(int code) {
        return code == 1 ? "否" : code == 2 ? "是" : code == 3 ? "不清楚" : "";
    }

    static String pick(String[] texts, int code) {
        return code >= 1 && code <= texts.length ? texts[code - 1] : "";
    }

    /** The answers as readable text, one key per question. */
    static JSONObject answers(JSONObject o) {
        JSONObject d = new JSONObject();
        put(d, "sex", o.optInt("sex") == 1 ? "男" : "女");
        put(d, "age", years(o) + "岁（" + o.optString("birth") + "）");
        put(d, "height", o.optInt("height") + "厘米");
        put(d, "weight", o.optInt("weight") + "公斤");
        for (String k : new String[] {"question0", "question1", "question2", "question3", "question31", "question4",
                "question41", "question5", "question51", "question6", "question7", "question8", "question9"}) {
            put(d, k, yesNo(o.optInt(k)));
        }
        put(d, "question42", pick(CHOLESTEROL, o.optInt("question42")));
        put(d, "question52", o.optInt("question52") > 0 ? o.optInt("question52") + "mmHg" : "");
        put(d, "question53", pick(LOW_BP, o.optInt("question53")));
        put(d, "question54", pick(AFTER_BP, o.optInt("question54")));
        StringBuilder drugs = new StringBuilder();
        JSONArray q91 = o.optJSONArray("question91");
        for (int i = 0; q91 != null && i < q91.length(); i++) {
            drugs.append(i > 0 ? "、" : "").append(pick(DRUGS, q91.optInt(i)));
        }
        put(d, "question91", drugs.toString());
        return d;
    }

    /** The result page (plain HTML, no script). */
    static String page(JSONObject o) {
        StringBuilder f = new StringBuilder();
        JSONArray factors = o.optJSONArray("danger_element");
        for (int i = 0; i < factors.length(); i++) f.append("<li>").append(factors.optString(i)).append("</li>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>筛查结果</title></head><body>"
                + "<h2>心血管疾病风险筛查结果</h2>"
                + "<p>筛查时间：" + o.optString("screening_time") + "</p>"
                + "<p>性别：" + (o.optInt("sex") == 1 ? "男" : "女") + "　年龄：" + o.optInt("age") + "岁</p>"
                + "<p>身高：" + o.optInt("height") + "厘米　体重：" + o.optInt("weight") + "公斤　BMI：" + o.optDouble("bmi") + "</p>"
                + "<p>风险等级：<b>" + o.optString("flag_text") + "</b></p>"
                + "<p>危险因素：</p><ul>" + (f.length() == 0 ? "<li>无</li>" : f.toString()) + "</ul>"
                + "<p>建议：" + o.optString("suggestion") + "</p></body></html>";
    }

    static JSONObject idReply(JSONObject o) {
        JSONObject r = StubServer.ok("");
        put(r, "datalist", put(new JSONObject(), "screening_id", o.optLong("id")));
        return r;
    }
}
