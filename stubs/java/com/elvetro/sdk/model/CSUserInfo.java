package com.elvetro.sdk.model;

/**
 * Stand-in for the tracking SDK's user profile, which no registry serves: who is coming, and the
 * car the pickup staff look out for.
 */
public class CSUserInfo {
    public final String fullName;
    public final String emailAddress;
    public final String smsNumber;
    public final String carType;
    public final String carColor;
    public final String licensePlate;

    public CSUserInfo(String fullName, String emailAddress, String smsNumber, String carType, String carColor, String licensePlate) {
        this.fullName = fullName;
        this.emailAddress = emailAddress;
        this.smsNumber = smsNumber;
        this.carType = carType;
        this.carColor = carColor;
        this.licensePlate = licensePlate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getSmsNumber() {
        return smsNumber;
    }
}
