/*
 * Shows the wallet's WeChat and Alipay withdrawal rows, each with a bind state that decides what
 * its main button does. On open it reads the red-packet activity id from shared preferences. If
 * the id is negative it stops after wiring clicks, so no wallet data is loaded and the withdraw
 * buttons stay inert. Otherwise loadWalletInfo fetches a WalletWayEntity, keeps it in walletWay,
 * caches the virtual wallet amount under "q1_wallet_amount" for the withdraw dialog, and redraws
 * both rows. The bind flows get an auth code from the platform login, post it, then reload wallet
 * info with a type tag that picks the success report; bound rows open the presenter's withdraw
 * dialog with type 1 for WeChat or 2 for Alipay.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 提现界面
 */
public class WalletWithdrawDialog extends BaseDialog {

        private TextView wxWithdrawButton,zfbWithdrawButton,wxReplaceButton,zfbReplaceButton;
        private TextView wxAccountView,zfbAccountView;
        private TextView zfbTipNameView,wxTipNameView;
        private TextView titleView,recordButton;
        private AccountPresenter presenter;
        /**
         * Null until the first successful wallet load and replaced on every reload; the same
         * object is handed to the withdraw dialog, which reads the bound account from it.
         */
        private WalletWayEntity walletWay;
        /**
         * Taken from shared preferences with -1 as the default; a negative value means there is no
         * activity, and every request below needs this id.
         */
        private int redPacketId;
        /**
         * Starts at 1 (bound); until the wallet info arrives (walletWay null) a tap on a withdraw
         * button does nothing.
         */
        private int wxBindState = 1;
        /**
         * Same rule as wxBindState for the Alipay row: 1 means bound and 2 means not bound, set
         * only by showZfbBindState.
         */
        private int zfbBindState = 1;
        @Override
        protected int getLayoutId() {
                return R.layout.dialog_wallet;
        }

