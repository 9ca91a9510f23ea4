/*
 * Plain data for a product's choices, read and written through public fields or accessors, with
 * two fields mapped to JSON keys that differ from their Java names.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A product's option groups (the choices offered with it), its images and its alcohol flag. */
public class Modifiers implements Serializable {

    public String odId;
    public String name;
    public String description;
    /**
     * Gson reads and writes this field under the key imagepath, so renaming the Java field keeps
     * the key, but changing the annotation breaks matching with existing JSON.
     */
    @SerializedName("imagepath")
    public String imagePath;
    public List<String> images;
    public boolean alcoholContent;
    /**
     * Mapped to the JSON key optiongroups; the Java name is singular even though the field holds a
     * list.
     */
    @SerializedName("optiongroups")
    public List<OptionGroup> optionGroup;

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isAlcoholContent() {
        return alcoholContent;
    }

    public void setAlcoholContent(boolean alcoholContent) {
        this.alcoholContent = alcoholContent;
    }

    public List<OptionGroup> getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(List<OptionGroup> optionGroup) {
        this.optionGroup = optionGroup;
    }
}
