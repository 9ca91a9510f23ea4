package com.jalvivio.client.android.app.ixletra.helper;

import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

/** Actions that the delivery address and order type lists hand back to their screen. */
public interface ODAddressCall {

    void changeAddress(ODAddress address);

    void changeOrderType(String orderType);

    void deleteCall(String addressId);

    void editCall(String addressId, ODAddress address);
}
