/*
 * Drives the account flows through the app's screens against the test server from AppTestCase, and
 * checks both what the screens show and what the server's records hold. Small static helpers chain
 * taps with next(), which creates the next started activity, so each helper must be called while
 * the screen it taps is up. Tests read members and captchas through server.state() and the member
 * stored on the device through local(). Because the base class resets the server before each test,
 * every test begins from the server's seeded data.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.FotgetpasswdFirstActivity;
import cn.zenteria.mobile.zhongnan.activity.login.FotgetpasswdSecondActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.login.RegisterActivity;
import cn.zenteria.mobile.zhongnan.activity.member.IntegralDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.member.MemberCardActivity;
import cn.zenteria.mobile.zhongnan.activity.member.MemberCardDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.member.MemberInfoActivity;
import cn.zenteria.mobile.zhongnan.activity.member.MemberInfoEditActivity;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.SettingActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.IntegralEntity;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;
import mserver.Member;

/** Account jobs: register, log in, reset the password, log out, member centre, card, profile, points history. */
public class AccountTest extends AppTestCase {
    /**
     * A phone that the seeded data does not hold, so registering it succeeds.
     * serverRefusesTakenPhoneAndWrongCaptcha relies on this phone being free and on PHONE being
     * taken.
     */
    static final String NEW_PHONE = "13912345678";

    /**
     * The member the app has stored on the device, read through MemberInfoBuss. The tests treat
     * null as logged out and compare its login token with the server's.
     */
    static MemberInfoEntity local() {
        return MemberInfoBuss.getMemberInfo();
    }

    /**
     * While logged out, the member tab opens the log-in screen; next() fails if any other activity
     * starts.
     */
    static LoginActivity loginScreen(HomeTabActivity home) {
        home.findViewById(R.id.bottom_member_ll).performClick();
        return next(LoginActivity.class);
    }

    /** Opens the member tab (logged in) and waits for the summary. */
    static void memberCentre(HomeTabActivity home, String name) {
        home.findViewById(R.id.bottom_member_ll).performClick();
        // The name appears only after the member-centre request answers, so this polls. The seeded
        // member shows its nickname, while a newly registered one shows its phone.
        waitFor("member centre", () -> name.equals(text(home, R.id.member_username_tv)));
    }

    static MemberInfoActivity memberInfo(HomeTabActivity home) {
        // Expects the seeded member to be logged in, whose nickname is 测试会员.
        memberCentre(home, "测试会员");
        tap(home, R.id.member_detail_iv);
        return next(MemberInfoActivity.class);
    }

    static SettingActivity logOut(HomeTabActivity home) {
        // Row 2 of the More tab's list opens the settings screen.
        SettingActivity settings = more(home, 2, SettingActivity.class);
        click(settings, R.id.logout_bt);
        // The log-out button opens a confirm dialog; its title is checked before its submit view
        // is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否注销?", text(confirm, R.id.dialog_title));
        confirm.findViewById(R.id.submit_text).performClick();
        waitForToast("注销成功！");
        // Switches back to the home tab. The returned settings screen stays open, so callers can
        // tap it again.
        home.findViewById(R.id.bottom_home_ll).performClick();
        return settings;
    }

