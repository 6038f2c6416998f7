// Stand-in for the mall backend's parking and car endpoints: bound plates (records "boundCars", three per member),
// the fee of a parked car from the seed's "parkedCars" and "parkingTariff", parking orders (records "parkingOrders")
// paid with points or handed to Alipay as an order-info string.
package mserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ParkingApi {
    static final int MAX_CARS = 3;

    public static void register(StubServer s) {
        s.on("/member/bindCarNo.bdo", ParkingApi::bind);
        s.on("/member/unbindCarNo.bdo", ParkingApi::unbind);
        s.on("/member/findBindCarList.bdo", r -> cars(r.state(), r.member()));
        s.on("/security/queryParkingFee.bdo", ParkingApi::fee);
        s.on("/security/createParkingOrder.bdo", ParkingApi::order);
        s.on("/security/payParkingFee.bdo", ParkingApi::payWithScore);
        s.on("/security/getAlipayPayStringForKuaiJie.bdo", ParkingApi::alipay);
    }

    /** The member's bound plates as SeachcarEntity (id, districtName, carNo, bindTime). */
    static List<JsonObject> cars(State s, Member m) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : State.mine(s.records("boundCars"), m)) {
            JsonObject c = new JsonObject();
            State.copy(o, c, "id", "districtName", "carNo", "bindTime");
            l.add(c);
        }
        return l;
    }

    static Object bind(Req r) {
        State s = r.state();
        Member m = r.member();
        String province = r.need("districtName"), carNo = r.need("carNo").toUpperCase();
        if (!carNo.matches("[A-Z][A-Z0-9]{5}")) throw new ApiError("C1001", "请正确填写车牌号码");
        List<JsonObject> mine = cars(s, m);
        for (JsonObject c : mine)
            if ((c.get("districtName").getAsString() + c.get("carNo").getAsString()).equals(province + carNo))
                throw new ApiError("C1002", "该车牌已绑定");
        if (mine.size() >= MAX_CARS) throw new ApiError("C1003", "最多可绑定" + MAX_CARS + "个车牌");
        JsonObject o = new JsonObject();
        o.addProperty("id", s.newId());
        o.addProperty("memberId", m.id);
        o.addProperty("districtName", province);
        o.addProperty("carNo", carNo);
        o.addProperty("bindTime", s.now());
        s.records("boundCars").add(o);
        return cars(s, m);
    }

    static Object unbind(Req r) {
        State s = r.state();
        Member m = r.member();
        String id = r.need("memberBindCarId");
        if (!s.records("boundCars").removeIf(o -> o.get("id").getAsString().equals(id) && o.get("memberId").getAsString().equals(m.id)))
            throw new ApiError("C1004", "该车牌未绑定");
        return cars(s, m);
    }

    static JsonObject parked(State s, String carNo) {
        JsonObject o = State.first(s.list("parkedCars"), "carNo", carNo);
        if (o == null) throw new ApiError("P1001", "未查询到该车辆的停车记录");
        return o;
    }

    /** ParkingFeeEntity: minutes since entry, fee still to pay in fen (tariff less what was paid), its points. */
    static JsonObject feeOf(State s, JsonObject car) {
        JsonObject t = s.obj("parkingTariff");
        long min = Math.max(0, (s.now() - car.get("entryTime").getAsLong()) / 60000);
        int day = t.get("dayFee").getAsInt(), hour = t.get("hourFee").getAsInt();
        long fee = min <= t.get("freeMinutes").getAsInt() ? 0 : min / 1440 * day + Math.min(day, (min % 1440 + 59) / 60 * hour);
        long payable = Math.max(0, fee - car.get("paidFee").getAsLong());
        JsonObject e = new JsonObject();
        e.addProperty("id", car.get("carNo").getAsString());
        e.addProperty("elapsedTime", min);
        e.addProperty("payable", payable);
        e.addProperty("score", payable * t.get("scorePerYuan").getAsInt() / 100);
        return e;
    }

    static Object fee(Req r) {
        return feeOf(r.state(), parked(r.state(), r.need("carNo")));
    }

    static Object order(Req r) {
        State s = r.state();
        r.member();
        String carNo = r.need("carNo");
        JsonObject fee = feeOf(s, parked(s, carNo));
        int payable = fee.get("payable").getAsInt();
        if (payable <= 0) throw new ApiError("P1002", "当前无需缴费");
        if (r.num("parkingFee", -1) != payable) throw new ApiError("P1003", "停车费用已变化，请重新查询");
        JsonObject o = r.record("parkingOrders");
        o.addProperty("orderNo", "TC" + o.get("id").getAsString());
        o.addProperty("carNo", carNo);
        o.addProperty("fee", payable);
        o.add("score", fee.get("score"));
        o.addProperty("status", "UNPAID");
        return o.get("orderNo").getAsString();
    }

    static JsonObject unpaid(State s, String orderNo) {
        JsonObject o = State.first(s.records("parkingOrders"), "orderNo", orderNo);
        if (o == null) throw new ApiError("P1004", "订单不存在");
        if (!"UNPAID".equals(o.get("status").getAsString())) throw new ApiError("P1005", "订单已支付");
        return o;
    }

    static Object payWithScore(Req r) {
        State s = r.state();
        Member m = r.member();
        JsonObject o = unpaid(s, r.need("orderNo"));
        if (!o.get("memberId").getAsString().equals(m.id)) throw new ApiError("P1004", "订单不存在");
        int score = o.get("score").getAsInt();
        if (m.score < score) throw new ApiError("P1006", "积分不足");
        m.addScore(s, -score, "停车缴费 " + o.get("carNo").getAsString());
        o.addProperty("status", "PAID");
        o.addProperty("payType", "SCORE");
        JsonObject car = parked(s, o.get("carNo").getAsString());
        car.addProperty("paidFee", car.get("paidFee").getAsLong() + o.get("fee").getAsLong());
        return o.get("orderNo").getAsString();
    }

    /** The Alipay order-info string of an unpaid order. */
    static Object alipay(Req r) {
        JsonObject o = unpaid(r.state(), r.need("orderNo"));
        return StubServer.alipayOrderInfo(o.get("orderNo").getAsString(), "停车费", o.get("carNo").getAsString(), o.get("fee").getAsInt() / 100.0);
    }
}
