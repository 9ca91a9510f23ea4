/*
 * Holds one vehicle color choice: a color code string, a display name and a flag for a transparent
 * background. It is not Serializable.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

public class VehicleColorObj {
    public String colorCode;
    public String colorName;
    /**
     * Its getter and setter keep the is prefix: getIsBackgroundTransparent and
     * setIsBackgroundTransparent.
     */
    public boolean isBackgroundTransparent;

    public String getColorCode() {
        return colorCode;
    }

    public String getColorName() {
        return colorName;
    }

    public boolean getIsBackgroundTransparent() {
        return isBackgroundTransparent;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setIsBackgroundTransparent(boolean isBackgroundTransparent) {
        this.isBackgroundTransparent = isBackgroundTransparent;
    }
}
