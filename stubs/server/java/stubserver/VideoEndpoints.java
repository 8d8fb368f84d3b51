// Stand-in for the app's server: apiaspirinonline/* replayed videos (list, detail, likes, ratings, comments) and slide sets.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.Store.each;
import static stubserver.Store.page;
import static stubserver.Store.put;
import static stubserver.StubServer.ok;

/**
 * Videos are the "videos" list (file paths under files/video); each keeps in memory the users who liked it
 * ("zan_users") and their ratings ("scores" by user id). Comments are the "video_comments" list, newest first,
 * each with its own "zan_users". Slide sets are the "video_ppts" list: catid 1 心内 / 2 神内, page images and
 * the file handed out for download.
 */
class VideoEndpoints implements StubServer.Endpoints {
    private Store st;

    public void register(StubServer s) {
        st = s.store;
        s.on("apiaspirinonline/video-list", this::videoList);
        s.on("apiaspirinonline/video-detail", this::videoDetail);
        s.on("apiaspirinonline/zan-video", this::zanVideo);
        s.on("apiaspirinonline/score", this::score);
        s.on("apiaspirinonline/comment", this::comment);
        s.on("apiaspirinonline/zan-comment", this::zanComment);
        s.on("apiaspirinonline/ppt", this::pptList);
        s.on("apiaspirinonline/ppt-show", this::pptShow);
    }

