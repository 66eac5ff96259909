/*
 * Keeps the device's login history as one JSON document under a fixed preferences key, newest
 * first, at most one entry per username. Each change reads the whole list, edits it in memory and
 * writes the whole list back. An empty or unparsable value reads as an empty list.
 */
package com.q1.sdk.service.impl;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The accounts that logged in on this device (newest first), kept as JSON in the preferences.
 */
public class AccountServiceImpl {

    /**
     * The whole history lives under this one key.
     */
    private static final String KEY = "q1_account_history";

    public void saveAccount(String username, String password, int loginType, UserInfo userInfo) {
        List<AccountInfo.Account> accounts = getAccounts();
        // Walks backwards so removing an entry does not skip the next one; this clears duplicates
        // of the name.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getUsername().equals(username)) {
                accounts.remove(i);
            }
        }
        // Saved as a formatted local-time string, not epoch millis.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Newest goes to index 0. For example, saving a into [b, a, c] gives [b, c] and then [a,
        // b, c].
        accounts.add(0, new AccountInfo.Account(username, password, loginType, time, userInfo));
        save(accounts);
    }

    public List<AccountInfo.Account> getAccounts() {
        String json = SpUtils.getString(KEY);
        // Empty preference or a missing list both yield a fresh empty list, so callers can always
        // add to the result.
        AccountInfo info = TextUtils.isEmpty(json) ? null : GsonUtils.toBean(json, AccountInfo.class);
        if (info == null || info.getAccounts() == null) {
            return new ArrayList<>();
        }
        return info.getAccounts();
    }

    public AccountInfo.Account getDefaultAccount() {
        List<AccountInfo.Account> accounts = getAccounts();
        // no account yet: an empty one (AccountLoginDialog reads its name without a null check)
        return accounts.isEmpty() ? new AccountInfo.Account(null, null, 0, null, null) : accounts.get(0);
    }

    public void removeAccount(AccountInfo.Account account) {
        List<AccountInfo.Account> accounts = getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            // Matched by username only; every entry with that name is removed.
            if (accounts.get(i).getUsername().equals(account.getUsername())) {
                accounts.remove(i);
            }
        }
        save(accounts);
    }

    /**
     * Reads and parses the stored JSON on every call.
     */
    public boolean hasAccount() {
        return !getAccounts().isEmpty();
    }

    /**
     * Overwrites the stored list entirely with what is passed.
     */
    private void save(List<AccountInfo.Account> accounts) {
        AccountInfo info = new AccountInfo();
        info.setAccounts(accounts);
        SpUtils.putString(KEY, GsonUtils.toJson(info));
    }
}
