/*
 * Exposes tracking functions to page JavaScript through @JavascriptInterface methods and returns
 * results as JSON replies. Most actions follow one order: checkSession may reject the call with an
 * error reply, then a subscriber for the matching event type is attached to the user session's
 * event bus and its Subscription is saved on hostView. Next the session operation starts, and an
 * immediate reply with status Started is sent; the final outcome arrives later through the
 * subscriber. Every reply passes through sendResponse, which posts to webView, so setWebView must
 * be called first. Among the script-facing methods, readFromDefaults alone returns its value
 * directly.
 */
package app.tracking;

import android.content.Context;
import android.location.Location;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSSession;
import com.elvetro.sdk.CSSessionState;
import com.elvetro.sdk.CSSite;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.LocationReport;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.elvetro.sdk.util.Logger;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.TextHelper;

public class WebBridge {

  // view whose context and delegates the bridge uses
  public final CSWebView hostView;

  // view that receives the responses
  public CSWebView webView;


  /**
   * Only the view is kept, as hostView; webView stays null until setWebView is called.
   */
  public WebBridge(CSWebView webView, Context context) {
    this.hostView = webView;
  }

  public void setWebView(CSWebView webView) {
    this.webView = webView;
  }


  //////////////////////////
  // Respond to JavaScript
  //////////////////////////
  /**
   * javaScriptCallBack message sent to webview
   * @param method - calling that method
   * @param success - true/false success/failure method call
   * @param infoMsg - info message
   * @param errorMsg - problem in error message
   * @param errorCode - problem error code
   * @param responseDict - responseDict
   */
  public void sendResponse(final String method, final boolean success,
                           final String infoMsg,
                           final String errorMsg,
                           final String errorCode,
                           HashMap<String,Object> responseDict)
  {
    // For example, sendResponse("logout", false, null, "No User logged in", "1001", null) yields
    // JSON with method_name logout, success "false", error_msg and error_code, and no info_msg or
    // response_dict. Null arguments leave their keys out.
    Map<String,Object> response = new HashMap<>();
    response.put("method_name",method);

    // success is sent as the string "true" or "false", not as a JSON boolean.
    String successStr = success ? "true" : "false";
    response.put("success",successStr );

    if(null != infoMsg)
    {
      response.put("info_msg", infoMsg);
    }
    if(null != errorMsg)
    {
      response.put("error_msg", errorMsg);
    }
    if(null != errorCode)
    {
      response.put("error_code", errorCode);
    }


    Gson gson = new Gson();
    if(null != responseDict)
    {
      response.put("response_dict", responseDict);
    }

    final String json = gson.toJson(response);

    // JavascriptInterface methods run off the UI thread, so the JSON is handed to
    // NativeResponseRunnable and posted onto the view's message queue instead of being used here.
    this.webView.post(new NativeResponseRunnable(this,json));

  }


  //////////////////////////
  // Call from JavaScript
  //////////////////////////
  @JavascriptInterface
  public void tagEvent(String event, String properties) {

    if(hostView.analyticsDelegate != null)
    {
      Map<String,String> map = null;
      // With null properties the delegate gets a null map; malformed JSON makes Gson throw before
      // the delegate is called.
      if(properties != null) {
        Gson gson = new Gson();
        map = gson.fromJson(properties, new LocationMapTypeToken(this).getType());
      }
      hostView.analyticsDelegate.csWebViewTaggedEvent(event,map);

      String logMsg = "*** tagEvent called : " + event + " properties : " + map;
    }
  }

  @JavascriptInterface
  public void tagScreen(String screen) {
    if(hostView.analyticsDelegate != null) {

      hostView.analyticsDelegate.csWebViewTaggedScreen(screen);

      String logMsg = "*** taggedScreen called : " + screen;
    }
  }

  //Utility JS function for preferences.
  @JavascriptInterface
  public void writeToDefaults(String key, String value) {
    // savePref takes the value first and the key second.
    CSUserSession.mobileSessionInstance.savePref(value,key);
  }


