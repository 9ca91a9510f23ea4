/*
 * Serves a 4x3 PNG from a local JDK HttpServer and loads it through the Volley ImageLoader of
 * RequestManager, counting each request the server answers. The count shows whether a load reached
 * the network or the cache: it is 1 after the first load, still 1 after the second, and 2 after
 * removeImageByUrl. load() pumps the main looper until the listener receives a bitmap or an error,
 * and tearDown stops the server.
 */
package com.jalvivio.client.android.app.ixletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Menu images loaded through RequestManager's image loader are kept in its one bitmap cache
 * until removeImageByUrl drops them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestManagerImageCacheTest {

    /**
     * The server is created in each test and stopped in tearDown, so its port is released even
     * when a test fails.
     */
    private HttpServer imageHost;

    @After
    public void tearDown() {
        if (imageHost != null) {
            imageHost.stop(0);
        }
    }

    @Test
    public void imageIsServedFromCacheUntilRemoved() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back to build the url.
        imageHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        imageHost.createContext("/images/menu-item.png", exchange -> {
            downloads.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // no-cache keeps Volley's response cache from keeping the image, so a reload after
            // removal must reach the server and the count reflects only the in-memory bitmap
            // cache.
            exchange.getResponseHeaders().add("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        imageHost.start();
        String url = "http://127.0.0.1:" + imageHost.getAddress().getPort() + "/images/menu-item.png";

        RequestManager requestManager = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        ImageLoader imageLoader = requestManager.getImageLoader();

        Bitmap loaded = load(imageLoader, url);
        assertEquals(4, loaded.getWidth());
        assertEquals(1, downloads.get());

        // The cache key includes the maximum width and height, so 0, 0 matches the key that
        // get(url, listener) uses.
        assertTrue(imageLoader.isCached(url, 0, 0));
        load(imageLoader, url);
        assertEquals(1, downloads.get());

        requestManager.removeImageByUrl(url);
        assertFalse(imageLoader.isCached(url, 0, 0));
        load(imageLoader, url);
        assertEquals(2, downloads.get());
    }

    private static Bitmap load(ImageLoader imageLoader, String url) throws InterruptedException {
        // One-element arrays let the anonymous listener hand its results back to this method.
        Bitmap[] result = new Bitmap[1];
        VolleyError[] error = new VolleyError[1];
        // On a cache miss Volley first calls onResponse at once with a null bitmap, which is why
        // the loop waits for a non-null result and not for the first call.
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                result[0] = response.getBitmap();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error[0] = volleyError;
            }
        });
        // For up to ten seconds of real time, each pass advances the main looper by 100 ms so
        // delivered responses run, then sleeps 20 ms so the network thread can progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && error[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (error[0] != null) {
            fail("image load failed: " + error[0]);
        }
        // A timeout leaves both slots empty and fails here.
        assertNotNull("image not loaded in time", result[0]);
        return result[0];
    }
}
