/*
 * Applies one of the My Account screen's selection states on click. It sets which rating and extra
 * texts are visible, and makes titleLabel the bold, larger, primary-colored label. The subtitle
 * and detail labels get the normal size and background color. It then enables the save button and
 * records the choice in preferences. It works only on fields of the activity passed in, so all of
 * those views must be bound before any click.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MyAccountHighlightClickListener implements View.OnClickListener {
    private final float textSize;
    private final MyAccountActivityDesign1 design;

    public MyAccountHighlightClickListener(MyAccountActivityDesign1 design, float textSize) {
        this.design = design;
        this.textSize = textSize;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE keeps each hidden text's layout space, so surrounding views do not shift when
        // the screen switches between states.
        this.design.lowRatingTextA.setVisibility(View.INVISIBLE);
        this.design.lowRatingTextB.setVisibility(View.VISIBLE);
        this.design.lowRatingTextC.setVisibility(View.VISIBLE);
        this.design.lowRatingTextD.setVisibility(View.INVISIBLE);
        this.design.highRatingTextA.setVisibility(View.VISIBLE);
        this.design.highRatingTextB.setVisibility(View.INVISIBLE);
        this.design.highRatingTextC.setVisibility(View.VISIBLE);
        this.design.highRatingTextD.setVisibility(View.INVISIBLE);
        this.design.extraTextA.setVisibility(View.VISIBLE);
        this.design.extraTextB.setVisibility(View.INVISIBLE);
        this.design.titleLabel.setTextSize(this.design.boldTextSize);
        this.design.subtitleLabel.setTextSize(this.textSize);
        this.design.detailLabelA.setTextSize(this.textSize);
        this.design.detailLabelB.setTextSize(this.textSize);
        this.design.detailLabelC.setTextSize(this.textSize);
        // Without a custom typeface the labels keep their current typeface; only their size and
        // color change.
        if (this.design.typeface != null) {
            this.design.titleLabel.setTypeface(this.design.typeface, Typeface.BOLD);
            this.design.subtitleLabel.setTypeface(this.design.typeface);
            this.design.detailLabelA.setTypeface(this.design.typeface);
            this.design.detailLabelB.setTypeface(this.design.typeface);
            this.design.detailLabelC.setTypeface(this.design.typeface);
        }
        this.design.titleLabel.setTextColor(this.design.getResources().getColor(R.color.primary_color));
        this.design.subtitleLabel.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.detailLabelA.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.detailLabelB.setTextColor(this.design.getResources().getColor(R.color.background_color));
        this.design.detailLabelC.setTextColor(this.design.getResources().getColor(R.color.background_color));
        // The save button is made both enabled and clickable, so a click reaches it even if either
        // property was turned off earlier.
        this.design.saveButton.setEnabled(true);
        this.design.saveButton.setClickable(true);
        // The pair written here is lowrating true and highrating false. The sibling toggle
        // listener writes the same pair.
        AppUtil.saveBoolToPrefs(this.design.getApplicationContext(), "lowrating", true);
        AppUtil.saveBoolToPrefs(this.design.getApplicationContext(), "highrating", false);
    }
}
