/*
 * Hosts a JavaScript-enabled page that talks to the app through a WebBridge registered as crbsweb,
 * and restores the user's saved cookies. Every constructor calls initWebView, which wires the
 * bridge, the URL client and a default cookie handler. loadPage replaces that handler with one
 * filled from preferences and marks the page loaded, which lets setOauthToken push tokens to the
 * page. logOut clears both the live store and the saved copy, and the dial, e-mail and settings
 * helpers start system activities and then reload a view.
 */
package com.elvetro.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tracking.MapTypeToken;
import app.tracking.MobileUserSession;
import app.tracking.WebBridge;
import app.tracking.WebViewUrlClient;

import com.elvetro.sdk.config.ConfigManager;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

/**
 * CSWebView is a web browser for use in your own activities.
 * <p>It allows the hosting activity to register for analytics and login callbacks.</p>
 * <p>It exposes a javascript bridge to the loaded page and hands phone numbers and e-mail links over to the matching apps.</p>
 *
 */
public class CSWebView extends WebView {

  public CSWebViewAnalyticsDelegate analyticsDelegate;
  public LoginDelegate loginDelegate;
  /**
   * Set by loadPage; until then setOauthToken only stores the token and sends nothing to the page.
   */
  public boolean pageLoaded;
  public String oauthToken;
  public HashMap requestContext;

  public WebBridge javascriptBridge;
  public Subscription trackStoreSubscription;
  public Subscription stopTrackingSubscription;
  public Subscription stopAllTrackingSubscription;
  public Subscription registerTidSubscription;
  public Subscription unregisterTidSubscription;
  public Subscription notifyAssociateSubscription;

  public static final int GET_OAUTH_TOKEN_RESULT_CODE = 42;

  public CSWebView(Context context) {
    super(context);
    initWebView(context);
  }

