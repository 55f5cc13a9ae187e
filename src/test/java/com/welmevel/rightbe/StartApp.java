/*
 * Takes screenshots of the app under Robolectric with native graphics, so drawn views give real
 * pixels. start builds an intent, and open creates, fully sets up, settles and saves each
 * activity. A loop then answers any visible dialog and follows the activities the app started, at
 * most five times. save numbers its files through shots, so they sort in the order taken.
 * startServer puts the local server's host into appconfig.server_host before any activity exists,
 * and stopServer prints every request the server got.
 */
package com.welmevel.rightbe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welmevel.rightbe.common.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.find;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric, CustomApplication first, against the stand-in
 * server answering from a folder of JSON files (-Dstart.answers, default run/answers), and saves a PNG of
 * each screen it reaches in target/screens. With no -Dstart.activity it starts the manifest's launcher,
 * agrees to the first-launch dialog and follows each screen that the app opens, then shows MainActivity's
 * tabs; -Dstart.activity=CLASS [-Dstart.extras=key=value,...] opens that screen (and its dialog) instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String PACKAGE = "com.welmevel.rightbe";
    private static AppServer server;
    /**
     * Read when the test instance is created; start creates the folder before anything is saved.
     */
    private final File out = new File(System.getProperty("start.out", "target/screens"));
    /**
     * Counts saved pictures. save increments it before formatting, so the first file starts with
     * 01.
     */
    private int shots;

    @BeforeClass
    public static void startServer() throws Exception {
        // load reads the answer folder once for the whole run; every screen the walk reaches talks
        // to this one server.
        server = AppServer.start().load(new File(System.getProperty("start.answers", "run/answers")));
        System.setProperty("appconfig.server_host", server.host());
        System.out.println("stand-in server: " + server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Printing the full log after the run shows which paths each screen called and in what
        // order.
        for (AppServer.Request request : server.requests()) {
            System.out.println("server got: " + request);
        }
        server.stop();
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        String name = System.getProperty("start.activity");
        Intent intent;
        // With no activity named, the app starts from its manifest launcher as a user's first
        // launch would.
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(PACKAGE);
        } else {
            // As after the first launch: the agreement was accepted (initSDK) and Splash has run.
            CustomApplication.customApplication.initSDK();
            AppUtils.getInstance().setAppStatus(2);
            intent = new Intent().setClassName(PACKAGE, name);
            String extras = System.getProperty("start.extras", "");
            // Extras are given as key=value pairs, split on commas and then on the first =. So
            // a=1,b=x=y puts a as "1" and b as "x=y". A pair without = is skipped, and every value
            // goes in as a String.
            for (String pair : extras.split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        Activity activity = open(intent);
        // Remembered because name decides below whether the walk may leave the first screen.
        boolean launcher = name == null || name.isEmpty();
        // Caps the walk at five screens, so an app that keeps starting activities still ends.
        for (int screens = 0; screens < 5; screens++) {
            // The latest dialog may be one already handled on an earlier screen; isShowing skips
            // it once it has been dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
                // The button is found by its label text, so the search covers the whole dialog
                // window.
                View agree = find(dialog.getWindow().getDecorView(), "同意");
                if (agree != null) {
                    System.out.println("clicks 同意 in the dialog");
                    agree.performClick();
                    settle();
                }
            }
            // getNextStartedActivity takes intents off the application's queue one at a time.
            // Those without a component cannot be built by open, so the loop below drops them.
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            while (next != null && next.getComponent() == null) { // e.g. a permission request
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            // Only the launcher walk follows the app. With -Dstart.activity the run stays on the
            // named screen and its dialog.
            if (next == null || !launcher) break;
            activity = open(next);
        }
        if (activity instanceof MainActivity) {
            // Tab ids are looked up by name at run time. Each tab is clicked and settled before
            // its picture, giving one file per tab, named after the id.
            String[] tabs = {"main_tab_find", "main_tab_game", "main_tab_msg", "main_tab_me", "main_tab_home"};
            for (String tab : tabs) {
                int id = activity.getResources().getIdentifier(tab, "id", PACKAGE);
                activity.findViewById(id).performClick();
                settle();
                save(activity.getWindow().getDecorView(), "MainActivity-" + tab);
            }
        }
        System.out.println(shots + " screens saved in " + out.getAbsolutePath());
    }

    private Activity open(Intent intent) throws Exception {
        // Needs an explicit component, which the loop in start makes sure of before it calls open.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("opens " + cls.getName() + " " + intent.getExtras());
        // setup takes the activity through create, start and resume until it is visible, so it is
        // laid out and can be drawn.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Settling before the picture lets the first server answers fill the screen.
        settle();
        save(activity.getWindow().getDecorView(), cls.getSimpleName());
        return activity;
    }

    /** Runs the main looper for a few seconds of app time while the stand-in server answers. */
    private void settle() throws InterruptedException {
        // Forty 100 ms steps give four seconds of looper time, one more than Screens.settle gives,
        // with 10 ms of real sleep in each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private void save(View view, String name) throws Exception {
        // A view that was never laid out has no size, and Bitmap.createBitmap rejects a zero width
        // or height, so such a view is skipped with a note.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println(name + ": nothing to draw");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing onto white keeps the areas the window leaves transparent from being saved as
        // transparent pixels.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // With two pictures already saved, save(view, "MainActivity") writes 03-MainActivity.png.
        File file = new File(out, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + file.getPath());
    }
}
