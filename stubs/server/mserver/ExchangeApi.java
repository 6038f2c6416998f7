// Stand-in for the mall backend's prize task, product, favourite and exchange endpoints.
// Seed "exchangePrizes": ExchangePrizeEntity keys with detailList (id, stepNumber, content, imageUrl); the member's
// progress is one "prizeJoins" object each (memberId, activityId, joinTime, steps: detailId -> finishTime).
// Seed "products": ProductEntity keys (stock = number left); favourites are "productFavorites" (memberId, productId,
// createTime); an exchange puts a SCORE ticket into the member's wallet (TicketApi.addToWallet).
package mserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static mserver.State.str;

public class ExchangeApi {
    public static void register(StubServer s) {
        s.on("/activity/getExchangePrizeActivityList.bdo", ExchangeApi::prizes);
        s.on("/activity/getExchangePrizeActivityDetail.bdo", r -> prize(r.state(), activity(r), r.memberOrNull()));
        s.on("/activity/joinActivityRightNow.bdo", ExchangeApi::join);
        s.on("/activity/doExchangePrizeActivityByStep.bdo", ExchangeApi::step);
        s.on("/product/pageProducts.bdo", ExchangeApi::products);
        s.on("/product/getMemberFavoriteList.bdo", ExchangeApi::favorites);
        s.on("/product/favoriteProduct.bdo", ExchangeApi::favorite);
        s.on("/member/getMemberIntegralAccount.bdo", r -> r.member().score);
        s.on("/member/exchangeProduct.bdo", ExchangeApi::exchange);
    }

    static JsonObject activity(Req r) {
        JsonObject a = r.state().find("exchangePrizes", r.need("activityId"));
        if (a == null) throw new ApiError("EP1001", "活动不存在");
        return a;
    }

    static JsonObject joined(State s, Member m, String activityId) {
        return State.first(State.mine(s.list("prizeJoins"), m), "activityId", activityId);
    }

    /** The activity with the member's progress: finish time of each step, finished and total counts. */
    static JsonObject prize(State s, JsonObject a, Member m) {
        JsonObject o = a.deepCopy(), j = joined(s, m, str(a, "id"));
        JsonObject steps = j == null ? new JsonObject() : j.getAsJsonObject("steps");
        int done = 0;
        for (JsonElement e : o.getAsJsonArray("detailList")) {
            JsonObject d = e.getAsJsonObject();
            JsonElement t = steps.get(str(d, "id"));
            d.addProperty("finishTime", t == null ? 0 : t.getAsLong());
            if (t != null) done++;
        }
        o.addProperty("totalStepsCount", o.getAsJsonArray("detailList").size());
        o.addProperty("currentFinishedStepsCount", done);
        o.addProperty("hasMemberJoined", j != null);
        return o;
    }

