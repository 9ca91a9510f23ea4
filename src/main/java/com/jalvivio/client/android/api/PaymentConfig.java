/*
 * Holds recharge settings and accepted card types; JalvivioAPI.getPaymentConfig returns it.
 * Setters store values as given, with no check between the minimum, maximum and threshold.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PaymentConfig implements Serializable {


    public static final long serialVersionUID = 7376917671635436422L;
    /**
     * Boxed Boolean, so it is null until set; writing if (getAutoRechargeEnabled()) then throws
     * NullPointerException.
     */
    public Boolean autoRechargeEnabled;
    /**
     * Compare these BigDecimal amounts with compareTo: new BigDecimal("10.0").equals(new
     * BigDecimal("10.00")) is false because the scales differ, while compareTo returns 0.
     */
    public BigDecimal autoRechargeThreshold;
    public BigDecimal rechargeMinAmount;
    public BigDecimal rechargeMaxAmount;
    public List<CardTypeEntry> cardTypes;

    public Boolean getAutoRechargeEnabled() {
        return autoRechargeEnabled;
    }

    public void setAutoRechargeEnabled(Boolean autoRechargeEnabled) {
        this.autoRechargeEnabled = autoRechargeEnabled;
    }

    public BigDecimal getAutoRechargeThreshold() {
        return autoRechargeThreshold;
    }

    public void setAutoRechargeThreshold(BigDecimal autoRechargeThreshold) {
        this.autoRechargeThreshold = autoRechargeThreshold;
    }

    public List<CardTypeEntry> getCardTypes() {
        return cardTypes;
    }

    public void setCardTypes(List<CardTypeEntry> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public BigDecimal getRechargeMaxAmount() {
        return rechargeMaxAmount;
    }

    public void setRechargeMaxAmount(BigDecimal rechargeMaxAmount) {
        this.rechargeMaxAmount = rechargeMaxAmount;
    }

    public BigDecimal getRechargeMinAmount() {
        return rechargeMinAmount;
    }

    public void setRechargeMinAmount(BigDecimal rechargeMinAmount) {
        this.rechargeMinAmount = rechargeMinAmount;
    }


}
