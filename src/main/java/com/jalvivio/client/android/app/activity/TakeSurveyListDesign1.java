/*
 * Builds one question fragment per question of the "surveyDetails" extra, chooses each by question
 * type, and serves them in order from a fixed list through a FragmentPagerAdapter. Page changes
 * relabel the single button. The fragments enable or disable it through onUpdateButton, and its
 * clicks go to SurveyNavigationClickListener. When submitSurvey runs, collectAnswers reads each
 * page's current input into SurveyAnswers. SubmitSurveyTask then sends them off the main thread
 * while touchBlockView covers the screen. Success or failure both end by opening another screen
 * and finishing this one.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;
import com.jalvivio.client.android.app.fragments.MultiChoiceFragment;
import com.jalvivio.client.android.app.fragments.OpenResponseFragment;
import com.jalvivio.client.android.app.fragments.RatingScaleFragment;
import com.jalvivio.client.android.app.fragments.SingleChoiceFragment;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SurveyNavigationClickListener;
import app.listeners.TakeSurveyHomeClickListener;
import app.listeners.TakeSurveyTouchBlockListener;

/**
 * A survey as a pager of question pages (single, multiple choice, rating scale, open response).
 * The one button moves to the next page and, on the last, submits the answers; a failed submit
 * opens the survey error screen.
 */
public class TakeSurveyListDesign1 extends FragmentActivity implements OnUpdateSurveyContinueButtonUIListener {

    public ViewPager viewPager;
    public Button submitButton;

