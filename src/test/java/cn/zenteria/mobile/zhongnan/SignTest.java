/*
 * These tests cover daily sign-in, the sign-in prize list, prize vouchers and the "my prizes"
 * tabs, all against the test server. The @Before hook pins the server clock to noon in Shanghai.
 * After that, each shift by a whole DAY moves the server exactly one calendar day without crossing
 * midnight. sign taps the home tile, waits for its toast and returns the summary screen; products
 * opens the prize list and waits for its three rows; takeFirstPrize chains both and taps the first
 * prize. Points for consecutive days run 5, 6, 7, and a missed day starts again at 5.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.Before;
import org.junit.Test;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.SignActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.SignPrizeListTabActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.SignReceivePrizeActivity;
import cn.zenteria.mobile.zhongnan.activity.sign.SignReceiveProductsActivity;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;

/** Daily sign-in, sign-in prizes and my prizes (J11-J13). */
public class SignTest extends AppTestCase {
    /**
     * 86,400,000 ms is one day.
     */
    private static final long DAY = 86400000L;

    /** The server counts sign-in days in China's time: each test starts at noon there, clear of midnight. */
    @Before
    public void noonOnTheServer() {
        // This is today's date in Shanghai at 12:00, converted to epoch milliseconds. The offset
        // moves the server clock there.
        long noon = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).with(LocalTime.NOON).toInstant().toEpochMilli();
        server.state().timeOffset = noon - System.currentTimeMillis();
    }

    /** Taps the home sign-in tile and opens the summary after the toast. */
    static SignActivity sign(HomeTabActivity home, String toast) {
        tap(home.findViewById(R.id.home_sign_ll));
        waitForToast(toast);
        return next(SignActivity.class);
    }

    static SignReceiveProductsActivity products(SignActivity sign) {
        tap(sign.findViewById(R.id.sign_activity_iv));
        SignReceiveProductsActivity p = next(SignReceiveProductsActivity.class);
        // The prize list is expected to hold three prizes.
        rows(p.findViewById(R.id.receive_products_list_lv), 3);
        return p;
    }

    /** Signs in and takes the one-day prize; returns the voucher screen's intent. */
    static Intent takeFirstPrize(HomeTabActivity home) {
        SignReceiveProductsActivity p = products(sign(home, "签到成功，获得5积分"));
        row(p.findViewById(R.id.receive_products_list_lv), 0).findViewById(R.id.item_next_iv).performClick();
        // The voucher intent is only taken and checked here. Callers read its "info" extra without
        // launching it.
        Intent i = nextIntent();
        assertEquals(SignReceivePrizeActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void signInShowsDaysAndRaisesScoreOncePerDay() {
        HomeTabActivity home = loggedIn();
        int history = server.state().member(PHONE).integrals.size();
        SignActivity s = sign(home, "签到成功，获得5积分");
        assertEquals("1天", text(s, R.id.continu_sign_tv));
        assertEquals("1天", text(s, R.id.total_sign_tv));
        // 500 + 5 gives 505.0, and the next consecutive day will give 6 points.
        assertEquals("505.0", text(s, R.id.sign_jifen_tv));
        assertEquals("明天可以领取6.0积分", text(s, R.id.tomorrow_jifen_tv));
        assertEquals(505, server.state().member(PHONE).score, 0);

        SignActivity again = sign(home, "您今天已经签到过了，明天再来吧");
        assertEquals("1天", text(again, R.id.total_sign_tv));
        assertEquals("505.0", text(again, R.id.sign_jifen_tv));
        assertEquals(505, server.state().member(PHONE).score, 0);
        assertEquals(history + 1, server.state().member(PHONE).integrals.size());
    }

    @Test
    public void reachedPrizeIsTakenOnceAndShowsItsCodes() {
        HomeTabActivity home = loggedIn();
        SignReceiveProductsActivity p = products(sign(home, "签到成功，获得5积分"));
        assertEquals("您本次活动最大连续签到1天", text(p, R.id.continuity_sign_day_num_tv));
        ListView lv = p.findViewById(R.id.receive_products_list_lv);
        assertEquals("连续签到1天礼品", text(row(lv, 0), R.id.activity_item_name_tv));
        row(lv, 1).findViewById(R.id.item_next_iv).performClick();
        // The shortfall is counted from the maximum consecutive days. Row 1 needs 3 days and 1 has
        // been reached, so 2 are missing.
        waitForToast("您的连续签到天数还差2天，继续努力哦！");

        row(lv, 0).findViewById(R.id.item_next_iv).performClick();
        SignReceivePrizeActivity v = next(SignReceivePrizeActivity.class);
        Intent i = v.getIntent();
        String serial = ((SignReceivePrizeEntity) i.getSerializableExtra("info")).getSerialNumber();
        // Prize serial numbers start with "QD".
        assertTrue(serial.startsWith("QD"));
        assertEquals("签到纪念徽章", text(v, R.id.brand_tv));
        assertNotNull(((ImageView) v.findViewById(R.id.zxing_iv)).getDrawable());
        assertNotNull(((ImageView) v.findViewById(R.id.barcode_iv)).getDrawable());
        tap(v.findViewById(R.id.zxing_center_iv));
        ZxingActivity big = next(ZxingActivity.class);
        // Tapping the QR center opens the large QR screen, which gets the serial as "zxing_str".
        assertEquals(serial, big.getIntent().getStringExtra("zxing_str"));
        assertNotNull(((ImageView) big.findViewById(R.id.zxing_iv)).getDrawable());
        tap(v.findViewById(R.id.barcode_iv));
        ZoomCodeActivity zoom = next(ZoomCodeActivity.class);
        // Tapping the barcode opens the zoom screen, which gets the serial under the key "zxing".
        assertEquals(serial, zoom.getIntent().getStringExtra("zxing"));
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.zoom_barcode_iv).getVisibility());

        v.finish();
        // Even a cancelled result makes the list reload. Row 0 is then disabled and tagged as
        // taken, while row 1 stays tappable.
        shadowOf(p).receiveResult(i, Activity.RESULT_CANCELED, null);
        waitFor("the reload", () -> !row(lv, 0).findViewById(R.id.item_next_iv).isEnabled());
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.products_tag_iv).getVisibility());
        assertTrue(row(lv, 1).findViewById(R.id.item_next_iv).isEnabled());
        assertEquals(1, server.state().records("signPrizes").size());
    }

    @Test
    public void myPrizesListTheTakenPrizeAsValid() {
        HomeTabActivity home = loggedIn();
        String serial = ((SignReceivePrizeEntity) takeFirstPrize(home).getSerializableExtra("info")).getSerialNumber();
        SignPrizeListTabActivity tabs = openMyPrizes(home);
        // The taken prize is the single row on the valid tab.
        ListView valid = rows(tabs.findViewById(R.id.sign_prize_effective_lv), 1);
        View r = row(valid, 0);
        assertEquals("签到纪念徽章", text(r, R.id.products_name_tv));
        assertTrue(text(r, R.id.used_time_tv).endsWith("之前有效"));
        // Tapping the row reopens the voucher with the same serial.
        tapItem(valid, 0);
        SignReceivePrizeActivity v = next(SignReceivePrizeActivity.class);
        assertEquals(serial, ((SignReceivePrizeEntity) v.getIntent().getSerializableExtra("info")).getSerialNumber());

        click(tabs, R.id.sign_prize_history_tv);
        // The history tab is empty, reported by a toast and an empty adapter.
        waitForToast("暂无数据");
        assertEquals(0, ((ListView) tabs.findViewById(R.id.sign_prize_histroy_lv)).getAdapter().getCount());
    }

    static SignPrizeListTabActivity openMyPrizes(HomeTabActivity home) {
        memberGrid(home, 10);
        return next(SignPrizeListTabActivity.class);
    }

    @Test
    public void consecutiveDaysFollowTheServerClockAndUnlockPrizes() {
        HomeTabActivity home = loggedIn();
        sign(home, "签到成功，获得5积分");
        // Each shift by one DAY is the next calendar day, so points rise to 6 and then 7.
        server.state().timeOffset += DAY;
        sign(home, "签到成功，获得6积分");
        server.state().timeOffset += DAY;
        SignActivity third = sign(home, "签到成功，获得7积分");
        assertEquals("3天", text(third, R.id.continu_sign_tv));
        // Moving two days on skips a day. The streak restarts at 1 and the points return to 5.
        server.state().timeOffset += 2 * DAY;
        SignActivity broken = sign(home, "签到成功，获得5积分");
        assertEquals("1天", text(broken, R.id.continu_sign_tv));
        assertEquals("4天", text(broken, R.id.total_sign_tv));
        // 500 + 5 + 6 + 7 + 5 gives 523.0 over 4 total days.
        assertEquals("523.0", text(broken, R.id.sign_jifen_tv));

        SignReceiveProductsActivity p = products(broken);
        assertEquals("您本次活动当前连续签到1天", text(p, R.id.sign_day_num__tv));
        assertEquals("您本次活动最大连续签到3天", text(p, R.id.continuity_sign_day_num_tv));
        // Row 1 needs 3 days and the maximum streak is 3, so it opens a voucher even though the
        // current streak is 1.
        row(p.findViewById(R.id.receive_products_list_lv), 1).findViewById(R.id.item_next_iv).performClick();
        assertEquals(SignReceivePrizeActivity.class.getName(), nextIntent().getComponent().getClassName());
        row(p.findViewById(R.id.receive_products_list_lv), 2).findViewById(R.id.item_next_iv).performClick();
        // Row 2 needs 7 days: 7 minus the maximum of 3 leaves 4 missing.
        waitForToast("您的连续签到天数还差4天，继续努力哦！");
    }

    @Test
    public void prizeRulesHoldOnTheServer() {
        HomeTabActivity home = loggedIn();
        SignActivity s = sign(home, "签到成功，获得5积分");
        // Both prize screens are opened from the same summary. The second still offers the prize
        // after the first has taken it, and the server refuses it.
        SignReceiveProductsActivity first = products(s), stale = products(s);
        row(first.findViewById(R.id.receive_products_list_lv), 0).findViewById(R.id.item_next_iv).performClick();
        // The voucher intent is taken so it does not stay queued for later checks.
        nextIntent();
        row(stale.findViewById(R.id.receive_products_list_lv), 0).findViewById(R.id.item_next_iv).performClick();
        waitForToast("您已领取过该奖品");
        assertEquals(1, server.state().records("signPrizes").size());

        // Thirty-one days later, the taken prize has moved from the valid tab to history.
        server.state().timeOffset += 31 * DAY;
        SignPrizeListTabActivity tabs = openMyPrizes(home);
        waitForToast("暂无数据");
        click(tabs, R.id.sign_prize_history_tv);
        rows(tabs.findViewById(R.id.sign_prize_histroy_lv), 1);

        // The activity's end is moved to one day before server now. Sign-in still gives points,
        // and 5 of them because the streak broke, but the prize screen reports no activity.
        server.state().list("signActivities").get(0).addProperty("endTime", server.state().now() - DAY);
        SignActivity noActivity = sign(home, "签到成功，获得5积分");
        tap(noActivity.findViewById(R.id.sign_activity_iv));
        waitForToast("暂无签到活动！");
    }
}
