/*
 * Mutable bound-phone state: a message, an int binding flag and a masked phone number, each with a
 * plain getter and setter.
 */
package com.q1.sdk.entity;

/**
 * Bound-phone state handed to the game.
 */
public class QueryPhoneModel {
    private String message;
    /**
     * Kept as an int flag rather than a boolean, and 0 until set.
     */
    private int isbindphone;
    private String maskphone;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsbindphone() {
        return isbindphone;
    }

    public void setIsbindphone(int isbindphone) {
        this.isbindphone = isbindphone;
    }

    public String getMaskphone() {
        return maskphone;
    }

    public void setMaskphone(String maskphone) {
        this.maskphone = maskphone;
    }
}
