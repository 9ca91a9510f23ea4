/*
 * The four states stored in MultiThirdPartyValues for a third-party key.
 */
package com.jalvivio.client.android.app.common;

public enum MultiThirdPartApiStatus {
    SUCCESS,
    FAILED,
    NOT_CALLED,
    PROGRESS
}
