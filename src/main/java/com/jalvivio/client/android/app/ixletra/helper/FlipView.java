package com.jalvivio.client.android.app.ixletra.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.listeners.FlipAnimatorListener;
import app.ui.listeners.FlipToBackAnimatorListener;
import app.ui.listeners.FlipToFrontAnimatorListener;

/**
 * A card with two sides, its first child the front and its second the back, that turns over:
 * it turns edge-on, shows the other side (the animator listeners swap the sides and tell the
 * flip listener), and turns back flat.
 */
public class FlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    /** Told when a turn has shown a side. */
    public interface OnFlipListener {
        void onViewFlipCompleted(FlipView flipView, FlipState newCurrentSide);
    }

    public static final long HALF_TURN_MILLIS = 200;

    public View frontView;
    public View backView;
    public FlipState flipState = FlipState.FRONT_SIDE;
    public OnFlipListener flipListener;

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frontView = getChildAt(0);
        backView = getChildAt(1);
        if (backView != null) {
            backView.setVisibility(GONE);
        }
    }

    public void setOnFlipListener(OnFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    /** Turns the card to its other side. */
    public void flipTheView() {
        flipState = flipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        turn(new FlipAnimatorListener(this));
    }

    public void flipToFront() {
        flipState = FlipState.FRONT_SIDE;
        turn(new FlipToFrontAnimatorListener(this));
    }

    public void flipToBack() {
        flipState = FlipState.BACK_SIDE;
        turn(new FlipToBackAnimatorListener(this));
    }

    public void turn(Animator.AnimatorListener sideSwap) {
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f).setDuration(HALF_TURN_MILLIS);
        out.addListener(sideSwap);
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "rotationY", -90f, 0f).setDuration(HALF_TURN_MILLIS);
        AnimatorSet turn = new AnimatorSet();
        turn.playSequentially(out, in);
        turn.start();
    }
}
