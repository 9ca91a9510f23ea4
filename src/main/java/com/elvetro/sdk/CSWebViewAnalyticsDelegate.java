package com.elvetro.sdk;

import java.util.Map;

/**
 * This callback receives analytics tags from the page loaded in a CSWebView.
 */
public interface CSWebViewAnalyticsDelegate {
  /**
   * Callback from CSWebView when a screen is tagged in the CSWebView
   * @param screenName the tagged screen
   */
  void csWebViewTaggedScreen(String screenName);

  /**
   * Callback from CSWebView on tagging event occurring in the CSWebView
   * @param event the tagging event that occurred in the CSWebView
   * @param payload meta information for that tagging event
   */
  void csWebViewTaggedEvent(String event, Map payload);
}
