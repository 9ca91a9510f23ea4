package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;

import app.listeners.SurveyHomeDoneClickListener;
import app.listeners.SurveyHomeNavListener;
import app.listeners.SurveyToTakeListener;

/**
 * Invitation to a survey (design 1): title and message; Take survey opens the question pager,
 * Done and Home leave it, remembering the survey's message as seen.
 */
public class SurveyHomeDesign1 extends Activity {

    public SurveyDetails surveyDetails;
    public Message surveyMessage;
    /** The survey's message, whose code is remembered when the screen is left. */
    public Message survey;
    /** The screen this one was opened from, handed on to the questions. */
    public String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_home_design1);
        surveyDetails = (SurveyDetails) getIntent().getSerializableExtra("surveyDetails");
        surveyMessage = (Message) getIntent().getSerializableExtra("surveyMessage");
        survey = surveyMessage;
        screenName = getIntent().getStringExtra("screen");
        ((TextView) findViewById(R.id.survey_home_title)).setText(surveyDetails.getTitle());
        ((TextView) findViewById(R.id.survey_home_message)).setText(surveyMessage.getMessage());
        findViewById(R.id.survey_home_take_button).setOnClickListener(new SurveyToTakeListener(this));
        findViewById(R.id.survey_home_close_button).setOnClickListener(new SurveyHomeDoneClickListener(this));
        findViewById(R.id.survey_home_nav_button).setOnClickListener(new SurveyHomeNavListener(this));
    }
}
