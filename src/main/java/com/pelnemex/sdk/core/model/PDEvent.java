/*
 * Holds a record of a move from fromTier to toTier, with an id, a date and a read flag, as Gson
 * maps it from JSON. Every field carries Expose, so all of them stay in a Gson instance that
 * excludes fields without that annotation.
 */
package com.pelnemex.sdk.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PDEvent
{
  /**
   * The date is kept as a raw long, and nothing in this class converts it to another form.
   */
  @Expose @SerializedName( "date") public long date;
  @Expose @SerializedName( "from_tier") public int fromTier;
  @Expose @SerializedName( "id") public int id;
  /**
   * The JSON key must be exactly "readed". If it is absent, this primitive defaults to false.
   */
  @Expose @SerializedName( "readed") public boolean readed;
  @Expose @SerializedName( "to_tier") public int toTier;

  public long getDate()
  {
    return date;
  }

  public int getFromTier()
  {
    return fromTier;
  }

  public int getId()
  {
    return id;
  }

  public int getToTier()
  {
    return toTier;
  }

  public boolean isReaded()
  {
    return readed;
  }

  public void setDate( long date )
  {
    this.date = date;
  }

  public void setFromTier( int fromTier )
  {
    this.fromTier = fromTier;
  }

  public void setId( int id )
  {
    this.id = id;
  }

  public void setReaded( boolean readed )
  {
    this.readed = readed;
  }


  public void setToTier( int toTier )
  {
    this.toTier = toTier;
  }
}
