/*
 * Holds one scan result as Gson maps it from JSON, where each field's SerializedName gives its
 * JSON key. The getters and setters only read and write the public fields, so callers may also use
 * the fields directly.
 */
package com.pelnemex.sdk.core.model;

import com.google.gson.annotations.SerializedName;

public class PDBGScanResponseModel
{
  @SerializedName( "media_url" ) public String mediaUrl;
  @SerializedName( "network" ) public String network;
  /**
   * The JSON key "post_key" is read into objectID, so renaming the field does not change the key,
   * but editing the annotation does.
   */
  @SerializedName( "post_key" ) public String objectID;
  @SerializedName( "profile_picture_url" ) public String profilePictureUrl;
  @SerializedName( "social_name" ) public String socialName;
  @SerializedName( "text" ) public String text;
  /**
   * This is a primitive, so when the JSON has no "validated" key the field is left false.
   */
  @SerializedName( "validated" ) public boolean validated;

  /**
   * The parameter order differs from the field order: text comes before socialName and
   * profilePictureUrl. Positional calls must follow this order, or strings end up in the wrong
   * fields. The class has no no-argument constructor, so Gson can create instances without running
   * this one.
   */
  public PDBGScanResponseModel( String mediaUrl, String network, String objectID, String text, String socialName, String profilePictureUrl, boolean validated )
  {
    this.mediaUrl = mediaUrl;
    this.network = network;
    this.objectID = objectID;
    this.text = text;
    this.socialName = socialName;
    this.profilePictureUrl = profilePictureUrl;
    this.validated = validated;
  }

  public String getMediaUrl()
  {
    return mediaUrl;
  }

  public String getNetwork()
  {
    return network;
  }

  public String getObjectID()
  {
    return objectID;
  }

  public String getProfilePictureUrl()
  {
    return profilePictureUrl;
  }

  public String getSocialName()
  {
    return socialName;
  }

  public String getText()
  {
    return text;
  }

  public boolean isValidated()
  {
    return validated;
  }

  public void setMediaUrl( String mediaUrl )
  {
    this.mediaUrl = mediaUrl;
  }

  public void setNetwork( String network )
  {
    this.network = network;
  }

  public void setObjectID( String objectID )
  {
    this.objectID = objectID;
  }

  public void setProfilePictureUrl( String profilePictureUrl )
  {
    this.profilePictureUrl = profilePictureUrl;
  }

  public void setSocialName( String socialName )
  {
    this.socialName = socialName;
  }

  public void setText( String text )
  {
    this.text = text;
  }

  public void setValidated( boolean validated )
  {
    this.validated = validated;
  }
}
