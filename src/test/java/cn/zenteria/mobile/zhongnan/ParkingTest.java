/*
 * These tests drive the parking screens against the test server: querying a plate's fee, paying it
 * with points or Alipay, and binding or unbinding plates. The helpers chain together. findCar
 * opens the search screen, query types a plate and taps query, and payScreen waits for the
 * expected fee before moving on to the pay screen. editCars and bind work the plate-binding
 * screen. Every fee depends on the server clock, so parkedFor must run before a query. All tests
 * read and change the same `server.state()`.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.seachcar.CarEditActivity;
import cn.zenteria.mobile.zhongnan.activity.seachcar.SeachCarActivity;
import cn.zenteria.mobile.zhongnan.activity.seachcar.SeachCarPayActivity;
import cn.zenteria.mobile.zhongnan.activity.seachcar.SeachCarPaySuccessActivity;
import cn.zenteria.mobile.zhongnan.constant.Constants;

/** Parking: query and pay the fee (J41), bind and unbind plates (J42). */
public class ParkingTest extends AppTestCase {
    /** Entry time of 苏A12345 in the seed; 京B88888 came two hours earlier. */
    private static final long ENTRY = 1704153600000L;

    /** Sets the server clock to the given minutes after 苏A12345 entered. */
    static void parkedFor(long minutes) {
        // The offset makes the server's now equal ENTRY plus the given minutes. For example,
        // parkedFor(95) puts the server 5,700,000 ms after ENTRY. The offset is taken from the
        // local clock at this call, so time spent later in the test adds a little on top.
        server.state().timeOffset = ENTRY + minutes * 60000 - System.currentTimeMillis();
    }

    /** Opens 我的车辆 (member grid #8). */
    static SeachCarActivity findCar(HomeTabActivity home) {
        memberGrid(home, 8);
        return next(SeachCarActivity.class);
    }

    static void query(SeachCarActivity car, String plate) {
        type(car, R.id.carno_et, plate);
        tap(car, R.id.query_bt);
    }

    /** Queries a plate, waits for its fee and goes on to the pay screen. */
    static SeachCarPayActivity payScreen(SeachCarActivity car, String plate, String fee) {
        query(car, plate);
        // Submit is tapped only once the fee text matches. This way the pay screen opens for the
        // plate just queried, not for an earlier result.
        waitFor("the fee", () -> text(car, R.id.paking_fee_tv).equals(fee));
        tap(car, R.id.submit_bt);
        return next(SeachCarPayActivity.class);
    }

    static CarEditActivity editCars(SeachCarActivity car) {
        tap(car, R.id.title_right_text);
        return next(CarEditActivity.class);
    }

    /**
     * count is the total number of bound rows expected after this bind. Callers therefore pass 1,
     * 2, 3 in the order they bind.
     */
    static void bind(CarEditActivity edit, String plate, int count) {
        type(edit, R.id.carno_et, plate);
        tap(edit, R.id.submit_bt);
        rows(edit.findViewById(R.id.car_lv), count);
    }

    static String plate(ListView lv, int position) {
        return text(row(lv, position), R.id.car_no_tv);
    }

    @Test
    public void queryShowsMinutesAndFeeAndRemembersThePlate() {
        // 95 minutes spans two started hours, so the expected fee is 4.0元, which is 2.0元 per
        // started hour.
        parkedFor(95);
        HomeTabActivity home = loggedIn();
        SeachCarActivity car = findCar(home);
        query(car, "A12345");
        waitFor("the fee", () -> text(car, R.id.paking_fee_tv).equals("4.0元"));
        assertEquals("95分钟", text(car, R.id.paking_time_tv));
        assertEquals("A12345", app().getSharedPreferences(Constants.SHARE_PREFERENCES, Context.MODE_PRIVATE).getString("cardNo", ""));
        car.finish();

        assertEquals("A12345", text(findCar(home), R.id.carno_et));
    }

    @Test
    public void payWithPointsLowersTheScore() {
        parkedFor(95);
        SeachCarPayActivity pay = payScreen(findCar(loggedIn()), "A12345", "4.0元");
        assertEquals("苏A12345", text(pay, R.id.paking_carno_tv));
        // The points price is 100 per yuan, so 4.0元 shows as 400积分.
        assertEquals("400积分", text(pay, R.id.paking_scorefee_tv));
        tap(pay, R.id.jifen_sel_iv);
        tap(pay, R.id.submit_bt);
        SeachCarPaySuccessActivity ok = next(SeachCarPaySuccessActivity.class);
        assertEquals("您停车支付400积分成功，欢迎下次光临！", text(ok, R.id.pay_integral_tv));
        assertTrue(pay.isFinishing());
        // The member starts with 500 points, and paying 400 leaves 100.
        assertEquals(100, server.state().member(PHONE).score, 0);
        JsonObject order = server.state().records("parkingOrders").get(0);
        assertEquals("PAID", order.get("status").getAsString());
        assertEquals("苏A12345", order.get("carNo").getAsString());
    }

