package com.jalvivio.client.android.app.ixletra.helper;

/** Implemented by the ordering screens that show the alcohol content notice. */
public interface AlcoholAlertCall {

    void ShowAlcoholAlert();
}
