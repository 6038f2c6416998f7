// Stand-in for the mall backend's request: form/query params, uploaded files, the caller's member.
package mserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Req {
    public record Part(String filename, byte[] data) {}

    public final StubServer server;
    public final String path;
    public final Map<String, String> params;
    public final List<Part> files;

    Req(StubServer server, String path, Map<String, String> params, List<Part> files) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.files = files;
    }

    public State state() {
        return server.state();
    }

    /** The param, or null when missing or empty. */
    public String get(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    public String need(String key) {
        String v = get(key);
        if (v == null) throw new ApiError("PARAM", "缺少参数: " + key);
        return v;
    }

    public int num(String key, int def) {
        String v = get(key);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("PARAM", "参数格式不正确: " + key);
        }
    }

    /** The member of the loginToken param, or null. */
    public Member memberOrNull() {
        String t = get("loginToken");
        return t == null ? null : state().tokens.get(t);
    }

    public Member member() {
        Member m = memberOrNull();
        if (m == null) throw new ApiError("LOGIN", "请先登录");
        return m;
    }

    /** A new record of the caller (id, memberId, createTime) in state().records(kind). */
    public JsonObject record(String kind) {
        Member m = member();
        JsonObject o = new JsonObject();
        o.addProperty("id", state().newId());
        o.addProperty("memberId", m.id);
        o.addProperty("createTime", state().now());
        state().records(kind).add(o);
        return o;
    }

    /** The pageIndex/pageSize page of a list (defaults 1 and 10). */
    public Page page(List<?> all) {
        return Page.of(all, num("pageIndex", 1), num("pageSize", 10));
    }
}
