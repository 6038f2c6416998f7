/*
 * Exercises the shop and VIP campaign screens and the featured-selection screens through taps,
 * checking both what the screens show and the JSON records the test server holds. Helpers open a
 * screen and wait for its rows or its title. Each screen is created on its own from its intent by
 * next(), so results between screens are passed back by hand with receiveResult. seed() reads a
 * server record by collection and id. Tests check sign-ups, likes, votes and shares in it, and
 * some add votes to it before the app loads the screen.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectCommentActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectImageDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.onlineselect.OnlineSelectTabActivity;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.ShopsActivityDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.ShopsActivityTabActivity;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.VipActivityDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.VipActivityEntryActivity;
import cn.zenteria.mobile.zhongnan.activity.vipactivity.VipActivityTabActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.OtherActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityCommentEntity;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityImageEntity;
import cn.zenteria.mobile.zhongnan.model.activity.ShopsActivityEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshListView;

/** Shop and VIP activities with sign-up, featured selections (like, comment, photo vote), sharing. */
public class ActivityTest extends AppTestCase {
    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The inner list of a pull-to-refresh list (one header row), once it has that many rows. */
    private static ListView rows(Activity a, int id, int count) {
        // The count excludes the pull-to-refresh header, so a count of 2 waits for 3 adapter rows,
        // and data rows start at position 1.
        return rows(((PullToRefreshListView) a.findViewById(id)).getRefreshableView(), count + 1);
    }

    /** Waits for the screen to close and hands its result to the screen that started it. */
    private static void finishedInto(Activity done, Activity caller) {
        waitFor("screen closed", done::isFinishing);
        // Screens made by next() are built apart from their caller, so the result code the closed
        // screen set is handed to the caller here, as Android would.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
    }

    private static JsonObject seed(String key, String id) {
        // Looks up a seeded record by collection key and id, for example chooseActivities and ca2.
        return server.state().find(key, id);
    }

    private ShopsActivityTabActivity shopTabs(HomeTabActivity home) {
        // The shop-activity tile opens the tabs with the market tab showing, so its list is used
        // without a tab tap.
        tap(home, R.id.home_shops_activity_ll);
        return next(ShopsActivityTabActivity.class);
    }

    private ShopsActivityDetailsActivity shopDetails(ListView lv, int row, String name) {
        tapItem(lv, row);
        ShopsActivityDetailsActivity d = next(ShopsActivityDetailsActivity.class);
        // The details load after the screen is created, so this waits for the expected title.
        waitFor("details of " + name, () -> name.equals(text(d, R.id.activity_title_tv)));
        return d;
    }

    @Test
    public void shopActivitySignUp() {
        HomeTabActivity home = loggedIn();
        // The market tab holds two campaigns; row 1, after the header, is cp1.
        ListView lv = rows(shopTabs(home), R.id.fragment_mall_activity_market_lv, 2);
        assertEquals("商场周年庆", ((ShopsActivityEntity) lv.getItemAtPosition(1)).getName());
        ShopsActivityDetailsActivity d = shopDetails(lv, 1, "商场周年庆");
        assertTrue(shown(d, R.id.mall_activity_entry_btn));
        tap(d, R.id.mall_activity_entry_btn);
        waitForToast("报名成功");
        assertTrue(!shown(d, R.id.mall_activity_entry_btn) && shown(d, R.id.mall_activity_already_entry_btn));
        // The sign-up reaches the server as one entry in cp1's signUps.
        assertEquals(1, seed("campaigns", "cp1").getAsJsonArray("signUps").size());

        // A fresh details screen, built from the same intent, must show the signed-up state as
        // loaded from the server.
        ShopsActivityDetailsActivity again = Robolectric.buildActivity(ShopsActivityDetailsActivity.class, d.getIntent()).setup().get();
        waitFor("sign-up state", () -> shown(again, R.id.mall_activity_already_entry_btn));
        assertTrue(!shown(again, R.id.mall_activity_entry_btn));
    }