    private SurveyDetails surveyDetails;
    private Message surveyMessage;
    private View touchBlockView;
    /**
     * Filled once in onCreate in question order. The adapter, getCurrentFragment, updateNavigation
     * and collectAnswers all index this list, so pager position n is question n.
     */
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * Non-null while a submission is pending. submitSurvey checks it, and the task clears it when
     * it goes offline or finishes.
     */
    private AsyncTask<Void, Void, Object> submitTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_survey_list_design1);
        // The survey details must be present because they are read at once. The message may be
        // null; it is still passed to every page and is checked only when saving its code.
        surveyDetails = (SurveyDetails) getIntent().getSerializableExtra("surveyDetails");
        surveyMessage = (Message) getIntent().getSerializableExtra("surveyMessage");
        viewPager = (ViewPager) findViewById(R.id.survey_pager);
        submitButton = (Button) findViewById(R.id.survey_continue_button);
        touchBlockView = findViewById(R.id.survey_touch_block);
        ((TextView) findViewById(R.id.survey_title)).setText(surveyDetails.getTitle());
        touchBlockView.setOnTouchListener(new TakeSurveyTouchBlockListener(this));
        findViewById(R.id.survey_home_button).setOnClickListener(new TakeSurveyHomeClickListener(this));
        submitButton.setOnClickListener(new SurveyNavigationClickListener(this));

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Types are matched as exact strings. Any type other than SINGLE_SELECT, MULTI_SELECT or
        // SCALE, including null, becomes an open-response page.
        for (Questions question : surveyDetails.getQuestions()) {
            String type = question.getQuestionType();
            if ("SINGLE_SELECT".equals(type)) {
                pages.add(SingleChoiceFragment.newInstance(surveyDetails, surveyMessage, question, width, height));
            } else if ("MULTI_SELECT".equals(type)) {
                pages.add(MultiChoiceFragment.newInstance(surveyDetails, surveyMessage, question, width, height));
            } else if ("SCALE".equals(type)) {
                pages.add(RatingScaleFragment.newInstance(surveyDetails, surveyMessage, question, width, height));
            } else {
                pages.add(OpenResponseFragment.newInstance(surveyDetails, surveyMessage, question, width, height));
            }
        }
        // Keeps every page alive around the current one; for 5 questions the limit is 5. Math.max
        // holds the value at 1 or more when there are no questions.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNavigation();
            }
        });
        // Called directly because the page-change listener does not fire for the first page.
        updateNavigation();
    }

    /**
     * The question page shown now, or null when the survey has none.
     */
    public Fragment getCurrentFragment() {
        // Null before onCreate has set the pager, or when the survey has no questions.
        if (viewPager == null || pages.isEmpty()) {
            return null;
        }
        return pages.get(viewPager.getCurrentItem());
    }

    /**
     * Labels the button Submit on the last page and Continue before it.
     */
    public void updateNavigation() {
        // With 3 pages, index 2 shows Submit and indexes 0 and 1 show Continue. An empty list also
        // shows Submit.
        boolean last = pages.isEmpty() || viewPager.getCurrentItem() == pages.size() - 1;
        submitButton.setText(last ? R.string.submit_button : R.string.survey_continue_button);
    }

    @Override
    public void onUpdateButton(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
    }

    /**
     * Sends the answers of every page, once at a time.
     */
    public void submitSurvey() {
        // A call while a task is pending is ignored. Answers are gathered at call time, so edits
        // made after that are not sent.
        if (submitTask == null) {
            SubmitSurveyTask task = new SubmitSurveyTask(collectAnswers());
            submitTask = task;
            task.execute();
        }
    }

    private List<SurveyAnswers> collectAnswers() {
        List<SurveyAnswers> answers = new ArrayList<>();
        for (Fragment page : pages) {
            SurveyAnswers answer = new SurveyAnswers();
            List<SelectedItem> selected = new ArrayList<>();
            Questions question;
            if (page instanceof SingleChoiceFragment) {
                question = ((SingleChoiceFragment) page).getQuestions();
                ChoiceItems choice = ((SingleChoiceFragment) page).getSelectedChoiceItem();
                // A single-choice question with nothing chosen is dropped: no SurveyAnswers is
                // added for it.
                if (choice == null) {
                    continue;
                }
                // "N/A" counts as not applicable only when the question allows it. Otherwise it is
                // sent as an ordinary chosen item.
                if (question.isNotApplicableAllowed() && "N/A".equals(choice.getValue())) {
                    answer.setNotApplicable(true);
                } else {
                    selected.add(selectedItem(choice));
                }
            } else if (page instanceof MultiChoiceFragment) {
                question = ((MultiChoiceFragment) page).getQuestions();
                List<ChoiceItems> choices = ((MultiChoiceFragment) page).getSelectedItem();
                // A null selection gives an empty item list, and the answer is still added.
                if (choices != null) {
                    for (ChoiceItems choice : choices) {
                        selected.add(selectedItem(choice));
                    }
                }
            } else if (page instanceof RatingScaleFragment) {
                question = ((RatingScaleFragment) page).getQuestions();
                float rating = ((RatingScaleFragment) page).getRatingValue();
                // A rating of 0 on a question that allows N/A is sent as not applicable. Otherwise
                // each item whose numeric value equals the rating is chosen. For example, rating
                // 4.0 matches an item valued "4", and rating 0 without N/A matches only an item
                // valued "0".
                if (rating == 0 && question.isNotApplicableAllowed()) {
                    answer.setNotApplicable(true);
                } else {
                    for (ChoiceItems item : question.getItems()) {
                        try {
                            // An exact float comparison of the parsed value with the rating.
                            if (Float.parseFloat(item.getValue()) == rating) {
                                selected.add(selectedItem(item));
                            }
                        } catch (NumberFormatException e) {
                            // a non-numeric item such as N/A is no scale step
                        }
                    }
                }
            } else {
                // Pages are only ever built as these four types, so any page that reaches this
                // branch is an open-response one.
                question = ((OpenResponseFragment) page).getQuestions();
                answer.setText(((OpenResponseFragment) page).getOpenResponseString());
            }
            answer.setQuestionCode(question.getCode());
            // Only choice and scale answers that are not N/A get the item list. N/A and
            // open-response answers are sent with no items set here.
            if (!answer.isNotApplicable() && !(page instanceof OpenResponseFragment)) {
                answer.setSelectedItems(selected);
            }
            answers.add(answer);
        }
        return answers;
    }

    /**
     * Copies the code, value and label of a choice into the submitted form.
     */
    private static SelectedItem selectedItem(ChoiceItems choice) {
        SelectedItem item = new SelectedItem();
        item.setCode(choice.getCode());
        item.setValue(choice.getValue());
        item.setLabel(choice.getLabel());
        return item;
    }

    /**
     * Submits the answers; on success the survey's message is remembered as answered and the
     * thank-you page shown, on failure the error screen opens.
     */
    private class SubmitSurveyTask extends AsyncTask<Void, Void, Object> {

        private final List<SurveyAnswers> answers;

        SubmitSurveyTask(List<SurveyAnswers> answers) {
            this.answers = answers;
        }

        @Override
        public void onPreExecute() {
            // Offline, the task clears submitTask itself because, after cancel(true),
            // onPostExecute is not called. A later tap can then try again.
            if (!AppUtil.isConnected(TakeSurveyListDesign1.this)) {
                AppUtil.showToast(TakeSurveyListDesign1.this, getString(R.string.not_connected), true);
                submitTask = null;
                cancel(true);
                return;
            }
            // Blocks touches on the questions while the answers are being sent.
            touchBlockView.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Any exception is returned as the result rather than thrown, so onPostExecute
                // tells failure from success by type.
                return AppUtil.sPxAPI.submitSurvey(TakeSurveyListDesign1.this,
                        String.valueOf(surveyDetails.getCode()), answers);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared first, so a new submission is possible even though this screen is about to
            // finish.
            submitTask = null;
            touchBlockView.setVisibility(View.GONE);
            if (result instanceof Exception) {
                Intent error = new Intent(TakeSurveyListDesign1.this, SurveyErrorDesign1.class);
                error.putExtra("surveyTitle", surveyDetails.getTitle());
                startActivity(error);
            } else {
                // The message code is saved only when the survey came with a message.
                if (surveyMessage != null) {
                    AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode",
                            String.valueOf(surveyMessage.getCode()));
                }
                Intent thanks = new Intent(TakeSurveyListDesign1.this, ReferFriendSuccessScreen.class);
                // Passes on the "screen" extra this activity was opened with.
                thanks.putExtra("fromScreen", getIntent().getStringExtra("screen"));
                thanks.putExtra("message", getString(R.string.survey_thanks));
                startActivity(thanks);
            }
            // Both outcomes finish this screen, so going back from the error or thank-you screen
            // does not return to the questions.
            finish();
        }
    }
}
