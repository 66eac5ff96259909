package com.q1.sdk.entity;

/**
 * One coupon of the coupon list (payment server GetMCouponList).
 */
public class CouponListEntity {
}
