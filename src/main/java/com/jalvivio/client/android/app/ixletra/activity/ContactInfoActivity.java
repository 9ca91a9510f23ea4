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

    public EditText firstField, secondField, phoneField, fourthField, inputField;
    public TextView firstErrorText, secondErrorText, phoneErrorText, fourthErrorText, errorText;

    private String basketId;
    private boolean showCouponLayout;
    private Store store;
    private CreateBasket basket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);

        basketId = getIntent().getStringExtra("BasketID");
        showCouponLayout = getIntent().getBooleanExtra("showCouponLayout", false);
        store = (Store) getIntent().getSerializableExtra("Store");
        basket = (CreateBasket) getIntent().getSerializableExtra("basket");

        firstField = findViewById(R.id.contactInfoFirstField);
        secondField = findViewById(R.id.contactInfoSecondField);
        phoneField = findViewById(R.id.contactInfoPhoneField);
        fourthField = findViewById(R.id.contactInfoFourthField);
        inputField = findViewById(R.id.contactInfoInputField);
        firstErrorText = findViewById(R.id.contactInfoFirstErrorText);
        secondErrorText = findViewById(R.id.contactInfoSecondErrorText);
        phoneErrorText = findViewById(R.id.contactInfoPhoneErrorText);
        fourthErrorText = findViewById(R.id.contactInfoFourthErrorText);
        errorText = findViewById(R.id.contactInfoErrorText);

        firstField.setOnFocusChangeListener(new ContactInfoFirstFieldFocusListener(this));
        firstField.setOnTouchListener(new ContactInfoFirstFieldTouchListener(this));
        secondField.setOnFocusChangeListener(new ContactInfoSecondFieldFocusListener(this));
        secondField.setOnTouchListener(new ContactInfoSecondFieldTouchListener(this));
        phoneField.setOnFocusChangeListener(new ContactInfoThirdFieldFocusListener(this));
        phoneField.setOnTouchListener(new ContactInfoThirdFieldTouchListener(this));
        phoneField.addTextChangedListener(new PhoneNumberFormattingWatcher(this));
        fourthField.setOnFocusChangeListener(new ContactInfoFourthFieldFocusListener(this));
        inputField.setOnTouchListener(new ContactInfoTouchListener(this));

        PreferencesManager preferencesManager = new PreferencesManager(this);
        firstField.setText(preferencesManager.getStringValue(Utils.GUEST_FIRST_NAME));
        secondField.setText(preferencesManager.getStringValue(Utils.GUEST_LAST_NAME));
        phoneField.setText(preferencesManager.getStringValue(Utils.GUEST_PHONE));
        fourthField.setText(preferencesManager.getStringValue(Utils.GUEST_EMAIL));

        findViewById(R.id.contactInfoContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContactInfo();
            }
        });
    }

    private void submitContactInfo() {
        boolean valid = true;
        valid &= require(firstField, firstErrorText, !TextUtils.isEmpty(firstField.getText().toString().trim()));
        valid &= require(secondField, secondErrorText, !TextUtils.isEmpty(secondField.getText().toString().trim()));
        String phoneDigits = phoneField.getText().toString().replaceAll("[^0-9]", "");
        valid &= require(phoneField, phoneErrorText, phoneDigits.length() == 10);
        String email = fourthField.getText().toString().trim();
        valid &= require(fourthField, fourthErrorText, Patterns.EMAIL_ADDRESS.matcher(email).matches());
        valid &= require(inputField, errorText, email.equalsIgnoreCase(inputField.getText().toString().trim()));
        if (!valid) {
            return;
        }
        PreferencesManager preferencesManager = new PreferencesManager(this);
        preferencesManager.setStringValue(Utils.GUEST_FIRST_NAME, firstField.getText().toString().trim());
        preferencesManager.setStringValue(Utils.GUEST_LAST_NAME, secondField.getText().toString().trim());
        preferencesManager.setStringValue(Utils.GUEST_PHONE, phoneDigits);
        preferencesManager.setStringValue(Utils.GUEST_EMAIL, email);
        preferencesManager.setStringValue("emailaddress", email);
        PaymentOptionActivity.start(this, basketId, showCouponLayout, basket, store);
    }

    /** Shows the field's error when the condition fails. */
    private boolean require(EditText field, TextView error, boolean condition) {
        if (!condition) {
            error.setVisibility(View.VISIBLE);
            field.setBackgroundResource(R.drawable.input_field_error_bg_design1);
        }
        return condition;
    }
}
