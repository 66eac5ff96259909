package com.q1.sdk.storage;

import com.q1.sdk.entity.UserInfo;

/**
 * Keeps the signed-in user across restarts; the user itself is read back from the access token.
 */
public interface UserInfoRepository {

    /**
     * Null when no user is kept, which is also the state clear() leaves behind.
     */
    UserInfo load();

    void save(UserInfo userInfo);

    void clear();

    /**
     * @return the user the token's claims describe, or null for an empty or malformed token
     */
    UserInfo parseToken(String accessToken);
}
