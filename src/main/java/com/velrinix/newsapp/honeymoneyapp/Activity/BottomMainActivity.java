/*
 * Hosts one fragment at a time in a container and swaps it whenever a bottom navigation item is
 * chosen. onCreate wires the listener and picks the first screen from an intent extra. Every
 * switch, whether from a tap or from code, ends in loadFragment, which maps the item id to a new
 * fragment and replaces the container's content.
 */
package com.velrinix.newsapp.honeymoneyapp.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velrinix.newsapp.honeymoneyapp.Fragment.FirstFragment;
import com.velrinix.newsapp.honeymoneyapp.Fragment.HomeFragment;
import com.velrinix.newsapp.honeymoneyapp.Fragment.NetworkFragment;
import com.velrinix.newsapp.honeymoneyapp.InnerFragments.RedeemFragment;
import com.velrinix.newsapp.honeymoneyapp.InnerFragments.TransactionFragment;
import com.velrinix.newsapp.honeymoneyapp.R;

/**
 * The main screen: a bottom navigation over the wallet, the videos, the network and the
 * redeem and transaction histories.
 */
public class BottomMainActivity extends AppCompatActivity {

    /**
     * Static and reassigned on each onCreate, so it holds the layout of the most recently created
     * instance.
     */
    public static LinearLayout linearlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_main);
        linearlay = findViewById(R.id.linearlay);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                loadFragment(item.getItemId());
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        // The constant comes first, so a missing extra compares as false. setSelectedItemId fires
        // the listener above, which loads the network page and highlights its item; the other
        // branch loads the wallet page without touching the selection.
        if ("firstpagenetwork".equals(getIntent().getStringExtra("comefrom"))) {
            navigation.setSelectedItemId(R.id.navigation_network);
        } else {
            loadFragment(R.id.navigation_wallet);
        }
    }

    private void loadFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_home) {
            fragment = new HomeFragment();
        } else if (itemId == R.id.navigation_network) {
            fragment = new NetworkFragment();
        } else if (itemId == R.id.navigation_redeem) {
            fragment = new RedeemFragment();
        } else if (itemId == R.id.navigation_transaction) {
            fragment = new TransactionFragment();
        } else {
            // Any id not matched above, navigation_wallet included, falls through to
            // FirstFragment.
            fragment = new FirstFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
