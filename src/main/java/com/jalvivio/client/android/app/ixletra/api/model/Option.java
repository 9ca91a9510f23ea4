/*
 * Models one selectable menu option whose fields are bound from JSON by Gson through the
 * @SerializedName keys, and which is passed between Android components as a Parcelable. An Option
 * can hold nested OptionGroup modifiers, and each OptionGroup holds Options, so parcelling walks
 * the whole tree through the two CREATOR objects. The Parcel constructor must read exactly the
 * fields that writeToParcel writes, in the same order and with the same encoding, because a Parcel
 * is read by position. checked, pizzaCustomizationSide, currentQuantity and doublingOption carry
 * no JSON key but hold selection state that also travels through the parcel.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Option implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("displayid")
    public String displayId;
    @SerializedName("name")
    public String name;
    @SerializedName("isdefault")
    public boolean isDefault;
    @SerializedName("cost")
    public double cost;
    public double price;
    @SerializedName("children")
    public boolean children;
    @SerializedName("fields")
    public List<Field> fields;
    @SerializedName("menuitemlabels")
    public List<MenuItemLabel> menuItemLabels;
    @SerializedName("basecalories")
    public String baseCalories;
    @SerializedName("maxcalories")
    public String maxCalories;
    @SerializedName("options")
    public String caloriesSeparator;
    @SerializedName("adjustsparentprice")
    public boolean adjustsParentPrice;
    @SerializedName("modifiers")
    public List<OptionGroup> modifiers;
    @SerializedName("adjustsparentcalories")
    public boolean adjustParentCalories;
    @SerializedName("availability")
    public Availability availability;
    /**
     * checked is a String, not a boolean, and getChecked may fill it with "true" on first read.
     */
    public String checked = "", pizzaCustomizationSide = "";
    public int currentQuantity = 0;

    public String doublingOption;

    @SerializedName("is_disabled")
    public boolean isDisabled;

    public Option() {
    }

    /**
     * Rebuilds an Option by reading fields in the exact sequence writeToParcel wrote them.
     * Inserting, removing or reordering a read without the matching write shifts every later value
     * and yields wrong data or a read failure.
     */
    public Option(Parcel in) {
        id = in.readLong();
        displayId = in.readString();
        name = in.readString();
        // Booleans travel as one byte, written as 1 or 0, and any nonzero byte reads back as true.
        isDefault = in.readByte() != 0;
        cost = in.readDouble();
        children = in.readByte() != 0;
        // The lists are created here before readList fills them, so a restored Option has non-null
        // fields and menuItemLabels lists.
        fields = new ArrayList<Field>();
        in.readList(fields, Field.class.getClassLoader());
        menuItemLabels = new ArrayList<MenuItemLabel>();
        in.readList(menuItemLabels, MenuItemLabel.class.getClassLoader());
        baseCalories = in.readString();
        maxCalories = in.readString();
        caloriesSeparator = in.readString();
        adjustsParentPrice = in.readByte() != 0;
        // Modifier groups are rebuilt through OptionGroup.CREATOR, which in turn rebuilds their
        // Options through this class's CREATOR.
        modifiers = in.createTypedArrayList(OptionGroup.CREATOR);
        adjustParentCalories = in.readByte() != 0;
        // The cast expects the stored object to be an Availability, and writeSerializable needs
        // Availability to implement Serializable.
        availability = (Availability) in.readSerializable();
        checked = in.readString();
        pizzaCustomizationSide = in.readString();
        doublingOption = in.readString();
        currentQuantity = in.readInt();
        isDisabled = in.readByte() != 0;
    }

    public Availability getAvailability() {
        return availability;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    /**
     * Defaults the selection lazily: when the option is a default and checked is null or empty, it
     * stores "true" before returning. For example, with isDefault true and checked "", the first
     * call sets and returns "true", while checked "false" is returned unchanged. The write is
     * kept, so a later setDefault(false) does not clear it.
     */
    public String getChecked() {
        if (isDefault() && TextUtils.isEmpty(checked))
            this.checked = "true";
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getDoublingOption() {
        return doublingOption;
    }

    public void setDoublingOption(String doublingOption) {
        this.doublingOption = doublingOption;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public List<MenuItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public void setMenuItemLabels(List<MenuItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public List<OptionGroup> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<OptionGroup> modifiers) {
        this.modifiers = modifiers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPizzaCustomizationSide() {
        return pizzaCustomizationSide;
    }

    public void setPizzaCustomizationSide(String pizzaCustomizationSide) {
        this.pizzaCustomizationSide = pizzaCustomizationSide;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isAdjustParentCalories() {
        return adjustParentCalories;
    }

    public void setAdjustParentCalories(boolean adjustParentCalories) {
        this.adjustParentCalories = adjustParentCalories;
    }

    public boolean isAdjustsParentPrice() {
        return adjustsParentPrice;
    }

    public void setAdjustsParentPrice(boolean adjustsParentPrice) {
        this.adjustsParentPrice = adjustsParentPrice;
    }

    public boolean isChildren() {
        return children;
    }

    public void setChildren(boolean children) {
        this.children = children;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    /**
     * Returns 0, declaring that the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except price, in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.displayId);
        dest.writeString(this.name);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.cost);
        dest.writeByte(this.children ? (byte) 1 : (byte) 0);
        dest.writeList(this.fields);
        dest.writeList(this.menuItemLabels);
        dest.writeString(this.baseCalories);
        dest.writeString(this.maxCalories);
        dest.writeString(this.caloriesSeparator);
        dest.writeByte(this.adjustsParentPrice ? (byte) 1 : (byte) 0);
        // Each modifier group is written by its own writeToParcel, so nested Options are written
        // recursively.
        dest.writeTypedList(this.modifiers);
        dest.writeByte(this.adjustParentCalories ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.availability);
        dest.writeString(this.checked);
        dest.writeString(this.pizzaCustomizationSide);
        dest.writeString(this.doublingOption);
        dest.writeInt(this.currentQuantity);
        dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static CREATOR to rebuild Options from a parcel: createFromParcel
     * delegates to the Parcel constructor, and newArray allocates arrays for typed-array reads.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
