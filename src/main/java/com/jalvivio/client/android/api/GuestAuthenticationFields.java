/*
 * Holds a guest's identity, credentials, opt-in flag, external-account links, contact and address
 * details, two dates, a password-hint pair, six free-form custom slots, and lists of external
 * accounts and perks. Each getter returns its field as is, and each setter assigns it without any
 * check or conversion, so null stays null and any value is accepted. Lists and dates are held by
 * reference, so changes made through a returned list reach this object. The fixed serialVersionUID
 * keeps serialized instances readable across builds as long as the field changes stay compatible.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

/**
 * Holds all the fields for data type GuestAuthenticationFields
 * 
 */
public class GuestAuthenticationFields implements Serializable
{
	// For Java Serialization
	public static final long serialVersionUID = 8909949926902045688L;
	/**
	 * Guest's customer Number.
	 */
	public String customerNumber;

	/**
	 * Guest's registration code.
	 */
	public String registrationCode;

	/**
	 * These are separate identifiers and login credentials. Each is an independent nullable
	 * String, and nothing in this class links them to one another.
	 */
	public String printedCardNumber;
	public String username; 
	public String password;
	  
	/**
	 * This is a Boolean rather than a boolean, so it can be null as a third state besides true and
	 * false.
	 */
	public Boolean optIn;
	/**
	 * These hold a single external identity as flat strings. The externalAccounts list below holds
	 * ExternalAccount records as well, and nothing here keeps the two in step.
	 */
	public String externalIdentifier;
	public String externalAccountCode;
	public String externalAccessToken;

	public String salutation;
	public String firstName;
	public String lastName;
	public String companyName;
	public String email;
	public String address1;
	public String address2;
	public String city;
	public String stateProvince;
	public String postalCode;
	public String country;
	public String phone;
	public String fax;
	public String mobilePhone;
	/**
	 * Both dates use java.sql.Date, not java.util.Date, and its toString prints in yyyy-mm-dd
	 * form.
	 */
	public Date dateOfBirth;
	public Date anniversaryDate;

	public String passwordHintQuestion;
	public String passwordHintAnswer;

	/**
	 * These are six untyped free-form slots, and this class gives them no meaning or format.
	 */
	public String custom1; 
	public String custom2; 
	public String custom3; 
	public String custom4; 
	public String custom5; 
	public String custom6;
	/**
	 * External Accounts Details
	 */
	public List<ExternalAccount> externalAccounts;
	/**
	 * Perk for a Guest
	 */
	public List<Perk> perks;
	/**
	 * From here down, the getters return fields directly. Every field starts null because none has
	 * an initialiser, so any getter may return null until its setter has run.
	 */
	public String getAddress1()
	{
		return address1;
	}
	public String getAddress2()
	{
		return address2;
	}
	public Date getAnniversaryDate()
	{
		return anniversaryDate;
	}
	public String getCity()
	{
		return city;
	}
	public String getCompanyName()
	{
		return companyName;
	}
	public String getCountry()
	{
		return country;
	}
	public String getCustom1()
	{
		return custom1;
	}
	public String getCustom2()
	{
		return custom2;
	}
	public String getCustom3()
	{
		return custom3;
	}
	public String getCustom4()
	{
		return custom4;
	}
	public String getCustom5()
	{
		return custom5;
	}
	public String getCustom6()
	{
		return custom6;
	}
	public String getCustomerNumber()
	{
		return customerNumber;
	}
	public Date getDateOfBirth()
	{
		return dateOfBirth;
	}
	public String getEmail()
	{
		return email;
	}
	public String getExternalAccessToken()
	{
		return externalAccessToken;
	}
	public String getExternalAccountCode()
	{
		return externalAccountCode;
	}
	/**
	 * This returns the stored list itself, so adding to it or removing from it changes this
	 * object's state.
	 */
	public List<ExternalAccount> getExternalAccounts()
	{
		return externalAccounts;
	}
	public String getExternalIdentifier()
	{
		return externalIdentifier;
	}
	public String getFax()
	{
		return fax;
	}
	public String getFirstName()
	{
		return firstName;
	}
	public String getLastName()
	{
		return lastName;
	}
	public String getMobilePhone()
	{
		return mobilePhone;
	}
	/**
	 * This may return null, and unboxing the result into a boolean without a null check throws
	 * NullPointerException.
	 */
	public Boolean getOptIn()
	{
		return optIn;
	}
	public String getPassword()
	{
		return password;
	}
	public String getPasswordHintAnswer()
	{
		return passwordHintAnswer;
	}
	public String getPasswordHintQuestion()
	{
		return passwordHintQuestion;
	}
	public List<Perk> getPerks()
	{
		return perks;
	}
	public String getPhone()
	{
		return phone;
	}
	public String getPostalCode()
	{
		return postalCode;
	}
	/**
	 * @return printedCard Number
	 */
	public String getPrintedCardNumber()
	{
		return printedCardNumber;
	}
	public String getRegistrationCode()
	{
		return registrationCode;
	}
	public String getSalutation()
	{
		return salutation;
	}
	public String getStateProvince()
	{
		return stateProvince;
	}
	
