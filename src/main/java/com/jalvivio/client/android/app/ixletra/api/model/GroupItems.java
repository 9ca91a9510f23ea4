/*
 * Holds one node of a menu tree as plain data: descriptive fields, a price range, calorie values
 * kept as text, and the lists subItems and items, which hold further nodes of the same type, so a
 * group can hold items that hold their own variants. Apart from the bare accessors, the only
 * behaviour is the copy constructor, which copies every field and gives the copy new list
 * containers.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An MM menu group or item: prices, calories, selection groups (the choices it needs), sub items
 * and its variants (items).
 */
public class GroupItems implements Serializable {

    public String id;
    public String name;
    public boolean active;
    public String increment;
    public boolean taxable;
    public String image;
    /**
     * Prices are doubles, and nothing here checks that minimumPrice is at most maximumPrice.
     */
    public double minimumPrice;
    public double maximumPrice;
    public String description;
    public String frontEndDescription;
    public long minQuantity;
    public String alias;
    public boolean availableOnline;
    public int sequence;
    public String optionName;
    public long leadTime;
    /**
     * Calorie values are strings, so any arithmetic or comparison on them needs parsing first; a
     * null or non-numeric value is stored as given.
     */
    public String calorieDefault;
    public String calorieMinimum;
    public String calorieMaximum;
    public String showOnInvoice;
    public String showOnConfirmation;
    public String dayParts;
    /**
     * A list may be null as well as empty, and the copy constructor keeps a null list null.
     */
    public List<SuggestedItems> suggestedItems;
    public List<SelectionGroup> selectionGroups;
    public List<String> availability;
    /**
     * subItems and items hold further GroupItems, so the tree can nest to any depth, and code
     * walking it must allow for a null list at each level.
     */
    public List<GroupItems> subItems;
    public List<GroupItems> items;

    /**
     * Leaves every field at its Java default: strings and lists null, booleans false, numbers
     * zero.
     */
    public GroupItems() {
    }

    /** A copy with its own lists, so the copy's lists can change without touching the original. */
    public GroupItems(GroupItems other) {
        // Scalar and string fields are assigned directly; strings are immutable, so the copy and
        // the original cannot affect each other through them.
        id = other.id;
        name = other.name;
        active = other.active;
        increment = other.increment;
        taxable = other.taxable;
        image = other.image;
        minimumPrice = other.minimumPrice;
        maximumPrice = other.maximumPrice;
        description = other.description;
        frontEndDescription = other.frontEndDescription;
        minQuantity = other.minQuantity;
        alias = other.alias;
        availableOnline = other.availableOnline;
        sequence = other.sequence;
        optionName = other.optionName;
        leadTime = other.leadTime;
        calorieDefault = other.calorieDefault;
        calorieMinimum = other.calorieMinimum;
        calorieMaximum = other.calorieMaximum;
        showOnInvoice = other.showOnInvoice;
        showOnConfirmation = other.showOnConfirmation;
        dayParts = other.dayParts;
        // Each list gets a new ArrayList over the same elements: if the original's items hold A
        // and B, removing A from the copy leaves the original with both, but renaming A through
        // the copy renames it in the original too, because A is one shared object.
        suggestedItems = other.suggestedItems == null ? null : new ArrayList<>(other.suggestedItems);
        selectionGroups = other.selectionGroups == null ? null : new ArrayList<>(other.selectionGroups);
        availability = other.availability == null ? null : new ArrayList<>(other.availability);
        subItems = other.subItems == null ? null : new ArrayList<>(other.subItems);
        items = other.items == null ? null : new ArrayList<>(other.items);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * active, increment, taxable and several later fields have setters but no getters, so they are
     * read through the public fields.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(double minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public double getMaximumPrice() {
        return maximumPrice;
    }

    public void setMaximumPrice(double maximumPrice) {
        this.maximumPrice = maximumPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFrontEndDescription() {
        return frontEndDescription;
    }

    public void setFrontEndDescription(String frontEndDescription) {
        this.frontEndDescription = frontEndDescription;
    }

    public void setMinQuantity(long minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isAvailableOnline() {
        return availableOnline;
    }

    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setLeadTime(long leadTime) {
        this.leadTime = leadTime;
    }

    public String getCalorieDefault() {
        return calorieDefault;
    }

    public void setCalorieDefault(String calorieDefault) {
        this.calorieDefault = calorieDefault;
    }

    public String getCalorieMinimum() {
        return calorieMinimum;
    }

    public void setCalorieMinimum(String calorieMinimum) {
        this.calorieMinimum = calorieMinimum;
    }

    public String getCalorieMaximum() {
        return calorieMaximum;
    }

    public void setCalorieMaximum(String calorieMaximum) {
        this.calorieMaximum = calorieMaximum;
    }

    public void setShowOnInvoice(String showOnInvoice) {
        this.showOnInvoice = showOnInvoice;
    }

    public void setShowOnConfirmation(String showOnConfirmation) {
        this.showOnConfirmation = showOnConfirmation;
    }

    public void setDayParts(String dayParts) {
        this.dayParts = dayParts;
    }

    public List<SuggestedItems> getSuggestedItems() {
        return suggestedItems;
    }

    /**
     * List setters keep the caller's list itself, so later changes to that list show here; only
     * the copy constructor makes new lists.
     */
    public void setSuggestedItems(List<SuggestedItems> suggestedItems) {
        this.suggestedItems = suggestedItems;
    }

    public List<SelectionGroup> getSelectionGroups() {
        return selectionGroups;
    }

    public void setSelectionGroups(List<SelectionGroup> selectionGroups) {
        this.selectionGroups = selectionGroups;
    }

    public void setAvailability(List<String> availability) {
        this.availability = availability;
    }

    public List<GroupItems> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<GroupItems> subItems) {
        this.subItems = subItems;
    }

    /**
     * Returns the live list, which may be null, and changes made to it change this object.
     */
    public List<GroupItems> getItems() {
        return items;
    }

    public void setItems(List<GroupItems> items) {
        this.items = items;
    }
}
