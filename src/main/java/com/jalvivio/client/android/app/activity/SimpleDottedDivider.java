/*
 * Puts a dotted separator below list rows. The constructor prepares one dashed stroke paint scaled
 * to screen density. onDrawOver then draws it across the padded width at the bottom of each
 * attached row, skipping the adapter's final item.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;

/**
 * Draws a dotted line under every row of a list except the last.
 */
public class SimpleDottedDivider extends RecyclerView.ItemDecoration {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleDottedDivider(Context context) {
        // With density 2, the stroke is 2 px wide and the dashes run 4 px on and 4 px off.
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.low_contrast_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setPathEffect(new DashPathEffect(new float[] {2 * density, 2 * density}, 0));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The row's adapter position is compared with the adapter's item count, not the child
            // count, so only the real last item goes without a line.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The line sits below the row's bottom margin, and onDrawOver paints it over the rows.
            float y = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
