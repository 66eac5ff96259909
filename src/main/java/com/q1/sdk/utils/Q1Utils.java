/*
 * Small helpers shared across the SDK: a persistent random install id, a hashed device id, the
 * device's IP address, payment strings and the payment URL, permission descriptions and permission
 * event reports. The only state is the install id kept in preferences under KEY_UUID. imeiMD5 and
 * the install checks read the context through SdkFacade and return "" or false when it is not set.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.q1.mender.util.Md5Utils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.network.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.UUID;

/**
 * Device ids, payment strings and permission info used across the SDK.
 */
public class Q1Utils {
    private static final String KEY_UUID = "q1_uuid";
    private static final String META_APPID = "Q1_APPID";

    /** A random id made on first use and kept in preferences. */
    public static String uuid() {
        String uuid = SpUtils.getString(KEY_UUID);
        // A stored empty value counts as missing, so clearing the key makes the next call create
        // and store a new id.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * MD5 of the device id. Apps may not read the IMEI since Android 10, so the device's
     * ANDROID_ID stands for it.
     */
    public static String imeiMD5() {
        Context context = SdkFacade.getInstance().getContext();
        // The id is read again on each call. No context, or no id, gives "" rather than a hash.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            return Md5Utils.md5HexString(id.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The game's app id from the manifest meta-data. */
    public static String getAppId() {
        return MetaUtils.getString(META_APPID);
    }

    /** First non-loopback address of this device, IPv4 or IPv6; "" when there is none. */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // getNetworkInterfaces may return null, which makes Collections.list throw. That case
            // and socket errors go to the catch and give "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // The first address of the requested family wins, in interface order, so on a
                    // device with several interfaces the result depends on that order.
                    if (useIPv4 == isIPv4) {
                        String ip = address.getHostAddress();
                        // The text of a link-local IPv6 address carries a zone suffix that is cut
                        // off, for example "fe80::1%wlan0" becomes "fe80::1".
                        int zone = ip.indexOf('%');
                        return zone < 0 ? ip : ip.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e("getIpAddress: " + e.getMessage());
        }
        return "";
    }

    public static String getVersion() {
        return SdkFacade.getInstance().getSdkVersion();
    }

    /** The order as "key=value;..." text for payment reports. */
    public static String wrapperPayExtra(PayParams payParams) {
        // The fields are joined in a fixed order, and a null field prints as "null"; for example
        // orderNo A1 and money 6 give "orderNo=A1;orderItem=...;money=6;...".
        return "orderNo=" + payParams.orderNo
                + ";orderItem=" + payParams.orderItem
                + ";money=" + payParams.money
                + ";serverId=" + payParams.serverId
                + ";roleId=" + payParams.roleId
                + ";currencyType=" + payParams.currencyType;
    }

    public static EventParams getPaymentEventParams(PayParams payParams, String payExtra) {
        // revenue stays 0 when money is null or not a plain number: "6.00" parses to 6.0, while
        // text with letters logs an error and reports 0.
        double revenue = 0;
        try {
            revenue = Double.parseDouble(payParams.money);
        } catch (Exception e) {
            Q1LogUtils.e("money is not a number: " + payParams.money);
        }
        EventParams eventParams = new EventParams.Builder()
                .userId(payParams.userId)
                .roleId(payParams.roleId)
                .serverId(payParams.serverId)
                .money(payParams.money)
                .orderNo(payParams.orderNo)
                .orderItem(payParams.orderItem)
                .orderSign(payParams.orderSign)
                .currencyType(payParams.currencyType)
                .totalRevenue(revenue)
                .build();
        // The extra is set after build; it is the one field here that does not go through the
        // builder.
        eventParams.setExtra(payExtra);
        return eventParams;
    }

    /** Web payment page (the FREE url) with the order as query parameters. */
    public static String generatePaymentUrl(PayParams payParams) {
        // serverId is appended as it is, while every other value goes through encode.
        return UrlConfig.buildUrl(UrlConfig.ApiPath.FREE)
                + "?serverId=" + payParams.serverId
                + "&roleId=" + encode(payParams.roleId)
                + "&userId=" + encode(payParams.userId)
                + "&money=" + encode(payParams.money)
                + "&orderItem=" + encode(payParams.orderItem)
                + "&orderNo=" + encode(payParams.orderNo)
                + "&orderSign=" + encode(payParams.orderSign)
                + "&developerPayload=" + encode(payParams.developerPayload)
                + "&currencyType=" + encode(payParams.currencyType);
    }

    private static String encode(String value) {
        // A null value becomes an empty parameter, for example "&orderSign=", rather than the text
        // "null".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so in practice this fallback to the
            // raw value does not run.
            return value;
        }
    }

