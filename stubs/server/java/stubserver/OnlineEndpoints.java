// Stand-in for the app's server: apiaspirinonline/* meetings (the location lists are in UserEndpoints); filled by the online module.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.UUID;

import static stubserver.Store.each;
import static stubserver.Store.put;
import static stubserver.StubServer.ok;

/**
 * Sessions (online_sessions, "id" = online_id, by catid) hold time slots (online_slots, "id" = online_time_id) with a
 * stage: 0 not started, 1 live, 2 ended. A speaker's enrolment on a slot (online_speakers, "id" = speaker_id) counts
 * against the slot's limit_count and takes listeners up to listener_limit (online_listeners). Invitations
 * (online_invites) go from an enrolment to doctors: status 0 pending, 1 agreed (then also a listener), 2 ignored.
 */
class OnlineEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        // the doctors that can be invited log in like any other user
        for (JSONObject d : each(st.list("online_doctors"))) st.list("users").put(d);
        s.on("apiaspirinonline/banner", this::banner);
        s.on("apiaspirinonline/enter-list", this::enterList);
        s.on("apiaspirinonline/speaker-enter", this::speakerEnter);
        s.on("apiaspirinonline/speaker-submit", this::speakerSubmit);
        s.on("apiaspirinonline/speaker-cancel", this::speakerCancel);
        s.on("apiaspirinonline/speaker-open-v2", this::speakerOpen);
        s.on("apiaspirinonline/my-enter-list", r -> put(ok("获取成功"), "datalist", myEnters(r)));
        s.on("apiaspirinonline/my-attend-list", this::myAttends);
        s.on("apiaspirinonline/agree-attend", r -> answer(r, 1, "您已报名本次会议"));
        s.on("apiaspirinonline/ignore-attend", r -> answer(r, 2, "您已忽略本次会议"));
        s.on("apiaspirinonline/doctor", this::doctors);
        s.on("apiaspirinonline/invite-submit", this::inviteSubmit);
        s.on("apiaspirinonline/invite-list", this::inviteList);
        s.on("apiaspirinonline/invite-delete", this::inviteDelete);
        s.on("apiaspirinonline/join-list", this::joinList);
        s.on("apiaspirinonline/listener-enter", this::listenerEnter);
        s.on("apiaspirinonline/listener-submit", this::listenerSubmit);
        s.on("apiaspirinonline/listener-attend-v2", this::listenerAttend);
    }

    // ---- lookups

    private JSONObject slot(long timeId) {
        JSONObject slot = st.byId("online_slots", timeId);
        if (slot == null) throw new Fail("会议不存在");
        return slot;
    }

    private JSONObject session(JSONObject slot) {
        return st.byId("online_sessions", slot.optLong("online_id"));
    }

    /** The user's enrolment on the slot, or null. */
    private JSONObject enrolment(JSONObject user, long timeId) {
        for (JSONObject e : each(st.where("online_speakers", "time_id", timeId))) {
            if (e.optLong("user_id") == user.optLong("id")) return e;
        }
        return null;
    }

    private JSONObject myEnrolment(Req r) {
        JSONObject e = enrolment(r.user(), r.num("timeid"));
        if (e == null) throw new Fail("您未报名该场会议");
        return e;
    }

    private JSONObject speaker(long speakerId, long timeId) {
        JSONObject e = st.byId("online_speakers", speakerId);
        if (e == null || e.optLong("time_id") != timeId) throw new Fail("该讲者未报名此会议");
        return e;
    }

    private JSONObject listener(JSONObject user, JSONObject enrolment) {
        for (JSONObject l : each(st.where("online_listeners", "speaker_id", enrolment.optLong("id")))) {
            if (l.optLong("user_id") == user.optLong("id")) return l;
        }
        return null;
    }

    private String name(String list, long id) {
        JSONObject o = st.byId(list, id);
        return o == null ? "" : o.optString("name");
    }

    private static void remove(JSONArray list, JSONObject o) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == o) list.remove(i--);
        }
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) {
        for (String k : keys) put(to, k, from.opt(k));
        return to;
    }

    /** online_time_id, online_title, online_date, time_period of a slot. */
    private JSONObject slotInfo(JSONObject slot) {
        JSONObject o = put(new JSONObject(), "online_time_id", slot.optLong("id"));
        put(o, "online_title", session(slot).optString("title"));
        return copy(slot, o, "online_date", "time_period");
    }

    /** doc_name, doc_hospital, doc_department of a user. */
    private JSONObject doctor(JSONObject o, long userId) {
        JSONObject u = st.byId("users", userId);
        put(o, "doc_name", u == null ? "" : u.optString("user_name"));
        put(o, "doc_hospital", u == null ? "" : name("hospitals", u.optLong("user_company")));
        return put(o, "doc_department", u == null ? "" : name("departments", u.optLong("user_department")));
    }

    /** Digits for the meeting SDK, kept on the enrolment. */
    private String meetingNo(JSONObject enrolment) {
        if (enrolment.optString("meeting_no").isEmpty()) {
            put(enrolment, "meeting_no", String.valueOf(800000000L + enrolment.optLong("id")));
        }
        return enrolment.optString("meeting_no");
    }

    // ---- speakers

    private JSONObject banner(Req r) {
        r.user();
        int open = 0, pre = 0, attend = st.list("online_listeners").length();
        for (JSONObject e : each(st.list("online_speakers"))) {
            int stage = st.byId("online_slots", e.optLong("time_id")).optInt("stage");
            if (stage == 2) open++;
            if (stage == 0) pre++;
        }
        JSONObject b = new JSONObject();
        put(b, "banner_title", "在线会议");
        put(b, "banner_des", "与专家在线交流，分享诊疗经验");
        put(b, "banner_thumb", r.url("files/share.png"));
        put(b, "show_flag", 0);
        put(b, "open_count", open);
        put(b, "attend_count", attend);
        put(b, "pre_count", pre);
        return put(ok("获取成功"), "datalist", b);
    }

    /** The session of the category (the chosen courseware does not narrow it) and its slots. */
    private JSONObject enterList(Req r) {
        JSONObject user = r.user();
        JSONArray sessions = st.where("online_sessions", "catid", r.num("catid"));
        if (sessions.length() == 0) throw new Fail("暂无会议");
        JSONObject s = sessions.optJSONObject(0);
        JSONObject detail = put(new JSONObject(), "online_title", s.optString("title"));
        put(detail, "online_des", s.optString("des"));
        put(detail, "online_banner", r.url("files/share.png"));
        put(detail, "show_flag", 0);
        put(detail, "ppthtml", r.url("files/share.html"));
        JSONArray slots = new JSONArray();
        int open = 0, pre = 0, attend = 0;
        for (JSONObject slot : each(st.where("online_slots", "online_id", s.optLong("id")))) {
            JSONArray speakers = st.where("online_speakers", "time_id", slot.optLong("id"));
            int stage = slot.optInt("stage"), count = speakers.length();
            if (stage == 2) open += count;
            if (stage == 0) pre += count;
            for (JSONObject e : each(speakers)) attend += st.where("online_listeners", "speaker_id", e.optLong("id")).length();
            JSONObject o = copy(slot, slotInfo(slot), "limit_count");
            put(o, "online_id", s.optLong("id"));
            put(o, "speaker_count", count);
            // 0 full or closed, 1 can enrol, 2 enrolled but not started, 3 enrolled and live
            int flag = stage == 0 && count < slot.optInt("limit_count") ? 1 : 0;
            if (enrolment(user, slot.optLong("id")) != null) flag = stage == 0 ? 2 : stage == 1 ? 3 : 0;
            slots.put(put(o, "enter_flag", flag));
        }
        put(detail, "open_count", open);
        put(detail, "attend_count", attend);
        put(detail, "pre_count", pre);
        return put(put(ok("获取成功"), "detail", detail), "datalist", slots);
    }

    /** One lecture per session and user. */
    private JSONObject speakerEnter(Req r) {
        JSONObject user = r.user();
        if (st.byId("online_sessions", r.num("iOnlineId")) == null) throw new Fail("会议不存在");
        for (JSONObject slot : each(st.where("online_slots", "online_id", r.num("iOnlineId")))) {
            if (enrolment(user, slot.optLong("id")) != null) throw new Fail("本月您已报名过该讲题的会议");
        }
        return ok("可以报名");
    }

    private JSONObject speakerSubmit(Req r) {
        JSONObject user = r.user();
        JSONObject slot = slot(r.num("timeid"));
        for (String k : new String[] {"declare_name", "declare_id_num", "declare_bank", "declare_bank_num"}) {
            if (r.get(k).isEmpty()) throw new Fail("请填写完整的个人及银行信息");
        }
        if (slot.optLong("online_id") != r.num("iOnlineId")) throw new Fail("会议不存在");
        speakerEnter(r);
        if (slot.optInt("stage") != 0) throw new Fail("该时段已停止报名");
        if (st.where("online_speakers", "time_id", slot.optLong("id")).length() >= slot.optInt("limit_count")) {
            throw new Fail("该时段讲者名额已满");
        }
        JSONObject e = put(new JSONObject(), "time_id", slot.optLong("id"));
        put(e, "user_id", user.optLong("id"));
        put(e, "ppt_id", r.num("iPptId"));
        put(e, "listener_limit", slot.optInt("listener_limit"));
        for (String k : new String[] {"declare_name", "declare_id_num", "declare_bank", "declare_bank_num"}) {
            put(e, k, r.get(k));
        }
        st.add("online_speakers", e);
        return put(ok("报名成功"), "datalist", myItem(r, e));
    }

    /** A MyOnlineItem: buttons by stage (cancel only before, open only while live, invite until it ends). */
    private JSONObject myItem(Req r, JSONObject enrolment) {
        JSONObject slot = slot(enrolment.optLong("time_id"));
        int stage = slot.optInt("stage");
        JSONObject o = slotInfo(slot);
        put(o, "cancel_type", stage);
        put(o, "open_type", stage == 1 ? 0 : stage == 2 ? 1 : 2);
        put(o, "invite_type", stage == 2 ? 1 : 0);
        return put(o, "ppt_show_url", r.url("files/share.html"));
    }

    private JSONArray myEnters(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject e : each(st.where("online_speakers", "user_id", r.user().optLong("id")))) out.put(myItem(r, e));
        return out;
    }

    private JSONObject speakerCancel(Req r) {
        JSONObject e = myEnrolment(r);
        if (slot(e.optLong("time_id")).optInt("stage") != 0) throw new Fail("会议已开始，不能取消");
        for (JSONObject l : each(st.where("online_listeners", "speaker_id", e.optLong("id")))) remove(st.list("online_listeners"), l);
        for (JSONObject i : each(st.where("online_invites", "speaker_id", e.optLong("id")))) remove(st.list("online_invites"), i);
        remove(st.list("online_speakers"), e);
        return ok("取消成功");
    }

    private JSONObject speakerOpen(Req r) {
        JSONObject user = r.user();
        JSONObject e = myEnrolment(r);
        if (slot(e.optLong("time_id")).optInt("stage") != 1) throw new Fail("会议未开始或已结束");
        JSONObject d = put(new JSONObject(), "userId", String.valueOf(user.optLong("id")));
        put(d, "username", user.optString("user_name"));
        put(d, "Token", UUID.randomUUID().toString().replace("-", ""));
        put(d, "meetingNo", meetingNo(e));
        return put(ok("获取成功"), "detail", d);
    }

    // ---- invitations

    /** The doctors of a hospital, but not the speaker. */
    private JSONObject doctors(Req r) {
        JSONObject user = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject u : each(st.where("users", "user_company", r.num("iHospitalId")))) {
            if (!"2".equals(u.optString("role_id")) && u.optLong("id") != user.optLong("id")) {
                out.put(put(put(new JSONObject(), "id", u.optLong("id")), "user_name", u.optString("user_name")));
            }
        }
        return put(ok("获取成功"), "datalist", out);
    }

    /** sDoctorInfo is [12,15] or [{"id":12,"doctorname":"..."}]; a doctor already invited is skipped. */
    private JSONObject inviteSubmit(Req r) {
        JSONObject e = myEnrolment(r);
        if (slot(e.optLong("time_id")).optInt("stage") == 2) throw new Fail("会议已结束");
        JSONArray ids;
        try {
            ids = new JSONArray(r.get("sDoctorInfo"));
        } catch (Exception ex) {
            throw new Fail("请选择要邀请的医生");
        }
        if (ids.length() == 0) throw new Fail("请选择要邀请的医生");
        for (int i = 0; i < ids.length(); i++) {
            long id = ids.optJSONObject(i) != null ? ids.optJSONObject(i).optLong("id") : ids.optLong(i);
            if (st.byId("users", id) == null) throw new Fail("医生不存在");
            boolean known = false;
            for (JSONObject inv : each(st.where("online_invites", "speaker_id", e.optLong("id")))) {
                known |= inv.optLong("doctor_id") == id;
            }
            if (!known) {
                JSONObject inv = put(put(new JSONObject(), "speaker_id", e.optLong("id")), "doctor_id", id);
                st.add("online_invites", put(put(inv, "time_id", e.optLong("time_id")), "status", 0));
            }
        }
        return ok("邀请成功");
    }

    /** join_type 1: still pending, so it may be deleted. */
    private JSONObject inviteList(Req r) {
        JSONObject e = myEnrolment(r);
        JSONArray all = new JSONArray();
        for (JSONObject inv : each(st.where("online_invites", "speaker_id", e.optLong("id")))) {
            JSONObject o = doctor(put(new JSONObject(), "invite_id", inv.optLong("id")), inv.optLong("doctor_id"));
            all.put(put(o, "join_type", inv.optInt("status") == 0 ? 1 : 0));
        }
        return put(ok("获取成功"), "datalist", Store.page(all, r));
    }

    private JSONObject inviteDelete(Req r) {
        JSONObject user = r.user();
        JSONObject inv = st.byId("online_invites", r.num("id"));
        JSONObject e = inv == null ? null : st.byId("online_speakers", inv.optLong("speaker_id"));
        if (e == null || e.optLong("user_id") != user.optLong("id")) throw new Fail("邀请不存在");
        if (inv.optInt("status") != 0) throw new Fail("医生已回复，不能删除");
        remove(st.list("online_invites"), inv);
        return ok("删除成功");
    }

    /** The invited doctor agrees (1, then a listener too) or ignores (2) a pending invitation. */
    private JSONObject answer(Req r, int status, String msg) {
        JSONObject user = r.user();
        JSONObject e = speaker(r.num("speakerid"), r.num("timeid"));
        for (JSONObject inv : each(st.where("online_invites", "speaker_id", e.optLong("id")))) {
            if (inv.optLong("doctor_id") == user.optLong("id") && inv.optInt("status") == 0) {
                put(inv, "status", status);
                if (status == 1 && listener(user, e) == null) addListener(user, e);
                return ok(msg);
            }
        }
        throw new Fail("没有待回复的邀请");
    }

    // ---- listeners

    private void addListener(JSONObject user, JSONObject enrolment) {
        JSONObject l = put(put(new JSONObject(), "speaker_id", enrolment.optLong("id")), "user_id", user.optLong("id"));
        st.add("online_listeners", put(l, "time_id", enrolment.optLong("time_id")));
    }

    /** A SpeakerSession: btn_flag 0 while it can still be joined. */
    private JSONObject speakerSession(JSONObject enrolment) {
        JSONObject slot = slot(enrolment.optLong("time_id"));
        JSONObject o = doctor(put(slotInfo(slot), "speaker_id", enrolment.optLong("id")), enrolment.optLong("user_id"));
        return put(o, "btn_flag", slot.optInt("stage") == 2 ? 1 : 0);
    }

    private JSONObject myAttends(Req r) {
        JSONObject user = r.user();
        JSONArray sessions = new JSONArray(), invites = new JSONArray();
        for (JSONObject l : each(st.where("online_listeners", "user_id", user.optLong("id")))) {
            sessions.put(speakerSession(st.byId("online_speakers", l.optLong("speaker_id"))));
        }
        for (JSONObject inv : each(st.where("online_invites", "doctor_id", user.optLong("id")))) {
            JSONObject e = st.byId("online_speakers", inv.optLong("speaker_id"));
            JSONObject o = doctor(copy(speakerSession(e), new JSONObject(), "speaker_id", "online_time_id", "online_date"), e.optLong("user_id"));
            int status = inv.optInt("status");
            invites.put(put(put(o, "agree_flag", status == 1 ? 1 : 0), "ignore_flag", status == 2 ? 1 : 0));
        }
        return put(put(ok("获取成功"), "detail", sessions), "datalist", invites);
    }

    /** Slots not yet ended, with their speakers: btn_flag 0 open, 1 full, 2 signed up and live, 3 signed up, not started. */
    private JSONObject joinList(Req r) {
        JSONObject user = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject s : each(st.where("online_sessions", "catid", r.num("catid")))) {
            for (JSONObject slot : each(st.where("online_slots", "online_id", s.optLong("id")))) {
                if (slot.optInt("stage") == 2) continue;
                JSONArray speakers = new JSONArray();
                for (JSONObject e : each(st.where("online_speakers", "time_id", slot.optLong("id")))) {
                    int count = st.where("online_listeners", "speaker_id", e.optLong("id")).length();
                    JSONObject o = doctor(put(new JSONObject(), "speaker_id", e.optLong("id")), e.optLong("user_id"));
                    put(put(o, "listener_count", count), "listener_limit", e.optInt("listener_limit"));
                    int flag = count < e.optInt("listener_limit") ? 0 : 1;
                    if (listener(user, e) != null) flag = slot.optInt("stage") == 1 ? 2 : 3;
                    speakers.put(put(o, "btn_flag", flag));
                }
                out.put(put(slotInfo(slot), "speaker_info", speakers));
            }
        }
        return put(ok("获取成功"), "datalist", out);
    }

    /** One speaker per slot and listener. */
    private JSONObject listenerEnter(Req r) {
        JSONObject user = r.user();
        if (slot(r.num("timeid")).optInt("stage") == 2) throw new Fail("会议已结束");
        for (JSONObject l : each(st.where("online_listeners", "time_id", r.num("timeid")))) {
            if (l.optLong("user_id") == user.optLong("id")) throw new Fail("您已报名该时段的会议");
        }
        return ok("可以报名");
    }

    private JSONObject listenerSubmit(Req r) {
        JSONObject user = r.user();
        JSONObject e = speaker(r.num("speakerid"), r.num("timeid"));
        listenerEnter(r);
        if (e.optLong("user_id") == user.optLong("id")) throw new Fail("不能报名自己的会议");
        if (st.where("online_listeners", "speaker_id", e.optLong("id")).length() >= e.optInt("listener_limit")) {
            throw new Fail("人数已满！");
        }
        addListener(user, e);
        return put(ok("报名成功"), "datalist", speakerSession(e));
    }

    private JSONObject listenerAttend(Req r) {
        JSONObject user = r.user();
        JSONObject e = speaker(r.num("speakerid"), r.num("timeid"));
        if (listener(user, e) == null) throw new Fail("您未报名该场会议");
        if (slot(e.optLong("time_id")).optInt("stage") != 1) throw new Fail("会议未开始或已结束");
        JSONObject d = put(new JSONObject(), "userName", user.optString("user_name"));
        put(d, "meetingNo", meetingNo(e));
        // the meeting password, six digits of the meeting number
        return put(ok("获取成功"), "detail", put(d, "hostkey", meetingNo(e).substring(3)));
    }
}
