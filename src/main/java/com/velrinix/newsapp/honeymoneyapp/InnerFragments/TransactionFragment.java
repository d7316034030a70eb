/*
 * Shows the signed-in user's transaction history, loaded once when the view is created. The user
 * id comes from the "prefs" shared preferences and is sent with a Volley GET through the
 * application-wide queue. Each entry of the "ALL_IN_ONE_VIDEO" array in the JSON reply becomes a
 * TransactionModel. The list is reversed and shown through a new TransactionAdapter.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.Adapter.TransactionAdapter;
import com.velrinix.newsapp.honeymoneyapp.Model.TransactionModel;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment  extends Fragment {
    RecyclerView recyclerview;
   TransactionAdapter transactionAdapter;
    TransactionModel transactionModel;

    /**
     * Cleared at the start of every successful response before parsing, so rows from an earlier
     * response are not kept.
     */
    ArrayList<TransactionModel> arrayListtransaction =new ArrayList<>();
    String userid;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_transaction, container, false);
        // Uses "0" as the user id when none is stored in preferences.
        userid = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("userid","0");
        recyclerview=view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);

        // The only request this fragment makes; seeing new data means creating the view again.
        makeJsonObjectRequest("https://app-server.example/honey_money/api.php?post_user_transaction_view&user_id="+userid);
        return view;

    }
    /**
     * A successful reply clears the list and parses it. A network or server error is only logged,
     * and the list is left unchanged.
     */
    private void makeJsonObjectRequest(String url) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        arrayListtransaction.clear();
                        parseTransactions(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("tagg", "Error: " + error.getMessage());

                    }
                });


        // Allows 5000 ms per attempt, with Volley's default number of retries and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getAppInstance().addToRequestQueue(request);
    }
    /**
     * Each entry must contain user_id, type, date and score. A missing key throws JSONException
     * and stops parsing, so no adapter is set for that reply.
     */
    private void parseTransactions(String response) {
        try {
            JSONObject jObj = new JSONObject(response);

            JSONArray jobjectarray = jObj.getJSONArray("ALL_IN_ONE_VIDEO");
            for (int i = 0; i < jobjectarray.length(); i++) {
                JSONObject obj = jobjectarray.getJSONObject(i);
                String user_id = obj.getString("user_id");
                String type = obj.getString("type");
                String date = obj.getString("date");
                String score = obj.getString("score");


                transactionModel = new TransactionModel(user_id, type, date, score);
                arrayListtransaction.add(transactionModel);
            }
            // Reversing puts the array's last entry first on screen.
            Collections.reverse(arrayListtransaction);
            transactionAdapter = new TransactionAdapter(getContext(), arrayListtransaction);
            recyclerview.setAdapter(transactionAdapter);


        } catch (JSONException e) {
            // On a parse error nothing is refreshed; the screen keeps whatever adapter it had
            // before, if any.
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }
}
