// Stand-in for the mall backend's member record (JSON keys of the app's MemberInfoEntity, plus server-side data).
package mserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Member {
    public String id, mobileNumber, password, nickname, sex, address, email, currentCardNo, profileImageUrl, loginToken;
    public long birthday;
    public int level = 1;
    public double score;
    public String userId, channelId;
    public List<JsonObject> cards = new ArrayList<>();
    public List<JsonObject> integrals = new ArrayList<>();

    /** The member as the app reads it (MemberInfoEntity); no password. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("mobileNumber", mobileNumber);
        o.addProperty("nickname", nickname);
        o.addProperty("sex", sex);
        o.addProperty("birthday", birthday);
        o.addProperty("address", address);
        o.addProperty("email", email);
        o.addProperty("level", level);
        o.addProperty("score", score);
        o.addProperty("currentCardNo", currentCardNo);
        o.addProperty("profileImageUrl", profileImageUrl);
        o.addProperty("loginToken", loginToken);
        return o;
    }

    /** Changes the score and records it first in the points history (IntegralEntity keys; operator is the sign). */
    public void addScore(State s, double change, String description) {
        score += change;
        JsonObject r = new JsonObject();
        r.addProperty("id", s.newId());
        r.addProperty("changeValue", Math.abs(change));
        r.addProperty("remainBalance", score);
        r.addProperty("operator", change < 0 ? "-" : "+");
        r.addProperty("serialNumber", "S" + r.get("id").getAsString());
        r.addProperty("description", description);
        r.addProperty("changeDate", s.now());
        integrals.add(0, r);
    }
}
