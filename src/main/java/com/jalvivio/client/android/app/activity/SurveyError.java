package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import app.listeners.SurveyErrorClickListener;

/**
 * Tells that the survey (named by the extra "surveyTitle") can't be taken or sent; the button
 * closes it.
 */
public class SurveyError extends Activity {

    public Button actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_error);
        ((TextView) findViewById(R.id.survey_error_title)).setText(getIntent().getStringExtra("surveyTitle"));
        actionButton = (Button) findViewById(R.id.survey_error_action_button);
        actionButton.setOnClickListener(new SurveyErrorClickListener(this));
    }
}
