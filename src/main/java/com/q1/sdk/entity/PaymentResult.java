package com.q1.sdk.entity;

/**
 * Payment result for the game callback.
 */
public class PaymentResult extends Result {
}
