/*
 * Plain data for one product, with accessors over public fields; it carries three kinds of image
 * reference, calorie values as text, and an optional list of GroupItems nodes that may nest
 * further.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** A product of a menu category: price, calories, images, and for MM menus its items. */
public class Product implements Serializable {

    public String id;
    public String odId;
    public String name;
    public String description;
    /**
     * Price is a double, unlike Item, whose cost is a string; values such as 0.1 cannot be held
     * exactly, so totals built from this field can pick up rounding error.
     */
    public double cost;
    /**
     * Calorie values and their separator are strings, and nothing in this class joins them into
     * one text.
     */
    public String baseCalories;
    public String maxCalories;
    public String caloriesSeparator;
    public int sequence;
    /**
     * A URL suffix, a list of Image entries pairing a group name with a file name, and a list of
     * plain strings sit side by side, and nothing here keeps them consistent.
     */
    public String imageUrlSuffix;
    public List<Image> imageList;
    public List<String> images;
    /**
     * Holds GroupItems trees, and the setter keeps the caller's list itself, so changes to that
     * list show here.
     */
    public List<GroupItems> itemList;
    /**
     * Has no accessor, so it is read and set through the field; it defaults to false.
     */
    public boolean isSoldOut;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getImageUrlSuffix() {
        return imageUrlSuffix;
    }

    public void setImageUrlSuffix(String imageUrlSuffix) {
        this.imageUrlSuffix = imageUrlSuffix;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<GroupItems> getItemList() {
        return itemList;
    }

    public void setItemList(List<GroupItems> itemList) {
        this.itemList = itemList;
    }
}