	public String getUsername()
	{
		return username;
	}
	/**
	 * From here down, the setters assign the argument as given, with no trimming, format check or
	 * null rejection.
	 */
	public void setAddress1(String address1)
	{
		this.address1 = address1;
	}
	public void setAddress2(String address2)
	{
		this.address2 = address2;
	}
	public void setAnniversaryDate(Date anniversaryDate)
	{
		this.anniversaryDate = anniversaryDate;
	}
	public void setCity(String city)
	{
		this.city = city;
	}
	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}
	public void setCountry(String country)
	{
		this.country = country;
	}
	public void setCustom1(String custom1)
	{
		this.custom1 = custom1;
	}
	public void setCustom2(String custom2)
	{
		this.custom2 = custom2;
	}
	public void setCustom3(String custom3)
	{
		this.custom3 = custom3;
	}
	public void setCustom4(String custom4)
	{
		this.custom4 = custom4;
	}
	public void setCustom5(String custom5)
	{
		this.custom5 = custom5;
	}
	public void setCustom6(String custom6)
	{
		this.custom6 = custom6;
	}
	public void setCustomerNumber(String customerNumber)
	{
		this.customerNumber = customerNumber;
	}
	public void setDateOfBirth(Date dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public void setExternalAccessToken(String externalAccessToken)
	{
		this.externalAccessToken = externalAccessToken;
	}
	public void setExternalAccountCode(String externalAccountCode)
	{
		this.externalAccountCode = externalAccountCode;
	}
	/**
	 * This keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getExternalAccounts.
	 */
	public void setExternalAccounts(List<ExternalAccount> externalAccounts)
	{
		this.externalAccounts = externalAccounts;
	}
	public void setExternalIdentifier(String externalIdentifier)
	{
		this.externalIdentifier = externalIdentifier;
	}
	public void setFax(String fax)
	{
		this.fax = fax;
	}
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	public void setMobilePhone(String mobilePhone)
	{
		this.mobilePhone = mobilePhone;
	}
	public void setOptIn(Boolean optIn)
	{
		this.optIn = optIn;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	public void setPasswordHintAnswer(String passwordHintAnswer)
	{
		this.passwordHintAnswer = passwordHintAnswer;
	}
	public void setPasswordHintQuestion(String passwordHintQuestion)
	{
		this.passwordHintQuestion = passwordHintQuestion;
	}
	/**
	 * This stores the caller's list by reference, just like setExternalAccounts.
	 */
	public void setPerks(List<Perk> perks)
	{
		this.perks = perks;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}
	/**
	 * @param printedCardNumber
	 */
	public void setPrintedCardNumber(String printedCardNumber)
	{
		this.printedCardNumber = printedCardNumber;
	}
	public void setRegistrationCode(String registrationCode)
	{
		this.registrationCode = registrationCode;
	}
	public void setSalutation(String salutation)
	{
		this.salutation = salutation;
	}
	public void setStateProvince(String stateProvince)
	{
		this.stateProvince = stateProvince;
	}
	public void setUsername(String username)
	{
		this.username = username;
	}
}
