/*
 * Routes a tap on the feedback rating list to a follow-up screen: position 0 opens the happy
 * fragment and position 1 the sad one, both through the host FeedbackActivity.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.FeedbackActivity;
import com.jalvivio.client.android.app.ixletra.activity.FeedbackFragment;
import com.jalvivio.client.android.app.ixletra.activity.FeedbackHappyFragment;
import com.jalvivio.client.android.app.ixletra.activity.FeedbackSadFragment;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;

public class FeedbackRatingClickListener implements RecyclerTouchListener.ClickListener {

    private final FeedbackFragment fragment;

    @Override
    public void onClick(View view, int position) {
        // While the fragment's shared active flag is true, taps are dropped.
        if (fragment.active)
            return;

        // Positions other than 0 and 1 fall through and do nothing.
        switch (position) {
            case 0:
                //happy emoji clicked!
                fragment.active = true;
                ((FeedbackActivity)fragment.getActivity()).showFragment(FeedbackHappyFragment.newInstance(), FeedbackHappyFragment.FRAGMENT_TAG, true);
                // active is true only while showFragment runs, so it blocks taps that arrive
                // during that call; the cast expects the host activity to be a FeedbackActivity.
                fragment.active = false;
                break;
            case 1:
                //sad emoji clicked!
                fragment.active = true;
                ((FeedbackActivity)fragment.getActivity()).showFragment(FeedbackSadFragment.newInstance(), FeedbackSadFragment.FRAGMENT_TAG, true);
                fragment.active = false;
                break;
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    public FeedbackRatingClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }
}