  @JavascriptInterface
  public String readFromDefaults(String key) {
    // Answers synchronously through the return value instead of through a sendResponse reply.
    return CSUserSession.mobileSessionInstance.getStringPref(key);
  }


  //returns : sdk_version, is_tracking, location_status and, when known, lat_lng and tid
  @JavascriptInterface
  public void getConfig() {

    HashMap<String, Object> responseDict = new HashMap<String, Object>();

    ADData adData = LocationWatcher.getInstance().createLocationReport();

    // A null report is treated like a report with no locations.
    int locationCount = (adData != null) ? adData.locations.size() : 0;

    if(locationCount > 0) {
      // The last entry of the report's list is used; with three locations that is index 2.
      LocationReport.Location currLocation = adData.locations.get(locationCount - 1);

      // Formatted with %s, so lat 40.5 and lng -73.25 give "40.5,-73.25".
      String latLng = String.format("%s,%s",currLocation.lat,currLocation.lng);
      responseDict.put("lat_lng",latLng);
    }
    else {

      // the last known location is only used while it is less than ten seconds old
      Location currLocation = null;
      // A fix taken 4 s ago is reused; one taken 12 s ago is ignored.
      if (LocationHelper.lastLocation != null
              && (System.currentTimeMillis() - LocationHelper.lastLocationTime) < 10 * 1000) {
        currLocation = LocationHelper.lastLocation;
      }

      if (currLocation != null) {
        String latLng = String.format("%s,%s", currLocation.getLatitude(), currLocation.getLongitude());
        responseDict.put("lat_lng", latLng);
      }
    }

    CSUserSession session = CSUserSession.getInstance();

    String sdk_version = CSSession.getSDKVersion();
    responseDict.put("sdk_version",sdk_version);

    // is_tracking is the string "1" or "0", not a boolean.
    String isTracking = session.isTracking() ? "1" : "0";
    responseDict.put("is_tracking", isTracking);

    LocationState locState = LocationState.LOCATION_DISABLED;
    if(ActivityTypeMapper.isLocationEnabled())
    {
      locState = LocationState.LOCATION_ENABLED;
    }
    // location_status holds the code of LOCATION_ENABLED or LOCATION_DISABLED, depending on
    // whether ActivityTypeMapper reports location as on.
    responseDict.put("location_status", locState.code);


    //get tid
    String tid = session.getTrackingIdentifier();
    if(tid != null) {
      responseDict.put("tid", tid);
    }


    // without a location, respond once a fresh one has been fetched
    if(responseDict.get("lat_lng") == null)
    {
      // getConfig sends nothing itself in this branch; the partly filled dict goes to
      // ConfigLocationCallback. Each call builds a new LocationHelper with its own API client. If
      // location is off, requestLocation reports an error to that callback at once.
      LocationHelper locHelper = new LocationHelper(this.hostView.getContext());

      locHelper.requestLocation(new ConfigLocationCallback(this,responseDict));
    }

    else {
      sendResponse("getConfig", true, null, null, null, responseDict);
    }

  }

  //registerTid
  @JavascriptInterface
  public void login(String tid) {

    // Login needs valid API keys only; a tracking id need not be registered yet.
    if(false == checkSession(false,"login"))
      return;

    HashMap<String,Object> dict = new HashMap<>();
    // A null or empty tid is left out of the reply dict but is still passed to
    // registerTrackingIdentifier.
    if(tid != null && !tid.isEmpty()) {
      dict.put("tid",tid);
    }

    //subscribe
    RegisterTidAction trackingRegSubscriber = new RegisterTidAction(this, dict);
    // The subscriber is attached before the session call, so a result event raised during that
    // call already has a listener. The Subscription is kept on hostView.
    this.hostView.registerTidSubscription = CSUserSession.mobileSessionInstance.getEventBus().getObservable(Path.USER, Type.REGISTER_TRACKING_ID).subscribe(trackingRegSubscriber);


    TextHelper.debug("RADLOG : login ", tid);

    CSUserSession.mobileSessionInstance.registerTrackingIdentifier(tid);
    //reply  js
    dict.put("status","Started");
    // The method name here ends with a space, unlike "login" in a checkSession failure reply, so
    // page code matching exact names sees two spellings.
    sendResponse("login ", true, "started registering tid", null, null, dict);
  }

