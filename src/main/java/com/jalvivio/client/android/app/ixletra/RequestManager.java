/*
 * Process-wide holder for one Volley RequestQueue and an ImageLoader backed by the shared LRU
 * bitmap cache. getInstance creates the single instance on first use; its constructor keeps the
 * application context in a static field and then builds the queue and the loader. Requests are
 * tagged so they can be cancelled as a group, and the bitmap cache is reached through the
 * CacheListener captured when the loader is built.
 */
package com.jalvivio.client.android.app.ixletra;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvivio.client.android.app.ixletra.cache.CacheListener;
import com.jalvivio.client.android.app.ixletra.cache.LRUBitmapCache;

public class RequestManager {

    public static final String TAG_NAME = "RequestManager";
    public static RequestManager instance;
    /**
     * Holds the application context, so keeping it static does not hold on to an activity.
     */
    public static Context context;
    public ImageLoader imageLoader;
    public RequestQueue requestQueue;
    public CacheListener cacheListener;

    public RequestManager(Context context){
        // Must be set before getRequestQueue runs, since that method reads this field.
        RequestManager.context = context.getApplicationContext();
        requestQueue = getRequestQueue();
        imageLoader = getImageLoader();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized RequestManager getInstance(Context context){
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }


    public <T> void addRequestToQueue(Request<T> request) {
        addRequestToQueue(request, TAG_NAME);
    }


    public <T> void addRequestToQueue(Request<T> request, String tag) {
        addRequestToQueue(request, tag, false);
    }

    /**
     * A null or empty tag falls back to TAG_NAME, so such requests are cancelled by
     * cancelPendingRequest(TAG_NAME); invalidateCache true turns off Volley response caching for
     * this request only.
     */
    public <T> void addRequestToQueue(Request<T> request, String tag, boolean invalidateCache) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG_NAME : tag);
        if (invalidateCache) request.setShouldCache(false);
        getRequestQueue().add(request);
    }


    /**
     * Cancels every queued or running request carrying this tag; a null tag or missing queue does
     * nothing.
     */
    public void cancelPendingRequest(Object tag) {
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void clearAllCacheImages(){
        if (cacheListener != null) cacheListener.clear();
    }

    /**
     * The same LRUBitmapCache is kept as cacheListener, so clearAllCacheImages and
     * removeImageByUrl act on the cache the loader uses.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            LRUBitmapCache bitmapCache = LRUBitmapCache.getInstance(null);
            cacheListener = bitmapCache;
            imageLoader = new ImageLoader(getRequestQueue(), bitmapCache);
        }
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return this.requestQueue;
    }

    /**
     * Passes the URL prefix to the cache's invalidateBitmap; does nothing before the loader exists
     * or with a null prefix.
     */
    public void removeImageByUrl(String imagePrefixUrl){
        if (cacheListener != null && imagePrefixUrl!=null) cacheListener.invalidateBitmap(imagePrefixUrl);
    }
}
