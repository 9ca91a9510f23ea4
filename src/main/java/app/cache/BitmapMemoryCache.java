/*
 * An in-memory LRU cache of bitmaps keyed by string. Its capacity is measured in kilobytes of
 * bitmap data, not in entries. sizeOf weighs each bitmap through LRUBitmapCache.getBitmapSize, and
 * entryRemoved logs every removal.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.VolleyLog;
import com.jalvivio.client.android.app.ixletra.cache.LRUBitmapCache;

import app.util.TextHelper;

public class BitmapMemoryCache extends LruCache<String ,Bitmap> {
    /**
     * maxSize is in kilobytes, the same units sizeOf returns.
     */
    public BitmapMemoryCache(LRUBitmapCache lruBitmapCache, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf( String key,  Bitmap bitmap) {
        int size = sizeInKilobytes(bitmap);
        // A bitmap under 1024 bytes divides to 0, for example 800 / 1024 = 0. Reporting 1 instead
        // means it still uses some capacity.
        if (size == 0) {
            return 1;
        }

        return sizeInKilobytes(bitmap);
    }

    /**
     * Integer division truncates, so 5000 bytes gives 4.
     */
    public int sizeInKilobytes(Bitmap bitmap) {
        return LRUBitmapCache.getBitmapSize(bitmap) / 1024;
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                                Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        VolleyLog.d("CGCache", TextHelper.concat("Memory cache entry removed - ", key));
    }
}
