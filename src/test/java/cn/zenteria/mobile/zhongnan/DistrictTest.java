/*
 * Robolectric tests walk from the home screen into the district screens: malls per business model,
 * a mall's store list and search, mall info and the map route, latest activity, store details with
 * coupons, and group buying. Most expected values are read from the server's records through seed
 * or server.state() rather than written as literals. home() blocks until the local mall data holds
 * three entries, which the district screens read. The map takes its current location from system
 * properties, and clearLocation removes them after each test so a location cannot carry over into
 * the next one.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zenteria.mobile.zhongnan.activity.district.DistrictTabActivity;
import cn.zenteria.mobile.zhongnan.activity.district.mall.MallTabActivity;
import cn.zenteria.mobile.zhongnan.activity.district.mall.StoreDetailsTabActivity;
import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.map.MapActivity;
import cn.zenteria.mobile.zhongnan.activity.ticket.DiscountDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.tuangou.TuanGouActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;

/** District jobs J14-J19: malls, stores and store search, mall info and map, latest activity, store details, group buying. */
public class DistrictTest extends AppTestCase {

    @After
    public void clearLocation() {
        // System properties are process-wide, so a location left set here would reach every later
        // test in the run.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    private static String seed(String key, String id, String field) {
        // Looks up a record by collection key and id and returns one field as a string. A missing
        // record or field throws instead of returning null.
        return server.state().find(key, id).get(field).getAsString();
    }

    /** Starts the app and waits until the malls from the server are in the local DB. */
    private static HomeTabActivity home() {
        HomeTabActivity home = startApp();
        // The screens read the locally stored malls, so opening them before all three are stored
        // could show partial lists.
        waitFor("malls stored", () -> MallEntityBuss.getBusinessModelsLocal().size() == 3);
        return home;
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> l = new ArrayList<>();
        // Every grid item is assumed to be a MallInfoEntity; anything else fails the cast.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) l.add(((MallInfoEntity) grid.getAdapter().getItem(i)).getName());
        return l;
    }

    /** Home → 中南商圈 → the first mall of the mall tab. */
    private static MallTabActivity openMall(HomeTabActivity home) {
        tap(home, R.id.home_zhongnan_ll);
        DistrictTabActivity district = next(DistrictTabActivity.class);
        // Position 0 of the grid shown first, the market tab.
        tapItem(district.findViewById(R.id.mall_list_gv), 0);
        return next(MallTabActivity.class);
    }

