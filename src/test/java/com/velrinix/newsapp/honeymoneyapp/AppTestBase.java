package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.StartSplashActivity;
import com.velrinix.newsapp.honeymoneyapp.server.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in, as user 1 of stubs/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Written before any activity starts, so the app reads this user and code from the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putString("userid", "1").putString("code", "HONEY1").commit();
    }

    /** Starts the app at its splash, as a user does, and waits until the wallet screen that it opens has loaded. */
    public static BottomMainActivity startApp() {
        StartSplashActivity splash = Robolectric.setupActivity(StartSplashActivity.class);
        // The splash finishes once it has opened the next screen, so its recorded intent is taken
        // after that.
        waitFor(splash::isFinishing);
        BottomMainActivity main = Robolectric.buildActivity(BottomMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Both wallet texts come from server answers. Waiting for them keeps tests from reading a
        // half-loaded screen.
        waitFor(() -> text(main, R.id.tv_wallet).length() > 0 && text(main, R.id.tv_pointstxt).length() > 0);
        return main;
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run until the condition holds (answers come from the server's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Runs at most 300 rounds of 20 ms, about 6 seconds, before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition that became true during the last sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
