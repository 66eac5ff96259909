/*
 * Checks Q1PlatformSDK's permission requests under Robolectric with no server: a test asks for
 * permissions, then answer() plays the system's reply by updating the shadow package manager and
 * application and passing the results through Q1PlatformSDK.onRequestPermissionsResult, the way a
 * game's activity forwards them. Two recorders turn callbacks into strings in the shared told
 * list: lists for the list-based InnerPermissionCallback and names for the per-name
 * PermissionCallback. Tests compare told as a whole or by index, so its order is the order the SDK
 * called back. setUp starts each test from freshInstall and init on a new activity.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.dialog.PrePermissionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 8, job 8: permissions as a game asks for them, results delivered through Q1PlatformSDK as the activity does. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private Activity activity;
    /**
     * Filled by both recorders in call order; each entry is the verdict word, a space, then the
     * list or name the SDK passed, so "granted null" or "granted " show exactly what arrived.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        freshInstall();
        activity = activity();
        init(activity, false);
    }

    /** The system's answer to the SDK's last request, delivered as the game's activity does. */
    private void answer(int result, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no system request", request);
        int[] results = new int[request.requestedPermissions.length];
        // Every slot gets the same result, so one call answers all requested permissions alike.
        Arrays.fill(results, result);
        for (String permission : request.requestedPermissions) {
            // The rationale flag decides the kind of denial: in the first test a denial with true
            // yields "denied" and with false "forbidden".
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
            if (result == PackageManager.PERMISSION_GRANTED) {
                // A grant is also recorded on the application shadow; without it hasPermission
                // would still report the permission missing.
                shadowOf(activity.getApplication()).grantPermissions(permission);
            }
        }
        Q1PlatformSDK.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs queued main-looper work so the callbacks have landed in told before the test
        // asserts.
        idle();
    }

    private final InnerPermissionCallback lists = new InnerPermissionCallback() {
        @Override
        public void onPermissionGranted(List<String> permissions) {
            told.add("granted " + permissions);
        }

        @Override
        public void onPermissionDenied(List<String> permissions) {
            told.add("denied " + permissions);
        }

        @Override
        public void onPermissionDeniedPermanently(List<String> permissions) {
            told.add("forbidden " + permissions);
        }
    };

    private final PermissionCallback names = new PermissionCallback() {
        @Override
        public void onPermissionGranted(String permission) {
            told.add("granted " + permission);
        }

        @Override
        public void onPermissionDenied(String permission) {
            told.add("denied " + permission);
        }

        @Override
        public void onPermissionDeniedPermanently(String permission) {
            told.add("forbidden " + permission);
        }
    };

    @Test
    public void requestPermissionsTellsGrantedDeniedAndPermanentlyDenied() {
        assertFalse(Q1PlatformSDK.hasPermission(CAMERA, AUDIO));
        Q1PlatformSDK.requestPermissions(new String[]{CAMERA}, lists);
        answer(PackageManager.PERMISSION_GRANTED, false);
        assertTrue(Q1PlatformSDK.hasPermission(CAMERA));
        assertFalse(Q1PlatformSDK.hasPermission(CAMERA, AUDIO));

        // only the missing one is asked for
        Q1PlatformSDK.requestPermissions(new String[]{CAMERA, AUDIO}, lists);
        // CAMERA is already held, so only AUDIO reaches the system request.
        assertArrayEquals(new String[]{AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PackageManager.PERMISSION_DENIED, true);
        Q1PlatformSDK.requestPermissions(new String[]{AUDIO}, lists);
        answer(PackageManager.PERMISSION_DENIED, false);
        // Traced: the first answer grants CAMERA, the rationale=true denial gives "denied", the
        // rationale=false one "forbidden"; the brackets come from List.toString.
        assertEquals(Arrays.asList("granted [" + CAMERA + "]", "denied [" + AUDIO + "]", "forbidden [" + AUDIO + "]"), told);
        assertFalse(Q1PlatformSDK.hasPermission(AUDIO));
    }

    @Test
    public void anInterruptedRequestIsNoGrant() {
        Q1PlatformSDK.requestPermissions(new String[]{CAMERA}, lists);
        // the system's empty arrays for a request the player never answered
        Q1PlatformSDK.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // Empty arrays are reported as a denial of an empty list, never as a grant.
        assertEquals(Arrays.asList("denied []"), told);
    }

    @Test
    public void aRequestForHeldPermissionsAsksNothing() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        Q1PlatformSDK.requestPermissions(new String[]{CAMERA}, lists);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // No system request is made, and the granted callback receives null instead of a list.
        assertEquals(Arrays.asList("granted null"), told);
    }

    @Test
    public void requestIfNeededCallsExplainFirstAndTellThePermissionsName() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Q1PlatformSDK.requestSdcardPermissionIfNeed(names);
        // For a permission already held the per-name callback gets an empty name, hence the
        // trailing space.
        assertEquals("granted ", told.get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // phone state: straight to the system request
        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(names);
        answer(PackageManager.PERMISSION_DENIED, false);
        // The per-name callback carries the display string q1_phone_state, not the manifest
        // permission name.
        assertEquals("forbidden " + str(R.string.q1_phone_state), told.get(1));

        // camera: the SDK's explanation first; open -> the system request
        Q1PlatformSDK.requestCameraPermissionIfNeed(names);
        // btn_open on the explanation dialog is what leads on to the system request answered next.
        click(awaitDialog(PrePermissionDialog.class), R.id.btn_open);
        answer(PackageManager.PERMISSION_GRANTED, false);
        assertEquals("granted " + str(R.string.q1_camera), told.get(2));

        // microphone: the explanation refused -> denied, no system request
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        Q1PlatformSDK.requestRecordPermissionIfNeed(names);
        click(awaitDialog(PrePermissionDialog.class), R.id.btn_cancel);
        assertEquals("denied " + str(R.string.q1_record), told.get(3));
        // The same request object as before proves the refused explanation started no system
        // request.
        assertSame(last, shadowOf(activity).getLastRequestedPermission());
    }
}
