package com.q1.sdk;

/**
 * Stand-in for the Toutiao (ad attribution) reporting: its SDK is not part of this build, so this
 * only keeps the last login and register results it is given.
 */
public class ToutiaoHelper {

    private static final ToutiaoHelper instance = new ToutiaoHelper();

    public boolean login;
    public boolean register;

    public static ToutiaoHelper getInstance() {
        return instance;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }
}
