/*
 * Robolectric tests that run HttpUtils against a real com.sun HttpServer on a free loopback port,
 * started fresh in setUp and stopped in tearDown. Three contexts are served: /echo answers with
 * JSON describing the request it got (method, method-override header, raw query, content type,
 * body), /fail answers 500 with "boom", and /file answers with a 50000-byte array. Recorder
 * callbacks (Rec, StrRec, Up, Dl) log each call and open a CountDownLatch when the request is
 * over. The tests assert that callbacks run on the main looper, which Robolectric only drains when
 * it is idled, so await idles it in a loop until the latch opens or 10 seconds pass.
 */
package com.q1.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Body served by /file; the download test compares the saved file with it byte for byte, and
     * its 50000-byte length drives the progress.
     */
    private static final byte[] FILE = new byte[50000];
    private HttpServer server;
    /**
     * Root URL of this run's server, rebuilt in each setUp because port 0 yields a new port every
     * time.
     */
    private String base;

    /**
     * Shape of the /echo reply: the handler fills it and serialises it with GsonUtils.toJson, and
     * tests parse the reply back into this type; override stays null unless the client sent
     * X-HTTP-Method-Override.
     */
    public static class Echo {
        String method;
        String override;
        String query;
        String type;
        String body;
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS choose a free port; a backlog of 0 makes HttpServer use the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Echo e = new Echo();
                e.method = ex.getRequestMethod();
                e.override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
                e.query = ex.getRequestURI().getRawQuery();
                e.type = ex.getRequestHeaders().getFirst("Content-Type");
                // Reading the whole body here means send's own drain finds nothing left.
                e.body = new String(read(ex.getRequestBody()), "UTF-8");
                send(ex, 200, GsonUtils.toJson(e).getBytes("UTF-8"));
            }
        });
        server.createContext("/fail", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 500, "boom".getBytes("UTF-8"));
            }
        });
        server.createContext("/file", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 200, FILE);
            }
        });
        server.start();
        // The actual port is only known after binding, so the URL is built from the server's
        // address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestsReachTheServerAndSucceedOnTheMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("a", "1 2");

        // The empty braces make an anonymous subclass whose generic superclass records Echo,
        // keeping the type argument available at run time.
        Rec<Echo> get = new Rec<Echo>() {};
        HttpUtils.get(base + "/echo", params, Collections.<String, Object>singletonMap("X-Token", "t"), get);
        assertEquals("GET", await(get).data.method);
        // The space in "1 2" is form-encoded as "+", so the raw query reads a=1+2.
        assertEquals("a=1+2", get.data.query);
        // Order: onStart, then one of onSuccess or onFailure, then onFinish, which also opens the
        // latch.
        assertEquals("[start, success, finish]", get.events.toString());
        assertTrue(get.onMain);

        Rec<Echo> post = new Rec<Echo>() {};
        HttpUtils.post(base + "/echo", params, post);
        assertEquals("a=1+2", await(post).data.body);
        // startsWith lets a charset parameter follow the media type.
        assertTrue(post.data.type.startsWith("application/x-www-form-urlencoded"));

        Rec<Echo> json = new Rec<Echo>() {};
        HttpUtils.postJson(base + "/echo", params, json);
        // postJson sends the same map as a JSON object, with the space left as is.
        assertEquals("{\"a\":\"1 2\"}", await(json).data.body);

        Rec<Echo> patch = new Rec<Echo>() {};
        HttpUtils.patch(base + "/echo", params, patch);
        await(patch);
        // The test accepts PATCH either as the request method or in the override header with
        // another method.
        assertTrue("PATCH".equals(patch.data.method) || "PATCH".equals(patch.data.override));

        StrRec raw = new StrRec();
        // StrRec is a StringResponseCallback, so it receives the reply text itself instead of a
        // parsed Echo.
        HttpUtils.get(base + "/echo", null, raw);
        assertTrue(await(raw).data.startsWith("{\"method\":\"GET\""));
    }

    @Test
    public void non200AndRefusedConnectionReachOnFailure() throws Exception {
        Rec<Echo> fail = new Rec<Echo>() {};
        HttpUtils.get(base + "/fail", null, fail);
        await(fail);
        // A non-200 reply reports the HTTP status as the code and the reply body as the error
        // message.
        assertEquals(500, fail.code);
        assertEquals("boom", fail.error.getMessage());
        assertEquals("[start, failure, finish]", fail.events.toString());
        assertTrue(fail.onMain);

        Rec<Echo> refused = new Rec<Echo>() {};
        // closedUrl points at a port that was just released, so the connection is refused; the
        // code is then -1 and the message names ConnectException.
        HttpUtils.post(closedUrl(), null, refused);
        await(refused);
        assertEquals(-1, refused.code);
        assertTrue(refused.error.getMessage().contains("ConnectException"));
        assertEquals("[start, failure, finish]", refused.events.toString());
    }

    @Test
    public void downloadAndUpload() throws Exception {
        // The d folder does not exist beforehand, so the download succeeding means its parent
        // folders were created.
        File saved = new File(tmp.getRoot(), "d/p.apk");
        Dl dl = new Dl();
        HttpUtils.download(base + "/file", saved.getAbsolutePath(), dl);
        await(dl.done);
        assertEquals("success", dl.result);
        // Progress is a percentage and ends at 100 once all 50000 bytes are written.
        assertEquals(100, dl.lastProgress);
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));

        Dl dlFail = new Dl();
        // A 500 reply ends the download in onFailure.
        HttpUtils.download(base + "/fail", new File(tmp.getRoot(), "x").getAbsolutePath(), dlFail);
        await(dlFail.done);
        assertEquals("failure", dlFail.result);

        File up = tmp.newFile("up.txt");
        Files.write(up.toPath(), "hello".getBytes("UTF-8"));
        Up upRec = new Up();
        HttpUtils.upload(base + "/echo", up.getAbsolutePath(), Collections.<String, Object>singletonMap("k", "v"), upRec);
        String body = GsonUtils.toBean(await(upRec).data, Echo.class).body;
        // In the multipart body a blank line (\r\n\r\n) separates a part's headers from its value,
        // so the k field must appear as its header, blank line, "v" and line end, alongside the
        // file name and the file's text.
        assertTrue(body.contains("name=\"k\"\r\n\r\nv\r\n") && body.contains("filename=\"up.txt\"") && body.contains("hello"));
        assertEquals(100, upRec.lastProgress);

        Up upRefused = new Up();
        HttpUtils.upload(closedUrl(), up.getAbsolutePath(), null, upRefused);
        // A refused upload reports -1, like the plain requests.
        assertEquals(-1, await(upRefused).code);
    }

    /**
     * Binding to port 0 and closing at once frees a port that is very likely to have no listener
     * when the request is made.
     */
    private String closedUrl() throws IOException {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        return "http://127.0.0.1:" + port + "/echo";
    }

    /**
     * Returns the same recorder so a caller can read its fields straight after waiting.
     */
    private static <R extends Rec<?>> R await(R rec) throws InterruptedException {
        await(rec.done);
        return rec;
    }

    /**
     * Each pass runs the main-looper tasks where callbacks wait, then sleeps 5 ms; the final
     * assert fails the test at the 10-second limit instead of letting it hang.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(0, latch.getCount());
    }

    /**
     * Copies a stream to its end in 4096-byte chunks; the stream is left open for the caller.
     */
    private static byte[] read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // Drains any unread request body before replying; for /echo it was already read, so this
        // returns nothing.
        read(ex.getRequestBody());
        // A positive length sends a fixed Content-Length; every body used here is non-empty.
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /**
     * Keeps the calls it receives in order plus the last data, code and error; done opens only in
     * onFinish, so waiting on it covers the whole sequence.
     */
    static class Rec<T> implements ResponseCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> events = new ArrayList<>();
        boolean onMain = true;
        T data;
        int code;
        Throwable error;

        private void note(String event) {
            events.add(event);
            // onMain starts true and is ANDed on each call, so one call off the main looper turns
            // it false for good.
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onStart() {
            note("start");
        }

        @Override
        public void onSuccess(T d) {
            note("success");
            data = d;
        }

        @Override
        public void onFailure(int c, Throwable t) {
            note("failure");
            code = c;
            error = t;
        }

        @Override
        public void onFinish() {
            note("finish");
            done.countDown();
        }
    }

    /**
     * Fixes the type to String and adds the StringResponseCallback marker so HttpUtils hands over
     * the reply text.
     */
    static class StrRec extends Rec<String> implements StringResponseCallback {
    }

    /**
     * Adds upload progress; only the latest value is kept, so the test sees where it ended.
     */
    static class Up extends StrRec implements UploadCallback<String> {
        int lastProgress;

        @Override
        public void onProgressUpload(int progress) {
            lastProgress = progress;
        }
    }

    /**
     * Download callbacks have no finish step, so onSuccess and onFailure each open the latch
     * themselves.
     */
    static class Dl implements DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int lastProgress;
        String result;

        @Override
        public void onProgressUpdate(int progress) {
            lastProgress = progress;
        }

        @Override
        public void onSuccess() {
            result = "success";
            done.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            result = "failure";
            done.countDown();
        }
    }
}
