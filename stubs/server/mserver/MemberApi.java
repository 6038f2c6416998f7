// Stand-in for the mall backend's member endpoints: captcha, registration, log-in, password reset, profile,
// photo, cards, points history, share callback, device binding, feedback.
package mserver;

import com.google.gson.JsonObject;

import java.util.Random;

public class MemberApi {
    private static final Random RANDOM = new Random();

    public static void register(StubServer s) {
        s.on("/member/getCaptcha.bdo", r -> issueCaptcha(r, true));
        s.on("/member/forgetPasswordSendCaptcha.bdo", r -> issueCaptcha(r, false));
        s.on("/member/validateCaptcha.bdo", MemberApi::validateCaptcha);
        s.on("/member/newRegister.bdo", MemberApi::newRegister);
        s.on("/member/register.bdo", MemberApi::oldRegister);
        s.on("/member/login.bdo", MemberApi::login);
        s.on("/member/forgetPassword.bdo", MemberApi::resetPassword);
        s.on("/member/getMemberInfo.bdo", r -> info(r, r.member()));
        s.on("/member/updateMemberInfo.bdo", MemberApi::update);
        s.on("/member/uploadMemberPhoto.bdo", MemberApi::uploadPhoto);
        s.on("/member/findMemberCards.bdo", r -> r.member().cards);
        s.on("/member/pageMemberIntegralAccountChange.bdo", r -> r.page(r.member().integrals).list);
        s.on("/member/shareCampaignCallBack.bdo", MemberApi::share);
        s.on("/member/bindDevice.bdo", MemberApi::bindDevice);
        s.on("/userAdvice.bdo", MemberApi::feedback);
    }

    /** The member as the app stores it, carrying the caller's own token. */
    static JsonObject info(Req r, Member m) {
        JsonObject o = m.toJson();
        o.addProperty("loginToken", r.get("loginToken") != null ? r.get("loginToken") : m.loginToken);
        return o;
    }

    static String phone(Req r) {
        String p = r.need("mobileNumber");
        if (!p.matches("1\\d{10}")) throw new ApiError("PARAM", "手机号格式不正确");
        return p;
    }

    static Member known(Req r, String phone) {
        Member m = r.state().member(phone);
        if (m == null) throw new ApiError("M1001", "该手机号未注册");
        return m;
    }

    static void unused(Req r, String phone) {
        if (r.state().member(phone) != null) throw new ApiError("M1003", "该手机号已注册");
    }

    static void verified(Req r, String phone) {
        if (!r.state().verifiedPhones.contains(phone)) throw new ApiError("M1005", "请先验证手机验证码");
    }

    static Object issueCaptcha(Req r, boolean forRegister) {
        String phone = phone(r);
        if (forRegister) unused(r, phone);
        else known(r, phone);
        r.state().captchas.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        r.state().verifiedPhones.remove(phone);
        return "验证码已发送";
    }

    static void checkCaptcha(Req r, String phone) {
        if (!r.need("captcha").equals(r.state().captcha(phone))) throw new ApiError("M1004", "验证码错误");
    }

    static Object validateCaptcha(Req r) {
        String phone = phone(r);
        checkCaptcha(r, phone);
        r.state().verifiedPhones.add(phone);
        return "验证成功";
    }

    static Object newRegister(Req r) {
        String phone = phone(r);
        unused(r, phone);
        checkCaptcha(r, phone);
        return create(r, phone, r.need("password"), null);
    }

    static Object oldRegister(Req r) {
        String phone = phone(r);
        unused(r, phone);
        verified(r, phone);
        return create(r, phone, r.need("password"), r.need("nickname"));
    }

    /** A new member (nickname defaults to the phone) with one member card, logged in. */
    static Object create(Req r, String phone, String password, String nickname) {
        State s = r.state();
        Member m = new Member();
        m.id = s.newId();
        m.mobileNumber = phone;
        m.password = password;
        m.nickname = nickname != null ? nickname : phone;
        JsonObject card = new JsonObject();
        card.addProperty("id", s.newId());
        card.addProperty("cardNo", "6200" + m.id);
        card.addProperty("constellationImageUrl", s.base() + "/img/card/member_card.png");
        card.addProperty("qrCodeString", "6200" + m.id);
        m.cards.add(card);
        m.currentCardNo = card.get("cardNo").getAsString();
        s.members.add(m);
        s.captchas.remove(phone);
        s.verifiedPhones.remove(phone);
        s.login(m);
        return m;
    }

    static Object login(Req r) {
        Member m = known(r, phone(r));
        if (!r.need("password").equals(m.password)) throw new ApiError("M1002", "密码错误");
        r.state().login(m);
        return m;
    }

    static Object resetPassword(Req r) {
        String phone = phone(r);
        Member m = known(r, phone);
        verified(r, phone);
        m.password = r.need("password");
        r.state().captchas.remove(phone);
        r.state().verifiedPhones.remove(phone);
        return "密码已重置";
    }

    static Object update(Req r) {
        Member m = r.member();
        String birthday = r.get("birthday");
        if (birthday != null) {
            try {
                m.birthday = Long.parseLong(birthday);
            } catch (NumberFormatException e) {
                throw new ApiError("PARAM", "生日格式不正确");
            }
        }
        if (r.get("sex") != null) m.sex = r.get("sex");
        if (r.get("address") != null) m.address = r.get("address");
        if (r.get("email") != null) m.email = r.get("email");
        if (r.get("nickname") != null) m.nickname = r.get("nickname");
        return info(r, m);
    }

    static Object uploadPhoto(Req r) {
        Member m = r.member();
        if (r.files.isEmpty()) throw new ApiError("PARAM", "缺少上传文件");
        Req.Part f = r.files.get(0);
        String path = "/upload/member/" + m.id + "_" + r.state().newId() + (f.filename().toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        r.state().files.put(path, f.data());
        m.profileImageUrl = r.state().base() + path;
        return m.profileImageUrl;
    }

    static Object share(Req r) {
        String sourceId = r.need("sourceId"), type = r.need("type");
        JsonObject o = r.record("shares");
        o.addProperty("sourceId", sourceId);
        o.addProperty("type", type);
        return o.get("id").getAsString();
    }

    static Object bindDevice(Req r) {
        Member m = r.member();
        m.userId = r.need("userId");
        m.channelId = r.need("channelId");
        return "绑定成功";
    }

    static Object feedback(Req r) {
        String contactWay = r.need("contactWay"), advice = r.need("advice");
        JsonObject o = r.record("feedbacks");
        o.addProperty("contactWay", contactWay);
        o.addProperty("advice", advice);
        return o;
    }
}
