/*
 * Result of an upload; code and body come from the server's reply.
 */
package com.q1.common.http.entity;

public class UploadResponse extends HttpResponse {
}
