/*
 * Models a group of choosable Options with selection and quantity limits, bound from JSON by Gson
 * keys and passed between Android components as a Parcelable. Its options can hold further
 * OptionGroups, so writeToParcel and the Parcel constructor recurse through both classes'
 * typed-list methods. The constructor must read fields in exactly the order and encoding that
 * writeToParcel writes them. childClicked has no JSON key and carries state through the parcel
 * only.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptionGroup implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("description")
    public String description;
    @SerializedName("mandatory")
    public boolean mandatory;
    @SerializedName("options")
    public List<Option> options;
    @SerializedName("parentchoiceid")
    public String parentChoiceId;
    /**
     * The selection and quantity limits are kept as the strings received, so code that compares
     * them must parse them itself and handle null or non-numeric text.
     */
    @SerializedName("minselects")
    public String minSelects;
    @SerializedName("maxselects")
    public String maxSelects;
    @SerializedName("minaggregatequantity")
    public String minAggregateQuantity;
    @SerializedName("maxaggregatequantity")
    public String maxAggregateQuantity;
    @SerializedName("minchoicequantity")
    public String minChoiceQuantity;
    @SerializedName("maxchoicequantity")
    public String maxChoiceQuantity;
    @SerializedName("supportschoicequantities")
    public boolean supportsChoiceQuantities;
    /**
     * Starts false and survives parcelling because both writeToParcel and the Parcel constructor
     * handle it.
     */
    public boolean childClicked;

    /**
     * Starts as an empty string rather than null, though the setter can still store null.
     */
    @SerializedName("categoryType")
    public String categoryType = "";
    @SerializedName("pizzaAllowDoubling")
    public boolean pizzaAllowDoubling;
    @SerializedName("quantities")
    public boolean quantities;

    public OptionGroup() {
    }

    /**
     * Reads fields in the same sequence that writeToParcel writes them; a mismatch in order or
     * type shifts every later read.
     */
    public OptionGroup(Parcel in) {
        id = in.readLong();
        description = in.readString();
        mandatory = in.readByte() != 0;
        // Options are rebuilt through Option.CREATOR, which in turn rebuilds each option's
        // modifier groups through this class's CREATOR.
        options = in.createTypedArrayList(Option.CREATOR);
        parentChoiceId = in.readString();
        minSelects = in.readString();
        maxSelects = in.readString();
        minAggregateQuantity = in.readString();
        maxAggregateQuantity = in.readString();
        minChoiceQuantity = in.readString();
        maxChoiceQuantity = in.readString();
        supportsChoiceQuantities = in.readByte() != 0;
        childClicked = in.readByte() != 0;
        categoryType = in.readString();
        pizzaAllowDoubling = in.readByte() != 0;
        quantities = in.readByte() != 0;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getMaxAggregateQuantity() {
        return maxAggregateQuantity;
    }

    public void setMaxAggregateQuantity(String maxAggregateQuantity) {
        this.maxAggregateQuantity = maxAggregateQuantity;
    }

    public String getMaxChoiceQuantity() {
        return maxChoiceQuantity;
    }

    public void setMaxChoiceQuantity(String maxChoiceQuantity) {
        this.maxChoiceQuantity = maxChoiceQuantity;
    }

    public String getMaxSelects() {
        return maxSelects;
    }

    public void setMaxSelects(String maxSelects) {
        this.maxSelects = maxSelects;
    }

    public String getMinAggregateQuantity() {
        return minAggregateQuantity;
    }

    public void setMinAggregateQuantity(String minAggregateQuantity) {
        this.minAggregateQuantity = minAggregateQuantity;
    }

    public String getMinChoiceQuantity() {
        return minChoiceQuantity;
    }

    public void setMinChoiceQuantity(String minChoiceQuantity) {
        this.minChoiceQuantity = minChoiceQuantity;
    }

    public String getMinSelects() {
        return minSelects;
    }

    public void setMinSelects(String minSelects) {
        this.minSelects = minSelects;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getParentChoiceId() {
        return parentChoiceId;
    }

    public void setParentChoiceId(String parentChoiceId) {
        this.parentChoiceId = parentChoiceId;
    }

    public boolean isPizzaAllowDoubling() {
        return pizzaAllowDoubling;
    }

    public void setPizzaAllowDoubling(boolean pizzaAllowDoubling) {
        this.pizzaAllowDoubling = pizzaAllowDoubling;
    }

    public boolean isQuantities() {
        return quantities;
    }

    public void setQuantities(boolean quantities) {
        this.quantities = quantities;
    }

    public boolean isSupportsChoiceQuantities() {
        return supportsChoiceQuantities;
    }

    public void setSupportsChoiceQuantities(boolean supportsChoiceQuantities) {
        this.supportsChoiceQuantities = supportsChoiceQuantities;
    }

    public boolean isChildClicked() {
        return childClicked;
    }

    public void setChildClicked(boolean childClicked) {
        this.childClicked = childClicked;
    }


    /**
     * Returns 0 because no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all sixteen declared fields in the order the Parcel constructor reads them, with each
     * boolean as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.description);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        // writeTypedList calls each Option's writeToParcel, so the whole nested tree below this
        // group is written here.
        dest.writeTypedList(this.options);
        dest.writeString(this.parentChoiceId);
        dest.writeString(this.minSelects);
        dest.writeString(this.maxSelects);
        dest.writeString(this.minAggregateQuantity);
        dest.writeString(this.maxAggregateQuantity);
        dest.writeString(this.minChoiceQuantity);
        dest.writeString(this.maxChoiceQuantity);
        dest.writeByte(this.supportsChoiceQuantities ? (byte) 1 : (byte) 0);
        dest.writeByte(this.childClicked ? (byte) 1 : (byte) 0);
        dest.writeString(this.categoryType);
        dest.writeByte(this.pizzaAllowDoubling ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quantities ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses this static CREATOR to rebuild groups, including the nested ones inside
     * Option.modifiers: createFromParcel delegates to the Parcel constructor and newArray sizes
     * arrays.
     */
    public static final Parcelable.Creator<OptionGroup> CREATOR = new Parcelable.Creator<OptionGroup>() {
        @Override
        public OptionGroup createFromParcel(Parcel source) {
            return new OptionGroup(source);
        }

        @Override
        public OptionGroup[] newArray(int size) {
            return new OptionGroup[size];
        }
    };
}
