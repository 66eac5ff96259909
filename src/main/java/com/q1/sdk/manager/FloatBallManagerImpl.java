/*
 * Puts one floating icon on the current activity's content view, and a tap opens the user centre
 * through the account presenter. show() reuses the existing view when it belongs to the same
 * activity. Otherwise it detaches the old view through hide() and builds a new one, so a ball
 * never stays attached to an activity the user has left. setIcon can be called before or after
 * show(): the id is kept for later builds and applied at once to a live view.
 */
package com.q1.sdk.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.service.RedPacketView;

/**
 * The float ball: an icon over the current activity's content that opens the user centre.
 */
public class FloatBallManagerImpl implements RedPacketView {

    /**
     * Zero means no icon has been set, and show() then uses the configured float icon.
     */
    private int iconRes;
    /**
     * The view currently added, or null after hide(); it is bound to the activity it was created
     * with.
     */
    private ImageView ballView;

    @Override
    public void setIcon(int resId) {
        iconRes = resId;
        if (ballView != null) {
            ballView.setImageResource(resId);
        }
    }

    @Override
    public void show() {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Context identity is how the current activity is matched, so the same activity only
        // toggles visibility instead of adding a second view.
        if (ballView != null && ballView.getContext() == activity) {
            ballView.setVisibility(View.VISIBLE);
            return;
        }
        hide();
        ballView = new ImageView(activity);
        ballView.setImageResource(iconRes != 0 ? iconRes : SdkManager.getSdkConfig().getFloatIcon());
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getAccountPresenter().showUserCenter();
            }
        });
        // 48dp converted to pixels: at density 3.0 this is 48 * 3 = 144 px square, anchored at the
        // start edge and centred vertically.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ballView, params);
    }

    @Override
    public void hide() {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        // Cleared even when the view had no parent, so the next show() always builds a fresh view.
        ballView = null;
    }
}
