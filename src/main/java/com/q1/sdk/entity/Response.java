package com.q1.sdk.entity;

/**
 * Server envelope: {"errorCode":0,"message":"...","data":"...","result":payload}.
 */
public class Response<T> {
    private int errorCode;
    private String message;
    private String data;
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public T getResult() {
        return result;
    }
}
