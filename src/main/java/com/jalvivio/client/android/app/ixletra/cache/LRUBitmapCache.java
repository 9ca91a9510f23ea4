package com.jalvivio.client.android.app.ixletra.cache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import app.cache.BitmapMemoryCache;

/**
 * Process-wide in-memory bitmap cache for Volley's ImageLoader, least recently used images going
 * first once the size limit (in kilobytes) is reached.
 */
public class LRUBitmapCache implements ImageLoader.ImageCache, CacheListener {

    private static LRUBitmapCache instance;

    private final BitmapMemoryCache memoryCache;

    private LRUBitmapCache(int maxSizeInKb) {
        memoryCache = new BitmapMemoryCache(this, maxSizeInKb);
    }

    /**
     * Returns the one cache, creating it on the first call with the given size in kilobytes, or
     * with an eighth of the heap when the size is null. Later calls ignore the size.
     */
    public static synchronized LRUBitmapCache getInstance(Integer maxSizeInKb) {
        if (instance == null) {
            instance = new LRUBitmapCache(maxSizeInKb != null ? maxSizeInKb : (int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    /**
     * Bytes the bitmap's pixels take in memory.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return memoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
    }

    /**
     * ImageLoader keys its entries by the requested size and scale type followed by the URL, so
     * every entry whose key holds the URL is dropped.
     */
    @Override
    public void invalidateBitmap(String url) {
        for (String key : new ArrayList<>(memoryCache.snapshot().keySet())) {
            if (key.contains(url)) {
                memoryCache.remove(key);
            }
        }
    }
}
