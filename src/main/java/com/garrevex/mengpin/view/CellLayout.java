/*
 * Sizes every child to one fixed cell and places the children in row-major order, wrapping to the
 * next row when the width runs out. setCellWidth and setCellHeight store the cell size and request
 * a new layout. onMeasure derives the row count and its own height from the column count. onLayout
 * recomputes the same column count from its given bounds and positions each child by its index.
 */
package com.garrevex.mengpin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 等大单元格布局：子View按固定宽高的格子从左到右排列，一行放不下就换行。
 */
public class CellLayout extends ViewGroup {
    /**
     * Zero until set. With a zero width, getColumns returns 1, so every child gets its own row.
     */
    private int mCellWidth;
    private int mCellHeight;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCellWidth(int cellWidth) {
        this.mCellWidth = cellWidth;
        requestLayout();
    }

    public void setCellHeight(int cellHeight) {
        this.mCellHeight = cellHeight;
        requestLayout();
    }

    // 每行能放下的格子数，至少1个
    private int getColumns(int width) {
        int space = width - getPaddingLeft() - getPaddingRight();
        // With a width of 1000 px, no padding and 300 px cells this gives 3 columns. A width of
        // 200 gives 0, which is raised to 1, so the single cell overflows the view.
        return mCellWidth > 0 ? Math.max(1, space / mCellWidth) : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // Every child gets exactly one cell, whatever its own layout params say.
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY));
        }
        int columns = getColumns(width);
        // Ceiling division: 7 children in 3 columns need 3 rows. No children give 0 rows, so the
        // height is the padding alone.
        int rows = (count + columns - 1) / columns;
        int height = rows * mCellHeight + getPaddingTop() + getPaddingBottom();
        // The width is taken from the spec as given. resolveSize keeps the computed height unless
        // the parent's spec is EXACTLY or a smaller AT_MOST.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumns(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells start at the left padding, so any leftover width stays empty on the right.
            int left = getPaddingLeft() + (i % columns) * mCellWidth;
            int top = getPaddingTop() + (i / columns) * mCellHeight;
            child.layout(left, top, left + mCellWidth, top + mCellHeight);
        }
    }
}
