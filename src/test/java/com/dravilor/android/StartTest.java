/*
 * Tests the app's start under Robolectric. Some tests build MainActivity and check its tab host;
 * one runs the splash against a stub server through the guide to the main screen; others check
 * back-out from the splash, a login-requiring bus call and push-type routing. Before each test,
 * ARouter's static context is pointed at the current test application. A test that starts a server
 * stores it in a field so the @After can stop it. Because the splash and guide start the next
 * screen after delayed or off-looper work, awaitStarted and await repeatedly idle the main looper
 * and poll.
 */
package com.dravilor.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.billy.cc.core.component.CC;
import com.dravilor.android.component.network.NetworkConfig;
import com.dravilor.android.component.network.core.ApiClient;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.main.home.view.HomeFragmentV3;
import com.dravilor.android.router.goods.PushRouter;
import com.dravilor.android.splash.GuideActivity;
import com.dravilor.android.splash.SplashActivity;
import com.dravilor.android.splash.SplashAdFragment;
import com.dravilor.mobile.model.bean.PushBean;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The start: the application's own start code, the splash with its ad, the first-run guide, and the
 * main screen's four tabs; plus a call through the component bus.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set only by the test that needs a stub server; otherwise it stays null.
     */
    private StubServer server;

    /**
     * ARouter starts once per process and keeps the first application as the context it starts
     * activities from; each test here has an application of its own.
     */
    @Before
    public void routeFromThisTestsApplication() throws Exception {
        // The field is private and static, so it is opened with setAccessible and then set with a
        // null target. Without this, activity starts go through an earlier test's application, and
        // this application's shadow records nothing.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theMainScreenOpensOnHomeWithFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted fragment work, so the home fragment can be found by its tag.
        shadowOf(getMainLooper()).idle();

        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Exactly four tabs, and home is the tab selected at start.
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        assertEquals(MainActivity.TAB_TAG_HOME, tabHost.getCurrentTabTag());
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAG_HOME);
        assertTrue(home instanceof HomeFragmentV3);
    }

    @Test
    public void tappingTheMallTabShowsTheMall() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);

        // Clicking the tab view goes through the tab host's own switching, not through switchTab.
        tabHost.getTabWidget().getChildTabViewAt(MainActivity.TAB_FIND_INDEX).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(MainActivity.TAB_TAG_FIND, tabHost.getCurrentTabTag());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAG_FIND));
    }

    @Test
    public void theMineTabAsksAGuestToLogIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);

        // Index 3 is the fourth tab.
        activity.switchTab(3, null, false);

        // For a guest the tab stays on home; what happens instead is a login started for a result.
        assertEquals(MainActivity.TAB_TAG_HOME, tabHost.getCurrentTabTag());
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theFirstStartShowsTheGuideAndALaterStartSkipsIt() throws Exception {
        // The stub server answers from the files under the splash resource folder.
        server = new StubServer(new File("src/test/resources/start/splash"));
        server.start();
        // The host property is set before the network config and API client are reset, so that
        // their next use starts from this test's server.
        System.setProperty(NetworkConfig.PROP_API_HOST, server.getBaseUrl());
        NetworkConfig.reset();
        ApiClient.getInstance().reset();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the splash is built, because setup() runs the splash's creation at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.splash_content) instanceof SplashAdFragment);
        // Polled because the ad request is answered by the server thread; exactly one request is
        // expected.
        assertTrue(await(() -> server.getRequests("/crowdfundingservice2/advert/online/splashscreen").size() == 1));
        // On a first start, the splash's next screen is the guide.
        Intent next = awaitStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built with the very intent the splash started.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.guide_skip_tv).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // A second splash in the same application goes straight to MainActivity, without the
        // guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashByBackOpensNoPageLater() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // The controller is kept so that the lifecycle can be driven on after the back press.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances five seconds of looper time, so that any start the splash had queued would
        // fire; the null check then shows that nothing was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCallThatNeedsALoginOpensTheLogin() throws Exception {
        // callAsync returns at once, so the login screen is waited for instead of being read
        // straight away.
        CC.obtainBuilder("login").setActionName("loginRequired").build().callAsync();

        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void onlyTheKnownPushTypesAreRoutable() {
        PushRouter router = new PushRouter(RuntimeEnvironment.getApplication());
        PushBean bean = new PushBean();
        bean.setType("17");
        // Type "17" is routable, "11" is not, and a null type returns false rather than throwing.
        assertTrue(router.isRoutableType(bean));
        bean.setType("11");
        assertFalse(router.isRoutableType(bean));
        bean.setType(null);
        assertFalse(router.isRoutableType(bean));
    }

    /** The next activity the app starts, waiting up to five seconds of app time for it. */
    private static Intent awaitStarted() throws Exception {
        // A one-element array lets the lambda pass the found intent out, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        await(() -> {
            // Each check advances the looper clock by 500 ms before reading the next started
            // activity. Because await makes at most 101 checks, this allows up to 50.5 s of looper
            // time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    private static boolean await(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of idle-and-check, with a real 20 ms sleep between rounds so background
        // threads can make progress (about 2 s of sleeping in all). A final check after the loop
        // decides the result.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return done.call();
    }
}
