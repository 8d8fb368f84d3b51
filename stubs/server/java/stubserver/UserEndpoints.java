// Stand-in for the app's server: apiuser/* (login, registration, profile, certification, notices, sharing) and the location lists.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import static stubserver.Store.each;
import static stubserver.Store.idMap;
import static stubserver.Store.idNames;
import static stubserver.Store.put;
import static stubserver.StubServer.ok;

/**
 * Users are objects in the "users" list: "id" is the user_id, user_province/city/county/company (hospital),
 * user_department, user_regin, user_area hold ids, user_position a title id (doctors) or typed text,
 * auth_flag the certification state (0 none, 1 under review, 2 certified, 3 rejected).
 */
class UserEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        s.on("apiuser/check-code", this::checkCode);
        s.on("apiuser/regin", r -> list(st.where("regins", "pid", 0)));
        s.on("apiuser/area", r -> put(list(under("regins", r.num("reginid"))), "datalist", idMap(under("regins", r.num("reginid")))));
        s.on("apiuser/hospital", this::hospital);
        s.on("apiuser/department", r -> list(st.where("departments", "pid", r.num("pid"))));
        s.on("apiuser/position", r -> list(st.list("positions")));
        s.on("apiuser/register", this::register);
        s.on("apiuser/login", this::login);
        s.on("apiuser/agree-disclaimer", r -> {
            put(r.user(), "greed_with_disclaimer", 2);
            return ok("已同意免责声明");
        });
        s.on("apiuser/user-info", this::userInfo);
        s.on("apiuser/change-user-info", this::profile);
        s.on("apiuser/change-user-info-dov2", this::changeProfile);
        s.on("apiuser/change-password", this::changePassword);
        s.on("apiuser/avatar", this::avatar);
        s.on("apiuser/aspirin-auth", r -> put(ok("获取成功"), "detail", put(new JSONObject(), "flag", r.user().optInt("auth_flag"))));
        s.on("apiuser/doc-new-card-info", this::cardInfo);
        s.on("apiuser/doc-card-info-do", this::certify);
        s.on("apiuser/notice-list", this::notices);
        s.on("apiuser/notice-detail", this::notice);
        s.on("apiuser/share-info", this::share);
        // the profile's (and the online invitations') location lists: datalist {id: name}; id 1 is the placeholder
        s.on("apiaspirinonline/province", r -> map(st.where("regions", "pid", 0)));
        s.on("apiaspirinonline/city", r -> map(under("regions", r.num("iProvinceId"))));
        s.on("apiaspirinonline/county", r -> map(under("regions", r.num("iCityId"))));
        s.on("apiaspirinonline/hospital", r -> map(hospitals(r.num("iCountyId") > 1 ? r.num("iCountyId") : r.num("iCityId"))));
    }

    private static JSONObject list(JSONArray items) {
        return put(ok("获取成功"), "detail", idNames(items));
    }

    private static JSONObject map(JSONArray items) {
        return put(ok("获取成功"), "datalist", idMap(items));
    }

    /** The children of a real id; none for 0, 1 and -1 (the placeholders). */
    private JSONArray under(String list, long pid) {
        return pid > 1 ? st.where(list, "pid", pid) : new JSONArray();
    }

    /** The hospitals in a county, or in all counties of a city or province. */
    private JSONArray hospitals(long region) {
        JSONArray out = region > 1 ? st.where("hospitals", "county", region) : new JSONArray();
        for (JSONObject child : each(under("regions", region))) {
            for (JSONObject h : each(hospitals(child.optLong("id")))) out.put(h);
        }
        return out;
    }

    private String name(String list, long id) {
        JSONObject o = st.byId(list, id);
        return o == null ? "" : o.optString("name");
    }

    private JSONObject code(String code) {
        for (JSONObject c : each(st.list("codes"))) {
            if (c.optString("code").equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    private JSONObject checkCode(Req r) {
        JSONObject c = code(r.get("invite_code"));
        if (c == null) throw new Fail("该用户编码不存在，请核对用户编码");
        return put(ok("验证通过"), "detail",
                put(put(new JSONObject(), "invite_code", c.optString("code")), "role_id", c.optString("role_id")));
    }

    /** pid 0: provinces; a province or city: its children; a county: its hospitals; -1: nothing. */
    private JSONObject hospital(Req r) {
        long pid = r.num("pid");
        if (pid == 0) return list(st.where("regions", "pid", 0));
        JSONArray kids = under("regions", pid);
        return list(kids.length() > 0 ? kids : st.where("hospitals", "county", pid));
    }

    private JSONObject register(Req r) {
        JSONObject c = code(r.get("invite_code"));
        String nick = r.get("user_nick"), pwd = r.get("password"), tel = r.get("user_tel");
        if (c == null) throw new Fail("该用户编码不存在，请核对用户编码");
        if (nick.isEmpty()) throw new Fail("请填写用户名");
        if (pwd.length() < 6) throw new Fail("密码至少6位");
        if (!pwd.equals(r.get("password_confirm"))) throw new Fail("两次输入的密码不一致");
        if (r.get("user_name").isEmpty()) throw new Fail("请填写真实姓名");
        if (!tel.matches("1\\d{10}")) throw new Fail("请填写正确的手机号");
        if (st.user(nick) != null) throw new Fail("该用户名已被注册");
        if (st.user(tel) != null) throw new Fail("该手机号已被注册");
        JSONObject u = new JSONObject();
        for (String k : new String[] {"user_nick", "password", "user_name", "user_sex", "user_tel", "user_email",
                "user_address", "user_company_name", "card_number"}) {
            put(u, k, r.get(k));
        }
        for (String k : new String[] {"user_province", "user_city", "user_county", "user_company", "user_regin", "user_area"}) {
            put(u, k, r.num(k));
        }
        // the doctor form sends the department and title by name
        put(u, "user_department", idOf("departments", r.get("user_department")));
        long title = idOf("positions", r.get("user_position"));
        put(u, "user_position", title > 0 ? String.valueOf(title) : r.get("user_position"));
        put(u, "role_id", c.optString("role_id"));
        put(u, "invite_code", c.optString("code"));
        put(u, "greed_with_disclaimer", (int) r.num("greed_with_disclaimer"));
        Part photo = r.file("file"), card = r.file("cardfile");
        put(u, "user_thumb", photo != null ? st.saveUpload(photo) : "files/avatar.png");
        put(u, "card_file", card != null ? st.saveUpload(card) : "");
        // a card photo with its number sent at registration goes straight to review
        put(u, "auth_flag", card != null && !r.get("card_number").isEmpty() ? 1 : 0);
        st.add("users", u);
        return put(ok("注册成功"), "detail", put(new JSONObject(), "user_id", String.valueOf(u.optLong("id"))));
    }

    private long idOf(String list, String name) {
        for (JSONObject o : each(st.list(list))) {
            if (!name.isEmpty() && o.optString("name").equals(name)) return o.optLong("id");
        }
        return 0;
    }

    private JSONObject login(Req r) {
        if (r.get("user_nick").isEmpty()) throw new Fail("请填写用户名");
        JSONObject u = st.user(r.get("user_nick"));
        if (u == null) throw new Fail("该用户不存在");
        if (!u.optString("password").equals(r.get("password"))) throw new Fail("密码错误");
        return put(ok("登录成功"), "detail", info(u, st.login(u), r));
    }

    /** The keys UserInfo reads, ids as stored; position_flag 1 for a senior title. */
    private JSONObject info(JSONObject u, String token, Req r) {
        JSONObject d = new JSONObject();
        for (String k : new String[] {"role_id", "user_nick", "user_name", "user_sex", "user_tel", "user_email",
                "user_address", "user_company_name", "invite_code", "card_number", "user_position"}) {
            put(d, k, u.optString(k));
        }
        for (String k : new String[] {"user_province", "user_city", "user_county", "user_company", "user_department",
                "user_regin", "user_area"}) {
            put(d, k, String.valueOf(u.optLong(k)));
        }
        put(d, "token", token);
        put(d, "user_id", String.valueOf(u.optLong("id")));
        put(d, "user_thumb", r.url(u.optString("user_thumb")));
        put(d, "greed_with_disclaimer", u.optInt("greed_with_disclaimer"));
        JSONObject title = st.byId("positions", u.optLong("user_position"));
        put(d, "position_flag", title == null ? 0 : title.optInt("senior"));
        return d;
    }

    /** The hospital's name, or the typed company name. */
    private String company(JSONObject u) {
        String h = name("hospitals", u.optLong("user_company"));
        return h.isEmpty() ? u.optString("user_company_name") : h;
    }

    /** The title's name, or the typed text of a representative. */
    private String title(JSONObject u) {
        String t = name("positions", u.optLong("user_position"));
        return t.isEmpty() ? u.optString("user_position") : t;
    }

    /** The profile as shown: company, department and title by name. */
    private JSONObject userInfo(Req r) {
        JSONObject u = r.user();
        JSONObject d = info(u, r.get("token"), r);
        put(d, "user_company", company(u));
        put(d, "user_department", name("departments", u.optLong("user_department")));
        put(d, "user_position", title(u));
        return put(ok("获取成功"), "detail", d);
    }

    /** The profile for editing: ids, plus the lists its spinners start with. */
    private JSONObject profile(Req r) {
        JSONObject u = r.user();
        JSONObject d = info(u, r.get("token"), r);
        put(d, "arr_regin", idNames(st.where("regins", "pid", 0)));
        put(d, "arr_area", idNames(under("regins", u.optLong("user_regin"))));
        put(d, "arr_province", idNames(st.where("regions", "pid", 0)));
        put(d, "arr_city", idNames(under("regions", u.optLong("user_province"))));
        put(d, "arr_county", idNames(under("regions", u.optLong("user_city"))));
        put(d, "arr_hospital", "2".equals(u.optString("role_id")) ? new JSONArray() : idNames(hospitals(u.optLong("user_county"))));
        put(d, "arr_department", idNames(st.where("departments", "pid", 0)));
        put(d, "arr_position", idNames(st.list("positions")));
        return put(ok("获取成功"), "detail", d);
    }

    private JSONObject changeProfile(Req r) {
        JSONObject u = r.user();
        String tel = r.get("user_tel");
        if (tel.isEmpty()) throw new Fail("手机号不能为空");
        JSONObject other = st.user(tel);
        if (other != null && other != u) throw new Fail("该手机号已被其他用户使用");
        for (String k : new String[] {"user_tel", "user_email", "user_address", "user_position", "user_company_name"}) {
            if (r.params.containsKey(k)) put(u, k, r.get(k));
        }
        for (String k : new String[] {"user_company", "user_province", "user_city", "user_county", "user_regin",
                "user_area", "user_department"}) {
            if (r.params.containsKey(k)) put(u, k, r.num(k));
        }
        return ok("修改成功");
    }

    private JSONObject changePassword(Req r) {
        JSONObject u = r.user();
        if (!u.optString("password").equals(r.get("password"))) throw new Fail("原密码错误");
        if (r.get("new_password").length() < 6) throw new Fail("新密码至少6位");
        if (!r.get("new_password").equals(r.get("new_password_confirm"))) throw new Fail("两次输入的新密码不一致");
        put(u, "password", r.get("new_password"));
        return put(ok("密码修改成功"), "detail", put(new JSONObject(), "token", r.get("token")));
    }

    private JSONObject avatar(Req r) {
        JSONObject u = r.user();
        if (r.file("file") == null) throw new Fail("请选择头像图片");
        put(u, "user_thumb", st.saveUpload(r.file("file")));
        return put(ok("头像上传成功"), "detail", put(new JSONObject(), "user_thumb", r.url(u.optString("user_thumb"))));
    }

    /** flag 1: no certification yet (or rejected), so the form opens. */
    private JSONObject cardInfo(Req r) {
        JSONObject u = r.user();
        JSONObject d = new JSONObject();
        int auth = u.optInt("auth_flag");
        put(d, "flag", auth == 0 || auth == 3 ? 1 : 0);
        put(d, "user_company", company(u));
        put(d, "user_department", name("departments", u.optLong("user_department")));
        put(d, "user_position", u.optLong("user_position"));
        return put(ok("获取成功"), "detail", d);
    }

    private JSONObject certify(Req r) {
        JSONObject u = r.user();
        if (st.byId("positions", r.num("user_position")) == null) throw new Fail("请选择职称");
        if (r.get("card_number").isEmpty()) throw new Fail("请填写证件编号");
        if (r.file("cardfile") == null) throw new Fail("请上传证件照片");
        put(u, "user_position", String.valueOf(r.num("user_position")));
        put(u, "card_number", r.get("card_number"));
        put(u, "card_file", st.saveUpload(r.file("cardfile")));
        put(u, "auth_flag", 1);
        return ok("提交成功，请等待审核");
    }

    /** The user's notices (and those for everyone), newest first. */
    private JSONObject notices(Req r) {
        JSONObject u = r.user();
        JSONArray mine = new JSONArray();
        JSONArray all = st.list("notices");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.optJSONObject(i);
            if (n.optLong("user_id") == 0 || n.optLong("user_id") == u.optLong("id")) {
                JSONObject row = new JSONObject();
                put(row, "id", n.optLong("id"));
                for (String k : new String[] {"content", "notice_type", "created_at"}) put(row, k, n.optString(k));
                put(row, "has_read", read(u).contains("," + n.optLong("id") + ",") ? "1" : "0");
                mine.put(row);
            }
        }
        return put(ok("获取成功"), "datalist", Store.page(mine, r));
    }

    private static String read(JSONObject u) {
        return "," + u.optString("read_notices") + ",";
    }

    private JSONObject notice(Req r) {
        JSONObject u = r.user();
        JSONObject n = st.byId("notices", r.num("id"));
        if (n == null || n.optLong("user_id") != 0 && n.optLong("user_id") != u.optLong("id")) throw new Fail("该消息不存在");
        if (!read(u).contains("," + n.optLong("id") + ",")) {
            put(u, "read_notices", u.optString("read_notices") + "," + n.optLong("id"));
        }
        JSONObject d = new JSONObject();
        put(d, "id", n.optLong("id"));
        put(d, "detail_id", n.optLong("detail_id"));
        for (String k : new String[] {"notice_type", "content", "created_at"}) put(d, k, n.optString(k));
        return put(ok("获取成功"), "datalist", d);
    }

    private JSONObject share(Req r) {
        r.user();
        JSONObject d = new JSONObject();
        put(d, "share_title", "阿司匹林专项基金");
        put(d, "share_des", "面向医生的风险筛查、科研基金、在线会议与继续教育");
        put(d, "share_thumb", r.url("files/share.png"));
        put(d, "share_url", r.url("files/share.html"));
        put(d, "share_flag", 1);
        put(d, "ewm_url", r.url("files/share.png"));
        return put(ok("获取成功"), "datalist", d);
    }
}
