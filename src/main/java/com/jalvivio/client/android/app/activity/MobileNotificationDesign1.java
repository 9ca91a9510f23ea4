/*
 * The design1 notification and security settings: push notifications on or off (the
 * "gcm_checkbox_mode" preference) and fingerprint sign-in. Turning fingerprint sign-in on needs
 * a fingerprint enrolled on the device and shows the fingerprint dialog: an accepted finger stores
 * the session for it, otherwise the switch stays off; turning it off asks first and removes the
 * stored fingerprint session.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.FingerprintAuthenticationDialogFragment;

import app.listeners.MobileNotificationDisableDialogListener;
import app.listeners.MobileNotificationFingerprintDialogListener;
import app.listeners.MobileNotificationHomeClickListener;

public class MobileNotificationDesign1 extends DrawerActivity {

    public Switch notificationSwitch, fingerprintSwitch;
    public View fingerprintLayout;
    /**
     * The device's ANDROID_ID, stored with the fingerprint session when a finger is accepted.
     */
    public String deviceId;
    /**
     * Set by the most recent enableFingerprint call and replaced each time the switch is turned
     * on.
     */
    public FingerprintAuthenticationDialogFragment fingerprintDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mobile_notification_design1, null, false);
        frameLayout.addView(child, 0);
        titleTextView.setText(getResources().getString(R.string.mobile_notification_title));
        homeButton.setOnClickListener(new MobileNotificationHomeClickListener(this));
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        notificationSwitch = (Switch) findViewById(R.id.mobileNotificationSwitch);
        // Only the exact string "true" turns the switch on; a missing preference (null) or any
        // other value leaves it off.
        notificationSwitch.setChecked("true".equals(AppUtil.getStringToPrefs(this, "gcm_checkbox_mode")));
        // The listener is attached after the initial setChecked, so loading the saved value does
        // not write it back.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the strings "true" or "false", matching the check above.
                AppUtil.saveStringToPrefs(MobileNotificationDesign1.this, "gcm_checkbox_mode", isChecked ? "true" : "false");
            }
        });

        fingerprintLayout = findViewById(R.id.mobileNotificationFingerprintLayout);
        fingerprintSwitch = (Switch) findViewById(R.id.mobileNotificationFingerprintSwitch);
        // The switch starts on when a fingerprint session is stored, that is, when
        // getFingerprintAutheticate returns non-null.
        boolean enabled = AppUtil.sPxAPI.getFingerprintAutheticate(this) != null;
        fingerprintSwitch.setChecked(enabled);
        fingerprintLayout.setBackgroundResource(enabled ? R.drawable.enable_background_finger_print
                : R.drawable.disable_background_finger_print);
        // A click listener is used instead of a checked-change listener so the setChecked calls
        // made in code do not re-enter this handler. By the time it runs, the switch already shows
        // its new state.
        fingerprintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked now means the user has just turned it on.
                if (fingerprintSwitch.isChecked()) {
                    enableFingerprint();
                } else {
                    // Turning it off is undone until the user confirms: Yes goes to
                    // MobileNotificationDisableDialogListener, and No leaves the switch on.
                    fingerprintSwitch.setChecked(true);
                    new AlertDialog.Builder(MobileNotificationDesign1.this)
                            .setMessage(R.string.mobile_notification_fingerprint_disable)
                            .setPositiveButton(R.string.yes, new MobileNotificationDisableDialogListener(MobileNotificationDesign1.this))
                            .setNegativeButton(R.string.no, null)
                            .show();
                }
            }
        });
    }

    /**
     * Asks for the finger in the fingerprint dialog, or explains that no fingerprint is enrolled;
     * the switch is on again only once the finger is accepted.
     */
    public void enableFingerprint() {
        // The tap has already turned the switch on. It is set back off here, so a cancelled dialog
        // or a missing fingerprint leaves it off.
        fingerprintSwitch.setChecked(false);
        FingerprintManagerCompat fingerprints = FingerprintManagerCompat.from(this);
        // If there is no fingerprint hardware or no enrolled finger, the user is sent to the
        // explanation dialog instead.
        if (!fingerprints.isHardwareDetected() || !fingerprints.hasEnrolledFingerprints()) {
            CustomDialogModal.newInstance(this, getResources().getString(R.string.mobile_notification_fingerprint_title),
                    getResources().getString(R.string.mobile_notification_fingerprint_none), getResources().getString(R.string.ok),
                    CustomDialogModal.DialogType.ALERTTITLE, new MobileNotificationFingerprintDialogListener(this));
            return;
        }
        fingerprintDialog = new FingerprintAuthenticationDialogFragment();
        fingerprintDialog.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, "default_key",
                new FingerprintAuthenticationDialogFragment.FingerPrintSuccess() {
                    @Override
                    public void onFingerPrintSuccess(FingerprintManager.CryptoObject cryptoObject, String keyName) {
                        // Stores "true" for this device before turning the switch and its
                        // background on.
                        AppUtil.sPxAPI.addFingerPrintAutheticate(MobileNotificationDesign1.this, "true", deviceId);
                        fingerprintSwitch.setChecked(true);
                        fingerprintLayout.setBackgroundResource(R.drawable.enable_background_finger_print);
                    }

                    @Override
                    public void onCancel(FingerprintManager.CryptoObject cryptoObject, String keyName) {
                        // The switch is still off from the start of this method, so only the
                        // background needs resetting.
                        fingerprintLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
                    }
                });
        fingerprintDialog.show(getFragmentManager(), "fingerprint");
    }
}
