/*
 * Declares one no-argument callback, fragmentDetached, for implementers to receive.
 */
package com.pelnemex.sdk.core.interfaces;

public interface PDFragmentCommunicator {
    public void fragmentDetached();
}
