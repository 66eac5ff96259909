/*
 * Shows a progress dialog when a request starts, but only if setShowLoading(true) was called
 * first. onFinish always dismisses it, even when none was shown.
 */
package com.q1.sdk.callback;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.manager.SdkManager;

/**
 * 请求回调，可选显示加载框
 *
 */
public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    protected boolean mIsShowLoading = false;

    public void setShowLoading(boolean isShow) {
        mIsShowLoading = isShow;
    }

    @Override
    public void onStart() {
        if (mIsShowLoading) {
            SdkManager.getAccountPresenter().showProgress();
        }
    }

    @Override
    public void onFinish() {
        SdkManager.getAccountPresenter().dismissProgress();
    }
}
