/*
 * Lists wallet transactions, one row per TransactionModel, each with the type, the date, an amount
 * label and a coin icon. Rows whose type is "Refer Bonus" show the amount in rupees with the rupee
 * icon; every other type shows it as points with the rupeecoin icon.
 */
package com.velrinix.newsapp.honeymoneyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinix.newsapp.honeymoneyapp.Model.TransactionModel;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    ViewHolder viewHolder;
    Context mContext;
    ArrayList<TransactionModel> arrayListtransaction;

    public TransactionAdapter(Context mContext, ArrayList<TransactionModel> arrayListtransaction) {
        this.mContext = mContext;
        this.arrayListtransaction = arrayListtransaction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.single_transaction_item, parent, false);
        viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_type.setText(arrayListtransaction.get(position).getType());
        holder.tv_date.setText(arrayListtransaction.get(position).getDate());
        // The comparison ignores case, so "refer bonus" also takes this branch; a null type throws
        // here.
        if (arrayListtransaction.get(position).getType().equalsIgnoreCase("Refer Bonus")){
            // An empty amount hides the label. The else branch sets the label visible again
            // because a recycled holder may come from a row that hid it. A null amount throws.
            if (arrayListtransaction.get(position).getMoney().equalsIgnoreCase("")){
                holder.tv_rupees.setVisibility(View.GONE);
            }else{
                holder.tv_rupees.setVisibility(View.VISIBLE);
                // An amount of "25" shows as "Rs. 25" here and as "Points 25" in the other branch.
                holder.tv_rupees.setText("Rs. "+arrayListtransaction.get(position).getMoney());
            }

            holder.iv_coin.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rupee));
        }else{
            if (arrayListtransaction.get(position).getMoney().equalsIgnoreCase("")){
                holder.tv_rupees.setVisibility(View.GONE);
            }else{
                holder.tv_rupees.setVisibility(View.VISIBLE);
                holder.tv_rupees.setText("Points "+arrayListtransaction.get(position).getMoney());
            }
            // Both branches set the icon, so a recycled row never keeps the previous row's icon.
            holder.iv_coin.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rupeecoin));
        }

    }



    @Override
    public int getItemCount() {
        return arrayListtransaction.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view search.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type,tv_date,tv_rupees;
        ImageView iv_coin;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_rupees = itemView.findViewById(R.id.tv_rupees);
            iv_coin = itemView.findViewById(R.id.iv_coin);
        }
    }

}
