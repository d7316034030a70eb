/*
 * Checks the network tab and the list screens opened from the main screen. listOf takes the intent
 * the main screen just started and checks its target class. It then builds that activity from the
 * intent and waits for the RecyclerView to hold an exact row count. row reads one TextView of a
 * laid-out row.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.DailyTasksActivity1;
import com.velrinix.newsapp.honeymoneyapp.Activity.EarnMoreActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.ReferrealCodeEarnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NetworkTest extends AppTestBase {

    /** Starts the activity that the main screen opened and returns its rows once loaded. */
    static RecyclerView listOf(BottomMainActivity main, Class<? extends Activity> expected, int rows) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Failing here shows the button opened a different screen before any view lookup fails.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(expected, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        // The exact count means extra or missing rows end in the timed-out assertion rather than
        // passing.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows);
        recycler.measure(0, 0);
        // Layout creates the view holders that row reads from.
        recycler.layout(0, 0, 480, 2000);
        return recycler;
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void networkShowsCountNewTasksAndLevels() {
        BottomMainActivity main = startApp();
        main.findViewById(R.id.navigation_network).performClick();
        // tv_network exists only once the network fragment is shown; 6 equals 2+2+1+1+0, the users
        // of levels 1 to 5 checked below.
        waitFor(() -> main.findViewById(R.id.tv_network) != null
                && "6".equals(text(main, R.id.tv_network)));

        main.findViewById(R.id.btn_earn_more).performClick();
        RecyclerView tasks = listOf(main, EarnMoreActivity.class, 3);
        assertEquals("Invite a friend", row(tasks, 0, R.id.tv_name));
        assertEquals("Points 50", row(tasks, 0, R.id.tv_point));

        main.findViewById(R.id.referrelleveliv).performClick();
        // 8 level rows load, and only the first five are checked.
        RecyclerView levels = listOf(main, ReferrealCodeEarnActivity.class, 8);
        int[] counts = {2, 2, 1, 1, 0};
        for (int level = 0; level < counts.length; level++) {
            assertEquals("Level " + (level + 1), row(levels, level, R.id.tv_name));
            assertEquals("Users " + counts[level], row(levels, level, R.id.tv_point));
        }
    }

    @Test
    public void dailyTasksAreListedAndOpenTheirLink() {
        BottomMainActivity main = startApp();
        main.findViewById(R.id.dailycheckinbtn).performClick();
        RecyclerView tasks = listOf(main, DailyTasksActivity1.class, 2);
        assertEquals("Play 20 games", row(tasks, 1, R.id.tv_name));
        assertEquals("Points 500", row(tasks, 1, R.id.tv_point));

        // Robolectric records the VIEW intent the tap starts instead of opening a browser.
        tasks.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf((Activity) tasks.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://media.example/honey_money/tasks/games", open.getDataString());
    }
}
