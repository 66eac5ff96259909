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

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
