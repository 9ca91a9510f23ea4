package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** An input field that a billing scheme or a menu option asks for. */
public class Field implements Serializable {

    public String name;
    public String label;
    public String type;
    public boolean required;

    public Field(String name, String label, String type, boolean required) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.required = required;
    }
}
