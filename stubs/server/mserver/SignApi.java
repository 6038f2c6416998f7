// Stand-in for the mall backend's sign-in endpoints: daily sign-in, the sign activity and its prizes, taking a
// prize, the member's prizes by validity. Sign-ins are records("signs") by day; prizes taken, records("signPrizes").
package mserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SignApi {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final long DAY = 86400000L;

    public static void register(StubServer s) {
        s.on("/member/memberSign.bdo", SignApi::sign);
        s.on("/member/getSignActivity.bdo", SignApi::activity);
        s.on("/member/takeMemberSignPrize.bdo", SignApi::take);
        s.on("/member/getMemberSignActivityPrize.bdo", SignApi::prizes);
    }

    static long day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZONE).toLocalDate().toEpochDay();
    }

    /** The days the member signed in, between from and to (epoch days). */
    static TreeSet<Long> days(State s, Member m, long from, long to) {
        TreeSet<Long> d = new TreeSet<>();
        for (JsonObject o : State.mine(s.records("signs"), m)) {
            long x = o.get("day").getAsLong();
            if (x >= from && x <= to) d.add(x);
        }
        return d;
    }

    /** Consecutive days up to today, or up to yesterday when not yet signed in today. */
    static int streak(TreeSet<Long> d, long today) {
        long x = d.contains(today) ? today : today - 1;
        int n = 0;
        while (d.contains(x--)) n++;
        return n;
    }

    /** Points for a sign-in on the n-th consecutive day. */
    static double points(State s, int n) {
        JsonObject rule = s.obj("signRule");
        double p = rule.get("baseScore").getAsDouble() + (n - 1) * rule.get("stepScore").getAsDouble();
        return Math.min(p, rule.get("maxScore").getAsDouble());
    }

    static JsonObject running(State s) {
        long now = s.now();
        for (JsonObject a : s.list("signActivities"))
            if (a.get("startTime").getAsLong() <= now && now <= a.get("endTime").getAsLong()) return a;
        return null;
    }

    static Object sign(Req r) {
        State s = r.state();
        Member m = r.member();
        long today = day(s.now());
        boolean again = days(s, m, today, today).contains(today);
        double score = 0;
        if (!again) {
            JsonObject o = r.record("signs");
            o.addProperty("day", today);
        }
        TreeSet<Long> all = days(s, m, Long.MIN_VALUE, Long.MAX_VALUE);
        int n = streak(all, today);
        if (!again) {
            score = points(s, n);
            m.addScore(s, score, "每日签到");
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", m.id + "-" + today);
        e.addProperty("score", score);
        e.addProperty("tomorrowScore", points(s, n + 1));
        e.addProperty("totalScore", m.score);
        e.addProperty("days", n);
        e.addProperty("totalDays", all.size());
        e.addProperty("message", again ? "您今天已经签到过了，明天再来吧" : "签到成功，获得" + (int) score + "积分");
        e.addProperty("hasActivity", running(s) != null);
        return e;
    }

    static boolean received(State s, Member m, String prizeId) {
        return State.first(State.mine(s.records("signPrizes"), m), "signActivityPrizeId", prizeId) != null;
    }

    /** The longest run of consecutive days. */
    static int maxRun(TreeSet<Long> d) {
        int max = 0, n = 0;
        Long prev = null;
        for (long x : d) {
            n = prev != null && x == prev + 1 ? n + 1 : 1;
            max = Math.max(max, n);
            prev = x;
        }
        return max;
    }

    static TreeSet<Long> inActivity(State s, Member m, JsonObject a) {
        return days(s, m, day(a.get("startTime").getAsLong()), day(a.get("endTime").getAsLong()));
    }

    static Object activity(Req r) {
        State s = r.state();
        Member m = r.member();
        JsonObject a = running(s);
        if (a == null) return null;
        TreeSet<Long> d = inActivity(s, m, a);
        JsonObject e = new JsonObject();
        State.copy(a, e, "id", "startTime", "endTime");
        e.add("signActivityId", a.get("id"));
        e.addProperty("totalDays", streak(d, day(s.now())));
        e.addProperty("maxDays", maxRun(d));
        JsonArray list = new JsonArray();
        for (var x : a.getAsJsonArray("prizes")) {
            JsonObject p = x.getAsJsonObject(), o = new JsonObject();
            State.copy(p, o, "id", "needDays", "productId", "productTitle", "productImageUrl");
            o.add("signActivityPrizeId", p.get("id"));
            o.addProperty("hasMemberReceived", received(s, m, p.get("id").getAsString()));
            list.add(o);
        }
        e.add("prizeList", list);
        return e;
    }

    static Object take(Req r) {
        State s = r.state();
        Member m = r.member();
        JsonObject a = s.find("signActivities", r.need("signActivityId"));
        if (a == null) throw new ApiError("SIGN1", "签到活动不存在");
        if (a != running(s)) throw new ApiError("SIGN2", "签到活动不在进行中");
        String prizeId = r.need("signActivityPrizeId"), productId = r.need("productId");
        JsonObject p = null;
        for (var x : a.getAsJsonArray("prizes"))
            if (x.getAsJsonObject().get("id").getAsString().equals(prizeId)) p = x.getAsJsonObject();
        if (p == null || !p.get("productId").getAsString().equals(productId)) throw new ApiError("SIGN3", "奖品不存在");
        if (received(s, m, prizeId)) throw new ApiError("SIGN4", "您已领取过该奖品");
        int need = p.get("needDays").getAsInt(), max = maxRun(inActivity(s, m, a));
        if (max < need) throw new ApiError("SIGN5", "连续签到天数不足" + need + "天");
        JsonObject o = r.record("signPrizes");
        o.addProperty("signActivityId", a.get("id").getAsString());
        o.addProperty("signActivityPrizeId", prizeId);
        o.addProperty("productId", productId);
        State.copy(p, o, "productTitle", "productImageUrl");
        o.addProperty("serialNumber", String.format("QD%010d", Long.parseLong(o.get("id").getAsString())));
        o.addProperty("prizeOutDate", s.now() + p.get("validDays").getAsLong() * DAY);
        return o;
    }

    /** The member's prizes, newest first: isEffective "true" those still valid, otherwise the expired ones. */
    static Object prizes(Req r) {
        State s = r.state();
        Member m = r.member();
        boolean valid = "true".equals(r.need("isEffective"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : State.mine(s.records("signPrizes"), m))
            if ((o.get("prizeOutDate").getAsLong() >= s.now()) == valid) l.add(0, o);
        return l;
    }
}
