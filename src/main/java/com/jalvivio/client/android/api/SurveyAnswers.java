/*
 * Holds one answer, keyed by questionCode. The text, the selected items and the not-applicable
 * flag are separate fields, and nothing here keeps them consistent with one another.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to one survey question: free text, selected items, or not applicable.
 */
public class SurveyAnswers implements Serializable {
	public static final long serialVersionUID = -4651402275536302290L;
	public long questionCode;
	public String text;
	/**
	 * This list is null until it is set, not empty.
	 */
	public List<SelectedItem> selectedItems;
	/**
	 * This is a primitive, so it is false unless it is set.
	 */
	public boolean notApplicable;

	public long getQuestionCode() {
		return questionCode;
	}

	public List<SelectedItem> getSelectedItems() {
		return selectedItems;
	}

	public String getText() {
		return text;
	}

	public boolean isNotApplicable() {
		return notApplicable;
	}

	public void setNotApplicable(boolean notApplicable) {
		this.notApplicable = notApplicable;
	}

	public void setQuestionCode(long questionCode) {
		this.questionCode = questionCode;
	}

	public void setSelectedItems(List<SelectedItem> selectedItems) {
		this.selectedItems = selectedItems;
	}

	public void setText(String text) {
		this.text = text;
	}
}
