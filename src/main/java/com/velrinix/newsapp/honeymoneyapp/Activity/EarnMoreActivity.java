/*
 * Fetches the earn-more tasks from the server when the screen opens and lists them. onCreate
 * prepares the list and sends one GET request. The success callback turns the reply into
 * TasksForNewModel rows and then attaches a TasksForNewAdapter over that list, so the screen stays
 * empty until a reply parses.
 */
package com.velrinix.newsapp.honeymoneyapp.Activity;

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
import com.velrinix.newsapp.honeymoneyapp.Adapter.TasksForNewAdapter;
import com.velrinix.newsapp.honeymoneyapp.Model.TasksForNewModel;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tasks to earn more; a tap opens the task's link.
 */
public class EarnMoreActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    /**
     * Grows only in the response callback; the adapter reads this same list.
     */
    ArrayList<TasksForNewModel> arrayListtasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.toolbartitle)).setText("Earn More");
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        makeJsonObjectRequest("http://api.example/honey_money/api.php?get_new_task");
    }

    private void makeJsonObjectRequest(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply holds its tasks in an array under ALL_IN_ONE_VIDEO, and every
                    // element must carry t_id, t_name, t_link, t_point and t_status, or getString
                    // throws.
                    JSONArray jobjectarray = new JSONObject(response).getJSONArray("ALL_IN_ONE_VIDEO");
                    for (int i = 0; i < jobjectarray.length(); i++) {
                        JSONObject obj = jobjectarray.getJSONObject(i);
                        arrayListtasks.add(new TasksForNewModel(obj.getString("t_id"), obj.getString("t_name"),
                                obj.getString("t_link"), obj.getString("t_point"), obj.getString("t_status")));
                    }
                    recyclerview.setAdapter(new TasksForNewAdapter(EarnMoreActivity.this, arrayListtasks));
                } catch (JSONException e) {
                    // Parsing stops at the first bad element, so no adapter is attached, yet rows
                    // added before it remain in the list.
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is only logged, and no rows are shown.
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });
        // The timeout starts at 5000 ms with one retry; the 1.0 multiplier adds the timeout to
        // itself, so the retry may wait 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }
}