    @Test
    public void shopDetailsFollowSignUpWindowAndReloadAfterLogin() {
        // Starts without logging in.
        HomeTabActivity home = startApp();
        ShopsActivityTabActivity tabs = shopTabs(home);
        // Row 2 is a campaign whose sign-up period has ended: the entry button is hidden and the
        // other button shows the closed text.
        ShopsActivityDetailsActivity closed = shopDetails(rows(tabs, R.id.fragment_mall_activity_market_lv, 2), 2, "夏季跑步团");
        assertTrue(!shown(closed, R.id.mall_activity_entry_btn));
        assertEquals("报名时间已过", text(closed, R.id.mall_activity_already_entry_btn));

        tap(tabs, R.id.mall_activity_supermarket_tv);
        ShopsActivityDetailsActivity noSignUp = shopDetails(rows(tabs, R.id.fragment_mall_activity_supermarket_lv, 1), 1, "超市试吃日");
        // A campaign that takes no sign-ups hides the whole entry area.
        assertTrue(!shown(noSignUp, R.id.activity_entry_ll));

        tap(tabs, R.id.mall_activity_hotel_tv);
        ShopsActivityDetailsActivity d = shopDetails(rows(tabs, R.id.fragment_mall_activity_hotel_lv, 1), 1, "酒店美食节");
        assertTrue(shown(d, R.id.mall_activity_entry_btn));
        tap(d, R.id.mall_activity_entry_btn);
        // A guest who taps sign-up is sent to the log-in screen.
        Intent toLogin = nextIntent();
        login(toLogin, PHONE, PASSWORD);
        // After log-in returns RESULT_OK, the details reload for the member and show the
        // already-signed-up button.
        shadowOf(d).receiveResult(toLogin, Activity.RESULT_OK, null);
        waitFor("reload for the member", () -> shown(d, R.id.mall_activity_already_entry_btn));
        assertTrue(!shown(d, R.id.mall_activity_entry_btn));
        // No dialog is left showing once the reload finishes.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private VipActivityTabActivity vipTabs() {
        // Logs in first; cell 6 of the member grid opens the VIP activity tabs.
        memberGrid(loggedIn(), 6);
        return next(VipActivityTabActivity.class);
    }

    @Test
    public void vipActivitySignUpWithForm() {
        // The default VIP tab lists one campaign, vp1, after the header.
        ListView lv = rows(vipTabs(), R.id.fragment_vip_activity_sc_lv, 1);
        tapItem(lv, 1);
        VipActivityDetailsActivity d = next(VipActivityDetailsActivity.class);
        waitFor("details", () -> "会员亲子烘焙课".equals(text(d, R.id.vip_title_tv)));
        tap(d, R.id.vip_activity_entry_btn);
        VipActivityEntryActivity form = next(VipActivityEntryActivity.class);
        type(form, R.id.mall_activity_entry_number_et, "2");
        // A name made only of spaces is refused with the name prompt.
        type(form, R.id.mall_activity_entry_name_et, "  ");
        tap(form, R.id.mall_activity_entry_btn);
        waitForToast("请输入姓名");
        type(form, R.id.mall_activity_entry_name_et, "李雷");
        type(form, R.id.mall_activity_entry_age_et, "30");
        type(form, R.id.mall_activity_entry_contact_et, "13900000000");
        tap(form, R.id.mall_activity_entry_btn);
        waitForToast("报名成功");
        // Passing the form's result back makes the details screen hide its sign-up button.
        finishedInto(form, d);
        assertTrue(!shown(d, R.id.vip_activity_entry_btn));
        // The stored sign-up holds the logged-in member's id 1001, the typed name and the person
        // count, all read back as strings.
        JsonObject s = seed("campaigns", "vp1").getAsJsonArray("signUps").get(0).getAsJsonObject();
        assertEquals("1001", s.get("memberId").getAsString());
        assertEquals("李雷", s.get("name").getAsString());
        assertEquals("2", s.get("personCount").getAsString());
    }

    @Test
    public void vipHotelTabListsForTheMember() {
        VipActivityTabActivity tabs = vipTabs();
        // Waits for the default tab's list to load before switching to the hotel tab.
        rows(tabs, R.id.fragment_vip_activity_sc_lv, 1);
        tap(tabs, R.id.vip_activity_hotel_tv);
        ListView lv = rows(tabs, R.id.fragment_vip_activity_jd_lv, 1);
        assertEquals("城南酒店西餐厅", text(row(lv, 1), R.id.mall_activity_item_name));
    }

