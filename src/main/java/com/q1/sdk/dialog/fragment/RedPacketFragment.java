/*
 * Shows the red packet task list with prize pool, countdown, balance and reward claiming, and
 * keeps it in step with login state. onViewReady binds views and listeners, then loadUserData
 * starts a fetch keyed by a stored id. Each successful fetch goes through bindData, which
 * refreshes the texts, the adapter, the countdown and the list of claimable reward ids. Claims,
 * single or all at once, go through receiveRewards and reload the list on success. The fragment
 * listens for login state while attached, and pauses or resumes its countdown as it is hidden or
 * shown.
 */
package com.q1.sdk.dialog.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.RedPacketAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.helper.DeadlineCountDownHelper;
import com.q1.sdk.helper.LoginSessionHelper;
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
 * 红包雨FRAGMENT
 */
public class RedPacketFragment extends BaseDialogFragment implements LoginStateCallback {
    private TextView ruleText;
    private TextView poolAmountText;//总金额，红包池
    private TextView countDownText;//倒计时
    private TextView myMoneyText;//我的余额
    private TextView withdrawalText;//提现
    private TextView oneKeyReceiveText;//一键领取
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<RedPacketEntity.RedPacketTaskListBean> taskList;
    private RedPacketAdapter adapter;
    /**
     * Holds the stored role id parsed as an int; it is the first argument of every red packet
     * request.
     */
    private int page;

    /**
     * Rebuilt on each successful load: cleared in loadRedPackets and refilled in bindData with the
     * ids whose status is 1.
     */
    private List<Integer> allRewardIds = new ArrayList<>();//所有可以领取任务的id
    /**
     * Holds only the single reward claimed from a list item and is cleared before each use.
     */
    private List<Integer> pendingRewardIds = new ArrayList<>();
    /**
     * 倒计时
     */
    private DeadlineCountDownHelper countDownHelper;

