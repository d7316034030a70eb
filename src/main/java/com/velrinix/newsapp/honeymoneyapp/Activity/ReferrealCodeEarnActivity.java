/*
 * Lists the user's referral levels, fetched from the server for the stored user id. onCreate reads
 * the id from shared preferences, builds the request URL and sends one GET. The success callback
 * parses each level into a LevelUsersModel and then attaches a LevelUsersAdapter over the filled
 * list.
 */
package com.velrinix.newsapp.honeymoneyapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.Adapter.LevelUsersAdapter;
import com.velrinix.newsapp.honeymoneyapp.Model.LevelUsersModel;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's referral network by level.
 */
public class ReferrealCodeEarnActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    /**
     * Appended to by the response callback; the adapter reads it by reference.
     */
    ArrayList<LevelUsersModel> arrayListlevels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.toolbartitle)).setText("Referral Levels");
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to "0" when no id has been saved under the key userid.
        String userid = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("userid", "0");
        // The id is appended as-is to the query, so a stored id of 42 ends the URL with &id=42.
        makeJsonObjectRequest("http://api.example/honey_money/api.php?get_level_users&id=" + userid);
    }

    private void makeJsonObjectRequest(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Levels are read from the array under ALL_IN_ONE_VIDEO. Each needs status,
                    // total_user and usersid, or getString throws JSONException and the loop
                    // stops.
                    JSONArray jobjectarray = new JSONObject(response).getJSONArray("ALL_IN_ONE_VIDEO");
                    for (int i = 0; i < jobjectarray.length(); i++) {
                        JSONObject obj = jobjectarray.getJSONObject(i);
                        arrayListlevels.add(new LevelUsersModel(obj.getString("status"), obj.getString("total_user"),
                                obj.getString("usersid")));
                    }
                    recyclerview.setAdapter(new LevelUsersAdapter(ReferrealCodeEarnActivity.this, arrayListlevels));
                } catch (JSONException e) {
                    // After a parse error no adapter is attached, though levels read before it
                    // stay in the list.
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged, so the list stays empty.
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });
        // The first timeout is 5000 ms with one retry, and the 1.0 multiplier grows the retry
        // timeout to 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }
}
