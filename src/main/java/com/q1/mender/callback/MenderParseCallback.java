/*
 * Reports a patch parse: the result, or a failure code and message.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.ParseResult;

public interface MenderParseCallback {

    void onSuccess(ParseResult result);

    void onFailure(int code, String message);
}
