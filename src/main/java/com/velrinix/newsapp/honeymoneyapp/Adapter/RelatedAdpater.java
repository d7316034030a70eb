/*
 * Binds related-video rows from list_item_videoforrelated the same way as a plain video list, and
 * also reports likes to a server. A tap on a row's heart while the shared like state is 1 turns
 * the icon red, sets the state to 0 and sends a Volley GET that carries the video id through the
 * application's request queue. parseLikeResponse then shows each message the server returns.
 * Because likecount is static, every row and every instance of this adapter share the state, and a
 * tap while it is 0 only swaps the icon back without sending any request.
 */
package com.velrinix.newsapp.honeymoneyapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.velrinix.newsapp.honeymoneyapp.Model.ReletedVideoModel;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedAdpater extends RecyclerView.Adapter<RelatedAdpater.ViewHolder> {


    ArrayList<ReletedVideoModel> videolist;
    View view1;
    ViewHolder viewHolder1;
    private OnItemClickListener mListener;
    /**
     * Being public and static, this keeps its value across adapter instances for the life of the
     * process, and any class can change it.
     */
    public static int likecount = 1;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RelatedAdpater(Context context1, ArrayList<ReletedVideoModel> videos) {
        try {
            videolist = videos;
            context = context1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            view1 = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_videoforrelated, viewGroup, false);

            viewHolder1 = new ViewHolder(view1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the holder from the last successful inflation. An exception during inflation is
        // logged, and that earlier holder, or null, is returned.
        return viewHolder1;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final ReletedVideoModel myModelClass;
        myModelClass = videolist.get(position);

        // A value of exactly "0" hides the views label; a null value throws NullPointerException.
        if (myModelClass.getView().equals("0")) {
            viewHolder.view_count.setVisibility(View.GONE);
        } else {
            viewHolder.view_count.setVisibility(View.VISIBLE);
            viewHolder.view_count.setText(myModelClass.getView() + " Views");
        }


        viewHolder.listmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // likecount 1 means not liked yet: the click likes the video and tells the server;
                // otherwise it just swaps the icon back locally.
                if (likecount == 1) {
                    viewHolder.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_red));
                    likecount = 0;
                    // The request goes out after the icon turns red, and nothing reverts the icon
                    // or the state if it fails. The id is appended to the query string as it
                    // stands.
                    makeJsonObjectRequest("http://media.example/honey_money/api.php?video_id_like=" + myModelClass.getVid());
                } else {
                    viewHolder.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));
                    likecount = 1;
                }

                // This rebinds all rows. Binding does not touch the icon, so each holder view
                // keeps the drawable last set on it.
                notifyDataSetChanged();
            }
        });


        viewHolder.like_count.setText("" + myModelClass.getLikes());

        viewHolder.videotitle.setText("" + myModelClass.getVideo_title());


        viewHolder.videocard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, position);
                }
            }
        });

        if (myModelClass.getVideo_thumbnail() != null) {

            try {
                Glide.with(context)
                        .load("http://media.example/honey_money/images/" + myModelClass.getVideo_thumbnail()).into(viewHolder.mPosterImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Glide.with(context).clear(viewHolder.mPosterImg);
        }

    }

    @Override
    public int getItemCount() {
        return videolist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // An ImageView to display the poster
        ImageView mPosterImg, listmore;
        AdView adView;
        TextView view_count, videotitle, like_count;
        LinearLayout videocard;
        LinearLayout adContainer;

        public ViewHolder(View v) {
            super(v);
            this.adContainer = v.findViewById(R.id.ad_layout);

            view_count = v.findViewById(R.id.view_count);
            like_count = v.findViewById(R.id.like_count);
            videotitle = v.findViewById(R.id.videotitle);
            mPosterImg = v.findViewById(R.id.imgThumbVideo);
            videocard = v.findViewById(R.id.videocard);
            listmore = v.findViewById(R.id.listmore);

        }
    }


    /**
     * Sends a GET that reads the body as plain text. On success the body is logged and handed to
     * parseLikeResponse; on failure the error message is logged and shown in a toast.
     */
    private void makeJsonObjectRequest(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        parseLikeResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // The timeout is 5000 ms with one retry. With a multiplier of 1.0 the retry's timeout
        // grows by its own length to 10000 ms, so a request can wait about 15 seconds before the
        // error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    private void parseLikeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects an object holding an ALL_IN_ONE_VIDEO array. A non-JSON body or a missing
            // key throws JSONException, which is only logged, so the user sees no message.
            JSONArray ALL_IN_ONE_VIDEO = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");

            for (int q = 0; q < ALL_IN_ONE_VIDEO.length(); q++) {
                JSONObject c = ALL_IN_ONE_VIDEO.getJSONObject(q);

                // These values are discarded, but getString still throws if either key is missing,
                // which ends the whole loop before that entry's message is shown.
                c.getString("likes");
                c.getString("status");
                String message = c.getString("message");

                // One long toast appears per array entry; an empty array shows none.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }

    }

}
