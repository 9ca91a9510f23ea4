/*
 * Draws a horizontal divider drawable under the rows of the new-order list, spanning the list's
 * width inside its left and right padding. The activity argument is not kept.
 */
package app.ixletra.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.ixletra.helper.DividerItemDecoration;

import app.util.TextHelper;

public class NewOrderDividerDecoration extends DividerItemDecoration {

    public NewOrderDividerDecoration(NewOrderActivity activity, Context context, int resId) {
		super(context, resId);
	}

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached rows are counted; with zero or one child the loop below draws nothing.
        int childCount = parent.getChildCount();
        TextHelper.logValue(" Child count is: ", childCount);
        // no divider below the last child
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts at the child's bottom plus its bottom margin and is as tall as
            // the drawable's intrinsic height: bottom 200, margin 8 and height 2 give bounds from
            // 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();


            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
