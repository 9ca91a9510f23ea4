/*
 * When OK is clicked in the open-check dialog, marks the card option as selected and the gpay
 * option as unselected, then dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMOpenCheckActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class PbmOpenCheckDialogListener implements DialogClickListner {
    public final PBMOpenCheckActivity activity;

    public PbmOpenCheckDialogListener(PBMOpenCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int id, Dialog dialog, String text) {
        if (id == R.id.okButton) {
            // The card button, label and icon switch to the selected drawables and the
            // high-contrast color. The gpay button and icon go back to the unselected shape and
            // the plain gpay icon. Any other id leaves the dialog open and the styling unchanged.
            activity.cardButton.setBackground(ContextCompat.getDrawable(activity,R.drawable.pbm_button_shape_selected));
            activity.cardLabel.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
            activity.cardIcon.setImageDrawable(activity.getDrawable(R.drawable.card_selected));
            activity.gpayButton.setBackground(ContextCompat.getDrawable(activity,R.drawable.pbm_button_shape_unselected));
            activity.gpayIcon.setImageDrawable(activity.getDrawable(R.drawable.gpay));
            dialog.dismiss();
        }
    }
}