  //unregisterTid
  @JavascriptInterface
  public void logout() {

    // Logout, like the trip actions below, requires both valid API keys and a registered tracking
    // id.
    if(false == checkSession(true,"logout"))
      return;

    HashMap<String,Object> dict = new HashMap<>();

    UnregisterTidSubscriber trackingUnregSubscriber = new UnregisterTidSubscriber(this, dict);
    this.hostView.unregisterTidSubscription = CSUserSession.mobileSessionInstance.getEventBus().getObservable(Path.USER, Type.UNREGISTER_TRACKING_ID).subscribe(trackingUnregSubscriber);

    CSUserSession.mobileSessionInstance.unregisterTrackingIdentifier();
    //reply  js
    dict.put("status","Started");
    sendResponse("logout ", true, "started unregistering tid", null, null, dict);
  }

  //trackStore
  @JavascriptInterface
  public void trackStore(String stores) {

    if(false == checkSession(true,"trackStore"))
      return;

    Gson gson = new Gson();
    //convert the json object; its first entry is the store and its orders
    HashMap map = gson.fromJson(stores, new StringMapTypeToken(this).getType());
    // Gson returns null for null or empty input; the empty map that replaces it leads to a Failure
    // reply below.
    if (map == null) {
      map = new HashMap();
    }
    String key = null;
    String value = null;
    if(map != null) {
      Set<String> keySet = map.keySet();
      Iterator<String> iter = keySet.iterator();
      // Only one entry is used. With several entries, which one comes first depends on HashMap
      // iteration order, not on the order in the JSON.
      key = iter.hasNext() ? iter.next() : null;
      if (key != null) {
        value = map.get(key).toString();

      }
    }
    //subscribe
    TrackStoreAction subscriber = new TrackStoreAction(this, map);
    // The START_TRIP subscriber is attached even when no trip will be started.
    this.hostView.trackStoreSubscription = CSUserSession.mobileSessionInstance.getEventBus().getObservable(Path.USER, Type.START_TRIP).subscribe(subscriber);



    String logMessage = "RADLOG : trackStore " + key + " orders " + value;

    String msg = "did not start tracking store";
    if((key != null) && (value != null)) {
      // start tracking store
      CSUserSession.mobileSessionInstance.startTripToSiteWithIdentifier(key, value);
      //reply  js
      msg = "started tracking store";
      // The status, Started or Failure, is added to the parsed map itself, which also becomes the
      // reply's response_dict.
      map.put("status","Started");
    }
    else
    {
      map.put("status","Failure");
    }
    // The success flag is true even on the Failure path; the page reads the outcome from the
    // status entry and the info message.
    sendResponse("trackStore", true, msg, null, null, map);
  }

  //stopTrackingStore
  @JavascriptInterface
  public void stopTracking(String storeId) {

    if(false == checkSession(true,"stopTracking"))
      return;

    HashMap<String,Object> dict = new HashMap<>();
    // A null storeId is kept as a null entry and passed on to the session unchanged.
    dict.put("storeId",storeId);

    StopTrackingStoreAction subscriber = new StopTrackingStoreAction(this, dict);
    this.hostView.stopTrackingSubscription = CSUserSession.mobileSessionInstance.getEventBus().getObservable(Path.USER, Type.COMPLETE_TRIP).subscribe(subscriber);

    TextHelper.debug("RADLOG : stopTracking ", storeId);

    // stop tracking store
    CSUserSession.mobileSessionInstance.completeTripToSiteWithIdentifier(storeId,null);
    //reply  js
    String msg = "started stop tracking store";
    dict.put("status","Started");
    sendResponse("stopTracking", true, msg, null, null, dict);
  }


