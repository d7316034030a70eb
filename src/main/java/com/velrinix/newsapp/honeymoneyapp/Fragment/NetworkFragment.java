/*
 * Shows the user's network value and referral code, with copy, share and navigation actions, and
 * refreshes the network value from the profile endpoint. Stored network, code and userid values
 * from the "prefs" SharedPreferences fill the views first. A GET on creation and on each
 * swipe-to-refresh then replaces only the network text. A banner ad is added to ad_layout, and an
 * interstitial is loaded up front so that tapping the referral-level image can show it before
 * ReferrealCodeEarnActivity opens.
 */
package com.velrinix.newsapp.honeymoneyapp.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velrinix.newsapp.honeymoneyapp.Activity.EarnMoreActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.ReferrealCodeEarnActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.StartSplashActivity;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkFragment extends Fragment {
    private TextView toolbartitle;
    TextView tv_network;
    /**
     * Both hold stored values and are empty strings if nothing was saved.
     */
    String network, code;
    public TextView tv_code;
    ImageView iv_copy;
    TextView tv_sharecode;
    Button btn_earn_more;
    ImageView img_invite_friend;
    String userid;
    ProgressBar progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView referrelleveliv;
    InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);

        // Any exception while building the banner is printed and ignored, so the rest of the
        // screen is still set up.
        try {
            LinearLayout linearLayout = view.findViewById(R.id.ad_layout);
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(StartSplashActivity.banner_ad_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            linearLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SharedPreferences prefs = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        network = prefs.getString("network", "");
        code = prefs.getString("code", "");
        // Without a stored id this is "0", which then goes into the profile request URL.
        userid = prefs.getString("userid", "0");
        toolbartitle = view.findViewById(R.id.toolbartitle);
        toolbartitle.setText("Network");
        // The interstitial starts loading now so it may be ready by the time the referral-level
        // image is tapped.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(StartSplashActivity.interstital_ad_id);
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        referrelleveliv = view.findViewById(R.id.referrelleveliv);
        iv_copy = view.findViewById(R.id.iv_copy);
        tv_code = view.findViewById(R.id.tv_code);
        tv_sharecode = view.findViewById(R.id.tv_sharecode);
        tv_network = view.findViewById(R.id.tv_network);
        btn_earn_more = view.findViewById(R.id.btn_earn_more);
        img_invite_friend = view.findViewById(R.id.img_invite_friend);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        referrelleveliv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the interstitial is loaded, the next screen opens only when the ad is closed.
                // Otherwise the screen opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A shown interstitial is not shown again, so a new one is requested
                            // on close for the next tap.
                            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                            Intent intent = new Intent(getContext(), ReferrealCodeEarnActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(getContext(), ReferrealCodeEarnActivity.class);
                    startActivity(intent);
                }

            }
        });
        img_invite_friend.setVisibility(View.VISIBLE);
        tv_network.setText(network);
        tv_code.setText(code);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeJsonObjectRequest("https://api.example/honey_money/api.php?get_user_profile&id=" + userid);
                // setRefreshing(false) runs right after the request is queued, so the spinner
                // stops before the reply arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // This is the first load. The stored network text set above stays on screen until this
        // reply replaces it.
        makeJsonObjectRequest("https://api.example/honey_money/api.php?get_user_profile&id=" + userid);
        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies whatever tv_code shows, which is the stored code, because the
                // profile reply never updates it.
                ClipData clip = ClipData.newPlainText("text", tv_code.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Text Copied", Toast.LENGTH_LONG).show();
            }
        });

        tv_sharecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text joins the message with the current code, then adds a store link
                // built from this app's package name.
                String shareString = "प्रिय मित्रों ! Honey Money ऐप का उपयोग करके पैसा कमाने के लिए समाचार पढ़ें और वीडियो देखें और 8 स्तर की आय अर्जित करने के लिए बड़ी टीम बनाएं जो 14 लाख से अधिक है\n" +
                        "Join my team by using my referral code on signup " + tv_code.getText().toString();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareString + "\ndownlod लिंक नीचे है \nhttps://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            }
        });
        btn_earn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EarnMoreActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Failures are only logged, and the screen keeps showing the stored network value.
     */
    private void makeJsonObjectRequest(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseProfile(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error in request
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        // This uses the same policy as HomeFragment: a 5000 ms timeout, then one retry at 10000
        // ms.
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads network from the first element of the ALL_IN_ONE_VIDEO array and shows it. A missing
     * key or an empty array is logged, and the view keeps its old text. The new value is not
     * written back to preferences.
     */
    private void parseProfile(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");
            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
            String network = jsonObject1.getString("network");
            tv_network.setText(network);
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }
}
