/*
 * Abstract base for the SDK's dialogs. It builds the window like BaseActivityDialog, but title-bar
 * close and back go to the account presenter's closeDialog and goBack instead of dismissing
 * directly. initView is deferred until the window attaches. Two optional setups change behaviour:
 * setupBackKey consumes the back key, and setupFullScreen turns the dialog into an immersive
 * full-height panel on the left that closes when the user taps an empty area. Each of them
 * installs its own key listener, so whichever is called last wins. showToast hides the keyboard
 * first for password fields on Huawei devices.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;
import com.q1.sdk.widget.TitleView;

/**
 * 弹窗基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog() {
        super(SdkFacade.getInstance().getCurrentActivity(), R.style.DialogTheme);
        initDialog();
    }

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        initDialog();
    }

    private void initDialog() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Stays false until setupFullScreen runs; onTouchEvent closes the dialog on a tap only
        // while this is true.
        isImmersive = false;
        titleView = (TitleView) findViewById(getIdByName("title_view"));
        if (titleView != null) {
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackClick();
                }
            });
        }
    }

    /**
     * Consumes only back-key-down events: it calls onBackClick and then the presenter's goBack.
     * Any other key returns false so that normal handling continues.
     */
    public void setupBackKey() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        SdkManager.getAccountPresenter().goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected void setupFullScreen() {
        View decorView = getWindow().getDecorView();
        StatusBarUtil.fullScreenImmersive(decorView);
        //设备去刘海适配
        if (SdkManager.getAppManager().hasNotch() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        isImmersive = true;
        Window window = getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();

        int screenWidth = SdkManager.getAppManager().getScreenWidth();
        // In landscape the panel takes a third of the screen width, for example 2400 px / 3 = 800
        // px with a 12 sp title. In portrait it spans the full width with a 16 sp title.
        int width = screenWidth / 3;
        if (SdkFacade.getInstance().getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setTitleSize(R.dimen.q1_sp_16);

        } else {
            windowManager.width = width;
            setTitleSize(R.dimen.q1_sp_12);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Left gravity plus full height makes the window a side panel along the left edge.
        windowManager.gravity = Gravity.LEFT;
        windowManager.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowManager);
        // This replaces any listener set by setupBackKey: back now only calls onBackClick and is
        // consumed.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //屏蔽返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    /**
     * On a touch-down that no view handled, a visible soft keyboard is hidden first. Only when no
     * keyboard is showing does an immersive dialog close, bring back the red-packet view and ask
     * the presenter to dismiss its dialogs. super is never called and the result is always false,
     * so Dialog's own touch-outside cancel does not run here.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (StatusBarUtil.isSoftShowing(SdkFacade.getInstance().getCurrentActivity())) {
                hideKeyboard(true);
            } else if (isImmersive && isShowing()) {
                closeDialog();
                SdkManager.getRedPacketView().show();
                SdkManager.getAccountPresenter().dismissDialogs();
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param clearFocus true代表： 焦点获取者和焦点失去者都失去焦点
     *                   false代表：焦点获取者还是焦点获取者
     */
    public void hideKeyboard(boolean clearFocus) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView gives null if the decor view has not been created yet, and then nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (clearFocus) v.clearFocus();
        }
    }

    /**
     * Closing goes through the presenter, not dismiss(), so the presenter can handle the close;
     * subclasses such as the auth dialog call this.
     */
    protected void closeDialog() {
        SdkManager.getAccountPresenter().closeDialog();
    }

    /**
     * Subclasses may override this; the title back button and both key listeners call it.
     */
    protected void onBackClick() {
        SdkManager.getAccountPresenter().goBack();
    }

    protected void setClickListenerById(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    protected void setClickListenerByName(String name, View.OnClickListener listener) {
        findViewById(getIdByName(name)).setOnClickListener(listener);
    }

    protected int getIdByName(String name) {
        return ResUtils.getId(name);
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    private TitleView titleView;

    protected boolean isImmersive;

    public void setTextById(@IdRes int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void showToast(String msg) {
        hideKeyboardIfHuawei();
        Q1ToastUtils.showTips(msg);
    }

    /**
     * Applies only when the manufacturer is Huawei and the focused view is an EditText whose input
     * type is exactly text-password or visible-password. The comparison is by equality, so an
     * input type with extra flags does not match and the keyboard stays open.
     */
    public void hideKeyboardIfHuawei() {
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            View focusView = getWindow().getDecorView().findFocus();

            if (focusView instanceof EditText) {
                EditText editText = (EditText) focusView;
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    hideKeyboard(true);
                }
            }
        }
    }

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

    protected void setBackIconRes(@DrawableRes int drawableId) {
        if (titleView == null) return;
        titleView.setBackIcon(drawableId);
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

    /**
     * Returns null when the layout has no title view, so callers must check for it.
     */
    protected TitleView getTitleView() {
        if (titleView == null) return null;
        return titleView;
    }

    protected void setTitleSize(@DimenRes int titleSize) {
        if (titleView != null)
            titleView.setTitleTextSize(titleSize);
    }

    protected void setCloseTextRes(@StringRes int textRes) {
        if (titleView != null)
            titleView.setCloseText(textRes);
    }
}
