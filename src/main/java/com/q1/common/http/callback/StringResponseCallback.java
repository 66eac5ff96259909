package com.q1.common.http.callback;

/**
 * 直接接收响应原文，不经过解析
 */
public interface StringResponseCallback extends ResponseCallback<String> {
}