    private AccountPresenter presenter;
    private String describeUrl;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and removed on detach, so loginStateChanged can arrive before the
        // views exist, while refreshLayout is still null.
        SdkManager.getUserSession().addLoginStateCallback(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SdkManager.getUserSession().removeLoginStateCallback(this);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {
        presenter = SdkManager.getAccountPresenter();
        ruleText = findView(R.id.tv_rule);
        poolAmountText = findView(R.id.tv_pool_amount);
        countDownText = findView(R.id.tv_count_down);
        myMoneyText = findView(R.id.tv_my_money);
        oneKeyReceiveText = findView(R.id.tv_onekey_receive);
        recyclerView = findView(R.id.recycler);
        withdrawalText = findView(R.id.tv_withdrawal);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        //下划线
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ReportHelper.report(ReportConstants.SHOW_REDPACKET_MAIN_UI);

        taskList = new ArrayList<>();
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                SdkFacade.getInstance().refreshFloatBall();
                SdkManager.getAccountPresenter().hideUserCenter();
                // Stops the login session helper before leaving; the rule, balance and withdraw
                // links below do the same before opening their pages.
                clearSession();
                SdkManager.getRedPacketManager().close();
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_RULE);

                clearSession();

                presenter.showWebPage(describeUrl);
            }
        });
        myMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT);

                clearSession();

                presenter.showWalletDetailsDialog();
            }
        });
        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL);

                clearSession();

                presenter.showWalletWithdrawDialog();
            }
        });
        // An empty listener makes the root clickable, so it consumes taps that land on no child.
        rootView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemLineDecoration decoration = new ItemLineDecoration(getActivity(), RecyclerView.VERTICAL);
        // Orientation is read from the SDK's current activity, not this fragment's, to pick the
        // portrait or landscape divider.
        if (SdkFacade.getInstance().getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
        } else {
            decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));
        }

        recyclerView.addItemDecoration(decoration);
        adapter = new RedPacketAdapter(taskList);
        recyclerView.setAdapter(adapter);

        // Loading starts before the one-key and item listeners are set; those listeners only act
        // on ids collected after the async result arrives.
        loadUserData();
        oneKeyReceiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE);

                Q1LogUtils.d("click one key  bean:" + allRewardIds.size());
                // Does nothing until a load has found at least one claimable reward; all collected
                // ids go out in one request with mode 1.
                if (allRewardIds.size() > 0) {
                    Integer[] rewardIds = allRewardIds.toArray(new Integer[allRewardIds.size()]);
                    Q1LogUtils.e("integers:" + rewardIds.toString());
                    receiveRewards(rewardIds, 1);
                }

            }
        });
        adapter.setOnRecyclerViewListener(new RedPacketAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position, RedPacketEntity.RedPacketTaskListBean bean) {
                if (bean == null) return;
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE,
                        ParamBuilder.of(ReportConstants.REWARD_ID, bean.getRewardId())
                );

                // Cleared first so only the tapped reward is sent. A reward whose status is not 1
                // sends nothing, though the click is still reported.
                pendingRewardIds.clear();
                if (bean != null && bean.getStatus() == 1) {//可以领取
                    pendingRewardIds.add(bean.getRewardId());
                    Q1LogUtils.d("click onAdapter taskId:" + pendingRewardIds.size());
                    Integer[] rewardIds = pendingRewardIds.toArray(new Integer[pendingRewardIds.size()]);
                    receiveRewards(rewardIds, 2);
                }
            }
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with the same stored id.
                loadRedPackets(page);
            }
        });
    }

    private void loadUserData() {
        String roleId = ReportSpUtils.id();
        // Without a stored role id the user is sent to login and nothing is loaded; a non-numeric
        // id makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(roleId)) {
            presenter.login();
        } else {
            page = Integer.parseInt(roleId);
            if (refreshLayout != null) {
                // Posted to the view's message queue, so the spinner is set and the request starts
                // after onViewReady returns rather than during it.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        loadRedPackets(page);
                    }
                });
            }
        }
    }

    /**
     * 领取奖励
     *
     * @param rewardIds 任务id 单个领取的话就放一个id
     * @param mode      1一键领取,2.单个领取
     */
    public void receiveRewards(Integer[] rewardIds, final int mode) {
        // With no network the claim is dropped without a toast or a report.
        if (!NetworkChecker.isNetworkAvailable()) return;
        SignedRequests.receiveWalletReward(rewardIds, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                // Mode picks the report event: 1 for one-key, any other value for a single claim.
                // The result code is always 0 on success.
                if (mode == 1) {
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.resultParams(msg, 0));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.resultParams(msg, 0));
                }

                Q1ToastUtils.showTips(msg);

                // Reloads so the statuses and allRewardIds come from the server again.
                loadRedPackets(page);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed claim does not reload, so the list and the collected ids keep their
                // current state.
                if (mode == 1) {
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.resultParams(msg, code));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.resultParams(msg, code));
                }
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red;
    }

    /**
     * 加载红包雨
     */
    protected void loadRedPackets(int page) {
        // Offline, only the spinner is stopped; no toast is shown and nothing is reported.
        if (!NetworkChecker.isNetworkAvailable()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        SignedRequests.requestRedPacketInfo(page, ReportSpUtils.serverId(),new InnerCallback<RedPacketEntity>() {
            @Override
            public void onSuccess(RedPacketEntity redPacketEntity, String msg) {
                // Ids are cleared even when the entity is null, so one-key claims nothing until
                // the next non-null result, while the button keeps its last look.
                allRewardIds.clear();
                refreshLayout.setRefreshing(false);
                if (redPacketEntity == null) return;
                bindData(redPacketEntity, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.resultParams(msg, code));

                Q1ToastUtils.showTips(msg);
            }
        });

    }

    /**
     * 绑定红包数据
     */
    private void bindData(RedPacketEntity redPacketEntity, String msg) {
        ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_SUC,
                ParamBuilder
                        .create()
                        .put(ReportConstants.PRIZE_POOL, redPacketEntity.getPrizePool() + "")
                        .put(ReportConstants.WITHDRAWAL_AMOUNT, redPacketEntity.getVirtualWalletAmount() + "")
                        .put(ReportConstants.MSG, msg)
                        .put(ReportConstants.RESULT_CODE, 0)
                        .build());

        // The payment app ids and the red packet id are written to shared preferences on every
        // load, overwriting earlier values.
        SpUtils.putString("q1_alipayapp_id", redPacketEntity.getAlipayAppId());
        SpUtils.putString("q1_weixinapp_id", redPacketEntity.getWeixinAppId());
        //倒计时
        startCountDown(redPacketEntity.getDeadLineTime());

        SpUtils.putInt("q1_redpacket_id", redPacketEntity.getRedpacketid());

        poolAmountText.setText(ResUtils.getString(R.string.q1_activities_pool_amount) + redPacketEntity.getPrizePool() + ResUtils.getString(R.string.q1_element));
        myMoneyText.setText(redPacketEntity.getVirtualWalletAmount() + ResUtils.getString(R.string.q1_element) + " >");
        describeUrl = redPacketEntity.getDescribeUrl();
        // If the task list is null, the adapter keeps its old rows and the one-key button keeps
        // its previous state.
        if (adapter != null && redPacketEntity.getRedPacketTaskList() != null) {
            adapter.setData(redPacketEntity.getRedPacketTaskList());
            //收集可以领取的任务id
            for (RedPacketEntity.RedPacketTaskListBean bean : redPacketEntity.getRedPacketTaskList()) {
                if (bean.getStatus() == 1) {//可以领取
                    allRewardIds.add(bean.getRewardId());
                }
            }
            Q1LogUtils.d("all taskId size:" + allRewardIds.size());
            if (allRewardIds.size() > 0) {
                oneKeyReceiveText.setClickable(true);
                oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_receive_bg);
            } else {
                oneKeyReceiveText.setClickable(false);
                oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_expire_bg);
            }
        }
    }

    /**
     * 倒计时
     */
    private void startCountDown(long deadLineTime) {
        // The first call creates and starts the helper; later calls resume it, which also undoes a
        // pause from onHiddenChanged. setDeadline then applies the new deadline in either case.
        if (countDownHelper == null) {
            countDownHelper = new DeadlineCountDownHelper(countDownText, deadLineTime);
            countDownHelper.start();
        } else {
            countDownHelper.resume();
        }
        countDownHelper.setDeadline(deadLineTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Q1LogUtils.d("redFragment onHiddenChanged hidden:" + hidden);
        // Showing the fragment again reloads through loadUserData, so a missing role id sends the
        // user to login again.
        if (!hidden) {
            loadUserData();
        }
        // If no countdown exists yet this does nothing; otherwise hiding pauses it and showing
        // resumes it.
        setCountDownPaused(hidden);
    }

    private void setCountDownPaused(boolean pause) {
        if (countDownHelper != null) {
            if (pause) {
                countDownHelper.pause();
            } else {
                countDownHelper.resume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled and dropped with the view, so it does not update a discarded
        // TextView; the next load starts one on the new view.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

    private void clearSession() {
        LoginSessionHelper.getInstance().stop();
    }

    @Override
    public void loginStateChanged(int newState) {
        // State 0 reloads only when the user center flag is set and the view was created. Any
        // other state just stops the refresh indicator, if the view was created.
        if (newState == 0) {
            boolean showUserCenter = SpUtils.getBoolean("q1_show_user_center", false);
            if (showUserCenter && refreshLayout != null) {
                loadRedPackets(page);
            }
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
