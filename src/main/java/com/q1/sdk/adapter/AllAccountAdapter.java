/*
 * Backs the list of all saved accounts and marks the signed-in one. The constructor takes the
 * session's user once, and every row is compared to that user by user id. The matching row shows a
 * current tag in place of its delete icon. Each row also gets a head icon chosen by login type and
 * tap handlers. Row taps go to onCurrentClick for the current user and to onItemClick, followed by
 * a refresh, for anyone else. A row tap does nothing unless the listener, the current user and the
 * account's user info are all non-null.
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

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AllAccountAdapter extends BaseAdapter {
    private Context context;
    private List<AccountInfo.Account> accounts = new ArrayList<>();
    private OnAllAccountClickListener listener;
    /**
     * Taken once in the constructor and never updated here; when null, no row is marked and row
     * taps are ignored.
     */
    private UserInfo currentUser;

    public AllAccountAdapter(Context context) {
        this.context = context;
        this.currentUser = SdkManager.getUserSession().getUserInfo();
        Q1LogUtils.d("AllAccountAdapter mUserInfo:" + currentUser);
    }

    public void setListener(OnAllAccountClickListener listener) {
        this.listener = listener;
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AllAccountViewHolder holder;
        if (convertView == null) {
            holder = new AllAccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_account, null);
            convertView.setTag(holder);
        } else {
            holder = (AllAccountViewHolder) convertView.getTag();
        }

        holder.accountName = convertView.findViewById(R.id.tv_account_name);
        holder.loginTime = convertView.findViewById(R.id.tv_login_time);
        holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
        holder.itemLayout = convertView.findViewById(R.id.rl_item);
        holder.currentTag = convertView.findViewById(R.id.tv_currentTv);
        holder.headIcon = convertView.findViewById(R.id.iv_head);
        final AccountInfo.Account account = accounts.get(position);
        holder.accountName.setText(account.getUsername());
        // The full time string is shown, with no shortening.
        holder.loginTime.setText(account.getTime());

        // Logging only; nothing below depends on it.
        if (account.getUserInfo() != null) {
            Q1LogUtils.d("xxxx:"+account.getLoginType()+account.getUsername()+","+account.getUserInfo().getUserName()+","+account.getUserInfo().getUserId());
        }

        // The current user's row shows the tag instead of the delete icon; a recycled row is reset
        // first.
        holder.currentTag.setVisibility(View.GONE);
        holder.deleteIcon.setVisibility(View.VISIBLE);
        if (currentUser != null && account.getUserInfo() != null) {
            // The match is by user id, not by username, so two entries for the same user id are
            // both marked current.
            if (currentUser.getUserId().equals(account.getUserInfo().getUserId())) {
                holder.currentTag.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.currentTag.setVisibility(View.GONE);
            }
        }

        // Login types 1 and 3 start with the phone icon, and type 2 with the account icon. In
        // these cases an account with an empty password whose username contains "temp__" switches
        // to the guest icon. For example, type 2 with username "temp__abc" and no password shows
        // the guest icon.
        switch (account.getLoginType()) {
            case 3:
                holder.headIcon.setImageResource(R.mipmap.icon_center_phone);
                if (TextUtils.isEmpty(account.getPassword()) && account.getUsername().contains("temp__")) {
                    holder.headIcon.setImageResource(R.mipmap.icon_center_guest);
                }
                break;
            case 1:
                holder.headIcon.setImageResource(R.mipmap.icon_center_phone);
                if (TextUtils.isEmpty(account.getPassword()) && account.getUsername().contains("temp__")) {
                    holder.headIcon.setImageResource(R.mipmap.icon_center_guest);
                }
                break;
            case 2:
                holder.headIcon.setImageResource(R.mipmap.icon_center_account);
                if (TextUtils.isEmpty(account.getPassword()) && account.getUsername().contains("temp__")) {
                    holder.headIcon.setImageResource(R.mipmap.icon_center_guest);
                }
                break;
            default:
                // Other types use the account icon, or the guest icon when the saved visitor login
                // type is 4.
                holder.headIcon.setImageResource(R.mipmap.icon_center_account);
                // This reads a value stored under a fixed key by SpUtils, not anything from this
                // account, so every default-type row gets the same icon.
                if (SpUtils.getInt("q1_save_visitor_login_type") == 4) {
                    holder.headIcon.setImageResource(R.mipmap.icon_center_guest);
                }
                break;
        }

        //item点击事件处理
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the account at tap time by position, the same way the row tap does.
                    listener.onDeleteClick(v, accounts.get(position));
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three is null, the tap is silently ignored.
                if (listener != null && currentUser != null && account.getUserInfo() != null) {
                    if (currentUser.getUserId().equals(account.getUserInfo().getUserId())) {
                        listener.onCurrentClick(v, accounts.get(position));
                    } else {
                        listener.onItemClick(v, accounts.get(position));
                        // A refresh follows only the switch to another account, not
                        // onCurrentClick.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }

    class AllAccountViewHolder {
        TextView accountName;
        TextView loginTime;
        TextView currentTag;
        ImageView deleteIcon;
        RelativeLayout itemLayout;
        ImageView headIcon;
    }

    public interface OnAllAccountClickListener {
        void onItemClick(View view, AccountInfo.Account account);

        void onCurrentClick(View view, AccountInfo.Account account);

        void onDeleteClick(View view, AccountInfo.Account account);

    }

}
