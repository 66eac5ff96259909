package com.q1.sdk.entity;

/**
 * Order-create reply: {"code":1,"message":..,"url":..}; code 1 = created, url = pay page.
 */
public class OrderEntity {
    /**
     * Check for code 1 before using url; any other code means no order.
     */
    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
