// Stand-in for the mall backend's coupon, ticket and wallet endpoints.
// Seed "discountTickets": DiscountTicketEntity keys plus businessModelCode, mallId, storeId and stock (number left).
// Seed "seckillTickets": SeckillingTicketEntity keys: salesPrice (0 = free, taken with takeTicket.bdo; else ordered and
// paid), standardPrice, totalCount, soldCount, showStartTime/showEndTime (the seckill's start and end), allowUse*Time,
// plus businessModelCode and mallName; soldOut, hasReceived, memberTicketId and ticketNo are filled in per member.
// Wallet (all of it: walletRecords): one JsonObject per ticket a member holds, the seed's "memberTickets" and those
// added since in state.records("memberTickets") (addToWallet, grant): id (= memberTicketId), memberId, ticketType
// (DISCOUNT/SECKILL/PARKING/SCORE), ticketId, ticketNo (the code), takenTime, allowUseStartTime, allowUseEndTime,
// usedTime (0 = unused), and what the wallet screens read: TicketEntity keys (ticketName, discountWay, discountType,
// description, mallName, storeName, smallImageUrl, productTitle, cash, standardPrice, salesPrice); SCORE:
// ScoreTicketEntity keys (productName, brandName, mallName, smallImageUrl, salesPrice, changeValue, serialNumber =
// ticketNo). Valid = unused and allowUseEndTime (0 = none) not passed.
package mserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static mserver.State.str;

public class TicketApi {
    public static void register(StubServer s) {
        s.on("/ticket/getDiscountTicketList.bdo", r -> coupons(r, null, null));
        s.on("/ticket/getDiscountTicketListByBusinessModelCode.bdo", r -> coupons(r, "businessModelCode", r.need("businessModelCode")));
        s.on("/getStoreDiscountTickets.bdo", r -> coupons(r, "storeId", r.need("storeId")));
        s.on("/ticket/getTicketDetail.bdo", r -> view(r.state(), ticket(r.state(), r.need("ticketType"), r.need("ticketId")), r.memberOrNull()));
        s.on("/member/takeTicket.bdo", TicketApi::take);
        s.on("/member/getMemberDiscountTicketList.bdo", TicketApi::wallet);
        s.on("/member/getHeXiaoList.bdo", TicketApi::used);
    }

