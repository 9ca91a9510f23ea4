/*
 * Describes one question: code, title, description, type, required and not-applicable flags, a
 * maximum response length and a list of ChoiceItems choices. Fields are public, so the accessors
 * are optional.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {

	public static final long serialVersionUID = -2348485981972015742L;
	/**
	 * Primitive long, so an unset code reads as 0 rather than null.
	 */
	public long code;
	public String title;
	public String description;
	public boolean required;
	public String questionType;
	public boolean notApplicableAllowed;
	/**
	 * Also primitive, so 0 is both the default and a value a caller could set on purpose; the
	 * class alone cannot tell the two apart.
	 */
	public long maxResponseLength;
	public List<ChoiceItems> items;

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public List<ChoiceItems> getItems() {
		return items;
	}

	public void setItems(List<ChoiceItems> items) {
		this.items = items;
	}

	public boolean isNotApplicableAllowed() {
		return notApplicableAllowed;
	}

	public void setNotApplicableAllowed(boolean notApplicableAllowed) {
		this.notApplicableAllowed = notApplicableAllowed;
	}

	public long getMaxResponseLength() {
		return maxResponseLength;
	}

	public void setMaxResponseLength(long maxResponseLength) {
		this.maxResponseLength = maxResponseLength;
	}

}
