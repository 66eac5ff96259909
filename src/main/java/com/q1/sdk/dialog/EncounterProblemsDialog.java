/*
 * Offers help for resetting a password. If the SDK config has a bound mobile number, it shows that
 * number and hides the button. Otherwise the button opens the bind-account dialog with type 2.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.manager.SdkManager;

public class EncounterProblemsDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_encounter_preblems;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_reset_password);
        setBackButtonVisible(true);

        Button bindingBtn = findViewById(R.id.btn_go);
        TextView mobileView = findViewById(R.id.tv_desc);

        ConfigService config = SdkManager.getSdkConfig();
        String mobile = config.getBoundMobile();
        if (!TextUtils.isEmpty(mobile)) {
            bindingBtn.setVisibility(View.GONE);
            mobileView.setText(mobile);
            // The early return skips wiring the click listener, since the button is hidden in that
            // case.
            return;
        }

        bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountPresenter presenter = SdkManager.getAccountPresenter();
                // BindAccountDialog has no special case for type 2, so its next option keeps the
                // default label and tapping it only sends a report.
                presenter.showBindAccountDialog(2);
            }
        });
    }
}
