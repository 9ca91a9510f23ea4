/*
 * Holds one restaurant's location, contact details, ordering limits and feature flags as a plain
 * data holder with no behaviour beyond reading and writing fields. Every field is public, so code
 * may assign it directly or through the getter and setter pairs. Both routes reach the same
 * storage, with no checks or conversion on the way. Lists and Boolean flags stay null until
 * something assigns them, while the long fields start at 0, so an unset number cannot be told
 * apart from a real zero. Keys with no named field go into additionalProperties through
 * setAdditionalProperty.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable lets a Restaurant go through Java object serialization, which succeeds only if
 * every non-null value it reaches is serializable too: each CustomField, Label and MetaData in the
 * lists and every value put in additionalProperties. Otherwise writing throws
 * NotSerializableException.
 */
public class Restaurant implements Serializable
{

    /**
     * Starts null rather than empty, so code that iterates it must check for null first;
     * getCustomfields reads and setCustomFields writes this one field.
     */
    public List<CustomField> customFields = null;

    /**
     * Null until setLabels or a direct assignment; the setter stores the caller's list itself, so
     * later changes the caller makes to that list show up here.
     */
    public List<Label> labels = null;

    /**
     * Null until assigned, like the other lists; no method here fills, filters or sorts it.
     */
    public List<MetaData> metadata = null;

    /**
     * Kept as free strings; nothing in this class checks them against any fixed set of values.
     */
    public List<String> supportedTimeModes = null;

    /**
     * Plain strings with no structure imposed here; null until setAttributes or a direct
     * assignment.
     */
    public List<String> attributes = null;

    /**
     * A list, unlike supportedCardTypes, which is held as a single String whose layout this class
     * does not define.
     */
    public List<String> supportedCountries = null;

    /**
     * Boolean wrappers, like the flags further down, are null when never set. Using one directly
     * in an if unboxes it and throws NullPointerException on null; Boolean.TRUE.equals(flag)
     * treats null as false.
     */
    public Boolean availabilityMessage;
    /**
     * Held as text, as are latitude and longitude, so arithmetic or sorting needs parsing first.
     * Double.parseDouble("12.5") gives 12.5, while non-numeric text throws NumberFormatException.
     */
    public String distance;
    /**
     * Kept as a String, so comparing two ids needs equals rather than ==.
     */
    public String id;
    public String name;
    public String country;
    public String state;
    public String city;
    public String streetAddress;
    public String crossStreet;
    public String zip;
    public String extRef;
    public String deliveryArea;
    public String latitude;
    public String longitude;
    public String slug;
    public String url;
    public String mobileUrl;
    public String customerFacingMessage;
    public String storeName;
    public String productRecipientNameLabel;
    public String supportedCardTypes;
    public  Boolean supportsCoupons;
    public  Boolean requiresPhoneNumber;
    public  Boolean advanceOnly;
    public  Boolean supportsFeedback;
    public  Boolean supportsDispatch;
    public  Boolean supportsSpecialInstructions;
    public  Boolean supportsSplitPayments;
    public  Boolean showCalories;
    public  Boolean supportsElvetro;
    public  Boolean hasOloPass;
    public  Boolean isAvailable;
    public  Boolean supportsNationalMenu;
    public  Boolean supportsOnlineOrdering;
    public  Boolean supportsLoyalty;
    public  Boolean supportsGroupOrders;
    public  Boolean supportsGuestOrdering;
    public  Boolean supportsManualFire;
    public  Boolean supportsBasketTransfers;
    public  Boolean allowHandOffChoiceAtManualFire;
    public  Boolean supportsProductRecipientNames;
    public  Boolean supportsTip;
    public  Boolean supportsDriveThru;
    public  Boolean canDeliver;
    /**
     * Has a getter but no setter, so only a direct assignment to the field sets it; setCanDeliver
     * leaves it untouched.
     */
    public  Boolean canDeliverNow;
    public  Boolean canPickup;
    /**
     * The long limits and fees below default to 0 and carry no unit in this class, so code
     * comparing them with basket amounts must use whatever unit filled them.
     */
    public  long minimumDeliveryOrder;
    /**
     * Read through getminimumTakeoutOrder; there is no setter, so it is written only by direct
     * field assignment.
     */
    public  long minimumTakeoutOrder;
    public  long deliveryFee;
    public  long maximumPayInStoreOrder;
    /**
     * An unset value is 0, the same as a real limit of 0. A check such as text.length() >
     * specialInstructionsMaxLength therefore rejects a 5-character text when the field was never
     * filled in.
     */
    public  long specialInstructionsMaxLength;
    /**
     * Stored as a long with no unit given here; getUtcoffset and setUtcoffset pass it through
     * unchanged.
     */
    public  long utcoffset;
    /**
     * Defaults to 0 like the other longs, and nothing here ties it to advanceOnly.
     */
    public  long advanceOrderDays;
    /**
     * Kept as raw text with no formatting or validation.
     */
    public  String telephone;
    /**
     * Created empty with each Restaurant and never replaced by the methods here, so it is null
     * only if null is assigned through the public field.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Returns the live map, not a copy, so puts or removes through the result change this
     * Restaurant.
     */
    public Map<String, Object> getAdditionalProperties()
    {
        return this.additionalProperties;
    }

