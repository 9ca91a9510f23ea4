/*
 * Plain data for one account, with setters for its scalar fields and both a getter and a setter
 * only for the address list.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** The Open Dining account of the user: name, e-mail and saved delivery addresses. */
public class ODAccounts implements Serializable {

    public String id;
    public String email;
    public String name;
    /**
     * name is stored apart from firstName and lastName, and nothing here derives one from the
     * others, so each must be set on its own.
     */
    public String firstName;
    public String lastName;
    public List<ODAddress> addressList;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<ODAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ODAddress> addressList) {
        this.addressList = addressList;
    }
}
