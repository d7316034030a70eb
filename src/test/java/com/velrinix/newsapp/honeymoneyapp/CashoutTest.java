/*
 * Exercises both cashout screens as user 1, before and after the server marks the account active.
 * form opens a payment activity from the wallet and returns one tab's fragment view, and submit
 * types an amount and taps the button. cashOut runs the request steps in order: empty, under the
 * minimum, over the balance, then valid. It finishes by checking the wallet left on the server and
 * the new row in redeem history.
 */
package com.velrinix.newsapp.honeymoneyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.ReferPaymentActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.WorkPaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CashoutTest extends AppTestBase {

    /** Opens the wallet, then the cashout screen behind the button, and returns the form on the tab. */
    static View form(int button, Class<? extends Activity> screen, int tab) {
        BottomMainActivity main = startApp();
        main.findViewById(button).performClick();
        // Robolectric only records the started intent, so the payment activity is built by hand
        // from it to receive its extras.
        Activity payment = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = payment.findViewById(R.id.viewPager);
        // The pager adapter's page for the tab is the form fragment; its view exists only after
        // setup.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab).getView();
    }

    static void submit(View form, String amount) {
        ((EditText) form.findViewById(R.id.et_amount)).setText(amount);
        form.findViewById(R.id.btn_submit).performClick();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Minimum and activation refusals appear in a dialog's tv_text, not in a toast.
        return ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString();
    }

    /** After a refused request the form can be sent again: its button works and no loading layer covers it. */
    static void assertRetryable(View form) {
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        // The loading layer is looked up on the hosting activity, not inside the form fragment.
        assertEquals(View.GONE, ((Activity) form.getContext()).findViewById(R.id.linearlaypayment).getVisibility());
    }

    static void waitForToast(String text) {
        // Server answers produce toasts only after the looper delivers the response, so the check
        // waits instead of reading at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Checks the activated user's requests from a form: empty, under the minimum, refused, valid. */
    void cashOut(View form, String under, String minimum, String over, String valid, String wallet, long left) {
        submit(form, "");
        // The empty amount is refused on the device, before any request or dialog.
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        assertRetryable(form);
        ((EditText) form.findViewById(R.id.et_number)).setText("9876543210");
        submit(form, under);
        // The under-minimum amount is also caught on the device; the minimum is 50 on the refer
        // screen and 5000 on the work screen.
        assertEquals(minimum, dialogText());
        assertRetryable(form);

        submit(form, over);
        waitForToast("Amount is more than your balance");
        // The 2 existing redeems stay 2, so the refused request stored nothing.
        assertEquals(2, server.redeems().size());
        assertRetryable(form);

        submit(form, valid);
        waitForToast("Your Request has been Submitted . Wait 24-48 Hours");
        // left is the balance after the valid request: 60 taken leaving 60 means the refer wallet
        // held 120, and 5500 leaving 500 means the work wallet held 6000.
        assertEquals(left, server.user("1").get(wallet).getAsLong());

        // 3 rows means the valid request joined the 2 existing redeems and shows as the first row.
        RecyclerView history = HistoryTest.history(R.id.navigation_redeem, 3);
        assertEquals("Amount : " + valid, NetworkTest.row(history, 0, R.id.tv_amount));
        assertTrue(HistoryTest.loads(HistoryTest.image(history, 0, R.id.iv_type), R.drawable.paytm));
    }

    @Test
    public void referCashoutNeedsActivationMinimumAndBalance() {
        View paytm = form(R.id.btn_refercashout, ReferPaymentActivity.class, 0);
        submit(paytm, "60");
        // Before activation, the refer form refuses on the device.
        assertEquals("YOU NEED TO ACTIVE YOUR ACCOUNT TO REDEEM YOUR MONEY", dialogText());
        assertRetryable(paytm);
        // No redeem was stored by the refused request.
        assertEquals(2, server.redeems().size());

        // Activates user 1 on the server, and then a newly opened form repeats the ladder.
        server.setActivated(1);
        cashOut(form(R.id.btn_refercashout, ReferPaymentActivity.class, 0), "20",
                "you have no enough balance ,you can request of 50.", "500", "60", "refer_wallet", 60);
    }

    @Test
    public void workCashoutNeedsActivationMinimumAndBalance() {
        submit(form(R.id.btn_workcashout, WorkPaymentActivity.class, 0), "5000");
        assertEquals("YOU NEED TO ACTIVE YOUR ACCOUNT TO REDEEM YOUR MONEY", dialogText());

        // the bank form does not check activation: the server refuses the request
        View bank = form(R.id.btn_workcashout, WorkPaymentActivity.class, 1);
        ((EditText) bank.findViewById(R.id.et_number)).setText("12345");
        ((EditText) bank.findViewById(R.id.et_ifsccode)).setText("IFSC0001");
        ((EditText) bank.findViewById(R.id.et_name)).setText("Asha");
        submit(bank, "60");
        // The bank form's refusal comes from the server's answer, so it arrives as a toast and is
        // awaited.
        waitForToast("Your account is not activated");
        assertEquals(2, server.redeems().size());

        server.setActivated(1);
        // The over value 10^10 is above Integer.MAX_VALUE (2147483647) and still has to yield the
        // balance toast.
        cashOut(form(R.id.btn_workcashout, WorkPaymentActivity.class, 0), "100",
                "you have no enough Points ,you can request of 5000.", "10000000000", "5500", "wallet", 500); // over an int's range
    }
}
