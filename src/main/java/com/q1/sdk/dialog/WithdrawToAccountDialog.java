/*
 * Lets the user pick an amount template and withdraw it to the WeChat account (withdrawType 1) or
 * the Alipay account (any other value), showing the account from the walletWay passed in. The
 * balance is the cached "q1_wallet_amount" string written by the wallet dialog, not fetched here,
 * so it matches the last wallet load. Templates load from the server into a three-column grid with
 * the first one preselected. Each selection sets selectedAmount and amountValid, and
 * updateSubmitState greys and disables submit when the template is invalid or the balance is
 * lower. Submit sends the current selectedAmount and closes the dialog on success.
 */
package com.q1.sdk.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.MoneyAdapter;
import com.q1.sdk.adapter.SpacesItemDecoration;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现到微信或支付宝账号
 */
public class WithdrawToAccountDialog extends BaseDialog {

        private RecyclerView templateRecycler;
        private TextView totalPriceView,nameView,accountView,submitButton;
        private List<WithdrawTemplateEntity> templates = new ArrayList<>();
        private MoneyAdapter moneyAdapter;
        private String walletAmount;
        /**
         * Validity flag of the selected template as sent by the server; it stays false until a
         * template is loaded or tapped.
         */
        private boolean amountValid;
        /**
         * Parsed from the template's amount string; it stays 0.0 until the first template load or
         * tap.
         */
        private double selectedAmount;
        /**
         * userId is recomputed from stored data on every submit rather than kept from initView.
         */
        private int withdrawType,redPacketId,userId;
        private Drawable icon;
        private WalletWayEntity walletWay;
        private TextView titleView;

        /**
         * Only stores the type and the wallet; all view work waits for initView.
         */
        public WithdrawToAccountDialog(int type, WalletWayEntity walletWay){
                withdrawType = type;
                this.walletWay = walletWay;
        }

        @Override
        protected int getLayoutId() {
                return R.layout.dialog_wallet_to_wx_zfb;
        }

