/*
 * Shows one free-text survey question in the shared question layout of TakeSurveyListDesign1 and
 * keeps the activity's continue button in step with whether text has been entered. newInstance
 * puts the survey, message and question into the arguments and the screen size into static fields.
 * onCreateView reads them, reveals only the open-response panel, scales the margins, attaches
 * OpenResponseTextWatcher with this fragment, and applies the secondary font. Button updates go
 * through updateSurveyContinueButtonUIListener, which forwards only while this fragment is the
 * activity's current one. setMenuVisibility repeats that check from the current text when the page
 * is shown again.
 */
package com.jalvivio.client.android.app.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;

import common.survey.question.open.response.listeners.OpenResponseTextWatcher;
import app.util.TextHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OpenResponseFragment extends Fragment {

    private static final String SURVEY_DETAILS = "surveyDetails";
    private static final String SURVEY_MESSAGE = "surveyMessage";
    private static final String SURVEY_QUESTION = "surveyQuestion";
    public LinearLayout singleSelectionLayout, multiSelectionLayout, ratingUsersLayout, openResponseLayout;
    public TextView questionNumberText, questionText;
    public EditText openResponseEditText;
    public List<SurveyAnswers> surveyList;
    public SurveyDetails surveyDetails;
    public OnUpdateSurveyContinueButtonUIListener continueListener;
    /**
     * Static, so all instances share the size from the latest newInstance call of this class.
     */
    public static int screenWidth;
    public static int screenHeight;
    public Questions questions;
    public InputStream primaryFontStream;
    public InputStream secondaryFontStream;
    public InputStream headerFontStream;
    public Typeface secondaryTypeface;
    public boolean drawerEnabled;

    public OpenResponseFragment() {
    }

    /**
     * The arguments bundle carries the survey, message and question; width and height skip the
     * bundle and live only in the static fields.
     */
    public static OpenResponseFragment newInstance(SurveyDetails surveyDetail, Message message, Questions questions, final int width, final int height) {
        OpenResponseFragment fragment = new OpenResponseFragment();
        Bundle args = new Bundle();
        args.putSerializable(SURVEY_DETAILS, surveyDetail);
        args.putSerializable(SURVEY_MESSAGE, message);
        args.putSerializable(SURVEY_QUESTION, questions);
        fragment.setArguments(args);
        screenWidth = width;
        screenHeight = height;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ratingPanelView = inflater.inflate(R.layout.activity_survey_questions_layout_design1, container, false);
        // Set again on each view creation because onDestroyView nulls it and onAttach is not
        // repeated when only the view is rebuilt.
        continueListener = (TakeSurveyListDesign1) getActivity();
        if (getArguments() != null) {
            questions = (Questions) getArguments().getSerializable(SURVEY_QUESTION);
        }

        singleSelectionLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llSingleSelection);
        multiSelectionLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llMultiSelection);
        ratingUsersLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llRatingUsers);
        openResponseLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llOPenResponse);
        openResponseEditText = (EditText) ratingPanelView.findViewById(R.id.etOpenResponse);
        questionText = (TextView) ratingPanelView.findViewById(R.id.txtQuestion);
        questionNumberText = (TextView) ratingPanelView.findViewById(R.id.tvQuestionNo);
        ViewPager viewPager = (ViewPager) ratingPanelView.findViewById(R.id.pager);
        ViewGroup indicator = (ViewGroup) ratingPanelView.findViewById(R.id.pagesContainer);
        surveyDetails = new SurveyDetails();
        Message message = new Message();
        surveyList = new ArrayList<>();
        SparseBooleanArray singleChecked = new SparseBooleanArray();
        // When a bundle exists, its values replace the defaults above, including null for any key
        // that was not put.
        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable(SURVEY_DETAILS);
            message = (Message) getArguments().getSerializable(SURVEY_MESSAGE);
        }

        int questionSize = surveyDetails.getQuestions().size();

        // Without a question there is no text to require, so continue is enabled straight away.
        if (questions != null) {
            showOpenResponse(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }
        // Margins scale with the screen size passed to newInstance
        int contentPadding = (int) (screenWidth * 0.0153);
        // Example: width 1080 and height 1920 give 16 and 17. The question number gets 80 px sides
        // and an 85 px top margin, and the title gets a 68 px top margin.
        int contentPaddingVertical = (int) (screenHeight * 0.0089);

        LinearLayout.LayoutParams quesNumberTxtlp = (LinearLayout.LayoutParams) questionNumberText.getLayoutParams();
        quesNumberTxtlp.setMargins(contentPadding * 5, contentPaddingVertical * 5, contentPadding * 5, 0);
        questionNumberText.setLayoutParams(quesNumberTxtlp);

        LinearLayout.LayoutParams quesTxtlp = (LinearLayout.LayoutParams) questionText.getLayoutParams();
        quesTxtlp.setMargins(contentPadding * 5, contentPaddingVertical * 4, contentPadding * 5, 0);
        questionText.setLayoutParams(quesTxtlp);

        LinearLayout.LayoutParams edtLp = (LinearLayout.LayoutParams) openResponseEditText.getLayoutParams();
        // In that example, the edit field gets 80 px sides, 68 px above and 34 px below.
        edtLp.setMargins(contentPadding * 5, contentPaddingVertical * 4, contentPadding * 5, contentPaddingVertical * 2);
        openResponseEditText.setLayoutParams(edtLp);

        drawerEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        if (questions != null) {
            questionNumberText.setText(getString(R.string.question_place_holder, questions.getCode()));
        }

        // The watcher receives this fragment, so it can reach getOpenResponseString and
        // updateSurveyContinueButtonUIListener as the text changes.
        openResponseEditText.addTextChangedListener(new OpenResponseTextWatcher(this));

        String headerFontName = getResources().getString(R.string.header_font);
        String primaryFontName = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);

        // Opening and immediately closing each named asset only tests that it exists. On failure
        // the exception is printed and swallowed, leaving the default typeface.
        AssetManager assetManager = getResources().getAssets();
        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                primaryFontStream = assetManager.open(primaryFontName);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    Typeface.createFromAsset(getActivity().getAssets(), primaryFontName);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }


        // The secondary typeface is the one kept, and it styles the question number, the title and
        // the typed answer alike.
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFontName);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), secondaryFontName);
                    questionNumberText.setTypeface(secondaryTypeface);
                    questionText.setTypeface(secondaryTypeface);
                    openResponseEditText.setTypeface(secondaryTypeface);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // The header font asset is checked only when the drawer resource flag is true.
        if (drawerEnabled) {

            if (!TextUtils.isEmpty(headerFontName)) {
                try {
                    headerFontStream = assetManager.open(headerFontName);
                    if (headerFontStream != null) {
                        headerFontStream.close();
                        Typeface.createFromAsset(getActivity().getAssets(), headerFontName);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        return ratingPanelView;
    }

    /**
     * Makes the open-response panel the only visible answer panel in the shared layout and sets a
     * scrollable title. It is safe to call again from setMenuVisibility, since it only resets
     * visibility and text.
     */
    public final void showOpenResponse(final Questions questions) {

        multiSelectionLayout.setVisibility(View.GONE);
        singleSelectionLayout.setVisibility(View.GONE);
        ratingUsersLayout.setVisibility(View.GONE);
        openResponseLayout.setVisibility(View.VISIBLE);
        questionText.setText(questions.getTitle());
        questionText.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Reads the typed answer through TextHelper; setMenuVisibility checks it with
     * TextUtils.isEmpty to decide the button state.
     */
    public String getOpenResponseString() {
        return TextHelper.getText(openResponseEditText);
    }

    public Questions getQuestions() {
        return questions;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            continueListener = (TakeSurveyListDesign1) context;
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            throw new ClassCastException("Class does not implemented OnUpdateSurveyContinueButtonUIListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        continueListener = null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && isResumed()) {
            if (questions != null) {
                String openResponse = getOpenResponseString();
                if (TextUtils.isEmpty(openResponse)) {
                    updateSurveyContinueButtonUIListener(questions.isRequired() == false ? true : false);
                } else {
                    updateSurveyContinueButtonUIListener(true);
                }
                showOpenResponse(questions);
            } else {
                updateSurveyContinueButtonUIListener(true);
            }
        }
    }


    /**
     * The update goes through only if the activity reports this fragment as its current one and
     * the listener is still set, so hidden pages cannot alter the visible page's button.
     */
    public void updateSurveyContinueButtonUIListener(boolean isEnabled) {
        if (!(((TakeSurveyListDesign1) getActivity()).getCurrentFragment() != null && ((TakeSurveyListDesign1) getActivity()).getCurrentFragment().equals(this))) {
            return;
        }
        if (continueListener == null) {
            return;
        }
        continueListener.onUpdateButton(isEnabled);
    }
}
