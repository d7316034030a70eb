/*
 * Loads news categories from the server and turns each one into a tab of a ViewPager, whose page
 * is a PageFragment for that category's id. onCreateView shows BottomMainActivity's static loading
 * layout, then either sends the GET request or, when offline, opens a retry dialog. The dialog can
 * reopen itself until a connection is found. The response is parsed into two parallel lists, names
 * for tab titles and ids for pages, and the inner adapter holds both lists by reference.
 */
package com.velrinix.newsapp.honeymoneyapp.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.ConnectionDetector;
import com.velrinix.newsapp.honeymoneyapp.InnerFragments.PageFragment;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    ViewPager viewPager;
   SmartTabLayout viewPagerTab;
    /**
     * itemslist and itemidslist are filled in step, so index i of one matches index i of the
     * other, and the adapter reads both by position.
     */
    ArrayList<String> itemslist = new ArrayList<>();
    ArrayList<Integer> itemidslist = new ArrayList<>();
    ConnectionDetector connectionDetector;
    MainPagerItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        connectionDetector = new ConnectionDetector(getContext());
        viewPager = view.findViewById(R.id.viewPager);
        viewPagerTab = view.findViewById(R.id.viewpagertab);
        // The loading layout is hidden in parseCategories, on success or on a parse failure, or in
        // onResponse when the fragment is no longer added.
        BottomMainActivity.linearlay.setVisibility(View.VISIBLE);
        if (connectionDetector.isConnectingToInternet()) {
            makeJsonObjectRequest("http://api.example/honey_money/api.php?get_news_cat");

        } else {
            showNoINTERNETdialog();
        }
        return view;
    }

    private void makeJsonObjectRequest(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the fragment has been removed. In that case only the
                // static loading layout is hidden and this fragment's views are not touched.
                if (!isAdded()) {
                    BottomMainActivity.linearlay.setVisibility(View.GONE);
                    return;
                }
                Log.e("RESPONSE", response);
                // Clearing first keeps repeated loads, such as one started from the retry dialog,
                // from appending duplicate categories to the lists the adapter shares.
                itemslist.clear();
                itemidslist.clear();
                parseCategories(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        // The retry policy above uses a 5000 ms timeout and one retry with backoff multiplier 1.0.
        // Volley adds timeout × multiplier, so the retry waits 5000 + 5000 = 10000 ms.
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    private void parseCategories(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");
            // The layout is hidden as soon as the array is found. If the key is missing, the catch
            // below hides it instead.
            BottomMainActivity.linearlay.setVisibility(View.GONE);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                int id = jsonObject1.getInt("id");
                String cat_name = jsonObject1.getString("category_name");
                String cat_image = jsonObject1.getString("category_image");
                itemslist.add(cat_name);
                itemidslist.add(id);
            }
            // The adapter receives these same list objects, not copies, so any later clear() also
            // changes what it reports.
            adapter = new MainPagerItemAdapter(getChildFragmentManager(), itemslist, itemidslist);

            // The tab strip takes its tabs from the adapter attached on the line before, so the
            // adapter has to be set first.
            viewPager.setAdapter(adapter);
            viewPagerTab.setViewPager(viewPager);

        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
            BottomMainActivity.linearlay.setVisibility(View.GONE);
        }
    }

    private void showNoINTERNETdialog() {
        // The 10 ms delayed post shows the dialog after onCreateView has returned, on the thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.nointernetdialog);
                dialog.setTitle(R.string.app_name);
                LinearLayout linearlay = dialog.findViewById(R.id.linearlayout);
                TextView tv1 = dialog.findViewById(R.id.textView1);
                TextView tv2 = dialog.findViewById(R.id.textView2);
                TextView noneedbtn = dialog.findViewById(R.id.noneedbtn);
                noneedbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                    }
                });
                TextView retrybtn = dialog.findViewById(R.id.retrybtn);
                retrybtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When connected, retry reloads and closes the dialog. Otherwise it checks
                        // once more and, if still offline, opens a fresh copy of this dialog. The
                        // user can repeat this until a connection appears or until they choose
                        // noneedbtn.
                        if (connectionDetector.isConnectingToInternet()) {
                            makeJsonObjectRequest("http://api.example/honey_money/api.php?get_news_cat");
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            if (connectionDetector.isConnectingToInternet()) {
                                makeJsonObjectRequest("http://api.example/honey_money/api.php?get_news_cat");
                            } else {
                                showNoINTERNETdialog();
                            }
                        }
                    }
                });
                dialog.show();
            }
        }, 10);
    }


    /**
     * Maps each pager position to a category: the title comes from the names list and the page
     * from the id at the same index. The page count follows the size of the names list.
     */
    public class MainPagerItemAdapter extends FragmentPagerAdapter {
        ArrayList<String> ViewPagerItems;
        ArrayList<Integer> ViewPagerItemsids;

        public MainPagerItemAdapter(FragmentManager fm, ArrayList<String> itemslist, ArrayList<Integer> itemidslist) {
            super(fm);
            ViewPagerItems = itemslist;
            ViewPagerItemsids = itemidslist;
        }

        @Override
        public int getCount() {
            return ViewPagerItems.size();
        }

        @Override
        public Fragment getItem(final int position) {
            // A new PageFragment is built from the category id. FragmentPagerAdapter calls this
            // only when the fragment manager does not already hold a fragment for that position.
            return PageFragment.newInstance(ViewPagerItemsids.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ViewPagerItems.get(position);
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

    }
}
