/*
 * Delivers a payload to the page in the WebBridge's WebView by loading a javascript: url that
 * calls nativeResponse with the payload as a single-quoted literal.
 */
package app.tracking;

import app.util.TextHelper;

import java.util.Locale;

public class NativeResponseRunnable implements Runnable {
    public final WebBridge host;
    public final String payload;

    public NativeResponseRunnable(WebBridge host, String payload) {
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void run() {
        this.host.webView.loadUrl(TextHelper.builder("javascript:nativeResponse('").append(escapeJsString(payload)).append("')").toString());
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || " ,.:_-{}[]".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
