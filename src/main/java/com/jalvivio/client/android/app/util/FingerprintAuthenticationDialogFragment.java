/*
 * Shows a sign-in dialog that authenticates by fingerprint through FingerprintUiHelper and falls
 * back to the device lock-screen credential through KeyguardManager. The host calls setStage, and
 * setCryptoObject if needed, before showing it, because stage, keyName and callback are read from
 * onCreateView onward. onCreateView builds the view and switches to the PASSWORD stage when the
 * helper reports fingerprint auth unavailable; onResume starts listening only in the FINGERPRINT
 * stage and onPause stops it. The outcomes (fingerprint match, credential result, IME Go action or
 * the cancel button) are reported to callback with the crypto object or null plus keyName, then
 * the dialog is dismissed.
 */
package com.jalvivio.client.android.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalvivio.client.android.app.R;

public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintUiHelper.Callback {

    public Button cancelButton;
    public View fingerprintContainer;

    /**
     * Defaults to FINGERPRINT; setStage overrides it, and onCreateView forces PASSWORD when
     * fingerprint auth is unavailable.
     */
    public Stage stage = Stage.FINGERPRINT;

    public FingerprintUiHelper fingerprintUiHelper;
    public FingerprintManager.CryptoObject cryptoObject;
    public CheckBox useFingerprintCheckBox;
    public SharedPreferences preferences;
    public String keyName;
    /**
     * Set only by the cancel button; onError checks it so a helper error after an explicit cancel
     * does not open the credential screen.
     */
    public boolean cancelled;

    /**
     * Host-supplied listener; the fingerprint, credential, Go-action and cancel-button paths call
     * one of these two methods before dismiss.
     */
    public interface FingerPrintSuccess {
        void onFingerPrintSuccess(@Nullable FingerprintManager.CryptoObject cryptoObject, String keyName);
        void onCancel(@Nullable FingerprintManager.CryptoObject cryptoObject, String keyName);
    }

    public FingerPrintSuccess callback;


    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }


    @SuppressLint("ShowToast")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 221 is the request code used for the confirm-credential screen and 233 the one used for
        // the security-settings fallback, both started from startDeviceCredentialConfirmation.
        switch (requestCode) {
            case 221:
                // RESULT_OK means the user confirmed the device credential, which is reported
                // exactly like a fingerprint success.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onFingerPrintSuccess(cryptoObject, keyName);
                    dismiss();

                } else {
                    callback.onCancel(cryptoObject, keyName);
                    dismiss();
                }
                return;
            case 233:
                // Back from security settings: if a secure lock now exists the credential screen
                // is retried, otherwise the dialog closes without calling callback.
                KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardSecure()) {
                    startDeviceCredentialConfirmation();
                } else {
                    dismiss();
                }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.sign_in));
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling also turns the isEnableFingerPrint preference off through AppUtil
                // before reporting onCancel.
                AppUtil.saveBoolToPrefs(getActivity(), "isEnableFingerPrint", false);
                cancelled = true;
                callback.onCancel(cryptoObject, keyName);
                dismiss();
            }
        });
        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        // The helper reports back through this fragment's onAuthenticated and onError.
        fingerprintUiHelper = new FingerprintUiHelper(getActivity().getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        // The first call sets up the views for the stage given by setStage; if fingerprint auth is
        // unavailable the stage becomes PASSWORD and the second call launches the credential
        // screen instead.
        updateStageView();
        if (stage != Stage.PASSWORD && !fingerprintUiHelper.isFingerprintAuthAvailable()) {
            stage = Stage.PASSWORD;
            updateStageView();
        }
        return v;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Only the IME Go action is handled; other actions return false so the default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // In the newly-enrolled stage the checkbox choice is saved, and when checked a key
            // named default_key is created through AppUtil and the stage returns to FINGERPRINT.
            if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                        useFingerprintCheckBox.isChecked());
                editor.apply();
                if (useFingerprintCheckBox.isChecked()) {
                    AppUtil.createKey(getActivity(), "default_key", true);
                    stage = Stage.FINGERPRINT;
                }
            }
            // This path reports success with a null crypto object, unlike onAuthenticated.
            callback.onFingerPrintSuccess(null, keyName);
            dismiss();
            return true;
        }
        return false;
    }

    public final void startDeviceCredentialConfirmation() {

        KeyguardManager mKeyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

        // The credential screen is only attempted above API 21 (LOLLIPOP); at or below it this
        // method does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            Intent credentialIntent = mKeyguardManager.createConfirmDeviceCredentialIntent(getResources().getString(R.string.unlock), getResources().getString(R.string.confirm_pattern));
            try {
                // The result comes back to onActivityResult under request code 221.
                startActivityForResult(credentialIntent, 221);

            } catch (Exception e) {

                // No credential screen available; send the user to the security settings instead
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                try {
                    // The result comes back under 233, where onActivityResult retries the
                    // credential screen if a secure lock now exists.
                    startActivityForResult(intent, 233);
                } catch (Exception e1) {
                }

            }

        }
    }

    /**
     * FINGERPRINT shows the fingerprint views, PASSWORD hands over to the device credential
     * screen, and any other stage leaves the views as inflated. Must run after onCreateView has
     * assigned cancelButton and fingerprintContainer.
     */
    public final void updateStageView() {
        switch (stage) {
            case FINGERPRINT:
                cancelButton.setText(R.string.cancel);
                fingerprintContainer.setVisibility(View.VISIBLE);
                break;
            case PASSWORD:
                startDeviceCredentialConfirmation();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        InputMethodManager inputMethodManager = getActivity().getSystemService(InputMethodManager.class);
        // Default shared preferences, written in onEditorAction.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onAuthenticated() {
        // dismiss throws IllegalStateException if the fragment state is already saved; the
        // callback has already run by then, so the exception is only logged.
        try {
            callback.onFingerPrintSuccess(cryptoObject, keyName);
            dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps stage, keyName, callback and cryptoObject across
        // configuration changes without calling setStage again.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public void onError() {
        // A fingerprint error not caused by the cancel button falls back to the device credential
        // screen.
        if (!cancelled)
            startDeviceCredentialConfirmation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scanner whenever the dialog leaves the foreground; onResume restarts it only
        // in the FINGERPRINT stage.
        fingerprintUiHelper.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage == Stage.FINGERPRINT) {
            fingerprintUiHelper.startListening(cryptoObject);
        }
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Call before the dialog is shown, since callback is dereferenced on the fingerprint,
     * credential, Go-action and cancel-button paths.
     */
    public void setStage(Stage stage, String keyName, FingerPrintSuccess callback) {
        this.stage = stage;
        this.keyName = keyName;
        this.callback = callback;
    }

}
