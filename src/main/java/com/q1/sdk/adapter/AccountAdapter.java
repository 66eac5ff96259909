/*
 * Backs a list view of saved accounts. setAccounts replaces the list and refreshes the view.
 * getView builds or reuses a row, fills in the name and a shortened time, hides the divider on the
 * last row, and sends delete and row taps to an optional listener. The listener and the account at
 * the tapped position are both read when the tap happens, so a listener set after the rows are
 * built, or a list replaced since, is the one used.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 before setAccounts is called; setAccounts then stores the
     * caller's list object itself.
     */
    private List<AccountInfo.Account> accounts = new ArrayList<>();

    private OnAccountClickListener listener;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnAccountClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list must not be null, since getCount and getView call methods on it directly.
     */
    public void setAccounts(List<AccountInfo.Account> accounts) {
        this.accounts = accounts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an account when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These lookups run on every call, for new and recycled rows alike, so the holder fields
        // always point into this convertView.
        holder.accountText = convertView.findViewById(R.id.tv_account);
        holder.timeText = convertView.findViewById(R.id.tv_time);
        holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
        holder.divider = convertView.findViewById(R.id.view);
        holder.itemLayout = convertView.findViewById(R.id.rl_item);

        final AccountInfo.Account account = accounts.get(position);
        holder.accountText.setText(account.getUsername());

        // Shows the first 10 characters of the time (the date); shorter or empty times as they are.
        String time = account.getTime();
        holder.timeText.setText(TextUtils.isEmpty(time) || time.length() < 10 ? time : time.substring(0, 10));

        //item点击事件处理
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the account by position at tap time rather than using the account
                    // captured at binding.
                    listener.onDeleteClick(v, accounts.get(position));
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AccountInfo.Account account = accounts.get(position);
                    listener.onItemClick(position, v, account);
                    // Redraws the rows after the listener runs, so any change it made to the list
                    // shows.
                    notifyDataSetChanged();
                }
            }
        });

        // With 3 accounts, position 2 hides the divider and positions 0 and 1 show it; the else
        // branch is needed because a recycled last row can come back at another position.
        if ((accounts.size() - 1) == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView accountText;
        TextView timeText;
        ImageView deleteIcon;
        View divider;
        RelativeLayout itemLayout;
    }

    public interface OnAccountClickListener {
        /**
         * Unlike onDeleteClick, this also passes the row position.
         */
        void onItemClick(int index, View view, AccountInfo.Account account);

        void onDeleteClick(View view, AccountInfo.Account account);
    }

}
