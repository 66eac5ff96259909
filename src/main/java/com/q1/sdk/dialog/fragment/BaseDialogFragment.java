/*
 * Base for full-frame dialog fragments. onCreate applies the no-frame style with the shared
 * user-center theme. onCreateView inflates the subclass layout into rootView and only then calls
 * onViewReady, so subclasses can call findView there.
 */
package com.q1.sdk.dialog.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.q1.sdk.R;

public abstract class BaseDialogFragment extends DialogFragment {
    public static String tag = "a";
    public View rootView;

    public abstract void onViewReady(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewReady(savedInstanceState);
        return rootView;
    }

    public abstract int getLayoutId();

    public <T extends View> T findView(int viewId) {
        // Works only after onCreateView has set rootView; before that rootView is null and the
        // call throws NullPointerException.
        return rootView.findViewById(viewId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
