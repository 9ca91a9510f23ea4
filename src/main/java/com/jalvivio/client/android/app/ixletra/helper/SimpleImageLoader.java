package com.jalvivio.client.android.app.ixletra.helper;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.jalvivio.client.android.app.ixletra.api.apiservice.RequestManager;

/** The app's shared image loader (Volley's, with the bitmap memory cache), made ready for use. */
public class SimpleImageLoader {

    public final ImageLoader imageLoader;

    public SimpleImageLoader(Context context) {
        imageLoader = RequestManager.getInstance(context).getImageLoader();
    }
}
