/*
 * Shows the account and password of a freshly created quick-registration account, reports that it
 * was shown, and tries to save a screenshot of the dialog into the public DCIM folder. When the
 * save succeeds, it starts the login with the entity's login data. The login button starts the
 * same login when the user taps it. If the entity reports no storage permission, the tip text
 * changes and no file is written.
 */
package com.q1.sdk.dialog;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.File;

/**
 * 快速注册后的账号密码弹框
 */
public class RegisterSuccessDialog extends BaseDialog {
    private RandomRegisterEntity entity;
    private TextView saveTipText;
    private TextView accountText;
    private TextView passText;
    private Button loginButton;

    public RegisterSuccessDialog(RandomRegisterEntity entity) {
        this.entity = entity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_success;
    }

    @Override
    protected void initView() {
        ReportHelper.report(ReportConstants.SHOW_REGISTER_SUC_UI);
        // Both stored registration values are overwritten with empty strings every time the view
        // is built, before any null check on the entity.
        SpUtils.putString("q1_reg_account", "");
        SpUtils.putString("q1_reg_pass", "");
        saveTipText = findViewById(R.id.tv_save_tip);
        accountText = findViewById(R.id.tv_account);
        passText = findViewById(R.id.tv_pass);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REGISTER_SUC_CLICK_LOGIN);
                // With a null entity the button only reports the click and starts no login.
                if (entity == null) return;
                SdkManager.getUserSession().handleLogin(entity.getLoginEntity(), entity.isRandomAccount());
            }
        });
        // Without an entity the labels keep their layout text and no screenshot is attempted.
        if (entity == null) return;
        accountText.setText(ResUtils.getString(R.string.q1_register_account) + entity.getAccount());
        passText.setText(ResUtils.getString(R.string.q1_register_pass) + entity.getPass());
        saveTipText.setText(ResUtils.getString(R.string.q1_save_image));
        // The save tip is set first and replaced here when permission is missing, so the user sees
        // the no-storage text instead.
        if (!entity.isStoragePermission()) {
            saveTipText.setText(ResUtils.getString(R.string.q1_not_storage));
            return;
        }
        // The name is the current epoch milliseconds followed by "reg.jpg", for example
        // 12345reg.jpg.
        final File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "reg.jpg");
        // The decor view is captured after the labels are filled, so the image contains the
        // account and password text.
        Bitmap bitmap = ScreenShotUtil.screenShot(getWindow().getDecorView());
        try {
            if (!image.exists()) image.createNewFile();
            if (ScreenShotUtil.save(bitmap, image, Bitmap.CompressFormat.JPEG, true)) {
                Q1ToastUtils.showSaveImageTip(ResUtils.getString(R.string.q1_save_image));
                SdkManager.getUserSession().handleLogin(entity.getLoginEntity(), entity.isRandomAccount());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating or writing the file falls back to the no-storage tip, and
            // no login is started from this path.
            saveTipText.setText(ResUtils.getString(R.string.q1_not_storage));
        }
    }
}
