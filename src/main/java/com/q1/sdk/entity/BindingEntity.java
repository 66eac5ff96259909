/*
 * Read-only reply of the phone-binding check: the number and whether it is bound.
 */
package com.q1.sdk.entity;

/**
 * Binding check reply: {"mobile":..,"bindMobile":true|false}.
 */
public class BindingEntity {
    private String mobile;
    private boolean bindMobile;

    public String getMobile() {
        return mobile;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }
}
