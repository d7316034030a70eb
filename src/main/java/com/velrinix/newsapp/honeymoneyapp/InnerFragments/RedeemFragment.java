/*
 * Lists the signed-in user's redeem requests. The user id is read from the "prefs" shared
 * preferences, and a Volley GET is sent through the application-wide request queue. Each entry of
 * the "ALL_IN_ONE_VIDEO" array in the JSON reply becomes a RedeemModel. The list is reversed and
 * handed to a new RedeemAdapter. Swipe-to-refresh sends the same request again.
 */
package com.velrinix.newsapp.honeymoneyapp.InnerFragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.Adapter.RedeemAdapter;
import com.velrinix.newsapp.honeymoneyapp.Model.RedeemModel;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends Fragment {
    RecyclerView recyclerview;
    RedeemAdapter redeemAdapter;
    RedeemModel redeemModel;
    /**
     * Holds the parsed rows. It is cleared at the start of each successful response, so a refresh
     * replaces the rows instead of adding to them.
     */
    ArrayList<RedeemModel> arrayListredeem =new ArrayList<>();
    String userid;
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_redeem, container, false);
        // Falls back to "0" when no user id has been stored, and the request is still sent with
        // that id.
        userid = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("userid","0");
        recyclerview=view.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeJsonObjectRequest("https://app-server.example/honey_money/api.php?post_user_redeem_view&id="+userid);
                // The spinner is stopped right after the request is queued, not when the response
                // arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        makeJsonObjectRequest("https://app-server.example/honey_money/api.php?post_user_redeem_view&id="+userid);

        return view;

    }

    /**
     * Sends a GET to the given url. A successful reply clears the list and parses it. An error is
     * only logged, so the list shown before stays on screen.
     */
    private void makeJsonObjectRequest(String url) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        arrayListredeem.clear();
                        parseRedeems(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("tagg", "Error: " + error.getMessage());

                    }
                });


        // Waits 5000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getAppInstance().addToRequestQueue(request);
    }
    /**
     * Every entry must have all six keys. getString throws JSONException on a missing key, which
     * stops parsing; in that case the reversal and the new adapter are skipped for this response.
     */
    private void parseRedeems(String response) {
        try {
            JSONObject jObj = new JSONObject(response);

            JSONArray jobjectarray = jObj.getJSONArray("ALL_IN_ONE_VIDEO");
            for (int i = 0; i < jobjectarray.length(); i++) {
                JSONObject obj = jobjectarray.getJSONObject(i);
                String id = obj.getString("id");
                String type = obj.getString("type");
                String amount = obj.getString("amount");
                String number = obj.getString("number");
                String section = obj.getString("section");
                String status = obj.getString("status");

                redeemModel = new RedeemModel(id, type, amount, number, section, status);
                arrayListredeem.add(redeemModel);
            }
            // Reversing puts the array's last entry at the top of the list.
            Collections.reverse(arrayListredeem);
            redeemAdapter = new RedeemAdapter(getContext(), arrayListredeem);
            recyclerview.setAdapter(redeemAdapter);


        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
            // Only an adapter left from an earlier successful parse is refreshed. If the very
            // first parse fails, the RecyclerView stays without an adapter.
            if (redeemAdapter != null) {
                redeemAdapter.notifyDataSetChanged();
            }
        }
    }
}
