/*
 * Opens a month-and-year picker when the expiry field is touched. Once a date is set, the chosen
 * month and year are stored on the activity and written into the expiry input as month/year.
 */
package app.ixletra.listeners;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import com.jalvivio.client.android.app.ixletra.activity.CardDetailsActivity;

public class CardExpiryTouchListener implements View.OnTouchListener {
    public final CardDetailsActivity activity;

    public CardExpiryTouchListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Only the finger-up event opens the picker, so one tap shows one dialog rather than one
        // per touch event.
        if (action == MotionEvent.ACTION_UP) {
            CardDetailsActivity.MonthYearPickerDialog dialog = new CardDetailsActivity.MonthYearPickerDialog();
            dialog.setListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String message = " The i1: " + month + " ,i: " + year;
                    activity.expiryMonth = month;
                    activity.expiryYear = year;
                    // The month is zero-padded to two digits, so month 7 becomes "07" while month
                    // 11 stays "11".
                    String text = String.format("%02d", month) + "/" + year;
                    activity.expiryDateInput.setText(text);
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "MonthYearPickerDialog");
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true;
    }
}
