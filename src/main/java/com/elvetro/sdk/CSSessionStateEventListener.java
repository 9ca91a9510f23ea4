/*
 * Callback that receives CSSessionStateEvent values, registered through
 * CSUserSession.addEventListener.
 */
package com.elvetro.sdk;

public interface CSSessionStateEventListener {
    void onEvent(CSSessionStateEvent event);
}