  public CSWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWebView(context);
  }

  public CSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initWebView(context);
  }

  /**
   * Runs from every constructor, so the bridge exists before any other method is called.
   */
  public final void initWebView(Context context) {
    javascriptBridge = new WebBridge(this, context);
    javascriptBridge.setWebView(this);

    this.addJavascriptInterface(javascriptBridge, "crbsweb");

    // enable JS
    getSettings().setJavaScriptEnabled(true);

    // set to ensure content correctly sizes on the screen
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);

    // Reuses the process-wide handler if one is set; otherwise it installs an accept-all manager
    // with an in-memory store, so logOut has a store to clear.
    CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
    if (cookieManager == null) {
      // double check cookie manager is set
      cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
      CookieHandler.setDefault(cookieManager);
    }

    // install the client that handles the page's urls
    WebViewClient webViewClient = new WebViewUrlClient(this);
    setWebViewClient(webViewClient);
  }

  /**
   * @param analyticsDelegate instance of interface CSWebViewAnalyticsDelegate
   */
  public void registerAnalyticsCallBack(CSWebViewAnalyticsDelegate analyticsDelegate) {
    this.analyticsDelegate = analyticsDelegate;
  }


  /**
   * @param loginDelegate instance of interface LoginDelegate
   */
  public void registerCallBack(LoginDelegate loginDelegate) {
    this.loginDelegate = loginDelegate;
  }

  /**
   * Sets pageLoaded first, so a missing or malformed cookie string still enables token delivery.
   * The saved JSON is read as a name-to-value map, and each pair becomes a cookie for the host of
   * the platform API endpoint. Any exception is printed, and in that case none of the cookies are
   * installed.
   */
  public void loadPage() {
    pageLoaded = true;

    MobileUserSession instance = CSUserSession.mobileSessionInstance;

    // inject cookies into cookie store
    String cookieString = instance.prefs.getString("elvetro-cookies", null);
    // An empty string, as written by logOut, counts as no cookies.
    if (cookieString != null && cookieString.length() > 0) {
      try {
        // use type token below to pull in direct http cookies
        Type type = new MapTypeToken(instance).getType();
        HashMap<String, String> cookieMap = new Gson().fromJson(cookieString, type);

        // build discover cookie domain
        String domain = Uri.parse(ConfigManager.getInstance().getConfig().platformApiEndpoint).getHost();
        URI uri = new URI("http", domain, null, null);

        // This manager becomes the default below, so afterwards the default handler holds just the
        // restored cookies.
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieStore cookieStore = cookieManager.getCookieStore();

        Iterator iterator = cookieMap.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry cookiePair = (Map.Entry) iterator.next();

          HttpCookie cookie = new HttpCookie((String) cookiePair.getKey(), (String) cookiePair.getValue());
          cookie.setVersion(1);
          cookie.setDomain(domain);
          // 100L * 365 * 24 * 60 * 60 = 3,153,600,000 seconds, about a century; the long literal
          // keeps the product from overflowing int, whose maximum is 2,147,483,647.
          cookie.setMaxAge(100L * 365 * 24 * 60 * 60);

          cookieStore.add(uri, cookie);
        }

        CookieHandler.setDefault(cookieManager);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Empties the CookieManager that is currently the default, as installed by initWebView or
   * loadPage. It then overwrites the saved cookies with an empty string, which loadPage skips.
   */
  public void logOut() {
    CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
    cookieManager.getCookieStore().removeAll();
    
    CSUserSession.mobileSessionInstance.prefs.edit().putString("elvetro-cookies", "").apply();
  }

  /**
   * phNumber goes to Uri.parse unchanged, so it must already be a complete URI such as a tel:
   * link; the given view is reloaded right after the dialer starts.
   */
  public final void dial(WebView view, String phNumber) {
    Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse(phNumber));
    getContext().startActivity(callIntent);
    view.reload();
  }

  /**
   * Splits a mailto link into recipient, subject, body and an optional CC, and asks for an app
   * that handles message/rfc822.
   */
  public final void sendEmail(WebView view, String mail) {
    MailTo mailTo = MailTo.parse(mail);
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
    emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
    if (mailTo.getCc() != null) {
      emailIntent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
    }
    emailIntent.setType("message/rfc822");
    getContext().startActivity(emailIntent);
    view.reload();
  }

  /**
   * Starts the system location settings screen and then reloads the passed view.
   */
  public static void openLocationSettings(CSWebView csWebView, WebView detailsWebView) {
    csWebView.getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    detailsWebView.reload();
  }

  public static void invokeDial(CSWebView csWebView, WebView view, String phNumber) {
    csWebView.dial(view, phNumber);
  }

  public static void invokeSendEmail(CSWebView csWebView, WebView view, String mail) {
    csWebView.sendEmail(view, mail);
  }

  /**
   * This class only reads the subscription fields here; it never assigns them itself.
   */
  public static Subscription getTrackStoreSubscription(CSWebView csWebView) {
    return csWebView.trackStoreSubscription;
  }

  public static Subscription getStopTrackingSubscription(CSWebView csWebView) {
    return csWebView.stopTrackingSubscription;
  }

  public static Subscription getStopAllTrackingSubscription(CSWebView csWebView) {
    return csWebView.stopAllTrackingSubscription;
  }

  public static Subscription getRegisterTidSubscription(CSWebView csWebView) {
    return csWebView.registerTidSubscription;
  }

  public static Subscription getUnregisterTidSubscription(CSWebView csWebView) {
    return csWebView.unregisterTidSubscription;
  }

  public static Subscription getNotifyAssociateSubscription(CSWebView csWebView) {
    return csWebView.notifyAssociateSubscription;
  }

  public String getSDKVersion() {
    return CSSession.getSDKVersion();
  }

  public void setRequestContext(HashMap requestContext) {
    this.requestContext = requestContext;
  }

  public HashMap getRequestContext() {
    return requestContext;
  }


  public String getOauthToken() {
    return oauthToken;
  }

  /**
   * When the page is loaded, this answers oauthLogin with success equal to token != null and an
   * oauth-token entry holding the token or an empty string. For example, setOauthToken(null)
   * reports failure with oauth-token "".
   */
  public void setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    if (this.pageLoaded) {
      HashMap response = new HashMap();
      response.put("oauth-token", (this.oauthToken != null) ? this.oauthToken : "");

      javascriptBridge.sendResponse("oauthLogin", this.oauthToken != null, null, null, null, response);
    }
  }
}
