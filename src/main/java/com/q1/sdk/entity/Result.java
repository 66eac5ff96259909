package com.q1.sdk.entity;

/**
 * Result handed to the game callback: result code (0 = success) and message.
 */
public class Result {
    /**
     * 0 means success. A new Result whose setResult is never called therefore reports success.
     */
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
