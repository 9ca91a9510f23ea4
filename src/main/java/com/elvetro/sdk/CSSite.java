package com.elvetro.sdk;

import java.util.List;

public class CSSite {


    /**
     * tripInfos stays null with this constructor.
     */
    public CSSite(String siteIdentifier) {
        this.siteIdentifier = siteIdentifier;
    }

    /**
     * Stores the list as passed.
     */
    public CSSite(String siteIdentifier, List<CSTripInfo> tripInfos) {
        this.siteIdentifier = siteIdentifier;
        this.tripInfos = tripInfos;
    }


    /**
     * The site identifier.
     */
    public String siteIdentifier = null;

    /**
     * The site identifier.
     */
    public String getSiteIdentifier() {
        return siteIdentifier;
    }

    // The distance to the site from the user.
    public int distanceFromSite = Integer.MAX_VALUE;
    /**
     * Holds UNKNOWN until something updates it.
     */
    public CSUserStatus userStatus = CSUserStatus.UNKNOWN;


    // The trips to this site.
    public List<CSTripInfo> tripInfos;

    /**
     * Integer.MAX_VALUE means no distance has been set.
     */
    public int getDistanceFromSite() {
        return distanceFromSite;
    }

    public CSUserStatus getUserStatus() {
        return userStatus;
    }

    /**
     * May be null, not just empty, when the single-argument constructor was used.
     */
    public List<CSTripInfo> getTripInfos() {
        return tripInfos;
    }
}
