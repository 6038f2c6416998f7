// Stand-in for the mall backend's shop, VIP and selection activity endpoints.
package mserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class ActivityApi {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] FORM = {"personCount", "name", "age", "contactNumber"};

    public static void register(StubServer s) {
        s.on("/activity/pageCampaigns.bdo", ActivityApi::campaigns);
        s.on("/activity/getCampaign.bdo", r -> campaign(r, find(r, "campaigns", r.need("campaignId")), r.memberOrNull()));
        s.on("/activity/campaignMemberSignUp.bdo", ActivityApi::signUp);
        s.on("/activity/chooseActivityList.bdo", ActivityApi::selections);
        s.on("/activity/chooseActivityDetail.bdo", ActivityApi::selection);
        s.on("/activity/chooseActivityFavorite.bdo", ActivityApi::favorite);
        s.on("/activity/chooseActivityComment.bdo", ActivityApi::comment);
    }

    static JsonObject find(Req r, String key, String id) {
        JsonObject o = r.state().find(key, id);
        if (o == null) throw new ApiError("NOT_FOUND", "活动不存在");
        return o;
    }

    /** The array under key, created empty when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** Campaigns of one VIP flag, optionally of one business model (their mall's); VIP ones for members only. */
    static Object campaigns(Req r) {
        boolean vip = "true".equals(r.get("ownToVip"));
        Member m = vip ? r.member() : r.memberOrNull();
        String code = r.get("businessModelCode");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : r.state().list("campaigns")) {
            if (flag(c, "ownToVip") != vip) continue;
            if (code != null && !code.equals(mall(r, c).get("businessModelId").getAsString())) continue;
            l.add(campaign(r, c, m));
        }
        return r.page(l);
    }

    static JsonObject mall(Req r, JsonObject c) {
        return r.state().find("malls", c.get("mallId").getAsString());
    }

    /** The campaign as the app reads it, with its mall's name and the member's sign-up state. */
    static JsonObject campaign(Req r, JsonObject c, Member m) {
        JsonObject o = c.deepCopy();
        o.remove("signUps");
        o.addProperty("mallName", mall(r, c).get("name").getAsString());
        o.addProperty("signUpCount", arr(c, "signUps").size());
        o.addProperty("hasMemberSignUp", m != null && signUpOf(c, m) != null);
        return o;
    }

    static JsonObject signUpOf(JsonObject c, Member m) {
        for (JsonElement e : arr(c, "signUps")) if (e.getAsJsonObject().get("memberId").getAsString().equals(m.id)) return e.getAsJsonObject();
        return null;
    }

    /** Once per member, inside the sign-up window; VIP campaigns need the whole form. */
    static Object signUp(Req r) {
        Member m = r.member();
        JsonObject c = find(r, "campaigns", r.need("campaignId"));
        long now = r.state().now();
        if (!flag(c, "canSignUp")) throw new ApiError("A2001", "该活动无需报名");
        if (now < c.get("showStartTime").getAsLong() || now > c.get("showEndTime").getAsLong()) throw new ApiError("A2002", "不在报名时间内");
        if (signUpOf(c, m) != null) throw new ApiError("A2003", "您已经报过名了");
        JsonObject s = new JsonObject();
        s.addProperty("memberId", m.id);
        if (flag(c, "ownToVip")) {
            for (String k : FORM) s.addProperty(k, r.need(k));
            if (r.num("personCount", 0) < 1) throw new ApiError("PARAM", "报名人数不正确");
        }
        s.addProperty("createTime", now);
        arr(c, "signUps").add(s);
        return "报名成功";
    }

    /** The activity without its server-side lists (SelectionActivityEntity). */
    static JsonObject summary(JsonObject a) {
        JsonObject o = a.deepCopy();
        for (String k : new String[] {"likes", "comments", "images", "maxChooseNumber"}) o.remove(k);
        return o;
    }

    static boolean voted(JsonObject img, Member m) {
        return arr(img, "votes").contains(new JsonPrimitive(m.id));
    }

    /** Liked, commented on, or voted in. */
    static boolean joined(JsonObject a, Member m) {
        JsonPrimitive me = new JsonPrimitive(m.id);
        if (arr(a, "likes").contains(me)) return true;
        for (JsonElement e : arr(a, "comments")) if (me.equals(e.getAsJsonObject().get("memberId"))) return true;
        for (JsonElement e : arr(a, "images")) if (voted(e.getAsJsonObject(), m)) return true;
        return false;
    }

    /** Every selection activity, or with a token those the member joined. */
    static Object selections(Req r) {
        Member m = r.get("loginToken") == null ? null : r.member();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : r.state().list("chooseActivities")) if (m == null || joined(a, m)) l.add(summary(a));
        return l;
    }

    static Object selection(Req r) {
        Member m = r.get("loginToken") == null ? null : r.member();
        JsonObject a = find(r, "chooseActivities", r.need("activityId"));
        JsonObject o = summary(a);
        JsonArray images = new JsonArray(), comments = new JsonArray();
        int votes = 0;
        for (JsonElement e : arr(a, "images")) {
            JsonObject img = e.getAsJsonObject(), i = img.deepCopy();
            i.remove("votes");
            i.addProperty("chooseActivityId", a.get("id").getAsString());
            i.addProperty("maxChooseNumber", a.get("maxChooseNumber").getAsInt());
            i.addProperty("favorCount", arr(img, "votes").size());
            i.addProperty("hasMemberFavorite", m != null && voted(img, m));
            votes += arr(img, "votes").size();
            images.add(i);
        }
        JsonArray stored = arr(a, "comments");
        for (int i = stored.size() - 1; i >= 0; i--) comments.add(stored.get(i));
        boolean image = "IMAGE".equals(a.get("objectType").getAsString());
        o.addProperty("favorCount", image ? votes : arr(a, "likes").size());
        o.addProperty("hasMemberFavorite", m != null && arr(a, "likes").contains(new JsonPrimitive(m.id)));
        o.addProperty("remarkCount", stored.size());
        o.addProperty("leftDays", Math.max(0, (a.get("endTime").getAsLong() - r.state().now() + DAY - 1) / DAY));
        o.add("commentList", comments);
        o.add("activityImageList", images);
        return o;
    }

    /** Without an image: the member's like toggles. With one: a vote, once per image, up to maxChooseNumber. */
    static Object favorite(Req r) {
        Member m = r.member();
        JsonObject a = find(r, "chooseActivities", r.need("activityId"));
        JsonPrimitive me = new JsonPrimitive(m.id);
        String imageId = r.get("activityImageId");
        JsonObject o = new JsonObject();
        if (imageId == null) {
            JsonArray likes = arr(a, "likes");
            if (!likes.remove(me)) likes.add(me);
            o.addProperty("id", a.get("id").getAsString());
            o.addProperty("favorCount", likes.size());
            o.addProperty("hasMemberFavorite", likes.contains(me));
            return o;
        }
        if (r.state().now() > a.get("endTime").getAsLong()) throw new ApiError("A3001", "活动已结束");
        JsonObject img = null;
        int mine = 0;
        for (JsonElement e : arr(a, "images")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(imageId)) img = e.getAsJsonObject();
            if (voted(e.getAsJsonObject(), m)) mine++;
        }
        if (img == null) throw new ApiError("NOT_FOUND", "作品不存在");
        if (voted(img, m)) throw new ApiError("A3002", "您已经投过票了~");
        int max = a.get("maxChooseNumber").getAsInt();
        if (mine >= max) throw new ApiError("A3003", "每人最多投" + max + "票");
        arr(img, "votes").add(me);
        o = img.deepCopy();
        o.remove("votes");
        o.addProperty("favorCount", arr(img, "votes").size());
        o.addProperty("hasMemberFavorite", true);
        return o;
    }

    static Object comment(Req r) {
        Member m = r.member();
        JsonObject a = find(r, "chooseActivities", r.need("activityId"));
        String text = r.need("comment").trim();
        if (text.isEmpty()) throw new ApiError("PARAM", "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", r.state().newId());
        c.addProperty("memberId", m.id);
        c.addProperty("memberName", m.nickname == null || m.nickname.isEmpty() ? m.mobileNumber : m.nickname);
        c.addProperty("memberLevel", m.level);
        c.addProperty("createdAt", r.state().now());
        c.addProperty("comment", text);
        arr(a, "comments").add(c);
        return c.get("id").getAsString();
    }
}
