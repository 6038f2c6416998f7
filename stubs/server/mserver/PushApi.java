// Stand-in for the mall backend's push record endpoints: the caller's messages, newest first, paged; delete one.
package mserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class PushApi {
    public static void register(StubServer s) {
        s.on("/pushRecords.bdo", r -> r.page(mine(r, r.member())));
        s.on("/delRecords.bdo", PushApi::delete);
    }

    static List<JsonObject> mine(Req r, Member m) {
        List<JsonObject> l = State.mine(r.state().list("pushRecords"), m);
        l.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return l;
    }

    static Object delete(Req r) {
        Member m = r.member();
        JsonObject o = State.first(mine(r, m), "id", r.need("id"));
        if (o == null) throw new ApiError("P1001", "消息不存在");
        r.state().data.getAsJsonArray("pushRecords").remove(o);
        return r.page(mine(r, m));
    }
}
