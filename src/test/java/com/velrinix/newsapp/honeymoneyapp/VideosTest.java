/*
 * Robolectric tests of the Videos tab and the player screen. Each test checks what the screen
 * shows and also what the inherited server object holds afterwards: likes, views, downloads and
 * wallet transactions. categoryList opens the tab and waits until a category page has rows.
 * openFirstVideo builds on it: it taps the first Comedy row, starts the player from the intent
 * that tap recorded, and waits for twelve related rows. removeDownloads deletes the files that
 * download tests may leave under /sdcard/Honey Money.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.UrlViewMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Adapter.RecyclerViewAdpater;
import com.velrinix.newsapp.honeymoneyapp.Adapter.RelatedAdpater;
import com.velrinix.newsapp.honeymoneyapp.Model.ReletedVideoModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideosTest extends AppTestBase {

    /** Opens the Videos tab and returns the list of the category page at the given tab. */
    static RecyclerView categoryList(BottomMainActivity main, int tab) {
        main.findViewById(R.id.navigation_home).performClick();
        // The pager and its adapter exist only after the home click has been handled, so the test
        // waits for both before touching them; reading the pager at once could give null or a
        // pager with no adapter.
        waitFor(() -> main.findViewById(R.id.viewPager) != null
                && ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Selecting the tab lets the pager create that page, and the wait below ends only once the
        // page has a view and its main_recycler holds at least one row, that is, once the first
        // page of videos has been bound.
        pager.setCurrentItem(tab);
        waitFor(() -> {
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            return page.getView() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.main_recycler)).getAdapter().getItemCount() > 0;
        });
        // Fetched again after the wait because the fragment seen inside the lambda is not kept
        // outside it.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.main_recycler);
    }

    /** Opens the player on the first video of the Comedy category, as a tap on its row does. */
    static UrlViewMainActivity openFirstVideo() {
        BottomMainActivity main = startApp();
        RecyclerView list = categoryList(main, 0);
        // performClick on the card of row 0 runs the app's click handling as a tap would; the
        // player activity it starts is only recorded by Robolectric, so the test picks it up from
        // the shadow below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videocard).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Video id "1" is the one the other tests see titled "Comedy 1".
        assertEquals("1", intent.getStringExtra("video_id"));
        // The player is built from that same intent so it sees exactly the extras the row click
        // put there.
        UrlViewMainActivity player = Robolectric.buildActivity(UrlViewMainActivity.class, intent).setup().get();
        RecyclerView related = player.findViewById(R.id.recyclerViewRelated);
        // Twelve related rows are Comedy's thirteen videos (see the scrolling test) minus the one
        // playing; tests that call this read the title and counts only after this wait.
        waitFor(() -> related.getAdapter().getItemCount() == 12);
        return player;
    }

    /**
     * Runs after every test: a file left by downloadSavesTheFileAndShareSendsIt would make the
     * exists check in downloadBeforeTheVideoDetailsArriveFailsAndCanBeTriedAgain fail.
     */
    @After
    public void removeDownloads() {
        // Names 1 to 13 cover every Comedy video the tests can reach, since the Comedy list ends
        // with thirteen rows.
        for (int i = 1; i <= 13; i++) {
            new File("/sdcard/Honey Money/Comedy " + i + ".mp4").delete();
        }
    }

    @Test
    public void categoriesAreTabsAndPagesLoadAsTheListScrolls() {
        BottomMainActivity main = startApp();
        RecyclerView list = categoryList(main, 0);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Comedy", pager.getAdapter().getPageTitle(0));
        assertEquals("Music", pager.getAdapter().getPageTitle(2));
        // The test expects BottomMainActivity's static linearlay to be hidden once the category
        // list is showing.
        assertEquals(View.GONE, BottomMainActivity.linearlay.getVisibility());
        assertEquals(11, list.getAdapter().getItemCount()); // ten videos and the loading row

        // Scrolling to the loading row, position 10, asks for page two. The count then becomes 13:
        // thirteen videos and no loading row, because no more remain (10 + 3 = 13). Scrolling to
        // the new end, position 12, and idling must not ask for a third page, so the count stays
        // 13.
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        // idle() runs every task queued on the main looper, so a further load that the scroll
        // might trigger has at least been started before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryOfOnePageHasNoLoadingRow() {
        BottomMainActivity main = startApp();
        // Tab 2 is Music, which the test expects to hold exactly ten videos, one full page and
        // nothing more. No loading row is added, so scrolling to the last row, position 9, leaves
        // the count at 10.
        RecyclerView list = categoryList(main, 2);
        list.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void watchingAVideoToItsEndCountsItForTheDay() {
        UrlViewMainActivity player = openFirstVideo();
        assertEquals("Comedy 1", text(player, R.id.videocategory));
        assertEquals("8", text(player, R.id.tv_view)); // the server counted this view
        // The watch counts for the day only once playback has ended. The test therefore waits
        // until the app's local database row for WalletTest.TODAY shows one video.
        waitFor(() -> "1".equals(new VidNewsDatabaseHandler(RuntimeEnvironment.getApplication())
                .getVidNewsOfDate(WalletTest.TODAY).getVideos()));
        // 6010 is the 6000 that WalletTest shows as work income, plus 10 for the watched video.
        waitFor(() -> server.user("1").get("wallet").getAsLong() == 6010);
        // Index 2 is the first transaction this test adds; unknownUserCannotCollect shows that two
        // transactions exist before any test adds one.
        assertEquals("Video View", server.transactions().get(2).get("type").getAsString());
        assertEquals("1", server.transactions().get(2).get("v_id").getAsString());
        assertEquals("Comedy 1", server.transactions().get(2).get("v_name").getAsString());
    }

    /**
     * A 360x740 dp xhdpi phone screen is fixed here, because the on-screen checks below depend on
     * the layout fitting that size.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void likingMarksTheVideoAndReachesTheServer() {
        UrlViewMainActivity player = openFirstVideo();
        ImageView like = player.findViewById(R.id.iv_like);
        Rect shown = new Rect();
        assertTrue(like.getGlobalVisibleRect(shown) && shown.height() == like.getHeight()); // the like row lies on a phone's screen
        like.performClick();
        // getCreatedFromResId tells which drawable resource the image was last set from, which is
        // how the liked state is read.
        assertEquals(R.drawable.ic_like_red, shadowOf(like.getDrawable()).getCreatedFromResId());
        // The screen count moves from 3 to 4 at once, but the server's count is updated by a
        // separate request, so that one is waited for.
        assertEquals("4", text(player, R.id.tv_like));
        waitFor(() -> server.video("1").get("totel_likes").getAsInt() == 4);

        // A second tap unlikes: the icon and the on-screen count go back to 3. Only the screen is
        // checked for this step.
        like.performClick();
        assertEquals(R.drawable.ic_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("3", text(player, R.id.tv_like));

        RelatedAdpater.likecount = 1; // as the app starts: no related video liked yet
        RecyclerView related = player.findViewById(R.id.recyclerViewRelated);
        related.getChildAt(0).findViewById(R.id.listmore).performClick(); // the heart on Comedy 2's row
        // Comedy 2 starts at 6 likes (tappingARelatedVideoPlaysIt shows 6 on screen), so one like
        // from its row makes 7.
        waitFor(() -> server.video("2").get("totel_likes").getAsInt() == 7);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void tappingARelatedVideoPlaysIt() {
        UrlViewMainActivity player = openFirstVideo();
        RecyclerView related = player.findViewById(R.id.recyclerViewRelated);
        View row = related.getChildAt(0);
        Rect shown = new Rect();
        assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()); // the first related row lies on a phone's screen
        // A real down/up touch at the row's centre is sent to the list rather than performClick,
        // so whatever touch handling the list has decides which row was hit.
        tap(related, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        // The same player activity now shows Comedy 2's title and counts in place of Comedy 1's.
        assertEquals("Comedy 2", text(player, R.id.videocategory));
        assertEquals("6", text(player, R.id.tv_like));
        assertEquals("14", text(player, R.id.tv_view));
        assertEquals("2", text(player, R.id.tv_download));
        // The last transaction recorded must name video 2, showing that the new video's playback
        // is also reported to the server.
        waitFor(() -> "2".equals(server.transactions().get(server.transactions().size() - 1).get("v_id").getAsString()));
    }

    /**
     * Both events share one downTime, as a single gesture needs, and the up comes 50 ms after the
     * down. x and y are in the coordinates of the view that receives them, so callers pass
     * positions relative to that view, such as a child's getLeft().
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void downloadSavesTheFileAndShareSendsIt() {
        UrlViewMainActivity player = openFirstVideo();
        player.findViewById(R.id.iv_download).performClick();
        // The download finishes off the main thread, so the "Downloaded" toast is used as the sign
        // that it is done.
        waitFor(() -> ShadowToast.showedToast("Downloaded"));
        // 4096 bytes is the size the test expects for the served video, so a shorter file means a
        // partial copy.
        assertTrue(new File("/sdcard/Honey Money/Comedy 1.mp4").length() == 4096);
        // The server's download count for video 1 goes from 1 to 2.
        waitFor(() -> server.video("1").get("totel_down").getAsInt() == 2);

        // ll_more opens a dialog whose bottomshare button shares the downloaded file. The shared
        // Uri must use the app's content provider authority rather than a raw file path.
        player.findViewById(R.id.ll_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomshare).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT, and the file's Uri sits in
        // that intent's EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.velrinix.newsapp.honeymoneyapp.provider", stream.getAuthority());
    }

    @Test
    public void downloadBeforeTheVideoDetailsArriveFailsAndCanBeTriedAgain() {
        BottomMainActivity main = startApp();
        categoryList(main, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videocard).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // While the test holds the server's lock, any server work that synchronizes on the same
        // object cannot run, so the video details stay unanswered for the whole block.
        synchronized (server) { // the video's details, and so its address, have not come yet
            UrlViewMainActivity player = Robolectric.buildActivity(UrlViewMainActivity.class, intent).setup().get();
            player.findViewById(R.id.iv_download).performClick();
            waitFor(() -> ShadowToast.showedToast("Download failed"));
            assertFalse(ShadowToast.showedToast("Downloaded"));
            // The button stays enabled after the failure, so the user can try the download again.
            assertTrue(player.findViewById(R.id.iv_download).isEnabled());
        }
        // Checked after the lock is released, so the details may now arrive, yet the failed
        // attempt must not have written a file.
        assertFalse(new File("/sdcard/Honey Money/Comedy 1.mp4").exists());
    }

    @Test
    public void withoutConnectionHomeOffersRetryThatLoadsTheCategories() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is saved so it can be restored before the final retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        BottomMainActivity main = startApp();
        // Taken away only after startApp, so the app's start still has a connection and only the
        // home tab meets the missing network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.navigation_home).performClick();
        // idleFor runs the main-looper tasks due within the next 10 ms, enough for the offline
        // dialog to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());

        // still offline: the retry closes the dialog and offers another
        offline.findViewById(R.id.retrybtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(offline.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        // The retry shows a new Dialog object rather than the same one again.
        assertTrue(again != offline && again.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        again.findViewById(R.id.retrybtn).performClick();
        // With the network back, the retry closes its dialog at once and the categories load; the
        // pager then has three pages, and page 1 is titled News.
        assertFalse(again.isShowing());
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("News", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void videoRowsShowTitleAndCountsButNoZeroViews() {
        ReletedVideoModel watched = new ReletedVideoModel();
        // Judging by what the row asserts below, "3" is shown as the like count and "7" as the
        // view count.
        watched.setVideoModel("1", "Comedy 1", "thumbnail.png", "video.mp4", "3", "7", "1", "1");
        ReletedVideoModel unseen = new ReletedVideoModel();
        // A view count of "0" makes the row hide its view count instead of showing "0 Views".
        unseen.setVideoModel("2", "Comedy 2", "thumbnail.png", "video.mp4", "5", "0", "1", "1");
        ArrayList<ReletedVideoModel> rows = new ArrayList<>(List.of(watched, unseen));
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerViewAdpater(activity, rows));
        // measure(0, 0) uses unspecified specs and layout gives a fixed 480x4000 px box, so both
        // rows are bound and have view holders at positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        assertEquals("Comedy 1", NetworkTest.row(list, 0, R.id.videotitle));
        assertEquals("7 Views", NetworkTest.row(list, 0, R.id.view_count));
        assertEquals("3", NetworkTest.row(list, 0, R.id.like_count));
        View unseenViews = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_count);
        assertEquals(View.GONE, unseenViews.getVisibility());

        // the heart toggles between liked and not, and a tap on a card reaches the listener
        ImageView heart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listmore);
        View card = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videocard);
        heart.performClick();
        assertEquals(R.drawable.like_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // A one-element array lets the lambda record the position it was given.
        int[] tapped = {-1};
        ((RecyclerViewAdpater) list.getAdapter()).setOnItemClickListener((view, position) -> tapped[0] = position);
        // The listener is set after both rows were bound, yet the card tap reaches it, so the
        // adapter looks the listener up at click time; position 1 is the tapped unseen row.
        card.performClick();
        assertEquals(1, tapped[0]);
    }
}
