/*
 * Plain data for one saved address, with a getter and a setter for every field except company,
 * which has only a setter.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** An Open Dining delivery address. */
public class ODAddress implements Serializable {

    public String id;
    public String address;
    /**
     * Fields use underscore names, and the accessors follow them (getAddress_line_2,
     * getSpecial_instructions), so renaming a field means renaming its accessors to match.
     */
    public String address_line_2;
    public String zip;
    public String company;
    public String special_instructions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }
}
