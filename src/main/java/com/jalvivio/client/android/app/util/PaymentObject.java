/*
 * Mutable holder that groups a credit-card payment method, its address and an edit-card-type
 * string so they travel together; the getters and setters read and write the public fields
 * directly.
 */
package com.jalvivio.client.android.app.util;

import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;

public class PaymentObject {
    public CreditCardPaymentMethod payment;
    public Address2 address;
    public String editCardType;

    public String getEditCardType() {
        return editCardType;
    }

    public Address2 getmAddress() {
        return address;
    }

    public CreditCardPaymentMethod getmPayment() {
        return payment;
    }



    public void setEditCardType(String editCardType) {
        this.editCardType = editCardType;
    }

    public void setmAddress(Address2 address) {
        this.address = address;
    }

    public void setmPayment(CreditCardPaymentMethod payment) {
        this.payment = payment;
    }
}
