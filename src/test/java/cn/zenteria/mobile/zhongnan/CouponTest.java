/*
 * Robolectric tests drive the coupon screens against the server state reached through
 * server.state(), and check both what the screens show and what the server records. The helpers
 * chain navigation: coupons and ticketList start from the home screen, detailIntent finds a coupon
 * by id and captures the intent its tap fires, open builds the detail screen from that intent, and
 * walletTab opens one wallet type and waits for its valid list. Several tests change that state
 * partway through, for example zeroing a coupon's stock, to reach the sold-out paths. Results are
 * handed back to the list and detail screens by hand with receiveResult, so any reload they
 * trigger starts only at that call.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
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

    @SuppressWarnings("unchecked")
    static <T> T item(ListView lv, int position) {
        // The cast is unchecked, so the caller's T is not verified here; a wrong T fails with
        // ClassCastException where the result is assigned.
        return (T) lv.getAdapter().getItem(position);
    }

    static DiscountTicketTabActivity coupons(HomeTabActivity home) {
        tap(home, R.id.home_coupons_rl);
        return next(DiscountTicketTabActivity.class);
    }

    /** Opens the coupon of that id from the list. */
    static Intent detailIntent(ListView lv, String id) {
        // The scan is linear and taps only the first row whose id matches. An id not in the
        // adapter ends in an AssertionError that names it.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (id.equals(CouponTest.<DiscountTicketEntity>item(lv, i).getId())) {
                tapItem(lv, i);
                // The intent is captured rather than started, so a caller can build several detail
                // screens from one intent, as the duplicate-take test does.
                Intent intent = nextIntent();
                assertEquals(DiscountDetailActivity.class.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    static DiscountDetailActivity open(Intent intent) {
        // setup() runs the lifecycle through resume, so whatever loading the screen starts on
        // creation is already under way on return.
        return Robolectric.buildActivity(DiscountDetailActivity.class, intent).setup().get();
    }

    /** Opens a wallet type (row of the 券包 list) and waits for its valid tickets. */
    static TicketListTabActivity walletTab(TicketListActivity list, int row, int valid) {
        tapItem(list.findViewById(R.id.ticket_list_lv), row);
        TicketListTabActivity tab = next(TicketListTabActivity.class);
        // The count is the expected number of valid tickets; 0 is passed for a wallet type with
        // none.
        rows(tab.findViewById(R.id.coupons_effective_lv), valid);
        return tab;
    }

    static TicketListActivity ticketList(HomeTabActivity home) {
        // Cell 1 of the member grid opens the ticket wallet; cell 9 opens the used records further
        // down.
        memberGrid(home, 1);
        return next(TicketListActivity.class);
    }

    @Test
    public void takenCouponShowsItsCodesAndIsInTheWallet() {
        HomeTabActivity home = loggedIn();
        DiscountTicketTabActivity tab = coupons(home);
        ListView lv = rows(tab.findViewById(R.id.seckilling_all_coupons_lv), 4);
        Intent di = detailIntent(lv, "d1");
        DiscountDetailActivity d = open(di);
        // Before the take the code section is hidden, and it only appears once the take succeeds.
        assertEquals(View.GONE, d.findViewById(R.id.code_ll).getVisibility());
        tap(d, R.id.coupons_gettichet_bt);
        waitForToast("领取成功！");
        waitFor("the codes", () -> d.findViewById(R.id.code_ll).getVisibility() == View.VISIBLE);
        // The ticket number comes from the server's wallet record. It must then match the zoom
        // extra and the wallet row below.
        String no = wallet("DISCOUNT", "d1").get(0).get("ticketNo").getAsString();
        // One take must leave d1 with a stock of exactly 19.
        assertEquals(19, server.state().find("discountTickets", "d1").get("stock").getAsInt());
        assertEquals(View.GONE, d.findViewById(R.id.coupons_gettichet_bt).getVisibility());
        assertNotNull(((ImageView) d.findViewById(R.id.coupons_zxing_iv)).getDrawable());
        assertNotNull(((ImageView) d.findViewById(R.id.barcode_iv)).getDrawable());
        tap(d, R.id.barcode_iv);
        ZoomCodeActivity z = next(ZoomCodeActivity.class);
        assertEquals(no, z.getIntent().getStringExtra("zxing"));
        // getIntExtra returns the default 0 if the extra is missing, so this fails unless the
        // barcode tap sets type 1.
        assertEquals(1, z.getIntent().getIntExtra("type", 0));
        assertNotNull(((ImageView) z.findViewById(R.id.zoom_barcode_iv)).getDrawable());

        // Leaving the detail screen must report RESULT_OK, because the list reloads only on that
        // result.
        tap(d, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Robolectric does not route the result back on its own. Passing the same intent di ties
        // the result to the original request.
        shadowOf(tab).receiveResult(di, Activity.RESULT_OK, null);
        // After the reload, d1 sits at row 0 and must now carry the received flag.
        waitFor("the reloaded list", () -> lv.getAdapter().getCount() == 4 && CouponTest.<DiscountTicketEntity>item(lv, 0).isHasReceived());

        // Wallet row 0 is the discount type, and it should hold exactly the one ticket just taken.
        TicketListTabActivity w = walletTab(ticketList(home), 0, 1);
        TicketEntity t = item(w.findViewById(R.id.coupons_effective_lv), 0);
        assertEquals("耐克满300减50", t.getTicketName());
        assertEquals(no, t.getTicketNo());
    }

    @Test
    public void couponIsTakenOnceAndNotWhenSoldOut() {
        HomeTabActivity home = loggedIn();
        ListView lv = rows(coupons(home).findViewById(R.id.seckilling_all_coupons_lv), 4);
        Intent hotel = detailIntent(lv, "d3");
        Intent market = detailIntent(lv, "d4");
        // Both screens load d3 before any take, so the second still offers the button and sends a
        // second take, which is refused.
        DiscountDetailActivity first = open(hotel), stale = open(hotel);
        tap(first, R.id.coupons_gettichet_bt);
        waitForToast("领取成功！");
        tap(stale, R.id.coupons_gettichet_bt);
        waitForToast("您已经领取过该券");
        assertEquals(1, wallet("DISCOUNT", "d3").size());
        // d3's stock must fall by one take only, to 4.
        assertEquals(4, server.state().find("discountTickets", "d3").get("stock").getAsInt());
        tap(stale, R.id.titlebar_left_im);
        // A refused take still returns RESULT_OK on back.
        assertEquals(Activity.RESULT_OK, shadowOf(stale).getResultCode());

        DiscountDetailActivity d = open(market);
        // The stock is zeroed after the detail has loaded, so the screen still sends the take and
        // the refusal comes from the server.
        server.state().find("discountTickets", "d4").addProperty("stock", 0);
        tap(d, R.id.coupons_gettichet_bt);
        waitForToast("券已经被领光了");
        assertTrue(wallet("DISCOUNT", "d4").isEmpty());

        // The list marks sold-out coupons, which then do not open.
        DiscountTicketEntity soldOut = item(lv, 1);
        assertEquals("d2", soldOut.getId());
        assertTrue(soldOut.isHasTakeOut());
        tapItem(lv, 1);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void takingLoggedOutOpensLogInThenReloadsTheCoupon() {
        // The app starts with no member logged in, so the take tap leads to the login screen
        // instead of a take.
        HomeTabActivity home = startApp();
        ListView lv = rows(coupons(home).findViewById(R.id.seckilling_all_coupons_lv), 4);
        DiscountDetailActivity d = open(detailIntent(lv, "d1"));
        tap(d, R.id.coupons_gettichet_bt);
        Intent li = nextIntent();
        login(li, PHONE, PASSWORD);
        // Meanwhile the coupon runs out: the reloaded detail knows it and sends no take.
        server.state().find("discountTickets", "d1").addProperty("stock", 0);
        // The stock was zeroed before this result is delivered, so the reload it triggers sees d1
        // as sold out.
        shadowOf(d).receiveResult(li, Activity.RESULT_OK, null);
        // The detail counts as reloaded once the latest dialog is no longer showing.
        waitFor("the reloaded coupon", () -> !ShadowDialog.getLatestDialog().isShowing());
        tap(d, R.id.coupons_gettichet_bt);
        // This toast text differs from the server's sold-out reply in the previous test, which is
        // how the refusal on the screen is told apart.
        waitForToast("优惠券已经领光啦~，下次要来早喔！");
        assertTrue(wallet("DISCOUNT", "d1").isEmpty());
        tap(d, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void tabsListTheCouponsOfTheirBusinessModelMarkingTakenOnes() {
        HomeTabActivity home = loggedIn();
        Member m = server.state().member(PHONE);
        // The grant happens before the coupon list opens, so the hotel tab loads d3 already taken,
        // along with its ticket number.
        TicketApi.grant(server.state(), m, "DISCOUNT", server.state().find("discountTickets", "d3"));
        DiscountTicketTabActivity tab = coupons(home);
        rows(tab.findViewById(R.id.seckilling_all_coupons_lv), 4);
        // Each business-model tab has its own list view, so each tab is read by its own id.
        tap(tab, R.id.seckilling_market_tv);
        ListView market = rows(tab.findViewById(R.id.seckilling_market_coupons_lv), 2);
        assertEquals("d1", CouponTest.<DiscountTicketEntity>item(market, 0).getId());
        assertEquals("d2", CouponTest.<DiscountTicketEntity>item(market, 1).getId());
        tap(tab, R.id.seckilling_hotel_tv);
        ListView hotel = rows(tab.findViewById(R.id.seckilling_hotel_coupons_lv), 1);
        DiscountTicketEntity taken = item(hotel, 0);
        assertTrue(taken.isHasReceived());
        assertEquals(wallet("DISCOUNT", "d3").get(0).get("ticketNo").getAsString(), taken.getTicketNo());
        tap(tab, R.id.seckilling_supermarket_tv);
        ListView cs = rows(tab.findViewById(R.id.seckilling_super_market_coupons_lv), 1);
        assertFalse(CouponTest.<DiscountTicketEntity>item(cs, 0).isHasReceived());
    }

    @Test
    public void walletListsValidAndUsedTicketsByTypeWithTheirCodes() {
        HomeTabActivity home = loggedIn();
        TicketListActivity list = ticketList(home);
        // The discount type has no valid tickets here; an empty result shows the 暂无数据 toast.
        TicketListTabActivity discount = walletTab(list, 0, 0);
        waitForToast("暂无数据");
        // The history tab lists used tickets, expected in this order.
        tap(discount, R.id.sign_prize_history_tv);
        ListView history = rows(discount.findViewById(R.id.coupons_history_lv), 2);
        assertEquals("春节红包券", CouponTest.<TicketEntity>item(history, 0).getTicketName());
        assertEquals("开业满200减30", CouponTest.<TicketEntity>item(history, 1).getTicketName());

        TicketListTabActivity parking = walletTab(list, 1, 1);
        tapItem(parking.findViewById(R.id.coupons_effective_lv), 0);
        TicketDetailActivity p = next(TicketDetailActivity.class);
        assertEquals("停车券详情", text(p, R.id.titlebar_name_tv));
        assertEquals("2小时停车券", text(p, R.id.coupons_title_tv));
        assertNotNull(((ImageView) p.findViewById(R.id.coupons_zxing_iv)).getDrawable());
        tap(p, R.id.coupons_zxing_iv);
        // The parking zoom receives the number under the key zxing, while the seckill code below
        // uses zxing_str.
        assertEquals("800000000003", nextIntent().getStringExtra("zxing"));

        // Row 2 of the wallet is the seckill type.
        TicketListTabActivity seckill = walletTab(list, 2, 1);
        tapItem(seckill.findViewById(R.id.coupons_effective_lv), 0);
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
        // Eleven score tickets g1–g11 are added, each reusing its ticketNo as serialNumber.
        // Together with one existing ticket that makes 12: the first page shows 10 and the second
        // brings 2 more, the newest 礼品11 first and 保温杯 last.
        for (int i = 1; i <= 11; i++) {
            JsonObject w = TicketApi.addToWallet(server.state(), m, "SCORE", "g" + i);
            w.addProperty("productName", "礼品" + i);
            w.addProperty("serialNumber", w.get("ticketNo").getAsString());
            w.addProperty("mallName", "一号购物中心");
        }
        TicketListActivity list = ticketList(home);
        // Row 3 is the score type, which opens its own tab screen with ScoreTicketEntity rows.
        tapItem(list.findViewById(R.id.ticket_list_lv), 3);
        ScoreTicketListTabActivity tab = next(ScoreTicketListTabActivity.class);
        ListView lv = rows(tab.findViewById(R.id.coupons_effective_lv), 10);
        assertEquals("礼品11", CouponTest.<ScoreTicketEntity>item(lv, 0).getProductName());
        // Scrolling to the end is what requests page 2; without it the count stays at 10.
        scrollToEnd(lv);
        waitFor("page 2", () -> lv.getAdapter().getCount() == 12);
        ScoreTicketEntity last = item(lv, 11);
        assertEquals("保温杯", last.getProductName());

        tapItem(lv, 11);
        ScoreExpiryVoucherDetailsActivity v = next(ScoreExpiryVoucherDetailsActivity.class);
        // The voucher detail receives the code through its intent, and tapping the code passes the
        // same value on.
        assertEquals("800000000005", v.getIntent().getStringExtra("zxing_str"));
        tap(v, R.id.zxing_center_iv);
        assertEquals("800000000005", nextIntent().getStringExtra("zxing_str"));

        tap(tab, R.id.sign_prize_history_tv);
        ListView used = rows(tab.findViewById(R.id.coupons_history_lv), 1);
        assertEquals("折叠伞", CouponTest.<ScoreTicketEntity>item(used, 0).getProductName());
    }

    @Test
    public void usedRecordsLoadPageByPage() {
        HomeTabActivity home = loggedIn();
        Member m = server.state().member(PHONE);
        // Twenty-one parking records are used one minute apart, with later i meaning later
        // usedTime, so 停车券21 is the newest.
        for (int i = 1; i <= 21; i++) {
            JsonObject w = TicketApi.addToWallet(server.state(), m, "PARKING", "p" + i);
            w.addProperty("ticketName", "停车券" + i);
            w.addProperty("usedTime", 1710000000000L + i * 60000L);
        }
        memberGrid(home, 9);
        TicketUsedListActivity used = next(TicketUsedListActivity.class);
        PullToRefreshListView ptr = used.findViewById(R.id.ticket_used_list_lv);
        ListView lv = ptr.getRefreshableView();
        // The 1 + 20 counts one adapter item that is not a record, which is why records start at
        // index 1; page 1 holds 20 records.
        waitFor("page 1", () -> lv.getAdapter().getCount() == 1 + 20);
        UserTicketEntity first = item(lv, 1);
        assertEquals("停车券21", first.getName());
        assertEquals("停车券", text(row(lv, 1), R.id.type_tv));
        // A refresh here loads the next page. Page 2 adds 3 records: the oldest parking ticket,
        // the score ticket 折叠伞 and the discount 开业满200减30.
        ptr.setRefreshing();
        waitFor("page 2", () -> lv.getAdapter().getCount() == 1 + 23);
        assertEquals("折叠伞", CouponTest.<UserTicketEntity>item(lv, 22).getName());
        assertEquals("SCORE", CouponTest.<UserTicketEntity>item(lv, 22).getTicketType());
        assertEquals("开业满200减30", CouponTest.<UserTicketEntity>item(lv, 23).getName());
        // A third page comes back empty: the toast shows and the count stays at 24.
        ptr.setRefreshing();
        waitForToast("暂无数据");
        assertEquals(1 + 23, lv.getAdapter().getCount());
    }
}
