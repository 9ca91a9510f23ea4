/*
 * Pairs a store id and a catering flag with the raw org.json JSONArray returned for that store.
 * The values are set either all at once through the three-argument constructor or one field at a
 * time after the empty constructor. The class is not Serializable.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import org.json.JSONArray;

public class StoreResponseDatabase {
    public String storeId;
    public boolean cateringEnabled;

    public StoreResponseDatabase() {
    }

    public StoreResponseDatabase(String storeId, boolean cateringEnabled, JSONArray storeResponse) {
        this.storeId = storeId;
        this.cateringEnabled = cateringEnabled;
        this.storeResponse = storeResponse;
    }

    /**
     * Declared after the constructors but still an ordinary field. It stays null after the
     * no-argument constructor.
     */
    public JSONArray storeResponse;

    public String getStoreId() {
        return storeId;
    }

    public JSONArray getStoreResponse() {
        return storeResponse;
    }

    public boolean isCateringEnabled() {
        return cateringEnabled;
    }

    public void setCateringEnabled(boolean cateringEnabled) {
        this.cateringEnabled = cateringEnabled;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreResponse(JSONArray storeResponse) {
        this.storeResponse = storeResponse;
    }
}