    /**
     * 10 storage, 11 microphone, 12 phone state, 13 camera, 14 notification policy; null for
     * other types.
     */
    public static PermissionEntity getPermissionByType(int type) {
        // Each call builds a new entity whose title and description come from string resources.
        switch (type) {
            case 10:
                return new PermissionEntity(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ResUtils.getString(R.string.q1_sd), ResUtils.getString(R.string.q1_sd_desc));
            case 11:
                return new PermissionEntity(Manifest.permission.RECORD_AUDIO,
                        ResUtils.getString(R.string.q1_record), ResUtils.getString(R.string.q1_record_desc));
            case 12:
                return new PermissionEntity(Manifest.permission.READ_PHONE_STATE,
                        ResUtils.getString(R.string.q1_phone_state), ResUtils.getString(R.string.q1_phone_state_desc));
            case 13:
                return new PermissionEntity(Manifest.permission.CAMERA,
                        ResUtils.getString(R.string.q1_camera), ResUtils.getString(R.string.q1_camera_desc));
            case 14:
                return new PermissionEntity(Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                        ResUtils.getString(R.string.q1_notice), ResUtils.getString(R.string.q1_notice_desc));
            default:
                return null;
        }
    }

    /**
     * Reports one step of a permission request. code: 10 storage, 11 microphone, 12 phone state,
     * 13 camera, 14 notification; result: 1 granted, 2 denied, 3 denied for good, 4 explanation
     * shown, 5 explanation cancelled, 6 explanation agreed. The names are those of
     * ReportConstants (e.g. REQUEST_SD_PERMISSION_GRANTED); unknown pairs report nothing.
     */
    public static void reportThinking(int code, int result) {
        // The event name is built from two parts, and an unknown code or result returns before
        // anything is reported. For example, code 13 with result 3 gives
        // "request_camera_permission_denied_permanently", and code 12 with result 5 gives
        // "phone_status_permission_click_cancel".
        String name;
        switch (code) {
            case 10:
                name = "sd";
                break;
            case 11:
                name = "audio";
                break;
            case 12:
                name = "phone_status";
                break;
            case 13:
                name = "camera";
                break;
            case 14:
                name = "notification";
                break;
            default:
                return;
        }
        String event;
        switch (result) {
            case 1:
                event = "request_" + name + "_permission_granted";
                break;
            case 2:
                event = "request_" + name + "_permission_denied";
                break;
            case 3:
                event = "request_" + name + "_permission_denied_permanently";
                break;
            case 4:
                event = "show_" + name + "_permission_ui";
                break;
            case 5:
                event = name + "_permission_click_cancel";
                break;
            case 6:
                event = name + "_permission_click_agree";
                break;
            default:
                return;
        }
        ReportHelper.report(event);
    }

    public static boolean supportAlipay() {
        return isInstalled("com.eg.android.AlipayGphone");
    }

    public static boolean supportWechat() {
        return isInstalled("com.tencent.mm");
    }

    /**
     * Returns false when there is no context. getPackageInfo throws NameNotFoundException for a
     * package the package manager cannot see, and that also gives false.
     */
    private static boolean isInstalled(String packageName) {
        Context context = SdkFacade.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
