/*
 * Plain serializable value holding one notification row as AppDatabase reads it: the row id, the
 * message text, and the expiration and notification times as Date objects.
 */
package com.jalvivio.client.android.app.database;

import java.io.Serializable;
import java.util.Date;

public class Notification implements Serializable
{
    /**
     * A fixed serial version, so serialized instances stay readable while the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 4253463432248720097L;

     public int id;
    public String message;
    public Date expirationTime;
    public Date notificationTime;

    public Notification(int id, String message, Date expirationTime, Date notificationTime)
    {
        this.id = id;
        this.message = message;
        this.expirationTime = expirationTime;
        this.notificationTime = notificationTime;
    }


    @Override
    public String toString()
    {
        return "id=" + id + ", msg=" + message + ", exp=" + expirationTime + ", notf=" + notificationTime;
    }
}
