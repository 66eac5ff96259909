package com.q1.sdk.entity;

/**
 * Parameters passed to the ad platforms.
 */
public class AdParams {
    /**
     * Public fields with no checks; unset values stay 0 and false.
     */
    public double payNum;
    public boolean loginResult;
    public boolean registerResult;
}
