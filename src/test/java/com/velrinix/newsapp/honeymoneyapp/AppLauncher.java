/*
 * Drives the launcher flow under Robolectric, with no assertions. It starts ApiServer and plants
 * the user id in prefs before any activity exists. It then pumps the main looper until the splash
 * starts its next activity and builds BottomMainActivity from that intent. Finally it dumps the
 * visible text of the view tree, once after loading and once after tapping the home tab.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.StartSplashActivity;
import com.velrinix.newsapp.honeymoneyapp.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): runs the launcher under Robolectric, the app's host here, against the
 * server stand-in, as user -Duserid (1 by default), and prints what the main screen shows, then
 * what its Videos tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        // commit writes synchronously, so the id is in place before the splash reads prefs.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putString("userid", System.getProperty("userid", "1")).commit();
        StartSplashActivity splash = Robolectric.setupActivity(StartSplashActivity.class);
        Intent next;
        // Checks after each looper pass whether the splash has started an activity; there is no
        // iteration limit.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            runMainLooper();
        }
        BottomMainActivity main = Robolectric.buildActivity(BottomMainActivity.class, next).setup().get();
        // 50 passes of about 20 ms each give server answers roughly a second to be delivered and
        // bound to views.
        runMainLooper(50);
        print(main.getWindow().getDecorView());
        main.findViewById(R.id.navigation_home).performClick();
        runMainLooper(50);
        System.out.println("--- Videos");
        print(main.getWindow().getDecorView());
    }

    private static void runMainLooper(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            runMainLooper();
        }
    }

    private static void runMainLooper() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives ApiServer's threads time to answer, so the next idle has responses to
        // deliver.
        Thread.sleep(20);
    }

    private static void print(View view) {
        // GONE and INVISIBLE subtrees are skipped whole, which keeps hidden tabs out of the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child order, so texts print in the order the views are
            // nested.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
