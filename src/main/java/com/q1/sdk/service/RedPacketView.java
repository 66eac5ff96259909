package com.q1.sdk.service;

/**
 * The float ball / red-packet icon (implemented by manager.FloatBallManagerImpl).
 */
public interface RedPacketView {
    /**
     * A resId of 0 leaves FloatBallManagerImpl on the config's float icon for a ball built later.
     */
    void setIcon(int resId);

    void show();

    void hide();
}
