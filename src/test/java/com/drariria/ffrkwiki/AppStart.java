/*
 * Follows the real launch path under Robolectric with native rendering. The launcher activity is
 * built from the package's launch intent, the intent it starts is captured and used to build
 * MainActivity, and the test waits until the loading view is gone. Any UpdateHost is stopped in
 * finally before the screen is printed, drawn to a PNG and checked.
 */
package com.drariria.ffrkwiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.fragment.main.AllCharactersFragment;
import com.shamanland.fonticon.FontIconDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import updatehost.UpdateHost;

/**
 * The start of the README: mvn test -Dtest=AppStart [-Ddbs=folder]. Starts the app from the
 * launcher, with the update host publishing the folder given, until the characters list shows;
 * prints the screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void startsFromTheLauncherOnTheCharactersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateHost host = null;
        // Without the dbs property no host is started, and the finally block has nothing to stop.
        if (System.getProperty("dbs") != null) {
            host = new UpdateHost(new File(System.getProperty("dbs")), app.getString(R.string.secret_code));
            host.start();
        }
        final MainActivity main;
        try {
            // The first activity is looked up through the launcher intent rather than named in the
            // test, so the test always begins where a launcher tap would.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            final Activity splash = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
            // A one-element array lets the lambda hand back the intent it finds.
            // getNextStartedActivity removes that intent from the queue, so the first non-null
            // result must be kept.
            final Intent[] next = new Intent[1];
            TestData.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            // waitFor gives up after 1000 rounds of idling plus a 10 ms sleep, so the load has
            // roughly ten seconds or more to finish.
            TestData.waitFor(() -> main.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        } finally {
            if (host != null) {
                host.stop();
            }
        }

        View window = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        print(window);
        // An ARGB_8888 bitmap at the decor view's laid-out size, which the native graphics mode
        // draws into with real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // The quality value of 100 has no effect on PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof AllCharactersFragment);
        assertNotNull(((ListView) main.findViewById(R.id.lv_characters)).getAdapter());
        assertEquals("Characters", main.getSupportActionBar().getTitle());
        Toolbar toolbar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals("\u2630", ((FontIconDrawable) toolbar.getNavigationIcon()).getText());
    }

    private static void print(View view) {
        // Hidden views and their subtrees are skipped, so the printout lists only what is shown on
        // screen.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            // A ListView prints its row count, and its visible rows are still walked as children
            // below.
            System.out.println("  [list of " + ((ListView) view).getCount() + " rows]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
