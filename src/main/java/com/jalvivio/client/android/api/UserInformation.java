/*
 * Groups a user's profile fields with one primary card so they can be passed around as a single
 * serializable object; both references start null and are set through the public fields or the
 * setters.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class UserInformation implements Serializable{
    public static final long serialVersionUID = 3013108950304841150L;
    public UserFields fields;
    public CardInformation primaryCard;

    public UserInformation() {
        super();
    }

    public UserFields getFields() {
        return fields;
    }

    public CardInformation getPrimaryCard() {
        return primaryCard;
    }

    public void setFields(UserFields fields) {
        this.fields = fields;
    }

    public void setPrimaryCard(CardInformation primaryCard) {
        this.primaryCard = primaryCard;
    }
    
    
}
