/*
 * Binds wallet detail records to item_wallet_details rows showing the name, the amount with its
 * unit and the creation time. setRecords replaces the whole list and redraws it.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

/**
 * 钱包明细列表
 */
public class WalletDetailsAdapter extends RecyclerView.Adapter<WalletDetailsAdapter.RecordHolder> {

    private Context context;
    private List<WalletRecordEntity> records;

    public WalletDetailsAdapter(Context context, List<WalletRecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    public void setRecords(List<WalletRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_details, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        WalletRecordEntity record = records.get(position);
        holder.remarkText.setText(record.getName());
        holder.amountText.setText(record.getAmount() + ResUtils.getString(R.string.q1_element));
        // The create time is divided by 1000 before conversionTime, so it is read as milliseconds
        // and passed on as seconds; for example, 1,500,000 becomes 1,500.
        holder.timeText.setText(TimeUtils.conversionTime(record.getCreateTime() / 1000));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items.
        return records == null ? 0 : records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView remarkText, amountText, timeText;

        RecordHolder(View itemView) {
            super(itemView);
            remarkText = itemView.findViewById(R.id.tv_remark);
            amountText = itemView.findViewById(R.id.tv_amount);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
