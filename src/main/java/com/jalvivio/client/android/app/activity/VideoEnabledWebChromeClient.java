/*
 * Shows a WebView page's fullscreen video, such as an HTML5 video player, in a separate layout.
 * When WebView calls onShowCustomView, the client keeps the given view and callback, hides the
 * page layout and puts the video into the video layout. onHideCustomView undoes these steps, tells
 * WebView the view is gone and clears the stored state. Both switches are reported to the optional
 * ToggledFullscreenCallback. An optional loading view can be shown while the video buffers.
 */
package com.jalvivio.client.android.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Chrome client that moves a page's fullscreen video into the video layout and back, hiding the
 * page layout meanwhile, and reports each switch to its callback.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Told when a video enters or leaves fullscreen.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    public View activityNonVideoView;
    public ViewGroup activityVideoView;
    public View loadingView;
    public WebView webView;
    /**
     * True only between a show and the next hide; videoView and videoViewCallback are set only
     * while it is true.
     */
    public boolean isVideoFullscreen;
    public View videoView;
    public CustomViewCallback videoViewCallback;
    public ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
            WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        isVideoFullscreen = true;
        // INVISIBLE rather than GONE keeps the page layout's space, so the page is not laid out
        // again underneath the video.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Without this guard, a hide with no video showing would remove a null view and report a
        // switch that never happened.
        if (!isVideoFullscreen) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            // Tells WebView the custom view has been dismissed, so the page leaves its fullscreen
            // state.
            videoViewCallback.onCustomViewHidden();
        }
        isVideoFullscreen = false;
        // Dropping the references lets the next onShowCustomView start fresh and frees the old
        // video view.
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is made visible before it is returned; without a loading view,
        // WebChromeClient's default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
