/*
 * Holds one shared Volley request queue and an image loader backed by an LRU bitmap cache, both
 * created lazily from a stored application context. Callers get the singleton with a context, add
 * tagged requests, cancel them by tag, or evict cached images through the cache listener recorded
 * when the image loader is built.
 */
package com.jalvivio.client.android.app.ixletra.api.apiservice;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvivio.client.android.app.ixletra.cache.CacheListener;
import com.jalvivio.client.android.app.ixletra.cache.LRUBitmapCache;

/**
 * RequestManager For Volley With Utils And Helper Methods * Singleton
 * Implementation for Volley
 */
public class RequestManager {

    public static final String TAG_NAME = RequestManager.class.getSimpleName();

    /**
     * Set once by getInstance; later getInstance calls ignore their context argument.
     */
    public static RequestManager instance;
    public static Context appContext;

    public RequestQueue requestQueue;
    public ImageLoader imageLoader;
    public CacheListener cacheListener;

    /**
     * Stores the application context in a static field that the queue getter later reads.
     */
    public RequestManager(Context context) {
        RequestManager.appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
        // Building the image loader here also records cacheListener, so the image eviction methods
        // work on any constructed instance.
        imageLoader = getImageLoader();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) instance = new RequestManager(context);
        return instance;
    }

    public <T> void addRequestToQueue(Request<T> req) {
        addRequestToQueue(req, TAG_NAME);
    }

    public <T> void addRequestToQueue(Request<T> req, String tag) {
        addRequestToQueue(req, tag, false);
    }

    public <T> void addRequestToQueue(Request<T> req, String tag, boolean forceCall) {
        // A null or empty tag falls back to TAG_NAME, so cancelPendingRequest(TAG_NAME) also
        // cancels requests added through the one-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? TAG_NAME : tag);
        if (forceCall) {
            // A forced call turns off Volley's response caching for this request.
            req.setShouldCache(false);
        }
        getRequestQueue().add(req);
    }

    public void cancelPendingRequest(Object tag) {
        // Cancels every queued request whose tag equals the given one; a null tag does nothing.
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void clearAllCacheImages() {
        if (cacheListener != null) {
            cacheListener.clear();
        }
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The same cache object is the image loader's bitmap store and the listener used for
            // clearing and per-url removal.
            LRUBitmapCache bitmapCache = LRUBitmapCache.getInstance(null);
            cacheListener = bitmapCache;
            imageLoader = new ImageLoader(getRequestQueue(), bitmapCache);
        }
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public void removeImageByUrl(String url) {
        if (cacheListener != null && url != null) {
            cacheListener.invalidateBitmap(url);
        }
    }

 }
