package com.q1.sdk.entity;

/**
 * SDK flavour set by the game.
 */
public enum SdkTypeEnum {
    /**
     * Only one flavour exists.
     */
    Glacier
}
