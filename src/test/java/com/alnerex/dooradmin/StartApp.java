/*
 * Runs the launcher flow once, feeding each screen's intent to the next: the launcher intent
 * twice, then the intent the splash fired after its delay, then the one MainActivity fired. Each
 * step builds the activity named by the intent's component, pumps the main looper, prints the
 * texts it shows and saves a PNG of it. Native graphics mode makes drawing produce real pixels for
 * the screenshots. The order matters, because each activity is reached only through the intent its
 * predecessor started.
 */
package com.alnerex.dooradmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: runs the app under Robolectric from the manifest's launcher against the
 * stand-in server, prints what each screen shows and writes a screenshot of it to target/screens/.
 * A fresh install shows the guide; the next start goes through the splash to MainActivity, which
 * sends a user without a token to the login screen; logging in with the seed admin's SMS code
 * returns to MainActivity and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The same phone number that Drive.ADMIN holds.
     */
    private static final String ADMIN_PHONE = "13800000001";

    @BeforeClass
    public static void server() {
        // Runs before the test method, so the server URL is already in the system property when
        // screens make requests.
        StandIn.server();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as the launcher for this package; getComponent
        // below needs one to exist.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher: " + launcher.getComponent().getClassName());

        Activity welcome = launch(launcher);
        show("1-guide", welcome);
        // The first screen is finished before the same launcher intent is used for a second start.
        welcome.finish();

        Activity splash = launch(launcher);
        show("2-splash", splash);
        // Moving the looper clock 1.1 s lets delayed posts up to that length run, including the
        // splash's start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // getNextStartedActivity returns and removes the intent the splash fired; launching it
        // builds MainActivity, whose own next intent leads to the login screen.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        Activity login = launch(shadowOf(main).getNextStartedActivity());
        show("3-login", login);

        ((EditText) login.findViewById(R.id.et_phone)).setText(ADMIN_PHONE);
        login.findViewById(R.id.tv_send_code).performClick();
        // Polls until the server has issued a code for the phone, reading it straight from the
        // server.
        String code = waitFor(() -> StandIn.server().lastSmsCode(ADMIN_PHONE));
        System.out.println("SMS code issued by the stand-in server: " + code);
        ((EditText) login.findViewById(R.id.et_captcha)).setText(code);
        login.findViewById(R.id.tv_log_in).performClick();
        // Login is done once the token_data preferences hold a non-empty token; waitFor treats
        // null as not yet, so the empty case maps to null.
        waitFor(() -> app.getSharedPreferences("token_data", 0).getString("token", "").isEmpty() ? null : "ok");

        // A fresh MainActivity is built, because the earlier one started the login screen while no
        // token existed.
        Activity home = launch(new Intent(app, main.getClass()));
        // About 1 s of pumping lets the home screen's requests return before the screenshot, since
        // there is no single condition to wait on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show("4-main", home);
    }

    private static Activity launch(Intent intent) throws Exception {
        // Builds whatever class the intent names, so the same helper follows each screen the app
        // chose to open.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Same loop as Await.until but returns the first non-null value, giving up after about 5 s.
     */
    private static String waitFor(java.util.function.Supplier<String> value) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + texts);
        // The decor view has a size only after setup laid it out; createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens relative to the working directory on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, so only texts a user could see are
        // listed.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText reports its hint instead, which is what the field shows.
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
