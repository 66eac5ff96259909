package com.q1.sdk.entity;

/**
 * Configuration handed to the game by Q1PlatformSDK.getConfiguration().
 */
public class Q1Configuration {
}
