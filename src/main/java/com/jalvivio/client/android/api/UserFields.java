/*
 * Holds one user's profile as a serializable bag of values: account credentials, names, contact
 * and address details, two dates, a marketing opt-in flag, six free-form custom slots and a
 * password hint. Every field is public and also has a plain getter and setter, so callers may read
 * or write either way, and no accessor validates, trims or copies anything. The one method with
 * logic, setCustomQuestion, routes a numbered position to the matching custom-slot setter.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.sql.Date;

public class UserFields implements Serializable {
    /**
     * Fixed, so instances serialized before a compatible field change still deserialize. No field
     * is transient, so every non-static field is part of the serialized form, password and hint
     * answer included.
     */
    public static final long serialVersionUID = -3756789285972482467L;
    /**
     * A boxed Boolean, so it can be null, and unboxing it in an if or with ! then throws
     * NullPointerException; comparing with Boolean.TRUE.equals avoids that.
     */
    public Boolean    emailVerified;

    public String     username;
    public String     password;

    public String     firstName;
    public String     lastName;

    public String     email;

    /**
     * Also a boxed Boolean that stays null until set, with the same unboxing behaviour as
     * emailVerified.
     */
    public Boolean    optIn;
    public String     address1;

    public String     address2;

    public String     city;
    public String     stateProvince;
    public String     postalCode;
    public String     phone;
    public String     fax;
    public String     mobilePhone;
    /**
     * This is java.sql.Date, not the java.util.Date used in the exception classes. A plain
     * java.util.Date must be converted before it is stored, for example with new
     * java.sql.Date(d.getTime()).
     */
    public Date       dateOfBirth;
    public Date       anniversaryDate;
    public String     companyName;

    /**
     * custom1 to custom6 are filled either directly or by position through setCustomQuestion,
     * where position 1 maps to custom1 and position 6 to custom6.
     */
    public String     custom1;
    public String     custom2;
    public String     custom3;
    public String     custom4;
    public String     custom5;
    public String     custom6;
    public String     salutation;
    public String     country;

    public String     passwordHintQuestion;
    public String     passwordHintAnswer;
    
    /**
     * Dispatches on position to the setter with the same number. For example,
     * setCustomQuestion("Pet name?", 3) calls setCustom3 and leaves the other five slots alone. A
     * position outside 1 to 6, such as 0 or 7, matches no case and changes nothing, with no error.
     * A null question clears the chosen slot.
     */
    public void setCustomQuestion(String question,int position){
        switch (position){
            case 1:
                setCustom1(question);
                break;
            case 2:
                setCustom2(question);
                break;
            case 3:
                setCustom3(question);
                break;
            case 4:
                setCustom4(question);
                break;
            case 5:
                setCustom5(question);
                break;
            case 6:
                setCustom6(question);
                break;
        }
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }
    
    public Date getAnniversaryDate() {
        return anniversaryDate;
    }

    public String getCity() {
        return city;
    }
    
    public String getCompanyName() {
        return companyName;
    }
    
    public String getCountry() {
        return country;
    }

    public String getCustom1() {
        return custom1;
    }

    public String getCustom2() {
        return custom2;
    }
    
    public String getCustom3() {
        return custom3;
    }

    public String getCustom4() {
        return custom4;
    }
    
    public String getCustom5() {
        return custom5;
    }
    
    public String getCustom6() {
        return custom6;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }
    
    /**
     * Returns the boxed value as stored, so null when it was never set.
     */
    public Boolean getEmailVerified() {
        return emailVerified;
    }
    
    public String getFax() {
        return fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
    
    public Boolean getOptIn() {
        return optIn;
    }
    
    public String getPassword() {
        return password;
    }

    public String getPasswordHintAnswer() {
        return passwordHintAnswer;
    }

    public String getPasswordHintQuestion() {
        return passwordHintQuestion;
    }    
    
    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getUsername() {
        return username;
    }
       
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAnniversaryDate(Date anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }    
    
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Also reached from setCustomQuestion with position 1, so a check added here applies to both
     * paths; the same holds for setCustom2 through setCustom6.
     */
    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }
    
    public void setCustom3(String custom3) {
        this.custom3 = custom3;
    }

    public void setCustom4(String custom4) {
        this.custom4 = custom4;
    }
    
    public void setCustom5(String custom5) {
        this.custom5 = custom5;
    }
    
    public void setCustom6(String custom6) {
        this.custom6 = custom6;
    }

    /**
     * Stores the reference as given, so a later setTime on the passed object shows through this
     * field.
     */
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }  
    
    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOptIn(Boolean optIn) {
        this.optIn = optIn;
    }

    /**
     * Stores the value verbatim; nothing in this class hashes or encodes it.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setPasswordHintAnswer(String passwordHintAnswer) {
        this.passwordHintAnswer = passwordHintAnswer;
    }

    public void setPasswordHintQuestion(String passwordHintQuestion) {
        this.passwordHintQuestion = passwordHintQuestion;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
