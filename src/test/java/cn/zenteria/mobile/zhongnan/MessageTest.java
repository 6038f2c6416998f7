/*
 * Covers the message tab, push delivery and binding, the settings switches, feedback, the version
 * check and the More-tab screens. started() waits until push reports bound, and this class's
 * loggedIn() builds on it, so tests begin with the device bound. Messages are seeded as server
 * pushRecords for a member id before the app starts. The message list is the
 * PullToRefreshListView's inner list, which has one leading row before the messages, so message
 * positions start at 1. runServices starts the services the app queued, which is how the device's
 * push ids reach the server.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import com.baidu.android.pushservice.PushManager;
import com.baidu.push.PushUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.push.PushMessageDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.BindShareActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.DevelopInfoActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.FeedbackActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.SettingActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.VersionInfoActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.model.push.PushEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;
import mserver.Member;

/** Messages, push, settings, feedback, version and the information screens (J43-J48). */
public class MessageTest extends AppTestCase {

    static SharedPreferences sample() {
        // The app keeps notifyNum, userId and channelId in this preferences file, which the badge
        // and binding tests read.
        return app().getSharedPreferences("sample", Context.MODE_PRIVATE);
    }

    static HomeTabActivity started() {
        HomeTabActivity home = startApp();
        // Push binding finishes after start, so tests wait for it before touching push or
        // settings.
        waitFor("push bound", () -> PushUtils.hasBind(app()));
        return home;
    }

    static HomeTabActivity loggedIn() {
        HomeTabActivity home = started();
        login(home, PHONE, PASSWORD);
        return home;
    }

    /**
     * Seeds one message for memberId, with content "<title>的内容" and createTime in milliseconds.
     * The logged-in test member has id 1001, and records for other ids are not shown to them.
     */
    static void addRecord(String id, String memberId, String title, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("memberId", memberId);
        o.addProperty("pushTitle", title);
        o.addProperty("pushContent", title + "的内容");
        o.addProperty("createTime", time);
        server.state().add("pushRecords", o);
    }

    /** Opens the message tab and waits for the given number of rows. */
    static ListView messages(HomeTabActivity home, int count) {
        click(home, R.id.bottom_msg_ll);
        // The inner list holds one row beyond the messages; for example, 20 messages make 21 rows.
        return rows(((PullToRefreshListView) home.findViewById(R.id.push_list_lv)).getRefreshableView(), 1 + count);
    }

    static PushEntity item(ListView lv, int position) {
        return (PushEntity) lv.getAdapter().getItem(position);
    }