    /** The featured-selection list from the home tile; opens the row's details screen. */
    private Activity selection(HomeTabActivity home, int position) {
        tap(home, R.id.home_selection_ll);
        OnlineSelectTabActivity tabs = next(OnlineSelectTabActivity.class);
        // This list has no header row, so 2 means two data rows, at positions 0 and 1.
        ListView lv = rows(tabs.findViewById(R.id.fragment_onlineselect_latestactivity_lv), 2);
        row(lv, position).findViewById(R.id.online_select_itme_pic_iv).performClick();
        // Row 0 opens the details screen and row 1 the photo activity's image screen; tapping the
        // row's picture opens either one.
        return position == 0 ? next(OnlineSelectDetailsActivity.class) : next(OnlineSelectImageDetailsActivity.class);
    }

    @Test
    public void likeAndUnlike() {
        HomeTabActivity home = loggedIn();
        Activity d = selection(home, 0);
        // The seeded activity ca1 starts with one like.
        waitFor("details", () -> "1".equals(text(d, R.id.activity_zambia_tv)));
        tap(d, R.id.activity_zambia_tv);
        waitFor("liked", () -> "2".equals(text(d, R.id.activity_zambia_tv)));
        // The like is stored on the server as the member id in ca1's likes.
        assertTrue(seed("chooseActivities", "ca1").getAsJsonArray("likes").toString().contains("1001"));
        tap(d, R.id.activity_zambia_tv);
        // A second tap on the same view takes the like back.
        waitFor("unliked", () -> "1".equals(text(d, R.id.activity_zambia_tv)));
    }

    @Test
    public void commentAppearsUnderTheActivity() {
        HomeTabActivity home = loggedIn();
        Activity d = selection(home, 0);
        waitFor("details", () -> "1".equals(text(d, R.id.activity_comment_sum_tv)));
        tap(d, R.id.activity_comment_sum_tv);
        OnlineSelectCommentActivity c = next(OnlineSelectCommentActivity.class);
        // Blank text is refused with a toast.
        type(c, R.id.comment_content_et, "   ");
        tap(c, R.id.comment_submit_btn);
        waitForToast("请输入点内容吧^_^");
        type(c, R.id.comment_content_et, "活动很精彩");
        tap(c, R.id.comment_submit_btn);
        // Passing the closed comment screen's result back makes the details screen reload its
        // count and comments.
        finishedInto(c, d);
        waitFor("comment count", () -> "2".equals(text(d, R.id.activity_comment_sum_tv)));
        AdapterView<?> list = (AdapterView<?>) d.findViewById(R.id.activity_comment_lv);
        // The new comment comes first in the list and carries the seeded member's nickname.
        AtivityCommentEntity first = (AtivityCommentEntity) list.getAdapter().getItem(0);
        assertEquals("活动很精彩", first.getComment());
        assertEquals("测试会员", first.getMemberName());
    }

    private static View photo(Activity d, int i, int id) {
        // Finds a view inside photo i of the image grid, built by the adapter as row() builds it.
        return row(d.findViewById(R.id.image_gv), i).findViewById(id);
    }

    @Test
    public void photoVoteCountsOnce() {
        HomeTabActivity home = loggedIn();
        Activity d = selection(home, 1);
        // The participant count starts at 1 from the seeded votes.
        waitFor("photos", () -> "参与：1人".equals(text(d, R.id.number_tv)));
        tap(photo(d, 1, R.id.image_wall_favorite_ll));
        // A vote on photo 1 raises the participant count to 2 and that photo's own count to 1.
        waitFor("vote counted", () -> "参与：2人".equals(text(d, R.id.number_tv)));
        assertEquals("1", ((TextView) photo(d, 1, R.id.favorite_count_tv)).getText().toString());
        tap(photo(d, 1, R.id.image_wall_favorite_ll));
        // A second vote on the same photo is refused with a toast, and the count stays at 2.
        waitForToast("您已经投过票了~");
        assertEquals("参与：2人", text(d, R.id.number_tv));
        // ca2's image 1 holds the member id exactly once.
        assertEquals("[\"1001\"]", seed("chooseActivities", "ca2").getAsJsonArray("images").get(1).getAsJsonObject().get("votes").toString());
    }

