/*
 * Drives the app's screens under Robolectric against a StubServer to check when BannerWebActivity
 * is started and what it shows. The tutorial test clicks the user tab's course entry. The banner
 * test points banner 1 at a page, then clicks the home banner. The late-answer test stalls the
 * tutorial request and leaves the app before it answers. Each test logs in first, and afterwards
 * every screen is closed and banner 1's url goes back to "#". pageOpens checks both the intent
 * extras and the opened activity's title and loaded url.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.fragment.HomeFragment;
import com.alnerex.dooradmin.fragment.UserFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Web pages the app opens in BannerWebActivity: the tutorial from the user tab and a home banner's link. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {
    /**
     * Created once for the class, so rows edited in its store persist from one test to the next
     * unless reset.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @Before
    public void logIn() {
        Drive.logIn();
    }

    @After
    public void close() {
        Screens.closeAll();
        // Restores banner 1's link so a url set by aHomeBannerOpensItsLink does not reach later
        // tests.
        bannerLink("#");
    }

    @Test
    public void tutorialOpensTheServersHelperPage() {
        MainActivity main = Screens.open(MainActivity.class);
        fragment(main, UserFragment.class).getView().findViewById(R.id.view_course).performClick();
        pageOpens("如何使用", server.url() + "/pages/helper");
    }

    @Test
    public void aTutorialLinkArrivingAfterTheAppIsLeftOpensNothing() {
        // Holds the server's answer to /public/helper so it comes back only after
        // Screens.closeAll. The finally block clears the stall even when a step throws, so later
        // tests get prompt answers.
        server.stall("/public/helper", 300);
        try {
            MainActivity main = Screens.open(MainActivity.class);
            long loaded = System.currentTimeMillis() + 1000;
            Await.until(() -> System.currentTimeMillis() > loaded); // the home tab's own lists arrive first
            fragment(main, UserFragment.class).getView().findViewById(R.id.view_course).performClick();
            Screens.closeAll();
            long answered = System.currentTimeMillis() + 1500;
            Await.until(() -> System.currentTimeMillis() > answered);
        } finally {
            server.stall("/public/helper", 0);
        }
        // getNextStartedActivity consumes each recorded intent, so this loop drains them all. An
        // intent with no component is compared as "", so only an explicit start of
        // BannerWebActivity fails the test.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(BannerWebActivity.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
        }
    }

    @Test
    public void aHomeBannerOpensItsLink() {
        bannerLink(server.url() + "/pages/news");
        MainActivity main = Screens.open(MainActivity.class);
        ViewGroup banner = fragment(main, HomeFragment.class).getView().findViewById(R.id.banner_home);
        ViewGroup images = (ViewGroup) banner.getChildAt(0);
        // The image container gets children only through layout. Each pass measures it at exactly
        // 1080x400 and lays it out, repeating until it holds one child, which is then clicked.
        Drive.until(() -> {
            images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            images.layout(0, 0, 1080, 400);
            return images.getChildCount() == 1;
        });
        images.getChildAt(0).performClick();
        // The expected title differs from the tutorial's even though both open BannerWebActivity.
        // The banner path supplies its own title, while the url is the one set at the start of
        // this test.
        pageOpens("使用帮助", server.url() + "/pages/news");
    }

    /** The app starts BannerWebActivity with this title and url, and the page loads that url. */
    private static void pageOpens(String title, String url) {
        Intent intent = Screens.started(BannerWebActivity.class);
        assertEquals(title, intent.getStringExtra("banner_title"));
        assertEquals(url, intent.getStringExtra("banner_url"));
        BannerWebActivity page = Screens.open(BannerWebActivity.class, intent);
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_banner)).getLastLoadedUrl());
    }

    private static void bannerLink(String url) {
        Store db = server.store();
        // Changes the row while holding the Store's monitor, so the edit cannot interleave with
        // other code that synchronizes on the same object.
        synchronized (db) {
            db.find("banners", 1).addProperty("url", url);
        }
    }

    /**
     * Returns the first fragment of the requested type that the activity's support fragment
     * manager holds. If none is attached, the test fails with an AssertionError.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
