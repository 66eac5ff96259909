package com.q1.sdk.entity;

/**
 * Server envelope: the error body's {"errorCode","message","data"} plus "result", the payload.
 */
public class Response<T> extends ErrorEntity {
    /**
     * Null when the reply carries no payload, for example on an error body.
     */
    private T result;

    public T getResult() {
        return result;
    }
}
