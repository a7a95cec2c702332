// Replacement for the app's back-end (which can't be had), written from its callers:
// the HTTP side - the kesb_req envelope, file upload and images and a billing
// stand-in for the payment gateway that always answers unpaid, and plain pages of the seeded topics, stores and ads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    /** One service: reads and changes the store, answers rows (a List of rows or one row). */
    interface Handler {
        Object run(Req r);
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store = new Store();
    private final Map<String, Handler> services = new HashMap<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        Services.register(services);
        Accounts.register(services);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed of -Dstubserver.seed (default stubs/server/seed.json). */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            Path seed = Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
            s.store.load(seed, s.baseUrl());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("replacement server: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println(s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/kesb_req")) {
                send(ex, 200, "application/json; charset=UTF-8", answer(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/upload")) {
                send(ex, 200, "application/json; charset=UTF-8", upload(ex, body));
            } else if (path.startsWith("/ParkTransportServer/Park/")) {
                send(ex, 200, "text/plain; charset=UTF-8", gateway(path, form(new String(body, StandardCharsets.UTF_8))));
            } else if (path.startsWith("/page/")) {
                String[] t = path.split("/");
                Map<String, String> row = t.length == 4 ? store.find(t[2], "id", t[3]) : null;
                if (row == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=UTF-8", page(row));
            } else {
                String key = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8);
                byte[] f = store.files().get(key);
                if (f == null && key.startsWith("img/")) f = png(key);
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", f);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static void send(HttpExchange ex, int code, String type, String s) throws IOException {
        send(ex, code, type, s.getBytes(StandardCharsets.UTF_8));
    }

    // ---- kesb_req: {"REQUESTS":[{"REQ_MSG_HDR":{"SERVICE_ID","SESSION_ID"},"REQ_COMM_DATA":{...}}]} ----
    String answer(String body) {
        JsonArray answers = new JsonArray();
        JsonArray reqs;
        try {
            reqs = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("REQUESTS");
        } catch (RuntimeException e) {
            reqs = null;
        }
        if (reqs == null || reqs.isEmpty()) answers.add(envelope("1", "请求格式错误", "", List.of()));
        else for (JsonElement e : reqs) answers.add(one(e.getAsJsonObject()));
        JsonObject root = new JsonObject();
        root.add("ANSWERS", answers);
        return GSON.toJson(root);
    }

    private JsonObject one(JsonObject q) {
        JsonObject hdr = q.has("REQ_MSG_HDR") ? q.getAsJsonObject("REQ_MSG_HDR") : new JsonObject();
        String id = text(hdr.get("SERVICE_ID")), session = text(hdr.get("SESSION_ID"));
        Map<String, String> params = new LinkedHashMap<>();
        if (q.has("REQ_COMM_DATA") && q.get("REQ_COMM_DATA").isJsonObject())
            for (Map.Entry<String, JsonElement> p : q.getAsJsonObject("REQ_COMM_DATA").entrySet())
                params.put(p.getKey(), text(p.getValue()));
        Req r = new Req(store, baseUrl(), id, Req.given(session) ? session : null, params);
        Handler h = services.get(id);
        if (h == null) return envelope("1", "未知的服务号：" + id, session, List.of());
        try {
            Object res;
            synchronized (store) {
                res = h.run(r);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            if (res instanceof Map) rows.add(cast(res));
            else if (res instanceof List) for (Object o : (List<?>) res) rows.add(cast(o));
            return envelope("0", "call success!", r.sessionOut == null ? "" : r.sessionOut, rows);
        } catch (Req.Fail f) {
            return envelope("1", f.getMessage(), session, List.of());
        } catch (RuntimeException e) {
            return envelope("1", "服务处理出错：" + e, session, List.of());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> cast(Object o) {
        return (Map<String, String>) o;
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject envelope(String code, String text, String session, List<Map<String, String>> rows) {
        JsonObject hdr = new JsonObject();
        hdr.addProperty("MSG_CODE", code);
        hdr.addProperty("MSG_TEXT", text);
        hdr.addProperty("SESSION_ID", session == null ? "" : session);
        JsonObject a = new JsonObject();
        a.add("ANS_MSG_HDR", hdr);
        a.add("ANS_COMM_DATA", GSON.toJsonTree(rows));
        return a;
    }

    // ---- upload: POST /upload?key=<relative path>, multipart part "file" (or the raw body) ----
    private byte[] upload(HttpExchange ex, byte[] body) {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String key = q.get("key");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = type != null && type.contains("boundary=") ? part(body, type.substring(type.indexOf("boundary=") + 9)) : body;
        String out;
        if (!Req.given(key) || data == null) {
            out = GSON.toJson(Map.of("ANSWERS", List.of(envelope("1", "上传失败：缺少文件", "", List.of()))));
        } else {
            key = key.startsWith("/") ? key.substring(1) : key;
            store.files().put(key, data);
            out = GSON.toJson(Map.of("ANSWERS", List.of(envelope("0", "call success!", "",
                    List.of(Map.of("url", baseUrl() + "/" + key))))));
        }
        return out.getBytes(StandardCharsets.UTF_8);
    }

    /** Bytes of the multipart part named "file" (else the first part with a filename). */
    private static byte[] part(byte[] body, String boundary) {
        boundary = boundary.replace("\"", "").split(";")[0].trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] fallback = null;
        for (int i = find(body, sep, 0); i >= 0; ) {
            int next = find(body, sep, i + sep.length);
            if (next < 0) break;
            int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), i);
            if (head > 0 && head < next) {
                String h = new String(body, i, head - i, StandardCharsets.UTF_8);
                byte[] d = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                if (h.contains("name=\"file\"")) return d;
                if (fallback == null && h.contains("filename=")) fallback = d;
            }
            i = next;
        }
        return fallback;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- payment gateway: billing stand-in; records the order, never runs lbm_param, always unpaid ----
    private String gateway(String path, Map<String, String> f) {
        Map<String, String> o;
        synchronized (store) {
            o = store.insert("gateway_orders", Req.row("path", path, "lbm_code", f.getOrDefault("lbm_code", ""),
                    "total_fee", f.getOrDefault("total_fee", f.getOrDefault("amt", "")), "trade_status", "WAIT_BUYER_PAY",
                    "create_time", Req.now()));
        }
        String no = "G" + o.get("create_time") + o.get("id");
        if (path.endsWith("WeiXinAppPay"))
            return GSON.toJson(Req.row("id", "prepay" + no, "mchId", "0000000000", "noncestr", no,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "UNPAID", "trade_state", "NOTPAY"));
        return "out_trade_no=\"" + no + "\"&total_fee=\"" + o.get("total_fee") + "\"&trade_status=\"WAIT_BUYER_PAY\"";
    }

    // ---- pages of seeded topics, stores and ads (GET /page/<table>/<id>): the row's title and text ----
    static String page(Map<String, String> row) {
        String title = html(row.get("title"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + html(row.get("content")) + "</p></body></html>";
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- seeded images: a small solid PNG, colour from the name ----
    static byte[] png(String name) {
        int h = name.hashCode();
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0, i = 0; y < 16; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 16; x++) for (int c = 2; c >= 0; c--) raw[i++] = (byte) (0x40 | (h >> (c * 8)) & 0xBF);
        }
        java.util.zip.Deflater d = new java.util.zip.Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[1024];
        int n = d.deflate(z);
        d.end();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(b, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(b, "IDAT", java.util.Arrays.copyOf(z, n));
        chunk(b, "IEND", new byte[0]);
        return b.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream b, String type, byte[] data) {
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(12 + data.length);
        buf.putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(buf.array(), 4, 4 + data.length);
        buf.putInt((int) crc.getValue());
        b.writeBytes(buf.array());
    }
}
