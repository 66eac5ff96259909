/*
 * Dialog title bar inflated from a layout with back, title and close views. Each setter passes a
 * click listener, visibility, icon, text or text size on to one of those views.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.q1.sdk.R;

/**
 * 弹窗标题栏：返回、标题、关闭
 */
public class TitleView extends RelativeLayout {

    private TextView backView;
    private TextView titleText;
    private TextView closeView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.q1_view_title, this, true);
        backView = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.tv_title_close);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitleBarVisible(boolean visible) {
        // GONE hides the whole bar and gives its space back to the parent.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE keeps the back view's space, so the rest of the bar keeps its layout.
        backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackIcon(@DrawableRes int drawableId) {
        // The drawable goes on the left side; 0 for top, right and bottom means no drawable there.
        backView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(@StringRes int titleRes) {
        titleText.setText(titleRes);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleTextSize(@DimenRes int sizeRes) {
        // getDimension already returns pixels for the current density, so the size is applied in
        // PX units and is not scaled a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
    }

    public void setCloseText(@StringRes int textRes) {
        closeView.setText(textRes);
    }
}
