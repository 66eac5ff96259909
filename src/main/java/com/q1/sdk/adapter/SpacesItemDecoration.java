/*
 * Gives every item the same inset on all four sides.
 */
package com.q1.sdk.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距（px），每个格子四周各留 space 的一半
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: a space of 15 gives 7 px per side, so neighbours end up 14 px apart
        // while the outer edges of the list get only 7 px.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
