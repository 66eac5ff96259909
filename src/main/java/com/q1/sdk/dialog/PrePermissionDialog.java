/*
 * Shows a prompt explaining why one runtime permission is needed, then either runs the system
 * request or records the refusal. The constructor resolves the permission entry from the type, and
 * initView fills the tip text and wires two buttons. requestPermission is only reached from the
 * open button, after the dialog is dismissed. Each outcome goes to the caller's PermissionCallback
 * with the permission's display name rather than the raw permission string. reportThinking is
 * called with the same type at the show, request and cancel steps, with 4, 6 and 5 respectively.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.service.PermissionHelper;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * 动态权限申请提示
 */
public class PrePermissionDialog extends BaseActivityDialog {

    /**
     * Resolved once in the constructor from permissionType; requestPermission returns early if it
     * is null.
     */
    private PermissionEntity permissionEntity;
    private TextView tipView;
    private final PermissionCallback permissionCallback;
    private int permissionType;

    public PrePermissionDialog(int permissionType, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        this.permissionType = permissionType;
        this.permissionEntity = Q1Utils.getPermissionByType(permissionType);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_permission;
    }

    @Override
    protected void initView() {
        tipView = findViewById(R.id.tv_tip);
        Q1Utils.reportThinking(permissionType,4);
        // The layout's tip text is used as a format pattern: the first placeholder takes the
        // permission name and the second the description. The text may have at most two
        // placeholders, or String.format throws.
        String tip = String.format(tipView.getText().toString().trim(), permissionEntity.getPermissionName(), permissionEntity.getPermissionDesc());

        tipView.setText(tip);

        setClickListenerById(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first; from here the request's outcome reaches the caller only through
                // permissionCallback.
                dismissDialog();
                requestPermission();
            }
        });

        setClickListenerById(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                //需要显示被拒绝的权限

                String permission = permissionEntity.getPermission();
                // Each of the five known permissions is matched by exact string. Only when the
                // permanent-refusal meta flag is on does a branch toast the localized notice and
                // store -1 under that permission's preference key. Any other permission skips
                // straight to reporting and the denied callback.
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    //sd卡权限被拒绝
                    if (Q1MetaUtils.isPermanentRefusalPer()) {
                        Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                        SpUtils.putInt("q1_read_storage_per", -1);
                    }
                }

                if (permission.equals("android.permission.READ_PHONE_STATE")) {
                    //手机状态权限被拒绝
                    if (Q1MetaUtils.isPermanentRefusalPer()) {
                        Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                        //保存权限到sp
                        SpUtils.putInt("q1_phone_state_per", -1);
                    }
                }

                if (permission.equals("android.permission.CAMERA")) {
                    //相机权限被拒绝
                    if (Q1MetaUtils.isPermanentRefusalPer()) {
                        Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                        //保存权限到sp
                        SpUtils.putInt("q1_camera_per", -1);
                    }
                }

                if (permission.equals("android.permission.RECORD_AUDIO")) {
                    //麦克风权限被拒绝
                    if (Q1MetaUtils.isPermanentRefusalPer()) {
                        Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                        //保存权限到sp
                        SpUtils.putInt("q1_record_audio_per", -1);
                    }
                }

                if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                    //通知权限被拒绝
                    if (Q1MetaUtils.isPermanentRefusalPer()) {
                        Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                        //保存权限到sp
                        SpUtils.putInt("q1_notification_policy_per", -1);
                    }
                }
                //上报申请被拒绝的权限
                Q1Utils.reportThinking(permissionType, 5);
                // The denied callback fires on every cancel, whether or not the permanent-refusal
                // flag was on.
                permissionCallback.onPermissionDenied(permissionEntity.getPermissionName());

                // 点击取消上报事件
                if (permissionEntity.getPermission().equals("android.permission.ACCESS_NOTIFICATION_POLICY")){
                    // Only the notification-policy permission sends this extra deny event, tagged
                    // with the device uuid.
                    EventReporter.getInstance().report(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(
                            ParamBuilder.of(ReportConstants.UUID, Q1Utils.uuid()))
                    );
                }

            }
        });
    }

    private void requestPermission() {
        if (permissionEntity == null) {
            return;
        }
        String permission = permissionEntity.getPermission();
        final String permissionName = permissionEntity.getPermissionName();
        // An empty permission string ends here without calling any callback, as a null entity does
        // above.
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        Q1Utils.reportThinking(permissionType, 6);
        String[] permissions = new String[]{permission};
        PermissionHelper helper = SdkManager.getPermissionHelper();

        // If the permission is already held, the grant is reported at once and no system request
        // is made.
        if (helper.checkPermissions(permissions)) {
            // Passes permissionName, as the request callbacks below do.
            permissionCallback.onPermissionGranted(permissionName);
        } else {
            // The helper's list-based results are all mapped to the single permission name; the
            // lists themselves are not read, since only one permission is requested.
            helper.requestPermissions(permissions, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> permissions) {
                    permissionCallback.onPermissionGranted(permissionName);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    permissionCallback.onPermissionDenied(permissionName);
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> permissions) {
                    permissionCallback.onPermissionDeniedPermanently(permissionName);
                }
            });
        }
    }

}
