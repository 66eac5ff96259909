/*
 * Mutable holder for a freshly registered account. It keeps the account name and password, the
 * storage-permission flag, the login reply, and whether the account was randomly generated.
 */
package com.q1.sdk.entity;

/**
 * A new account just registered, shown on the register-success screen.
 */
public class RandomRegisterEntity {
    private String account;
    private String pass;
    private boolean storagePermission;
    /**
     * Null until setLoginEntity is called. Both boolean flags likewise start false.
     */
    private LoginEntity loginEntity;
    private boolean randomAccount;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public boolean isStoragePermission() {
        return storagePermission;
    }

    public void setStoragePermission(boolean storagePermission) {
        this.storagePermission = storagePermission;
    }

    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    public boolean isRandomAccount() {
        return randomAccount;
    }

    public void setRandomAccount(boolean randomAccount) {
        this.randomAccount = randomAccount;
    }
}
