/*
 * Callback interface that passes coupon data to payment code: the selected CouponListEntity and an
 * integer count.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.CouponListEntity;

/**
 * 该类用户支付衔接优惠券
 */
public interface CouponUseInfoCallback {

    /**
     * 当前用户使用的优惠券
     *
     * @param entity
     */
    void couponDeductionAmount(CouponListEntity entity);

    void couponUseNumber(int number);
}
