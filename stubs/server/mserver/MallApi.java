// Stand-in for the mall backend's mall and store endpoints: stores of a mall grouped by category, store search,
// a mall's activities (a store's coupons are TicketApi's). Seed: "stores" (mallId, categoryCode, categoryName and
// StoreEntity's fields) and "mallActivities" (mallId, publishTime and MallActivityEntity's fields).
package mserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class MallApi {
    public static void register(StubServer s) {
        s.on("/findStoresList.bdo", MallApi::storesOfMall);
        s.on("/findStore.bdo", MallApi::search);
        s.on("/findMallActivity.bdo", MallApi::activities);
    }

    static Object storesOfMall(Req r) {
        String mallId = r.need("mallId");
        if (r.state().find("malls", mallId) == null) throw new ApiError("NOT_FOUND", "商场不存在");
        return grouped(r.state(), st -> mallId.equals(str(st, "mallId")));
    }

    static Object search(Req r) {
        String key = r.need("keyWord").trim().toLowerCase(Locale.ROOT);
        return grouped(r.state(), st -> (str(st, "name") + "\n" + str(st, "shortName")).toLowerCase(Locale.ROOT).contains(key));
    }

    /** The matching stores as StoreListEntity groups, one per category in the order first met. */
    static List<JsonObject> grouped(State s, Predicate<JsonObject> which) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject st : s.list("stores")) {
            if (!which.test(st)) continue;
            JsonObject g = groups.computeIfAbsent(str(st, "categoryCode"), code -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", code);
                o.addProperty("categoryName", str(st, "categoryName"));
                o.add("storeList", new JsonArray());
                return o;
            });
            JsonObject store = st.deepCopy();
            store.addProperty("hasTuan", !str(st, "meiTuanUrl").isEmpty() || !str(st, "daZhongDianPingUrl").isEmpty());
            store.addProperty("hasDiscountTicket", s.list("discountTickets").stream()
                    .anyMatch(t -> str(st, "id").equals(str(t, "storeId")) && TicketApi.onShow(s, t)));
            g.getAsJsonArray("storeList").add(store);
        }
        return new ArrayList<>(groups.values());
    }

    static Object activities(Req r) {
        String mallId = r.need("mallId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : r.state().list("mallActivities")) if (mallId.equals(str(a, "mallId"))) l.add(a);
        l.sort(Comparator.comparingLong((JsonObject a) -> a.get("publishTime").getAsLong()).reversed());
        return l;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