        @Override
        protected void initView() {
                setupFullScreen();
                ReportHelper.report(ReportConstants.SHOW_WITHDRAWAL_UI);
                redPacketId = SpUtils.getInt("q1_redpacket_id",-1);
                // May be empty when the wallet dialog never loaded; updateSubmitState then leaves
                // the submit button as the layout defines it.
                walletAmount = SpUtils.getString("q1_wallet_amount");
                templateRecycler = findViewById(R.id.recycler);
                nameView = findViewById(R.id.tv_name);
                totalPriceView = findViewById(R.id.tv_total_price);
                accountView = findViewById(R.id.tv_id);
                submitButton = findViewById(R.id.tv_tx);
                titleView = findViewById(R.id.tv_title);
                titleView.setText(R.string.q1_withdrawal);
                setupBackKey();
                findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                onBackClick();
                        }
                });
                //微信 or 支付宝
                if (withdrawType == 1){
                        //设置标题 图标 账户
                        if (SdkFacade.getInstance().getCurrentActivity().getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_PORTRAIT){
                                // The icon depends on the current activity's orientation, with
                                // separate portrait and landscape drawables.
                                icon = ResUtils.getResources().getDrawable(R.mipmap.wx_icon);
                        }else {
                                icon = ResUtils.getResources().getDrawable(R.mipmap.land_wx_icon);
                        }
                        nameView.setText(ResUtils.getString(R.string.q1_withdrawal_wx));
                        // With a null wallet the account field stays empty; otherwise the WeChat
                        // entry must be present to read its account.
                        if (walletWay != null){
                                accountView.setText(walletWay.getWithdrawWeChat().getAccount());
                        }
                }else {
                        //设置标题 图标 账户
                        if (SdkFacade.getInstance().getCurrentActivity().getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_PORTRAIT){
                                icon = ResUtils.getResources().getDrawable(R.mipmap.zfb_icon);
                        }else {
                                icon = ResUtils.getResources().getDrawable(R.mipmap.land_zfb_icon);
                        }
                        nameView.setText(ResUtils.getString(R.string.q1_withdrawal_zfb));
                        if (walletWay != null){
                                accountView.setText(walletWay.getWithdrawAlipay().getAccount());
                        }
                }
                // setCompoundDrawables draws with the drawable's own bounds, so without this call
                // the icon has zero size and does not appear.
                icon.setBounds(0, 0, icon.getMinimumWidth(),icon.getMinimumHeight());
                nameView.setCompoundDrawables(icon, null, null, null);
                //根据屏幕方向设置间距
                if(SdkFacade.getInstance().getCurrentActivity().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT){
                        // Item spacing is 20 in portrait and 11 in landscape, matching the grid's
                        // denser landscape layout.
                        templateRecycler.addItemDecoration(new SpacesItemDecoration(20));
                } else {
                        templateRecycler.addItemDecoration(new SpacesItemDecoration(11));
                }
                templateRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                // The adapter starts with the empty templates list; loadTemplates later gives it
                // the server list through setData.
                moneyAdapter = new MoneyAdapter(getContext(),templates);
                templateRecycler.setAdapter(moneyAdapter);
                //适配器点击回调
                moneyAdapter.setOnRecyclerViewListener(new MoneyAdapter.OnRecyclerViewListener() {
                        @Override
                        public void onItemClick(WithdrawTemplateEntity data, RecyclerView.ViewHolder holder) {
                               // Selection updates before any check, so the submit button state
                               // follows the tapped template even when a toast follows.
                               amountValid = data.isIsValidity();
                               selectedAmount = Double.parseDouble(data.getAmount());
                               ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT, ParamBuilder.create().put(ReportConstants.AMOUNT,""+selectedAmount).build());
                               // Example: balance "5.00" and template "10" give 5.0 < 10.0, so the
                               // button greys and the tap returns with no message.
                               updateSubmitState();
                               // An empty or missing cached balance counts as not enough.
                               if (TextUtils.isEmpty(walletAmount) || Double.parseDouble(walletAmount) < selectedAmount){
                                       //当前总金额不足
                                       return;
                               } else if (!data.isIsValidity()){
                                       //提现已达到上限
                                       Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_withdrawal_upper_limit));
                                       // The limit toast shows only when the balance is enough but
                                       // the server marked the template invalid.
                                       return;
                               }
                        }
                });
                //设置钱包总金额
                totalPriceView.setText(walletAmount);
                //拦截根布局的点击事件
                findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                return;
                        }
                });
                // Without an activity id no templates load and submit never gets a listener.
                if (redPacketId < 0){
                        return;
                }
                loadTemplates();
                // The listener is attached only when the id is valid, and submitWithdraw checks
                // the id again.
                submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                //提现
                                submitWithdraw();
                        }
                });
        }

        private void loadTemplates() {
                // Offline leaves the grid empty with no message.
                if (!NetworkChecker.isNetworkAvailable()) {
                        return;
                }
                SignedRequests.getWithdrawTemplates(redPacketId,new InnerCallback<List<WithdrawTemplateEntity>>() {
                        @Override
                        public void onSuccess(List<WithdrawTemplateEntity> data, String msg) {
                                Q1LogUtils.d("get Template onSuccess data:"+data.toString());
                                // The old list is cleared, then the field points at the server's
                                // list, which the adapter receives at the end.
                                templates.clear();
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_SUC, ReportHelper.resultParams(msg,0));
                                templates = data;
                                // An empty result keeps the previous selection and gives the
                                // adapter nothing new.
                                if (templates.size() <= 0){
                                        return;
                                }
                                // The first template becomes the default selection; its amount
                                // must be a numeric string for parseDouble.
                                selectedAmount = Double.parseDouble(templates.get(0).getAmount());
                                // 获取金额模板是否有效,默认选中第一个
                                amountValid = templates.get(0).isIsValidity();
                                updateSubmitState();
                                moneyAdapter.setData(data);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_FAILED, ReportHelper.resultParams(msg,errorCode));
                                Q1ToastUtils.showTips(msg);
                        }
                });
        }

        /**
         * 改变提现按钮的状态
         */
        private void updateSubmitState() {
                // Example: balance "12.5" with a valid template of 10 enables the button; an
                // invalid template or a template of 20 greys it and makes it unclickable. An empty
                // balance leaves the button unchanged.
                if(!TextUtils.isEmpty(walletAmount)){
                        if (!amountValid || Double.parseDouble(walletAmount) < selectedAmount){
                                submitButton.setBackgroundResource(R.drawable.drawable_center_gary_btn);
                                submitButton.setClickable(false);
                        }else {
                                submitButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                                submitButton.setClickable(true);
                        }
                }
        }

        /**
         * 提现
         */
        private void submitWithdraw() {
                // Reported before the id and network checks, so taps made offline are counted too.
                ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL, ParamBuilder.create().put(ReportConstants.WITHDRAWAL_TYPE,withdrawType).put(ReportConstants.AMOUNT,""+selectedAmount).build());
                if (redPacketId < 0){
                        return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                        return;
                }
                String user = ReportSpUtils.id();
                // An empty stored id becomes 0, matching the wallet dialog's rule.
                userId = Integer.parseInt(TextUtils.isEmpty(user) ? "0":user);
                // The withdraw type goes to the server as is: 1 for WeChat, and whatever else the
                // caller passed for Alipay.
                SignedRequests.withdraw(userId, ReportSpUtils.serverId(),redPacketId,selectedAmount, withdrawType, new InnerCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer data, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportHelper.resultParams(msg,0));
                                Q1ToastUtils.showTips(msg);
                                // The dialog closes only on success; a failure keeps it open with
                                // the message shown, so the user can retry.
                                onBackClick();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportHelper.resultParams(msg,errorCode));
                                Q1ToastUtils.showTips(msg);
                        }
                });
        }
}
