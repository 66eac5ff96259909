/*
 * Checks DigestUtil.sha256 against a fixed lowercase hex digest for a short text, and that an
 * empty input gives null rather than a digest.
 */
package com.sdk.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigestUtilTest {
    @Test
    public void sha256OfKnownTextAndOfEmptyInput() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtil.sha256("abc"));
        // An empty string yields null rather than the digest of zero bytes, so callers must handle
        // null.
        assertNull(DigestUtil.sha256(""));
    }
}
