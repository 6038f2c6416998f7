// Stand-in for the mall backend's hotel endpoints: hotels with rooms, price and stock for dates, the member's
// orders (records("hotelOrders")): create, list, detail, cancel. Booked rooms of unpaid orders hold stock.
package mserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HotelApi {
    static final String NOT_PAY = "STATUS_NOT_PAY", CANCEL = "STATUS_CANCEL";

    public static void register(StubServer s) {
        s.on("/security/getHotelList.bdo", r -> r.state().list("hotels"));
        s.on("/security/getOrderRoomPriceAndCheckRoom.bdo", HotelApi::price);
        s.on("/security/getOrderRoomPrice.bdo", HotelApi::price);
        s.on("/security/createHotelOrder.bdo", HotelApi::create);
        s.on("/security/getHotelOrderListByMember.bdo", HotelApi::orders);
        s.on("/security/getOrderDetail.bdo", r -> order(r, r.member()));
        s.on("/security/cancelHotelOrder.bdo", HotelApi::cancel);
    }

    static long day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    static long time(Req r, String key) {
        try {
            return Long.parseLong(r.need(key));
        } catch (NumberFormatException e) {
            throw new ApiError("PARAM", "参数格式不正确: " + key);
        }
    }

    static JsonObject hotel(Req r) {
        JsonObject h = State.first(r.state().list("hotels"), "htlcd", r.need("htlcd"));
        if (h == null) throw new ApiError("H1001", "酒店不存在");
        return h;
    }

    static JsonObject room(Req r, JsonObject hotel) {
        String rmcd = r.need("rmcd");
        for (var e : hotel.getAsJsonArray("roomInfoList"))
            if (e.getAsJsonObject().get("rm_cd").getAsString().equals(rmcd)) return e.getAsJsonObject();
        throw new ApiError("H1002", "房型不存在");
    }

    /** Check-in day and nights of the request; the stay must start today or later and last a night at least. */
    static long[] stay(Req r) {
        long in = day(time(r, "start")), nights = day(time(r, "end")) - in;
        if (in < day(r.state().now())) throw new ApiError("H1003", "入住日期不能早于今天");
        if (nights < 1) throw new ApiError("H1004", "离店日期须晚于入住日期");
        return new long[] {in, nights};
    }

    /** Rooms of that type left over the nights from day in. */
    static int left(State s, JsonObject room, long in, long nights) {
        int booked = 0;
        for (JsonObject o : s.records("hotelOrders")) {
            long oin = o.get("inDay").getAsLong();
            if (NOT_PAY.equals(o.get("status").getAsString()) && o.get("rmcd").getAsString().equals(room.get("rm_cd").getAsString())
                    && o.get("htlcd").getAsString().equals(room.get("htl_cd").getAsString())
                    && oin < in + nights && in < oin + o.get("nights").getAsLong()) booked += o.get("roomCount").getAsInt();
        }
        return room.get("rm_sum").getAsInt() - booked;
    }

    static Object price(Req r) {
        JsonObject room = room(r, hotel(r));
        long[] stay = stay(r);
        if (left(r.state(), room, stay[0], stay[1]) < 1) throw new ApiError("H1005", "该房型已满房，请选择其他房型或日期");
        return String.valueOf(stay[1] * room.get("favourable_price").getAsDouble());
    }

    static Object create(Req r) {
        State s = r.state();
        Member m = r.member();
        JsonObject hotel = hotel(r), room = room(r, hotel);
        long[] stay = stay(r);
        int count = r.num("roomcount", 1);
        if (count < 1) throw new ApiError("PARAM", "房间数不正确");
        if (left(s, room, stay[0], stay[1]) < count) throw new ApiError("H1005", "该房型剩余房间不足");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "H" + s.newId());
        o.addProperty("memberId", m.id);
        o.addProperty("status", NOT_PAY);
        o.addProperty("createTime", s.now());
        o.addProperty("totalFee", count * stay[1] * room.get("favourable_price").getAsDouble());
        o.addProperty("hotelName", hotel.get("htlnm").getAsString());
        o.addProperty("hotelImage", hotel.get("breviary_img").getAsString());
        o.addProperty("hotelAddress", hotel.get("htladdr").getAsString());
        o.addProperty("roomType", room.get("rm_nm").getAsString());
        o.addProperty("inOutTime", f.format(new Date(time(r, "start"))) + " 至 " + f.format(new Date(time(r, "end"))));
        o.addProperty("roomCount", count);
        o.addProperty("customerName", r.need("acctnm"));
        o.addProperty("lastArrTime", time(r, "lastarrtime"));
        o.addProperty("contactPerson", r.need("contact"));
        o.addProperty("contactTel", r.need("contacttel"));
        o.addProperty("htlcd", hotel.get("htlcd").getAsString());
        o.addProperty("rmcd", room.get("rm_cd").getAsString());
        o.addProperty("inDay", stay[0]);
        o.addProperty("nights", stay[1]);
        s.records("hotelOrders").add(o);
        return o;
    }

    /** The member's orders, newest first. */
    static Object orders(Req r) {
        List<JsonObject> l = State.mine(r.state().records("hotelOrders"), r.member());
        Collections.reverse(l);
        return l;
    }

    static JsonObject order(Req r, Member m) {
        JsonObject o = State.first(State.mine(r.state().records("hotelOrders"), m), "orderNo", r.need("orderNo"));
        if (o == null) throw new ApiError("H1006", "订单不存在");
        return o;
    }

    static Object cancel(Req r) {
        JsonObject o = order(r, r.member());
        if (!NOT_PAY.equals(o.get("status").getAsString())) throw new ApiError("H1007", "该订单不能取消");
        o.addProperty("status", CANCEL);
        return "订单已取消";
    }
}
