/*
 * Selects the fourth of five rating options on the account screen. It restyles the indicators and
 * labels, enables the submit button on the activity, and records a high rating in preferences.
 * LowRatingClickListener does the same for the third option and writes the same two keys with the
 * values swapped.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class HighRatingClickListener implements View.OnClickListener {
    /**
     * Text size for the four unselected labels; the selected label uses the activity's
     * selectedTextSize instead.
     */
    public final float textSize;
    public final MyAccountActivityDesign1 design;

    public HighRatingClickListener(MyAccountActivityDesign1 myAccountActivityDesign, float textSize) {
        this.design = myAccountActivityDesign;
        this.textSize = textSize;
    }

    @Override
    public void onClick(View v) {
        // Only the fourth option shows its selected indicator and is highlighted
        this.design.firstUnselectedIndicator.setVisibility(View.VISIBLE);
        this.design.firstSelectedIndicator.setVisibility(View.INVISIBLE);
        this.design.secondUnselectedIndicator.setVisibility(View.VISIBLE);
        this.design.secondSelectedIndicator.setVisibility(View.INVISIBLE);
        this.design.thirdUnselectedIndicator.setVisibility(View.VISIBLE);
        this.design.thirdSelectedIndicator.setVisibility(View.INVISIBLE);
        this.design.fourthUnselectedIndicator.setVisibility(View.INVISIBLE);
        this.design.fourthSelectedIndicator.setVisibility(View.VISIBLE);
        this.design.fifthUnselectedIndicator.setVisibility(View.VISIBLE);
        this.design.fifthSelectedIndicator.setVisibility(View.INVISIBLE);
        // Every label is set on each click, so an earlier selection's size, face and colour are
        // overwritten without tracking which option was chosen before.
        this.design.firstRatingLabel.setTextSize(this.textSize);
        this.design.secondRatingLabel.setTextSize(this.textSize);
        this.design.thirdRatingLabel.setTextSize(this.textSize);
        this.design.fourthRatingLabel.setTextSize(this.design.selectedTextSize);
        this.design.fifthRatingLabel.setTextSize(this.textSize);
        // Faces change only when customTypeface is set; without it, the labels keep their current
        // face and the chosen one is not bolded.
        if (this.design.customTypeface != null) {
            this.design.firstRatingLabel.setTypeface(this.design.customTypeface);
            this.design.secondRatingLabel.setTypeface(this.design.customTypeface);
            this.design.thirdRatingLabel.setTypeface(this.design.customTypeface);
            this.design.fourthRatingLabel.setTypeface(this.design.customTypeface, Typeface.BOLD);
            this.design.fifthRatingLabel.setTypeface(this.design.customTypeface);
        }
        // Only the chosen label takes primary_color; the other four take background_color.
        this.design.firstRatingLabel.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.secondRatingLabel.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.thirdRatingLabel.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.fourthRatingLabel.setTextColor(this.design.getResources().getColor(R.color.primary_color));
        this.design.fifthRatingLabel.setTextColor(this.design.getResources().getColor(R.color.background_color));
        // Picking this rating makes the submit button both enabled and clickable.
        this.design.submitButton.setEnabled(true);
        this.design.submitButton.setClickable(true);
        // Both keys are written on every click, so after this one highrating is true and lowrating
        // false, and reading code can test either key alone.
        AppUtil.saveBoolToPrefs(this.design.getApplicationContext(), "highrating", true);
        AppUtil.saveBoolToPrefs(this.design.getApplicationContext(), "lowrating", false);
    }
}
