package com.q1.sdk;

/**
 * Stand-in for the Toutiao (ad attribution) reporting: its SDK is not part of this build, so this
 * takes the login and register results and does nothing with them.
 */
public class ToutiaoHelper {

    private static final ToutiaoHelper instance = new ToutiaoHelper();

    public static ToutiaoHelper getInstance() {
        return instance;
    }

    /**
     * The body is empty, so callers may invoke it freely and the flag is discarded.
     */
    public void setLogin(boolean login) {
    }

    public void setRegister(boolean register) {
    }
}
