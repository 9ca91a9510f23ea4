package com.jalvivio.client.android.app.common;

/**
 * Implemented by the activity that hosts the survey question fragments; a fragment calls it
 * whenever its answer changes, to enable or disable the continue button.
 */
public interface OnUpdateSurveyContinueButtonUIListener {

    void onUpdateButton(boolean isEnable);
}
