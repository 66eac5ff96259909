/*
 * Stand-in for the one-key phone sign-in SDK's ShanYanUIConfig (com.chuanglan.shanyan_sdk.tool),
 * which no registry serves: the look of the sign-in page, as AuthThemeHelper builds it. It keeps
 * what it is given; the stand-in shows no page.
 */
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
    private String navText;
    private String logBtnText;
    private boolean dialogTheme;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private boolean dialogBottom;

    private ShanYanUIConfig() {
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int widthDp, int heightDp, int offsetX, int offsetY,
                                      boolean isBottom) {
            config.dialogTheme = isDialog;
            config.dialogWidth = widthDp;
            config.dialogHeight = heightDp;
            config.dialogX = offsetX;
            config.dialogY = offsetY;
            config.dialogBottom = isBottom;
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
