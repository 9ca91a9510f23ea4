package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import app.listeners.SurveyErrorHomeClickListener;
import app.listeners.SurveyErrorMessageClickListener;

/**
 * Tells that the survey (named by the extra "surveyTitle") can't be taken or sent (design 1);
 * leads back to the messages or home.
 */
public class SurveyErrorDesign1 extends Activity {

    public Button messagesButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_error_design1);
        ((TextView) findViewById(R.id.survey_error_title)).setText(getIntent().getStringExtra("surveyTitle"));
        messagesButton = (Button) findViewById(R.id.survey_error_messages_button);
        messagesButton.setOnClickListener(new SurveyErrorMessageClickListener(this));
        findViewById(R.id.survey_error_home_button).setOnClickListener(new SurveyErrorHomeClickListener(this));
    }
}
