/*
 * Holds a compile-time debug switch, set to off.
 */
package com.sdk.config;

public class ConfigConstants {
    public static final boolean DEBUG = false;
}
