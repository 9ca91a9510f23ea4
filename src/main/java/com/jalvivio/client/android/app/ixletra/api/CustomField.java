package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

/**
 * One extra order field a restaurant asks for: its id, the label shown to the customer and
 * whether it must be filled in.
 */
public class CustomField implements Serializable
{
    public long id;
    public String label;
    public boolean required;
}
