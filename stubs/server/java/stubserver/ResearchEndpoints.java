// Stand-in for the app's server: apiaspirinresearch/* (applications, the published results, share settings).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.Store.each;
import static stubserver.Store.put;
import static stubserver.StubServer.ok;

/**
 * Applications are objects in the "research_applies" list: user_id, created_at, apply_type (0 pending,
 * 1 approved, 2 rejected), order_number (approved ones, the published results) and the 15 form fields.
 * The share settings are the "research_shares" list, one object per "key" (apply, brief, show).
 */
class ResearchEndpoints implements StubServer.Endpoints {
    /** The form's fields, in its order, with the word a missing one is asked for by. */
    static final String[][] FIELDS = {{"apply_name", "姓名"}, {"apply_city", "城市"}, {"apply_birthday", "出生日期"},
            {"apply_title", "职称"}, {"apply_tel", "电话"}, {"apply_email", "邮箱"}, {"apply_company", "单位"},
            {"apply_address", "地址"}, {"apply_postcode", "邮编"}, {"education_background", "教育背景"},
            {"work_experience", "工作经历"}, {"research_experience", "科研经历"}, {"question1", "问题一"},
            {"question2", "问题二"}, {"question3", "问题三"}};
    static final String[] SHARE = {"share_flag", "share_title", "share_des", "share_thumb", "share_url"};
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        s.on("apiaspirinresearch/apply-list", this::applyList);
        s.on("apiaspirinresearch/apply-show", this::applyShow);
        s.on("apiaspirinresearch/apply-submit", this::submit);
        s.on("apiaspirinresearch/apply-share", r -> object(share(r, "apply", new JSONObject())));
        s.on("apiaspirinresearch/brief-share", this::brief);
        s.on("apiaspirinresearch/apply-result", this::result);
        s.on("apiaspirinresearch/apply-result-list", this::resultList);
    }

    /** A reply carrying one object, under both detail and datalist (screens read either). */
    static JSONObject object(JSONObject o) {
        return put(put(ok("获取成功"), "detail", o), "datalist", o);
    }

    /** The share fields of the setting KEY copied into o, images and pages as absolute URLs. */
    private JSONObject share(Req r, String key, JSONObject o) {
        r.user();
        JSONObject set = st.where("research_shares", "key", key).optJSONObject(0);
        for (String k : SHARE) put(o, k, k.equals("share_thumb") || k.equals("share_url") ? r.url(set.optString(k)) : set.optString(k));
        return o;
    }

    /** The user's own applications, newest first. */
    private JSONObject applyList(Req r) {
        long me = r.user().optLong("id");
        JSONArray rows = new JSONArray();
        JSONArray all = st.list("research_applies");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject a = all.optJSONObject(i);
            if (a.optLong("user_id") != me) continue;
            JSONObject row = put(new JSONObject(), "id", a.optLong("id"));
            for (String k : new String[] {"apply_name", "created_at", "apply_type"}) put(row, k, a.optString(k));
            rows.put(row);
        }
        return put(ok("获取成功"), "datalist", rows);
    }

    /** One application: the applicant's own, or a published one; only approved ones may be shared. */
    private JSONObject applyShow(Req r) {
        long me = r.user().optLong("id");
        JSONObject a = st.byId("research_applies", r.num("iApplyId"));
        if (a == null || (a.optLong("user_id") != me && a.optInt("apply_type") != 1)) throw new Fail("没有这条申请");
        JSONObject d = put(new JSONObject(), "id", a.optLong("id"));
        for (String[] f : FIELDS) put(d, f[0], a.optString(f[0]));
        put(d, "apply_type", a.optInt("apply_type"));
        share(r, "show", d);
        if (a.optInt("apply_type") != 1) put(d, "share_flag", "0");
        return object(d);
    }

    /** Stores a new application, pending review; every field must be filled. */
    private JSONObject submit(Req r) {
        JSONObject u = r.user();
        JSONObject a = new JSONObject();
        for (String[] f : FIELDS) {
            if (r.get(f[0]).isEmpty()) throw new Fail("请填写" + f[1]);
            put(a, f[0], r.get(f[0]));
        }
        put(a, "user_id", u.optLong("id"));
        put(a, "apply_type", 0);
        put(a, "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        st.add("research_applies", a);
        return ok("提交成功");
    }

    /** The fund's intro page with its share fields and the address its second picture opens. */
    private JSONObject brief(Req r) {
        JSONObject d = share(r, "brief", new JSONObject());
        JSONObject set = st.where("research_shares", "key", "brief").optJSONObject(0);
        put(d, "html", set.optString("html").replace("{base}", r.base));
        put(d, "jump_url", r.url(set.optString("jump_url")));
        return object(d);
    }

    /** flag 1 when one of the user's applications is among the published results. */
    private JSONObject result(Req r) {
        long me = r.user().optLong("id");
        int flag = 0;
        for (JSONObject a : each(st.where("research_applies", "user_id", me))) {
            if (a.optInt("apply_type") == 1) flag = 1;
        }
        return put(ok("获取成功"), "detail", put(new JSONObject(), "flag", flag));
    }

    /** The published results in seed order (by order number), those whose name, company or title holds the keyword; paged. */
    private JSONObject resultList(Req r) {
        r.user();
        String kw = r.get("keyword");
        JSONArray rows = new JSONArray();
        for (JSONObject a : each(st.where("research_applies", "apply_type", 1))) {
            if (!kw.isEmpty() && !(a.optString("apply_name") + "\n" + a.optString("apply_company") + "\n"
                    + a.optString("apply_title")).contains(kw)) continue;
            JSONObject row = put(new JSONObject(), "apply_id", a.optLong("id"));
            for (String k : new String[] {"order_number", "apply_name", "apply_company", "apply_title"}) put(row, k, a.optString(k));
            rows.put(row);
        }
        return put(ok("获取成功"), "datalist", Store.page(rows, r));
    }
}
