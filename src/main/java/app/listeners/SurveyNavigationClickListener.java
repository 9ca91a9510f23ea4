/*
 * Reads the survey button's current text to choose between submitting and paging forward, so the
 * activity has to set the submit label on that button for a submission to happen.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;

/**
 * Submits the survey when the button shows the submit label, otherwise moves to the next page.
 */
public class SurveyNavigationClickListener implements View.OnClickListener {

    public final TakeSurveyListDesign1 activity;

    public SurveyNavigationClickListener(TakeSurveyListDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The comparison with the string resource ignores case, so the label has to match the
        // submit_button text apart from case.
        if (activity.submitButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.submit_button))) {
            activity.submitSurvey();
        } else {
            ViewPager vp = activity.viewPager;
            // Moves forward one page with smooth scrolling, e.g. page 2 of 5 becomes 3, then asks
            // the activity to update its navigation; ViewPager clamps an index past the last page.
            vp.setCurrentItem(vp.getCurrentItem() + 1, true);
            activity.updateNavigation();
        }
    }
}
