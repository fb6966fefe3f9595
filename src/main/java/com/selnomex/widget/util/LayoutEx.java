/*
 * Lays children out in a grid of equal-width cells. onMeasure measures each visible child at most
 * one cell wide with free height, then sums the tallest child of each row. onLayout walks the
 * children the same way, skipping GONE ones and wrapping after COLUMNS, so both passes must stay
 * in step for rows to match their measured heights.
 */
package com.selnomex.widget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of equal cells, COLUMNS per row, each child centred in its cell;
 * a row is as high as its highest child.
 */
public class LayoutEx extends ViewGroup {

    private static final int COLUMNS = 4;

    public LayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a width of 400 and no padding, each cell is 100 wide.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // With four columns, the fifth visible child starts the second row.
            if (++column == COLUMNS) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        // Adds the height of a last, partly filled row; for an empty row rowHeight is 0.
        height += rowHeight;
        // The width is taken from the spec whatever its mode, while resolveSize fits the summed
        // height to the parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child 60 wide in column 2 with cells of 100 gets left = 0 + 200 + 20 = 220.
            int left = getPaddingLeft() + column * cellWidth + (cellWidth - w) / 2;
            child.layout(left, top, left + w, top + h);
            rowHeight = Math.max(rowHeight, h);
            if (++column == COLUMNS) {
                top += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
