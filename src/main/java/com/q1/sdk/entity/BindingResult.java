package com.q1.sdk.entity;

/**
 * Account-binding result for the game callback.
 */
public class BindingResult extends Result {
}
