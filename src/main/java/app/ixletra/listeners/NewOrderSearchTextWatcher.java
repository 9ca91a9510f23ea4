/*
 * Shows the clear button while the new-order search field holds any text and hides it once the
 * field is empty, updating on every text change.
 */
package app.ixletra.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;

public class NewOrderSearchTextWatcher implements TextWatcher {
    private final NewOrderActivity activity;

    public NewOrderSearchTextWatcher(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the activity's searchEditText, not from the watcher's arguments,
        // so the watcher only fits that field.
        this.activity.clearButton.setVisibility((this.activity.searchEditText.length() > 0) ? View.VISIBLE : View.GONE);
    }
}
