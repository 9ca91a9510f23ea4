package com.pelnemex.sdk.core.realm;

/**
 * Stand-in for the pelnemex SDK's stored Instagram share options, which no registry serves: the
 * six values PDInstagramOptions copies, as a plain object (the stand-in SDK keeps no Realm store).
 */
public class PDRealmInstagramOptions {
    private boolean prefill;
    private boolean forceTag;
    private boolean freeForm;
    private String prefilledMessage;
    private String forcedTag;
    private String includeDownloadLink;

    public boolean isPrefill() {
        return prefill;
    }

    public boolean isForceTag() {
        return forceTag;
    }

    public boolean isFreeForm() {
        return freeForm;
    }

    public String getPrefilledMessage() {
        return prefilledMessage;
    }

    public String getForcedTag() {
        return forcedTag;
    }

    public String getIncludeDownloadLink() {
        return includeDownloadLink;
    }
}
