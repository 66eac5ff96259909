/*
 * Shows the wallet records for the red packet id kept in preferences as a pull-to-refresh list.
 * initView binds the list and its empty view. When an id is stored, it starts one load right after
 * layout and another on each pull. loadWalletRecords sends the user id and red packet id to
 * getWalletRecords, refills the records list that the adapter shares, and stops the spinner
 * whether offline, succeeding or failing.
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
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.adapter.WalletDetailsAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：钱包明细界面
 */
public class WalletDetailsDialog extends BaseDialog {


    private WalletDetailsAdapter walletAdapter;


    /**
     * One list instance shared with the adapter from initRecyclerView; each load refills it in
     * place.
     */
    private List<WalletRecordEntity> records;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private TextView titleView;
    private int redpacketId;


    @Override
    protected void initView() {
        setupFullScreen();

        // 打开记录页面上报
        ReportHelper.report(ReportConstants.SHOW_REDPACKET_DETAILS_UI);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.q1_wallet_details);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getAccountPresenter().goBack();
                onBackClick();
            }
        });
        setupBackKey();

        // Defaults to -1 when the key is missing. Any negative id stops initView before the
        // refresh setup, so no request is made and the list stays empty.
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1);
        records = new ArrayList<>();
        recyclerView = findViewById(R.id.wallet_recycler);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.tv_null);
        // The click listener makes the root consume taps, which do nothing here.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs before the id check so the adapter and empty view are bound even when no load
        // follows.
        initRecyclerView();
        if (redpacketId < 0) {
            return;
        }
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posted so the spinner shows and the first load starts after the layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadWalletRecords();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletRecords();
            }
        });

    }

    private void loadWalletRecords() {
        String uid = ReportSpUtils.id();
        // An empty stored id becomes 0. For example, 12345 parses to 12345, while text that is not
        // a whole number makes parseInt throw.
        int targetUid = Integer.parseInt(TextUtils.isEmpty(uid) ? "0" : uid);

        // When offline, this stops the spinner and returns.
        if (!NetworkChecker.isNetworkAvailable()) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // On success this reports, stops the spinner and replaces the list contents. On failure it
        // reports, stops the spinner and shows the error text, leaving earlier records on screen.
        SignedRequests.getWalletRecords(targetUid, redpacketId, new InnerCallback<List<WalletRecordEntity>>() {
            @Override
            public void onSuccess(List<WalletRecordEntity> data, String msg) {
                // 上报钱包明细接口成功
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_DETAILS_SUC
                        , ReportHelper.resultParams(msg, 0));
                refreshLayout.setRefreshing(false);

                // The same list instance is passed to the adapter in initRecyclerView. It is cleared and
                // refilled instead of replaced.
                records.clear();
                records.addAll(data);
                if (walletAdapter != null) {
                    walletAdapter.setRecords(records);

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 上报钱包明细接口失败
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_DETAILS_FAILED
                        , ReportHelper.resultParams(errorMsg, errorCode));
                refreshLayout.setRefreshing(false);

                Q1ToastUtils.showTips(errorMsg);
            }
        });
    }


    /**
     * Called from initView before any load, so the adapter starts with the still-empty records
     * list that later loads refill.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        walletAdapter = new WalletDetailsAdapter(getContext(), records);
        recyclerView.setAdapter(walletAdapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_details;
    }
}
