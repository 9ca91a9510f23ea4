/*
 * RecyclerView decoration that reserves a 10-pixel gap below each item and paints a divider
 * drawable there. The constructor picks the drawable once, either from the theme's listDivider
 * attribute or from a given resource, and onDraw reuses it for every visible child.
 */
package com.jalvivio.client.android.app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TextHelper;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final int[] listDividerAttrs = new int[]{android.R.attr.listDivider};
    public Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        // The drawable is read before the TypedArray is recycled, since a recycled array must not
        // be read again.
        final TypedArray styledAttributes = context.obtainStyledAttributes(listDividerAttrs);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }



    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();


        // Every position below the item count gets a bottom gap; with 3 items, position 2 gives 2
        // < 3 and an offset of (0, 0, 0, 10).
        if(position<state.getItemCount()) {
            outRect.set(0, 0, 0, 10);
        }
        else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // The divider spans the width inside the RecyclerView's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        TextHelper.log(" Child count is: ", childCount);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, which need not match the 10-pixel gap.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
