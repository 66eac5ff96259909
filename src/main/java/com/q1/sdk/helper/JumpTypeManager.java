package com.q1.sdk.helper;

/**
 * Keeps the jump type of the real-name page last opened (113, 114, ...).
 */
public class JumpTypeManager {

    private static final JumpTypeManager instance = new JumpTypeManager();

    private int jumpType;

    private JumpTypeManager() {
    }

    public static JumpTypeManager getInstance() {
        return instance;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
