package com.q1.sdk.utils;

/**
 * Popup helpers of the anti-fraud notice.
 */
public class PopUtils {

    /**
     * Called when the anti-fraud (QR code) notice is closed. Nothing in the app plays an effect
     * with that notice, so there is nothing to stop.
     */
    public static void closeQrCodeEffect() {
    }
}
