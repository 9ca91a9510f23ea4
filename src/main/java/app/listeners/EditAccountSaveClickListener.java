/*
 * Validates the edit-account form before saving. When phoneNumberLength is 8, it strips non-digits
 * from each phone and mobile field not listed in the immutable_fields resource and checks that the
 * field has exactly that many digits. Any mismatch records a field error, shows it and stops.
 * Otherwise it hides the alerts of custom fields that now hold text and calls submitChanges.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.CustomFieldViews;

import app.util.TextHelper;

import java.util.ArrayList;

public class EditAccountSaveClickListener implements View.OnClickListener {
    private final EditAccountActivityDesign1 design;

    @Override
    public void onClick(View v) {
        // Errors from an earlier attempt are cleared first, so only this attempt's errors are
        // shown.
        design.saveDataClearErrorMsg();
        boolean status = true;

        if (design.phoneNumberLength != null) {
            // The length checks run only when the expected length is exactly 8; a null or any
            // other length skips straight to the custom fields.
            if (design.phoneNumberLength == 8) {
                String phoneErrorCode = "";
                // immutable_fields is matched by substring and is case-sensitive. Listing
                // "mobilePhone" does not exclude the phone field, because its P is uppercase, and
                // listing "phone" excludes only the phone field.
                String immutable_fields = design.getResources().getString(R.string.immutable_fields);


                if (!immutable_fields.contains("phone")) {
                    if (design.phoneEditText != null) {
                        String phoneNumber = design.phoneEditText.getText().toString();

                        // An empty field is not checked, so it never blocks saving.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // Formatting characters are stripped, so "(555) 123-45" becomes
                            // "55512345", eight digits, and passes.
                            phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                            boolean valid = true;

                            if (phoneNumber.length() < design.phoneNumberLength.intValue()) {
                                phoneErrorCode = "phonenumber_too_short";
                                valid = false;
                            } else if (phoneNumber.length() > design.phoneNumberLength.intValue()) {
                                phoneErrorCode = "phonenumber_too_long";
                                valid = false;
                            }

                            if (!valid) {
                                design.fieldErrors.put("phone", phoneErrorCode);
                            }

                            // status can only turn false, so a valid later field cannot undo an
                            // earlier failure.
                            status = status && valid;
                        }
                    }
                }

                if (!immutable_fields.contains("mobilePhone")) {
                    if (design.mobilePhoneEditText != null) {
                        String mobilePhone = design.mobilePhoneEditText.getText().toString();

                        if (!TextUtils.isEmpty(mobilePhone)) {
                            mobilePhone = mobilePhone.replaceAll("[^0-9]", "");
                            boolean valid = true;

                            if (mobilePhone.length() < design.phoneNumberLength.intValue()) {
                                // phoneErrorCode holds a single code. When both fields fail, the
                                // mobile code overwrites the phone code, which has already been
                                // recorded in fieldErrors.
                                phoneErrorCode = "mobilephone_too_short";
                                valid = false;
                            } else if (mobilePhone.length() > design.phoneNumberLength.intValue()) {
                                phoneErrorCode = "mobilephone_too_long";
                                valid = false;
                            }

                            status = status && valid;
                        }
                    }
                }

                if (!TextUtils.isEmpty(phoneErrorCode)) {
                    ArrayList<String> errorCodes = new ArrayList<String>();
                    errorCodes.add("phonenumber_too_short");
                    errorCodes.add("phonenumber_too_long");
                    errorCodes.add("mobilephone_too_short");
                    errorCodes.add("mobilephone_too_long");

                    // The loop matches the single code against the four known codes and files it
                    // under "mobilePhone" or "phone", depending on whether it contains "mobile".
                    for (String errorCode : errorCodes) {
                        if (phoneErrorCode.equals(errorCode)) {
                            // Add the error message
                            int message_id = design.getResources().getIdentifier(errorCode, "string",
                                    design.getPackageName());
                            TextHelper.newBuilder("").append(design.getResources().getString(message_id)).toString();
                            if (errorCode.contains("mobile")) {
                                design.fieldErrors.put("mobilePhone", errorCode);
                            } else {
                                design.fieldErrors.put("phone", errorCode);
                            }
                        }
                    }
                    design.showFieldErrors();
                }

                // Any checked number of the wrong length stops the method before the custom-field
                // pass and submitChanges.
                if (!status) {
                    return;
                }
            }
        }

        // Check for the Custom Field Validation
        for (CustomFieldViews h : design.customFields) {
            EditText et = h.getCustomtext();
            // Only custom fields that hold text have their alert cleared; empty custom fields keep
            // whatever alert they already show.
            if (!et.getText().toString().isEmpty()) {
                String customPropertyCode = h.getCustomValue();
                TextHelper.newBuilder("").append(customPropertyCode).toString();
                //Removing the error message if the user enters the value
                h.getAlerttext().setText("");
                h.getAlerttext().setVisibility(View.GONE);
            }
        }

        // This is reached only when the phone checks passed or were skipped.
        design.submitChanges();
    }

    public EditAccountSaveClickListener(EditAccountActivityDesign1 design) {
        this.design = design;
    }
}
