/*
 * Shows payment instructions fetched from the settings endpoint. onCreate queues one Volley GET
 * through MyApplication. The response listener then fills tv_payment_detail from the first element
 * of the ALL_IN_ONE_VIDEO array.
 */
package com.velrinix.newsapp.honeymoneyapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How to pay for the account's activation; the server alone decides that an account is active.
 */
public class PaymentDetailActivity extends AppCompatActivity {

    TextView tv_payment_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        tv_payment_detail = findViewById(R.id.tv_payment_detail);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.example/honey_money/api.php?settings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing key or an empty array throws JSONException. That exception
                            // is logged, and the text view keeps its layout text.
                            tv_payment_detail.setText(obj.getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0).getString("payment_detail"));
                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the screen shows nothing new.
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });
        // The first attempt gets 5000 ms, with one retry. Volley adds timeout × multiplier after
        // each failure, so the retry gets 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Volley delivers responses on the main thread, which lets the listener set the TextView
        // directly.
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }
}
