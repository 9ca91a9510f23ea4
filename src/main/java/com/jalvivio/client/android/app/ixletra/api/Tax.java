/*
 * Pairs a tax amount with its display label, both kept as strings; the amount must be parsed
 * before any arithmetic.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

public class Tax implements Serializable {

    public String tax;
    public String label;

    public String getLabel()
    {
        return label;
    }

    public String getTax()
    {
        return tax;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setTax(String tax)
    {
        this.tax = tax;
    }
}
