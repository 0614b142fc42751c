/*
 * Sets per-item offsets so a grid gets even gaps. Each item's left and right insets are shares of
 * columnSpacing chosen by its column, and every row except the first gets rowSpacing above it.
 */
package com.norviza.clubprogram.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：行间距 rowSpacing（第一行上方不留），列间距 columnSpacing 在各列之间平均分配，
 * 两侧不留。spanCount 要和 GridLayoutManager 的列数一致。
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item that has no adapter position, such as one being removed, keeps zero offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With 3 columns and columnSpacing 30, the columns get left/right 0/20, 10/10 and 20/0, so
        // each gap between columns sums to 30 and every item gives up the same 20 pixels of width.
        outRect.left = column * columnSpacing / spanCount;
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        // Positions below spanCount form the first row, which gets no top gap.
        if (position >= spanCount) {
            outRect.top = rowSpacing;
        }
    }
}
