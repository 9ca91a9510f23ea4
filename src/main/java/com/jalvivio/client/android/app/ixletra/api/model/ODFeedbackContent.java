package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** One section of the Open Dining order feedback form and the rating (1 to 5) given to it. */
public class ODFeedbackContent implements Serializable {

    public String sectionName;
    public long ratingValue;

    public ODFeedbackContent(String sectionName, long ratingValue) {
        this.sectionName = sectionName;
        this.ratingValue = ratingValue;
    }

    public String getSectionName() {
        return sectionName;
    }

    public long getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(long ratingValue) {
        this.ratingValue = ratingValue;
    }
}
