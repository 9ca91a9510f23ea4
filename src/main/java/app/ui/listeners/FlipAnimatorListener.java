/*
 * Animator listener for a flip whose direction comes from the FlipView's current flipState. When
 * the animation ends, it shows the matching side, hides the other side, and reports that side to
 * the optional flipListener. The repeat, cancel and start callbacks do nothing.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.FlipView;

public class FlipAnimatorListener implements Animator.AnimatorListener {
    public final FlipView flipView;

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Views Visibility according to the current flip state
        if (this.flipView.flipState == FlipView.FlipState.FRONT_SIDE) {
            // Visibility changes before the callback, so the listener sees the finished layout.
            flipView.backView.setVisibility(View.GONE);
            flipView.frontView.setVisibility(View.VISIBLE);
            // FlipStateChange Listener
            if (flipView.flipListener != null) {
                flipView.flipListener.onViewFlipCompleted(flipView,FlipView.FlipState.FRONT_SIDE);
            }
        }
        else {
            flipView.backView.setVisibility(View.VISIBLE);
            flipView.frontView.setVisibility(View.GONE);
            // FlipStateChange Listener
            if (flipView.flipListener != null) {
                flipView.flipListener.onViewFlipCompleted(flipView,FlipView.FlipState.BACK_SIDE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    public FlipAnimatorListener(FlipView flipView) {
        this.flipView=flipView;
    }

}