    @Test
    public void photoVoteLimitAndPhotoPageRulesAndCommentLink() {
        HomeTabActivity home = loggedIn();
        Activity d = selection(home, 1);
        waitFor("photos", () -> "参与：1人".equals(text(d, R.id.number_tv)));
        tap(photo(d, 1, R.id.image_wall_favorite_ll));
        waitFor("vote 1", () -> "参与：2人".equals(text(d, R.id.number_tv)));
        tap(photo(d, 2, R.id.image_wall_favorite_ll));
        waitFor("vote 2", () -> "参与：3人".equals(text(d, R.id.number_tv)));
        // After two votes on different photos, a third vote is refused: each member may vote
        // twice.
        tap(photo(d, 0, R.id.image_wall_favorite_ll));
        waitForToast("每人最多投2票");
        assertEquals("参与：3人", text(d, R.id.number_tv));

        // Tapping a photo opens a web page for that image, with its id im1 in the url.
        photo(d, 0, R.id.pic_iv).performClick();
        Intent page = nextIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("chooseActivityImage.html?chooseActivityImageId=im1"));
        // The filter icon in the title bar opens the rules text.
        tap(d, R.id.titlebar_right_filter_im);
        OtherActivity rules = next(OtherActivity.class);
        assertEquals("每人最多投两张照片", text(rules, R.id.tv_msg));
        tap(d, R.id.activity_comment_sum_tv);
        assertEquals(OnlineSelectCommentActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogInFromThePhotoPageAndThenSeesOwnVotes() {
        // Adds the member's vote to image 1 on the server before the screen loads, so the
        // participant count reads 2.
        JsonArray votes = new JsonArray();
        votes.add("1001");
        seed("chooseActivities", "ca2").getAsJsonArray("images").get(1).getAsJsonObject().add("votes", votes);
        Activity d = selection(startApp(), 1);
        waitFor("photos", () -> "参与：2人".equals(text(d, R.id.number_tv)));
        // For a guest, the comment link leads to log-in, and so does voting.
        tap(d, R.id.activity_comment_sum_tv);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(photo(d, 0, R.id.image_wall_favorite_ll));
        Intent toLogin = nextIntent();
        login(toLogin, PHONE, PASSWORD);
        // After log-in, the images reload with the member's own vote flagged on image 1.
        shadowOf(d).receiveResult(toLogin, Activity.RESULT_OK, null);
        AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.image_gv);
        waitFor("the member's vote", () -> ((AtivityImageEntity) grid.getAdapter().getItem(1)).isHasMemberFavorite());
    }

    @Test
    public void mineListsOnlyJoinedSelections() {
        HomeTabActivity home = startApp();
        tap(home, R.id.home_selection_ll);
        OnlineSelectTabActivity tabs = next(OnlineSelectTabActivity.class);
        // The mine tab needs a logged-in member, so a guest is sent to log-in.
        tap(tabs, R.id.onlineselect_me_in_tv);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        // A vote on one image of ca2 counts as taking part in that selection.
        JsonArray votes = new JsonArray();
        votes.add("1001");
        seed("chooseActivities", "ca2").getAsJsonArray("images").get(2).getAsJsonObject().add("votes", votes);
        login(home, PHONE, PASSWORD);
        // Cell 7 of the member grid opens the member's joined selections, which list one row.
        memberGrid(home, 7);
        OnlineSelectActivity mine = next(OnlineSelectActivity.class);
        ListView lv = rows(mine.findViewById(R.id.activity_onlineselect_lv), 1);
        assertEquals("萌宝摄影大赛", text(row(lv, 0), R.id.online_select_activity_theme_tv));
    }

    @Test
    public void shareReportsToServer() {
        HomeTabActivity home = loggedIn();
        ShopsActivityDetailsActivity d = shopDetails(rows(shopTabs(home), R.id.fragment_mall_activity_market_lv, 2), 1, "商场周年庆");
        tap(d, R.id.share_btn);
        // The share is reported to the server in the background, so this polls until one record
        // arrives.
        waitFor("share callback", () -> server.state().records("shares").size() == 1);
        JsonObject share = server.state().records("shares").get(0);
        assertEquals("cp1", share.get("sourceId").getAsString());
        assertEquals("campaign", share.get("type").getAsString());
        // The share record names the campaign, its type and the sharing member.
        assertEquals("1001", share.get("memberId").getAsString());
        Activity selection = selection(home, 0); // the selection's 分享 button shares as its title-bar icon does
        waitFor("details", () -> "1".equals(text(selection, R.id.activity_zambia_tv)));
        tap(selection, R.id.share_btn);
        // The selection's share is added as a second record, carrying ca1 as its source.
        waitFor("selection share", () -> server.state().records("shares").size() == 2);
        assertEquals("ca1", server.state().records("shares").get(1).get("sourceId").getAsString());
    }
}
