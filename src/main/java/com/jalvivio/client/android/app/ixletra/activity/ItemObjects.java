/*
 * Plain holder pairing a name, given at construction and changeable through setName, with an int
 * photo value read and written through its getter and setter.
 */
package com.jalvivio.client.android.app.ixletra.activity;

public class ItemObjects {

    public int photo;
    public String name;

    public ItemObjects(String name) {
        this.name = name;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

}
