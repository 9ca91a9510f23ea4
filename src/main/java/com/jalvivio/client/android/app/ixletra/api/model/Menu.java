/*
 * Plain data for one menu, with setters for every field and getters only for the image path and
 * the category list.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** A restaurant's menu: its categories and the base path of its images. */
public class Menu implements Serializable {

    public int id;
    public String name;
    public boolean isActive;
    public String imagePath;
    /**
     * The setter stores the given list itself, so getCategories returns that same live list, or
     * null if none was set.
     */
    public List<Category> categories;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
