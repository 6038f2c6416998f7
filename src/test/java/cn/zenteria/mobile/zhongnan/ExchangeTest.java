/*
 * Drives the prize tasks, the QR scanner, the points-exchange catalogue and favourites through
 * Robolectric against the shared server, checking both the screens and the server's stored
 * records. The static helpers open screens in a fixed chain: home tile, then task list, then task
 * detail; or member grid, then product list, then product detail, then exchange dialog. Each
 * helper takes the activity the previous one returned. scanStep links the scanner back to the task
 * detail by handing it the scanner's result, since nothing delivers it here. After each action the
 * tests read the member's score, stock, joins, holdings and favourites from the server state to
 * confirm the app's requests took effect.
 */
package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zenteria.mobile.zhongnan.activity.expirydate.ExpiryDateDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.expirydate.ExpiryDateTabActivity;
import cn.zenteria.mobile.zhongnan.activity.expirydate.ExpiryVoucherActivity;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.ExpiryScoreDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.ExpiryScoreTabActivity;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.MyCollectionActivity;
import cn.zenteria.mobile.zhongnan.activity.expiryscore.ScoreExpiryVoucherActivity;
import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomPicActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ZxingActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeDetailEntity;
import cn.zenteria.mobile.zhongnan.model.exchange.ExchangePrizeEntity;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;
import mserver.Member;

/** Prize tasks and the scanner (J32, J10), points exchange (J33), favourites (J34). */
public class ExchangeTest extends AppTestCase {

    /**
     * Looks the member for PHONE up in the server state on every call, so score and login-token
     * checks read whatever the state holds at that moment.
     */
    static Member member() {
        return server.state().member(PHONE);
    }

    /** Opens the prize tasks from the home tile. */
    static ExpiryDateTabActivity tasks(HomeTabActivity home) {
        tap(home, R.id.home_expiry_date_ll);
        ExpiryDateTabActivity tab = next(ExpiryDateTabActivity.class);
        // The returned tab is only used once its list shows two task rows, so later row(...) calls
        // at positions 0 and 1 have views to find.
        rows(tab.findViewById(R.id.expirydate_lv), 2);
        return tab;
    }

    /** Opens a task's detail from the list's row. */
    static ExpiryDateDetailActivity task(ExpiryDateTabActivity tab, int position) {
        // The click goes to the row's expirydate_iv image, not the row itself, which is what opens
        // the detail.
        row(tab.findViewById(R.id.expirydate_lv), position).findViewById(R.id.expirydate_iv).performClick();
        ExpiryDateDetailActivity d = next(ExpiryDateDetailActivity.class);
        // The first task's detail is expected to list three step rows and any other task's two.
        // Waiting for that count means the steps have loaded before the caller reads them.
        rows(d.findViewById(R.id.expiry_date_detail_lv), position == 0 ? 3 : 2);
        return d;
    }

    /**
     * Works from any screen whose title bar has the right-hand icon; the tests call it from the
     * home screen and from a task detail.
     */
    static ScanActivity scanner(Activity from) {
        tap(from, R.id.titlebar_right_im);
        return next(ScanActivity.class);
    }

    /**
     * Builds the JSON text carried by a step code. For example, code("ep1s1") gives
     * {"type":"EXCHANGE","content":"ep1s1"}, while code("nope") carries an id the server does not
     * know.
     */
    static String code(String detailId) {
        return "{\"type\":\"EXCHANGE\",\"content\":\"" + detailId + "\"}";
    }

