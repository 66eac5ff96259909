/*
 * Covers several SDK entry points against the local platform server: opening links in WebActivity,
 * picking and uploading an image, the loading dialog, the channel calls, the hot patch fetched at
 * app start, and the ad platform adapters. A patch is published once, before any Application is
 * created, so the app's own fetch at start can download it. patch() builds that file as a zip of
 * mender.json and classes.dex, encrypted with AES-CBC behind a 16-byte IV block. UploadRecorder
 * keeps every upload result the game hears, so the tests can read the codes in order.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.q1.mender.manager.PatchManager;
import com.q1.sdk.ad.AdManager;
import com.q1.sdk.dialog.ImageSelectDialog;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.g.manager.AdPlatformAdapterC;
import com.q1.sdk.g.manager.AdPlatformAdapterT;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.mender.MenderHelper;
import com.q1.sdk.webview.WebActivity;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Issue 9.4-9.7: web links, image upload, channel calls, the hot-patch fetch at start, ads. */
@RunWith(RobolectricTestRunner.class)
public class SdkMiscJobsTest extends SdkTestSupport.WithServer {

    /** Runs after the server starts (the base class's @BeforeClass), before the Application is made. */
    @BeforeClass
    public static void publishPatch() throws Exception {
        // the app's fetch sends its versionName as the base version
        server.publishPatch("1.0", "9", "fix9.apk", patch(9), false);
    }

    /** Also records the upload results the game hears. */
    static class UploadRecorder extends SdkTestSupport.Recorder {
        /**
         * Each entry is {code, message, result}; the tests read the code at [0] and the result
         * entity at [2].
         */
        final List<Object[]> uploads = new ArrayList<>();

