package cn.zenteria.mobile.zhongnan;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;

/** The start: the stand-in server, then the launcher activity, which goes on to the home tabs. */
public class AppStart extends AppTestCase {
    @Test
    public void start() {
        HomeTabActivity home = startApp();
        assertNotNull(home.findViewById(R.id.home_fl));
        System.out.println("App started against " + server.url() + ": " + home.getClass().getSimpleName());
    }
}
