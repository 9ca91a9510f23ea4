/*
 * Holds the text shown for one store in a list: name, address, distance, pickup type and favourite
 * marker, each a plain string with no parsing.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

public class StoreListObj implements Serializable
{
    public String storeAddress;

    /**
     * Text, not a number, so sorting on it compares characters: "10" sorts before "9" unless
     * parsed first.
     */
    public String storeDistance;

    public String storeName;

    public String storePickupType;
    /**
     * A String rather than a boolean, so code testing it compares text itself; null means it was
     * never set.
     */
    public String storeFavorite;

    public String getStoreAddress()
    {
        return storeAddress;
    }

    public String getStoreDistance()
    {
        return storeDistance;
    }

    public String getStoreFavorite() {
        return storeFavorite;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public String getStorePickupType()
    {
        return storePickupType;
    }

    public void setStoreAddress(String storeAddress)
    {
        this.storeAddress = storeAddress;
    }

    public void setStoreDistance(String storeDistance)
    {
        this.storeDistance = storeDistance;
    }

    public void setStoreFavorite(String storeFavorite) {
        this.storeFavorite = storeFavorite;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public void setStorePickupType(String storePickupType)
    {
        this.storePickupType = storePickupType;
    }
}
