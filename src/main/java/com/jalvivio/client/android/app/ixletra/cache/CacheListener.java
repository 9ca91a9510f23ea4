package com.jalvivio.client.android.app.ixletra.cache;

/**
 * What a bitmap cache lets its owner do with the cached images.
 */
public interface CacheListener {

    /**
     * Drops every cached image.
     */
    void clear();

    /**
     * Drops the cached images loaded from the given URL.
     */
    void invalidateBitmap(String url);
}
