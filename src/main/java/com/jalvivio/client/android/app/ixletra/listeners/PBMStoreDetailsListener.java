package com.jalvivio.client.android.app.ixletra.listeners;

/** Implemented by the store screen that looks up a store's pay-by-mobile details. */
public interface PBMStoreDetailsListener {

    void callGetStoreDetails(String cardNumber);

    void callGetStoreDetails(String refString, String shortCardNumber, String checkInMin, boolean isPickItSelected);
}
