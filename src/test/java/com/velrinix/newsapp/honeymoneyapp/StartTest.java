/*
 * Drives the app's start from the splash screen. The test waits until the splash activity is
 * finishing and checks the settings it left in static fields. It then builds the activity the
 * splash started from the recorded intent and expects FirstFragment in frame_container.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.StartSplashActivity;
import com.velrinix.newsapp.honeymoneyapp.Fragment.FirstFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsSettingsThenMainScreenShowsFirstFragment() {
        StartSplashActivity splash = Robolectric.setupActivity(StartSplashActivity.class);
        waitFor(splash::isFinishing);
        // The splash keeps these settings in public static fields, so they are read straight off
        // the class once it is finishing.
        assertEquals("10", StartSplashActivity.points);
        assertEquals("banner-unit", StartSplashActivity.banner_ad_id);
        assertEquals("interstitial-unit", StartSplashActivity.interstital_ad_id);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BottomMainActivity.class.getName(), next.getComponent().getClassName());
        BottomMainActivity main = Robolectric.buildActivity(BottomMainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FirstFragment);
    }
}
