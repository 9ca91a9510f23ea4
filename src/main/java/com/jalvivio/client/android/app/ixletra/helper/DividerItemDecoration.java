/*
 * Adds a fixed 10-pixel bottom gap under list items and paints a divider drawable just below each
 * visible child. The divider spans the RecyclerView's width minus its side padding. The drawable
 * comes either from the theme's listDivider attribute or from a given drawable resource.
 */
package com.jalvivio.client.android.app.ixletra.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TextHelper;

/**
 * {@link RecyclerView.ItemDecoration} implementation that can be used as a divider
 * between items in a {@link RecyclerView.LayoutManager}.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public final int[] attrs = new int[]{android.R.attr.listDivider};

    public Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        // The TypedArray is read first and then recycled, because it is a pooled object that must
        // not be used after recycle().
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs);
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
        // Any adapter position below the item count gets the gap. That covers every bound item and
        // also -1, which is the value for a view with no position. The divider's drawn height is
        // its intrinsic height and does not depend on this 10.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
            outRect.set(0, 0, 0, 10);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {


        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        TextHelper.log(" Child count is: ", childCount);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            // The divider starts right below the child's bottom margin; for a child bottom of 200,
            // a margin of 0 and an intrinsic height of 2, it fills rows 200 to 202.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
