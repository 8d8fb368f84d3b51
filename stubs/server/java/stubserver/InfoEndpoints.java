// Stand-in for the app's server: apiaspirininfo/* (home, version check); filled by the home module.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.each;
import static stubserver.Store.put;
import static stubserver.StubServer.ok;

class InfoEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        // the info groups' articles (research's list and article screens): info_groups, info_articles
        s.on("apiaspirininfo/list", this::infoList);
        s.on("apiaspirininfo/show", this::infoShow);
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
