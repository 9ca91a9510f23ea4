package com.jalvivio.client.android.app.ixletra.helper;

/** Told when the card form's remainder (the part still to pay) has to be updated. */
public interface RemainderInterface {

    void RemainderUpdate();
}