    /** Opens registration from the log-in screen and asks a captcha for that phone. */
    static RegisterActivity askCaptcha(LoginActivity login, String phone) {
        // The title bar's right text on the log-in screen opens registration.
        tap(login, R.id.title_right_text);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.phone_et, phone);
        // The password is fixed at 654321; registerThenLogIn checks it on the server and uses it
        // to log in again.
        type(reg, R.id.password_et, "654321");
        // Only asks for the captcha. The caller waits for the toast, because the server may accept
        // or refuse the phone.
        tap(reg, R.id.getchecknum_bt);
        return reg;
    }

    @Test
    public void registerThenLogIn() {
        HomeTabActivity home = startApp();
        LoginActivity login = loginScreen(home);
        RegisterActivity reg = askCaptcha(login, NEW_PHONE);
        waitForToast("验证码已发送到您的手机，请注意查收!");
        // Once the captcha is sent, the button shows its 60-second countdown label.
        assertEquals("60秒后重新获取", text(reg, R.id.getchecknum_bt));
        // Reads the captcha the server generated for this phone, so the test needs no fixed code.
        type(reg, R.id.checknum_et, server.state().captcha(NEW_PHONE));
        tap(reg, R.id.submit_bt);
        // The form closes once the server has created the member.
        waitFor("registration", reg::isFinishing);
        Member m = server.state().member(NEW_PHONE);
        assertEquals("654321", m.password);
        // The app stores the new member's login token, so registering also logs the member in.
        assertEquals(m.loginToken, local().getLoginToken());
        // Hands the registration result to the log-in screen as Android would. Even
        // RESULT_CANCELED makes the log-in screen close here, since a member is now stored.
        shadowOf(login).receiveResult(reg.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());

        // The centre shows the phone as the new member's name, with level V1 and 0 points.
        memberCentre(home, NEW_PHONE);
        assertEquals("V1", text(home, R.id.member_level_tv));
        assertEquals("0分", text(home, R.id.member_score_tv));

        logOut(home);
        // The nickname is changed on the server only, before logging in again. The later wait
        // proves the centre is refilled from the server after log-in.
        m.nickname = "新会员";
        login(home, NEW_PHONE, "654321");
        assertEquals(m.loginToken, local().getLoginToken());
        waitFor("member centre refresh", () -> "新会员".equals(text(home, R.id.member_username_tv)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        HomeTabActivity home = startApp();
        LoginActivity login = loginScreen(home);
        type(login, R.id.username_et, PHONE);
        // Seven characters pass the app's 6-10 length check (see inputChecksSendNothing), so the
        // request reaches the server, which answers 密码错误.
        type(login, R.id.password_et, "1234567");
        tap(login, R.id.submit_bt);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // A failed log-in stores no member.
        assertNull(local());
    }

    @Test
    public void resetPasswordThenLogIn() {
        HomeTabActivity home = startApp();
        LoginActivity login = loginScreen(home);
        // The forgot-password link starts the two-step reset.
        tap(login, R.id.forget_password_tv);
        FotgetpasswdFirstActivity first = next(FotgetpasswdFirstActivity.class);
        type(first, R.id.phone_et, PHONE);
        tap(first, R.id.getchecknum_bt);
        waitForToast("验证码已发送到您的手机，请注意查收!");
        type(first, R.id.checknum_et, server.state().captcha(PHONE));
        tap(first, R.id.submit_bt);
        FotgetpasswdSecondActivity second = next(FotgetpasswdSecondActivity.class);
        // Moving on to the second step closes the first step.
        assertTrue(first.isFinishing());
        // newpass8888 has 11 characters, one more than 10, so this submit is refused with the
        // length toast.
        type(second, R.id.newpassword_et, "newpass8888");
        type(second, R.id.confim_newpassword_et, "newpass8888");
        tap(second, R.id.submit_bt);
        waitForToast("新密码长度有误");
        // Nine characters fall inside the accepted range, so the server stores the new password.
        type(second, R.id.newpassword_et, "newpass88");
        type(second, R.id.confim_newpassword_et, "newpass88");
        tap(second, R.id.submit_bt);
        waitFor("reset", second::isFinishing);
        assertEquals("newpass88", server.state().member(PHONE).password);

        // The log-in screen stays open beneath the reset screens, so the test types into it
        // directly.
        type(login, R.id.username_et, PHONE);
        type(login, R.id.password_et, "newpass88");
        tap(login, R.id.submit_bt);
        waitFor("log-in", login::isFinishing);
        assertEquals(server.state().member(PHONE).loginToken, local().getLoginToken());
    }

    @Test
    public void logOutClearsTheMember() {
        HomeTabActivity home = loggedIn();
        assertNotNull(local());
        // Logging out removes the locally stored member.
        SettingActivity settings = logOut(home);
        assertNull(local());
        // The settings screen is still open; with no member stored, its log-out button now answers
        // with a not-logged-in toast.
        click(settings, R.id.logout_bt);
        waitForToast("您尚未登录！");
        // With no member stored, the member tab opens the log-in screen again.
        home.findViewById(R.id.bottom_member_ll).performClick();
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void profileEditsReachTheServerAndComeBack() {
        HomeTabActivity home = loggedIn();
        MemberInfoActivity info = memberInfo(home);
        assertEquals("13800000000", text(info, R.id.member_info_phone_tv));
        // m is the server's live record, so later waits and assertions see changes as the server
        // applies them.
        Member m = server.state().member(PHONE);

        tap(info, R.id.member_info_birthday_tv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 5 is June, giving 1995-06-18 in the
        // birthday row.
        date.updateDate(1995, 5, 18);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("birthday", () -> "1995-06-18".equals(text(info, R.id.member_info_birthday_tv)));

        tap(info, R.id.member_info_email_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_et)).setText("bad@mail");
        dialog.findViewById(R.id.submit_tv).performClick();
        waitForToast("邮箱地址不合法");
        ((EditText) dialog.findViewById(R.id.email_et)).setText("new@example.com");
        dialog.findViewById(R.id.submit_tv).performClick();
        // Waits until the server record holds the address and the dialog has closed.
        waitFor("e-mail", () -> "new@example.com".equals(m.email) && !dialog.isShowing());
        assertEquals("new@example.com", text(info, R.id.member_info_email_tv));

        tap(info, R.id.username_right_arr_iv);
        MemberInfoEditActivity edit = next(MemberInfoEditActivity.class);
        assertEquals("测试会员", text(edit, R.id.username_et));
        type(edit, R.id.username_et, "新名字");
        // The title bar's right text saves the nickname and closes the edit screen with RESULT_OK.
        tap(edit, R.id.title_right_text);
        waitFor("nickname", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is handed back by hand, as Android would; this is what makes the profile
        // screen show the new name.
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        assertEquals("新名字", text(info, R.id.member_info_username_tv));
        assertEquals("新名字", m.nickname);
        assertEquals("new@example.com", local().getEmail());
        // The birthday is stored on the server as a date; Constants.shortSdf formats it back into
        // the form the row showed.
        assertEquals("1995-06-18", Constants.shortSdf.format(m.birthday));

        // Makes sure the external storage directory exists before the photo flow starts.
        Environment.getExternalStorageDirectory().mkdirs();
        tap(info, R.id.member_mainimage_iv);
        // Tapping the photo first starts a content picker. Answering it leads to a crop request,
        // and both are answered here the way the system apps would.
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/me.jpg")));
        Intent crop = nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 150x150 bitmap in its data extra, which the app then uploads
        // to the server.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor("photo upload", () -> m.profileImageUrl.contains("/upload/member/"));
        // Strips the server's base URL, leaving the path under which the server keeps the uploaded
        // bytes.
        String path = m.profileImageUrl.substring(server.url().length());
        assertTrue(server.state().files.get(path).length > 0);

        // Pausing and resuming the home tabs makes the member centre reload, which copies the new
        // photo URL into the stored member.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        waitFor("member centre refresh", () -> m.profileImageUrl.equals(local().getProfileImageUrl()));
        assertEquals("新名字", text(home, R.id.member_username_tv));
    }

    @Test
    public void memberCardShowsItsQrAndBarCodes() throws Exception {
        HomeTabActivity home = loggedIn();
        memberCentre(home, "测试会员");
        // Cell 0 of the member grid opens the member card; 620000001001 is the seeded member's
        // card number.
        tapItem(home.findViewById(R.id.member_center_gv), 0);
        MemberCardActivity card = next(MemberCardActivity.class);
        waitFor("card", () -> "620000001001".equals(text(card, R.id.member_card_tv)));

        tap(card, R.id.member_card_iv);
        // The window is drawn before and after advancing the main looper by 1100 ms. This lets
        // work posted after the first draw run before the code view is checked.
        View root = card.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        root.draw(canvas);
        assertEquals(View.VISIBLE, card.findViewById(R.id.zxing_layout).getVisibility());
        // decode reads the rendered bitmap with ZXing, so this checks that the QR code itself
        // carries the card number.
        assertEquals("620000001001", decode(card, R.id.zxing_iv));

        tap(card, R.id.zxing_center_iv);
        MemberCardDetailActivity detail = next(MemberCardDetailActivity.class);
        assertEquals("620000001001", decode(detail, R.id.zxing_iv));
        assertNotNull(bitmap(detail, R.id.barcode_iv));
        tap(detail, R.id.barcode_iv);
        ZoomCodeActivity zoom = next(ZoomCodeActivity.class);
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.zoom_barcode_iv).getVisibility());
        assertNotNull(bitmap(zoom, R.id.zoom_barcode_iv));
    }

    @Test
    public void pointsHistoryPages() {
        Member m = server.state().member(PHONE);
        // Adds 13 score changes named 变动1 to 变动13: -5 for odd i and +10 for even i.
        for (int i = 1; i <= 13; i++) m.addScore(server.state(), i % 2 == 0 ? 10 : -5, "变动" + i);
        HomeTabActivity home = loggedIn();
        MemberInfoActivity info = memberInfo(home);
        tap(info, R.id.member_score_tv);
        IntegralDetailActivity points = next(IntegralDetailActivity.class);
        ListView list = points.findViewById(R.id.integral_lv);
        // The first page holds 10 rows.
        rows(list, 10);
        assertEquals("金卡卡号:620000001001", text(points, R.id.card_no_tv));
        assertEquals("积分:" + m.score, text(points, R.id.score_tv));
        // The list is newest first: row 0 is 变动13, an odd i, hence -5.0.
        View first = row(list, 0);
        assertEquals("变动13", text(first, R.id.integral_detail_name));
        assertEquals("-5.0", text(first, R.id.integral_detail_number));

        // Reporting the list idle at its last row makes the screen ask for the next page. A count
        // of 15 shows the second page was added to the first, and its last item is the
        // registration bonus.
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getCount() == 15);
        assertEquals("注册赠送", ((IntegralEntity) list.getAdapter().getItem(14)).getDescription());
    }

    @Test
    public void inputChecksSendNothing() {
        HomeTabActivity home = startApp();
        LoginActivity login = loginScreen(home);
        // Submitting empty fields brings up the phone prompt first.
        tap(login, R.id.submit_bt);
        waitForToast("请输入注册的电话号码");
        // Eleven digits that the app's phone format check refuses.
        type(login, R.id.username_et, "12345678901");
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.submit_bt);
        waitForToast("电话号码格式不正确");
        type(login, R.id.username_et, PHONE);
        // Five characters is below the 6-10 range.
        type(login, R.id.password_et, "12345");
        tap(login, R.id.submit_bt);
        waitForToast("请输入6-10位登录密码");
        // No member is stored after any of the three refusals.
        assertNull(local());
    }

    @Test
    public void serverRefusesTakenPhoneAndWrongCaptcha() {
        HomeTabActivity home = startApp();
        LoginActivity login = loginScreen(home);
        // PHONE belongs to the seeded member, so the server refuses the captcha request.
        RegisterActivity reg = askCaptcha(login, PHONE);
        waitForToast("该手机号已注册");
        // After a refusal the button shows its retry label straight away, and the server issued no
        // captcha.
        assertEquals("重新获取", text(reg, R.id.getchecknum_bt));
        assertNull(server.state().captcha(PHONE));

        type(reg, R.id.phone_et, NEW_PHONE);
        tap(reg, R.id.getchecknum_bt);
        waitForToast("验证码已发送到您的手机，请注意查收!");
        // Advancing the main looper by 61 s runs out the 60-second countdown, which brings back
        // the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(reg, R.id.getchecknum_bt));
        // Picks a code different from the issued one: 000000, or 111111 if the captcha happens to
        // be 000000.
        String wrong = server.state().captcha(NEW_PHONE).equals("000000") ? "111111" : "000000";
        type(reg, R.id.checknum_et, wrong);
        tap(reg, R.id.submit_bt);
        waitForToast("验证码错误");
        // The wrong captcha creates no member, either on the server or on the device.
        assertNull(server.state().member(NEW_PHONE));
        assertNull(local());
    }
}
