/*
 * Runs one fingerprint authentication at a time for a dialog. startListening passes this object to
 * FingerprintManager as its result listener, and the framework's callbacks then set the icon and
 * status text and forward success or a real error to Callback. The cancellation signal and the
 * selfCancelled flag are shared by starting, stopping and the error callback, so an error caused
 * by stopListening is not reported as a failure.
 */
package com.jalvivio.client.android.app.util;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

/**
 * Listens to the fingerprint sensor for the fingerprint dialog: shows the state in its icon and
 * status text and reports an accepted finger or an error to the callback.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    /** What the dialog hears back from the sensor. */
    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    public final FingerprintManager fingerprintManager;
    public final ImageView icon;
    public final TextView status;
    public final Callback callback;
    /**
     * Null while not listening; each startListening call makes a fresh signal.
     */
    public CancellationSignal cancellationSignal;
    public boolean selfCancelled;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView status, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.status = status;
        this.callback = callback;
    }

    /** True when the device has a sensor and at least one enrolled finger. */
    public boolean isFingerprintAuthAvailable() {
        // A SecurityException from the manager counts as no fingerprint support.
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Returns without any later callback when unavailable, so a caller that needs an answer
        // must check isFingerprintAuthAvailable first.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        icon.setImageResource(R.drawable.enable_background_finger_print);
        status.setText(R.string.fingerprint_hint);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // Set before cancelling so that the cancellation error the framework then delivers is
            // ignored in onAuthenticationError.
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Only errors not caused by stopListening reach the display and the callback.
        if (!selfCancelled) {
            showError(errString);
            callback.onError();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(status.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        icon.setImageResource(R.drawable.enable_background_finger_print);
        status.setText(R.string.fingerprint_success);
        callback.onAuthenticated();
    }

    public void showError(CharSequence error) {
        icon.setImageResource(R.drawable.disable_background_finger_print);
        status.setText(error);
    }
}