    /** Scans a step code from the task detail and hands the scanner's result back to it. */
    static void scanStep(ExpiryDateDetailActivity d, String detailId, int done) {
        ScanActivity scan = scanner(d);
        scan.scanText(code(detailId));
        // A successful step scan makes the scanner finish itself, and the success toast is checked
        // only after that.
        waitFor("the scan", scan::isFinishing);
        assertEquals("扫码成功", ShadowToast.getTextOfLatestToast());
        // Hands the scanner's own starting intent and result code to the detail screen, as Android
        // would on return. The result data is null, so the detail can only react to the code.
        shadowOf(d).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), null);
        ListView lv = d.findViewById(R.id.expiry_date_detail_lv);
        // done counts from 1 and the adapter from 0. For example, done 2 waits until item 1 has a
        // positive finish time, which shows the detail has reloaded after the scan.
        waitFor("step " + done, () -> ((ExchangePrizeDetailEntity) lv.getAdapter().getItem(done - 1)).getFinishTime() > 0);
    }

    static ExpiryScoreTabActivity products(HomeTabActivity home) {
        // Grid position 2 of the member area opens the points catalogue, whose list is awaited at
        // four products; positions 0 to 3 are used by the tests below.
        memberGrid(home, 2);
        ExpiryScoreTabActivity tab = next(ExpiryScoreTabActivity.class);
        rows(tab.findViewById(R.id.expirydate_lv), 4);
        return tab;
    }

    static ExpiryScoreDetailActivity product(ExpiryScoreTabActivity tab, int position) {
        tapItem(tab.findViewById(R.id.expirydate_lv), position);
        return next(ExpiryScoreDetailActivity.class);
    }

    /** Taps 立即兑换 and waits for the dialog built from the balance. */
    static Dialog exchangeDialog(ExpiryScoreDetailActivity d) {
        tap(d, R.id.submit_bt);
        // The one-element array lets the lambda keep the dialog it found, so the method can return
        // the same instance the condition checked.
        Dialog[] dialog = new Dialog[1];
        // has_score_tv marks the exchange dialog. The success dialog lacks it, which is how the
        // success dialog is told apart in the first exchange test.
        waitFor("the exchange dialog", () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].isShowing() && dialog[0].findViewById(R.id.has_score_tv) != null);
        return dialog[0];
    }

    @Test
    public void joinTaskAndScanStepsUntilVoucher() {
        HomeTabActivity home = loggedIn();
        ExpiryDateDetailActivity d = task(tasks(home), 0);
        assertEquals("寻宝闯关赢好礼", text(d, R.id.expirydate_title_tv));
        // Opening the detail as a logged-in member records exactly one join for ep1 on the server;
        // a second join would make this count 2.
        assertEquals(1, server.state().list("prizeJoins").stream().filter(j -> "ep1".equals(j.get("activityId").getAsString())).count());
        ListView steps = d.findViewById(R.id.expiry_date_detail_lv);
        assertEquals("到一楼咖啡店扫描兑奖码", text(row(steps, 0), R.id.expiry_date_right_todo_tv));
        // The step's description image opens the zoom screen, whose url extra points at that
        // step's picture.
        row(steps, 0).findViewById(R.id.description_iv).performClick();
        Intent zoom = nextIntent();
        assertEquals(ZoomPicActivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra("url").endsWith("/img/prize/ep1s1.png"));

        // Steps must be scanned in order: ep1s1 completes step 1, after which its row shows the
        // done label, then ep1s2 completes step 2.
        scanStep(d, "ep1s1", 1);
        assertEquals(View.VISIBLE, row(steps, 0).findViewById(R.id.expiry_date_right_done_tv).getVisibility());
        scanStep(d, "ep1s2", 2);
        // With both steps done, the same image opens the voucher screen. It receives the task
        // entity as the "item" extra, whose finished-step count is 2.
        tap(d, R.id.expirydate_iv);
        ExpiryVoucherActivity v = next(ExpiryVoucherActivity.class);
        assertEquals(2, ((ExchangePrizeEntity) v.getIntent().getSerializableExtra("item")).getCurrentFinishedStepsCount());
        assertEquals("品牌:膳魔师", text(v, R.id.brand_tv));
        assertNotNull(((ImageView) v.findViewById(R.id.zxing_iv)).getDrawable());
        tap(v, R.id.zxing_center_iv);
        Intent big = nextIntent();
        assertEquals(ZxingActivity.class.getName(), big.getComponent().getClassName());
        // The enlarged code joins the next step's id and the member's current login token with
        // '#', so it changes whenever the token does.
        assertEquals("ep1s3#" + member().loginToken, big.getStringExtra("zxing_str"));
    }

    @Test
    public void scannedUrlOpensWebPage() {
        // startApp without login: a plain URL scan needs no member and opens the web view with the
        // URL unchanged, finishing the scanner.
        HomeTabActivity home = startApp();
        ScanActivity scan = scanner(home);
        String url = server.url() + "/page/campaign/campaign.html?campaignId=1";
        scan.scanText(url);
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(url, web.getIntent().getStringExtra("url"));
        assertTrue(scan.isFinishing());
        assertEquals("扫描详情", text(web, R.id.titlebar_name_tv));
    }

    @Test
    public void stepRulesAndTaskTabs() {
        HomeTabActivity home = loggedIn();
        ScanActivity scan = scanner(home);
        // Before the member joins ep1, a step scan is refused with a toast and the scanner stays
        // open for another try.
        scan.scanText(code("ep1s1"));
        waitForToast("请先参加该活动");
        assertFalse(scan.isFinishing());

        ExpiryDateTabActivity tab = tasks(home);
        // Opening the detail joins ep1, so the still-open first scanner now gets the
        // join-dependent answers: step 2 before step 1, then an unknown id.
        ExpiryDateDetailActivity d = task(tab, 0);
        scan.scanText(code("ep1s2"));
        waitForToast("请先完成第1步");
        scan.scanText(code("nope"));
        waitForToast("无效的兑奖码");
        scanStep(d, "ep1s1", 1);
        // A second scanner, because the first one finished on the successful ep1s1 scan.
        // Rescanning a completed step is refused and leaves it open.
        ScanActivity again = scanner(d);
        again.scanText(code("ep1s1"));
        waitForToast("该步骤已完成");
        assertFalse(again.isFinishing());

        ListView lv = tab.findViewById(R.id.expirydate_lv);
        // The uncompleted filter leaves only ep1, now with one finished step; the completed filter
        // leaves only ep2.
        click(tab, R.id.uncompleted_tv);
        waitFor("doing", () -> lv.getAdapter().getCount() == 1 && "ep1".equals(((ExchangePrizeEntity) lv.getAdapter().getItem(0)).getId()));
        assertEquals(1, ((ExchangePrizeEntity) lv.getAdapter().getItem(0)).getCurrentFinishedStepsCount());
        click(tab, R.id.completed_tv);
        waitFor("finished", () -> "ep2".equals(((ExchangePrizeEntity) lv.getAdapter().getItem(0)).getId()));
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void guestSeesTasksButLogsInToJoinOrScan() {
        HomeTabActivity home = startApp();
        ExpiryDateTabActivity tab = tasks(home);
        // A guest may browse the list, but the uncompleted filter sends them to login.
        click(tab, R.id.uncompleted_tv);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        ExpiryDateDetailActivity d = task(tab, 0);
        // A guest's detail hides expiry_data_rl and records no join for ep1, unlike the logged-in
        // flow.
        assertEquals(View.GONE, d.findViewById(R.id.expiry_data_rl).getVisibility());
        assertTrue(server.state().list("prizeJoins").stream().noneMatch(j -> "ep1".equals(j.get("activityId").getAsString())));
        tap(d, R.id.titlebar_right_im);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        ScanActivity scan = scanner(home);
        // A guest's step-code scan goes to login instead of asking the server, and the scanner
        // stays open.
        scan.scanText(code("ep1s1"));
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void exchangeWithEnoughPointsShowsVoucherElseEarnPoints() {
        HomeTabActivity home = loggedIn();
        ExpiryScoreTabActivity tab = products(home);
        assertEquals("500", text(tab, R.id.enable_score_tv));
        ExpiryScoreDetailActivity d = product(tab, 0);
        assertEquals("保温杯", text(d, R.id.collection_title_tv));
        Dialog dialog = exchangeDialog(d);
        assertEquals("500", text(dialog, R.id.has_score_tv));
        // Balance 500 against a price of 300 leaves the insufficient-points note hidden, so
        // operation_bt performs the exchange.
        assertEquals("300", text(dialog, R.id.need_score_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.score_insufficient_tv).getVisibility());
        dialog.findViewById(R.id.operation_bt).performClick();
        Dialog[] done = new Dialog[1];
        // The success dialog is a new, showing dialog with operation_bt but no has_score_tv;
        // comparing with the earlier dialog stops the old one from matching.
        waitFor("the success dialog", () -> (done[0] = ShadowDialog.getLatestDialog()) != dialog && done[0].isShowing()
                && done[0].findViewById(R.id.has_score_tv) == null && done[0].findViewById(R.id.operation_bt) != null);
        // 500 - 300 = 200 is shown as the remaining balance "200.0", and the member's score on the
        // server matches it.
        assertEquals("200.0", text(done[0], R.id.need_score_tv));
        assertEquals(200, member().score, 0);
        assertEquals(19, server.state().find("products", "pr1").get("stock").getAsInt());
        List<JsonObject> mine = wallet("SCORE", "pr1");
        // After the exchange the member holds two pr1 entries; the serial of the one at index 1 is
        // what the voucher must show.
        assertEquals(2, mine.size());
        String serial = mine.get(1).get("serialNumber").getAsString();

        // The same button on the success dialog now opens the points voucher, carrying that serial
        // as its code string.
        done[0].findViewById(R.id.operation_bt).performClick();
        ScoreExpiryVoucherActivity v = next(ScoreExpiryVoucherActivity.class);
        assertEquals(serial, v.getIntent().getStringExtra("zxing_str"));
        assertNotNull(((ImageView) v.findViewById(R.id.zxing_iv)).getDrawable());
        click(v, R.id.zxing_center_iv);
        assertEquals(serial, nextIntent().getStringExtra("zxing_str"));

        ExpiryScoreDetailActivity speaker = product(tab, 2);
        // With 200 points left, product 2 is too dear. The dialog shows the note, and its button
        // becomes 去赚积分, which opens the points-rules web page.
        Dialog few = exchangeDialog(speaker);
        assertEquals("200", text(few, R.id.has_score_tv));
        assertEquals(View.VISIBLE, few.findViewById(R.id.score_insufficient_tv).getVisibility());
        assertEquals("去赚积分", text(few, R.id.operation_bt).trim());
        few.findViewById(R.id.operation_bt).performClick();
        Intent rules = nextIntent();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("积分获取规则", rules.getStringExtra("title"));
        // Taking the earn-points path spends nothing: the score stays 200 and pr3's stock stays 5.
        assertEquals(200, member().score, 0);
        assertEquals(5, server.state().find("products", "pr3").get("stock").getAsInt());
    }

    @Test
    public void soldOutIsRefusedAndMyExchangesListsWhatIHold() {
        HomeTabActivity home = loggedIn();
        ExpiryScoreTabActivity tab = products(home);
        ExpiryScoreDetailActivity d = product(tab, 3);
        // Product 3 shows as sold out, yet its exchange dialog still sends the request. The server
        // refuses it with a toast, and the score and holdings stay unchanged.
        assertEquals("已售罄", text(d, R.id.expiry_stock_num_tv));
        exchangeDialog(d).findViewById(R.id.operation_bt).performClick();
        waitForToast("商品已兑完");
        assertEquals(500, member().score, 0);
        assertTrue(wallet("SCORE", "pr4").isEmpty());

        // The same tab switches to the member's own exchanges, whose list reloads to the two
        // products held.
        click(tab, R.id.myexpiry_tv);
        ListView lv = tab.findViewById(R.id.expirydate_lv);
        rows(lv, 2);
        assertEquals("保温杯", ((ProductEntity) lv.getAdapter().getItem(0)).getTitle());
        assertEquals("折叠伞", ((ProductEntity) lv.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void favouriteShowsInMyCollectionThenUnfavourite() {
        HomeTabActivity home = loggedIn();
        ExpiryScoreDetailActivity d = product(products(home), 1);
        // Favouriting product 1 stores exactly one record in productFavorites.
        tap(d, R.id.collection_iv);
        waitForToast("收藏成功");
        assertEquals(1, server.state().list("productFavorites").size());

        memberGrid(home, 3);
        // The screen is built from the intent the grid tile started. It is kept as an
        // ActivityController so it can be paused and resumed at the end.
        ActivityController<MyCollectionActivity> c = Robolectric.buildActivity(MyCollectionActivity.class, nextIntent()).setup();
        GridView gv = c.get().findViewById(R.id.gv);
        rows(gv, 1);
        assertEquals("折叠伞", ((ProductEntity) gv.getAdapter().getItem(0)).getTitle());
        tapItem(gv, 0);
        ExpiryScoreDetailActivity again = next(ExpiryScoreDetailActivity.class);
        tap(again, R.id.collection_iv);
        waitForToast("取消收藏成功");
        assertTrue(server.state().list("productFavorites").isEmpty());
        // Pausing and resuming the collection screen is expected to refresh it; the grid must then
        // be empty after the unfavourite.
        c.pause().resume();
        rows(gv, 0);
    }
}
