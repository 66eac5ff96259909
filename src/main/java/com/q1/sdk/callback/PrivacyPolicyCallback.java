package com.q1.sdk.callback;

/**
 * The player's answer to the privacy policy.
 */
public interface PrivacyPolicyCallback {
    /**
     * SdkFacade.init turns these into CallbackManager.onAgreeResult(true) or (false).
     */
    void onAgreed();

    void onRefused();
}
