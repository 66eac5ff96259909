package com.q1.sdk.entity;

/**
 * Log server reply: {"code":1} when the event was taken.
 */
public class ReportEntity {
    /**
     * A missing code reads as 0, so only an explicit 1 counts as accepted.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
