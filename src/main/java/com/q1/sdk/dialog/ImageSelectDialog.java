/*
 * Shows a sheet at the bottom of the screen for choosing an image source for an upload: album,
 * camera or cancel. The camera option is hidden when ImageUtil reports no camera. Album and camera
 * each check their runtime permission. If the permission is granted, the source opens at once. If
 * it is not granted and was refused before, a toast is shown and a denial code is reported without
 * asking again. Otherwise the permission is requested, and the source opens on grant or a denial
 * is reported. Cancel and denials go to CallbackManager.onUpLoadImageResult with codes 5, 6 and 7.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class ImageSelectDialog extends Dialog {
    private TextView cancelView;
    private TextView albumView;
    private TextView cameraView;
    /**
     * Prefix for debug logs in the permanent-denial callbacks.
     */
    private String tag = "ImageDialog";
    /**
     * Taken from SdkFacade's current activity rather than the constructor argument; the album and
     * camera are opened on it.
     */
    private Activity activity;

    public ImageSelectDialog(Activity context) {
        super(context);
        activity = SdkFacade.getInstance().getCurrentActivity();
        // initWindow must run first, because its setContentView inflates the views that initViews
        // looks up by id.
        initWindow();
        initViews();
    }

    protected void initWindow() {
        final Window window = getWindow();
        // Android requires requestFeature before setContentView is called on the window, which
        // happens at the end of this method.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, zero decor padding, a transparent background and bottom gravity together
        // make the sheet span the bottom edge of the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        final View view = window.getDecorView();
        view.setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        // The layout id is resolved by name at runtime through ResUtils, as are the view ids in
        // initViews.
        int layoutId = ResUtils.getLayout("image_dialog");
        setContentView(layoutId);
    }

    private void initViews() {
        int cancelId = ResUtils.getId("tv_cancel");
        cancelView = (TextView) findViewById(cancelId);
        int albumId = ResUtils.getId("tv_album");
        albumView = (TextView) findViewById(albumId);
        int cameraId = ResUtils.getId("tv_camera");
        cameraView = (TextView) findViewById(cameraId);
        // Only logs whether the camera is usable; the camera option's visibility depends only on
        // hasCamera.
        Q1LogUtils.e("isCameraCanUse：" + ImageUtil.isCameraCanUse());
        if (!ImageUtil.hasCamera()) {
            cameraView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 with null data reports that the user cancelled, and is sent before the
                // dialog is dismissed.
                CallbackManager.getInstance().onUpLoadImageResult(5, "取消上传", null);
                dismiss();
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal history is read together with the current grant, so an earlier refusal
                // skips the system prompt and goes straight to the toast and code 6.
                boolean refusedBefore = SdkFacade.getInstance().hasRefusedPermission(
                        CommConstants.PERMISSIONS_ARR_SDCARD);
                //判断是否有存储权限
                boolean granted = SdkFacade.getInstance().checkPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);

                final String typePermission = ResUtils.getString(R.string.q1_quanxian);
                final String formatPermission = String.format(typePermission, "存储");
                Q1LogUtils.e("hasPermissionPerStore:" + granted + ",refusalPerStore:" + refusedBefore);
                if (!granted && refusedBefore) {
                    ToastUtils.makeText(formatPermission);
                    notifyStorageDenied();
                } else if (!granted) {
                    // The request is async and the dialog stays open meanwhile; the album opens
                    // only from the grant callback.
                    SdkFacade.getInstance().requestStoragePermission(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String requestCode) {
                            ImageUtil.openAlbum(activity);
                        }

                        @Override
                        public void onPermissionDenied(String requestCode) {
                            // Ordinary and permanent denials both report code 6 and show the same
                            // toast.
                            notifyStorageDenied();
                            ToastUtils.makeText(formatPermission);
                        }

                        @Override
                        public void onPermissionDeniedPermanently(String requestCode) {
                            Q1LogUtils.d(tag + "onPermissionDeniedPermanently :");
                            notifyStorageDenied();
                            ToastUtils.makeText(formatPermission);
                        }
                    });

                } else {
                    ImageUtil.openAlbum(activity);
                }
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean refusedBefore = SdkFacade.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_CAMERA);
                //判断是否有相机权限
                boolean granted = SdkFacade.getInstance().checkPermissions(CommConstants.PERMISSIONS_ARR_CAMERA);

                final String typePermission = ResUtils.getString(R.string.q1_quanxian);
                final String format = String.format(typePermission, "相机");
                Q1LogUtils.e("hasPermissionPerStore:" + granted + ",refusalPerStore:" + refusedBefore);
                // Same three cases as the album, but with camera permissions and denial code 7.
                if (!granted && refusedBefore) {
                    ToastUtils.makeText(format);
                    notifyCameraDenied();
                } else if (!granted) {
                    SdkFacade.getInstance().requestCameraPermission(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String requestCode) {
                            // The camera is opened through the ImageUtil instance, while the album
                            // uses the static openAlbum.
                            ImageUtil.getIntance().openCamera(activity);
                        }

                        @Override
                        public void onPermissionDenied(String requestCode) {
                            ToastUtils.makeText(format);
                            notifyCameraDenied();
                        }

                        @Override
                        public void onPermissionDeniedPermanently(String requestCode) {
                            Q1LogUtils.d(tag + "onPermissionDeniedPermanently :");
                            ToastUtils.makeText(format);
                            notifyCameraDenied();
                        }
                    });
                } else {
                    ImageUtil.getIntance().openCamera(activity);
                }
            }
        });
    }

    private void notifyCameraDenied() {
        // Code 7 is the camera-denied result and code 6 below is storage-denied; both pass null
        // data.
        CallbackManager.getInstance().onUpLoadImageResult(7, "没有相机权限", null);
    }

    private void notifyStorageDenied() {
        CallbackManager.getInstance().onUpLoadImageResult(6, "没有存储权限", null);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