    static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    /** Discount tickets on show now, optionally where key equals value, marked for the caller. */
    static Object coupons(Req r, String key, String value) {
        State s = r.state();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.list("discountTickets")) {
            if (onShow(s, t) && (key == null || value.equals(str(t, key)))) out.add(view(s, t, r.memberOrNull()));
        }
        return out;
    }

    static boolean onShow(State s, JsonObject t) {
        long now = s.now();
        return showStart(t) <= now && now <= num(t, "showEndTime");
    }

    /** When the ticket shows from (the discount ticket's key is DiscountTicketEntity's showStartTim). */
    static long showStart(JsonObject t) {
        return num(t, seckill(t) ? "showStartTime" : "showStartTim");
    }

    /** The DISCOUNT or SECKILL ticket with that id. */
    static JsonObject ticket(State s, String type, String id) {
        JsonObject t = "DISCOUNT".equals(type) ? s.find("discountTickets", id) : "SECKILL".equals(type) ? s.find("seckillTickets", id) : null;
        if (t == null) throw new ApiError("DT1001", "券不存在");
        return t;
    }

    static boolean seckill(JsonObject t) {
        return t.has("totalCount");
    }

    static long left(JsonObject t) {
        return seckill(t) ? num(t, "totalCount") - num(t, "soldCount") : num(t, "stock");
    }

    /** The ticket as the member sees it: sold out or not, and the member's own ticket of it if any. */
    public static JsonObject view(State s, JsonObject t, Member m) {
        JsonObject o = t.deepCopy();
        o.addProperty(seckill(t) ? "soldOut" : "hasTakeOut", left(t) <= 0);
        JsonObject held = m == null ? null : held(s, m, seckill(t) ? "SECKILL" : "DISCOUNT", str(t, "id"));
        o.addProperty("hasReceived", held != null);
        if (held != null) {
            o.addProperty("memberTicketId", str(held, "id"));
            o.addProperty("ticketNo", str(held, "ticketNo"));
            o.addProperty("ticketStatus", num(held, "usedTime") > 0 ? "USED" : "UNUSED");
        }
        return o;
    }

    /** Every wallet record: the seed's and those added since. */
    public static List<JsonObject> walletRecords(State s) {
        List<JsonObject> all = new ArrayList<>(s.list("memberTickets"));
        all.addAll(s.records("memberTickets"));
        return all;
    }

    static JsonObject held(State s, Member m, String type, String ticketId) {
        for (JsonObject w : State.mine(walletRecords(s), m)) if (type.equals(str(w, "ticketType")) && ticketId.equals(str(w, "ticketId"))) return w;
        return null;
    }

    /** A new unused wallet record of the member with its own id and ticket number; callers add the display keys. */
    public static JsonObject addToWallet(State s, Member m, String type, String ticketId) {
        JsonObject w = new JsonObject();
        String id = s.newId();
        w.addProperty("id", id);
        w.addProperty("memberId", m.id);
        w.addProperty("ticketType", type);
        w.addProperty("ticketId", ticketId);
        w.addProperty("ticketNo", String.format("8%011d", Long.parseLong(id)));
        w.addProperty("takenTime", s.now());
        w.addProperty("usedTime", 0);
        s.records("memberTickets").add(w);
        return w;
    }

    static Object take(Req r) {
        Member m = r.member();
        State s = r.state();
        String type = r.need("ticketType");
        JsonObject t = ticket(s, type, r.need("ticketId"));
        String id = str(t, "id");
        if (held(s, m, type, id) != null) throw new ApiError("DT1003", "您已经领取过该券");
        long now = s.now();
        if (now < showStart(t)) throw new ApiError("DT1004", "活动尚未开始");
        if (now > num(t, "showEndTime")) throw new ApiError("DT1005", "活动已结束");
        if (seckill(t) && t.has("salesPrice") && t.get("salesPrice").getAsDouble() > 0) throw new ApiError("DT1006", "该秒杀券需下单支付");
        if (left(t) <= 0) throw new ApiError("DT1002", "券已经被领光了");
        if (seckill(t)) t.addProperty("soldCount", num(t, "soldCount") + 1);
        else t.addProperty("stock", num(t, "stock") - 1);
        grant(s, m, type, t);
        return view(s, t, m);
    }

    /** Puts a DISCOUNT or SECKILL ticket into the member's wallet with the keys the wallet screens read. */
    public static JsonObject grant(State s, Member m, String type, JsonObject t) {
        JsonObject w = addToWallet(s, m, type, str(t, "id"));
        w.add("ticketName", t.get(seckill(t) ? "name" : "ticketName"));
        w.add("smallImageUrl", t.get(t.has("smallImageUrl") ? "smallImageUrl" : "imageUrl"));
        State.copy(t, w, "discountWay", "discountType", "description", "mallName", "storeName", "productTitle",
                "standardPrice", "salesPrice", "allowUseStartTime", "allowUseEndTime");
        return w;
    }

    /** The member's tickets of a type, last taken first; isEffective "true"/"false" picks valid or used-and-expired ones. */
    static Object wallet(Req r) {
        String type = r.need("ticketType"), effective = r.get("isEffective");
        long now = r.state().now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : State.mine(walletRecords(r.state()), r.member())) {
            if (!type.equals(str(w, "ticketType"))) continue;
            long end = num(w, "allowUseEndTime");
            boolean valid = num(w, "usedTime") == 0 && (end == 0 || end >= now);
            if (effective == null || Boolean.parseBoolean(effective) == valid) out.add(w);
        }
        Collections.reverse(out);
        out.sort(Comparator.comparingLong((JsonObject w) -> num(w, "takenTime")).reversed());
        return "SCORE".equals(type) ? r.page(out).list : out;
    }

    /** The member's used tickets (UserTicketEntity keys), last used first, paged. */
    static Object used(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : State.mine(walletRecords(r.state()), r.member())) {
            if (num(w, "usedTime") == 0) continue;
            JsonObject u = new JsonObject();
            u.add("id", w.get("id"));
            u.add("name", w.get(w.has("ticketName") ? "ticketName" : "productName"));
            u.add("ticketType", w.get("ticketType"));
            u.add("timeAt", w.get("usedTime"));
            out.add(u);
        }
        out.sort(Comparator.comparingLong((JsonObject u) -> num(u, "timeAt")).reversed());
        return r.page(out).list;
    }
}
