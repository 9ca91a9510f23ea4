/*
 * Collects a rating for each configured feedback section, plus a comment, and posts them for the
 * order id taken from the intent. Sections come from a string array, each starting at rating 0,
 * and the same list objects go to the adapter that shows them. Submitting checks the connection,
 * refuses while any section is still 0, then builds a JSON body and posts it. A successful reply
 * marks feedback as given on OrderDetailsActivity and closes the screen; an error keeps it open.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.ODFeedbackAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.ODFeedbackContent;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * OpenDining feedback on an order: a one-to-five rating per section and a comment, sent once per
 * order.
 */
public class ODFeedbackActivity extends BaseActivity implements NetworkListener {

    /**
     * Intent extra key under which the caller passes the order id.
     */
    public static final String OD_Order_ID = "ODOrderId";

    private String orderId;
    private final List<ODFeedbackContent> sections = new ArrayList<>();
    private EditText commentInput;
    private ApiService apiService;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_od_feedback);
        orderId = getIntent().getStringExtra(OD_Order_ID);
        apiService = new ApiService(this, this, ODFeedbackActivity.class.getSimpleName());
        for (String section : getResources().getStringArray(R.array.od_feedback_sections)) {
            // A rating of 0 marks a section as not yet rated; submitFeedback refuses to send while
            // any section is still 0.
            sections.add(new ODFeedbackContent(section, 0));
        }
        RecyclerView sectionsRecyclerView = findViewById(R.id.odFeedbackRecyclerView);
        sectionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sectionsRecyclerView.setAdapter(new ODFeedbackAdapter(this, sections, false, getWidth(), getHeight(), orderId));
        commentInput = findViewById(R.id.odFeedbackCommentInput);
        findViewById(R.id.odFeedbackSubmitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            for (ODFeedbackContent section : sections) {
                // The check runs while the body is being built, so an unrated section stops the
                // submit with a toast and nothing is sent.
                if (section.getRatingValue() == 0) {
                    Utils.showToastMessage(this, getString(R.string.od_feedback_rate_all_text));
                    return;
                }
                // Keys are the section names in lower case, so a section "Food" rated 4 adds
                // "food": 4 to the body.
                body.put(section.getSectionName().toLowerCase(), section.getRatingValue());
            }
            body.put("comment", commentInput.getText().toString().trim());
            // The dialog opens only once the body is complete, right before the request;
            // onResponse and onError close it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
            apiService.postFeedbackRequest(orderId, body);
        } catch (JSONException e) {
            // A JSON error is only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        dismissProgress();
        // Only the submit reply counts; replies with other tags just close the dialog.
        if (ApiBase.POST_SUBMIT_FEEDBACK_TAG.equals(tag)) {
            OrderDetailsActivity.isODFeedbackGiven = true;
            Utils.showToastMessage(this, getString(R.string.feedback_thanks_text));
            finish();
        }
    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgress();
        // The screen stays open with the ratings kept, so the user can submit again.
        Utils.showServiceErrorMessage(this, error);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
