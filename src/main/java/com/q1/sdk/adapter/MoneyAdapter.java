/*
 * Binds withdraw amount templates to item_money cells, showing each amount with a unit string on
 * one of three backgrounds. selectedPosition is the adapter's only selection state. setData resets
 * it to 0, while a click moves it, redraws every item and then reports the clicked template to the
 * listener.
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
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * 提现金额模板（三列网格），默认选中第一个
 */
public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyHolder> {

    private Context context;
    private List<WithdrawTemplateEntity> templates;
    /**
     * Starts at 0 so the first item is drawn as selected before any click.
     */
    private int selectedPosition = 0;
    private OnRecyclerViewListener listener;

    public MoneyAdapter(Context context, List<WithdrawTemplateEntity> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setData(List<WithdrawTemplateEntity> templates) {
        this.templates = templates;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MoneyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_money, parent, false);
        return new MoneyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoneyHolder holder, int position) {
        final WithdrawTemplateEntity data = templates.get(position);
        holder.moneyText.setText(data.getAmount() + ResUtils.getString(R.string.q1_element));
        // An invalid template keeps the invalid background even at the selected position. Clicks
        // on it still move the selection and still reach the listener.
        if (!data.isIsValidity()) {
            holder.moneyText.setBackgroundResource(R.drawable.drawable_money_invalid);
        } else if (position == selectedPosition) {
            holder.moneyText.setBackgroundResource(R.drawable.drawable_money_selected);
        } else {
            holder.moneyText.setBackgroundResource(R.drawable.drawable_money_normal);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // items may have moved since the holder was bound.
                selectedPosition = holder.getAdapterPosition();
                // A whole-list refresh, so the previously selected item also loses its selected
                // background.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(data, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items instead of failing.
        return templates == null ? 0 : templates.size();
    }

    static class MoneyHolder extends RecyclerView.ViewHolder {
        TextView moneyText;

        MoneyHolder(View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.tv_money);
        }
    }

    public interface OnRecyclerViewListener {
        void onItemClick(WithdrawTemplateEntity data, RecyclerView.ViewHolder holder);
    }
}