    @Test
    public void payByAlipayIsUnpaidUnlessTheWalletPays() {
        parkedFor(95);
        SeachCarPayActivity pay = payScreen(findCar(loggedIn()), "A12345", "4.0元");
        assertEquals("4.0元", text(pay, R.id.money_zhifubao_tv));
        tap(pay, R.id.zhifubao_sel_iv);
        tap(pay, R.id.submit_bt);
        // No wallet result has been set yet, so the payment reports failure. The pay screen stays
        // open and no screen is started.
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // resultStatus 9000 is the status Alipay uses for a successful payment, so the next submit
        // goes through.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        tap(pay, R.id.submit_bt);
        SeachCarPaySuccessActivity ok = next(SeachCarPaySuccessActivity.class);
        assertEquals("您停车支付4.0元成功，欢迎下次光临！", text(ok, R.id.pay_integral_tv));
        // A cash payment leaves the 500 points untouched.
        assertEquals(500, server.state().member(PHONE).score, 0);
    }

    @Test
    public void plateOfWrongLengthIsNotQueried() {
        SeachCarActivity car = findCar(loggedIn());
        query(car, "");
        waitForToast("请输入车牌号!");
        query(car, "A123");
        waitForToast("请正确填写车牌号码");
        assertEquals("", text(car, R.id.paking_time_tv));
    }

    @Test
    public void bindTwoPlatesAndUnbindOne() {
        SeachCarActivity car = findCar(loggedIn());
        CarEditActivity edit = editCars(car);
        tap(edit, R.id.districtName_ll);
        ((GridView) edit.findViewById(R.id.province_gv)).performItemClick(null, 0, 0);
        // Province position 0 fills in "京".
        assertEquals("京", text(edit, R.id.districtName_et));
        bind(edit, "B88888", 1);
        waitForToast("绑定成功！");
        // A successful bind clears the number field, ready for the next plate.
        assertEquals("", text(edit, R.id.carno_et));
        bind(edit, "C66666", 2);
        ListView lv = edit.findViewById(R.id.car_lv);
        assertEquals("京B88888", plate(lv, 0));

        row(lv, 0).findViewById(R.id.unbind_tv).performClick();
        // Unbinding only happens after the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("解除绑定成功！");
        rows(lv, 1);
        assertEquals("京C66666", plate(lv, 0));
        assertEquals(1, server.state().records("boundCars").size());

        tap(edit, R.id.titlebar_left_im);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(car).receiveResult(new Intent(car, CarEditActivity.class), Activity.RESULT_OK, null);
        ListView mine = rows(car.findViewById(R.id.bind_lv), 1);
        tap(car, R.id.carno_list_rl);
        mine.performItemClick(null, 0, 0);
        // Picking the bound plate splits "京C66666" into the province and number fields and hides
        // the dropdown.
        assertEquals(View.GONE, car.findViewById(R.id.bind_list_rl).getVisibility());
        assertEquals("京", text(car, R.id.districtName_et));
        assertEquals("C66666", text(car, R.id.carno_et));
    }

    @Test
    public void fourthPlateIsRefused() {
        CarEditActivity edit = editCars(findCar(loggedIn()));
        bind(edit, "A11111", 1);
        bind(edit, "A22222", 2);
        bind(edit, "A33333", 3);
        type(edit, R.id.carno_et, "A44444");
        tap(edit, R.id.submit_bt);
        waitForToast("最多可绑定3个车牌");
        // The third bind succeeds and the fourth is refused by the server, so exactly 3 records
        // remain.
        assertEquals(3, server.state().records("boundCars").size());
    }

    @Test
    public void feeRulesUnknownPlateMissingPointsAndPaidFee() {
        parkedFor(95);
        SeachCarActivity car = findCar(loggedIn());
        query(car, "A99999");
        waitForToast("未查询到该车辆的停车记录");
        tap(car, R.id.submit_bt);
        // An unknown plate gets no fee, so submit starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // 京B88888 has parked 215 minutes: four started hours, 800 points, more than the member's 500.
        tap(car, R.id.districtName_ll);
        ((GridView) car.findViewById(R.id.province_gv)).performItemClick(null, 0, 0);
        // 京B88888 entered two hours before ENTRY, so it has parked 95 + 120 = 215 minutes. That is
        // four started hours, giving 8.0元 or 800 points.
        SeachCarPayActivity pay = payScreen(car, "B88888", "8.0元");
        tap(pay, R.id.submit_bt);
        // Submitting without choosing a payment method is refused before any payment is tried.
        waitForToast("请选择支付方式！");
        tap(pay, R.id.jifen_sel_iv);
        tap(pay, R.id.submit_bt);
        waitForToast("积分不足");
        assertEquals(500, server.state().member(PHONE).score, 0);

        // Once paid, the fee counts from what was paid: 苏A12345 owes nothing until its next hour starts.
        tap(car, R.id.districtName_ll);
        ((GridView) car.findViewById(R.id.province_gv)).performItemClick(null, 9, 9);
        // With the province set back, the query returns the same 95-minute fee of 4.0元.
        SeachCarPayActivity paid = payScreen(car, "A12345", "4.0元");
        tap(paid, R.id.jifen_sel_iv);
        tap(paid, R.id.submit_bt);
        next(SeachCarPaySuccessActivity.class);
        query(car, "A12345");
        // Right after paying, the fee is 0.0元 and submit is refused with a toast.
        waitFor("no fee", () -> text(car, R.id.paking_fee_tv).equals("0.0元"));
        tap(car, R.id.submit_bt);
        waitForToast("当前无需缴费");
        // At 125 minutes a third hour has started: 6.0元 minus the 4.0元 already paid leaves 2.0元.
        parkedFor(125);
        query(car, "A12345");
        waitFor("the next hour", () -> text(car, R.id.paking_fee_tv).equals("2.0元"));
    }
}
