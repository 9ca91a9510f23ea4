/*
 * Reads the survey from the serialized "surveyDetails" extra and an optional "surveyMessage"
 * extra, and the Take survey tap opens TakeSurvey with both. The surveyStarted flag links that tap
 * to onResume, so the resume that follows onCreate does nothing. Only the first resume after
 * starting a survey acts on the flag. It then either closes the screen at once, when the
 * "shouldShowAlert" preference holds "false", or shows a rating dialog whose dismissal closes it.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.RatingDialogListener;
import app.listeners.SurveyHomeAlertClickListener;

/**
 * Invitation to a survey from a message: its title and description, Take survey opens the
 * questions. Back from a survey taken, it asks once for a rating of the app (unless declined
 * before) and closes.
 */
public class SurveyHome extends Activity {

    private SurveyDetails surveyDetails;
    private Message surveyMessage;
    /**
     * Set by the Take survey tap and cleared on the next onResume. It is not saved in the instance
     * state, so an activity rebuilt by the system starts with it false and skips the rating step.
     */
    private boolean surveyStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_home);
        // The "surveyDetails" extra must be present, because its title is read at once. The
        // message may be null, which the check below allows for.
        surveyDetails = (SurveyDetails) getIntent().getSerializableExtra("surveyDetails");
        surveyMessage = (Message) getIntent().getSerializableExtra("surveyMessage");
        ((TextView) findViewById(R.id.survey_home_title)).setText(surveyDetails.getTitle());
        if (surveyMessage != null) {
            ((TextView) findViewById(R.id.survey_home_message)).setText(surveyMessage.getMessage());
        }
        findViewById(R.id.survey_home_take_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surveyStarted = true;
                Intent intent = new Intent(SurveyHome.this, TakeSurvey.class);
                intent.putExtra("surveyDetails", surveyDetails);
                intent.putExtra("surveyMessage", surveyMessage);
                startActivity(intent);
            }
        });
        findViewById(R.id.survey_home_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!surveyStarted) {
            return;
        }
        // Cleared before any other step, so a later return to this screen without a new tap leaves
        // it alone.
        surveyStarted = false;
        // Only the exact string "false" skips the dialog. A null result or any other value shows
        // it.
        if ("false".equals(AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert"))) {
            finish();
            return;
        }
        View content = LayoutInflater.from(this).inflate(R.layout.survey_home_rating, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(content).create();
        ((RatingBar) content.findViewById(R.id.survey_home_rating_bar))
                .setOnRatingBarChangeListener(new RatingDialogListener(this, dialog));
        content.findViewById(R.id.survey_home_rating_never).setOnClickListener(new SurveyHomeAlertClickListener(this, dialog));
        // However the dialog goes away, whether through one of the listeners or a tap outside it,
        // the screen closes with it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
