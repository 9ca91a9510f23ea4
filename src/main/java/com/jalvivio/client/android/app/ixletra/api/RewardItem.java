/*
 * Describes one loyalty reward as a plain data holder: identifiers, display text, quantities, the
 * applied and checked flags, and its value. Fields are public and the accessors only read or write
 * them. No method keeps the quantities, the applied flag and the checked flag consistent with one
 * another. Dates, minutes and the categories, items and vendorRefs fields stay raw strings for the
 * reader to interpret.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

/**
 * Serializable for Java object serialization; all its fields are primitives, wrappers or Strings.
 */
public class RewardItem implements Serializable
{
    public boolean applied;
    public boolean availableOffline;
    public boolean availableOnline;
    public String categories;
    public String description;
    public String expirationDate;
    public String externalReference;
    public String finePrint;
    public String imageUrl;
    public String items;
    public String key;
    public String label;
    /**
     * Defaults to 0 until set, so 0 also marks a reward never linked to a membership.
     */
    public long membershipId;
    public long quantityApplied;
    /**
     * The only nullable number here: it stays null until assigned, and there is no setter, so only
     * direct field assignment sets it. Unboxing a null value into a long throws
     * NullPointerException.
     */
    public Long quantityRedeemed;
    /**
     * A double while quantityApplied is a long; comparing them widens the long, so 2 applied
     * against 2.0 available compares as equal.
     */
    public double quantityAvailable;
    public long reference;
    public long rewardId;
    public String type;
    /**
     * Held as text, so any time arithmetic needs Integer.parseInt or similar first, which throws
     * NumberFormatException on non-numeric text.
     */
    public String validMinutes;
    public long value;
    public String vendorRefs;
    /**
     * Separate from applied: setChecked does not change applied, and setApplied does not change
     * checked.
     */
    public boolean checked;

    /** The reward's value, as the amount it takes off a basket it is applied to. */
    public double getAmount()
    {
        // Widens the long value to double, so a value of 250 comes back as 250.0; longs above 2^53
        // can lose precision in the widening.
        return value;
    }

    public String getCategories()
    {
        return categories;
    }

    public String getDescription()
    {
        return description;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public String getExternalReference()
    {
        return externalReference;
    }

    public String getFinePrint()
    {
        return finePrint;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getItems()
    {
        return items;
    }

    public String getKey()
    {
        return key;
    }

    public String getLabel()
    {
        return label;
    }

    public long getMembershipId()
    {
        return membershipId;
    }

    public long getQuantityApplied()
    {
        return quantityApplied;
    }

    public double getQuantityAvailable()
    {
        return quantityAvailable;
    }

    public Long getQuantityRedeemed()
    {
        return quantityRedeemed;
    }

    public long getReference()
    {
        return reference;
    }

    public long getRewardId()
    {
        return rewardId;
    }

    public String getType()
    {
        return type;
    }

    public String getValidMinutes()
    {
        return validMinutes;
    }

    /**
     * Same field as getAmount, returned as the original long.
     */
    public long getValue()
    {
        return value;
    }

    public String getVendorRefs()
    {
        return vendorRefs;
    }

    /**
     * Reflects only what setApplied or a direct assignment stored; quantityApplied is not
     * consulted.
     */
    public boolean isApplied()
    {
        return applied;
    }

    public boolean isAvailableOffline()
    {
        return availableOffline;
    }

    public boolean isAvailableOnline()
    {
        return availableOnline;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setApplied(boolean applied)
    {
        this.applied = applied;
    }

    public void setAvailableOffline(boolean availableOffline)
    {
        this.availableOffline = availableOffline;
    }

    public void setAvailableOnline(boolean availableOnline)
    {
        this.availableOnline = availableOnline;
    }

    public void setCategories(String categories)
    {
        this.categories = categories;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public void setExternalReference(String externalReference)
    {
        this.externalReference = externalReference;
    }

    public void setFinePrint(String finePrint)
    {
        this.finePrint = finePrint;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setItems(String items)
    {
        this.items = items;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setMembershipId(long membershipId)
    {
        this.membershipId = membershipId;
    }

    public void setQuantityApplied(long quantityApplied)
    {
        this.quantityApplied = quantityApplied;
    }

    public void setQuantityAvailable(double quantityAvailable)
    {
        this.quantityAvailable = quantityAvailable;
    }

    public void setReference(long reference)
    {
        this.reference = reference;
    }

    public void setRewardId(long rewardId)
    {
        this.rewardId = rewardId;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setValidMinutes(String validMinutes)
    {
        this.validMinutes = validMinutes;
    }

    /**
     * Changes what both getValue and getAmount return.
     */
    public void setValue(long value)
    {
        this.value = value;
    }

    public void setVendorRefs(String vendorRefs)
    {
        this.vendorRefs = vendorRefs;
    }
}
