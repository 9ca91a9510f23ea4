/*
 * Collects a guest's first and last name, phone and e-mail, with a field to confirm the e-mail.
 * The fields are prefilled from the guest values in preferences. The basket id, coupon flag, store
 * and basket from the incoming intent are passed unchanged to the payment options. The focus,
 * touch and text-change listeners are each built with this activity. submitContactInfo checks all
 * five fields through require; only when all of them pass does it store the values and start the
 * payment step.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.ixletra.listeners.ContactInfoFirstFieldFocusListener;
import app.ixletra.listeners.ContactInfoFirstFieldTouchListener;
import app.ixletra.listeners.ContactInfoFourthFieldFocusListener;
import app.ixletra.listeners.ContactInfoSecondFieldFocusListener;
import app.ixletra.listeners.ContactInfoSecondFieldTouchListener;
import app.ixletra.listeners.ContactInfoThirdFieldFocusListener;
import app.ixletra.listeners.ContactInfoThirdFieldTouchListener;
import app.ixletra.listeners.ContactInfoTouchListener;
import app.ixletra.listeners.PhoneNumberFormattingWatcher;

/**
 * Guest checkout: asks a guest without a card for first and last name, phone and e-mail, keeps them
 * for the order, then goes on to the payment options.
 */
public class ContactInfoActivity extends BaseActivity {

    /**
     * These inputs and error labels are public, and the listener classes set up in onCreate
     * receive this activity.
     */
    public EditText firstNameInput, lastNameInput, phoneField, emailInput, confirmEmailInput;
    public TextView firstNameErrorText, lastNameErrorText, phoneErrorText, emailErrorText, confirmEmailErrorText;

    private String basketId;
    private boolean showCouponLayout;
    private Store store;
    private CreateBasket basket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);

        // The basket id key is spelled "BasketID". Store and basket are Serializable extras that
        // are only forwarded to PaymentOptionActivity.start.
        basketId = getIntent().getStringExtra("BasketID");
        showCouponLayout = getIntent().getBooleanExtra("showCouponLayout", false);
        store = (Store) getIntent().getSerializableExtra("Store");
        basket = (CreateBasket) getIntent().getSerializableExtra("basket");

        firstNameInput = findViewById(R.id.contactInfoFirstField);
        lastNameInput = findViewById(R.id.contactInfoSecondField);
        phoneField = findViewById(R.id.contactInfoPhoneField);
        emailInput = findViewById(R.id.contactInfoFourthField);
        confirmEmailInput = findViewById(R.id.contactInfoInputField);
        firstNameErrorText = findViewById(R.id.contactInfoFirstErrorText);
        lastNameErrorText = findViewById(R.id.contactInfoSecondErrorText);
        phoneErrorText = findViewById(R.id.contactInfoPhoneErrorText);
        emailErrorText = findViewById(R.id.contactInfoFourthErrorText);
        confirmEmailErrorText = findViewById(R.id.contactInfoErrorText);

        firstNameInput.setOnFocusChangeListener(new ContactInfoFirstFieldFocusListener(this));
        firstNameInput.setOnTouchListener(new ContactInfoFirstFieldTouchListener(this));
        lastNameInput.setOnFocusChangeListener(new ContactInfoSecondFieldFocusListener(this));
        lastNameInput.setOnTouchListener(new ContactInfoSecondFieldTouchListener(this));
        phoneField.setOnFocusChangeListener(new ContactInfoThirdFieldFocusListener(this));
        phoneField.setOnTouchListener(new ContactInfoThirdFieldTouchListener(this));
        phoneField.addTextChangedListener(new PhoneNumberFormattingWatcher(this));
        emailInput.setOnFocusChangeListener(new ContactInfoFourthFieldFocusListener(this));
        // The confirmation field gets no prefill and no focus listener, so a returning guest must
        // type the e-mail again for the comparison in submitContactInfo.
        confirmEmailInput.setOnTouchListener(new ContactInfoTouchListener(this));

        PreferencesManager preferencesManager = new PreferencesManager(this);
        firstNameInput.setText(preferencesManager.getStringValue(Utils.GUEST_FIRST_NAME));
        lastNameInput.setText(preferencesManager.getStringValue(Utils.GUEST_LAST_NAME));
        // The phone is stored as digits only, and the formatting watcher added above also runs on
        // this setText, so the prefilled digits get its formatting.
        phoneField.setText(preferencesManager.getStringValue(Utils.GUEST_PHONE));
        emailInput.setText(preferencesManager.getStringValue(Utils.GUEST_EMAIL));

        findViewById(R.id.contactInfoContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContactInfo();
            }
        });
    }

    private void submitContactInfo() {
        boolean valid = true;
        // Because &= on booleans always evaluates its right side, every field is checked and every
        // failing one shows its error, not just the first.
        valid &= require(firstNameInput, firstNameErrorText, !TextUtils.isEmpty(firstNameInput.getText().toString().trim()));
        valid &= require(lastNameInput, lastNameErrorText, !TextUtils.isEmpty(lastNameInput.getText().toString().trim()));
        // Everything except digits is stripped. For example, "(555) 123-4567" becomes
        // "5551234567", which has 10 digits and passes. The same number with a leading 1 has 11
        // digits and fails.
        String phoneDigits = phoneField.getText().toString().replaceAll("[^0-9]", "");
        valid &= require(phoneField, phoneErrorText, phoneDigits.length() == 10);
        String email = emailInput.getText().toString().trim();
        valid &= require(emailInput, emailErrorText, Patterns.EMAIL_ADDRESS.matcher(email).matches());
        valid &= require(confirmEmailInput, confirmEmailErrorText, email.equalsIgnoreCase(confirmEmailInput.getText().toString().trim()));
        if (!valid) {
            return;
        }
        PreferencesManager preferencesManager = new PreferencesManager(this);
        preferencesManager.setStringValue(Utils.GUEST_FIRST_NAME, firstNameInput.getText().toString().trim());
        preferencesManager.setStringValue(Utils.GUEST_LAST_NAME, lastNameInput.getText().toString().trim());
        // The digits, not the formatted text, are stored, and onCreate prefills from this value.
        preferencesManager.setStringValue(Utils.GUEST_PHONE, phoneDigits);
        preferencesManager.setStringValue(Utils.GUEST_EMAIL, email);
        // The e-mail is stored a second time under the plain "emailaddress" key, in addition to
        // the guest key.
        preferencesManager.setStringValue("emailaddress", email);
        PaymentOptionActivity.start(this, basketId, showCouponLayout, basket, store);
    }

    /** Shows the field's error when the condition fails. */
    private boolean require(EditText field, TextView error, boolean condition) {
        // This only marks a failure. A field that passes keeps whatever error label and background
        // it already had; nothing here resets them.
        if (!condition) {
            error.setVisibility(View.VISIBLE);
            field.setBackgroundResource(R.drawable.input_field_error_bg_design1);
        }
        return condition;
    }
}
