/*
 * Shows a list of redeem requests, one row per RedeemModel in the list the constructor keeps by
 * reference. Each row gets a payment-type icon, the amount and number as labelled text, an income
 * label and a status icon, all chosen from string codes on the model. onCreateViewHolder inflates
 * single_redeem_item, the ViewHolder looks up its five views once, and onBindViewHolder reads the
 * model at the position on every bind.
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

import com.bumptech.glide.Glide;
import com.velrinix.newsapp.honeymoneyapp.Model.RedeemModel;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.util.ArrayList;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {
    /**
     * This is overwritten with each new holder; binding uses the holder passed in, not this field.
     */
    ViewHolder viewHolder;
    Context mContext;
    ArrayList<RedeemModel> arrayListredeem;

    public RedeemAdapter(Context mContext, ArrayList<RedeemModel> arrayListredeem) {
        this.mContext = mContext;
        this.arrayListredeem = arrayListredeem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.single_redeem_item, parent, false);
        viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Type "1", "2" and "3" map to paytm, paypal and bitcoin icons; any other value clears
        // the icon. A null type throws.
        if (arrayListredeem.get(position).getType().equalsIgnoreCase("1")){
            Glide.with(mContext).load(R.drawable.paytm).into(holder.iv_type);
        }else if(arrayListredeem.get(position).getType().equalsIgnoreCase("2")){
            Glide.with(mContext).load(R.drawable.paypal).into(holder.iv_type);
        }else if(arrayListredeem.get(position).getType().equalsIgnoreCase("3")){
            Glide.with(mContext).load(R.drawable.bitcoin).into(holder.iv_type);
        }else{
            Glide.with(mContext).clear(holder.iv_type);
        }
        // Values are appended as they come, so an amount of "50" shows as "Amount : 50" and a null
        // shows as "null".
        holder.tv_amount.setText("Amount : " + arrayListredeem.get(position).getAmount());
        holder.tv_number.setText("Number : " + arrayListredeem.get(position).getNumber());
        // Section "1", in any case, reads as work income. Every other value, including an empty
        // string, reads as refer income, and a null section throws.
        if (arrayListredeem.get(position).getSection().equalsIgnoreCase("1")){
            holder.tv_income.setText("Work Income");
        }else{
            holder.tv_income.setText("Refer Income");
        }
        // Status "1" loads the success image and every other value loads the pending one, so each
        // bind sets the status icon anew on a recycled row.
        if (arrayListredeem.get(position).getStatus().equalsIgnoreCase("1")){
            Glide.with(mContext).load(R.drawable.suc).into(holder.iv_status);
        }else{
            Glide.with(mContext).load(R.drawable.pandding).into(holder.iv_status);
        }
    }



    @Override
    public int getItemCount() {
        return arrayListredeem.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_type, iv_status;
        TextView tv_amount, tv_number, tv_income;

        ViewHolder(View itemView) {
            super(itemView);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_income = itemView.findViewById(R.id.tv_income);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }

}
