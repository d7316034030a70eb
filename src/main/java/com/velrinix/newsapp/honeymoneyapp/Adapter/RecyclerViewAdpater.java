/*
 * Fills rows of related videos in a RecyclerView: each row shows a view count, a like count, a
 * title and a poster that Glide loads from a fixed image address plus the model's thumbnail name.
 * onCreateViewHolder inflates a row whose views the ViewHolder looks up once, and onBindViewHolder
 * fills them and wires two taps. A tap on the card goes to the listener given to
 * setOnItemClickListener, along with the bound position. A tap on the heart icon toggles a like
 * state kept in one field that every row of the adapter shares.
 */
package com.velrinix.newsapp.honeymoneyapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrinix.newsapp.honeymoneyapp.Model.ReletedVideoModel;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

/**
 * Binds ReletedVideoModel rows from list_item_video; the list is held by reference, so changes to it show
 * only after a notify call.
 */
public class RecyclerViewAdpater extends RecyclerView.Adapter<RecyclerViewAdpater.ViewHolder> {


    ArrayList<ReletedVideoModel> videolist;
    /**
     * These hold the most recently inflated row and holder. If inflation throws, the exception is
     * logged and onCreateViewHolder returns whatever viewHolder1 held before, which is null on the
     * first call.
     */
    View view1;
    ViewHolder viewHolder1;
    private OnItemClickListener mListener;
    /**
     * This is one value for the whole adapter, not one per row, so after one row is liked the next
     * tap on any row takes the unlike branch.
     */
    private int likecount = 1;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Until a listener is set, or after null is set, card taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public RecyclerViewAdpater(Context context1,ArrayList<ReletedVideoModel> videos) {
        try {
            videolist = videos;
            context = context1;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerViewAdpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            view1 = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_video, viewGroup, false);

            viewHolder1 = new ViewHolder(view1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewHolder1;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final ReletedVideoModel myModelClass;
         myModelClass= videolist.get(position);

        // A view count of exactly "0" hides the label. Any other string, such as "12", shows as
        // "12 Views", and a null count throws NullPointerException.
        if (myModelClass.getView().equals("0")){
            viewHolder.view_count.setVisibility(View.GONE);
        }else{
            viewHolder.view_count.setVisibility(View.VISIBLE);
            viewHolder.view_count.setText(myModelClass.getView()+" Views");
        }


        // likecount 1 means not liked yet, so clicks toggle between the liked and plain icons.
        viewHolder.listmore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (likecount == 1) {
                    viewHolder.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.like_red));
                    likecount = 0;
                } else {
                    viewHolder.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.heart));
                    likecount = 1;
                }

                // This rebinds every visible row. Binding never sets the icon drawable, so the one
                // chosen here stays on this holder's view, even after the view is recycled for
                // another position.
                notifyDataSetChanged();
            }
        });



        // String concatenation turns a null like count or title into the text "null".
        viewHolder.like_count.setText(""+myModelClass.getLikes());

        viewHolder.videotitle.setText(""+myModelClass.getVideo_title());


        viewHolder.videocard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is the one captured at bind time, so a tap reports the position
                    // the row had when it was last bound.
                    mListener.onItemClick(view,position);
                }
            }
        });

        // A null thumbnail clears the poster, so a recycled holder does not keep the previous row's.
        if (myModelClass.getVideo_thumbnail() != null){
            try {
                Glide.with(context)
                        .load("http://media.example/honey_money/images/" + myModelClass.getVideo_thumbnail()).into(viewHolder.mPosterImg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Glide.with(context).clear(viewHolder.mPosterImg);
        }




    }

    @Override
    public int getItemCount() {
        return videolist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // An ImageView to display the poster
        ImageView mPosterImg,listmore;
        TextView view_count,videotitle,like_count;
        LinearLayout videocard;
        LinearLayout adContainer;
        public ViewHolder(View v) {
            super(v);

            view_count = v.findViewById(R.id.view_count);
            like_count = v.findViewById(R.id.like_count);
            videotitle = v.findViewById(R.id.videotitle);
            mPosterImg = v.findViewById(R.id.imgThumbVideo);
            videocard = v.findViewById(R.id.videocard);
            listmore = v.findViewById(R.id.listmore);

        }
    }
}
