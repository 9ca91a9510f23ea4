/*
 * Each user status pairs an enum constant with the lowercase wire string held in status.
 */
package com.elvetro.sdk;

public enum CSUserStatus {
    ARRIVED("arrived"),IN_TRANSIT("in-transit"),APPROACHING("approaching"),INITIATED_ARRIVED("initiated-arrived") ,UNKNOWN("unknown");
    
    public final String status;
    CSUserStatus(String status) {
        this.status=status;
    }

}
