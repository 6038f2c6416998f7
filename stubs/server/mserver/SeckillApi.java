// Stand-in for the mall backend's seckill lists and seckill orders (seed "seckillTickets", see TicketApi).
// A seckill is listed from its preShowTime (0 = at once) until its showEndTime; isStart "true" keeps those begun.
// Orders of paid seckills: state.records("seckillOrders") with id, orderNo, memberId, ticketId, amount, status, createTime.
package mserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SeckillApi {
    public static void register(StubServer s) {
        s.on("/ticket/getSecKillTicketList.bdo", r -> list(r, "true".equals(r.get("isStart")), null));
        s.on("/ticket/getSecKillTicketListByBusinessModelCode.bdo", r -> list(r, false, r.need("businessModelCode")));
        s.on("/security/createSeckillOrder.bdo", SeckillApi::order);
        s.on("/security/checkIsSeckillTicketSoldOut.bdo", SeckillApi::payString);
    }

    static List<JsonObject> list(Req r, boolean started, String code) {
        State s = r.state();
        long now = s.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.list("seckillTickets")) {
            if (TicketApi.num(t, "preShowTime") > now || TicketApi.num(t, "showEndTime") < now) continue;
            if (started && TicketApi.num(t, "showStartTime") > now) continue;
            if (code == null || code.equals(State.str(t, "businessModelCode"))) out.add(TicketApi.view(s, t, r.memberOrNull()));
        }
        return out;
    }

    /** Checks that the seckill is on and not sold out. */
    static void onSale(State s, JsonObject t) {
        if (s.now() < TicketApi.num(t, "showStartTime")) throw new ApiError("SK1001", "秒杀尚未开始");
        if (s.now() > TicketApi.num(t, "showEndTime")) throw new ApiError("SK1002", "秒杀已结束");
        if (TicketApi.left(t) <= 0) throw new ApiError("SK1003", "已经抢光了");
    }

    /** A new unpaid order of a paid seckill the member does not hold yet; answers its orderNo. */
    static Object order(Req r) {
        State s = r.state();
        Member m = r.member();
        JsonObject t = TicketApi.ticket(s, "SECKILL", r.need("seckillTicketId"));
        String id = State.str(t, "id");
        double price = t.get("salesPrice").getAsDouble();
        if (price <= 0) throw new ApiError("SK1004", "免费秒杀券请直接领取");
        if (TicketApi.held(s, m, "SECKILL", id) != null) throw new ApiError("SK1005", "您已经抢过了");
        onSale(s, t);
        JsonObject o = r.record("seckillOrders");
        o.addProperty("orderNo", "MS" + o.get("id").getAsString());
        o.addProperty("ticketId", id);
        o.addProperty("amount", price);
        o.addProperty("status", "UNPAID");
        return o.get("orderNo").getAsString();
    }

    /** The Alipay order-info string of an unpaid order whose seckill is still on and not sold out. */
    static Object payString(Req r) {
        State s = r.state();
        String orderNo = r.need("orderNo");
        JsonObject o = State.first(s.records("seckillOrders"), "orderNo", orderNo);
        if (o == null) throw new ApiError("SK1006", "订单不存在");
        if (!"UNPAID".equals(o.get("status").getAsString())) throw new ApiError("SK1007", "订单已支付");
        JsonObject t = TicketApi.ticket(s, "SECKILL", o.get("ticketId").getAsString());
        onSale(s, t);
        return StubServer.alipayOrderInfo(orderNo, State.str(t, "name"), State.str(t, "productTitle"), o.get("amount").getAsDouble());
    }
}
