/*
 * Runs the app's launch paths under Robolectric against the server that the base class controls,
 * and checks what each path leaves behind. That means the local database, the "sample" shared
 * preferences, the dialogs and toasts shown, and the next activity started. Many tests edit
 * server.state() before a launch or relaunch, because the splash reads the version entry (version
 * number, forced flag, splash-image stamp) only while it starts. The helpers at the top wait on
 * views the app fills asynchronously after its requests return, so a test can assert on them at
 * once.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.adffice.library.dbhelper.DBHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.shopsactivity.ShopsActivityDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.splash.SplashActivity;
import cn.zenteria.mobile.zhongnan.activity.splash.ViewPagerActivity;
import cn.zenteria.mobile.zhongnan.activity.tuangou.TuanGouActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.AdvDetailsActivity;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.bussiness.sys.SysInitData;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.widgets.pulltorefresh.PullToRefreshNewScrollView;

/** J1-J3 and J8: splash, first-run data, version check, splash images, share links, home tabs, banners. */
public class StartTest extends AppTestCase {

    private static ViewPager banners(HomeTabActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_events_viewpager);
        // Waits for both the adapter and at least one child page, because the adapter can be set
        // before any page view is created.
        waitFor("banners", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }

    private static List<MallInfoEntity> malls() {
        // The rows are ordered by sortOrder from highest to lowest, so get(0) is the mall with the
        // largest sortOrder.
        return DBHelper.getInstance().query(MallInfoEntity.class, null, null, "sortOrder DESC");
    }

