/*
 * Updates a rating question's not-applicable state and the continue button whenever the star
 * rating changes. The fragment's menuVisible field carries state from one call to the next.
 */
package app.rating.listeners;

import android.view.View;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.jalvivio.client.android.app.fragments.RatingScaleFragment;

public class RatingChangeListener implements SimpleRatingBar.OnRatingBarChangeListener {
    public final RatingScaleFragment fragment;

    public RatingChangeListener(RatingScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

        // If the previous change left menuVisible set, the question is marked
        // not-applicable-allowed again before this rating is checked.
        if (fragment.menuVisible) {
            fragment.questions.setNotApplicableAllowed(true);
        }

        // Display "Not Applicable" text if user selects zero stars
        if (rating > 0 || !fragment.questions.isNotApplicableAllowed()) {
            fragment.notApplicableText.setVisibility(View.GONE);
        } else {
            fragment.notApplicableText.setVisibility(View.VISIBLE);
        }

        // With not-applicable allowed, a rating of 0 shows the text and enables continue. A rating
        // of 3 hides the text, sets continue from the required flag, clears the allowance and sets
        // menuVisible, so the next change restores it.
        if (fragment.notApplicableText.getVisibility() == View.VISIBLE) {
            fragment.updateSurveyContinueButtonUIListener(true);
            fragment.questions.setNotApplicableAllowed(true);
        } else {
            fragment.updateSurveyContinueButtonUIListener(!fragment.questions.isRequired() || rating > 0);
            if (fragment.questions.isNotApplicableAllowed()) {
                fragment.menuVisible = true;
                fragment.questions.setNotApplicableAllowed(false);
                return;
            }
        }
        fragment.menuVisible = false;
    }
}
