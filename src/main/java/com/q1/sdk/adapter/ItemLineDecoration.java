/*
 * Divider decoration that adds nothing to DividerItemDecoration; the orientation is passed
 * straight to the parent.
 */
package com.q1.sdk.adapter;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 列表分割线，分割线图片由 setDrawable 设置
 */
public class ItemLineDecoration extends DividerItemDecoration {

    public ItemLineDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