    /** catid 0 all (seed order), 1 newest first, 2 most watched first; stitle/sname filter by title/speaker. */
    private JSONObject videoList(Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : each(st.list("videos"))) {
            if (v.optString("online_title").contains(r.get("stitle")) && v.optString("doc_name").contains(r.get("sname"))) {
                found.add(v);
            }
        }
        if (r.num("catid") == 1) {
            Collections.sort(found, Comparator.comparing((JSONObject v) -> v.optString("online_date")).reversed());
        } else if (r.num("catid") == 2) {
            Collections.sort(found, Comparator.comparingInt((JSONObject v) -> v.optInt("video_hits")).reversed());
        }
        JSONArray rows = new JSONArray();
        for (JSONObject v : each(page(new JSONArray(found), r))) {
            JSONObject row = new JSONObject();
            for (String k : new String[] {"online_title", "online_date", "video_hits", "doc_name", "doc_hospital"}) {
                put(row, k, v.opt(k));
            }
            rows.put(put(put(row, "video_id", v.optLong("id")), "online_thumb", r.url(v.optString("online_thumb"))));
        }
        return put(ok("获取成功"), "datalist", rows);
    }

    /** The video, counting a view on page 1, with this user's like and rating and one page of comments. */
    private JSONObject videoDetail(Req r) {
        JSONObject u = r.user();
        JSONObject v = video(r);
        if (r.num("page") <= 1) put(v, "video_hits", v.optInt("video_hits") + 1);
        JSONObject d = new JSONObject();
        for (String k : new String[] {"online_title", "video_hits", "doc_name", "doc_hospital", "share_flag"}) {
            put(d, k, v.opt(k));
        }
        put(d, "video_id", v.optLong("id"));
        put(d, "online_banner", r.url(v.optString("online_banner")));
        put(d, "video_url", r.url(v.optString("video_url")));
        put(d, "video_zan", zans(v).length());
        put(d, "has_zan", liked(v, u) ? 1 : 0);
        JSONObject score = scores(v).optJSONObject(String.valueOf(u.optLong("id")));
        if (score != null) put(d, "score", score);
        put(d, "share_title", v.optString("online_title"));
        put(d, "share_thumb", r.url(v.optString("online_thumb")));
        put(d, "share_url", r.url("files/share.html"));
        JSONArray comments = new JSONArray();
        for (JSONObject c : each(page(commentsOf(v.optLong("id")), r))) {
            JSONObject row = new JSONObject();
            for (String k : new String[] {"user_nick", "comment", "created_at"}) put(row, k, c.opt(k));
            put(row, "comment_id", c.optLong("id"));
            put(row, "user_thumb", r.url(c.optString("user_thumb")));
            comments.put(put(row, "zan_count", zans(c).length()));
        }
        return put(ok("获取成功"), "datalist", put(d, "comments", comments));
    }

    private JSONObject zanVideo(Req r) {
        JSONObject u = r.user();
        JSONObject v = video(r);
        if (liked(v, u)) throw new Fail("您已经赞过了");
        zans(v).put(u.optLong("id"));
        return ok("点赞成功");
    }

    /** Three scores of 1 to 5, once per user and video. */
    private JSONObject score(Req r) {
        JSONObject u = r.user();
        JSONObject v = video(r);
        String uid = String.valueOf(u.optLong("id"));
        if (scores(v).has(uid)) throw new Fail("您已经评过分了");
        JSONObject s = new JSONObject();
        for (String k : new String[] {"score1", "score2", "score3"}) {
            if (r.num(k) < 1 || r.num(k) > 5) throw new Fail("评分须在1到5之间");
            put(s, k, r.num(k));
        }
        put(scores(v), uid, s);
        return ok("评分成功");
    }

    private JSONObject comment(Req r) {
        JSONObject u = r.user();
        JSONObject v = video(r);
        if (r.get("comment").isEmpty()) throw new Fail("请输入评论内容！");
        JSONObject c = new JSONObject();
        put(c, "video_id", v.optLong("id"));
        put(c, "user_id", u.optLong("id"));
        put(c, "user_nick", u.optString("user_nick"));
        put(c, "user_thumb", u.optString("user_thumb"));
        put(c, "comment", r.get("comment"));
        put(c, "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        st.add("video_comments", c);
        return ok("评论成功");
    }

    private JSONObject zanComment(Req r) {
        JSONObject u = r.user();
        JSONObject c = st.byId("video_comments", r.num("id"));
        if (c == null) throw new Fail("评论不存在");
        if (liked(c, u)) throw new Fail("您已经赞过了");
        zans(c).put(u.optLong("id"));
        return ok("点赞成功");
    }

    /** The slide sets of a category: {id, ppt_title, ppt_thumb, created_at}. */
    private JSONObject pptList(Req r) {
        JSONArray rows = new JSONArray();
        for (JSONObject p : each(st.where("video_ppts", "catid", r.num("catid")))) {
            JSONObject row = put(new JSONObject(), "id", p.optLong("id"));
            put(put(row, "ppt_title", p.optString("ppt_title")), "created_at", p.optString("created_at"));
            rows.put(put(row, "ppt_thumb", r.url(p.optString("ppt_thumb"))));
        }
        return put(ok("获取成功"), "datalist", rows);
    }

    /** One slide set: detail {ppt_upload_url}, datalist its pages [{id, image_url}]. */
    private JSONObject pptShow(Req r) {
        JSONObject p = st.byId("video_ppts", r.num("iPptId"));
        if (p == null) throw new Fail("课件不存在");
        JSONArray pages = new JSONArray();
        JSONArray images = p.optJSONArray("pages");
        for (int i = 0; i < images.length(); i++) {
            pages.put(put(put(new JSONObject(), "id", i + 1), "image_url", r.url(images.optString(i))));
        }
        JSONObject reply = put(ok("获取成功"), "detail", put(new JSONObject(), "ppt_upload_url", r.url(p.optString("file"))));
        return put(reply, "datalist", pages);
    }

    private JSONObject video(Req r) {
        JSONObject v = st.byId("videos", r.num("id"));
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    /** The video's comments, newest first. */
    private JSONArray commentsOf(long videoId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : each(st.where("video_comments", "video_id", videoId))) l.add(0, c);
        return new JSONArray(l);
    }

    private static JSONArray zans(JSONObject o) {
        if (o.optJSONArray("zan_users") == null) put(o, "zan_users", new JSONArray());
        return o.optJSONArray("zan_users");
    }

    private static boolean liked(JSONObject o, JSONObject u) {
        for (int i = 0; i < zans(o).length(); i++) {
            if (zans(o).optLong(i) == u.optLong("id")) return true;
        }
        return false;
    }

    private static JSONObject scores(JSONObject v) {
        if (v.optJSONObject("scores") == null) put(v, "scores", new JSONObject());
        return v.optJSONObject("scores");
    }
}
