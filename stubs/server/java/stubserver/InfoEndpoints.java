// Stand-in for the app's server: apiaspirininfo/* (home, version check); filled by the home module.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.each;
import static stubserver.Store.put;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class InfoEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        s.on("apiaspirininfo/index", this::index);
        s.on("apiversion/check", this::versionCheck);
        // the info groups' articles (research's list and article screens): info_groups, info_articles
        s.on("apiaspirininfo/list", this::infoList);
        s.on("apiaspirininfo/show", this::infoShow);
    }

    /** The fund page settings (group 1) as detail, and one banner per info group. */
    private JSONObject index(Req r) {
        r.user(); // only for a logged-in user
        JSONObject fund = st.byId("info_groups", 1), detail = new JSONObject();
        for (String k : new String[] {"first_thumb_url", "share_flag", "share_title", "share_des", "share_thumb", "share_url"}) {
            boolean address = k.endsWith("_url") || k.endsWith("_thumb");
            put(detail, k, address ? r.url(fund.optString(k)) : fund.optString(k));
        }
        JSONArray banners = new JSONArray();
        for (JSONObject g : each(st.list("info_groups"))) {
            JSONObject b = put(new JSONObject(), "group_id", String.valueOf(g.optLong("id")));
            put(b, "info_group_title", g.optString("info_group_title"));
            banners.put(put(b, "info_group_thumb", r.url(g.optString("info_group_thumb"))));
        }
        return put(put(ok("获取成功"), "detail", detail), "datalist", banners);
    }

    /** Read raw: {update, url, message}, or err_msg; update 1 when the package has a higher version_code. Checks are kept. */
    private JSONObject versionCheck(Req r) {
        if (r.get("package_name").isEmpty()) return put(fail("缺少应用包名"), "err_msg", "缺少应用包名");
        JSONObject check = new JSONObject();
        for (String k : new String[] {"device_id", "package_name", "version_code", "os_version", "channel_id", "bd_appid",
                "bd_user_id", "bd_channel_id"}) {
            put(check, k, r.get(k));
        }
        st.add("version_checks", check);
        JSONObject newest = null;
        for (JSONObject v : each(st.where("versions", "package_name", r.get("package_name")))) {
            long code = v.optLong("version_code");
            if (code > r.num("version_code") && (newest == null || code > newest.optLong("version_code"))) newest = v;
        }
        JSONObject reply = put(ok(newest == null ? "当前已是最新版本" : "发现新版本"), "update", newest == null ? 0 : 1);
        put(reply, "url", newest == null ? "" : r.url(newest.optString("url")));
        return put(reply, "message", newest == null ? "" : newest.optString("message"));
    }

    /** A page of a group's articles (seed order) with the group's title; images as absolute URLs. */
    private JSONObject infoList(Req r) {
        r.user();
        JSONObject g = st.byId("info_groups", r.num("iGroupId"));
        if (g == null) throw new Fail("没有这个栏目");
        JSONArray rows = new JSONArray();
        for (JSONObject a : each(st.where("info_articles", "group_id", g.optLong("id")))) {
            JSONObject row = put(new JSONObject(), "id", a.optLong("id"));
            put(row, "info_title", a.optString("info_title"));
            put(row, "info_thumb", r.url(a.optString("info_thumb")));
            put(row, "created_at", a.optString("created_at"));
            rows.put(row);
        }
        JSONObject reply = put(ok("获取成功"), "datalist", Store.page(rows, r));
        return put(reply, "detail", put(new JSONObject(), "info_group_title", g.optString("info_group_title")));
    }

    /** One article with its group's title, under both detail and datalist. */
    private JSONObject infoShow(Req r) {
        r.user();
        JSONObject a = st.byId("info_articles", r.num("iId"));
        if (a == null) throw new Fail("没有这篇文章");
        JSONObject d = put(new JSONObject(), "id", a.optLong("id"));
        put(d, "info_group_title", st.byId("info_groups", a.optLong("group_id")).optString("info_group_title"));
        for (String k : new String[] {"info_title", "info_subtitle", "created_at", "info_content"}) put(d, k, a.optString(k));
        for (String k : new String[] {"info_video", "info_video_thumb"}) put(d, k, r.url(a.optString(k)));
        return put(put(ok("获取成功"), "detail", d), "datalist", d);
    }
}
