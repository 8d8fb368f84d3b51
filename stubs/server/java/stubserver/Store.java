// Stand-in for the app's server: its in-memory state, seeded from stubs/server/data, and the shared helpers.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each seed file data/NAME.json is a JSON array of objects, loaded on first use by {@link #list} and then
 * changed in memory only. Tokens map to users; uploads are kept in memory and served under "upload/".
 */
public class Store {
    public final Path home;
    private final Map<String, JSONArray> lists = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    Store(Path home) {
        this.home = home;
        // a seeded user may carry a ready token for tries
        for (JSONObject u : each(list("users"))) {
            if (!u.optString("token").isEmpty()) tokens.put(u.optString("token"), u);
        }
    }

    /** stubs/server under the working directory (the project root). */
    static Path home() {
        return Paths.get("stubs", "server").toAbsolutePath();
    }

    /** The seed list data/NAME.json (an empty list when there is no such file). */
    public JSONArray list(String name) {
        JSONArray l = lists.get(name);
        if (l == null) {
            Path p = home.resolve("data").resolve(name + ".json");
            try {
                l = Files.exists(p) ? new JSONArray(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)) : new JSONArray();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("bad seed file " + p, e);
            }
            lists.put(name, l);
        }
        return l;
    }

    /** The items of a JSON array as objects, for for-each loops. */
    public static Iterable<JSONObject> each(JSONArray a) {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    /** The object with this "id" in the list, or null. */
    public JSONObject byId(String list, long id) {
        for (JSONObject o : each(list(list))) {
            if (o.optLong("id") == id) return o;
        }
        return null;
    }

    /** The objects whose KEY equals the value (as text), in seed order. */
    public JSONArray where(String list, String key, Object value) {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(list(list))) {
            if (o.optString(key).equals(String.valueOf(value))) out.put(o);
        }
        return out;
    }

    /** A fresh id for the list: one more than its largest. */
    public long nextId(String list) {
        long max = 0;
        for (JSONObject o : each(list(list))) max = Math.max(max, o.optLong("id"));
        return max + 1;
    }

    /** Adds the object to the list, giving it a fresh "id"; returns it. */
    public JSONObject add(String list, JSONObject o) {
        put(o, "id", nextId(list));
        list(list).put(o);
        return o;
    }

    /** Page "page" (1-based) of "pagesize" items (10 when absent). */
    public static JSONArray page(JSONArray all, StubServer.Req req) {
        long page = Math.max(1, req.num("page"));
        long size = req.num("pagesize") > 0 ? req.num("pagesize") : 10;
        JSONArray out = new JSONArray();
        for (long i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) out.put(all.opt((int) i));
        return out;
    }

    /** [{id,name}] of the objects. */
    public static JSONArray idNames(JSONArray items) {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(items)) {
            out.put(put(put(new JSONObject(), "id", o.optLong("id")), "name", o.optString("name")));
        }
        return out;
    }

    /** {"id": name, ...} of the objects, in their order. */
    public static JSONObject idMap(JSONArray items) {
        JSONObject out = new JSONObject();
        for (JSONObject o : each(items)) put(out, String.valueOf(o.optLong("id")), o.optString("name"));
        return out;
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users and tokens

    /** A new token for the user. */
    public String login(JSONObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user);
        return t;
    }

    public JSONObject byToken(String token) {
        return tokens.get(token);
    }

    /** The user with this login name or mobile number, or null. */
    public JSONObject user(String nickOrTel) {
        for (JSONObject u : each(list("users"))) {
            if (u.optString("user_nick").equals(nickOrTel) || u.optString("user_tel").equals(nickOrTel)) return u;
        }
        return null;
    }

    // ---- files

    /** Keeps an upload in memory; returns the path it is served under, e.g. "upload/3.png". */
    public String saveUpload(StubServer.Part p) {
        String name = p.filename.replaceAll(".*[/\\\\]", "");
        String path = "upload/" + (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(path, p.data);
        return path;
    }

    /** The bytes of an upload or of stubs/server/files/..., or null. */
    public byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (!path.startsWith("files/") || path.contains("..")) return null;
        Path p = home.resolve(path);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }
}
