/*
 * Abstract dialog that uses DialogTheme and is built either on the SDK's current activity or on a
 * given one. The constructor sets up the window, inflates the subclass layout from getLayoutId and
 * wires the optional title bar so that both close and back call dismissDialog. Subclasses fill in
 * their views in initView, which runs when the window attaches. The hardware back key is reported
 * to the account presenter and then passed on to the normal handling.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.TitleView;

/**
 * 弹窗基类，关闭和返回都直接 dismiss
 */
public abstract class BaseActivityDialog extends Dialog {

    public BaseActivityDialog() {
        super(SdkFacade.getInstance().getCurrentActivity(), R.style.DialogTheme);
        initDialog();
    }

    public BaseActivityDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        initDialog();
    }

    private void initDialog() {
        Window window = getWindow();
        // requestFeature has to come before setContentView, or Android throws. getLayoutId is
        // called while the base constructor is still running, so it must not depend on subclass
        // fields set in the subclass constructor.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        // With cancelable false, Dialog's default back handling does not close the window, and
        // taps outside it do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Looked up by resource name; the result is null when the layout has no title_view, which
        // is why every title setter below returns early on null.
        titleView = (TitleView) findViewById(getIdByName("title_view"));
        if (titleView != null) {
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // initView runs here, where the layout's views exist, rather than in the constructor.
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the key-down of back is reported, so one press notifies the presenter once; the
        // event still goes to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // 监听到返回按钮被点击
            SdkManager.getAccountPresenter().onActivityDialogBackPressed();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Both title bar buttons route through this hook, so a subclass can override it to change what
     * close and back do.
     */
    protected void dismissDialog() {
        dismiss();
    }

    protected void setClickListenerById(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    protected int getIdByName(String name) {
        return ResUtils.getId(name);
    }

    protected int getStringIdByName(String name) {
        return ResUtils.getString(name);
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    private TitleView titleView;

    /**
     * 隐藏、显示 标题栏
     *
     * @param visible
     */
    protected void setTitleBarVisible(boolean visible) {
        if (titleView == null) return;
        titleView.setTitleBarVisible(visible);
    }

    /**
     * 隐藏、显示 返回按钮
     *
     * @param visible
     */
    protected void setBackButtonVisible(boolean visible) {
        if (titleView == null) return;
        titleView.setBackVisible(visible);
    }

    /**
     * 隐藏、显示 关闭按钮
     *
     * @param visible
     */
    protected void setCloseVisible(boolean visible) {
        if (titleView == null) return;
        titleView.setCloseVisible(visible);
    }

    protected void setTitleRes(@StringRes int titleRes) {
        if (titleView == null) return;
        titleView.setTitle(titleRes);
    }

    protected void setTitleText(String title) {
        if (titleView == null) return;
        titleView.setTitle(title);
    }

    protected void setOnCloseClickListener(View.OnClickListener clickListener) {
        if (titleView == null) return;
        titleView.setOnCloseClickListener(clickListener);
    }
}
