// Stand-in for the mall backend's data: in memory, seeded from /mserver/seed.json ("{base}" = the server's URL).
package mserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {
    /** The seed's other top-level keys (malls, businessModels, adverts, home, version, ...), mutable. */
    public final JsonObject data = new JsonObject();
    public final List<Member> members = new ArrayList<>();
    public final Map<String, Member> tokens = new HashMap<>();
    /** Phone number to the captcha last issued for it. */
    public final Map<String, String> captchas = new HashMap<>();
    /** Phones whose captcha passed validateCaptcha.bdo. */
    public final Set<String> verifiedPhones = new HashSet<>();
    /** Uploaded files by path after /mserver. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Feedback, share callbacks and other records by kind. */
    public final Map<String, List<JsonObject>> records = new HashMap<>();
    /** Added to the clock, so tests can move the server's time. */
    public long timeOffset;
    private final String base;
    private int seq;

    State(String base) {
        this.base = base;
        load();
    }

    /** Reloads the seed, dropping every change. */
    public synchronized void load() {
        String text;
        try (InputStream in = State.class.getResourceAsStream("/mserver/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        new ArrayList<>(data.keySet()).forEach(data::remove);
        members.clear();
        tokens.clear();
        captchas.clear();
        verifiedPhones.clear();
        files.clear();
        records.clear();
        timeOffset = 0;
        seq = 10000;
        members.addAll(Arrays.asList(new Gson().fromJson(seed.remove("members"), Member[].class)));
        seed.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
    }

    public String base() {
        return base;
    }

    public long now() {
        return System.currentTimeMillis() + timeOffset;
    }

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    public JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    /** The objects of a top-level list (the same instances: changes stay in the state). */
    public List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = data.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** Adds an object to a top-level list. */
    public JsonObject add(String key, JsonObject o) {
        if (!data.has(key)) data.add(key, new JsonArray());
        data.getAsJsonArray(key).add(o);
        return o;
    }

    /** The object with that id in a top-level list, or null. */
    public JsonObject find(String key, String id) {
        return first(list(key), "id", id);
    }

    /** The string under key, or null when missing or null. */
    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The first object whose key holds value, or null. */
    public static JsonObject first(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** The objects of the member (memberId), in their order; none for no member. */
    public static List<JsonObject> mine(List<JsonObject> l, Member m) {
        List<JsonObject> out = new ArrayList<>();
        if (m != null) for (JsonObject o : l) if (m.id.equals(str(o, "memberId"))) out.add(o);
        return out;
    }

    /** Copies the keys that from has into to. */
    public static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    public List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public Member member(String mobileNumber) {
        for (Member m : members) if (m.mobileNumber.equals(mobileNumber)) return m;
        return null;
    }

    public String captcha(String mobileNumber) {
        return captchas.get(mobileNumber);
    }

    /** Issues a new loginToken for the member (older ones stay valid). */
    public String login(Member m) {
        m.loginToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(m.loginToken, m);
        return m.loginToken;
    }
}
