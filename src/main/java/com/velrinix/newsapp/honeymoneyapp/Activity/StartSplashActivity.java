/*
 * Fetches the app settings once at launch, stores them in static fields for other screens, then
 * hands over to the main screen. The request's success and error callbacks both end in openMain,
 * so the app moves on whether or not the settings arrive.
 */
package com.velrinix.newsapp.honeymoneyapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: loads the app settings, then opens the main screen.
 */
public class StartSplashActivity extends AppCompatActivity {

    /**
     * Static so other screens can read them after this activity finishes; each stays null until a
     * reply sets it.
     */
    public static String banner_ad_id, interstital_ad_id, points, activeidtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_splash);
        makeJsonObjectRequest("http://api.example/honey_money/api.php?settings");
    }

    private void makeJsonObjectRequest(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only the first element of the ALL_IN_ONE_VIDEO array is read. An empty array
                    // throws JSONException here, leaving all four fields unset.
                    JSONObject dataobj = obj.getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);
                    banner_ad_id = dataobj.getString("banner_ad_id");
                    interstital_ad_id = dataobj.getString("interstital_ad_id");
                    points = dataobj.getString("points");
                    activeidtext = dataobj.getString("activeidtext");
                } catch (JSONException e) {
                    // Fields assigned before the failing key keep their new values.
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }
                // Sits outside the try, so the app proceeds even when the reply does not parse.
                openMain();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                openMain();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    private void openMain() {
        startActivity(new Intent(StartSplashActivity.this, BottomMainActivity.class));
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
