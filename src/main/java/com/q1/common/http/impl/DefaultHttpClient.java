/*
 * Sends each request on the caller's thread over its own HttpURLConnection, which open sets up
 * with the timeouts, caching off and the caller's headers. request picks where parameters go from
 * the type name, download streams a 200 body into a file, and upload writes a multipart body by
 * hand. fail turns any exception into code -1 instead of letting it reach the caller, and each
 * method disconnects in finally.
 */
package com.q1.common.http.impl;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.entity.UploadResponse;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * 基于 HttpURLConnection 的实现（遵循 JVM 的代理设置）
 */
public class DefaultHttpClient implements IHttpClient {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final String UTF_8 = "UTF-8";

    @Override
    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String type) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            byte[] body = null;
            String contentType = null;
            // For get the params go into the URL. {a=1} turns a URL ending ?x=2 into ?x=2&a=1, and
            // adds ?a=1 to a URL with no query. Empty or null params leave the URL unchanged.
            if ("get".equals(type)) {
                String query = encodeParams(params);
                if (query.length() > 0) {
                    url = url + (url.contains("?") ? "&" : "?") + query;
                }
            } else if ("postJson".equals(type) || "patchJson".equals(type)) {
                body = GsonUtils.toJson(params).getBytes(UTF_8);
                contentType = "application/json; charset=utf-8";
            } else {
                body = encodeParams(params).getBytes(UTF_8);
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            }
            conn = open(url, headers);
            // Both patch types go through setPatchMethod, any other type with a body uses POST,
            // and get keeps the connection's default GET.
            if ("patch".equals(type) || "patchJson".equals(type)) {
                setPatchMethod(conn);
            } else if (body != null) {
                conn.setRequestMethod("POST");
            }
            // Method and headers must be set before getOutputStream starts the connection.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            readResponse(conn, response);
        } catch (Exception e) {
            fail(response, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    @Override
    public DownloadResponse download(String url, Map<String, Object> headers, String savePath, DownloadListener listener) {
        DownloadResponse response = new DownloadResponse();
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = open(url, headers);
            int code = conn.getResponseCode();
            response.setCode(code);
            // Only 200 is accepted. Any other status, 206 or 304 included, returns with an error
            // text before a file is created or changed.
            if (code != 200) {
                response.setError("download failed, http code " + code);
                return response;
            }
            File file = new File(savePath);
            File parent = file.getParentFile();
            // A failed mkdirs is not checked here; it shows up as an exception when the output
            // stream opens.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // getContentLength gives -1 when the length is unknown, and then no progress is
            // reported.
            long total = conn.getContentLength();
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            long current = 0;
            int lastProgress = -1;
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                current += len;
                if (total > 0 && listener != null) {
                    // Whole percent, computed in long before narrowing: 3,000,000 of 10,000,000
                    // bytes gives 30. The lastProgress check means the listener sees each value at
                    // most once.
                    int progress = (int) (current * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgressUpdate(progress);
                    }
                }
            }
            os.flush();
        } catch (Exception e) {
            // The file is not removed here, so a failure mid-stream leaves the bytes written so
            // far on disk.
            fail(response, e);
        } finally {
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    @Override
    public UploadResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener listener) {
        UploadResponse response = new UploadResponse();
        HttpURLConnection conn = null;
        InputStream fis = null;
        try {
            File file = new File(filePath);
            // The boundary is four hyphens followed by a UUID without dashes, so the file bytes
            // are unlikely to contain it.
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            StringBuilder head = new StringBuilder();
            // Each param becomes a text part. Values go through StringBuilder.append, so a null
            // value is sent as the text null.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    head.append("--").append(boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                            .append(entry.getValue()).append("\r\n");
                }
            }
            // The file part comes last in the head, with its headers closed by a blank line so the
            // raw file bytes can follow directly.
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
                    .append("Content-Type: application/octet-stream\r\n\r\n");
            byte[] headBytes = head.toString().getBytes(UTF_8);
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);
            fis = new FileInputStream(file);

            conn = open(url, headers);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The total length is known up front as head plus file plus closing boundary, so the
            // body streams without being buffered whole. Exactly that many bytes must then be
            // written, or the stream fails.
            conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);
            OutputStream os = conn.getOutputStream();
            os.write(headBytes);
            long total = file.length();
            long current = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                current += len;
                // An empty file ends the read loop at once, so total is never zero when this
                // division runs.
                int progress = (int) (current * 100 / total);
                if (listener != null && progress != lastProgress) {
                    lastProgress = progress;
                    listener.onProgressUpload(progress);
                }
            }
            os.write(tailBytes);
            os.close();
            readResponse(conn, response);
        } catch (Exception e) {
            fail(response, e);
        } finally {
            ObjectUtils.closeQuietly(fis);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * A request that did not get through: code -1 and the exception as the error.
     */
    private void fail(HttpResponse response, Exception e) {
        response.setCode(-1);
        response.setError(e.toString());
    }

    private HttpURLConnection open(String url, Map<String, Object> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Values are turned into strings; a null value is sent as the text null.
                conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return conn;
    }

    /**
     * Android 的实现支持 PATCH；JDK 的 HttpURLConnection 不支持，改用 POST 并带上方法覆盖头
     */
    private void setPatchMethod(HttpURLConnection conn) throws ProtocolException {
        try {
            conn.setRequestMethod("PATCH");
        } catch (ProtocolException e) {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        }
    }

    private void readResponse(HttpURLConnection conn, HttpResponse response) throws IOException {
        int code = conn.getResponseCode();
        response.setCode(code);
        // Statuses of 400 and above read the error stream, since getInputStream throws for them.
        InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        // The error stream is null when there is nothing to read; the body is then empty rather
        // than null.
        if (is == null) {
            response.setBody("");
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            response.setBody(bos.toString(UTF_8));
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }

    private String encodeParams(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Null params yield an empty string, which request treats as having no query.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are form-encoded, so a space becomes + and & becomes %26. Pairs
            // follow the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), UTF_8));
        }
        return sb.toString();
    }
}
