/*
 * Holds a text view for alerts, an editable text field and a separate string value, exposed
 * through public fields and matching getters and setters, with no logic of its own.
 */
package com.jalvivio.client.android.app.activity;

import android.widget.EditText;
import android.widget.TextView;

public class CustomFieldViews {
    public TextView alertText;
    public EditText customText;

    /**
     * No code here reads customValue from customText or writes it back, so callers keep the two in
     * step themselves.
     */
    public String customValue;

    public TextView getAlerttext() {
        return alertText;
    }

    public String getCustomValue() {
        return customValue;
    }

    public EditText getCustomtext() {
        return customText;
    }

    public void setAlerttext(TextView alertText) {
        this.alertText = alertText;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setCustomtext(EditText customText) {
        this.customText = customText;
    }

}