    public Boolean getAdvanceOnly()
    {
        return advanceOnly;
    }

    public long getAdvanceOrderDays()
    {
        return advanceOrderDays;
    }

    public Boolean getAllowHandOffChoiceAtManualFire()
    {
        return allowHandOffChoiceAtManualFire;
    }

    public List<String> getAttributes()
    {
        return attributes;
    }

    public Boolean getAvailabilityMessage()
    {
        return availabilityMessage;
    }

    public Boolean getCanDeliver()
    {
        return canDeliver;
    }

    public Boolean getCanDeliverNow()
    {
        return canDeliverNow;
    }

    public Boolean getCanPickup()
    {
        return canPickup;
    }

    public String getCity()
    {
        return city;
    }

    public String getCountry()
    {
        return country;
    }

    public String getCrossStreet()
    {
        return crossStreet;
    }

    public String getCustomerFacingMessage()
    {
        return customerFacingMessage;
    }

    /**
     * Returns customFields, the list that setCustomFields writes.
     */
    public List<CustomField> getCustomfields()
    {
        return customFields;
    }

    public String getDeliveryArea()
    {
        return deliveryArea;
    }

    public long getDeliveryFee()
    {
        return deliveryFee;
    }

    public String getDistance()
    {
        return distance;
    }

    public String getExtRef()
    {
        return extRef;
    }

    public Boolean getHasOloPass()
    {
        return hasOloPass;
    }

    public String getId()
    {
        return id;
    }

    public Boolean getIsAvailable()
    {
        return isAvailable;
    }

    public List<Label> getLabels()
    {
        return labels;
    }

    /**
     * Returns the stored text as is; callers parse it before using it as a coordinate.
     */
    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public long getMaximumPayInStoreOrder()
    {
        return maximumPayInStoreOrder;
    }

    public List<MetaData> getMetadata()
    {
        return metadata;
    }

    public long getMinimumDeliveryOrder()
    {
        return minimumDeliveryOrder;
    }

    /**
     * Returns minimumTakeoutOrder, which is 0 unless the field was assigned directly.
     */
    public long getminimumTakeoutOrder()
    {
        return minimumTakeoutOrder;
    }

