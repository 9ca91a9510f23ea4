/*
 * Reacts to the scale picker stopping on a value. It records the index and value on the fragment,
 * treats "N/A" as not applicable with no value, enables continue, shows the matching choice's
 * label and adjusts the swipe text's margins.
 */
package app.rating.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.app.fragments.RatingScaleFragment;
import com.jalvivio.client.android.app.util.PickerLayoutManager;

public class RatingScalePickerListener implements PickerLayoutManager.onScrollStopListener {
    public final RatingScaleFragment fragment;

    public RatingScalePickerListener(RatingScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectedView(View view, int myIndex, String selectedValue) {
        fragment.selectedPosition = myIndex;
        // The "N/A" match ignores case; that choice leaves selectedValue null, which makes the
        // loop below hide the label.
        if (selectedValue.equalsIgnoreCase("N/A")) {
            fragment.questions.setNotApplicableAllowed(true);
            fragment.selectedValue = null;
        } else {
            fragment.selectedValue = selectedValue;
            fragment.questions.setNotApplicableAllowed(false);
        }

        fragment.updateSurveyContinueButtonUIListener(true);

        // An item whose value equals the selection, ignoring case, shows its label, or hides the
        // label view if it has none. With a null selection every pass hides it, and non-matching
        // items leave it alone.
        for (int count = 0; count < fragment.questions.getItems().size(); count++) {
            // Items that do not match the selected value leave the label as it is
            if (fragment.selectedValue != null && fragment.selectedValue.equalsIgnoreCase(((ChoiceItems) fragment.questions.getItems().get(count)).getValue())) {
                if (((ChoiceItems) fragment.questions.getItems().get(count)).getLabel() != null) {
                    fragment.labelText.setVisibility(View.VISIBLE);
                    fragment.labelText.setText(((ChoiceItems) fragment.questions.getItems().get(count)).getLabel());
                } else {
                    fragment.labelText.setVisibility(View.GONE);
                }
            } else if (fragment.selectedValue == null) {
                fragment.labelText.setVisibility(View.GONE);
            }
        }
        // Margins scale with screen height. For a screen height of 2000, height is (int) 17.8 =
        // 17, giving a top margin of 119 when the label is hidden and 0 when it is shown, and a
        // bottom margin of 34 either way.
        int height = (int) (RatingScaleFragment.screenHeight * 0.0089);
        RelativeLayout.LayoutParams params;
        if (fragment.labelText.getVisibility() == View.GONE) {
            params = (RelativeLayout.LayoutParams) fragment.swipeTextView.getLayoutParams();
            params.setMargins(0, 7 * height, 0, 2 * height);
        } else {
            params = (RelativeLayout.LayoutParams) fragment.swipeTextView.getLayoutParams();
            params.setMargins(0, 0, 0, 2 * height);
        }

        fragment.swipeTextView.setLayoutParams(params);
    }

}
