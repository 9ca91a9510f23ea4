/*
 * Holds one payment scheme, with setters only. No list has an initial value, so each list stays
 * null until its setter runs.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** A way to pay a basket (credit card, gift card, ...), with the user's accounts of that kind. */
public class BillingSchemes implements Serializable {

    public long id;
    public String name;
    public String type;
    public boolean canCheckBalance;
    /**
     * This flag is kept as text, unlike canCheckBalance, which is a boolean.
     */
    public String supportsFullAddressCollection;
    /**
     * accountsList holds account ids as Long values, while accountItems holds full BillingAccounts
     * objects. Nothing here keeps the two lists in step.
     */
    public List<Long> accountsList;
    /**
     * Field here is this package's model type, because java.lang.reflect.Field is not imported.
     */
    public List<Field> fields;
    public List<BillingAccounts> accountItems;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCanCheckBalance(boolean canCheckBalance) {
        this.canCheckBalance = canCheckBalance;
    }

    public void setSupportsFullAddressCollection(String supportsFullAddressCollection) {
        this.supportsFullAddressCollection = supportsFullAddressCollection;
    }

    public void setAccountsList(List<Long> accountsList) {
        this.accountsList = accountsList;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setAccountItems(List<BillingAccounts> accountItems) {
        this.accountItems = accountItems;
    }
}
