/*
 * Drives FileDownloader.downloadFile against a local JDK HttpServer that serves a fixed 10000-byte
 * body, either whole or from a Range offset, or cuts the connection after 4096 bytes. Each test
 * opens an HttpURLConnection with open(), passes a progress callback that records the last total
 * and current values and can stop the download, and then checks the file on disk. Together the
 * tests cover a fresh download renamed to its final name, a resume that appends to existing bytes,
 * a cancel from the callback, a dropped connection, and a rename that must not replace a file
 * already there.
 */
package com.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sdk.callback.DownloadCallback2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {
    /**
     * Each test writes into its own temporary directory, so partial files and renamed targets from
     * one test never meet another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every byte is its position modulo 256, so a part appended at the wrong offset or a repeated
     * chunk fails the byte-for-byte comparison.
     */
    private static final byte[] BODY = new byte[10000];
    private HttpServer server;

    static {
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) i;
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which open() reads back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // serves the whole body, or the rest of it from the "Range: bytes=N-" offset
        server.createContext("/file", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // "bytes=7000-" loses every non-digit and becomes 7000, so the answer is the last 3000
            // bytes with status 206.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] part = Arrays.copyOfRange(BODY, from, BODY.length);
            ex.sendResponseHeaders(range == null ? 200 : 206, part.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(part);
            }
        });
        // sends 4096 bytes of an unannounced length, then drops the connection
        server.createContext("/cut", ex -> {
            // A length of 0 makes the JDK server send a chunked body with no announced size, so
            // the client cannot tell from a header that the body is short.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(BODY, 0, 4096);
            ex.getResponseBody().flush();
            // Throwing ends the exchange before the chunked body is finished, which the client
            // sees as an I/O failure after 4096 bytes.
            throw new IOException("dropped");
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private HttpURLConnection open(long from) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + server.getAddress().getPort() + "/file").openConnection();
        // The Range header is set only for a positive offset, so open(0) asks for the whole body
        // and gets status 200.
        if (from > 0) c.setRequestProperty("Range", "bytes=" + from + "-");
        return c;
    }

    private static DownloadCallback2 progress(long[] last, int cancelAfter) {
        // The callback stores total in last[0] and current in last[1], and its return value tells
        // the downloader whether to go on: with cancelAfter 4096 it returns false as soon as 4096
        // bytes have been reported.
        return (total, current, done) -> {
            last[0] = total;
            last[1] = current;
            return current < cancelAfter;
        };
    }

    @Test
    public void freshDownloadIsRenamedAndReportsTheWholeSize() throws Exception {
        // The file sits in a "dir" subfolder that does not exist yet, so the download has to
        // create its parent directory.
        String path = new File(tmp.getRoot(), "dir/game.tmp").getPath();
        long[] last = new long[2];
        // Not resuming, with final name "game.zip": the finished temporary file is renamed and the
        // returned File is the renamed one.
        File f = new FileDownloader().downloadFile(open(0), progress(last, Integer.MAX_VALUE), path, false, "game.zip");
        assertEquals("game.zip", f.getName());
        assertArrayEquals(BODY, Files.readAllBytes(f.toPath()));
        // Both values end at the full 10000 bytes, so total and current count the whole body.
        assertEquals(BODY.length, last[0]);
        assertEquals(BODY.length, last[1]);
    }

    @Test
    public void resumedDownloadAppendsTheRestToTheBytesOnDisk() throws Exception {
        File f = tmp.newFile("part.tmp");
        // 7000 bytes are already on disk, and open(7000) asks only for the remaining 3000.
        Files.write(f.toPath(), Arrays.copyOf(BODY, 7000));
        long[] last = new long[2];
        // Resume is on and the final name is null, so the returned file is the partial file
        // itself, with the new bytes added after the old ones.
        File out = new FileDownloader().downloadFile(open(7000), progress(last, Integer.MAX_VALUE), f.getPath(), true, null);
        assertArrayEquals(BODY, Files.readAllBytes(out.toPath()));
        // The reported total is 10000, not 3000: it counts the bytes already on disk plus the
        // bytes of the ranged response.
        assertEquals(BODY.length, last[0]);
    }

    @Test
    public void cancelFromOnProgressKeepsThePartialFileUnrenamed() throws Exception {
        String path = new File(tmp.getRoot(), "c.tmp").getPath();
        long[] last = new long[2];
        // The callback stops the transfer after 4096 bytes, so the download ends early without an
        // exception.
        File f = new FileDownloader().downloadFile(open(0), progress(last, 4096), path, false, "c.zip");
        // A cancelled download keeps its temporary name, which leaves it available for a later
        // resume.
        assertEquals("c.tmp", f.getName());
        assertTrue(last[1] < BODY.length);
    }

    @Test
    public void droppedConnectionThrowsAndKeepsThePartUnrenamed() throws Exception {
        File part = new File(tmp.getRoot(), "d.tmp");
        HttpURLConnection cut = (HttpURLConnection) new URL("http://127.0.0.1:"
                + server.getAddress().getPort() + "/cut").openConnection();
        // The connection drops mid-body, and the IOException reaches the caller instead of being
        // reported through the callback.
        assertThrows(IOException.class, () -> new FileDownloader().downloadFile(cut,
                progress(new long[2], Integer.MAX_VALUE), part.getPath(), false, "d.zip"));
        assertFalse(new File(tmp.getRoot(), "d.zip").exists());
        // The 4096 bytes received before the drop stay in the unrenamed part file.
        assertEquals(4096, part.length());
    }

    @Test
    public void renameNeverOverwritesAnExistingFile() throws Exception {
        // An empty "taken.zip" is already in the target directory when the download finishes.
        File taken = tmp.newFile("taken.zip");
        String path = new File(tmp.getRoot(), "t.tmp").getPath();
        File f = new FileDownloader().downloadFile(open(0), progress(new long[2], Integer.MAX_VALUE), path, false, "taken.zip");
        // The downloader picks another file, whose name still ends with "taken.zip", and the
        // existing file keeps its length of 0.
        assertNotEquals(taken, f);
        assertTrue(f.getName().endsWith("taken.zip"));
        assertEquals(0, taken.length());
        assertArrayEquals(BODY, Files.readAllBytes(f.toPath()));
    }
}
