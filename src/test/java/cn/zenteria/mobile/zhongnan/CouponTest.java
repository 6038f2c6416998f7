package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountTicketTabActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.TicketUsedListActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.ScoreExpiryVoucherDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.ScoreTicketListTabActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.SeckillingDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.TicketDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.TicketListActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.TicketListTabActivity;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;
import cn.zenteria.mobile.zhongnan.model.coupon.UserTicketEntity;
import cn.zenteria.mobile.zhongnan.model.ticket.ScoreTicketEntity;
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;
import mserver.Member;
import mserver.TicketApi;

/** Coupons: browse and take (J20), the ticket wallet (J35), used-coupon records (J36). */
public class CouponTest extends AppTestCase {

    /** Waits out the screens' one-second double-tap guard. */
    static void guard() {
        long at = System.currentTimeMillis() + 1100;
        waitFor("the tap guard", () -> System.currentTimeMillis() > at);
    }

    static void tapRow(ListView lv, int position) {
        guard();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T item(ListView lv, int position) {
        return (T) lv.getAdapter().getItem(position);
    }

    static ListView loaded(Activity a, int id, int count) {
        ListView lv = a.findViewById(id);
        waitFor(count + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    /** Logs in on the log-in screen started with that intent. */
    static void logIn(Intent li) {
        assertEquals(LoginActivity.class.getName(), li.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, li).setup().get();
        type(login, R.id.username_et, PHONE);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.submit_bt);
        waitFor("log-in", login::isFinishing);
    }

    static DiscountTicketTabActivity coupons(HomeTabActivity home) {
        tap(home, R.id.home_coupons_rl);
        return next(DiscountTicketTabActivity.class);
    }

    /** Opens the coupon of that id from the list. */
    static Intent detailIntent(ListView lv, String id) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (id.equals(CouponTest.<DiscountTicketEntity>item(lv, i).getId())) {
                tapRow(lv, i);
                Intent intent = nextIntent();
                assertEquals(DiscountDetailActivity.class.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    static DiscountDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(DiscountDetailActivity.class, intent).setup().get();
    }

    static void memberGrid(HomeTabActivity home, int position) {
        tap(home, R.id.bottom_member_ll);
        GridView gv = home.findViewById(R.id.member_center_gv);
        guard();
        gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
    }

    static List<JsonObject> wallet(String ticketId) {
        return TicketApi.walletRecords(server.state()).stream().filter(w -> ticketId.equals(w.get("ticketId").getAsString())).toList();
    }

    /** Opens a wallet type (row of the 券包 list) and waits for its valid tickets. */
    static TicketListTabActivity walletTab(TicketListActivity list, int row, int valid) {
        tapRow(list.findViewById(R.id.ticket_list_lv), row);
        TicketListTabActivity tab = next(TicketListTabActivity.class);
        loaded(tab, R.id.coupons_effective_lv, valid);
        return tab;
    }

    static TicketListActivity ticketList(HomeTabActivity home) {
        memberGrid(home, 1);
        return next(TicketListActivity.class);
    }

    @Test
    public void takenCouponShowsItsCodesAndIsInTheWallet() {
        HomeTabActivity home = loggedIn();
        DiscountTicketTabActivity tab = coupons(home);
        ListView lv = loaded(tab, R.id.seckilling_all_coupons_lv, 4);
        Intent di = detailIntent(lv, "d1");
        DiscountDetailActivity d = open(di);
        assertEquals(View.GONE, d.findViewById(R.id.code_ll).getVisibility());
        tap(d, R.id.coupons_gettichet_bt);
        waitForToast("领取成功！");
        waitFor("the codes", () -> d.findViewById(R.id.code_ll).getVisibility() == View.VISIBLE);
        String no = wallet("d1").get(0).get("ticketNo").getAsString();
        assertEquals(19, server.state().find("discountTickets", "d1").get("stock").getAsInt());
        assertEquals(View.GONE, d.findViewById(R.id.coupons_gettichet_bt).getVisibility());
        assertNotNull(((ImageView) d.findViewById(R.id.coupons_zxing_iv)).getDrawable());
        assertNotNull(((ImageView) d.findViewById(R.id.barcode_iv)).getDrawable());
        tap(d, R.id.barcode_iv);
        Intent zoom = nextIntent();
        assertEquals(ZoomCodeActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(no, zoom.getStringExtra("zxing"));
        assertEquals(1, zoom.getIntExtra("type", 0));
        ZoomCodeActivity z = Robolectric.buildActivity(ZoomCodeActivity.class, zoom).setup().get();
        assertNotNull(((ImageView) z.findViewById(R.id.zoom_barcode_iv)).getDrawable());

        tap(d, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(tab).receiveResult(di, Activity.RESULT_OK, null);
        waitFor("the reloaded list", () -> lv.getAdapter().getCount() == 4 && CouponTest.<DiscountTicketEntity>item(lv, 0).isHasReceived());

        TicketListTabActivity w = walletTab(ticketList(home), 0, 1);
        TicketEntity t = item(w.findViewById(R.id.coupons_effective_lv), 0);
        assertEquals("耐克满300减50", t.getTicketName());
        assertEquals(no, t.getTicketNo());
    }

    @Test
    public void couponIsTakenOnceAndNotWhenSoldOut() {
        HomeTabActivity home = loggedIn();
        ListView lv = loaded(coupons(home), R.id.seckilling_all_coupons_lv, 4);
        Intent hotel = detailIntent(lv, "d3");
        Intent market = detailIntent(lv, "d4");
        DiscountDetailActivity first = open(hotel), stale = open(hotel);
        tap(first, R.id.coupons_gettichet_bt);
        waitForToast("领取成功！");
        tap(stale, R.id.coupons_gettichet_bt);
        waitForToast("您已经领取过该券");
        assertEquals(1, wallet("d3").size());
        assertEquals(4, server.state().find("discountTickets", "d3").get("stock").getAsInt());
        tap(stale, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(stale).getResultCode());

        DiscountDetailActivity d = open(market);
        server.state().find("discountTickets", "d4").addProperty("stock", 0);
        tap(d, R.id.coupons_gettichet_bt);
        waitForToast("券已经被领光了");
        assertTrue(wallet("d4").isEmpty());

        // The list marks sold-out coupons, which then do not open.
        DiscountTicketEntity soldOut = item(lv, 1);
        assertEquals("d2", soldOut.getId());
        assertTrue(soldOut.isHasTakeOut());
        tapRow(lv, 1);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void takingLoggedOutOpensLogInThenReloadsTheCoupon() {
        HomeTabActivity home = startApp();
        ListView lv = loaded(coupons(home), R.id.seckilling_all_coupons_lv, 4);
        DiscountDetailActivity d = open(detailIntent(lv, "d1"));
        tap(d, R.id.coupons_gettichet_bt);
        Intent li = nextIntent();
        logIn(li);
        // Meanwhile the coupon runs out: the reloaded detail knows it and sends no take.
        server.state().find("discountTickets", "d1").addProperty("stock", 0);
        shadowOf(d).receiveResult(li, Activity.RESULT_OK, null);
        waitFor("the reloaded coupon", () -> !ShadowDialog.getLatestDialog().isShowing());
        tap(d, R.id.coupons_gettichet_bt);
        waitForToast("优惠券已经领光啦~，下次要来早喔！");
        assertTrue(wallet("d1").isEmpty());
        tap(d, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void tabsListTheCouponsOfTheirBusinessModelMarkingTakenOnes() {
        HomeTabActivity home = loggedIn();
        Member m = server.state().member(PHONE);
        TicketApi.grant(server.state(), m, "DISCOUNT", server.state().find("discountTickets", "d3"));
        DiscountTicketTabActivity tab = coupons(home);
        loaded(tab, R.id.seckilling_all_coupons_lv, 4);
        tap(tab, R.id.seckilling_market_tv);
        ListView market = loaded(tab, R.id.seckilling_market_coupons_lv, 2);
        assertEquals("d1", CouponTest.<DiscountTicketEntity>item(market, 0).getId());
        assertEquals("d2", CouponTest.<DiscountTicketEntity>item(market, 1).getId());
        tap(tab, R.id.seckilling_hotel_tv);
        ListView hotel = loaded(tab, R.id.seckilling_hotel_coupons_lv, 1);
        DiscountTicketEntity taken = item(hotel, 0);
        assertTrue(taken.isHasReceived());
        assertEquals(wallet("d3").get(0).get("ticketNo").getAsString(), taken.getTicketNo());
        tap(tab, R.id.seckilling_supermarket_tv);
        ListView cs = loaded(tab, R.id.seckilling_super_market_coupons_lv, 1);
        assertFalse(CouponTest.<DiscountTicketEntity>item(cs, 0).isHasReceived());
    }

    @Test
    public void walletListsValidAndUsedTicketsByTypeWithTheirCodes() {
        HomeTabActivity home = loggedIn();
        TicketListActivity list = ticketList(home);
        TicketListTabActivity discount = walletTab(list, 0, 0);
        waitForToast("暂无数据");
        tap(discount, R.id.sign_prize_history_tv);
        ListView history = loaded(discount, R.id.coupons_history_lv, 2);
        assertEquals("春节红包券", CouponTest.<TicketEntity>item(history, 0).getTicketName());
        assertEquals("开业满200减30", CouponTest.<TicketEntity>item(history, 1).getTicketName());

        TicketListTabActivity parking = walletTab(list, 1, 1);
        tapRow(parking.findViewById(R.id.coupons_effective_lv), 0);
        TicketDetailActivity p = next(TicketDetailActivity.class);
        assertEquals("停车券详情", text(p, R.id.titlebar_name_tv));
        assertEquals("2小时停车券", text(p, R.id.coupons_title_tv));
        assertNotNull(((ImageView) p.findViewById(R.id.coupons_zxing_iv)).getDrawable());
        tap(p, R.id.coupons_zxing_iv);
        assertEquals("800000000003", nextIntent().getStringExtra("zxing"));

        TicketListTabActivity seckill = walletTab(list, 2, 1);
        tapRow(seckill.findViewById(R.id.coupons_effective_lv), 0);
        SeckillingDetailsActivity s = next(SeckillingDetailsActivity.class);
        assertEquals("名称:耐克跑鞋", text(s, R.id.brand_tv));
        tap(s, R.id.zxing_center_iv);
        Intent big = nextIntent();
        assertEquals(ZxingActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("800000000004", big.getStringExtra("zxing_str"));
    }

    @Test
    public void scoreTicketsLoadTheirSecondPage() {
        HomeTabActivity home = loggedIn();
        Member m = server.state().member(PHONE);
        for (int i = 1; i <= 11; i++) {
            JsonObject w = TicketApi.addToWallet(server.state(), m, "SCORE", "g" + i);
            w.addProperty("productName", "礼品" + i);
            w.addProperty("serialNumber", w.get("ticketNo").getAsString());
            w.addProperty("mallName", "一号购物中心");
        }
        TicketListActivity list = ticketList(home);
        tapRow(list.findViewById(R.id.ticket_list_lv), 3);
        ScoreTicketListTabActivity tab = next(ScoreTicketListTabActivity.class);
        ListView lv = loaded(tab, R.id.coupons_effective_lv, 10);
        assertEquals("礼品11", CouponTest.<ScoreTicketEntity>item(lv, 0).getProductName());
        scrollToEnd(lv);
        waitFor("page 2", () -> lv.getAdapter().getCount() == 12);
        ScoreTicketEntity last = item(lv, 11);
        assertEquals("保温杯", last.getProductName());

        tapRow(lv, 11);
        Intent vi = nextIntent();
        assertEquals("800000000005", vi.getStringExtra("zxing_str"));
        ScoreExpiryVoucherDetailsActivity v = Robolectric.buildActivity(ScoreExpiryVoucherDetailsActivity.class, vi).setup().get();
        tap(v, R.id.zxing_center_iv);
        assertEquals("800000000005", nextIntent().getStringExtra("zxing_str"));

        tap(tab, R.id.sign_prize_history_tv);
        ListView used = loaded(tab, R.id.coupons_history_lv, 1);
        assertEquals("折叠伞", CouponTest.<ScoreTicketEntity>item(used, 0).getProductName());
    }

    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void usedRecordsLoadPageByPage() {
        HomeTabActivity home = loggedIn();
        Member m = server.state().member(PHONE);
        for (int i = 1; i <= 21; i++) {
            JsonObject w = TicketApi.addToWallet(server.state(), m, "PARKING", "p" + i);
            w.addProperty("ticketName", "停车券" + i);
            w.addProperty("usedTime", 1710000000000L + i * 60000L);
        }
        memberGrid(home, 9);
        TicketUsedListActivity used = next(TicketUsedListActivity.class);
        PullToRefreshListView ptr = used.findViewById(R.id.ticket_used_list_lv);
        ListView lv = ptr.getRefreshableView();
        waitFor("page 1", () -> lv.getAdapter().getCount() == 1 + 20);
        UserTicketEntity first = item(lv, 1);
        assertEquals("停车券21", first.getName());
        assertEquals("停车券", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.type_tv)).getText().toString());
        ptr.setRefreshing();
        waitFor("page 2", () -> lv.getAdapter().getCount() == 1 + 23);
        assertEquals("折叠伞", CouponTest.<UserTicketEntity>item(lv, 22).getName());
        assertEquals("SCORE", CouponTest.<UserTicketEntity>item(lv, 22).getTicketType());
        assertEquals("开业满200减30", CouponTest.<UserTicketEntity>item(lv, 23).getName());
        ptr.setRefreshing();
        waitForToast("暂无数据");
        assertEquals(1 + 23, lv.getAdapter().getCount());
    }
}
