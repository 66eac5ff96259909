/*
 * Unchecked exception carrying only a message.
 */
package com.q1.mender.ex;

public class MenderException extends RuntimeException {

    public MenderException(String message) {
        super(message);
    }
}
