/*
 * Binds red packet tasks to item_red_packet rows, showing the name, the amount with its unit and a
 * receive button. The button's text and background depend on the task status. Only status 1 shows
 * as receivable, but every row's button passes its click, the current adapter position and the
 * task to the listener.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * 红包任务列表，状态 1 为可领取
 */
public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.TaskHolder> {

    private List<RedPacketEntity.RedPacketTaskListBean> tasks;
    private OnRecyclerViewListener listener;

    public RedPacketAdapter(List<RedPacketEntity.RedPacketTaskListBean> tasks) {
        this.tasks = tasks;
    }

    public void setData(List<RedPacketEntity.RedPacketTaskListBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskHolder holder, int position) {
        final RedPacketEntity.RedPacketTaskListBean bean = tasks.get(position);
        holder.nameText.setText(bean.getName());
        holder.amountText.setText(bean.getAmount() + ResUtils.getString(R.string.q1_element));
        // Any other status, such as 0 or 2, gets the not-receivable text and the expired
        // background.
        if (bean.getStatus() == 1) {
            holder.receiveText.setText(R.string.q1_receive);
            holder.receiveText.setBackgroundResource(R.drawable.drawable_receive_bg);
        } else {
            holder.receiveText.setText(R.string.q1_not_receivable);
            holder.receiveText.setBackgroundResource(R.drawable.drawable_expire_bg);
        }
        holder.receiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) if the item was removed before
                    // the click was handled.
                    listener.onItemClick(holder.getAdapterPosition(), bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items.
        return tasks == null ? 0 : tasks.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        TextView nameText, amountText, receiveText;

        TaskHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            amountText = itemView.findViewById(R.id.tv_task_amount);
            receiveText = itemView.findViewById(R.id.tv_receive);
        }
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position, RedPacketEntity.RedPacketTaskListBean bean);
    }
}
