/*
 * Holds one vehicle color option: a color code, its display name and whether its background is
 * drawn transparent, with plain accessors and no checks.
 */
package com.jalvivio.client.android.app.ixletra.api;

/**
 * Unlike the classes beside it, this does not implement Serializable, so serializing an object
 * that holds one throws NotSerializableException.
 */
public class VehicleColorObj
{
    public String colorCode;
    public String colorName;
    public boolean isBackgroundTransparent;

    public String getColorCode()
    {
        return colorCode;
    }

    public String getColorName()
    {
        return colorName;
    }

    public boolean getIsBackgroundTransparent()
    {
        return isBackgroundTransparent;
    }

    public void setColorCode(String colorCode)
    {
        this.colorCode = colorCode;
    }

    public void setColorName(String colorName)
    {
        this.colorName = colorName;
    }

    public void setIsBackgroundTransparent(boolean isBackgroundTransparent)
    {
        this.isBackgroundTransparent = isBackgroundTransparent;
    }
}
