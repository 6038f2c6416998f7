// Stand-in for the mall's backend (<host>/mserver/...): a JDK HttpServer on a free loopback port that also
// answers absolute-URI (proxy) requests. Endpoint areas register themselves by path after "/mserver".
package mserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    /** An endpoint: returns a List (items), a Page (page), a Raw reply, or any other object (object). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not the JSON envelope (images, pages, zips). */
    public record Raw(String contentType, byte[] body) {}

    static final Gson GSON = new Gson();
    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        state = new State(url());
        StartApi.register(this);
        MemberApi.register(this);
        MallApi.register(this);
        TicketApi.register(this);
        SeckillApi.register(this);
        HotelApi.register(this);
        ActivityApi.register(this);
        ExchangeApi.register(this);
        SignApi.register(this);
        ParkingApi.register(this);
        PushApi.register(this);
        http.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/mserver";
    }

    public State state() {
        return state;
    }

    public void reset() {
        state.load();
    }

    /** Registers an endpoint by its path after "/mserver", e.g. "/member/login.bdo". */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject env;
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || !path.startsWith("/mserver/")) throw new ApiError("404", "接口不存在: " + path);
            Req req = parse(ex, path.substring("/mserver".length()));
            Handler h = routes.getOrDefault(req.path, this::file);
            Object result;
            synchronized (state) {
                result = h.handle(req);
            }
            if (result instanceof Raw raw) {
                send(ex, 200, raw.contentType(), raw.body());
                return;
            }
            env = envelope("0", "ok");
            if (result instanceof Page) env.add("page", GSON.toJsonTree(result));
            else if (result instanceof List) env.add("items", GSON.toJsonTree(result));
            else if (result instanceof Member m) env.add("object", m.toJson());
            else if (result != null) env.add("object", GSON.toJsonTree(result));
        } catch (ApiError e) {
            status = "404".equals(e.code) ? 404 : 200;
            env = envelope(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            env = envelope("ERROR", "服务器错误: " + e);
        }
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject envelope(String code, String message) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.addProperty("time", state.now());
        return env;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (var out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Plain GETs: uploaded files, any other image path (a generated PNG), web pages (.html/.jsp). */
    private Object file(Req r) {
        String p = r.path.toLowerCase();
        byte[] up = state.files.get(r.path);
        if (up != null) return new Raw(p.endsWith(".png") ? "image/png" : "image/jpeg", up);
        if (p.matches(".*\\.(png|jpe?g|gif)")) return new Raw("image/png", png(96, 96, colour(r.path)));
        if (p.matches(".*\\.(html?|jsp)")) {
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(r.path))
                    .append("</title></head><body><h1>").append(esc(r.path)).append("</h1><ul>");
            r.params.forEach((k, v) -> b.append("<li>").append(esc(k)).append(" = ").append(esc(v)).append("</li>"));
            return new Raw("text/html;charset=UTF-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        throw new ApiError("404", "接口不存在: " + r.path);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        List<Req.Part> files = new ArrayList<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), params, files);
        else form(new String(body, StandardCharsets.UTF_8), params);
        return new Req(this, path, params, files);
    }

    /** Reads UTF-8 urlencoded pairs into the map. */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Reads a multipart/form-data body: text parts into params, parts with a filename into files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, List<Req.Part> files) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) break;
            int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, Math.max(head, start));
            if (head < 0 || next < 0) break;
            String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, head + 4, next);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) files.add(new Req.Part(filename, content));
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The Alipay order-info string of an order, the amount in yuan. */
    public static String alipayOrderInfo(String orderNo, String subject, String body, double yuan) {
        return String.format(Locale.ROOT, "out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%.2f\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"",
                orderNo, subject, body, yuan);
    }

    /** A colour that tells paths apart, mid-bright. */
    private static int colour(String s) {
        int h = s.hashCode() * 0x9E3779B1;
        return ((64 + (h >>> 25)) << 16) | ((64 + ((h >>> 17) & 0x7F)) << 8) | (64 + ((h >>> 9) & 0x7F));
    }

    /** A solid-colour RGB PNG. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