        @Override
        public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity result) {
            uploads.add(new Object[]{code, message, result});
        }
    }

    @Test
    public void openLinkOpensTheWebPage() {
        Activity activity = SdkTestSupport.activity();
        SdkTestSupport.init(activity, false, new UploadRecorder());
        // The link must arrive as the url extra of a WebActivity intent; building the activity
        // from that intent then checks that its web view loads the link.
        Q1PlatformSDK.openLink("http://help.example/faq", true);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://help.example/faq", page.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://help.example/faq", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());

        // Called with 0 as the third argument, the page asks for landscape orientation.
        Q1PlatformSDK.openLink("http://help.example/land", false, 0);
        page = shadowOf(activity).getNextStartedActivity();
        web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
    }

    @Test
    public void uploadImagePicksAnImageAndUploadsIt() throws Exception {
        SdkTestSupport.freshInstall();
        Activity activity = SdkTestSupport.activity();
        UploadRecorder game = SdkTestSupport.init(activity, false, new UploadRecorder());
        Q1PlatformSDK.uploadImage("title", "num", "cancel", "hint", "ok", 3);
        ImageSelectDialog sheet = (ImageSelectDialog) ShadowDialog.getLatestDialog();
        // storage denied: the game hears 6 and the sheet says where to allow it
        sheet.findViewById(R.id.tv_album).performClick();
        // The permission answer is given by hand through the SDK, the way a game forwards
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        Q1PlatformSDK.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // remove(0) takes the denial off the list, so the upload's own result is found at index 0
        // later.
        assertEquals(6, game.uploads.remove(0)[0]);
        assertEquals(SdkTestSupport.str(R.string.q1_quanxian, "存储"), SdkTestSupport.toastText());

        // With storage granted, the same tap now starts a pick intent instead of asking for
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        sheet.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery answers with an image; the game hands the result to the SDK
        byte[] image = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // These bytes are what the SDK reads from the uri; after the upload the same bytes must
        // come back from the returned url.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // The game forwards the activity result to the SDK, which reads the picked image and
        // uploads it asynchronously.
        Q1PlatformSDK.onActivityResult(1112, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil("upload result", () -> !game.uploads.isEmpty());
        // Code 0 marks a successful upload.
        assertEquals(0, game.uploads.get(0)[0]);
        String url = ((UploadEntity.ResultEntity) game.uploads.get(0)[2]).getUrl();
        assertTrue(url, url.startsWith("http://bulletin-api.test.vendor-office.example/api/bulletin/photo/"));
        assertArrayEquals(image, read(url));

        // cancelling the sheet
        Q1PlatformSDK.uploadImage("title", "num", "cancel", "hint", "ok", 3);
        ((ImageSelectDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_cancel).performClick();
        // Cancelling the sheet reports code 5, at index 1 after the successful upload.
        assertEquals(5, game.uploads.get(1)[0]);
    }

    @Test
    public void anImagePickedOfflineEndsTheUploadAsANetworkFailure() {
        Activity activity = SdkTestSupport.activity();
        UploadRecorder game = SdkTestSupport.init(activity, false, new UploadRecorder());
        // With no active network, the SDK sees the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Uri uri = Uri.parse("content://media/external/images/media/43");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2}));
        Q1PlatformSDK.onActivityResult(1112, Activity.RESULT_OK, new Intent().setData(uri));
        SdkTestSupport.idle();
        // The upload ends with {-1, the network hint text, no entity}, and no loading dialog is
        // left open.
        assertArrayEquals(new Object[]{-1, SdkTestSupport.str(R.string.q1_hint_network), null}, game.uploads.get(0));
        assertNull(SdkTestSupport.dialog(LoadingDialog.class));
    }

    @Test
    public void oneDismissClosesTheLoadingShownTwice() {
        SdkTestSupport.init(SdkTestSupport.activity(), false);
        // Two shows followed by one dismiss must leave no loading dialog, so a second show cannot
        // leave behind a dialog that the one dismiss misses.
        SdkManager.getAccountPresenter().showProgress();
        SdkManager.getAccountPresenter().showProgress();
        SdkManager.getAccountPresenter().dismissProgress();
        SdkTestSupport.idle();
        assertNull(SdkTestSupport.dialog(LoadingDialog.class));
    }

    @Test
    public void channelCallsReachTheChannelPlatform() {
        Activity activity = SdkTestSupport.activity();
        // Arrays let the anonymous listeners write results the test can read afterwards.
        final int[] init = {0};
        final boolean[] exit = {false};
        SdkConfig config = new SdkConfig.Builder().callback(new SdkTestSupport.Recorder()).isNeedPrivacyPolicy(false).build();
        config.setU8InitListener(new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                init[0] = code;
            }
        });
        Q1PlatformSDK.init(activity, config);
        // The channel platform reports its init through the listener with code 1.
        assertEquals(1, init[0]);
        assertTrue(Q1PlatformSDK.isChannelSDK());
        // Without a real channel: channel 0, no exit support and no token.
        assertEquals(0, Q1PlatformSDK.channelGetCurrChannel());
        assertFalse(Q1PlatformSDK.channelIsSupportExit());
        assertNull(Q1PlatformSDK.channelGetToken());
        PayParams pay = new PayParams();
        pay.orderNo = "ch-1";
        pay.money = "6.00";
        Q1PlatformSDK.channelPay(pay);
        Q1PlatformSDK.channelLogin();
        Q1PlatformSDK.channelExit(new U8ExitListener() {
            @Override
            public void onGameExit() {
                exit[0] = true;
            }
        });
        // Since the channel has no exit of its own, the game's exit callback is called directly.
        assertTrue("the game's own exit runs", exit[0]);
        Q1PlatformSDK.setU8InitListener(null); // the SDK object outlives this test in the sandbox
    }

    @Test
    public void theAppFetchesAndReceivesThePublishedPatchAtStart() {
        final Application app = RuntimeEnvironment.getApplication();
        // Polls the patch manager for this mender id until the patch with version code 9 published
        // in publishPatch has been received.
        waitUntil("patch 9 received", () -> PatchManager.getInstance(app).getPatchInfo(MenderHelper.MENDER_ID) != null
                && PatchManager.getInstance(app).getPatchInfo(MenderHelper.MENDER_ID).getPatchVersionCode() == 9);
    }

    @Test
    public void advertiserReachesTheAdPlatforms() {
        Application app = RuntimeEnvironment.getApplication();
        Advertiser.getInstance().init(app);
        Advertiser.getInstance().purchase(6.0);
        // Reads the private list by reflection: five adapters, with the C adapter at index 2 and
        // the T adapter at index 4.
        List<AdManager> adapters = ReflectionHelpers.getField(Advertiser.getInstance(), "mAdManagers");
        assertEquals(5, adapters.size());
        AdPlatformAdapterC c = (AdPlatformAdapterC) adapters.get(2);
        assertEquals(app, c.application);
        assertTrue(c.events.contains("init"));
        assertTrue(c.events.contains("purchase"));
        // The last recorded params must carry the 6.0 purchase, compared with zero tolerance.
        assertEquals(6.0, c.params.get(c.params.size() - 1).payNum, 0);
        assertTrue(((AdPlatformAdapterT) adapters.get(4)).events.contains("purchase"));
    }

    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads until read returns 0 or -1 and keeps only the bytes actually read in each pass.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** An encrypted patch built as MenderManagerTest builds one (mender.json + classes.dex). */
    private static byte[] patch(int version) throws Exception {
        // The zip holds mender.json, with the mender id, version, dex type and package, and a
        // short classes.dex entry.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.putNextEntry(new ZipEntry("mender.json"));
        zip.write(("{\"menderId\":\"" + MenderHelper.MENDER_ID + "\",\"patchVersionCode\":" + version
                + ",\"type\":[\"dex\"],\"packageName\":\"com.kr.bszz\"}").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write("dex\n035\0".getBytes("UTF-8"));
        zip.close();
        // The SHA-256 of a fixed string gives a 32-byte AES key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("DECRYPTOR_KEY_PLACEHOLDER".getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 16-byte block equal to the IV is written ahead of the ciphertext, so the file is that
        // block followed by the encrypted zip.
        out.write(new byte[16]);
        out.write(cipher.doFinal(bos.toByteArray()));
        return out.toByteArray();
    }
}