    public String getMobileUrl()
    {
        return mobileUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getProductRecipientNameLabel()
    {
        return productRecipientNameLabel;
    }

    public Boolean getRequiresPhoneNumber()
    {
        return requiresPhoneNumber;
    }

    public Boolean getShowCalories()
    {
        return showCalories;
    }

    public String getSlug()
    {
        return slug;
    }

    public long getSpecialInstructionsMaxLength()
    {
        return specialInstructionsMaxLength;
    }

    public String getState()
    {
        return state;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public String getStreetAddress()
    {
        return streetAddress;
    }

    public String getSupportedCardTypes()
    {
        return supportedCardTypes;
    }

    public List<String> getSupportedCountries()
    {
        return supportedCountries;
    }

    public List<String> getSupportedTimeModes()
    {
        return supportedTimeModes;
    }

    public Boolean getSupportsBasketTransfers()
    {
        return supportsBasketTransfers;
    }

    public Boolean getSupportsCoupons()
    {
        return supportsCoupons;
    }

    public Boolean getSupportsElvetro()
    {
        return supportsElvetro;
    }

    public Boolean getSupportsDispatch()
    {
        return supportsDispatch;
    }

    public Boolean getSupportsDriveThru()
    {
        return supportsDriveThru;
    }

    public Boolean getSupportsFeedback()
    {
        return supportsFeedback;
    }

    public Boolean getSupportsGroupOrders()
    {
        return supportsGroupOrders;
    }

    public Boolean getSupportsGuestOrdering()
    {
        return supportsGuestOrdering;
    }

    public Boolean getSupportsLoyalty()
    {
        return supportsLoyalty;
    }

    public Boolean getSupportsManualFire()
    {
        return supportsManualFire;
    }

    public Boolean getSupportsNationalMenu()
    {
        return supportsNationalMenu;
    }

    public Boolean getSupportsOnlineOrdering()
    {
        return supportsOnlineOrdering;
    }

    public Boolean getSupportsProductRecipientNames()
    {
        return supportsProductRecipientNames;
    }

    public Boolean getSupportsSpecialInstructions()
    {
        return supportsSpecialInstructions;
    }

    public Boolean getSupportsSplitPayments()
    {
        return supportsSplitPayments;
    }

    public Boolean getSupportsTip()
    {
        return supportsTip;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public String getUrl()
    {
        return url;
    }

    public long getUtcoffset()
    {
        return utcoffset;
    }

    public String getZip()
    {
        return zip;
    }

    /**
     * HashMap.put replaces any value already stored under the same name, so a repeated name keeps
     * only the latest value; null names and null values are both accepted.
     */
    public void setAdditionalProperty(String name, Object value)
    {
        this.additionalProperties.put(name, value);
    }

    public void setAdvanceOnly(Boolean advanceOnly)
    {
        this.advanceOnly = advanceOnly;
    }

    public void setAdvanceOrderDays(long advanceOrderDays)
    {
        this.advanceOrderDays = advanceOrderDays;
    }

    public void setAllowHandOffChoiceAtManualFire(Boolean allowHandOffChoiceAtManualFire)
    {
        this.allowHandOffChoiceAtManualFire = allowHandOffChoiceAtManualFire;
    }

    /**
     * Stores the given list reference, so passing null resets the field to its initial state.
     */
    public void setAttributes(List<String> attributes)
    {
        this.attributes = attributes;
    }

    public void setAvailabilityMessage(Boolean availabilityMessage)
    {
        this.availabilityMessage = availabilityMessage;
    }

    /**
     * Sets only canDeliver; canDeliverNow is a separate field and keeps its value.
     */
    public void setCanDeliver(Boolean canDeliver)
    {
        this.canDeliver = canDeliver;
    }

    public void setCanPickup(Boolean canPickup)
    {
        this.canPickup = canPickup;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setCrossStreet(String crossStreet)
    {
        this.crossStreet = crossStreet;
    }

    public void setCustomFields(List<CustomField> customfields)
    {
        this.customFields = customfields;
    }

    public void setCustomerFacingMessage(String customerFacingMessage)
    {
        this.customerFacingMessage = customerFacingMessage;
    }

    public void setDeliveryArea(String deliveryArea)
    {
        this.deliveryArea = deliveryArea;
    }

    /**
     * Accepts any long, negative values included, with no conversion.
     */
    public void setDeliveryFee(long deliveryFee)
    {
        this.deliveryFee = deliveryFee;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public void setExtRef(String extRef)
    {
        this.extRef = extRef;
    }

    public void setHasOloPass(Boolean hasOloPass)
    {
        this.hasOloPass = hasOloPass;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsAvailable(Boolean isAvailable)
    {
        this.isAvailable = isAvailable;
    }

    public void setLabels(List<Label> labels)
    {
        this.labels = labels;
    }

    /**
     * Stores the text without parsing, so an unparseable value is only caught by the code that
     * later parses it.
     */
    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public void setMaximumPayInStoreOrder(long maximumPayInStoreOrder)
    {
        this.maximumPayInStoreOrder = maximumPayInStoreOrder;
    }

    public void setMetadata(List<MetaData> metadata)
    {
        this.metadata = metadata;
    }

    public void setMinimumDeliveryOrder(long minimumDeliveryOrder)
    {
        this.minimumDeliveryOrder = minimumDeliveryOrder;
    }

    public void setMobileUrl(String mobileUrl)
    {
        this.mobileUrl = mobileUrl;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setProductRecipientNameLabel(String productRecipientNameLabel)
    {
        this.productRecipientNameLabel = productRecipientNameLabel;
    }

    public void setRequiresPhoneNumber(Boolean requiresPhoneNumber)
    {
        this.requiresPhoneNumber = requiresPhoneNumber;
    }

    public void setShowCalories(Boolean showCalories)
    {
        this.showCalories = showCalories;
    }

    public void setSlug(String slug)
    {
        this.slug = slug;
    }

    /**
     * No range check: a negative value is stored as given.
     */
    public void setSpecialInstructionsMaxLength(long specialInstructionsMaxLength)
    {
        this.specialInstructionsMaxLength = specialInstructionsMaxLength;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public void setStreetAddress(String streetAddress)
    {
        this.streetAddress = streetAddress;
    }

    public void setSupportedCardTypes(String supportedCardTypes)
    {
        this.supportedCardTypes = supportedCardTypes;
    }

    public void setSupportedCountries(List<String> supportedCountries)
    {
        this.supportedCountries = supportedCountries;
    }

    public void setSupportedTimeModes(List<String> supportedTimeModes)
    {
        this.supportedTimeModes = supportedTimeModes;
    }

    public void setSupportsBasketTransfers(Boolean supportsBasketTransfers)
    {
        this.supportsBasketTransfers = supportsBasketTransfers;
    }

    public void setSupportsCoupons(Boolean supportsCoupons)
    {
        this.supportsCoupons = supportsCoupons;
    }

    public void setSupportsElvetro(Boolean supportsElvetro)
    {
        this.supportsElvetro = supportsElvetro;
    }

    public void setSupportsDispatch(Boolean supportsDispatch)
    {
        this.supportsDispatch = supportsDispatch;
    }

    public void setSupportsDriveThru(Boolean supportsDriveThru)
    {
        this.supportsDriveThru = supportsDriveThru;
    }

    public void setSupportsFeedback(Boolean supportsFeedback)
    {
        this.supportsFeedback = supportsFeedback;
    }

    public void setSupportsGroupOrders(Boolean supportsGroupOrders)
    {
        this.supportsGroupOrders = supportsGroupOrders;
    }

    public void setSupportsGuestOrdering(Boolean supportsGuestOrdering)
    {
        this.supportsGuestOrdering = supportsGuestOrdering;
    }

    public void setSupportsLoyalty(Boolean supportsLoyalty)
    {
        this.supportsLoyalty = supportsLoyalty;
    }

    public void setSupportsManualFire(Boolean supportsManualFire)
    {
        this.supportsManualFire = supportsManualFire;
    }

    public void setSupportsNationalMenu(Boolean supportsNationalMenu)
    {
        this.supportsNationalMenu = supportsNationalMenu;
    }

    public void setSupportsOnlineOrdering(Boolean supportsOnlineOrdering)
    {
        this.supportsOnlineOrdering = supportsOnlineOrdering;
    }

    public void setSupportsProductRecipientNames(Boolean supportsProductRecipientNames)
    {
        this.supportsProductRecipientNames = supportsProductRecipientNames;
    }

    public void setSupportsSpecialInstructions(Boolean supportsSpecialInstructions)
    {
        this.supportsSpecialInstructions = supportsSpecialInstructions;
    }

    public void setSupportsSplitPayments(Boolean supportsSplitPayments)
    {
        this.supportsSplitPayments = supportsSplitPayments;
    }

    public void setSupportsTip(Boolean supportsTip)
    {
        this.supportsTip = supportsTip;
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Overwrites the offset as given; nothing here derives it from the location fields.
     */
    public void setUtcoffset(long utcoffset)
    {
        this.utcoffset = utcoffset;
    }

    public void setZip(String zip)
    {
        this.zip = zip;
    }

}
