// Stand-in for the app's server: apiaspirineducation/* (PPTs to narrate, made videos, courses, likes, courseware).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.each;
import static stubserver.Store.put;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Seeds: data/education_ppts.json (PPTs by catid 1 heart / 2 nerve, with page images; also the
 * courseware) and data/education_items.json (published items; "review" 0 pending, 1 approved,
 * 2 rejected; "poster" 1 has a poster). Made videos go to "education_videos", likes to
 * "education_likes"; a saved course is an item of its user, pending review.
 */
class EducationEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        s.on("apiaspirineducation/ppt-list", this::pptList);
        s.on("apiaspirineducation/ppt-detail", r -> images(r));
        s.on("apiaspirineducation/courseware", r -> {
            r.user();
            return put(ok("获取成功"), "datalist", ppts(r.num("catid")));
        });
        s.on("apiaspirineducation/courseware-show", r -> images(r));
        s.on("apiaspirineducation/produce-video", this::produceVideo);
        s.on("apiaspirineducation/save-education", this::saveEducation);
        s.on("apiaspirineducation/my-list", this::myList);
        s.on("apiaspirineducation/list", this::list);
        s.on("apiaspirineducation/show", this::show);
        s.on("apiaspirineducation/support", this::support);
        s.on("apiaspirineducation/pic", this::pic);
    }

    /** flag 1: may this user make courseware (a PPT to narrate exists); flag 0: the PPTs of a catid. */
    private JSONObject pptList(StubServer.Req r) {
        r.user();
        if (r.num("flag") == 1) {
            return st.list("education_ppts").length() > 0 ? ok("获取成功") : fail("暂无可制作的课件");
        }
        return put(ok("获取成功"), "datalist", ppts(r.num("catid")));
    }

    private JSONArray ppts(long catid) {
        JSONArray out = new JSONArray();
        for (JSONObject p : each(st.where("education_ppts", "catid", catid))) {
            out.put(put(put(put(put(new JSONObject(), "id", p.optLong("id")), "ppt_title", p.optString("ppt_title")),
                    "ppt_thumb", p.optString("ppt_thumb")), "created_at", p.optString("created_at")));
        }
        return out;
    }

    private JSONObject ppt(long id) {
        JSONObject p = st.byId("education_ppts", id);
        if (p == null) {
            throw new StubServer.Fail("课件不存在");
        }
        return p;
    }

    /** detail.images: the page images of a PPT, as absolute URLs. */
    private JSONObject images(StubServer.Req r) {
        r.user();
        JSONArray urls = new JSONArray();
        JSONArray pages = ppt(r.num("id")).optJSONArray("images");
        for (int i = 0; i < pages.length(); i++) urls.put(r.url(pages.optString(i)));
        return put(ok("获取成功"), "detail", put(new JSONObject(), "images", urls));
    }

    /** Keeps the voice and the page times; the "video" is a served text file telling what it was made from. */
    private JSONObject produceVideo(StubServer.Req r) throws Exception {
        JSONObject u = r.user();
        StubServer.Part voice = r.file("file");
        if (voice == null) {
            return fail("请上传录音文件");
        }
        JSONArray pages;
        try {
            pages = new JSONArray(r.get("imagetime"));
        } catch (Exception e) {
            return fail("翻页时间格式错误");
        }
        if (pages.length() == 0) {
            return fail("翻页时间不能为空");
        }
        long total = 0;
        for (JSONObject p : each(pages)) {
            if (p == null || p.optString("url").isEmpty() || p.optLong("time", -1) < 0) {
                return fail("翻页时间格式错误");
            }
            total += p.optLong("time");
        }
        String voicePath = st.saveUpload(voice);
        String made = "voice=" + voicePath + " (" + voice.data.length + " bytes)\nseconds=" + total + "\nimagetime=" + pages;
        String path = st.saveUpload(new StubServer.Part("video.mp4", made.getBytes(StandardCharsets.UTF_8)));
        JSONObject v = new JSONObject().put("user_id", u.optLong("id")).put("voice", voicePath)
                .put("voice_size", voice.data.length).put("imagetime", pages).put("seconds", total).put("video", path);
        st.add("education_videos", v);
        return put(ok("视频制作成功"), "detail", put(new JSONObject(), "video_url", r.url(path)));
    }

    /** A course of the user from a video it made, pending review; the cover is optional. */
    private JSONObject saveEducation(StubServer.Req r) throws Exception {
        JSONObject u = r.user();
        JSONObject video = null;
        for (JSONObject v : each(st.where("education_videos", "user_id", u.optLong("id")))) {
            if (r.url(v.optString("video")).equals(r.get("videourl"))) video = v;
        }
        if (video == null) {
            return fail("请先制作视频");
        }
        JSONObject p = ppt(r.num("pptid"));
        StubServer.Part cover = r.file("file");
        JSONObject item = new JSONObject().put("user_id", u.optLong("id")).put("catid", p.optLong("catid"))
                .put("title", p.optString("ppt_title")).put("content", r.get("content"))
                .put("thumb", cover != null ? st.saveUpload(cover) : p.optString("ppt_thumb"))
                .put("video_url", video.optString("video")).put("videotime", r.num("videotime"))
                .put("video_flag", 1).put("review", 0).put("poster", 0).put("hits", 0)
                .put("created_at", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        st.add("education_items", item);
        return ok("保存成功");
    }

    private JSONObject myList(StubServer.Req r) {
        JSONObject u = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject i : each(st.where("education_items", "user_id", u.optLong("id")))) {
            if (i.optLong("catid") != r.num("catid")) continue;
            out.put(put(put(put(put(put(new JSONObject(), "id", i.optLong("id")), "title", i.optString("title")),
                    "thumb", r.url(i.optString("thumb"))), "type", i.optInt("review")), "created_at", i.optString("created_at")));
        }
        return put(ok("获取成功"), "datalist", out);
    }

    private int likes(long item) {
        return st.where("education_likes", "item_id", item).length();
    }

    private boolean liked(JSONObject u, long item) {
        for (JSONObject l : each(st.where("education_likes", "item_id", item))) {
            if (l.optLong("user_id") == u.optLong("id")) return true;
        }
        return false;
    }

    /** Approved items of a catid (0 all) whose title holds the keyword, newest first or by hits/likes, paged. */
    private JSONObject list(StubServer.Req r) throws Exception {
        r.user();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject i : each(st.where("education_items", "review", 1))) {
            if ((r.num("catid") == 0 || i.optLong("catid") == r.num("catid")) && i.optString("title").contains(r.get("keyword"))) {
                found.add(i);
            }
        }
        Comparator<JSONObject> order = Comparator.comparing((JSONObject i) -> i.optString("created_at")).thenComparing(i -> i.optLong("id"));
        if (r.get("order").equals("hits")) order = Comparator.comparing(i -> i.optLong("hits"));
        if (r.get("order").equals("support")) order = Comparator.comparing(i -> likes(i.optLong("id")));
        found.sort(order.reversed());
        JSONArray all = new JSONArray();
        for (JSONObject i : found) {
            all.put(new JSONObject().put("id", i.optLong("id")).put("video_flag", i.optInt("video_flag"))
                    .put("title", i.optString("title")).put("thumb", r.url(i.optString("thumb")))
                    .put("education_hits", i.optLong("hits")).put("support_count", likes(i.optLong("id")))
                    .put("created_at", i.optString("created_at")));
        }
        return put(ok("获取成功"), "datalist", Store.page(all, r));
    }

    private JSONObject item(StubServer.Req r, JSONObject u) {
        JSONObject i = st.byId("education_items", r.num("id"));
        if (i == null || (i.optInt("review") != 1 && i.optLong("user_id") != u.optLong("id"))) {
            throw new StubServer.Fail("内容不存在");
        }
        return i;
    }

    /** One item; each showing counts a hit. */
    private JSONObject show(StubServer.Req r) throws Exception {
        JSONObject u = r.user();
        JSONObject i = item(r, u);
        i.put("hits", i.optLong("hits") + 1);
        JSONObject d = new JSONObject().put("title", i.optString("title")).put("video_thumb", r.url(i.optString("thumb")))
                .put("created_at", i.optString("created_at")).put("content", i.optString("content"))
                .put("support_flag", liked(u, i.optLong("id")) ? 1 : 0).put("supports", likes(i.optLong("id")))
                .put("hits", i.optLong("hits")).put("video_flag", i.optInt("video_flag")).put("type", i.optInt("poster"));
        if (!i.optString("video_url").isEmpty()) d.put("video_url", r.url(i.optString("video_url")));
        if (i.optInt("poster") == 1) d.put("pic_html", r.url(i.optString("pic_html")));
        for (String k : new String[] {"user_name", "user_position", "user_department", "user_company"}) {
            d.put(k, i.optString(k));
        }
        d.put("thumb", r.url(i.optString("user_thumb")));
        return put(ok("获取成功"), "datalist", d);
    }

    /** One like per user and item. */
    private JSONObject support(StubServer.Req r) throws Exception {
        JSONObject u = r.user();
        JSONObject i = item(r, u);
        if (liked(u, i.optLong("id"))) {
            return fail("您已经点过赞了");
        }
        st.add("education_likes", new JSONObject().put("user_id", u.optLong("id")).put("item_id", i.optLong("id")));
        return ok("点赞成功");
    }

    private JSONObject pic(StubServer.Req r) {
        JSONObject i = item(r, r.user());
        if (i.optInt("poster") != 1) {
            return fail("暂无海报");
        }
        return put(ok("获取成功"), "datalist", put(new JSONObject(), "picurl", r.url(i.optString("picurl"))));
    }
}
