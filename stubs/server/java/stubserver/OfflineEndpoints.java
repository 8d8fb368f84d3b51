// Stand-in for the app's server: apiaspirinoffline/* (offline meetings: list, detail, apply).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.each;
import static stubserver.Store.put;
import static stubserver.StubServer.ok;

/**
 * Meetings are the "offline_meetings" list; an application is an "offline_applies" entry {user_id, offline_id}.
 * apply_type is 1 in the list for a meeting the caller applied to.
 */
class OfflineEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        s.on("apiaspirinoffline/list", this::list);
        s.on("apiaspirinoffline/show", this::show);
        s.on("apiaspirinoffline/apply", this::apply);
    }

    private JSONObject list(Req r) {
        JSONObject u = r.user();
        JSONArray rows = new JSONArray();
        for (JSONObject m : each(st.list("offline_meetings"))) {
            JSONObject row = new JSONObject();
            for (String k : new String[] {"offline_title", "offline_place", "offline_start_time"}) put(row, k, m.optString(k));
            put(row, "id", m.optInt("id"));
            put(row, "offline_least_gold", m.optInt("offline_least_gold"));
            put(row, "apply_type", applied(u, m) ? 1 : 0);
            rows.put(row);
        }
        return put(ok("获取成功"), "datalist", Store.page(rows, r));
    }

    private JSONObject meeting(Req r) {
        JSONObject m = st.byId("offline_meetings", r.num("iOfflineId"));
        if (m == null) throw new Fail("该会议不存在");
        return m;
    }

    private boolean applied(JSONObject u, JSONObject m) {
        for (JSONObject a : each(st.list("offline_applies"))) {
            if (a.optLong("user_id") == u.optLong("id") && a.optLong("offline_id") == m.optLong("id")) return true;
        }
        return false;
    }

    /** The detail carries the start time under both offline_time and offline_start_time. */
    private JSONObject show(Req r) throws Exception {
        r.user();
        JSONObject m = meeting(r);
        JSONObject d = new JSONObject(m.toString());
        put(d, "offline_time", m.optString("offline_start_time"));
        return put(ok("获取成功"), "datalist", d);
    }

    private JSONObject apply(Req r) {
        JSONObject u = r.user();
        JSONObject m = meeting(r);
        if (applied(u, m)) throw new Fail("您已报名该会议");
        JSONObject a = new JSONObject();
        put(a, "user_id", u.optLong("id"));
        put(a, "offline_id", m.optLong("id"));
        st.add("offline_applies", a);
        return ok("报名成功");
    }
}
