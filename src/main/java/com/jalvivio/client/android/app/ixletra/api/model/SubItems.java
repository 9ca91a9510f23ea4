/*
 * Holds one menu sub item: identity, display text, price, portion, calorie and display flags. It
 * also holds nested lists of further SubItems and of SelectionGroups, which themselves hold
 * SubItems, so items and groups can form a recursive tree. The copy constructor copies every
 * scalar field but assigns the four list fields by reference. A copy and its source therefore
 * share availability, modifierGroups, subItems and selectionGroups: adding to one of these lists
 * shows up in both, while changing price or name on one does not. SelectionGroup's copy
 * constructor calls this constructor for each of its entries.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

public class SubItems implements Serializable {
    public List<String> availability;
    public String calorieDefault;
    public String categoryId;
    public String description, frontEndDescription;
    /**
     * Reached through isDefault and setDefault, whose names differ from the field name.
     */
    public boolean defaultFlag;
    public String id, name;
    public List<String> modifierGroups;
    /**
     * Price is a double, so sums of prices can carry binary rounding error; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    public double price;
    /**
     * quantity is a string while sequence is an int, so quantity must be parsed before any
     * arithmetic.
     */
    public String quantity, portion, portionType;
    public int sequence;
    public String showOnConfirmation;
    public String showOnInvoice;
    public List<SubItems> subItems;
    public List<SelectionGroup> selectionGroups;
    public boolean availableOnline;
    /**
     * A plain int that starts at 0 for a new instance. The copy constructor carries it over.
     */
    public int currentProgressBarValue;

    public SubItems() {
    }

    /**
     * The source must be non-null. Lists are shared, not copied: if the source's subItems list has
     * 2 entries and a third is added through the copy, the source's list also has 3.
     */
    public SubItems(SubItems subItems) {
        id = subItems.id;
        name = subItems.name;
        description = subItems.description;
        frontEndDescription = subItems.frontEndDescription;
        sequence = subItems.sequence;
        quantity = subItems.quantity;
        defaultFlag = subItems.defaultFlag;
        price = subItems.price;
        categoryId = subItems.categoryId;
        availableOnline = subItems.availableOnline;
        portion = subItems.portion;
        portionType = subItems.portionType;
        calorieDefault = subItems.calorieDefault;
        showOnInvoice = subItems.showOnInvoice;
        showOnConfirmation = subItems.showOnConfirmation;
        modifierGroups = subItems.modifierGroups;
        this.subItems = subItems.subItems;
        selectionGroups = subItems.selectionGroups;
        availability = subItems.availability;
        currentProgressBarValue = subItems.currentProgressBarValue;
    }

    public List<String> getAvailability() {
        return availability;
    }

    public String getCalorieDefault() {
        return calorieDefault;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCurrentProgressBarValue() {
        return currentProgressBarValue;
    }

    public String getDescription() {
        return description;
    }

    public String getFrontEndDescription() {
        return frontEndDescription;
    }

    public String getId() {
        return id;
    }

    public List<String> getModifierGroups() {
        return modifierGroups;
    }

    public String getName() {
        return name;
    }

    public String getPortion() {
        return portion;
    }

    public String getPortionType() {
        return portionType;
    }

    public double getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public List<SelectionGroup> getSelectionGroups() {
        return selectionGroups;
    }

    public int getSequence() {
        return sequence;
    }

    public String getShowOnConfirmation() {
        return showOnConfirmation;
    }

    public String getShowOnInvoice() {
        return showOnInvoice;
    }

    /**
     * Returns the stored list object, so changes made through it affect this item and any copy
     * built from it by the copy constructor.
     */
    public List<SubItems> getSubItems() {
        return subItems;
    }

    public boolean isAvailableOnline() {
        return availableOnline;
    }

    public boolean isDefault() {
        return defaultFlag;
    }

    public void setAvailability(List<String> availability) {
        this.availability = availability;
    }

    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public void setCalorieDefault(String calorieDefault) {
        this.calorieDefault = calorieDefault;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrentProgressBarValue(int currentProgressBarValue) {
        this.currentProgressBarValue = currentProgressBarValue;
    }

    public void setDefault(boolean aDefault) {
        defaultFlag = aDefault;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFrontEndDescription(String frontEndDescription) {
        this.frontEndDescription = frontEndDescription;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifierGroups(List<String> modifierGroups) {
        this.modifierGroups = modifierGroups;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public void setPortionType(String portionType) {
        this.portionType = portionType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSelectionGroups(List<SelectionGroup> selectionGroups) {
        this.selectionGroups = selectionGroups;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShowOnConfirmation(String showOnConfirmation) {
        this.showOnConfirmation = showOnConfirmation;
    }

    public void setShowOnInvoice(String showOnInvoice) {
        this.showOnInvoice = showOnInvoice;
    }

    public void setSubItems(List<SubItems> subItems) {
        this.subItems = subItems;
    }
}
