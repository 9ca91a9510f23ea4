/*
 * Collects a phone number in one EditText that a watcher reformats while typing. On save it strips
 * everything but digits and rejects any count other than exactly ten with an inline error. A valid
 * number is stored in preferences, and the screen finishes with RESULT_OK.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import app.ixletra.listeners.PhoneNumberFormatWatcher;

/**
 * The member's mobile number, formatted while typed and kept as "mobile_number" for the code
 * shown at check-in.
 */
public class PhoneNumberActivity extends BaseActivity {

    public EditText phoneEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        phoneEditText = findViewById(R.id.phoneNumberInput);
        phoneEditText.addTextChangedListener(new PhoneNumberFormatWatcher(this));
        findViewById(R.id.phoneNumberSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatting characters are dropped before the check, so "(212) 555-0100" becomes
                // "2125550100", which has ten digits and passes.
                String digits = phoneEditText.getText().toString().replaceAll("[^0-9]", "");
                if (digits.length() != 10) {
                    phoneEditText.setError(getString(R.string.contact_info_phone_error_text));
                    return;
                }
                // Only the bare digits are stored, never the formatted text; setResult before
                // finish hands RESULT_OK to a screen that started this one for a result.
                AppUtil.saveStringToPrefs(PhoneNumberActivity.this, "mobile_number", digits);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
