/*
 * Animator listener for a flip toward the back. When the animation ends, it shows backView, hides
 * frontView and, if a flipListener is set, reports BACK_SIDE. It never reads flipState, so the
 * result is always the back side.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.FlipView;

public class FlipToBackAnimatorListener implements Animator.AnimatorListener {
    public final FlipView flipView;

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
    // Views visibility
        this.flipView.backView.setVisibility(View.VISIBLE);
        flipView.frontView.setVisibility(View.GONE);
    // FlipStateChange Listener
        if (flipView.flipListener != null) {
            flipView.flipListener.onViewFlipCompleted(flipView,FlipView.FlipState.BACK_SIDE);
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    public FlipToBackAnimatorListener(FlipView flipView) {
        this.flipView=flipView;
    }
}
