/*
 * Binds withdrawal records to item_wallet_record rows showing the apply time, the amount with its
 * unit, the status and the remark. setData replaces the whole list and redraws it.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

/**
 * 提现记录列表
 */
public class WalletRecordAdapter extends RecyclerView.Adapter<WalletRecordAdapter.RecordHolder> {

    private List<WithdrawalRecordEntity> records;

    public WalletRecordAdapter(List<WithdrawalRecordEntity> records) {
        this.records = records;
    }

    public void setData(List<WithdrawalRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        WithdrawalRecordEntity record = records.get(position);
        // The apply time goes to conversionTime unscaled, unlike the create time in
        // WalletDetailsAdapter, which is divided by 1000 first.
        holder.timeText.setText(TimeUtils.conversionTime(record.getApplyTime()));
        holder.amountText.setText(record.getAmount() + ResUtils.getString(R.string.q1_element));
        holder.statusText.setText(record.getWithdrawStatus());
        // A null remark shows as empty text; otherwise its toString is shown, so the remark does
        // not have to be a String.
        holder.remarkText.setText(record.getRemark() == null ? "" : record.getRemark().toString());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items.
        return records == null ? 0 : records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView timeText, amountText, statusText, remarkText;

        RecordHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            amountText = itemView.findViewById(R.id.tv_amount);
            statusText = itemView.findViewById(R.id.tv_status);
            remarkText = itemView.findViewById(R.id.tv_remark);
        }
    }
}
