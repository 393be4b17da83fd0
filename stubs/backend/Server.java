/*
 * Backend replacement for the app's server (stand-in): the HTTP plumbing. One com.sun.net.httpserver server,
 * routing by path only (every API host of the app stands for this server), form-encoded POST (GET and multipart
 * accepted too), the {"code","errmsg","data"} envelope, the three HTML pages, Qiniu's form upload at "/" and the
 * uploaded files served back (GET) at /<key>. All data lives in memory (Data); the areas register their paths
 * from Accounts, Social, Cards and Purchases.
 *
 * Start it on its own (README's command):
 *   mvn -q -B compile && java -cp target/classes:$(mvn -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout) backend.Server 8080
 * Tests start it in-process: Server s = Server.start(0); ... s.url() ... s.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Server {

    /** Answers an API call: returns the "data" part (null for none); sets {@link Req#msg} for "errmsg". */
    interface Handler {
        JsonElement handle(Req r) throws ApiError;
    }

    /** An error answer {"code":code,"errmsg":message}. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int PAGE_SIZE = 15;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Data data = new Data();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private Server(int port) throws IOException {
        Accounts.register(this);
        Social.register(this);
        Cards.register(this);
        Purchases.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = start(port);
        System.out.println("[backend] listening on " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The SMS code last made for a mobile and type ("register" / "repassword"), or null: nothing is sent. */
    public String smsCode(String mobile, String type) {
        synchronized (data) {
            Data.Sms s = data.sms.get(mobile + "|" + type);
            return s == null ? null : s.code;
        }
    }

    /** Moves the server's clock (seconds): lets a caller reach the end of a quote round without waiting. */
    public void shiftClock(long seconds) {
        synchronized (data) {
            data.clockShift += seconds;
        }
    }

    void api(String path, Handler h) {
        routes.put(path, h);
    }

    // ---------------------------------------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String method = ex.getRequestMethod();
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port());
            if (!"POST".equals(method) && path.length() > 1 && path.indexOf('/', 1) < 0) {
                serveFile(ex, path.substring(1)); // an uploaded file, at <server>/<key> as Qiniu serves them
                return;
            }
            if (path.equals("/service/conceal") || path.equals("/service/agreement")
                    || path.equals("/vip/package_list_html")) {
                send(ex, 200, "text/html; charset=utf-8", Accounts.html(path, data).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, ctype, params, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.equals("/") && "POST".equals(method)) {
                upload(ex, params, files);
                return;
            }
            Handler h = routes.get(path);
            JsonObject answer = new JsonObject();
            if (h == null) {
                answer.addProperty("code", 404);
                answer.addProperty("errmsg", "接口不存在: " + path);
                sendJson(ex, 404, answer, null);
                return;
            }
            Req r = new Req(data, params, base);
            try {
                JsonElement result;
                synchronized (data) {
                    result = h.handle(r);
                }
                answer.addProperty("code", 0);
                answer.addProperty("errmsg", r.msg);
                if (result != null) answer.add("data", result);
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("errmsg", e.getMessage());
            }
            sendJson(ex, 200, answer, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 500);
            answer.addProperty("errmsg", "服务器错误: " + e);
            sendJson(ex, 500, answer, null);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        Data.StoredFile f;
        synchronized (data) {
            f = data.files.get(key);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
        } else {
            send(ex, 200, f.mime, "HEAD".equals(ex.getRequestMethod()) ? null : f.bytes, null);
        }
    }

    /** Qiniu form upload: multipart token, key, file (crc32, x:* ignored). Answers {"key","hash"} with X-Reqid. */
    private void upload(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        String reqId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject answer = new JsonObject();
        int status;
        byte[] file = files.get("file");
        synchronized (data) {
            String tokenError = data.checkUploadToken(params.get("token"));
            if (tokenError != null) {
                status = 401;
                answer.addProperty("error", tokenError);
            } else if (file == null) {
                status = 400;
                answer.addProperty("error", "file is empty");
            } else {
                String hash = Data.etag(file);
                String key = params.get("key") != null ? params.get("key") : hash;
                // An existing key is overwritten here without any check. Qiniu's own form upload,
                // with a token scoped to the whole bucket, refuses a key that already holds
                // different content and answers error 614 ("file exists").
                data.files.put(key, new Data.StoredFile(file, mimeOf(key, params.get("file.mime"))));
                System.out.println("[backend] upload " + key + " (" + file.length + " bytes)");
                status = 200;
                answer.addProperty("hash", hash);
                answer.addProperty("key", key);
            }
        }
        sendJson(ex, status, answer, reqId);
    }

    private static String mimeOf(String key, String given) {
        String k = key.toLowerCase();
        if (k.endsWith("jpg") || k.endsWith("jpeg")) return "image/jpeg";
        if (k.endsWith("png")) return "image/png";
        if (k.endsWith("gif")) return "image/gif";
        if (k.endsWith("webp")) return "image/webp";
        if (k.endsWith("mp4")) return "video/mp4";
        if (k.endsWith("apk")) return "application/vnd.android.package-archive";
        return given != null && !given.isEmpty() ? given : "application/octet-stream";
    }

    private void sendJson(HttpExchange ex, int status, JsonObject o, String reqId) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), reqId);
    }

    private static void send(HttpExchange ex, int status, String ctype, byte[] body, String reqId) throws IOException {
        ex.getResponseHeaders().set("Content-Type", ctype);
        if (reqId != null) ex.getResponseHeaders().set("X-Reqid", reqId);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }

    /** multipart/form-data: text fields go to params, file fields to files (their type as "<name>.mime"). */
    private static void parseMultipart(byte[] body, String ctype, Map<String, String> params, Map<String, byte[]> files) {
        int b = ctype.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ctype.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, content);
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            params.put(name + ".mime", line.substring(13).trim());
                        }
                    }
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(attr + "=")) {
                    String v = p.substring(attr.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** One API request: its params, the data, the base URL the client used, the answer message. */
    static final class Req {
        final Data d;
        final Map<String, String> params;
        final String base;
        String msg = "成功";

        Req(Data d, Map<String, String> params, String base) {
            this.d = d;
            this.params = params;
            this.base = base;
        }

        /** The trimmed param, "" when absent. */
        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        String need(String k, String what) throws ApiError {
            String v = str(k);
            if (v.isEmpty()) throw new ApiError(1, "请填写" + what);
            return v;
        }

        int integer(String k, int def) {
            try {
                return Integer.parseInt(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, integer("page", 1));
        }

        /** The token's user, or null (logged out or unknown token). */
        Data.User viewer() {
            String t = str("token");
            return t.isEmpty() ? null : d.byToken.get(t);
        }

        Data.User me() throws ApiError {
            Data.User u = viewer();
            if (u == null) throw new ApiError(401, "请先登录");
            d.touch(u);
            return u;
        }

        Data.User user(int id) throws ApiError {
            Data.User u = d.users.get(id);
            if (u == null) throw new ApiError(404, "用户不存在");
            return u;
        }

        /** The user object U as the viewer sees it. */
        JsonObject u(Data.User target) {
            return d.userJson(target, viewer(), base);
        }

        String fileUrl(String key) {
            return d.fileUrl(key, base);
        }
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** A JSON object from key/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonArray strings(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }
}
