/*
 * Applies the other selection state of the My Account screen on click. It makes subtitleLabel the
 * bold, larger, primary-colored label, while the title and detail labels get the normal size and
 * background color. It then enables the save button and stores preference flags. It reads and
 * writes only fields of the activity passed in, so those views must be bound before any click.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MyAccountTextToggleClickListener implements View.OnClickListener {
    private final float textSize;
    private final MyAccountActivityDesign1 design;

    public MyAccountTextToggleClickListener(MyAccountActivityDesign1 design, float textSize) {
        this.design = design;
        this.textSize = textSize;
    }

    @Override
    public void onClick(View view) {
        // Compared with the highlight listener, only the low-rating texts differ: here A and D
        // show and B and C hide. The high-rating and extra texts get the same states as there.
        this.design.lowRatingTextA.setVisibility(View.VISIBLE);
        this.design.lowRatingTextB.setVisibility(View.INVISIBLE);
        this.design.lowRatingTextC.setVisibility(View.INVISIBLE);
        this.design.lowRatingTextD.setVisibility(View.VISIBLE);
        this.design.highRatingTextA.setVisibility(View.VISIBLE);
        this.design.highRatingTextB.setVisibility(View.INVISIBLE);
        this.design.highRatingTextC.setVisibility(View.VISIBLE);
        this.design.highRatingTextD.setVisibility(View.INVISIBLE);
        this.design.extraTextA.setVisibility(View.VISIBLE);
        this.design.extraTextB.setVisibility(View.INVISIBLE);
        this.design.titleLabel.setTextSize(this.textSize);
        this.design.subtitleLabel.setTextSize(this.design.boldTextSize);
        this.design.detailLabelA.setTextSize(this.textSize);
        this.design.detailLabelB.setTextSize(this.textSize);
        this.design.detailLabelC.setTextSize(this.textSize);
        // Without a custom typeface only size and color change; with one, the subtitle becomes the
        // bold label instead of the title.
        if (this.design.typeface != null) {
            this.design.titleLabel.setTypeface(this.design.typeface);
            this.design.subtitleLabel.setTypeface(this.design.typeface, Typeface.BOLD);
            this.design.detailLabelA.setTypeface(this.design.typeface);
            this.design.detailLabelB.setTypeface(this.design.typeface);
            this.design.detailLabelC.setTypeface(this.design.typeface);
        }
        this.design.titleLabel.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.subtitleLabel.setTextColor(this.design.getResources().getColor(R.color.primary_color));
        this.design.detailLabelA.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.detailLabelB.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.detailLabelC.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.saveButton.setEnabled(true);
        this.design.saveButton.setClickable(true);
        // These writes match the highlight listener exactly, so the stored flags are the same
        // whichever of the two states was chosen.
        AppUtil.saveBoolToPrefs(this.design.getApplicationContext(), "lowrating", true);
        AppUtil.saveBoolToPrefs(this.design.getApplicationContext(), "highrating", false);
    }
}
