package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * A survey with its questions. The start and expiration times are "yyyy-MM-dd'T'HH:mm:ss.SSS"
 * text, the opt-in time "yyyy-MM-dd HH:mm:ss z" text.
 */
public class SurveyDetails implements Serializable {
	public static final long serialVersionUID = 4514262791683306457L;
	public long code;
	public String title;
	public String startDateTime;
	public String expirationDateTime;
	public String optedInDateTime;
	public List<Questions> questions;

	public long getCode() {
		return code;
	}

	public String getExpirationDateTime() {
		return expirationDateTime;
	}

	public String getOptedInDateTime() {
		return optedInDateTime;
	}

	public List<Questions> getQuestions() {
		return questions;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public String getTitle() {
		return title;
	}
}
