package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

/**
 * One key and value pair of a restaurant's metadata.
 */
public class MetaData implements Serializable
{
    public String key;
    public String value;
}
