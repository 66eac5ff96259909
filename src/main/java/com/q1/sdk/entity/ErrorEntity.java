/*
 * Read-only error body of a server reply. Response extends it, so every envelope also exposes
 * errorCode, message and data.
 */
package com.q1.sdk.entity;

/**
 * Body of a non-200 server reply: {"errorCode":..,"message":..,"data":..}.
 */
public class ErrorEntity {
    private int errorCode;
    private String message;
    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
