/*
 * Backs a paginated video list. videoResults holds the loaded videos, and a single loading row,
 * tracked by isLoadingAdded, can follow them. Callers append pages with addAll and show or hide
 * the footer with addLoadingFooter and removeLoadingFooter, and each change is reported to the
 * RecyclerView through the matching notify call. getItemCount and getItemViewType both treat the
 * position just past the last video as the footer.
 */
package com.velrinix.newsapp.honeymoneyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrinix.newsapp.honeymoneyapp.Activity.UrlViewMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Model.Videoresult;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one category, a page at a time, with a loading row at the end while more pages
 * are to come; a tap opens the video in the player.
 */
public class NewsPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: ITEM for a video row, LOADING for the footer row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public static int likecount = 1;

    private List<Videoresult> videoResults = new ArrayList<>();
    /**
     * True while the footer row is part of the count.
     */
    private boolean isLoadingAdded = false;
    private Context context;
    int catid;
    String catname;

    public NewsPaginationAdapter(Context context, int catid, String catname) {
        this.context = context;
        this.catid = catid;
        this.catname = catname;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == LOADING) {
            return new LoadingVH(inflater.inflate(R.layout.item_progress, parent, false));
        }
        return new VideoVH(inflater.inflate(R.layout.list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row needs no data, so there is nothing to bind.
        if (getItemViewType(position) == LOADING) {
            return;
        }
        final Videoresult result = videoResults.get(position);
        VideoVH videoVH = (VideoVH) holder;
        videoVH.videotitle.setText(result.getVideo_title());
        videoVH.like_count.setText(result.getLikes());
        videoVH.view_count.setText(result.getView() + " Views");
        Glide.with(context)
                .load("http://media.example/honey_money/images/" + result.getVideo_thumbnail()).into(videoVH.mPosterImg);
        videoVH.videocard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UrlViewMainActivity.class);
                intent.putExtra("video_id", result.getVid());
                // The whole Videoresult travels as an extra, which compiles only because it is
                // Serializable or Parcelable.
                intent.putExtra("resultModel", result);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 10 videos and the footer shown, the count is 11, and position 10 is the footer.
        return videoResults.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position videoResults.size() is only reached while the footer is counted, since
        // getItemCount leaves it out otherwise.
        return position == videoResults.size() ? LOADING : ITEM;
    }

    public void addAll(List<Videoresult> results) {
        // New rows go in at the old end, ahead of any footer, which shifts down by the number
        // inserted; with 10 videos and 5 added, rows 10 to 14 are inserted.
        int start = videoResults.size();
        videoResults.addAll(results);
        notifyItemRangeInserted(start, results.size());
    }

    public void addLoadingFooter() {
        // Call only when no footer is shown; a second call would report an insert the count does
        // not reflect.
        isLoadingAdded = true;
        notifyItemInserted(videoResults.size());
    }

    public void removeLoadingFooter() {
        // Call only while the footer is shown; its position is videoResults.size(), the slot just
        // after the last video.
        isLoadingAdded = false;
        notifyItemRemoved(videoResults.size());
    }

    static class VideoVH extends RecyclerView.ViewHolder {
        ImageView mPosterImg;
        TextView view_count, videotitle, like_count;
        LinearLayout videocard;

        VideoVH(View v) {
            super(v);
            view_count = v.findViewById(R.id.view_count);
            like_count = v.findViewById(R.id.like_count);
            videotitle = v.findViewById(R.id.videotitle);
            mPosterImg = v.findViewById(R.id.imgThumbVideo);
            videocard = v.findViewById(R.id.videocard);
        }
    }

    static class LoadingVH extends RecyclerView.ViewHolder {
        LoadingVH(View v) {
            super(v);
        }
    }
}