        @Override
        protected void initView() {
                setupFullScreen();
                ReportHelper.report(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
                // The same key and the same -1 default are read by the withdraw and record
                // dialogs, so all three agree on whether an activity exists.
                redPacketId = SpUtils.getInt("q1_redpacket_id",-1);
                presenter = SdkManager.getAccountPresenter();
                wxWithdrawButton = findViewById(R.id.tv_wx_withdrawal);
                wxReplaceButton = findViewById(R.id.tv_wx_replace);
                wxAccountView = findViewById(R.id.tv_wx_account);
                zfbWithdrawButton = findViewById(R.id.tv_zfb_withdrawal);
                zfbReplaceButton = findViewById(R.id.tv_zfb_replace);
                zfbAccountView = findViewById(R.id.tv_zfb_account);
                zfbTipNameView = findViewById(R.id.tv_zfb_tip_name);
                wxTipNameView = findViewById(R.id.tv_wx_tip_name);
                titleView = findViewById(R.id.tv_title);
                // The view with the close id serves as the withdrawal record entry here; its text
                // is replaced and its tap opens the record dialog.
                recordButton = findViewById(R.id.iv_close);
                titleView.setText(R.string.q1_withdrawal);
                recordButton.setText(R.string.q1_withdrawal_record);
                recordButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD);
                                presenter.showWithdrawalRecordDialog();
                        }
                });
                findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The floating ball is refreshed before the dialog closes, so it
                                // reflects any bind or withdraw done meanwhile.
                                SdkFacade.getInstance().refreshFloatBall();
                                onBackClick();
                        }
                });
                wxWithdrawButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // State 2 means the last load found no WeChat account, so the
                                // button starts the bind flow instead of withdrawing.
                                if (wxBindState == 2){
                                        bindWechat();
                                } else if (walletWay != null) {
                                        // Type 1 is the WeChat code; WithdrawToAccountDialog
                                        // treats 1 as WeChat and any other value as Alipay.
                                        presenter.showWithdrawToAccountDialog(1,walletWay);
                                }
                        }
                });
                zfbWithdrawButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (zfbBindState == 2){
                                        ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND);
                                        bindAlipay();
                                } else if (walletWay != null) {
                                        ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL);
                                        presenter.showWithdrawToAccountDialog(2,walletWay);
                                }
                        }
                });
                // Replace buttons are visible only when the row is bound, and they rerun the same
                // bind flow that the main button runs when unbound.
                zfbReplaceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY);
                                bindAlipay();
                        }
                });
                wxReplaceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                //重新绑定微信
                                bindWechat();
                        }
                });
                //拦截根布局的点击事件
                findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
                        // The empty listener consumes taps on the root layout, so they end here
                        // rather than reaching the views behind the dialog.
                        @Override
                        public void onClick(View v) {
                                return;
                        }
                });
                // With no activity id the dialog still shows, but the back key is not set up and
                // no wallet data is requested.
                if (redPacketId < 0){
                        Q1LogUtils.d("\u672a\u83b7\u53d6\u7ea2\u5305\u6d3b\u52a8");
                        return;
                }
                setupBackKey();
                // Type 0 marks the first load, which sends the main-screen success report.
                loadWalletInfo(0);
        }

        /**
         * 获取钱包支持的提现方式
         */
        private void loadWalletInfo(final int type) {
                // The type tells which caller asked: 0 is the first load, 1 follows a WeChat bind,
                // 2 follows an Alipay bind; only 0 and 2 send a success report. An empty stored
                // user id becomes 0, and a non-empty one must be a decimal integer string for
                // parseInt.
                String user = ReportSpUtils.id();
                int userId = Integer.parseInt(TextUtils.isEmpty(user) ? "0" : user);
                // Offline returns silently with no toast, so the rows keep whatever the last load
                // drew.
                if (!NetworkChecker.isNetworkAvailable()) {
                        return;
                }
                SignedRequests.getWalletWay(redPacketId, userId, new InnerCallback<WalletWayEntity>() {
                        @Override
                        public void onSuccess(WalletWayEntity data, String msg) {
                                // A null body is ignored, which leaves walletWay and both bind
                                // states at their previous values.
                                if (data == null){
                                        return;
                                }
                                Q1LogUtils.d("data:'" + data.toString());
                                walletWay = data;
                                // Cached as a string because WithdrawToAccountDialog reads this
                                // key for its balance instead of fetching it.
                                SpUtils.putString("q1_wallet_amount",data.getVirtualWalletAmount());
                                // Both rows are redrawn from the same response, so their bind
                                // states always come from one snapshot.
                                showWxBindState(data);
                                showZfbBindState(data);
                                if (type == 0){
                                        ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, ParamBuilder.create().put(ReportConstants.RESULT,data.toString()).
                                                put(ReportConstants.MSG,msg).put(ReportConstants.RESULT_CODE,0).build());
                                }
                                if (type == 2){
                                        // Reads the Alipay account from the data just stored; this
                                        // report is sent only after a successful Alipay bind.
                                        ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_SUC, ParamBuilder.create().
                                                put(ReportConstants.MSG,msg).put(ReportConstants.RESULT_CODE,0).put(ReportConstants.AILPAY_ACCOUNT,walletWay.getWithdrawAlipay().getAccount()).build());
                                    }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.resultParams(msg,errorCode));
                                Q1ToastUtils.showTips(msg);
                        }
                });
        }

        /**
         * Checks that Alipay is installed and the network is up, then asks the Alipay auth for a
         * code and posts it with the activity id. On success it reloads the wallet so the row
         * switches to bound; a failed bind request is reported and its message shown.
         */
        private void bindAlipay() {
                //判断是否安装了支付宝
                if (!Q1Utils.supportAlipay()){
                         Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_alipay));
                         return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                        return;
                }
                SdkManager.getAlipayAuth().login(new InnerCallback<String>() {
                        @Override
                        public void onSuccess(String data, String msg) {
                                Q1LogUtils.d("onSuccess authcode received");
                                SignedRequests.bindAlipay(data, redPacketId, new InnerCallback<String>() {
                                        @Override
                                        public void onSuccess(String data, String msg) {
                                                Q1LogUtils.d("postBindAlipay\uff1a"+ data);
                                                // Reloading before the toast redraws the Alipay row
                                                // as bound; type 2 sends the Alipay bind success
                                                // report with the new account.
                                                loadWalletInfo(2);
                                                Q1ToastUtils.showTips(msg);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                                // Only the bind request failure is reported; a
                                                // failed authorization just shows its message.
                                                ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportHelper.resultParams(msg,errorCode));
                                                Q1ToastUtils.showTips(msg);
                                        }
                                });
                        }

                        // An authorization failure shows its message, as on the WeChat path.
                        @Override
                        public void onFailure(int errorCode, String msg) {
                                Q1ToastUtils.showTips(msg);
                        }
                });
        }

        /**
         * 绑定微信：请求微信授权获取code，再请求绑定接口，成功后刷新钱包信息并提示
         */
        private void bindWechat() {
                //判断手机是否安装微信
                if (!Q1Utils.supportWechat()){
                        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_wechat));
                        return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                        return;
                }
                // The auth code arrives as data and is passed straight to the bind request along
                // with the activity id.
                SdkManager.getWechatAuth().login(new InnerCallback<String>() {
                        @Override
                        public void onSuccess(String data, String msg) {
                                SignedRequests.bindWechat(data, redPacketId, new InnerCallback<String>() {
                                        @Override
                                        public void onSuccess(String data, String msg) {
                                                Q1LogUtils.d("postBindAlipay\uff1a"+ data);
                                                // Type 1 redraws the rows but sends no report from
                                                // loadWalletInfo.
                                                loadWalletInfo(1);
                                                Q1ToastUtils.showTips(msg);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                                // A failed WeChat bind only shows the message;
                                                // unlike the Alipay path, nothing is reported.
                                                Q1ToastUtils.showTips(msg);
                                        }
                                });
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                                Q1ToastUtils.showTips(msg);
                        }
                });

        }

        /**
         * 微信的绑定状态
         */
        private void showWxBindState(WalletWayEntity data) {
                // Bound means the WeChat object exists and has a non-empty account; an object
                // whose account is "" counts as not bound and gets state 2.
                if (data.getWithdrawWeChat() != null && !TextUtils.isEmpty(data.getWithdrawWeChat().getAccount())){
                        wxBindState = 1;
                        wxTipNameView.setText(ResUtils.getString(R.string.q1_binding_account));
                        wxAccountView.setText(""+data.getWithdrawWeChat().getAccount());
                        wxReplaceButton.setVisibility(View.VISIBLE);
                        wxWithdrawButton.setText(R.string.q1_withdrawal);
                        wxWithdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                }else {
                        wxBindState = 2;
                        wxTipNameView.setText(ResUtils.getString(R.string.q1_not_bind));
                        wxAccountView.setText("");
                        // When unbound the replace button is hidden, so the main button,
                        // relabelled to the bind text, is the only way in.
                        wxReplaceButton.setVisibility(View.GONE);
                        wxWithdrawButton.setText(R.string.q1_go_bind);
                        wxWithdrawButton.setBackgroundResource(R.drawable.drawable_bind_bg);
                }
        }

        /**
         * 支付宝的绑定状态
         */
        private void showZfbBindState(WalletWayEntity data) {
                // Uses the same test as the WeChat row: a null Alipay object or an empty account
                // gives state 2.
                if (data.getWithdrawAlipay() != null && !TextUtils.isEmpty(data.getWithdrawAlipay().getAccount())){
                        zfbBindState = 1;
                        zfbTipNameView.setText(ResUtils.getString(R.string.q1_binding_account));
                        zfbAccountView.setText(""+data.getWithdrawAlipay().getAccount());
                        zfbReplaceButton.setVisibility(View.VISIBLE);
                        zfbWithdrawButton.setText(R.string.q1_withdrawal);
                        zfbWithdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                }else {
                        // Mirrors the WeChat branch; state 2 routes the Alipay button to
                        // bindAlipay for authorization.
                        zfbBindState = 2;
                        zfbAccountView.setText("");
                        zfbTipNameView.setText(ResUtils.getString(R.string.q1_not_bind));
                        zfbReplaceButton.setVisibility(View.GONE);
                        zfbWithdrawButton.setText(R.string.q1_go_bind);
                        zfbWithdrawButton.setBackgroundResource(R.drawable.drawable_bind_bg);
                }
        }
}
