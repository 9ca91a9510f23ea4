/*
 * Serializes a list of SurveyAnswers into a JSON array with one object per answer, in list order,
 * adding optional keys only when they carry something.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswersJSON {

	public static JSONArray toJSON(List<SurveyAnswers> surveyAnswersList)
			throws JSONException, Exception {
		JSONArray surveyAnswersArray = new JSONArray();
		JSONObject object = null;
		SurveyAnswers surveyAnswers = null;
		for (int i = 0; i < surveyAnswersList.size(); i++) {
			surveyAnswers = surveyAnswersList.get(i);
			object = new JSONObject();
			object.put("questionCode", surveyAnswers.getQuestionCode());
			// Text, selected items and the not-applicable flag are optional, so an answer "Q1"
			// with no text, two selected items and the flag false becomes
			// {"questionCode":"Q1","selectedItems":[{...},{...}]}.
			if (null != surveyAnswers.getText()) {
				object.put("text", surveyAnswers.getText());
			}
			if (null != surveyAnswers.getSelectedItems() && surveyAnswers.getSelectedItems().size() > 0 ) {
				JSONArray selectedItemsArray = new JSONArray();
				SelectedItem selectedItem = null;
				for (int j = 0; j < surveyAnswers.getSelectedItems().size(); j++) {
					selectedItem = (SelectedItem) surveyAnswers.getSelectedItems().get(j);
					JSONObject selectedItemObject = new JSONObject();
					selectedItemObject.put("code", selectedItem.getCode());
					selectedItemObject.put("value", selectedItem.getValue());
					selectedItemsArray.put(selectedItemObject);
				}
				object.put("selectedItems", selectedItemsArray);
			}
			// The flag is written only when true, so a false value shows up as an absent key.
			if (surveyAnswers.isNotApplicable()) {
				object.put("isNotApplicable",
						surveyAnswers.isNotApplicable());
			}
			surveyAnswersArray.put(object);
		}
		return surveyAnswersArray;
	}
}
