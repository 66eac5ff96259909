package com.sdk.q1;

/**
 * AndroidManifest 中 application 的 meta-data 名称
 */
public class MetaDataConst {
    // "1"：应用启动时就初始化广告 sdk；否则等玩家同意隐私协议后再初始化
    public static final String AD_INIT_IN_APP_CREATE = "AD_INIT_IN_APP_CREATE";
    // 平台分配的产品 id
    public static final String Q1_PID = "Q1_PID";
}