  //stopAllTracking
  @JavascriptInterface
  public void stopAllTracking() {

    if(false == checkSession(true,"stopAllTracking"))
      return;

    HashMap<String,Object> dict = new HashMap<>();


    StopAllTrackingAction subscriber = new StopAllTrackingAction(this, dict);
    this.hostView.stopAllTrackingSubscription = CSUserSession.mobileSessionInstance.getEventBus().getObservable(Path.USER, Type.COMPLETE_ALL_TRIPS).subscribe(subscriber);

    // stop tracking all stores
    CSUserSession.mobileSessionInstance.completeAllTrips();
    //reply  js
    String msg = "started stopping all tracking";
    dict.put("status","Started");
    // As in login and logout, the reply's method name ends with a space.
    sendResponse("stopAllTracking ", true, msg, null, null, dict);
  }

  @JavascriptInterface
  public void enableCVSLogging() {

    Logger.enable();
    HashMap<String, Object> responseDict = new HashMap<String, Object>();
    responseDict.put("status", "success");

    // The reply's method name is enableLogging, not the name the page called.
    sendResponse("enableLogging", true, null, null, null, responseDict);
  }

  @JavascriptInterface
  public void disableCVSLogging() {

    Logger.disable();
    HashMap<String, Object> responseDict = new HashMap<String, Object>();
    responseDict.put("status", "success");

    sendResponse("disableLogging", true, null, null, null, responseDict);
  }

  // getCurrentLocation
  // algorithm
  //     ask the location services for a fix
  //     return location data to webview
  @JavascriptInterface
  public void getCurrentLocation() {

    // The result is delivered through LocationCallbackHandler; no reply is sent from here.
    LocationHelper locHelper = new LocationHelper(this.hostView.getContext());

    locHelper.requestLocation(new LocationCallbackHandler(this));
  }

  // getStoreOpsToNotify
  // algorithm
  //     if a tid is registered
  //         send tid, plus the store ids to notify while tracking
  //     return
  @JavascriptInterface
  public void getStoreOpsToNotify() {

    HashMap<String, Object> responseDict = new HashMap<String, Object>();

    CSUserSession session = CSUserSession.getInstance();

    String tid = session.getTrackingIdentifier();
    // Without a tracking id the reply's dict is empty. Store ids are added only while tracking and
    // only when the set is non-empty.
    if(tid != null) {
      responseDict.put("tid", tid);

      if(session.isTracking()){
        Set<String> storeIdSet = session.getSitesToNotifyMonitoringSessionUserOfArrival();
        if(storeIdSet.size()>0)
        {
          // Uses Set.toString formatting, such as "[12, 34]", with elements in the set's iteration
          // order.
          String storeIds = storeIdSet.toString();
          responseDict.put("store_ids_to_notify",storeIds);
        }
      }
    }


    //return
    sendResponse("getStoreOpsToNotify", true, null, null, null, responseDict);
  }

  // notifyStoreOps
  // algorithm
  //     send tid and site id to service
  //     return
  @JavascriptInterface
  public void notifyAssociate(String siteIdStr) {

    String tid = CSUserSession.mobileSessionInstance.getTrackingIdentifier();
    // If the tid or the site id is null, no subscriber is attached and no reply at all is sent.
    if((tid != null) && (siteIdStr != null )) {
      HashMap<String, Object> dict = new HashMap<>();
      dict.put("storeops_notified_at_store",siteIdStr);

      NotifyAssociateSubscriber subscriber = new NotifyAssociateSubscriber(this, dict);
      this.hostView.notifyAssociateSubscription = CSUserSession.mobileSessionInstance.getEventBus().getObservable(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER).subscribe(subscriber);

      CSSite csSite = new CSSite(siteIdStr);
      CSUserSession.mobileSessionInstance.notifyMonitoringSessionUserOfArrivalAtSite(csSite);
      dict.put("status","Started");
      sendResponse("notifyAssociate", true, "started to notify store ops", null, null, dict);
    }
  }

