package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The platform date picker of the date bottom sheet, used when the wheel picker is not.
 */
public class AppDatePicker extends DatePicker {

    public AppDatePicker(Context context) {
        super(context);
    }

    public AppDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
