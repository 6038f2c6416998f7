/*
 * These tests exercise the seckill tabs and detail screens against the test server. They cover the
 * per-tab lists, countdowns driven by server time, paid orders through Alipay, and free coupons
 * that go into the wallet. Row taps are only checked for the intent they start; the detail screen
 * is then built directly from that intent by build. build records each controller in the shared
 * `built` list, and the @After hook shuts those screens down and clears any wallet result. Tests
 * that need all four seckills running call tenMinutesBeforeTheEnd before seckill, so the list
 * loads under the shifted clock.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingProductDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.seckilling.SeckillingTabActivity;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;
import cn.zenteria.mobile.zhongnan.utils.DateUtil;

/** Seckill: buy and pay on the now tab (J21), the herald tab (J22), free seckill coupons (J23). */
public class SeckillTest extends AppTestCase {

    /**
     * The list is static so the static build helper can register controllers. It is emptied after
     * every test.
     */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void unpaidAndClosed() {
        // Clearing the wallet result stops a success set by one test from paying in the next.
        PayTask.setNextResult(null);
        // The screens are shut down in lifecycle order: pause, then stop, then destroy.
        built.forEach(c -> c.pause().stop().destroy()); // stops the coupon screens' timers
        built.clear();
    }

    static SeckillingTabActivity seckill(HomeTabActivity home) {
        tap(home, R.id.home_seckill_iv);
        SeckillingTabActivity tab = next(SeckillingTabActivity.class);
        ListView now = tab.findViewById(R.id.seckilling_now_lv);
        // The list loads asynchronously, so the helper waits until at least one row is present
        // before returning.
        waitFor("the seckills now on", () -> now.getAdapter() != null && now.getAdapter().getCount() > 0);
        return tab;
    }

    static SeckillingTicketEntity item(ListView lv, int i) {
        // The cast assumes the adapter holds SeckillingTicketEntity items. Any other type throws
        // ClassCastException.
        return (SeckillingTicketEntity) lv.getAdapter().getItem(i);
    }

    /** Taps a row's view and returns the intent it starts, which must be for that class. */
    static Intent open(ListView lv, int i, int view, Class<?> type) {
        row(lv, i).findViewById(view).performClick();
        // The started intent is taken and checked but not launched. Callers pass it to build to
        // create the screen.
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume so its views and loads are
        // live. The controller is kept so it can be destroyed after the test.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        built.add(c);
        return c.get();
    }

    static void logInFor(Activity caller, Intent li) {
        login(li, PHONE, PASSWORD);
        // The caller receives RESULT_OK as if the login screen had finished after a successful
        // login.
        shadowOf(caller).receiveResult(li, Activity.RESULT_OK, null);
    }

    /** Moves the server's clock to ten minutes before the seckills end, when all four are on. */
    static void tenMinutesBeforeTheEnd() {
        long end = server.state().find("seckillTickets", "k3").get("showEndTime").getAsLong();
        // This places the server clock 600,000 ms, or ten minutes, before k3's showEndTime.
        server.state().timeOffset = end - 600_000 - System.currentTimeMillis();
    }

    static List<JsonObject> orders() {
        return server.state().records("seckillOrders");
    }

