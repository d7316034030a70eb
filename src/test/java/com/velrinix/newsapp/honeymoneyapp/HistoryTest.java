/*
 * Checks the redeem and transaction history tabs against ApiServer's data for user 1, newest row
 * first. history opens a tab, waits for an exact row count, then lays the list out so view holders
 * exist. loads checks which drawable Glide was asked to put into a row's ImageView by comparing
 * requests, not finished images.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTestBase {

    /** Opens the history tab of the main screen and returns its list once the rows are in. */
    static RecyclerView history(int tab, int rows) {
        BottomMainActivity main = startApp();
        main.findViewById(tab).performClick();
        // The recyclerview id appears only once the tab's fragment view is attached, so that is
        // checked before the adapter.
        waitFor(() -> main.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == rows);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Without measure and layout the list creates no view holders, and
        // findViewHolderForAdapterPosition returns null; layout gives it a fixed 480 by 2000
        // frame.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static ImageView image(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Whether Glide was asked to load this drawable into the view. */
    static boolean loads(ImageView view, int drawable) {
        ImageView expected = new ImageView(view.getContext());
        // Builds a reference request for the same drawable on a throwaway view.
        Glide.with(view.getContext()).load(drawable).into(expected);
        // The target reads the request Glide stored on the view, and isEquivalentTo compares model
        // and options; a view Glide never loaded into gives null here.
        return new DrawableImageViewTarget(view).getRequest()
                .isEquivalentTo(new DrawableImageViewTarget(expected).getRequest());
    }

    @Test
    public void redeemHistoryMapsTypeSectionAndStatusNewestFirst() {
        RecyclerView list = history(R.id.navigation_redeem, 2);
        // Row 0 is the newest redeem, a refer request with the bitcoin type and the pending icon;
        // row 1 is the older work request.
        assertEquals("Amount : 50", NetworkTest.row(list, 0, R.id.tv_amount));
        assertEquals("Number : 9000000001", NetworkTest.row(list, 0, R.id.tv_number));
        assertEquals("Refer Income", NetworkTest.row(list, 0, R.id.tv_income));
        assertTrue(loads(image(list, 0, R.id.iv_type), R.drawable.bitcoin));
        assertTrue(loads(image(list, 0, R.id.iv_status), R.drawable.pandding));

        assertEquals("Work Income", NetworkTest.row(list, 1, R.id.tv_income));
        assertTrue(loads(image(list, 1, R.id.iv_type), R.drawable.paypal));
        assertTrue(loads(image(list, 1, R.id.iv_status), R.drawable.suc));
    }

    @Test
    public void transactionHistoryShowsReferBonusInRupeesNewestFirst() {
        RecyclerView list = history(R.id.navigation_transaction, 2);
        assertEquals("Video View", NetworkTest.row(list, 0, R.id.tv_type));
        assertEquals("02-12-2026", NetworkTest.row(list, 0, R.id.tv_date));
        assertEquals("Points 10", NetworkTest.row(list, 0, R.id.tv_rupees));
        // The coin icon is set from a resource rather than through Glide, so the shadow's source
        // resource id is compared.
        assertEquals(R.drawable.rupeecoin, shadowOf(image(list, 0, R.id.iv_coin).getDrawable()).getCreatedFromResId());

        // Row 1 is the refer bonus, shown in rupees with the rupee icon, while row 0 shows points
        // with the coin.
        assertEquals("Rs. 20", NetworkTest.row(list, 1, R.id.tv_rupees));
        assertEquals(R.drawable.rupee, shadowOf(image(list, 1, R.id.iv_coin).getDrawable()).getCreatedFromResId());
    }
}
