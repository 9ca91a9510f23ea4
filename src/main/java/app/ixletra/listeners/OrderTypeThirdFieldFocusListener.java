/*
 * Clears the zip code error whenever the field's focus changes, hiding the error text and
 * restoring the normal input background.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;

public class OrderTypeThirdFieldFocusListener implements View.OnFocusChangeListener {

    private final ODOrderTypeActivity activity;

    public OrderTypeThirdFieldFocusListener(ODOrderTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is ignored, so gaining and losing focus both reset the field; without a visible
        // error nothing changes.
        if (activity.zipcodeErrorText.getVisibility() == View.VISIBLE) {
            activity.zipcodeErrorText.setVisibility(View.GONE);
            activity.zipcodeField.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
    }
}
