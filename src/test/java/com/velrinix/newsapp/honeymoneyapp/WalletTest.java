/*
 * Robolectric tests of the wallet screen shown in BottomMainActivity, of the daily collect button
 * and of the referral code. Results are checked against the server's users and transactions and
 * against the app's own VidNewsDatabaseHandler rows and "prefs" shared preferences. TODAY ties
 * seeded database rows to the current day; VideosTest also uses it.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.StartSplashActivity;
import com.velrinix.newsapp.honeymoneyapp.Fragment.FirstFragment;
import com.velrinix.newsapp.honeymoneyapp.Model.VidNewsData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletTest extends AppTestBase {

    /**
     * Same yyyy-MM-dd form as the date the database rows carry, for example "2020-01-01", taken
     * once when the class loads.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void walletShowsIncomesAndNotActivatedUserGetsPaymentDetails() {
        BottomMainActivity main = startApp();
        assertEquals("6000", text(main, R.id.tv_workincome));
        assertEquals("120", text(main, R.id.tv_referincome));
        // 6120 is the 6000 work income plus the 120 referral income.
        assertEquals("₹ 6120", text(main, R.id.tv_wallet));
        assertEquals("₹ 150", text(main, R.id.tv_totalwithdraw));
        // 10 is the same points setting StartTest reads from the splash.
        assertEquals("10", text(main, R.id.tv_pointstxt));
        assertEquals("Activate Your ID", text(main, R.id.activateaccbtn));

        // This user is not activated, so a dialog is showing at start; its payment button opens
        // PaymentDetailActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnpayment).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PaymentDetailActivity details = Robolectric.buildActivity(PaymentDetailActivity.class, intent).setup().get();
        // The payment text is filled after setup, so the test waits for it before checking how it
        // starts.
        waitFor(() -> text(details, R.id.tv_payment_detail).length() > 0);
        assertTrue(text(details, R.id.tv_payment_detail).startsWith("Pay the activation fee"));
    }

    @Test
    public void collectingTodaysVideoCoinsCreditsOnceADay() {
        // Seeds today's row so that the screen shows Videos : 20/20, which makes the collect
        // button active.
        new VidNewsDatabaseHandler(RuntimeEnvironment.getApplication())
                .addVidNews(new VidNewsData(1, TODAY, "20", "20", "0", "1"));
        BottomMainActivity main = startApp();
        Button collect = main.findViewById(R.id.collectocoinsvideos);
        assertEquals("Videos : 20/20", text(main, R.id.videosoutof));
        assertTrue(collect.isClickable());
        assertEquals(R.drawable.collectactivebtnborder, shadowOf(collect.getBackground()).getCreatedFromResId());

        collect.performClick();
        // Collecting adds 10 (6000 to 6010). The transaction at index 2 is the first one after the
        // two seeded ones.
        waitFor(() -> server.user("1").get("wallet").getAsLong() == 6010);
        assertEquals("Video Redeem", server.transactions().get(2).get("type").getAsString());
        // After the credit the button is no longer clickable and shows the inactive background.
        assertFalse(collect.isClickable());
        assertEquals(R.drawable.collectinactivebtnborder, shadowOf(collect.getBackground()).getCreatedFromResId());

        // the app forgot the collect (a new install): the server still refuses a second one today
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .remove("collectedcoinvideos_" + TODAY).commit();
        // With the key collectedcoinvideos_<date> gone from prefs, only the server's refusal stops
        // a second credit, so the wallet must stay at 6010.
        BottomMainActivity again = startApp();
        again.findViewById(R.id.collectocoinsvideos).performClick();
        waitFor(() -> "You have already collected today's coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6010, server.user("1").get("wallet").getAsLong());
    }

    @Test
    public void answersThatComeAfterTheUserLeftATabAreHarmless() {
        StartSplashActivity splash = Robolectric.setupActivity(StartSplashActivity.class);
        waitFor(splash::isFinishing);
        final BottomMainActivity main;
        synchronized (server) { // the server answers nothing until the user is on the network tab
            main = Robolectric.buildActivity(BottomMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            main.findViewById(R.id.navigation_home).performClick();
            // executePendingTransactions makes each tab switch happen now, so the home tab is left
            // while its requests are still unanswered.
            main.getSupportFragmentManager().executePendingTransactions();
            main.findViewById(R.id.navigation_network).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Once the lock is released, the home tab's answers arrive after the user left it. The
        // test expects them to still fill FirstFragment's static workincometv and hide linearlay
        // without a crash, with no dialog shown.
        waitFor(() -> "6".equals(text(main, R.id.tv_network)) && "6000".equals(FirstFragment.workincometv.getText().toString())
                && BottomMainActivity.linearlay.getVisibility() == View.GONE);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownUserCannotCollect() {
        // User id 99 is not among the server's users, so both the collect request and any
        // transaction for it are refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putString("userid", "99").commit();
        new VidNewsDatabaseHandler(RuntimeEnvironment.getApplication())
                .addVidNews(new VidNewsData(1, TODAY, "20", "20", "0", "1"));
        BottomMainActivity main = Robolectric.setupActivity(BottomMainActivity.class);
        main.findViewById(R.id.collectocoinsvideos).performClick();
        waitFor(() -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two transactions that existed before the test remain, so nothing was recorded
        // for the unknown user.
        assertEquals(2, server.transactions().size());
    }

    @Test
    public void aNewDayStartsAFreshProgressRow() {
        VidNewsDatabaseHandler db = new VidNewsDatabaseHandler(RuntimeEnvironment.getApplication());
        // An old row dated 2020-01-01 is seeded; the start must add a separate row for today
        // instead of reusing it, which gives two rows, and today's count starts at "0".
        db.addVidNews(new VidNewsData(1, "2020-01-01", "20", "20", "5", "1"));
        BottomMainActivity main = startApp();
        assertEquals(2, db.getAllVidNews().size());
        assertEquals("0", db.getVidNewsOfDate(TODAY).getVideos());
        assertEquals("Videos : 0/20", text(main, R.id.videosoutof));
        assertEquals("Games : 0/20", text(main, R.id.newsoutof));
        // At 0 of 20 there is nothing to collect, so the button is not clickable.
        assertFalse(main.findViewById(R.id.collectocoinsvideos).isClickable());
    }

    @Test
    public void referralCodeCopiesAndShares() {
        BottomMainActivity main = startApp();
        assertEquals("HONEY1", text(main, R.id.tv_code));
        main.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the referral code HONEY1 on the clipboard as the first item of its
        // primary clip.
        assertEquals("HONEY1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.tv_sharecode).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser, so the text is read from the intent it wraps in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code on signup HONEY1"));
    }
}
