package com.q1.sdk.helper;

/**
 * Told the jump type of the real-name page last opened (113, 114, ...); nothing here reads it.
 */
public class JumpTypeManager {

    /**
     * One instance, created when the class loads and shared by every caller.
     */
    private static final JumpTypeManager instance = new JumpTypeManager();

    private JumpTypeManager() {
    }

    public static JumpTypeManager getInstance() {
        return instance;
    }

    public void setJumpType(int jumpType) {
    }
}
