/*
 * Draws a horizontal divider below each visible feedback row except the last, spanning the list's
 * width inside its left and right padding.
 */
package app.ixletra.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.activity.FeedbackFragment;
import com.jalvivio.client.android.app.ixletra.helper.DividerItemDecoration;

public class FeedbackDividerDecoration extends DividerItemDecoration {


    public FeedbackDividerDecoration(FeedbackFragment fragment, Context feedbackActivity, int resId) {
        super(feedbackActivity, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // The bound childCount - 2 skips the last child: with three visible rows, dividers go
        // under rows 0 and 1 only.
        for (int i = 0; i <= childCount - 2; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts at the row's bottom plus its bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
