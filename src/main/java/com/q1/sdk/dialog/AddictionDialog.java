/*
 * Shows an anti-addiction notice whose text comes from the AddictionEntity passed in. The title
 * bar and back button are hidden, and the login session helper is stopped as soon as the view is
 * built. For visitor accounts with the upgrade meta flag on, the confirm button opens the visitor
 * upgrade dialog. For everyone else it logs out at once and exits the app about a second later.
 */
package com.q1.sdk.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.LoginSessionHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ResUtils;

public class AddictionDialog extends BaseDialog {
    /**
     * May be null; the content view then keeps whatever text the layout gives it.
     */
    private AddictionEntity addictionEntity;
    private UserInfo userInfo;
    private Button confirmButton;


    public AddictionDialog(AddictionEntity addictionEntity) {
        this.addictionEntity = addictionEntity;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getString(R.string.q1_tip));
        setBackButtonVisible(false);
        setTitleBarVisible(false);
        LoginSessionHelper.getInstance().stop();
        userInfo = SdkManager.getUserSession().getUserInfo();

        TextView contentTv = findViewById(ResUtils.getId("tv_content"));
        confirmButton = findViewById(ResUtils.getId("btn_confirm"));
        // Same test as in the click handler, so the button label always matches what the click
        // will do.
        if (userInfo.isVisitor()&&Q1MetaUtils.isVisitorUpgrade()) {
            confirmButton.setText(ResUtils.getString(R.string.q1_trial_upgrade));
        }

        if (addictionEntity != null) {
            contentTv.setText(addictionEntity.getMsg());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.PREVENT_ADDICTION_USER_ENSURE_EXIT);
                if (userInfo.isVisitor()&&Q1MetaUtils.isVisitorUpgrade()) {
                    // The source code 117 makes VisitorUpgradeDialog hide its "next time" link, so
                    // from here the user cannot simply skip the upgrade.
                    SdkManager.getAccountPresenter().showVisitorUpgradeDialog(false, 117);
                } else {
                    // Logout runs immediately, while the session stop and app exit are posted to
                    // the main looper and run 1000 ms later.
                    SdkFacade.getInstance().logout();
                    // 一秒后退出，不阻塞界面线程
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //执行登出
                            LoginSessionHelper.getInstance().stop();
                            SdkManager.getAppManager().exitApp();
                        }
                    }, 1000);

                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addiction;
    }

}
