/*
 * Carries Instagram sharing settings as plain public fields. There are three ways to create it.
 * The no-argument constructor leaves both boolean flags false and all three strings null. The
 * Realm constructor copies each value once from a PDRealmInstagramOptions. The full constructor
 * sets all six values directly. Apart from the copy, the getters and setters only read and write
 * the fields, and no method checks how the flags relate to the strings.
 */
package com.pelnemex.sdk.core.model;

import com.pelnemex.sdk.core.realm.PDRealmInstagramOptions;

public class PDInstagramOptions
{
  public boolean prefill;
  public boolean forceTag;
  public boolean freeForm;
  public String prefilledMessage;
  public String forcedTag;
  /**
   * Despite its name, this holds a String, not a boolean, and is copied through unchanged.
   */
  public String includeDownloadLink;

  public PDInstagramOptions() {
  }

  /**
   * The Realm constructor takes a snapshot of the values at the time of the call. Later changes to
   * the Realm object are not reflected here. A null argument throws NullPointerException on the
   * first getter call.
   */
  public PDInstagramOptions(PDRealmInstagramOptions options)
  {
    this.prefill = options.isPrefill();
    this.forceTag = options.isForceTag();
    this.freeForm = options.isFreeForm();
    this.prefilledMessage = options.getPrefilledMessage();
    this.forcedTag = options.getForcedTag();
    this.includeDownloadLink = options.getIncludeDownloadLink();
  }

  /**
   * The arguments are assigned in declaration order: three booleans, then the prefilled message,
   * the forced tag and the download-link string.
   */
  public PDInstagramOptions(boolean prefill, boolean forceTag, boolean freeForm, String prefilledMessage, String forcedTag, String includeDownloadLink)
  {
    this.prefill = prefill;
    this.forceTag = forceTag;
    this.freeForm = freeForm;
    this.prefilledMessage = prefilledMessage;
    this.forcedTag = forcedTag;
    this.includeDownloadLink = includeDownloadLink;
  }

  public String getForcedTag()
  {
    return forcedTag;
  }

  public String getIncludeDownloadLink()
  {
    return includeDownloadLink;
  }

  public String getPrefilledMessage()
  {
    return prefilledMessage;
  }

  public boolean isForceTag()
  {
    return forceTag;
  }

  public boolean isFreeForm()
  {
    return freeForm;
  }

  public boolean isPrefill()
  {
    return prefill;
  }

  public void setForceTag( boolean forceTag )
  {
    this.forceTag = forceTag;
  }

  public void setForcedTag( String forcedTag )
  {
    this.forcedTag = forcedTag;
  }

  public void setFreeForm( boolean freeForm )
  {
    this.freeForm = freeForm;
  }

  public void setIncludeDownloadLink( String includeDownloadLink )
  {
    this.includeDownloadLink = includeDownloadLink;
  }

  public void setPrefill( boolean prefill )
  {
    this.prefill = prefill;
  }

  public void setPrefilledMessage( String prefilledMessage )
  {
    this.prefilledMessage = prefilledMessage;
  }
}
