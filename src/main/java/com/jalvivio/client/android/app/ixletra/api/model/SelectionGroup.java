/*
 * Holds one selection group of a menu item: a name, a sort sequence, an input type, minimum and
 * maximum selections and quantities, a running currentQuantity, and the SubItems that can be
 * chosen in it. The min and max values are strings, so callers must parse them before comparing
 * them with the int currentQuantity. The copy constructor gives the new group its own list of new
 * SubItems copies. Adding or removing choices, or changing a copied entry's own fields, leaves the
 * source group alone. Each SubItems copy still shares its nested lists with its source.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectionGroup implements Serializable {
    /**
     * A mutable count that starts at 0. The copy constructor carries it over, so a copied group
     * keeps the source's count instead of starting again from zero.
     */
    public int currentQuantity;
    public long disallowBackEnd, disallowFrontEnd;
    public String inputType, maxSelections, minSelections, name, maxQuantity, minQuantity;
    public int sequence;

    public List<SubItems> subItems;

    public SelectionGroup() {
    }

    /**
     * The source and its subItems list must both be non-null, otherwise the loop throws
     * NullPointerException. Example: a source with 3 sub items gives a new ArrayList holding 3 new
     * SubItems, built in the same order.
     */
    public SelectionGroup(SelectionGroup selectionGroup) {
        name = selectionGroup.name;
        sequence = selectionGroup.sequence;
        disallowFrontEnd = selectionGroup.disallowFrontEnd;
        disallowBackEnd = selectionGroup.disallowBackEnd;
        inputType = selectionGroup.inputType;
        maxSelections = selectionGroup.maxSelections;
        minSelections = selectionGroup.minSelections;
        maxQuantity = selectionGroup.maxQuantity;
        minQuantity = selectionGroup.minQuantity;
        currentQuantity = selectionGroup.currentQuantity;
        subItems = new ArrayList<>();
        for (int i = 0; i < selectionGroup.subItems.size(); i++) {
            subItems.add(new SubItems(selectionGroup.subItems.get(i)));
        }
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public long getDisallowBackEnd() {
        return disallowBackEnd;
    }

    public long getDisallowFrontEnd() {
        return disallowFrontEnd;
    }

    public String getInputType() {
        return inputType;
    }

    public String getMaxQuanity() {

        return maxQuantity;
    }

    public String getMaxSelections() {
        return maxSelections;
    }

    public String getMinQuanity() {
        return minQuantity;
    }

    public String getMinSelections() {
        return minSelections;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * group.
     */
    public List<SubItems> getSubItems() {
        return subItems;
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public void setDisallowBackEnd(long disallowBackEnd) {
        this.disallowBackEnd = disallowBackEnd;
    }

    public void setDisallowFrontEnd(long disallowFrontEnd) {
        this.disallowFrontEnd = disallowFrontEnd;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setMaxQuanity(String maxQuantity) {

        this.maxQuantity = maxQuantity;
    }

    public void setMaxSelections(String maxSelections) {
        this.maxSelections = maxSelections;
    }

    public void setMinQuanity(String minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setMinSelections(String minSelections) {
        this.minSelections = minSelections;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSubItems(List<SubItems> subItems) {
        this.subItems = subItems;
    }
}
