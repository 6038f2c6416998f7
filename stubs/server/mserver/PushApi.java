// Stand-in for the mall backend's push record endpoints: the caller's messages, newest first, paged; delete one.
package mserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PushApi {
    public static void register(StubServer s) {
        s.on("/pushRecords.bdo", r -> r.page(mine(r, r.member())));
        s.on("/delRecords.bdo", PushApi::delete);
    }

    static List<JsonObject> mine(Req r, Member m) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.state().list("pushRecords")) if (m.id.equals(o.get("memberId").getAsString())) l.add(o);
        l.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return l;
    }

    static Object delete(Req r) {
        Member m = r.member();
        String id = r.need("id");
        JsonArray a = r.state().data.getAsJsonArray("pushRecords");
        for (int i = 0; a != null && i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (id.equals(o.get("id").getAsString()) && m.id.equals(o.get("memberId").getAsString())) {
                a.remove(i);
                return r.page(mine(r, m));
            }
        }
        throw new ApiError("P1001", "消息不存在");
    }
}
