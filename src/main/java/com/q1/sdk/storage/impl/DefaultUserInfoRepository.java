/*
 * Stores the signed-in user as one JSON string under a single preferences key, and rebuilds a user
 * from an access token's payload. save and load round-trip the object through GsonUtils. clear
 * writes an empty string, which load then reports as no user. parseToken never touches storage: it
 * returns a new UserInfo that a caller may then pass to save.
 */
package com.q1.sdk.storage.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.storage.UserInfoRepository;

import org.json.JSONObject;

/**
 * The user is kept as JSON in shared preferences. An access token is "header.payload.signature",
 * each part Base64url without padding; the payload holds the user's claims (userId, userName,
 * visitor, isBindMobile, isPassWord, readNameStatus, noneKid, isNewUser, mobile, mobileNumber, realName, exp).
 * The signature is the server's business and is not checked here.
 */
public class DefaultUserInfoRepository implements UserInfoRepository {

    /**
     * load, save and clear all use this key, so changing it leaves any user saved under the old
     * key unread.
     */
    private static final String KEY_USER_INFO = "q1_user_info";

    @Override
    public UserInfo load() {
        String json = SpUtils.getString(KEY_USER_INFO);
        // Covers both a key that was never saved and the empty string that clear writes, so load
        // returns null after clear.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.toBean(json, UserInfo.class);
    }

    @Override
    public void save(UserInfo userInfo) {
        SpUtils.putString(KEY_USER_INFO, GsonUtils.toJson(userInfo));
    }

    @Override
    public void clear() {
        SpUtils.putString(KEY_USER_INFO, "");
    }

    @Override
    public UserInfo parseToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        // split drops trailing empty pieces, so "a.b." gives two parts and is rejected. "a..c"
        // passes this check, but its empty payload fails JSON parsing below and returns null.
        String[] parts = accessToken.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, "UTF-8"));
            UserInfo userInfo = new UserInfo();
            // The opt getters never throw on a missing claim: an absent string becomes "", an
            // absent boolean false, and an absent int or exp 0.
            userInfo.setUserId(claims.optString("userId"));
            userInfo.setUserName(claims.optString("userName"));
            userInfo.setVisitor(claims.optBoolean("visitor"));
            userInfo.setIsBindMobile(claims.optBoolean("isBindMobile"));
            userInfo.setIsPassWord(claims.optBoolean("isPassWord"));
            userInfo.setReadNameStatus(claims.optInt("readNameStatus"));
            userInfo.setNoneKid(claims.optInt("noneKid"));
            userInfo.setNewUser(claims.optBoolean("isNewUser"));
            userInfo.setMobile(claims.optString("mobile"));
            userInfo.setMobileNumber(claims.optString("mobileNumber"));
            userInfo.setRealName(claims.optString("realName"));
            userInfo.setExp(claims.optLong("exp"));
            // The session holds the whole raw token, not just its decoded payload.
            userInfo.setSession(accessToken);
            return userInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
