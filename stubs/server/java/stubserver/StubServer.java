// Stand-in for the app's server: the HTTP core (routing, query/form/multipart parsing, served files, reply shape).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every path answers GET with a query, POST form and multipart alike; "//" counts as "/". Replies are
 * {"success","msg","detail","datalist"}. State lives in {@link #store}, seeded from stubs/server/data.
 */
public class StubServer {
    /** A module's endpoints: adds its paths with {@link StubServer#on}. */
    public interface Endpoints {
        void register(StubServer server);
    }

    /** Answers one path with a reply made by {@link #ok} (or throws {@link Fail}). */
    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    /** The modules, one line each; each helper fills only its own class. */
    static Endpoints[] modules() {
        return new Endpoints[] {new UserEndpoints(), new InfoEndpoints(), new ResearchEndpoints(),
                new ScreeningEndpoints(), new OnlineEndpoints(), new VideoEndpoints(), new EducationEndpoints(),
                new OfflineEndpoints(), new MeetingSdkEndpoints()};
    }

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private StubServer(int port) throws IOException {
        store = new Store(Store.home());
        for (Endpoints m : modules()) {
            m.register(this);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the port (0 = any free one) at 127.0.0.1. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** e.g. http://127.0.0.1:8080/ (ends in "/", like ApiClient.baseUrl). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds a path such as "apiuser/login" (no leading "/"); a path taken twice is a mistake. */
    public void on(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** The port: the argument, else -Dstubserver.port (under mvn exec:java, as -Dexec.args would reach the build's own exec step), else 8080. */
    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080")));
        System.out.println("stand-in server at " + s.url() + " (data from " + s.store.home + ")");
    }

    // ---- replies

    public static JSONObject ok(String msg) {
        return reply(true, msg);
    }

    public static JSONObject fail(String msg) {
        return reply(false, msg);
    }

    private static JSONObject reply(boolean success, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success).put("msg", msg).put("detail", new JSONObject()).put("datalist", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Thrown by a handler (or {@link Req#user}) to answer success:false with the message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** An uploaded file part. */
    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One request: its path, its parameters (query and body together) and file parts. */
    public class Req {
        public final String path;
        /** The address the caller used, ending in "/"; absolute URLs in replies start with it. */
        public final String base;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Part> files = new HashMap<>();

        Req(String path, String base) {
            this.path = path;
            this.base = base;
        }

        /** The trimmed value, "" when absent. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** The number, 0 when absent or not a number. */
        public long num(String key) {
            try {
                return Long.parseLong(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public Part file(String key) {
            Part p = files.get(key);
            return p == null || p.data.length == 0 ? null : p;
        }

        /** The user the token belongs to; a missing or unknown token fails the call. */
        public JSONObject user() {
            if (get("token").isEmpty()) {
                throw new Fail("请先登录");
            }
            JSONObject u = store.byToken(get("token"));
            if (u == null) {
                throw new Fail("登录已失效，请重新登录");
            }
            return u;
        }

        /** An absolute URL for a served path such as "files/avatar.png" (absolute ones pass). */
        public String url(String path) {
            return path.isEmpty() || path.startsWith("http") ? path : base + path;
        }
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // "//x/y" would parse as host x, so the path is taken from the raw target
            URI uri = ex.getRequestURI();
            String target = uri.getScheme() == null ? uri.getRawSchemeSpecificPart() : uri.getRawPath();
            String path = target.replaceAll("\\?.*", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(path, host == null ? url() : "http://" + host + "/");
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            readBody(ex, req);
            Handler h = handlers.get(path);
            if (h == null) {
                byte[] file;
                synchronized (store) {
                    file = store.file(path);
                }
                if (file != null) {
                    send(ex, 200, type(path), file);
                } else {
                    send(ex, 404, "application/json; charset=utf-8", bytes(fail("没有这个接口：" + path)));
                }
                return;
            }
            JSONObject reply;
            try {
                synchronized (store) {
                    reply = h.handle(req);
                }
            } catch (Fail f) {
                reply = fail(f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", bytes(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", bytes(fail("服务器错误：" + e)));
        }
    }

    private static byte[] bytes(JSONObject o) {
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || buf.size() == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), req.params);
        } else if (type.startsWith("multipart/")) {
            // bytes kept 1:1 as ISO-8859-1 chars so file parts survive the split
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                Matcher name = NAME.matcher(part.substring(0, head));
                if (!name.find()) continue;
                String data = part.substring(head + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                byte[] raw = data.getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = FILENAME.matcher(part.substring(0, head));
                if (file.find()) {
                    req.files.put(name.group(1), new Part(file.group(1), raw));
                } else {
                    req.params.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
