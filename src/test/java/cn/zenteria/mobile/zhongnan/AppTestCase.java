package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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
        LoginActivity login = next(LoginActivity.class);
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
        long until = System.currentTimeMillis() + 1100;
        waitFor("the tap guard", () -> System.currentTimeMillis() >= until);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a list or grid row as tap() taps a view. */
    static void tapItem(AdapterView<?> rows, int position) {
        long until = System.currentTimeMillis() + 1100;
        waitFor("the tap guard", () -> System.currentTimeMillis() >= until);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
