/*
 * Binds referral levels into rows that reuse the single task item layout, with the level in the
 * name field and its user count in the points field.
 */
package com.velrinix.newsapp.honeymoneyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinix.newsapp.honeymoneyapp.Model.LevelUsersModel;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

/**
 * The user's referral network, one row a level with its count of users.
 */
public class LevelUsersAdapter extends RecyclerView.Adapter<LevelUsersAdapter.ViewHolder> {
    Context mContext;
    /**
     * Kept by reference; getItemCount reads its size at each layout pass.
     */
    ArrayList<LevelUsersModel> arrayListlevels;

    public LevelUsersAdapter(Context mContext, ArrayList<LevelUsersModel> arrayListlevels) {
        this.mContext = mContext;
        this.arrayListlevels = arrayListlevels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A level with status 2 and total_user 15 shows as Level 2 and Users 15; usersid is not
        // shown.
        holder.tv_name.setText("Level " + arrayListlevels.get(position).getStatus());
        holder.tv_point.setText("Users " + arrayListlevels.get(position).getTotal_user());
    }

    @Override
    public int getItemCount() {
        return arrayListlevels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_point;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_point = itemView.findViewById(R.id.tv_point);
        }
    }
}
