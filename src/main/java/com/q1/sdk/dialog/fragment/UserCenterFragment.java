/*
 * Shows the user centre as a frameless dialog that holds two child pages, a user home page and a
 * red packet page, in one frame, with a two-tab bar to switch between them. The chosen tab is kept
 * in preferences under "q1_tab_index": startup and each tab click write it first, and showFragment
 * then reads it back, so saveTabIndex must run before showFragment. Child pages are created the
 * first time they are shown and are hidden or shown after that. The close button and the back key
 * both ask the account presenter to hide the user centre, and visibility changes are passed on to
 * the child pages.
 */
package com.q1.sdk.dialog.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;

/**
 * <p>
 * <p>
 *     用户中心对话框。
 * </p>
 */
public class UserCenterFragment extends BaseDialogFragment {

    public final static String TAG = "UserCenterFragment";

    private LinearLayout tabUserCenter;
    private LinearLayout tabRedPacket;
    private LinearLayout bottomLayout;
    private View lineView;
    /**
     * Null until the home tab is first shown; it is then added once and only hidden or shown
     * afterwards. The red packet page below follows the same rule.
     */
    private UserHomeFragment userHomeFragment;
    private RedPacketFragment redPacketFragment;
    /**
     * Tab index that showFragment last read from preferences; onHiddenChanged uses it to decide
     * whether the red packet page is told about visibility changes.
     */
    private int currentTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the frameless style and theme are in place before the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {
        tabUserCenter = findView(R.id.ly_user_center);
        tabRedPacket = findView(R.id.ly_user_red);
        bottomLayout = findView(R.id.ly_bottom);
        lineView = findView(R.id.view_line);

        tabUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTabIndex(0);
                selectTab(tabUserCenter);
                showFragment();
            }
        });
        tabRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTabIndex(1);
                selectTab(tabRedPacket);
                showFragment();
            }
        });
        findView(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getAccountPresenter().hideUserCenter();
            }
        });

        // The red packet tab opens first only if a red packet exists, the config enables the tab
        // and the saved index is 1. A missing index also counts as 1. Every other case falls back
        // to tab 0 and writes 0 back.
        boolean redPacketIsExist = SpUtils.getBoolean("q1_redpacket_isexist", false);
        if (redPacketIsExist && SdkManager.getSdkConfig().isShowRedPacketTab() && SpUtils.getInt("q1_tab_index", 1) == 1) {
            saveTabIndex(1);
            selectTab(tabRedPacket);
            showFragment();
        } else {
            saveTabIndex(0);
            selectTab(tabUserCenter);
            showFragment();
        }
        // The tab bar and its divider are shown only when a red packet exists and the config
        // enables the tab. With the bar gone, the user home page was chosen above.
        if (redPacketIsExist && SdkManager.getSdkConfig().isShowRedPacketTab()) {
            bottomLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private void saveTabIndex(int index) {
        SpUtils.putInt("q1_tab_index", index);
    }

    /**
     * Clears the selected state and grey background from both tabs first, so the same method works
     * for either tab and only the given one ends up selected with the white background.
     */
    private void selectTab(LinearLayout layout) {
        tabUserCenter.setSelected(false);
        tabRedPacket.setSelected(false);

        tabUserCenter.setBackgroundResource(R.color.color_f5);
        tabRedPacket.setBackgroundResource(R.color.color_f5);

        layout.setSelected(true);
        layout.setBackgroundResource(R.drawable.drawable_white);
    }

    @SuppressLint("NewApi")
    private void showFragment() {
        // This transaction is committed after the hide transaction that hideFragments commits, so
        // both pages are hidden first and only the current one is then added or shown.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments();

        // Reads the index back with default 1; an index other than 0 or 1 would leave both pages
        // hidden.
        currentTab = SpUtils.getInt("q1_tab_index", 1);

        if (currentTab == 0) {
            if (userHomeFragment == null) {
                userHomeFragment = new UserHomeFragment();
                transaction.add(R.id.frameLayout, userHomeFragment);
            } else {
                transaction.show(userHomeFragment);
            }
        }

        if (currentTab == 1) {
            if (redPacketFragment == null) {
                redPacketFragment = new RedPacketFragment();
                transaction.add(R.id.frameLayout, redPacketFragment);
            } else {
                transaction.show(redPacketFragment);
            }
        }
        transaction.commit();
    }

    @SuppressLint("NewApi")
    private void hideFragments() {
        Log.d(TAG, "hideFragment() called with: transaction = []");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (userHomeFragment != null) {
            transaction.hide(userHomeFragment);
        }
        if (redPacketFragment != null) {
            transaction.hide(redPacketFragment);
        }
        transaction.commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
        // The red packet page hears of the change only while it is the current tab, but the home
        // page hears of it whatever the tab. For example, showing the dialog again with tab 1
        // passes false to both pages, and the home page then redraws itself.
        if (redPacketFragment != null) {
            if (currentTab == 1) {
                redPacketFragment.onHiddenChanged(hidden);
            }
        }
        if (userHomeFragment != null) {
            userHomeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the root view takes focus again and the key listener is in place
        // each time the dialog comes back.
        registerBackKey();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_center;
    }

    /**
     * Any exception, such as getView() returning null when there is no view yet, is caught and
     * ignored, and then no key listener is set.
     */
    private void registerBackKey() {
        try {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Checking ACTION_UP closes the centre once per press, since a back press
                    // sends both a down and an up event. The back key closes the centre only while
                    // "q1_show_user_center" is true, and returning true keeps the event from going
                    // on to default handling.
                    if (SpUtils.getBoolean("q1_show_user_center") &&
                            event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        SdkManager.getAccountPresenter().hideUserCenter();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) { }
    }
}
