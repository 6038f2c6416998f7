package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.splash.SplashActivity;
import cn.zenteria.mobile.zhongnan.activity.splash.ViewPagerActivity;
import mserver.StubServer;
import mserver.TicketApi;

/** Runs the app from its launcher activity against the stand-in server, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("mserver.url", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.reset();
    }

    /** Runs the main looper until the condition holds; requests answer from background threads. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next intent an activity was started with. */
    public static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Creates the next started activity, which must be of the given class, as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app at its launcher activity and goes on (past the guide pages) to the home tabs. */
    public static HomeTabActivity startApp(Intent launch) {
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent intent = nextIntent();
        if (intent.getComponent().getClassName().equals(ViewPagerActivity.class.getName())) {
            ViewPagerActivity guide = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
            guide.findViewById(R.id.im_jump).performClick();
            intent = nextIntent();
        }
        assertEquals(HomeTabActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeTabActivity.class, intent).setup().get();
    }

    public static HomeTabActivity startApp() {
        return startApp(new Intent(Intent.ACTION_MAIN));
    }

    /** Logs in through the log-in screen that the member tab opens, and returns to the home tabs. */
    public static void login(HomeTabActivity home, String phone, String password) {
        home.findViewById(R.id.bottom_member_ll).performClick();
        login(nextIntent(), phone, password);
    }

    /** Logs in on the log-in screen started with that intent, and waits for it to close. */
    static void login(Intent started, String phone, String password) {
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        type(login, R.id.username_et, phone);
        type(login, R.id.password_et, password);
        tap(login, R.id.submit_bt);
        waitFor("log-in", login::isFinishing);
    }

    /** Starts the app and logs in the seeded member. */
    static HomeTabActivity loggedIn() {
        HomeTabActivity home = startApp();
        login(home, PHONE, PASSWORD);
        return home;
    }

    /** Opens the member tab (logged in) and taps that cell of its grid. */
    static void memberGrid(HomeTabActivity home, int position) {
        click(home, R.id.bottom_member_ll);
        tapItem(home.findViewById(R.id.member_center_gv), position);
    }

    /** Opens a row of the More tab's list. */
    static <T extends Activity> T more(HomeTabActivity home, int position, Class<T> type) {
        click(home, R.id.bottom_more_ll);
        tapItem(home.findViewById(R.id.setting_lv), position);
        return next(type);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of a list or grid row, as its adapter makes it. */
    static View row(AdapterView<?> rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    /** Waits until the list or grid has that many rows, and returns it. */
    static <T extends AdapterView<?>> T rows(T list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Scrolls to the last row and lets the list settle, which asks for the next page. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The wallet records (of every member) of that ticket. */
    static List<JsonObject> wallet(String ticketType, String ticketId) {
        return TicketApi.walletRecords(server.state()).stream()
                .filter(w -> ticketType.equals(w.get("ticketType").getAsString()) && ticketId.equals(w.get("ticketId").getAsString())).toList();
    }

    static Bitmap bitmap(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Reads the QR or bar code an image view shows. */
    static String decode(Activity activity, int id) throws Exception {
        Bitmap b = bitmap(activity, id);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Screens ignore a tap within a second of their creation or of their last tap (isTooFaster in
     * SampleBaseActivity and SampleBaseFragment, kept as the app has it): wait that out, then click.
     */
    static void tap(View view) {
        waitOutTheTapGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a list or grid row as tap() taps a view. */
    static void tapItem(AdapterView<?> rows, int position) {
        waitOutTheTapGuard();
        rows.performItemClick(row(rows, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitOutTheTapGuard() {
        runFor("the tap guard", 1100);
    }

    /** Runs the main looper for that many milliseconds, handing it the replies that arrive meanwhile. */
    static void runFor(String what, long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(what, () -> System.currentTimeMillis() >= until);
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
