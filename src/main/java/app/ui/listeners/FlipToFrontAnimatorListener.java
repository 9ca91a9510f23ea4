/*
 * Animator listener for a flip toward the front. When the animation ends, it shows frontView,
 * hides backView and, if a flipListener is set, reports FRONT_SIDE. It never reads flipState, so
 * the result is always the front side.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.FlipView;

public class FlipToFrontAnimatorListener implements Animator.AnimatorListener {
    public final FlipView flipView;

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
    // Views Visibility
        this.flipView.backView.setVisibility(View.GONE);
        flipView.frontView.setVisibility(View.VISIBLE);
    // FlipStateChange Listener
        if (flipView.flipListener != null) {
            flipView.flipListener.onViewFlipCompleted(flipView,FlipView.FlipState.FRONT_SIDE);
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    public FlipToFrontAnimatorListener(FlipView flipView) {
        this.flipView=flipView;
    }
}
