/*
 * Checks and requests Android runtime permissions for the SDK and turns the answers into
 * callbacks, report events and refusal tips. requestPermissions keeps the caller's callback in a
 * single field and asks only for the missing permissions. The answer arrives later through
 * onRequestPermissionsResult with code 1024, and each path ends in the notify methods that use the
 * stored callback. The notification-policy permission is special: it counts as held when
 * notifications are enabled, it is requested by opening the settings screen, and onActivityResult
 * re-checks it for code 1025. onActivityResult also handles codes 1111 and 1112 by reading an
 * image file and uploading it.
 */
package com.q1.sdk.g.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.service.PermissionHelper;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.NotificationUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager implements PermissionHelper {

    public static final String TAG = "PermissionManager";

    /**
     * Holds the callback of the latest requestPermissions call; a new request replaces it, and the
     * notify methods do nothing while it is null.
     */
    private InnerPermissionCallback permissionCallback;


    /**
     * 检查多个权限，任一无权限，则返回false
     */
    @Override
    public boolean checkPermissions(String[] permissions) {
        Context context = SdkFacade.getInstance().getContext();
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty array returns true.
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPermission(Context context, String permission) {
        try {
            // Notification policy is not checked as a runtime permission: it counts as held when
            // notifications are enabled, and each positive check also reports PUSH_USER_ALLOW. An
            // exception here is logged and falls through to the normal check below.
            if (permission.equals(android.Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                if (NotificationUtils.isNotifyEnabled(context)) {
                    EventReporter.getInstance().report(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(ParamBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            Q1LogUtils.d(e.getMessage());
        }

        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Q1LogUtils.w("hasPermissions: API version < M, returning true by default");
            return true;
        }
        // Example: on API 23 or later, a granted CAMERA permission gives PERMISSION_GRANTED and so
        // true, and a denied one gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请多个权限，仅申请没有的，全部拥有return
     */
    @Override
    public void requestPermissions(String[] permission, InnerPermissionCallback callback) {
        // Stored before filtering so that the later asynchronous result reaches this callback.
        this.permissionCallback = callback;
        List<String> permissions = new ArrayList<>();
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        for (String perm : permission) {
            if (!hasPermission(activity, perm)) {
                permissions.add(perm);
            }
        }
        if (permissions.size() == 0) {
            // When nothing is missing the callback is told at once, with null rather than a list,
            // and no request or report happens.
            callback.onPermissionGranted(null);
            return;
        }
        startPermissionRequest(activity, permissions.toArray(new String[permissions.size()]));
    }

    private boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void startPermissionRequest(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // If notification policy is among the missing permissions, only the settings screen
            // opens and none of the others are requested in this call.
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                NotificationUtils.goToSetNotification(activity);
                return;
            }
        }
        // 1024 is the code onRequestPermissionsResult matches; results with any other code are
        // ignored.
        ActivityCompat.requestPermissions(activity, permissions, 1024);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1024:
                onPermissionsResult(permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1LogUtils.e("onActivityResultresultCode:" + resultCode + ",requestCode：" + requestCode);
        // Handled before and regardless of resultCode; the outcome is the current notification
        // state, re-read from the application context. A grant is reported with the notification
        // constant array, a denial with a one-element list holding ACCESS_NOTIFICATION_POLICY.
        if (requestCode == 1025) {
            if (NotificationUtils.isNotifyEnabled(SdkFacade.getInstance().getApplication())) {
                notifyGranted(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
                EventReporter.getInstance().report(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(ParamBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
            } else {
                List<String> permissions = new ArrayList<>();
                permissions.add(android.Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                notifyDenied(permissions);
                EventReporter.getInstance().report(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(ParamBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
            }
        }
        // Image results are handled only on RESULT_OK; any other result code does nothing for them
        // and the game gets no upload callback.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1111:


                    try {
                        // Progress is shown before reading the file; on an exception here it is
                        // hidden and the game hears of the failure.
                        SdkManager.getAccountPresenter().showProgress();

                        // The isAndroidQ flag selects mode 1 or mode 2 when getFile reads the
                        // stored imageUri.
                        if (ImageUtil.getIntance().isAndroidQ) {
                            uploadImage(ImageUtil.getIntance().getFile(ImageUtil.imageUri, 1));
                        } else {
                            uploadImage(ImageUtil.getIntance().getFile(ImageUtil.imageUri, 2));
                        }
                    } catch (Exception e) {
                        Log.e("take image exception", "" + e.getMessage());
                        SdkManager.getAccountPresenter().dismissProgress();
                        CallbackManager.getInstance().onUpLoadImageResult(-1, "图片上传失败", null);
                    }
                    break;
                case 1112:


                    try {
                        SdkManager.getAccountPresenter().showProgress();
                        // A pick with no returned data starts no upload; it ends as a failure.
                        if (data != null) {
                            Log.e("image url:", "" + data.getData());

                            // The returned item's Uri is read with mode 1 whatever the flag says.
                            String url = ImageUtil.getIntance().getFile(data.getData(), 1);

                            Log.e(" url:", url);
                            uploadImage(url);
                        } else {
                            SdkManager.getAccountPresenter().dismissProgress();
                            CallbackManager.getInstance().onUpLoadImageResult(-1, "图片上传失败", null);
                        }
                    } catch (Exception exception) {
                        Log.e("chose Exception", "" + exception.getMessage());
                        SdkManager.getAccountPresenter().dismissProgress();
                        CallbackManager.getInstance().onUpLoadImageResult(-1, "图片上传失败", null);
                    }


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every path here ends with the progress hidden; the game hears the outcome through
     * onUpLoadImageResult, except when the server answers with a null entity.
     */
    private void uploadImage(String path) {
        try {
            Log.e(" uploadImage", path);

            // With no network the progress shown by the caller is hidden and the game hears of the
            // failure as a network fault (-1), as a failed request reports it.
            if (!NetworkChecker.isNetworkAvailable()) {
                SdkManager.getAccountPresenter().dismissProgress();
                CallbackManager.getInstance().onUpLoadImageResult(-1, ResUtils.getString(R.string.q1_hint_network), null);
                return;
            }
            // The request carries the game, channel, world and actor data read from ReportSpUtils
            // along with the file path.
            SignedRequests.uploadImage(ReportSpUtils.getGameId(), ReportSpUtils.getChannelId(), ReportSpUtils.getWorld(),
                    ReportSpUtils.getActorId(), ReportSpUtils.getActorName(), path, new InnerCallback<UploadEntity>() {
                        @Override
                        public void onSuccess(UploadEntity result, String msg) {
                            Log.e("upload onSuccess", msg);

                            SdkManager.getAccountPresenter().dismissProgress();

                            // A null result hides the progress but sends no upload callback.
                            if (result != null) {
                                // Example: a 200 code is passed on as 0 with the server's message;
                                // a 500 code is passed on as 500 with the fixed failure text. Both
                                // carry result.getResult().
                                if (result.getCode() == 200) {
                                    CallbackManager.getInstance().onUpLoadImageResult(0, msg, result.getResult());
                                } else {

                                    CallbackManager.getInstance().onUpLoadImageResult(result.getCode(), "图片上传失败", result.getResult());
                                }

                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("upload onFailure", "" + msg);

                            CallbackManager.getInstance().onUpLoadImageResult(code, msg, null);

                            SdkManager.getAccountPresenter().dismissProgress();
                        }
                    });
        } catch (Exception exception) {

            // An exception while starting the upload also hides the progress and reports -1.
            exception.printStackTrace();
            SdkManager.getAccountPresenter().dismissProgress();
            CallbackManager.getInstance().onUpLoadImageResult(-1, "图片上传失败", null);
        }

    }

    /**
     * Sorts each permission into one of three lists by index, taking grantResults[i] as the answer
     * to permissions[i].
     */
    private void onPermissionsResult(String[] permissions, int[] grantResults) {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        List<String> deniedPermanent = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();

        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                // A refusal for which Android still offers a rationale counts as an ordinary
                // denial; one without a rationale counts as permanent. Both lists can be non-empty
                // in one result, which gives two callbacks.
                if (shouldShowRationale(activity, permission)) {
                    denied.add(permission);
                } else {
                    deniedPermanent.add(permission);
                }
            }
        }
        // Success is reported only when every permission was granted; a partial grant reports just
        // the denied groups and never the granted ones. An interrupted request (empty arrays)
        // counts as denied.
        if (permissions.length > 0 && permissions.length == granted.size()) {
            notifyGranted(permissions);
            return;
        }
        // Example: asking for CAMERA and RECORD_AUDIO with only CAMERA granted gives 1 of 2
        // granted, so there is no success; a RECORD_AUDIO refusal that still has a rationale lands
        // in denied, and notifyDenied gets [RECORD_AUDIO].
        if (deniedPermanent.size() > 0) {
            notifyDeniedPermanently(deniedPermanent);
        }
        // With empty arrays, denied is empty too, so the callback gets an empty list and
        // reportPermissionResult reports nothing.
        if (denied.size() > 0 || permissions.length == 0) {
            notifyDenied(denied);
        }
    }

    private void notifyDenied(List<String> permissions) {
        // Without a stored callback nothing runs, not even the tips or the report.
        if (permissionCallback == null) {
            return;
        }

        // Tips come before the report and the callback.
        showRefusalTips(permissions);


        reportPermissionResult(permissions, 2);
        permissionCallback.onPermissionDenied(permissions);
    }

    private void notifyGranted(String[] permissions) {
        if (permissionCallback == null) {
            return;
        }
        reportPermissionResult(Arrays.asList(permissions), 1);
        permissionCallback.onPermissionGranted(Arrays.asList(permissions));
    }

    /**
     * Only the first permission in the list picks the code. It is compared with the first entry of
     * each constant array, a later match overrides an earlier one, and no match leaves 0. res is 1
     * for granted, 2 for denied and 3 for permanently denied, as the notify methods pass it. An
     * empty list reports nothing.
     */
    private void reportPermissionResult(List<String> permissions, int res) {
        Q1LogUtils.d("size:" + permissions.size() + ",permissions：" + permissions.toString());
        if (permissions == null || permissions.size() == 0) {
            return;
        }
        String permission = permissions.get(0);

        int code = 0;
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_SDCARD).get(0))) {
            code = 10;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE).get(0))) {
            code = 12;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO).get(0))) {
            code = 11;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_CAMERA).get(0))) {
            code = 13;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_NOTIFICATION).get(0))) {
            code = 14;
        }
        Q1Utils.reportThinking(code, res);
    }

    private void notifyDeniedPermanently(List<String> permissions) {
        if (permissionCallback == null) {
            return;
        }

        showRefusalTips(permissions);

        reportPermissionResult(permissions, 3);
        permissionCallback.onPermissionDeniedPermanently(permissions);
    }

    /**
     * Shows at most one tip per call. The first listed permission that has a branch, when the meta
     * flag allows, gets a toast and -1 stored under its preference key, and then the loop stops;
     * permissions without a branch are skipped.
     */
    private void showRefusalTips(List<String> permissions) {
        for (String permission : permissions) {
            // Each branch repeats the Q1MetaUtils.isPermanentRefusalPer() check, so when it is
            // false no tip is shown and no flag is written.
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                // 更新标识
                SpUtils.putInt("q1_phone_state_per", -1);


                break;
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                // 更新标识
                SpUtils.putInt("q1_read_storage_per", -1);


                break;
            } else if (permission.equals(Manifest.permission.CAMERA) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                // 更新标识
                SpUtils.putInt("q1_camera_per", -1);


                break;
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                // 更新标识
                SpUtils.putInt("q1_record_audio_per", -1);


                break;
            } else if (permission.equals(android.Manifest.permission.ACCESS_NOTIFICATION_POLICY) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                // 更新标识
                SpUtils.putInt("q1_notification_policy_per", -1);


                break;
            }
        }
    }

}
