/*
 * Shows the user's withdrawal records in a pull-to-refresh list that switches to an empty view
 * when there are no items. initView finds the views and builds the adapter over the records list
 * before any load. If the activity id is missing it stops there, leaving the list empty with no
 * refresh. Otherwise it posts a first load that shows the spinner, and each pull reloads.
 * loadRecords refills records in place, hands it to the adapter, and stops the spinner on success,
 * failure or no network.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.WalletRecordAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录界面
 */
public class WithdrawalRecordDialog extends BaseDialog {

        private EmptyRecyclerView recordRecycler;
        private TextView emptyView;
        /**
         * The same list object backs the adapter for the dialog's life; loads refill it in place
         * rather than replacing it.
         */
        private List<WithdrawalRecordEntity> records = new ArrayList<>();
        private WalletRecordAdapter adapter;
        private SwipeRefreshLayout refreshLayout;
        private int redPacketId;
        private TextView titleView;

        @Override
        protected int getLayoutId() {
                return R.layout.dialog_wallet_record;
        }

        @Override
        protected void initView() {
                setupFullScreen();
                titleView = findViewById(R.id.tv_title);
                titleView.setText(R.string.q1_withdrawal_record);
                findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                onBackClick();
                        }
                });
                ReportHelper.report(ReportConstants.SHOW_WITHDRAWAL_RECORD_UI);
                redPacketId = SpUtils.getInt("q1_redpacket_id",-1);
                recordRecycler = findViewById(R.id.record_recycler);
                //拦截根布局的点击事件
                findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                return;
                        }
                });
                emptyView = this.findViewById(R.id.tv_null);
                refreshLayout = findViewById(R.id.swipeRefreshLayout);
                // Must run after emptyView and recordRecycler are found, since it passes both to
                // the list.
                initRecyclerView();
                // The back key is set up before the activity-id check, so back still works when no
                // records can load.
                setupBackKey();
                if (redPacketId < 0){
                        return;
                }
                //设置圆圈的颜色
                refreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.color_ed4));
                //加载数据
                refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                                // Posting defers the first load until the layout is attached, so
                                // the spinner can appear; it is stopped again in every branch of
                                // loadRecords.
                                refreshLayout.setRefreshing(true);
                                loadRecords();
                        }
                });
                // A pull shows the spinner itself, so this only starts the load.
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                                loadRecords();
                        }
                });
        }


        /**
         * 获取用户提现记录
         */
        private void loadRecords() {
                // With no network the spinner is stopped and nothing is loaded.
                if (!NetworkChecker.isNetworkAvailable()) {
                        refreshLayout.setRefreshing(false);
                        return;
                }
                // An empty stored id becomes 0, as in the other wallet dialogs.
                String userId = ReportSpUtils.id();
                SignedRequests.getWithdrawalRecords(Integer.parseInt(TextUtils.isEmpty(userId) ? "0" : userId), redPacketId, new InnerCallback<List<WithdrawalRecordEntity>>() {
                        @Override
                        public void onSuccess(List<WithdrawalRecordEntity> data, String msg) {
                                Q1LogUtils.d("redList:" + records.toString());
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_SUC, ReportHelper.resultParams(msg,0));
                                // Clear and addAll keep the adapter's list object; the server's
                                // list must be non-null for addAll.
                                records.clear();
                                refreshLayout.setRefreshing(false);
                                records.addAll(data);
                                // The guard covers a response that arrives when the adapter is not
                                // set.
                                if (adapter != null) {
                                        adapter.setData(records);
                                }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_FAILED, ReportHelper.resultParams(msg,errorCode));
                                refreshLayout.setRefreshing(false);
                                Q1ToastUtils.showTips(msg);
                        }
                });
        }

        /**
         * 初始化提现记录列表
         */
        public void initRecyclerView() {
                // Public, but it needs emptyView and recordRecycler already found; initView calls
                // it once before any load.
                recordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new WalletRecordAdapter(records);
                recordRecycler.setEmptyView(emptyView);
                recordRecycler.setAdapter(adapter);
        }
}
