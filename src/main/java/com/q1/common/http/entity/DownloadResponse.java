/*
 * Result of a download; the body stays unset, the file holds the data.
 */
package com.q1.common.http.entity;

public class DownloadResponse extends HttpResponse {
}
