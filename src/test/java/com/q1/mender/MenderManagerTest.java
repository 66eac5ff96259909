/*
 * Robolectric tests for MenderManager's patch flow: receiving an encrypted patch file, parsing and
 * storing it, installing it at a later init, and uninstalling it. setUp clears PatchManager's
 * static sInstance by reflection so each test starts with a manager that reads only what is on
 * disk. patch builds the files in memory as a zip holding mender.json from meta, an optional
 * classes.dex and an optional .so, then AES/CBC-encrypts it behind its IV. receive calls
 * onPatchReceived and blocks until the parse callback reports, so each test reads the outcome as a
 * numeric code.
 */
package com.q1.mender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.manager.PatchManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenderManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // each test is a fresh start: the manager reads what was stored on disk
        ReflectionHelpers.setStaticField(PatchManager.class, "sInstance", null);
    }

    @Test
    public void receivedPatchIsParsedAndStored() throws Exception {
        MenderManager.init(ctx, "recv", null);
        // The metadata declares dex, res and so, and the zip carries both the dex and the .so
        // entry.
        ParseRecorder r = receive("recv", patch("p.apk", meta("recv", 2, "dex", "res", "so"), true, true));

        // 1 is the code reported when a patch is accepted and stored.
        assertEquals(1, r.code);
        assertEquals("recv", r.result.getPatchInfo().getMenderId());
        PatchInfo stored = PatchManager.getInstance(ctx).getPatchInfo("recv");
        assertEquals(2, stored.getPatchVersionCode());
        assertTrue(new File(stored.getDexPatchPath()).isFile());
        assertTrue(new File(stored.getResPatchPath()).isFile());
        // The .so is stored under the so folder by its file name, libfix.so.
        assertTrue(new File(stored.getSoPatchDir(), "libfix.so").isFile());
    }

    @Test
    public void receiveErrorsReachTheCallbackWithTheirCodes() throws Exception {
        MenderManager.init(ctx, "err", null);
        // Traced codes: 3 for a missing file, 4 for a valid patch named .zip, 5 for data that does
        // not decrypt, a foreign mender id or no mender.json, 7 for an empty menderId, 10 when the
        // declared dex entry is absent.
        assertEquals(3, receive("err", new File(tmp.getRoot(), "missing.apk")).code);
        assertEquals(4, receive("err", patch("p.zip", meta("err", 1, "dex"), true, false)).code);
        File garbage = tmp.newFile("garbage.apk");
        FileOutputStream os = new FileOutputStream(garbage);
        os.write("not encrypted at all, not at all".getBytes("UTF-8"));
        os.close();
        assertEquals(5, receive("err", garbage).code);
        // a patch for a mender id that was never initialised
        assertEquals(5, receive("err", patch("other.apk", meta("other", 1, "dex"), true, false)).code);
        assertEquals(5, receive("err", patch("nometa.apk", null, true, false)).code);
        assertEquals(7, receive("err", patch("noid.apk", meta("", 1, "dex"), true, false)).code);
        assertEquals(10, receive("err", patch("nodex.apk", meta("err", 1, "dex"), false, false)).code);
        // None of these failures stored anything for this id.
        assertNull(PatchManager.getInstance(ctx).getPatchInfo("err"));

        File v2 = patch("v2.apk", meta("err", 2, "dex"), true, false);
        // The same file twice: the first stores version 2 with code 1, the second is refused with
        // 8 because that version is already stored.
        assertEquals(1, receive("err", v2).code);
        assertEquals(8, receive("err", v2).code);
        // An older version is refused with 9, and a newer one missing its dex with 10.
        assertEquals(9, receive("err", patch("v1.apk", meta("err", 1, "dex"), true, false)).code);
        assertEquals(10, receive("err", patch("v3.apk", meta("err", 3, "dex"), false, false)).code);
        PatchInfo stored = PatchManager.getInstance(ctx).getPatchInfo("err");
        // Every refusal leaves the stored version 2 and its dex file in place.
        assertEquals(2, stored.getPatchVersionCode());
        assertTrue(new File(stored.getDexPatchPath()).isFile());
    }

    @Test
    public void storedPatchIsInstalledAtNextInit() throws Exception {
        MenderManager.init(ctx, "inst", null);
        assertEquals(1, receive("inst", patch("p.apk", meta("inst", 3, "dex", "res", "so"), true, true)).code);

        // Resetting the singleton again makes the next init behave like a fresh start that finds
        // the stored patch.
        ReflectionHelpers.setStaticField(PatchManager.class, "sInstance", null);
        LoadRecorder l = new LoadRecorder();
        MenderManager.init(ctx, "inst", l);

        PatchResult loaded = MenderManager.getLoadedPatchResult("inst");
        assertEquals("inst", loaded.getMenderId());
        assertEquals(3, loaded.getPatchVersion());
        // The load callback receives the same overall code as the stored result.
        assertEquals(loaded.getCode(), l.code);
        // Robolectric's class loader is no dex loader and the fake .so can't load: the installer says so
        assertEquals(10, loaded.getDexPatchResult().getCode());
        assertEquals(12, loaded.getSoPatchResult().getCode());
        // Resources install with code 1, and the resource helper reports the package name given in
        // mender.json.
        assertEquals(1, loaded.getResPatchResult().getCode());
        assertEquals("com.kr.bszz", MenderManager.getResHelper("inst").getPackageName());

        // Uninstalling drops both the stored info and the loaded result.
        MenderManager.uninstall("inst");
        assertNull(PatchManager.getInstance(ctx).getPatchInfo("inst"));
        assertNull(MenderManager.getLoadedPatchResult("inst"));
    }

    @Test
    public void installErrors() throws Exception {
        LoadRecorder none = new LoadRecorder();
        MenderManager.init(ctx, "old", none);
        // With nothing stored, init calls neither load callback method.
        assertEquals(0, none.calls);

        assertEquals(1, receive("old", patch("p.apk", meta("old", 1, "dex"), true, false)).code);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 18 makes the next init fail with 13; finally restores it because the static
        // field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            LoadRecorder l = new LoadRecorder();
            MenderManager.init(ctx, "old", l);
            assertEquals(13, l.code);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Blocks up to 10 seconds for either parse callback; a timeout fails the assert instead of
     * leaving the code at its default.
     */
    private ParseRecorder receive(String id, File file) throws InterruptedException {
        ParseRecorder r = new ParseRecorder();
        MenderManager.onPatchReceived(ctx, id, file, r);
        assertTrue(r.latch.await(10, TimeUnit.SECONDS));
        return r;
    }

    /**
     * Builds mender.json text; meta("a", 2, "dex", "so") gives
     * {"menderId":"a","patchVersionCode":2,"type":["dex","so"],...} followed by a fixed
     * packageName.
     */
    private static String meta(String id, int version, String... types) {
        StringBuilder t = new StringBuilder();
        for (String type : types) {
            // A comma goes before each type except the first.
            t.append(t.length() > 0 ? "," : "").append('"').append(type).append('"');
        }
        return "{\"menderId\":\"" + id + "\",\"patchVersionCode\":" + version + ",\"type\":[" + t
                + "],\"packageName\":\"" + "com.kr.bszz" + "\"}";
    }

    /** The patch format: a zip (mender.json, classes.dex, lib/abi/*.so) encrypted as Decryptor reads it. */
    private File patch(String name, String meta, boolean dex, boolean so) throws Exception {
        // The zip is assembled in memory so it can be encrypted as one block.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        // A null meta leaves mender.json out of the zip entirely.
        if (meta != null) {
            zip.putNextEntry(new ZipEntry("mender.json"));
            zip.write(meta.getBytes("UTF-8"));
        }
        if (dex) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // Only the dex header magic, so the entry exists without being a loadable dex.
            zip.write("dex\n035\0".getBytes("UTF-8"));
        }
        if (so) {
            // Placed under the first ABI the runtime lists, holding only the ELF magic bytes.
            zip.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/libfix.so"));
            zip.write(new byte[]{0x7f, 'E', 'L', 'F'});
        }
        zip.close();
        // The key is the 32-byte SHA-256 digest of a fixed string, so the cipher runs as AES-256.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("DECRYPTOR_KEY_PLACEHOLDER".getBytes("UTF-8"));
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        File file = new File(tmp.getRoot(), name);
        FileOutputStream os = new FileOutputStream(file);
        // File layout: the 16-byte IV first, then the PKCS5-padded ciphertext.
        os.write(iv);
        os.write(cipher.doFinal(bos.toByteArray()));
        os.close();
        return file;
    }

    /**
     * Opens its latch from either method, so receive waits for whichever comes; the fields are
     * volatile because they are read on the test thread after the latch.
     */
    static class ParseRecorder implements MenderParseCallback {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile int code;
        volatile ParseResult result;

        @Override
        public void onSuccess(ParseResult r) {
            result = r;
            code = r.getCode();
            latch.countDown();
        }

        @Override
        public void onFailure(int c, String message) {
            code = c;
            latch.countDown();
        }
    }

    /**
     * Counts calls so a test can check that none happened; its fields are read straight after init
     * returns, with no waiting, so the tests rely on init reporting before it returns.
     */
    static class LoadRecorder implements MenderLoadCallback {
        int calls;
        int code;

        @Override
        public void onSuccess(PatchResult result) {
            calls++;
            code = result.getCode();
        }

        @Override
        public void onFailure(int c, String message) {
            calls++;
            code = c;
        }
    }
}