    private static String loadedUrl(AdvDetailsActivity adv) {
        WebView web = (WebView) adv.findViewById(R.id.webview);
        // The page loads after the activity has started, so the URL stays null until then. The
        // wait keeps the return value from being null.
        waitFor("advert page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static AlertDialog upgradeDialog(String versionNum, boolean must) {
        // The version entry must be changed before the splash is built, because the splash runs
        // its version check while it starts.
        JsonObject v = server.state().obj("version");
        v.addProperty("versionNum", versionNum);
        v.addProperty("mustUpgrade", must);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        waitFor("upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The message is built from the server's version number. For "1.2" it reads "最新版本:
        // 1.2\n修复已知问题".
        assertEquals("最新版本: " + versionNum + "\n修复已知问题", shadowOf(d).getMessage().toString());
        // The dialog cannot be cancelled, so the user can leave it only through one of its
        // buttons.
        assertFalse(shadowOf(d).isCancelable());
        return d;
    }

    /** Launches the splash again (a later start of the app) and returns the guide it opens. */
    private static ViewPagerActivity relaunchToGuide() {
        // A fresh splash here stands for a later start. The database and preferences left by the
        // earlier startApp() are still there, so the splash goes on to the guide.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        return next(ViewPagerActivity.class);
    }

    private static void back(HomeTabActivity home) {
        // onKeyDown must report the key as consumed. Idling the main looper then runs the tab
        // switch or toast it posted.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pages(ViewPagerActivity guide) {
        // The guide shows one page per splash image, so the adapter count equals the number of
        // cached images.
        return ((ViewPager) guide.findViewById(R.id.new_vp)).getAdapter().getCount();
    }

    @Test
    public void firstLaunchStoresMallsAndAdvertsFromServer() {
        HomeTabActivity home = startApp();
        // The server offers three adverts, and each becomes a banner page.
        assertEquals(3, banners(home).getAdapter().getCount());
        assertEquals("a1", DBHelper.getInstance().query(AdvEntity.class).get(0).getId());
        // The malls are saved after the banners, so the test waits until the local query for store
        // type "JD" returns something.
        waitFor("malls from the server", () -> !new MallEntityBuss(home, null).getStoreInfosLocal("JD").isEmpty());
        assertEquals("中南酒店", new MallEntityBuss(home, null).getStoreInfosLocal("JD").get(0).getName());
        assertEquals(3, malls().size());
        assertEquals(3, MallEntityBuss.getBusinessModelsLocal().size());
        SharedPreferences pre = app().getSharedPreferences("sample", 0);
        // initData marks the first-run load as done, and zipTimeStamp records the server's
        // splash-image stamp, here "1".
        assertTrue(pre.getBoolean("initData", false));
        assertEquals("1", pre.getString("zipTimeStamp", ""));
        // the group-purchase tile carries the server's links
        tap(home, R.id.home_group_purchase_ll);
        Intent tuan = nextIntent();
        assertEquals(TuanGouActivity.class.getName(), tuan.getComponent().getClassName());
        // The tile's link is the server's base URL plus the group-buy page, so it follows whatever
        // server the app is using.
        assertEquals(server.url() + "/page/groupbuy/meituan.html", tuan.getStringExtra("meituan"));
    }

    @Test
    public void newerVersionDemandsForcedUpgrade() {
        // "1.2" is newer than the app's own version, and the forced flag is set.
        AlertDialog d = upgradeDialog("1.2", true);
        assertEquals("强制升级", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A forced upgrade hides the decline button, so upgrading is the only choice.
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Upgrading opens the download page in a browser through an ACTION_VIEW intent, not inside
        // the app.
        assertEquals(server.url() + "/downloadApp.jsp", browser.getDataString());
    }

    @Test
    public void cachedSplashImagesShowTheGuideFirst() {
        // The first start saves stamp "1" and the two splash images the server offers at that
        // stamp.
        startApp(); // the first start downloads and unpacks the two splash images
        // A third image is added while the stamp stays "1", so a relaunch should not fetch again.
        server.state().data.add("splashImages", JsonParser.parseString("[\"FF0000\", \"00FF00\", \"0000FF\"]"));
        ViewPagerActivity guide = relaunchToGuide();
        assertEquals(2, pages(guide)); // same stamp: the cached images, no new download
        // The guide moves on after ten seconds of its own. Idling the looper that long fires its
        // delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(guide.isFinishing()); // after 10 s it goes on to the home tabs by itself
        // Drains every started activity and checks that each one targets the home tabs. An empty
        // queue passes the loop.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertEquals(HomeTabActivity.class.getName(), i.getComponent().getClassName());
        }
        // a new stamp on the server fetches the new images
        server.state().obj("version").addProperty("zipTimeStamp", "2");
        assertEquals(3, pages(relaunchToGuide()));
        assertEquals("2", app().getSharedPreferences("sample", 0).getString("zipTimeStamp", ""));
    }

    @Test
    public void sharedCampaignLinkOpensOverTheHomeTabPastTheGuide() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://mall.example/mserver/downloadApp.jsp?objectId=cp1&objectType=storeActivity"));
        PackageManager pm = app().getPackageManager();
        // The manifest's intent filter sends the shared download link to the splash.
        assertEquals(SplashActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        // A link on another host and path matches no activity.
        assertNull(pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/news/1.html")), 0));
        HomeTabActivity home = startApp(link); // startApp passes the guide by its jump icon
        // The campaign named by objectId=cp1 opens after the home tabs, on top of them.
        ShopsActivityDetailsActivity campaign = next(ShopsActivityDetailsActivity.class);
        // The campaign title arrives from the server after the activity starts, hence the wait.
        waitFor("the shared campaign", () -> "商场周年庆".equals(text(campaign, R.id.activity_title_tv)));
        assertTrue(home.findViewById(R.id.home_events_viewpager).isShown());
    }

    @Test
    public void bannerOpensItsAdvert() {
        HomeTabActivity home = startApp();
        // Taps the image inside the first banner page, which holds advert "a1".
        banners(home).getChildAt(0).findViewById(R.id.guide_content_iv).performClick();
        AdvDetailsActivity adv = next(AdvDetailsActivity.class);
        assertEquals("a1", adv.getIntent().getStringExtra("id"));
        // The web view loads the advert page with the advert's id as its query parameter.
        assertTrue(loadedUrl(adv).endsWith("advertisement.html?advertisementId=a1"));
    }

    @Test
    public void optionalUpgradeCanBeDeclinedAndOlderServerVersionAsksNothing() {
        // "1.0.1" is newer but not forced, so the dialog also shows the decline button.
        AlertDialog d = upgradeDialog("1.0.1", false);
        assertEquals("暂不更新", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining skips the upgrade and continues the normal start, so the guide shows the two
        // cached images.
        ViewPagerActivity guide = next(ViewPagerActivity.class); // declining goes on to the splash images
        assertEquals(2, pages(guide));
        // Clears the record of earlier dialogs, so the null check below sees only dialogs from the
        // relaunch.
        ShadowAlertDialog.reset();
        // "0.9" is older than the app's version, so the version check must show no dialog.
        server.state().obj("version").addProperty("versionNum", "0.9");
        relaunchToGuide();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineStartGoesHomeWithTheMallsOfTheAsset() throws Exception {
        // Clears the static field that holds the first-run data, as a new process would, so the
        // app loads that data again on this start.
        Field once = SysInitData.class.getDeclaredField("_SysInitData"); // a new process: first-run data not loaded yet
        once.setAccessible(true);
        once.set(null, null);
        int port;
        // Port 0 gives a free port. The socket closes at the end of the try block, so nothing
        // listens there and connections are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("mserver.url", "http://127.0.0.1:" + port + "/mserver");
        System.setProperty("http.proxyPort", String.valueOf(port));
        HomeTabActivity home = startApp();
        // This is the message HttpUtils gives a network failure, shown to the user as a toast.
        waitForToast("网络连接失败，请检查网络后重试");
        List<MallInfoEntity> malls = malls();
        // Three malls are still stored even though no request reaches the server.
        assertEquals(3, malls.size());
        assertEquals("中南商场", malls.get(0).getName());
        // The version check failed, so no splash stamp was saved.
        assertEquals("", app().getSharedPreferences("sample", 0).getString("zipTimeStamp", ""));
        // The adverts never arrived, so the banner pager never gets an adapter.
        assertEquals(null, ((ViewPager) home.findViewById(R.id.home_events_viewpager)).getAdapter());
    }

    @Test
    public void pullToRefreshUpdatesTheBanners() {
        HomeTabActivity home = startApp();
        ViewPager pager = banners(home);
        // Removing the first advert leaves two on the server, starting with "a2".
        server.state().data.getAsJsonArray("adverts").remove(0);
        ((PullToRefreshNewScrollView) home.findViewById(R.id.home_scrollview)).setRefreshing();
        waitFor("new banners", () -> pager.getAdapter().getCount() == 2);
        // The stored adverts are replaced, not added to, since the first row is now "a2".
        assertEquals("a2", DBHelper.getInstance().query(AdvEntity.class).get(0).getId());
    }

    @Test
    public void tabsNeedLoginForMemberAndMessagesAndBackReturnsHome() {
        HomeTabActivity home = startApp();
        // The messages tab needs a login. Without one it starts LoginActivity and the home content
        // stays visible.
        click(home, R.id.bottom_msg_ll);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.home_scrollview).isShown());
        click(home, R.id.bottom_more_ll);
        // The "more" tab shows a settings list of six entries in place of the home scroll view.
        assertEquals(6, ((ListView) home.findViewById(R.id.setting_lv)).getAdapter().getCount());
        assertTrue(home.findViewById(R.id.setting_lv).isShown());
        assertFalse(home.findViewById(R.id.home_scrollview).isShown());
        // Back from another tab returns to the home content first.
        back(home);
        assertTrue(home.findViewById(R.id.home_scrollview).isShown());
        // Back while on the home content shows the app_exit toast.
        back(home);
        assertEquals(home.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        login(home, PHONE, PASSWORD);
        click(home, R.id.bottom_member_ll);
        // After logging in, the member tab opens a grid of eleven entries. The member's name
        // arrives later from the server.
        assertEquals(11, ((GridView) home.findViewById(R.id.member_center_gv)).getAdapter().getCount());
        waitFor("member info", () -> "测试会员".equals(text(home, R.id.member_username_tv)));
        click(home, R.id.bottom_msg_ll);
        assertNotNull(home.findViewById(R.id.push_list_lv));
        // The messages tab now shows the push list, with its unread-count badge hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_push_mes_num).getVisibility());
    }
}
