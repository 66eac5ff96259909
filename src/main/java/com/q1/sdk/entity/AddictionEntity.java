package com.q1.sdk.entity;

/**
 * Anti-addiction check reply: {"msg":..} is the notice shown to the player.
 */
public class AddictionEntity {
    /**
     * Null until filled from the reply; check before showing it.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
