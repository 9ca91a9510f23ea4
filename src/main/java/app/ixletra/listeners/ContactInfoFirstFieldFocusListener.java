package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class ContactInfoFirstFieldFocusListener implements View.OnFocusChangeListener {


    private final ContactInfoActivity activity;

    public ContactInfoFirstFieldFocusListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs on any focus change, since hasFocus is ignored. A visible error on the first field
        // is cleared.
        if (activity.firstErrorText.getVisibility() == View.VISIBLE) {
            activity.firstErrorText.setVisibility(View.GONE);
            activity.firstField.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
    }
}
