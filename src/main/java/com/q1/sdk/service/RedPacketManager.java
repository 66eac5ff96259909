package com.q1.sdk.service;

/**
 * Red-packet activity state (implemented by g.manager.RedPacketManagerImpl).
 */
public interface RedPacketManager {
    void init();

    void close();
}
