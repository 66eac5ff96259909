/*
 * Shows a spinning RotateLoading indicator on a transparent window that the user can dismiss with
 * back or an outside tap. The spinner starts in initView and is stopped when the dialog is
 * detached from its window.
 */
package com.q1.sdk.dialog;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

public class LoadingDialog extends BaseDialog {

    private RotateLoading loadingView;

    public LoadingDialog() {
        // The window must already exist once the BaseDialog constructor returns, since it is used
        // here.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initView() {
        loadingView = findViewById(R.id.view_loading);
        loadingView.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on initView having assigned loadingView. It stops the animation only if it is
        // still running.
        if (loadingView.isStarted()) {
            loadingView.stop();
        }
    }
}
