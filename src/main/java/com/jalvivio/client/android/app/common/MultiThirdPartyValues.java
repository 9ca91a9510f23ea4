/*
 * Call state stored per third-party key: a status and an optional Bundle, which the handler leaves
 * null when it builds an entry from credentials alone.
 */
package com.jalvivio.client.android.app.common;

import android.os.Bundle;

public class MultiThirdPartyValues {

    public Bundle bundle;
    public MultiThirdPartApiStatus multiThirdPartApiStatus;

    public Bundle getBundle() {
        return bundle;
    }

    public MultiThirdPartApiStatus getMultiThirdPartApiStatus() {
        return multiThirdPartApiStatus;
    }


    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setMultiThirdPartApiStatus(MultiThirdPartApiStatus multiThirdPartApiStatus) {
        this.multiThirdPartApiStatus = multiThirdPartApiStatus;
    }
}
