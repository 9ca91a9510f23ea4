package com.jalvivio.client.android.app.common;

/**
 * Host of the survey question pages: enables or disables the shared Continue button.
 */
public interface OnUpdateSurveyContinueButtonUIListener {

    void onUpdateButton(boolean isEnabled);
}
