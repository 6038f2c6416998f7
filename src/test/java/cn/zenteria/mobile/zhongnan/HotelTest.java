/*
 * Walks through hotel booking: the hotel list, the hotel detail, the calendar, the booking form,
 * the order detail, then "my orders" and cancelling. Screens are reached in that order, and each
 * helper takes the activity the previous step returned. Some orders are made outside the app by
 * posting forms straight to the server with the member's login token. This lets the tests change
 * room availability or cancel orders behind the app's back. order() then reads the stored order
 * from the server state to check its status and nights.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wt.calendarcard.CalendarCard;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelBookActivity;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelListActivity;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelOrderDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.hotelbook.HotelOrderListActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.map.MapActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.OtherActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;

public class HotelTest extends AppTestCase {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000, used to place bookings a whole
     * number of days after now.
     */
    private static final long DAY = 86400000L;

    /** Home hotel tile, then the hotel at that position of the list. */
    private static HotelDetailActivity openHotel(HomeTabActivity home, int position) {
        tap(home, R.id.home_hotel_reservation_ll);
        HotelListActivity list = next(HotelListActivity.class);
        // The list must show two hotels, and the first row's price must read ¥268.0 before a row
        // is tapped.
        ListView lv = rows(list.findViewById(R.id.hotel_list_lv), 2);
        assertEquals("¥268.0", text(row(lv, 0), R.id.hotel_price_tv));
        tapItem(lv, position);
        return next(HotelDetailActivity.class);
    }

    /** Opens the calendar, goes to next month and picks its 15th (clear of DST changes) and that many nights later. */
    private static Date[] pickDates(Activity d, int nights) {
        // update_tv opens the calendar card, which must then be visible; a second date pick hides
        // it again.
        click(d, R.id.update_tv);
        CalendarCard cal = d.findViewById(R.id.calendarCard1);
        assertEquals(View.VISIBLE, cal.getVisibility());
        // Moves to next month, so every day in it lies ahead and can be picked.
        cal.findViewById(R.id.right_title).performClick();
        // Cells before the month's first day are disabled padding, so the first enabled cell is
        // day 1. Adding 14 gives day 15: if padding fills cells 0 to 2, day 15 is cell 17.
        int first = 0;
        while (!cal.getCells().get(first).getChildAt(0).isEnabled()) first++;
        first += 14;
        // The first click sets check-in and the second, nights cells later, sets check-out. For
        // example, nights 2 picks the 15th and the 17th.
        cal.getCells().get(first).performClick();
        cal.getCells().get(first + nights).performClick();
        assertEquals(View.GONE, cal.getVisibility());
        return new Date[] {cal.getInTime(), cal.getOutTime()};
    }

    /** Taps "预订" on the room at that position. */
    private static void reserve(HotelDetailActivity d, int room) {
        // Row 0 is the king room (豪华大床房) and row 1 the twin room (标准双床房) that book("R02", ...)
        // also reserves.
        row(d.findViewById(R.id.room_lv), room).findViewById(R.id.yuding_iv).performClick();
    }

    /** Posts a form to the server as another client would; returns the reply's object. */
    private static JsonObject post(String path, String... kv) throws Exception {
        // Builds a form body from alternating keys and values, so kv needs an even length. For
        // example, ("a","1","b","x y") gives a=1&b=x+y, since URLEncoder writes a space as '+'.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        // Proxy.NO_PROXY keeps any system proxy setting from routing the request away from the
        // server's URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection(Proxy.NO_PROXY);
        // With output enabled, opening the output stream turns the default GET into a POST that
        // carries the form body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request; the reply is a JSON envelope with a code
        // and an optional object.
        JsonObject env = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any code other than "0" fails the test, with the whole envelope as the message.
        assertEquals(env.toString(), "0", env.get("code").getAsString());
        // Returns null when the envelope has no JSON object under "object", so callers that
        // dereference the result assume one is sent.
        return env.has("object") && env.get("object").isJsonObject() ? env.getAsJsonObject("object") : null;
    }

    private static String book(String rmcd, int rooms, long start, long end) throws Exception {
        // Books hotel H001 with the app's current login token, so the order belongs to the
        // logged-in member. Latest arrival is set to the start time, and the returned orderNo
        // identifies the order.
        return post("/security/createHotelOrder.bdo", "loginToken", MemberInfoBuss.getMemberLoginToken(), "start", start + "",
                "end", end + "", "lastarrtime", start + "", "htlcd", "H001", "rmcd", rmcd, "roomcount", rooms + "",
                "acctnm", "李四", "contact", "李四", "contacttel", "13900000000").get("orderNo").getAsString();
    }

    private static JsonObject order(String orderNo) {
        // Iterates the stored orders while holding the state's monitor, so it does not overlap
        // code that synchronizes on the same object. A missing number fails with an
        // AssertionError.
        synchronized (server.state()) {
            for (JsonObject o : server.state().records("hotelOrders"))
                if (o.get("orderNo").getAsString().equals(orderNo)) return o;
        }
        throw new AssertionError("no order " + orderNo);
    }

    @Test
    public void bookTwoRoomsAndSeeTheOrder() {
        HomeTabActivity home = loggedIn();
        HotelDetailActivity d = openHotel(home, 0);
        assertEquals("中南酒店", text(d, R.id.hotel_name_tv));
        // The second title text opens the hotel's description screen; map_tv starts the map
        // screen.
        click(d, R.id.titlebar_name2_tv);
        assertEquals("商务酒店，近地铁1号线，提供早餐", text(next(OtherActivity.class), R.id.tv_msg));
        click(d, R.id.map_tv);
        assertEquals(MapActivity.class.getName(), nextIntent().getComponent().getClassName());
        Date[] dates = pickDates(d, 2);
        assertEquals("共2晚", text(d, R.id.day_tv));
        reserve(d, 0);
        HotelBookActivity book = next(HotelBookActivity.class);
        assertEquals("房型:豪华大床房", text(book, R.id.hotel_booktype_tv));
        // Two nights in one king room come to ¥656.00; one more room doubles that to ¥1,312.00,
        // shown with a thousands separator.
        assertEquals("¥656.00元", text(book, R.id.total_tv));
        assertEquals(dates[1], ((CalendarCard) book.findViewById(R.id.calendarCard1)).getOutTime());
        click(book, R.id.room_num_add_tv);
        assertEquals("¥1,312.00元", text(book, R.id.total_tv));
        type(book, R.id.acctnm_et, "张三");
        type(book, R.id.contact_et, "张三");
        type(book, R.id.contacttel_et, "13800000000");
        // Submitting opens the order detail and finishes the booking form. Its result is then
        // handed to the hotel detail, which is expected to finish as well.
        tap(book, R.id.hotel_order_submit_btn);
        HotelOrderDetailsActivity detail = next(HotelOrderDetailsActivity.class);
        assertTrue(book.isFinishing());
        shadowOf(d).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), null);
        assertTrue(d.isFinishing());

        waitFor("order detail", () -> detail.findViewById(R.id.root_sv).getVisibility() == View.VISIBLE);
        // The order detail shows the same total without grouping or trailing zeros, as ¥1312.0,
        // along with the room count and both picked dates.
        assertEquals("¥1312.0", text(detail, R.id.order_total_tv));
        assertEquals("房间数：2", text(detail, R.id.order_room_num_tv));
        assertEquals("入住时间：" + Constants.shortSdf.format(dates[0]) + " 至 " + Constants.shortSdf.format(dates[1]),
                text(detail, R.id.order_hotel_book_time_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_order).getVisibility());
        // The order-number text starts with the 4-character label 订单号：, so substring(4) leaves the
        // number used to find the stored order, which is still unpaid.
        assertEquals("STATUS_NOT_PAY", order(text(detail, R.id.order_no_tv).substring(4)).get("status").getAsString());
    }

    @Test
    public void datesPickedAgainOnTheBookingScreenAreBooked() {
        HomeTabActivity home = loggedIn();
        HotelDetailActivity d = openHotel(home, 0);
        pickDates(d, 2);
        reserve(d, 0);
        HotelBookActivity book = next(HotelBookActivity.class);
        // Picking 3 nights on the booking form overrides the 2 picked on the detail; the server
        // stores 3 nights and the detail shows the new dates.
        Date[] dates = pickDates(book, 3);
        type(book, R.id.acctnm_et, "张三");
        type(book, R.id.contact_et, "张三");
        type(book, R.id.contacttel_et, "13800000000");
        tap(book, R.id.hotel_order_submit_btn);
        HotelOrderDetailsActivity detail = next(HotelOrderDetailsActivity.class);
        waitFor("order detail", () -> detail.findViewById(R.id.root_sv).getVisibility() == View.VISIBLE);
        assertEquals("入住时间：" + Constants.shortSdf.format(dates[0]) + " 至 " + Constants.shortSdf.format(dates[1]),
                text(detail, R.id.order_hotel_book_time_tv));
        assertEquals(3, order(text(detail, R.id.order_no_tv).substring(4)).get("nights").getAsInt());
    }

    @Test
    public void myOrdersListAndCancel() throws Exception {
        HomeTabActivity home = loggedIn();
        long now = System.currentTimeMillis();
        // One twin room from tomorrow for two nights, made outside the app; the list must still
        // show it, at ¥536.0.
        String orderNo = book("R02", 1, now + DAY, now + 3 * DAY);
        // Grid position 4 of the member area opens the hotel order list.
        memberGrid(home, 4);
        HotelOrderListActivity list = next(HotelOrderListActivity.class);
        ListView lv = rows(list.findViewById(R.id.hotel_order_lv), 1);
        View r = row(lv, 0);
        assertEquals("标准双床房", text(r, R.id.room_name_tv));
        assertEquals("¥536.0", text(r, R.id.hotel_total_tv));

        Instrumentation system = new Instrumentation();
        for (int i = 0; i < 2; i++) { // the member went to another screen and came back, twice
            system.callActivityOnPause(list);
            system.callActivityOnResume(list);
        }
        tapItem(lv, 0);
        HotelOrderDetailsActivity detail = next(HotelOrderDetailsActivity.class);
        waitFor("order detail", () -> detail.findViewById(R.id.root_sv).getVisibility() == View.VISIBLE);
        assertEquals("订单号：" + orderNo, text(detail, R.id.order_no_tv));
        // Keeps the current adapter, so a reload can be detected by the list getting a new adapter
        // object.
        ListAdapter before = lv.getAdapter();
        tap(detail, R.id.cancel_order);
        waitForToast("订单已经取消成功！");
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
        assertEquals("STATUS_CANCEL", order(orderNo).get("status").getAsString());
        // Cancelling on the detail is expected to reload the list behind it; the cancelled order
        // stays listed, so the row count is still 1.
        waitFor("list reload", () -> lv.getAdapter() != before && lv.getAdapter().getCount() == 1);
        // Lets pending work run for 1000 ms, so extra reloads queued by the earlier pause/resume
        // cycles would have shown by the next check.
        runFor("any further reload", 1000);
        assertEquals(1, lv.getAdapter().getCount()); // one reload: one row for the one order
    }

    @Test
    public void bookingNeedsLoginDatesRoomsLeftAndGuest() throws Exception {
        HomeTabActivity home = startApp();
        HotelDetailActivity d = openHotel(home, 0);
        // As a guest, reserving opens login; after logging in, reserving without dates gives the
        // pick-dates toast.
        reserve(d, 1);
        next(LoginActivity.class);

        login(home, PHONE, PASSWORD);
        reserve(d, 1);
        waitForToast("请选择入住以及离店时间！");

        // Two rooms booked meanwhile take all twin rooms for those nights; cancelling that order frees them.
        Date[] dates = pickDates(d, 2);
        // Booking two twin rooms for the same nights leaves none free, so the app refuses the room
        // with the full-room toast.
        String taken = book("R02", 2, dates[0].getTime(), dates[1].getTime());
        reserve(d, 1);
        waitForToast("该房型已满房，请选择其他房型或日期");
        // Cancelling that order through the server frees the rooms, and the same reserve now opens
        // the form at ¥536.00 for one room and two nights.
        post("/security/cancelHotelOrder.bdo", "loginToken", MemberInfoBuss.getMemberLoginToken(), "orderNo", taken);
        reserve(d, 1);
        HotelBookActivity book = next(HotelBookActivity.class);
        assertEquals("¥536.00元", text(book, R.id.total_tv));

        // Three taps up from 1 are expected to stop at 3 and three taps down to stop at 1, so the
        // room count is bounded at both ends.
        for (int i = 0; i < 3; i++) click(book, R.id.room_num_add_tv);
        assertEquals("3", text(book, R.id.room_num_tv));
        for (int i = 0; i < 3; i++) click(book, R.id.room_num_sub_tv);
        assertEquals("1", text(book, R.id.room_num_tv));
        type(book, R.id.contact_et, "张三");
        // The contact is filled but the guest name is empty, so submitting gives a toast. The
        // server then holds only the cancelled order made above.
        tap(book, R.id.hotel_order_submit_btn);
        waitForToast("请填写入住人姓名！");
        assertTrue(server.state().records("hotelOrders").stream().allMatch(o -> o.get("orderNo").getAsString().equals(taken)));
    }
}
