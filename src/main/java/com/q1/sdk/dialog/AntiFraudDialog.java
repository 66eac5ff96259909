/*
 * Shows a centered anti-fraud notice with a checkbox whose state is loaded from and saved to
 * q1_fzp_state, and each change to it is reported with the current time. The text label toggles
 * the checkbox, and the close icon reports the click, calls PopUtils.closeQrCodeEffect and closes
 * the dialog.
 */
package com.q1.sdk.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.TimeUtils;

/**
 * 防诈弹窗
 */
public class AntiFraudDialog extends BaseDialog {


    private CheckBox stateCheckBox;
    /**
     * Holds the value read at init; later toggles do not update it.
     */
    private boolean savedState;

    @Override
    protected void initView() {
        setTitleText("");
        setBackButtonVisible(false);
        setCloseVisible(false);
        Window window = getWindow();
        ReportHelper.report(ReportConstants.SHOW_ANTI_FRAUD_UI);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        setCancelable(true);
        // The back key can cancel the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false);
        window.setAttributes(wl);

        stateCheckBox = (CheckBox) findViewById(R.id.checkbox);
        savedState = SpUtils.getBoolean("q1_fzp_state");
        // Restored before the listener is attached, so the initial state is neither saved again
        // nor reported.
        stateCheckBox.setChecked(savedState);

        stateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // CompoundButton notifies only on a real change, so setting the same value here
                // does not call this listener again.
                stateCheckBox.setChecked(isChecked);
                SpUtils.putBoolean("q1_fzp_state", isChecked);
                reportWeekNoShow(isChecked);
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checkbox listener saves and reports the new state.
                stateCheckBox.setChecked(!stateCheckBox.isChecked());
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ReportHelper.report(ReportConstants.ANTIFRAUD_CLICK_CLOSE_UI);
                PopUtils.closeQrCodeEffect();
                closeDialog();
            }
        });
    }

    /**
     * 上报本周不再提示的勾选状态
     */
    public void reportWeekNoShow(boolean isChecked) {
        // The time sent is the current epoch time in seconds, formatted by
        // TimeUtils.conversionTime.
        ReportHelper.report(ReportConstants.ANTIFRAUD_CLICK_WEEK_NO_SHOW, ParamBuilder.create()
                .put(ReportConstants.IS_SELECT, isChecked)
                .put(ReportConstants.TIME, TimeUtils.conversionTime(System.currentTimeMillis() / 1000))
                .build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr_code;
    }


}
