/*
 * Carries one user's account state as a plain Serializable bean: boolean flags, int status codes,
 * identity strings and a long value. Callers fill it through setters and read it through getters.
 * No method checks or derives anything, since each accessor reads or writes a single field. Two
 * fields each have a pair of setters that write the same storage. toString prints every field, so
 * the object's whole state shows up in its string form.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Fixed rather than computed, so serialized copies stay readable after compatible edits to the
     * class; changing it makes earlier copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3255497508711877075L;

    private boolean mVisitor;
    private boolean mIsBindMobile;
    private boolean mIsPassWord;
    /**
     * This int and mNoneKid default to 0 when never set, and no range is enforced on either.
     */
    private int mReadNameStatus;
    private int mNoneKid;
    private String mUserName;
    private String mSession;
    private String mUserId;
    private String mOpenInfo;
    private String mExtra;
    private boolean mIsNewUser;
    private String realName;
    /**
     * Kept separate from mMobileNumber, because setMobile and setMobileNumber each touch only
     * their own field, so the two can hold different values.
     */
    private String mobile;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long exp;
    private String mMobileNumber;

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    /**
     * Has the same effect as setIsBindMobile: both assign mIsBindMobile, so whichever is called
     * last wins.
     */
    public void setBindMobile(boolean mIsBindMobile) {
        this.mIsBindMobile = mIsBindMobile;
    }

    /**
     * Has the same effect as setIsPassWord: both assign mIsPassWord, so whichever is called last
     * wins.
     */
    public void setPassWord(boolean mIsPassWord) {
        this.mIsPassWord = mIsPassWord;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser(boolean mIsNewUser) {
        this.mIsNewUser = mIsNewUser;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    public void setVisitor(boolean visitor) {
        mVisitor = visitor;
    }

    public boolean isBindMobile() {
        return mIsBindMobile;
    }

    public void setIsBindMobile(boolean bindMobile) {
        mIsBindMobile = bindMobile;
    }

    public boolean isPassWord() {
        return mIsPassWord;
    }

    public void setIsPassWord(boolean passWord) {
        mIsPassWord = passWord;
    }

    public int getReadNameStatus() {
        return mReadNameStatus;
    }

    public void setReadNameStatus(int readNameStatus) {
        mReadNameStatus = readNameStatus;
    }

    public int getNoneKid() {
        return mNoneKid;
    }

    public void setNoneKid(int noneKid) {
        mNoneKid = noneKid;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getSession() {
        return mSession;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getOpenInfo() {
        return mOpenInfo;
    }

    public void setOpenInfo(String openInfo) {
        mOpenInfo = openInfo;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public String toString() {
        // Prints strings in single quotes, with a null string shown as 'null', and primitives
        // bare; a fresh object shows mVisitor=false and exp=0.
        return "UserInfo{" +
                "mVisitor=" + mVisitor +
                ", mIsBindMobile=" + mIsBindMobile +
                ", mIsPassWord=" + mIsPassWord +
                ", mReadNameStatus=" + mReadNameStatus +
                ", mNoneKid=" + mNoneKid +
                ", mUserName='" + mUserName + '\'' +
                ", mSession='" + mSession + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mOpenInfo='" + mOpenInfo + '\'' +
                ", mExtra='" + mExtra + '\'' +
                ", mIsNewUser=" + mIsNewUser +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", exp=" + exp +
                ", mMobileNumber='" + mMobileNumber + '\'' +
                '}';
    }

    /**
     * A static accessor for the constant above, so it returns the same value whatever the
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
