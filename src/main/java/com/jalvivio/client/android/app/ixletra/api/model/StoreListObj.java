/*
 * Carries one row of a store list as display strings: address, distance, favorite marker, name and
 * pickup type. None of them is parsed.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

public class StoreListObj implements Serializable {
    public String storeAddress;
    /**
     * Distance is a string, so sorting by it needs parsing first. As plain strings, "10" sorts
     * before "9".
     */
    public String storeDistance;
    /**
     * Kept as a string rather than a boolean, so callers decide whether a store is a favorite by
     * comparing its text.
     */
    public String storeFavorite;
    public String storeName, storePickupType;

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreDistance() {
        return storeDistance;
    }

    public String getStoreFavorite() {
        return storeFavorite;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePickupType() {
        return storePickupType;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreDistance(String storeDistance) {
        this.storeDistance = storeDistance;
    }

    public void setStoreFavorite(String storeFavorite) {
        this.storeFavorite = storeFavorite;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStorePickupType(String storePickupType) {
        this.storePickupType = storePickupType;
    }
}