    @Test
    public void nowTabCountsDownFromServerTimeAndPaysAnOrder() {
        HomeTabActivity home = loggedIn();
        tenMinutesBeforeTheEnd();
        SeckillingTabActivity tab = seckill(home);
        ListView lv = rows(tab.findViewById(R.id.seckilling_now_lv), 4);
        SeckillingTicketEntity k3 = item(lv, 2);
        assertEquals("k3", k3.getId());
        long left = k3.getCountTime();
        // The countdown must fall between 540,000 and 600,000 ms. That allows up to a minute
        // between setting the clock and loading the list.
        assertTrue("left " + left, left > 540_000 && left < 600_000);
        // The row shows the remaining time as whole seconds, formatted by DateUtil.
        assertEquals(DateUtil.formatElapsedTime(left / 1000), text(row(lv, 2), R.id.time_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Idling the main looper for one second lowers the countdown by exactly 1000 ms, so the
        // timer ticks on that looper.
        assertEquals(left - 1000, k3.getCountTime());

        Intent di = open(lv, 2, R.id.snapup_btn, SeckillingProductDetailActivity.class);
        // Rows on the now tab pass tag "1" to the detail screen.
        assertEquals("1", di.getStringExtra("tag"));
        SeckillingProductDetailActivity d = build(SeckillingProductDetailActivity.class, di);
        assertEquals("99.0元", text(d, R.id.money_tv));
        assertEquals("388.0元", text(d, R.id.standardPrice_tv));
        assertEquals("0份 (共3份)", text(d, R.id.alreday_seckill_num_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.submit_bt).getVisibility());
        tap(d, R.id.submit_bt);
        waitForToast("支付失败");
        assertFalse(d.isFinishing());
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0);
        assertEquals("1001", order.get("memberId").getAsString());
        assertEquals("k3", order.get("ticketId").getAsString());
        // An amount of 99 matches the 99.0元 seckill price, not the 388.0元 standard price.
        assertEquals(99, order.get("amount").getAsDouble(), 0);

        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        tap(d, R.id.submit_bt);
        waitForToast("支付成功");
        assertTrue(d.isFinishing());
        assertEquals(2, orders().size());
    }

    @Test
    public void heraldTabShowsStartTimesOnly() {
        // startApp is logged out, and at the default clock the herald tab lists all four seckills.
        SeckillingTabActivity tab = seckill(startApp());
        click(tab, R.id.seckilling_herald_tv);
        ListView lv = rows(tab.findViewById(R.id.seckilling_herald_lv), 4);
        SeckillingTicketEntity k3 = item(lv, 2);
        // The expected text is the start time formatted with Constants.sdfm, followed by "开抢".
        String start = Constants.sdfm.format(k3.getShowStartTime());
        assertEquals(start + "开抢", text(row(lv, 2), R.id.snapup_time_tv));
        long left = k3.getCountTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left - 1000, k3.getCountTime());

        Intent di = open(lv, 2, R.id.rl, SeckillingProductDetailActivity.class);
        SeckillingProductDetailActivity d = build(SeckillingProductDetailActivity.class, di);
        assertEquals("开始时间：", text(d, R.id.time_tag_tv));
        assertEquals(start, text(d, R.id.time_tv));
        assertEquals("99.0元", text(d, R.id.money_tv));
        // A herald detail shows neither the buy button, the state button nor the sold count.
        for (int id : new int[] {R.id.submit_bt, R.id.btn_other_states, R.id.alreday_seckill_num_tv}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        tap(d, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }

    @Test
    public void freeSeckillCouponFromTheAllTabShowsItsQrCodeAndLandsInTheWallet() throws Exception {
        HomeTabActivity home = loggedIn();
        SeckillingTabActivity tab = seckill(home);
        click(tab, R.id.seckilling_all_tv);
        ListView lv = rows(tab.findViewById(R.id.seckilling_all_coupons_lv), 4);
        assertEquals("k1", item(lv, 0).getId());
        Intent di = open(lv, 0, R.id.snapup_btn, SeckillingDetailActivity.class);
        SeckillingDetailActivity d = build(SeckillingDetailActivity.class, di);
        assertEquals("免费咖啡一杯", text(d, R.id.coupons_title_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.details_ll).getVisibility());
        // The QR code stays hidden until the coupon has been taken.
        assertEquals(View.GONE, d.findViewById(R.id.coupons_zxing_iv).getVisibility());
        tap(d, R.id.coupons_gettichet_bt);
        waitForToast("领取成功！");
        assertEquals(View.VISIBLE, d.findViewById(R.id.coupons_zxing_iv).getVisibility());
        assertEquals(1, wallet("SECKILL", "k1").size());
        // The QR image decodes to the id of the new wallet entry.
        assertEquals(wallet("SECKILL", "k1").get(0).get("id").getAsString(), decode(d, R.id.coupons_zxing_iv));
        assertEquals(1, server.state().find("seckillTickets", "k1").get("soldCount").getAsInt());

        tap(d, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(tab).receiveResult(di, Activity.RESULT_OK, null);
        // Passing the result back makes the tab reload, and the wait ends once k1 shows as
        // received.
        waitFor("the reloaded list", () -> lv.getAdapter().getCount() == 4 && item(lv, 0).isHasReceived());
    }

    @Test
    public void eachTabListsItsBusinessModelsTickets() {
        HomeTabActivity home = loggedIn();
        SeckillingTabActivity tab = seckill(home);
        // Without the clock shift, the now tab lists only three of the four seckills.
        rows(tab.findViewById(R.id.seckilling_now_lv), 3);
        click(tab, R.id.seckilling_market_tv);
        ListView market = rows(tab.findViewById(R.id.seckilling_market_coupons_lv), 2);
        assertEquals("k1", item(market, 0).getId());
        // The second market ticket is already marked received for this member.
        assertTrue(item(market, 1).isHasReceived());
        click(tab, R.id.seckilling_hotel_tv);
        assertEquals("k3", item(rows(tab.findViewById(R.id.seckilling_hotel_coupons_lv), 1), 0).getId());
        click(tab, R.id.seckilling_supermarket_tv);
        SeckillingTicketEntity k4 = item(rows(tab.findViewById(R.id.seckilling_super_market_coupons_lv), 1), 0);
        assertEquals("k4", k4.getId());
        // The supermarket tab's only ticket, k4, is sold out.
        assertTrue(k4.isSoldOut());
    }

    @Test
    public void orderNeedsLogInAndIsRefusedWhenHeldSoldOutOrFree() {
        tenMinutesBeforeTheEnd();
        SeckillingTabActivity tab = seckill(startApp());
        ListView lv = rows(tab.findViewById(R.id.seckilling_now_lv), 4);
        assertEquals("已抢光", text(row(lv, 3), R.id.time_tv));
        // A sold-out row shows 已抢光 and its buy button is disabled.
        assertFalse(row(lv, 3).findViewById(R.id.snapup_btn).isEnabled());

        // Logged out, k2 can be snapped up; after log-in the reloaded detail knows the member has it.
        SeckillingProductDetailActivity held = build(SeckillingProductDetailActivity.class, open(lv, 1, R.id.snapup_btn, SeckillingProductDetailActivity.class));
        // Submitting while logged out starts the login screen instead of placing an order.
        tap(held, R.id.submit_bt);
        logInFor(held, nextIntent());
        // After login the detail reloads. It then shows that the member already holds k2 and hides
        // the submit button.
        waitFor("the reloaded detail", () -> held.findViewById(R.id.btn_other_states).getVisibility() == View.VISIBLE);
        assertEquals("已抢过", text(held, R.id.btn_other_states));
        assertEquals(View.GONE, held.findViewById(R.id.submit_bt).getVisibility());

        SeckillingProductDetailActivity stale = build(SeckillingProductDetailActivity.class, open(lv, 2, R.id.snapup_btn, SeckillingProductDetailActivity.class));
        // The sell-out happens on the server after the detail has loaded. The screen still offers
        // k3, but the server refuses the order.
        server.state().find("seckillTickets", "k3").addProperty("soldCount", 3);
        tap(stale, R.id.submit_bt);
        waitForToast("已经抢光了");

        SeckillingProductDetailActivity free = build(SeckillingProductDetailActivity.class, open(lv, 0, R.id.snapup_btn, SeckillingProductDetailActivity.class));
        tap(free, R.id.submit_bt);
        waitForToast("免费秒杀券请直接领取");
        // None of the three refused attempts creates an order.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void freeCouponNeedsLogInAndIsTakenOnceAndNotWhenSoldOut() {
        SeckillingTabActivity tab = seckill(startApp());
        click(tab, R.id.seckilling_all_tv);
        ListView lv = rows(tab.findViewById(R.id.seckilling_all_coupons_lv), 4);
        // Taking a free coupon while logged out starts login. After login the list is reloaded
        // before the detail is opened.
        row(lv, 0).findViewById(R.id.snapup_btn).performClick();
        logInFor(tab, nextIntent());
        rows(tab.findViewById(R.id.seckilling_all_coupons_lv), 4);

        Intent k1 = open(lv, 0, R.id.snapup_btn, SeckillingDetailActivity.class);
        // Both screens are built from the same intent, so each one still offers the take button.
        SeckillingDetailActivity first = build(SeckillingDetailActivity.class, k1), second = build(SeckillingDetailActivity.class, k1);
        tap(first, R.id.coupons_gettichet_bt);
        waitForToast("领取成功！");
        tap(second, R.id.coupons_gettichet_bt);
        waitForToast("您已经领取过该券");
        assertEquals(1, wallet("SECKILL", "k1").size());
        // The second take is refused, leaving one wallet entry and a soldCount of 1.
        assertEquals(1, server.state().find("seckillTickets", "k1").get("soldCount").getAsInt());

        SeckillingDetailActivity soldOut = build(SeckillingDetailActivity.class, open(lv, 3, R.id.snapup_btn, SeckillingDetailActivity.class));
        tap(soldOut, R.id.coupons_gettichet_bt);
        waitForToast("券已经被领光了");
        // k4 is sold out, so no wallet entry is made for it.
        assertTrue(wallet("SECKILL", "k4").isEmpty());
    }
}