  @JavascriptInterface
  public void enableDebug() {

    // This setting is static, so it applies to every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(true);
  }

  @JavascriptInterface
  public void disableDebug() {

    WebView.setWebContentsDebuggingEnabled(false);
  }

  @JavascriptInterface
  public void oauthLogin() {
    if (hostView.loginDelegate != null) {
      hostView.loginDelegate.csWebViewRequiresOAuthToken();
    }
  }

  @JavascriptInterface
  public void oauthValidationError(String errorCode) {
    if (hostView.loginDelegate != null) {
      // The code must be a decimal integer string: "401" gives 401, and other text throws
      // NumberFormatException. The string is parsed only when a delegate is set.
      Integer errorCodeValue = Integer.valueOf(errorCode);
      hostView.loginDelegate.csWebViewTokenValidationFailedWithErrorCode(errorCodeValue.intValue());
    }
  }

  @JavascriptInterface
  public void storeElvetroCookies() {

    HashMap<String, String> cookieMap = new HashMap<>();

    // The default handler must be a java.net.CookieManager or null; any other CookieHandler type
    // fails this cast.
    CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
    if (cookieManager != null) {
      CookieStore cookieStore = cookieManager.getCookieStore();

      List<HttpCookie> cookies = cookieStore.getCookies();

      for (HttpCookie cookie : cookies) {
        // Only cookies whose domain matches the service host are kept, keyed by name; a later
        // cookie with the same name replaces an earlier one.
        if (HttpCookie.domainMatches(cookie.getDomain(), "pickup-service.example")) {
          cookieMap.put(cookie.getName(), cookie.getValue());
        }
      }

      // The map is saved even when empty; nothing is saved when there is no default cookie
      // handler.
      CSUserSession.mobileSessionInstance.saveCookies(cookieMap);

    }
  }

  @JavascriptInterface
  public void clearElvetroCookies() {

    CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
    if (cookieManager == null) return;

    CookieStore cookieStore = cookieManager.getCookieStore();
    if (cookieStore == null) return;

    // Every cookie in the store is removed, not only the service's cookies, and the saved
    // elvetro-cookies preference is then blanked.
    cookieStore.removeAll();

    CSUserSession.mobileSessionInstance.prefs.edit().putString("elvetro-cookies", "").apply();
  }



  @JavascriptInterface
  public void showSettings() {
    CSWebView.openLocationSettings(hostView, webView);
  }

  @JavascriptInterface
  public void clearRequestContext() {
    // No reply is sent for this call.
    webView.setRequestContext(null);
  }

  @JavascriptInterface
  public void getRequestContext() {
    HashMap<String, String> requestContext = webView.getRequestContext();
    HashMap<String, Object> responseDict = new HashMap<>();
    // The string map is copied into an Object-valued map for sendResponse; a null context yields
    // an empty response_dict.
    if (requestContext != null) {
      responseDict = new HashMap<String, Object>(requestContext);
    }

    sendResponse("getRequestContext", true, null, null, null, responseDict);
  }


  // Checks the API keys and, when asked, that a tracking id is registered; reports failures to JS
  public final boolean checkSession(boolean checkTrackingId, String methodName)
  {
    boolean bCheckPassed = false;

    CSUserSession session = CSUserSession.getInstance();
    CSSessionState state = session.getState();
    String errorCode = null;
    String errorString = null;
    // Bad API keys are checked first, so with invalid keys and no tid the error code is 1002, not
    // 1001.
    if (state == CSSessionState.InvalidAuth) {
      errorCode = "1002";
      errorString = "Invalid API Keys";
    }
    else if(checkTrackingId && session.getTrackingIdentifier() == null) {
      errorCode = "1001";
      errorString = "No User logged in";
    }
    else
    {
      bCheckPassed = true;
    }

    if(!bCheckPassed)
    {
      // The failure reply carries success "false", error_msg and error_code, and no response_dict.
      sendResponse(methodName, false, null, errorString, errorCode, null);
    }

    return bCheckPassed;
  }


}