    /** ALL activities, or the member's DOING (steps left) or FINISHED (every step done) ones. */
    static Object prizes(Req r) {
        String type = r.need("type");
        if (!type.matches("ALL|DOING|FINISHED")) throw new ApiError("PARAM", "参数格式不正确: type");
        Member m = "ALL".equals(type) ? r.memberOrNull() : r.member();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.state().list("exchangePrizes")) {
            JsonObject p = prize(r.state(), a, m);
            boolean in = p.get("hasMemberJoined").getAsBoolean(), all = p.get("currentFinishedStepsCount").getAsInt() == p.get("totalStepsCount").getAsInt();
            if ("ALL".equals(type) || in && ("FINISHED".equals(type) == all)) out.add(p);
        }
        return out;
    }

    static Object join(Req r) {
        Member m = r.member();
        State s = r.state();
        JsonObject a = activity(r);
        if (joined(s, m, str(a, "id")) == null) {
            JsonObject j = new JsonObject();
            j.addProperty("id", s.newId());
            j.addProperty("memberId", m.id);
            j.addProperty("activityId", str(a, "id"));
            j.addProperty("joinTime", s.now());
            j.add("steps", new JsonObject());
            s.add("prizeJoins", j);
        }
        return prize(s, a, m);
    }

    /** Finishes one step of a joined activity, in step order and once only. */
    static Object step(Req r) {
        Member m = r.member();
        State s = r.state();
        String detailId = r.need("detailId");
        for (JsonObject a : s.list("exchangePrizes")) {
            JsonObject step = null;
            for (JsonElement e : a.getAsJsonArray("detailList")) if (detailId.equals(str(e.getAsJsonObject(), "id"))) step = e.getAsJsonObject();
            if (step == null) continue;
            JsonObject j = joined(s, m, str(a, "id"));
            if (j == null) throw new ApiError("EP1002", "请先参加该活动");
            JsonObject steps = j.getAsJsonObject("steps");
            if (steps.has(detailId)) throw new ApiError("EP1003", "该步骤已完成");
            int number = step.get("stepNumber").getAsInt();
            for (JsonElement e : a.getAsJsonArray("detailList")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("stepNumber").getAsInt() < number && !steps.has(str(d, "id"))) {
                    throw new ApiError("EP1004", "请先完成第" + d.get("stepNumber").getAsInt() + "步");
                }
            }
            steps.addProperty(detailId, s.now());
            return prize(s, a, m);
        }
        throw new ApiError("EP1005", "无效的兑奖码");
    }

    static JsonObject product(Req r) {
        JsonObject p = r.state().find("products", r.need("productId"));
        if (p == null) throw new ApiError("P1001", "商品不存在");
        return p;
    }

    static JsonObject favored(State s, Member m, String productId) {
        return State.first(State.mine(s.list("productFavorites"), m), "productId", productId);
    }

    static JsonObject view(State s, JsonObject p, Member m) {
        JsonObject o = p.deepCopy();
        o.addProperty("hasFavorite", favored(s, m, str(p, "id")) != null);
        return o;
    }

    /** ALL products, or those the member has exchanged (EXCHANGE), paged. */
    static Object products(Req r) {
        State s = r.state();
        String type = r.need("type");
        if (!type.matches("ALL|EXCHANGE")) throw new ApiError("PARAM", "参数格式不正确: type");
        boolean mine = "EXCHANGE".equals(type);
        Member m = mine ? r.member() : r.memberOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.list("products")) {
            if (!mine || TicketApi.held(s, m, "SCORE", str(p, "id")) != null) out.add(view(s, p, m));
        }
        return r.page(out).list;
    }

    /** The member's favourite products, last favourited first, paged. */
    static Object favorites(Req r) {
        Member m = r.member();
        State s = r.state();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : State.mine(s.list("productFavorites"), m)) {
            JsonObject p = s.find("products", str(f, "productId"));
            if (p != null) out.add(0, view(s, p, m));
        }
        return r.page(out).list;
    }

    static Object favorite(Req r) {
        Member m = r.member();
        State s = r.state();
        String id = str(product(r), "id");
        JsonObject f = favored(s, m, id);
        if (f != null) {
            s.data.getAsJsonArray("productFavorites").remove(f);
            return "取消收藏成功";
        }
        f = new JsonObject();
        f.addProperty("memberId", m.id);
        f.addProperty("productId", id);
        f.addProperty("createTime", s.now());
        s.add("productFavorites", f);
        return "收藏成功";
    }

    /** Pays the product's points: needs the right price, enough points and stock; the voucher goes to the wallet. */
    static Object exchange(Req r) {
        Member m = r.member();
        State s = r.state();
        JsonObject p = product(r);
        double score = p.get("score").getAsDouble();
        double pay;
        try {
            pay = Double.parseDouble(r.need("payScore"));
        } catch (NumberFormatException e) {
            throw new ApiError("PARAM", "参数格式不正确: payScore");
        }
        if (pay != score) throw new ApiError("P1004", "商品积分已变更，请刷新后重试");
        if (m.score < score) throw new ApiError("P1002", "积分不足");
        int stock = p.get("stock").getAsInt();
        if (stock <= 0) throw new ApiError("P1003", "商品已兑完");
        p.addProperty("stock", stock - 1);
        p.addProperty("totalExchangeCount", p.get("totalExchangeCount").getAsInt() + 1);
        m.addScore(s, -score, "积分兑换" + str(p, "title"));
        JsonObject w = TicketApi.addToWallet(s, m, "SCORE", str(p, "id"));
        w.add("serialNumber", w.get("ticketNo"));
        w.add("productName", p.get("title"));
        State.copy(p, w, "brandName", "mallName", "smallImageUrl", "salesPrice");
        w.addProperty("changeValue", score);
        JsonObject o = new JsonObject();
        o.add("id", w.get("id"));
        o.add("exchangeProductId", w.get("ticketNo"));
        o.addProperty("remainBalance", m.score);
        return o;
    }
}
