/*
 * Turns each TasksModel in the list into a row showing its name and point value, and sets a row
 * tap to start a view intent for the task's link.
 */
package com.velrinix.newsapp.honeymoneyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinix.newsapp.honeymoneyapp.Model.TasksModel;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

/**
 * The daily tasks with their points; a tap opens the task's link.
 */
public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.ViewHolder> {
    Context mContext;
    ArrayList<TasksModel> arrayListtasks;

    public TasksAdapter(Context mContext, ArrayList<TasksModel> arrayListtasks) {
        this.mContext = mContext;
        this.arrayListtasks = arrayListtasks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Captured as final for the click listener. The listener is set anew at each bind, so a
        // recycled row opens the task now bound to it.
        final TasksModel task = arrayListtasks.get(position);
        holder.tv_name.setText(task.getD_name());
        // A d_point of 10 reads as Points 10.
        holder.tv_point.setText("Points " + task.getD_point());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse takes d_link as given, and startActivity throws
                // ActivityNotFoundException if no installed app handles the intent. The activity
                // given as context starts it, so no new-task flag is needed.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.getD_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListtasks.size();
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
