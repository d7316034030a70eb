/*
 * Turns each TasksForNewModel in the list into a row with its name and point value, and makes a
 * tap start a view intent for that task's link.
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

import com.velrinix.newsapp.honeymoneyapp.Model.TasksForNewModel;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

/**
 * The tasks to earn more, with their points; a tap opens the task's link.
 */
public class TasksForNewAdapter extends RecyclerView.Adapter<TasksForNewAdapter.ViewHolder> {
    Context mContext;
    ArrayList<TasksForNewModel> arrayListtasks;

    public TasksForNewAdapter(Context mContext, ArrayList<TasksForNewModel> arrayListtasks) {
        this.mContext = mContext;
        this.arrayListtasks = arrayListtasks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Final so the click listener can capture it; setting the listener at every bind keeps a
        // recycled row pointed at its current task.
        final TasksForNewModel task = arrayListtasks.get(position);
        holder.tv_name.setText(task.getT_name());
        // A t_point of 25 shows as Points 25.
        holder.tv_point.setText("Points " + task.getT_point());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // t_link is parsed as given, and if no app handles the view intent, startActivity
                // throws ActivityNotFoundException. The context here is the activity that built
                // the adapter, so no new-task flag is needed.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.getT_link())));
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
