/*
 * Callback contract with one method that receives a group position and a saved credit card payment
 * method.
 */
package com.jalvivio.client.android.app.common;

import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;

public interface AfterEditCall {
    void afterEditCall(int groupPosition, SavedCreditCardResponsePaymentMethod data);
}
