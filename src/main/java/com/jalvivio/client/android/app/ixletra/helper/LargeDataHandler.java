package com.jalvivio.client.android.app.ixletra.helper;

import android.util.SparseArray;

/**
 * Hands lists too large for an Intent from one ordering screen to the next: the sender stores
 * the list and puts the returned key in the Intent, the receiver reads it back by that key.
 */
public class LargeDataHandler {

    public static LargeDataHandler instance;

    public final SparseArray<Object> largeData = new SparseArray<>();
    public int syncCount;

    public static synchronized LargeDataHandler get() {
        if (instance == null) {
            instance = new LargeDataHandler();
        }
        return instance;
    }

    /** Stores the data under a new key and returns that key. */
    public synchronized int setLargeData(Object data) {
        syncCount++;
        largeData.put(syncCount, data);
        return syncCount;
    }

    /** The data stored under the key, or null for an unknown key. */
    public synchronized Object getLargeData(int key) {
        return largeData.get(key);
    }

    /** How many data sets have been stored so far. */
    public int getSyncCount() {
        return syncCount;
    }
}
