package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A label shown on a menu option (vegetarian, spicy, ...), with its icon. */
public class MenuItemLabel implements Serializable {

    public String code;
    public String name;
    public String icon;

    public MenuItemLabel(String code, String name, String icon) {
        this.code = code;
        this.name = name;
        this.icon = icon;
    }
}
