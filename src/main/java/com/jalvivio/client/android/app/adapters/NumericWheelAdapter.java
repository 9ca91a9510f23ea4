package com.jalvivio.client.android.app.adapters;

import android.content.Context;

/**
 * Wheel adapter for the whole numbers from a minimum to a maximum value, both included.
 */
public class NumericWheelAdapter {

    public final Context context;
    public final int minValue;
    public final int maxValue;
    /** The Typeface style (normal, bold, italic) the wheel draws the rows in. */
    public int textStyle;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }
}