    /** Long-presses a row and confirms the question asked. */
    static void deleteRow(ListView lv, int position) {
        // Calls the long-click listener directly with the row, its position and the position again
        // as id. The app asks for confirmation, which is checked and accepted with the positive
        // button.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该消息？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the services the app started, as Android would. */
    static void runServices() {
        Intent i;
        // Drains the queue of started services; starting one may queue another, which the loop
        // then picks up too.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                // Each service is created and given one start command with flags 0 and start id 1;
                // a class that cannot be loaded fails the test.
                Robolectric.buildService(c, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    static boolean on(View button) {
        // A switch counts as on when its background was created from setting_on_bt.
        return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.setting_on_bt;
    }

    @Test
    public void moreTabOpensTheInformationScreensAndBindsShareAccounts() {
        HomeTabActivity home = startApp();
        // More-tab position 0 opens the introduction web page, position 5 the developer-info
        // screen, 3 account binding, 2 settings, 1 feedback and 4 the version screen.
        Intent intro = more(home, 0, WebViewActivity.class).getIntent();
        assertEquals("示例商场介绍", intro.getStringExtra("title"));
        assertEquals("http://mall.example/mserver/desc.jsp", intro.getStringExtra("url"));
        DevelopInfoActivity dev = more(home, 5, DevelopInfoActivity.class);
        ViewGroup page = (ViewGroup) ((ViewGroup) dev.findViewById(android.R.id.content)).getChildAt(0);
        ImageView info = (ImageView) page.getChildAt(1); // below the title bar
        assertEquals(R.drawable.develop_info, shadowOf(info.getDrawable()).getCreatedFromResId());
        // The phone icon starts a direct call intent to the mall's number.
        tap(home, R.id.tel_iv);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        BindShareActivity bind = more(home, 3, BindShareActivity.class);
        assertEquals("微信：未绑定（点击绑定）", text(bind, R.id.wechat_bt));
        // Each tap toggles WeChat binding; the label and ShareSDK's validity for Wechat follow,
        // and the Weibo label stays unbound.
        tap(bind, R.id.wechat_bt);
        assertEquals("微信：已绑定（点击解除）", text(bind, R.id.wechat_bt));
        assertTrue(ShareSDK.getPlatform(app(), "Wechat").isValid());
        assertEquals("新浪微博：未绑定（点击绑定）", text(bind, R.id.sina_weibo_bt));
        tap(bind, R.id.wechat_bt);
        assertFalse(ShareSDK.getPlatform(app(), "Wechat").isValid());
    }

    @Test
    public void messagesPageAndOneIsDeletedAfterTheConfirm() {
        // 22 old messages for member 1001, a millisecond apart, on top of the 3 seeded ones; the
        // first page shows 20 and scrolling loads the other 5.
        for (int i = 1; i <= 22; i++) addRecord("old" + i, "1001", "旧消息" + i, 1700000000000L + i);
        HomeTabActivity home = loggedIn();
        ListView lv = messages(home, 20);
        assertEquals("停车提醒", item(lv, 1).getPushTitle());
        scrollToEnd(lv);
        waitFor("page 2", () -> lv.getAdapter().getCount() == 1 + 25);
        // Messages come newest first, so 旧消息1, the oldest, ends at the last position, 25.
        assertEquals("旧消息1", item(lv, 25).getPushTitle());

        tapItem(lv, 2);
        PushMessageDetailsActivity details = next(PushMessageDetailsActivity.class);
        assertEquals("积分到账", text(details, R.id.push_message_details_title_tv));
        assertEquals("您的消费积分200分已到账", text(details, R.id.push_message_details_content_tv));

        // Row 2 holds pr2. Deleting it leaves 24 messages, moves the next message up to row 2, and
        // removes pr2 from the server's 25 records.
        deleteRow(lv, 2);
        waitForToast("删除成功！");
        assertEquals(1 + 24, lv.getAdapter().getCount());
        assertEquals("周年庆开幕", item(lv, 2).getPushTitle());
        assertNull(server.state().find("pushRecords", "pr2"));
        assertEquals(24, server.state().list("pushRecords").size());
    }

    @Test
    public void messagesAreTheMembersOwnAndAGoneOneStaysWithTheServersError() {
        // A message for member 2002 must never reach this member, who still sees only their 3
        // messages.
        addRecord("x1", "2002", "他人消息", 1800000000000L);
        HomeTabActivity home = started();
        click(home, R.id.bottom_msg_ll);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        login(home, PHONE, PASSWORD);
        ListView lv = messages(home, 3);
        assertEquals("停车提醒", item(lv, 1).getPushTitle());

        // pr3, the message at row 1, is removed on the server behind the app's back. Deleting it
        // then shows the server's error and leaves the list at 3.
        server.state().data.getAsJsonArray("pushRecords").remove(server.state().find("pushRecords", "pr3"));
        deleteRow(lv, 1);
        waitForToast("消息不存在");
        assertEquals(1 + 3, lv.getAdapter().getCount());

        // Leaving and reopening the message tab reloads the list, which now holds the 2 remaining
        // messages.
        click(home, R.id.bottom_home_ll);
        ListView again = messages(home, 2);
        assertEquals("积分到账", item(again, 1).getPushTitle());
    }

    @Test
    public void aPushedMessageRaisesTheHomeBadge() {
        HomeTabActivity home = loggedIn();
        TextView badge = home.findViewById(R.id.tv_push_mes_num);
        assertEquals(View.GONE, badge.getVisibility());
        Instrumentation system = new Instrumentation();
        // Pausing first lets delivery happen while the home screen is not showing. Idling the main
        // looper runs what the delivery posted before the screen resumes.
        system.callActivityOnPause(home); // the member is on another screen when the message comes
        assertTrue(PushManager.deliver(app(), "周末特惠", "全场八折"));
        shadowOf(Looper.getMainLooper()).idle();
        system.callActivityOnResume(home);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One delivered message leaves notifyNum at 1, and opening the message tab hides the badge
        // again.
        assertEquals(1, sample().getInt("notifyNum", 0));
        click(home, R.id.bottom_msg_ll);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void pushOffAndOnChangesTheSettingsState() {
        HomeTabActivity home = started();
        SettingActivity setting = more(home, 2, SettingActivity.class);
        View push = setting.findViewById(R.id.push_bt), share = setting.findViewById(R.id.share_bt);
        assertTrue(on(push));
        assertFalse(on(share));

        // Turning push off unbinds the device: a delivery is refused and the badge stays hidden.
        tap(setting, R.id.push_bt);
        assertFalse(on(push));
        assertFalse(PushUtils.hasBind(app()));
        assertFalse(PushManager.deliver(app(), "周末特惠", "全场八折"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.tv_push_mes_num).getVisibility());
        // Starting the app again with push off is expected to leave push stopped; turning it back
        // on rebinds and deliveries succeed.
        startApp();
        assertFalse(PushManager.isWorking());

        tap(setting, R.id.push_bt);
        assertTrue(on(push));
        assertTrue(PushUtils.hasBind(app()));
        assertTrue(PushManager.deliver(app(), "周末特惠", "全场八折"));

        tap(setting, R.id.share_bt);
        assertTrue(on(share));
        // The share switch state is saved as the "share" flag in the setting_info preferences.
        assertTrue(app().getSharedPreferences("setting_info", Context.MODE_PRIVATE).getBoolean("share", false));
    }

    @Test
    public void afterLogInTheDeviceIsBoundOnTheServer() {
        HomeTabActivity home = started();
        runServices();
        // The member is read before login and then polled, so the server is expected to update
        // that same Member object.
        Member m = server.state().member(PHONE);
        login(home, PHONE, PASSWORD);
        // Services started by the login carry the device's push ids; once they run, the ids saved
        // in the preferences must reach the member on the server.
        runServices();
        String userId = sample().getString("userId", null), channelId = sample().getString("channelId", null);
        assertTrue(userId != null && channelId != null);
        waitFor("the device bound", () -> userId.equals(m.userId));
        assertEquals(channelId, m.channelId);
    }

    @Test
    public void shortFeedbackShowsTheToastAndAFullOneReachesTheServer() {
        HomeTabActivity home = loggedIn();
        FeedbackActivity f = more(home, 1, FeedbackActivity.class);
        type(f, R.id.contact_way_cet, "13800000000");
        type(f, R.id.feedback_content_cet, "停车场太难找了");
        tap(f, R.id.submit_bt);
        // The seven-character text is refused with a toast and nothing is stored; the
        // ten-character text below is accepted.
        waitForToast("反馈信息必须大于10个汉字!");
        assertTrue(server.state().records("feedbacks").isEmpty());

        type(f, R.id.feedback_content_cet, "停车场请增加充电车位");
        tap(f, R.id.submit_bt);
        waitForToast("反馈成功");
        // A successful send clears both fields. The server record keeps the advice and contact,
        // and the logged-in member's id is 1001.
        assertEquals("", text(f, R.id.contact_way_cet));
        assertEquals("", text(f, R.id.feedback_content_cet));
        JsonObject o = server.state().records("feedbacks").get(0);
        assertEquals("停车场请增加充电车位", o.get("advice").getAsString());
        assertEquals("13800000000", o.get("contactWay").getAsString());
        assertEquals("1001", o.get("memberId").getAsString());
    }

    @Test
    public void feedbackNeedsALogInAContactAndContent() {
        HomeTabActivity home = started();
        FeedbackActivity f = more(home, 1, FeedbackActivity.class);
        type(f, R.id.contact_way_cet, "13800000000");
        type(f, R.id.feedback_content_cet, "停车场请增加充电车位");
        tap(f, R.id.submit_bt);
        // A guest's submit opens login, and logging in through that intent returns to the same
        // form.
        login(nextIntent(), PHONE, PASSWORD);

        // Whitespace-only contact or content counts as empty; each gets its own toast and no
        // feedback is stored.
        type(f, R.id.contact_way_cet, " ");
        tap(f, R.id.submit_bt);
        waitForToast("请输入联系方式吧^_^");
        type(f, R.id.contact_way_cet, "13800000000");
        type(f, R.id.feedback_content_cet, "   ");
        tap(f, R.id.submit_bt);
        waitForToast("请输入点内容吧^_^");
        assertTrue(server.state().records("feedbacks").isEmpty());
    }

    @Test
    public void theVersionScreenSaysNewestOrOffersTheUpdate() {
        HomeTabActivity home = started();
        VersionInfoActivity v = more(home, 4, VersionInfoActivity.class);
        assertEquals("软件版本：1.0", text(v, R.id.version_tv));
        waitForToast("已是最新版本!");
        // Server and app report the same version, so a toast says it is current and no dialog
        // opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the server's version number makes the next visit offer an update. Its positive
        // button opens the server's download page in a browser.
        server.state().obj("version").addProperty("versionNum", "1.2");
        more(home, 4, VersionInfoActivity.class);
        AlertDialog[] d = new AlertDialog[1];
        waitFor("the update dialog", () -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing());
        assertEquals("最新版本: 1.2\n修复已知问题", shadowOf(d[0]).getMessage().toString());
        d[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browse = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(server.url() + "/downloadApp.jsp", browse.getDataString());
    }
}
