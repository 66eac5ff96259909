package com.q1.sdk.manager;

import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.storage.impl.DefaultUserInfoRepository;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * The stored tokens of the last login: save keeps a refreshed pair, clear drops tokens and the cached user.
 */
public class LoginCache {

    /**
     * data must not be null. Only the two tokens are stored, not the user info.
     */
    public void save(LoginEntity data) {
        Q1SpUtils.saveAccessToken(data.getAccessToken());
        Q1SpUtils.saveRefreshToken(data.getRefreshToken());
    }

    public void clear() {
        // Clearing writes empty tokens and then also drops the cached user.
        Q1SpUtils.saveAccessToken("");
        Q1SpUtils.saveRefreshToken("");
        new DefaultUserInfoRepository().clear();
    }
}
