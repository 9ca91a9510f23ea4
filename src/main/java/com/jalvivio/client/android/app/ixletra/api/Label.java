package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

/**
 * One key and value pair of a restaurant's display labels.
 */
public class Label implements Serializable
{
    public String key;
    public String value;
}
