/*
 * Memory cache of Bitmaps keyed by string that measures each entry in kilobytes through
 * LRUBitmapCache.getBitmapSize, so the size passed to the constructor is a kilobyte budget. It
 * logs every entry removal.
 */
package app.cache.bitmap;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.VolleyLog;
import com.jalvivio.client.android.app.ixletra.cache.LRUBitmapCache;

public class BitmapMemoryCache extends LruCache<String, Bitmap> {

    public BitmapMemoryCache(LRUBitmapCache lruBitmapCache, int size) {
        super(size);
    }

    // Size in kilobytes, never less than 1 so every entry counts toward the limit
    public int sizeInKb(Bitmap bitmap) {
        // For example, a 512-byte bitmap gives 0 and is counted as 1, and 3,000,000 bytes give
        // 2929.
        int size = LRUBitmapCache.getBitmapSize(bitmap) / 1024;
        return size == 0 ? 1 : size;
    }

    /**
     * LruCache calls this for evictions, explicit removals and replacements; evicted is true only
     * when the entry was dropped to stay within the size limit.
     */
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        VolleyLog.d("CGCache", "Memory cache entry removed - " + key);
    }

    /**
     * The units returned here must match the constructor's size, because LruCache compares the sum
     * of sizeOf values with that maximum.
     */
    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return sizeInKb(bitmap);
    }
}