    /** The store list as "category: store, store". */
    private static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> l = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            StringBuilder b = new StringBuilder(a.getGroup(g) + ":");
            // The first child is preceded by a space and later ones by a comma, giving for example
            // 运动户外: 耐克专卖店, 阿迪达斯.
            for (int c = 0; c < a.getChildrenCount(g); c++) b.append(c == 0 ? " " : ", ").append(((StoreEntity) a.getChild(g, c)).getName());
            l.add(b.toString());
        }
        return l;
    }

    private static ExpandableListView storeList(MallTabActivity mall) {
        ExpandableListView list = mall.findViewById(R.id.expendlist);
        // Waits for at least one group, since the store list loads asynchronously.
        waitFor("stores", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /** Opens a store of the mall's store list by group and child position. */
    private static StoreDetailsTabActivity openStore(ExpandableListView list, int group, int child) {
        // A child has a flat list position only once its group is expanded. For example, child 1
        // of expanded group 0 is flat position 2, counting the group row.
        list.expandGroup(group);
        tapItem(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
        return next(StoreDetailsTabActivity.class);
    }

    /** Confirms the call dialog and returns the number dialled. */
    private static String confirmCall() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Clicking the positive button must start an ACTION_CALL intent, and nextIntent captures
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // For a tel URI the scheme-specific part is the bare number.
        return call.getData().getSchemeSpecificPart();
    }

    private static String openedPage(AdapterView<?> rows, int position, String title) {
        tapItem(rows, position);
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(title, text(web, R.id.titlebar_name_tv));
        // Returns the URL the page's WebView loaded, so callers can compare it with the server's
        // link.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void districtTabsListTheMallsOfEachBusinessModel() {
        // deepCopy leaves mall 1 unchanged. The copy gets its own id, name and sortOrder 9, and
        // the expected order puts it ahead of mall 1.
        JsonObject second = server.state().find("malls", "1").deepCopy();
        second.addProperty("id", "9");
        second.addProperty("name", "二号广场");
        second.addProperty("sortOrder", 9);
        server.state().add("malls", second);
        tap(home(), R.id.home_zhongnan_ll);
        DistrictTabActivity district = next(DistrictTabActivity.class);
        assertEquals("中南商圈", text(district, R.id.titlebar_name_tv));
        AdapterView<?> malls = district.findViewById(R.id.mall_list_gv);
        assertEquals(List.of("二号广场", seed("malls", "1", "name")), names(malls));
        click(district, R.id.hotel_tv);
        assertEquals(List.of(seed("malls", "2", "name")), names(district.findViewById(R.id.hotel_list_gv)));
        // Switching to another business-model tab hides the market grid, and switching back shows
        // it again.
        assertFalse(malls.isShown());
        click(district, R.id.supermarket_tv);
        assertEquals(List.of(seed("malls", "3", "name")), names(district.findViewById(R.id.market_list_gv)));
        click(district, R.id.market_tv);
        assertTrue(malls.isShown());
        // Position 1 is mall 1, because the added mall comes first.
        tapItem(malls, 1);
        MallTabActivity mall = next(MallTabActivity.class);
        assertEquals(seed("malls", "1", "name"), text(mall, R.id.titlebar_name_tv));
    }

    @Test
    public void storeListComesGroupedAndKeywordSearchNarrowsIt() {
        MallTabActivity mall = openMall(home());
        ExpandableListView list = storeList(mall);
        assertEquals(List.of("运动户外: 耐克专卖店, 阿迪达斯", "餐饮美食: 星巴克咖啡"), groups(list));
        EditText box = mall.findViewById(R.id.et_search_stores);
        assertEquals(View.GONE, box.getVisibility());
        click(mall, R.id.titlebar_right_im);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Submitting an empty box only shows the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast(app().getString(R.string.str_input_store_name));
        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, box.getVisibility());
        // 咖啡小站 is not in the first list, so the result cannot come from filtering the rows already
        // shown.
        waitFor("search result", () -> groups(list).equals(List.of("餐饮美食: 星巴克咖啡, 咖啡小站")));
        StoreDetailsTabActivity store = openStore(list, 0, 1);
        assertEquals("咖啡小站", text(store, R.id.titlebar_name_tv));
        // This store's description shows only 1F, while the Nike store's reads 1F 101.
        assertEquals("1F", text(store, R.id.store_des_tv));
    }

    @Test
    public void mallInfoCallsTheMallAndOpensTheMapWithARoute() {
        MallTabActivity mall = openMall(home());
        click(mall, R.id.base_info_tv);
        assertEquals(seed("malls", "1", "startShopHours"), text(mall, R.id.mall_opening_time_textView));
        assertEquals(seed("malls", "1", "endShopHours"), text(mall, R.id.mall_closed_time_textView));
        assertEquals(seed("malls", "1", "address"), text(mall, R.id.mall_address_textView));
        assertEquals(seed("malls", "1", "transport"), text(mall, R.id.mall_bus_detail));
        tap(mall, R.id.mall_contact_layout);
        assertEquals(seed("malls", "1", "contactNumber"), confirmCall());
        tap(mall, R.id.go_location_btn);
        MapActivity map = next(MapActivity.class);
        assertEquals(seed("malls", "1", "name"), text(map, R.id.titlebar_name_tv));
        JsonObject m = server.state().find("malls", "1");
        // GeoPoint takes microdegrees, so 30.5 becomes 30500000; the int cast drops any fraction
        // beyond six decimals.
        GeoPoint target = new GeoPoint((int) (m.get("latitude2").getAsDouble() * 1e6), (int) (m.get("longitude2").getAsDouble() * 1e6));
        MapView view = map.findViewById(R.id.mall_mapView);
        assertEquals(target, view.getMapCenter());
        // These properties act as the device location. The route must then start at 30500000,
        // 114250000.
        System.setProperty("location.latitude", "30.5");
        System.setProperty("location.longitude", "114.25");
        tap(map, R.id.title_right_text);
        // The route is ready once the map holds exactly one overlay and that overlay is a
        // RouteOverlay.
        waitFor("route", () -> view.getOverlays().size() == 1 && view.getOverlays().get(0) instanceof RouteOverlay);
        RouteOverlay route = (RouteOverlay) view.getOverlays().get(0);
        GeoPoint here = new GeoPoint(30500000, 114250000);
        assertEquals(here, route.getRoute().getStart());
        assertEquals(target, route.getRoute().getEnd());
        // After routing, the map centers on the starting point rather than on the mall.
        assertEquals(here, view.getMapCenter());
    }

    @Test
    public void latestActivityShowsTheMallsNewestActivity() {
        MallTabActivity mall = openMall(home());
        click(mall, R.id.latest_activity_tv);
        waitFor("activity", () -> text(mall, R.id.latest_activity_title_tv).equals("会员积分翻倍周"));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.content_ll).getVisibility());
        assertEquals("三楼服务台", text(mall, R.id.latest_activity_address_tv));
        // The rule text and the phone number are shown together in one view.
        assertEquals("消费积分双倍 咨询电话   020-1000000", text(mall, R.id.latest_activity_rule_tv));
    }

    @Test
    public void storeDetailsCallTheStoreAndListItsCoupons() {
        StoreDetailsTabActivity store = openStore(storeList(openMall(home())), 0, 0);
        assertEquals("耐克专卖店", text(store, R.id.store_name_tv));
        assertEquals("1F 101", text(store, R.id.store_des_tv));
        assertEquals("运动鞋服", text(store, R.id.store_description_tv));
        tap(store, R.id.store_phone_ll);
        assertEquals("0201000101", confirmCall());
        click(store, R.id.coupons_tv);
        ListView coupons = store.findViewById(R.id.store_coupons_lv);
        List<String> expected = new ArrayList<>();
        // The expected list holds store s1's coupons whose showEndTime is still in the future, in
        // the server's list order, so expired coupons must not appear.
        for (JsonObject t : server.state().list("discountTickets")) {
            if (t.has("storeId") && "s1".equals(t.get("storeId").getAsString())
                    && t.get("showEndTime").getAsLong() > System.currentTimeMillis()) expected.add(t.get("ticketName").getAsString());
        }
        // Without this check an empty expectation would pass against an empty list.
        assertFalse(expected.isEmpty());
        waitFor("coupons", () -> coupons.getAdapter().getCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) assertEquals(expected.get(i), ((DiscountTicketEntity) coupons.getAdapter().getItem(i)).getTicketName());
        // No member is logged in, so tapping a coupon opens login rather than the detail.
        tapItem(coupons, 0);
        Intent toLogin = nextIntent();
        login(toLogin, PHONE, PASSWORD);
        // Delivering the login result makes the store reload its coupons before the second tap.
        shadowOf(store).receiveResult(toLogin, Activity.RESULT_OK, null);
        waitFor("coupons reloaded", () -> coupons.getAdapter().getCount() == expected.size());
        tapItem(coupons, 0);
        Intent detail = nextIntent();
        assertEquals(DiscountDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the tapped coupon as a serialized extra named item.
        assertEquals(expected.get(0), ((DiscountTicketEntity) detail.getSerializableExtra("item")).getTicketName());
    }

    @Test
    public void groupBuyingRowsOpenTheirPages() {
        HomeTabActivity home = home();
        tap(home, R.id.home_group_purchase_ll);
        TuanGouActivity tuan = next(TuanGouActivity.class);
        AdapterView<?> rows = tuan.findViewById(R.id.tuangou_lv);
        // The group buying page from home uses the district-level links, while the store's tab
        // uses the links from store s1's own record.
        assertEquals(server.state().obj("district").get("meiTuanUrl").getAsString(), openedPage(rows, 0, "美团"));
        assertEquals(server.state().obj("district").get("daZhongDianPingUrl").getAsString(), openedPage(rows, 1, "大众点评"));
        StoreDetailsTabActivity store = openStore(storeList(openMall(home)), 0, 0);
        click(store, R.id.group_purchase_tv);
        AdapterView<?> storeRows = store.findViewById(R.id.tuangou_lv);
        assertEquals(seed("stores", "s1", "meiTuanUrl"), openedPage(storeRows, 0, "美团"));
        assertEquals(seed("stores", "s1", "daZhongDianPingUrl"), openedPage(storeRows, 1, "大众点评"));
    }

    @Test
    public void emptyResultsAndMissingDataKeepTheScreensAsTheyAre() {
        // Store s3 gets an empty name before the app starts, so the data the app loads already
        // carries it.
        server.state().find("stores", "s3").addProperty("name", "");
        HomeTabActivity home = home();
        tap(home, R.id.home_zhongnan_ll);
        DistrictTabActivity district = next(DistrictTabActivity.class);
        click(district, R.id.hotel_tv);
        // The hotel mall has no stores, so its store list stays empty and the 暂无数据 toast shows.
        tapItem(district.findViewById(R.id.hotel_list_gv), 0);
        MallTabActivity hotel = next(MallTabActivity.class);
        waitForToast("暂无数据");
        assertEquals(0, ((ExpandableListView) hotel.findViewById(R.id.expendlist)).getExpandableListAdapter().getGroupCount());
        // Resetting toasts keeps the next waitForToast from matching the toast that was already
        // shown.
        ShadowToast.reset();
        click(hotel, R.id.latest_activity_tv);
        waitForToast("暂无数据");
        assertEquals(View.GONE, hotel.findViewById(R.id.content_ll).getVisibility());
        MallTabActivity mall = openMall(home);
        ExpandableListView list = storeList(mall);
        List<String> before = groups(list);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Row views are built straight from the adapter with no recycled view, to check the
        // per-store icons: the Nike store shows group buying and coupon icons, while adidas shows
        // the no-activity label.
        View nike = a.getChildView(0, 0, false, null, list), adidas = a.getChildView(0, 1, false, null, list);
        assertEquals(View.VISIBLE, nike.findViewById(R.id.store_groupbuying_iv).getVisibility());
        assertEquals(View.VISIBLE, nike.findViewById(R.id.store_coupon_iv).getVisibility());
        assertEquals(View.GONE, nike.findViewById(R.id.store_no_activity_tv).getVisibility());
        assertEquals(View.VISIBLE, adidas.findViewById(R.id.store_no_activity_tv).getVisibility());
        assertEquals(View.GONE, adidas.findViewById(R.id.store_coupon_iv).getVisibility());
        click(mall, R.id.titlebar_right_im);
        EditText box = mall.findViewById(R.id.et_search_stores);
        ShadowToast.reset();
        box.setText("不存在的店");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast("暂无数据");
        // A search with no match leaves the earlier groups in place.
        assertEquals(before, groups(list));
        StoreDetailsTabActivity store = openStore(list, 0, 1);
        ShadowToast.reset();
        click(store, R.id.coupons_tv);
        waitForToast("暂无数据");
        assertEquals(0, ((ListView) store.findViewById(R.id.store_coupons_lv)).getAdapter().getCount());
        click(store, R.id.group_purchase_tv);
        AdapterView<?> rows = store.findViewById(R.id.tuangou_lv);
        tapItem(rows, 0);
        // Store child 1 has no group buying page, so the web screen it opens is already finishing.
        assertTrue(next(WebViewActivity.class).isFinishing());
    }
}
