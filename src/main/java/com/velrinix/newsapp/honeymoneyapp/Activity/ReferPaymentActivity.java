/*
 * Shows two payout tabs for the refer income, each a fragment in a view pager with a tab strip
 * above it. The pager adapter creates each fragment from the class given, in the order the classes
 * are added.
 */
package com.velrinix.newsapp.honeymoneyapp.Activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.velrinix.newsapp.honeymoneyapp.Fragment.GooglePayWorkFragment;
import com.velrinix.newsapp.honeymoneyapp.Fragment.PayTmFragment;
import com.velrinix.newsapp.honeymoneyapp.R;

/**
 * Cash out of the refer income (section 2).
 */
public class ReferPaymentActivity extends AppCompatActivity {

    /**
     * Static and set on each onCreate, so it points at the layout of the latest instance.
     */
    public static LinearLayout linearlaypayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        linearlaypayment = findViewById(R.id.linearlaypayment);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The tabs read their titles from this adapter, which is why the strip is bound to the
        // pager only after this call.
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Paytm", PayTmFragment.class)
                .add("Google Pay", GooglePayWorkFragment.class)
                .create()));
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
    }
}
