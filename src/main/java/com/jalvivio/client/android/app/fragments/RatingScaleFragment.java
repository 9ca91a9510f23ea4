/*
 * Shows one rating-scale survey question as either a star bar or a horizontal swipe picker, and
 * reports the chosen rating. newInstance packs the question into the fragment's arguments.
 * onCreateView binds the title, picks the widget from the shape of the choice list, sizes views
 * from the static screen dimensions, and attaches a listener to whichever widget is visible.
 * configureRatingBar trims the question's item list in place, so the later shape checks in
 * getRatingValue and setMenuVisibility see the trimmed list. setMenuVisibility reapplies the
 * widget state each time the page is shown and enables or disables the host activity's continue
 * button, but only while this fragment is the activity's current one.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.adapters.PickerAdapter;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;
import com.jalvivio.client.android.app.util.PickerLayoutManager;

import app.rating.listeners.RatingChangeListener;
import app.rating.listeners.RatingScalePickerListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RatingScaleFragment extends Fragment {
    public LinearLayout singleSelectionLayout, multiSelectionLayout, ratingUsersLayout, openResponseLayout;
    public TextView questionText, questionNumberText, swipeTextView, notApplicableText, labelText;
    /**
     * Holds the choice value strings as they stood at the last bindQuestion call. In onCreateView
     * that call comes before configureRatingBar trims the list; in setMenuVisibility it comes
     * after.
     */
    public String[] choiceValues;
    public boolean navigationDrawerEnabled, notApplicableAllowed;
    public RecyclerView ratingRecyclerView;
    public SimpleRatingBar ratingBar;
    /**
     * Last result of getRatingValue. It keeps its old value when the item list is null, so it
     * reads 0f until a rating is first computed.
     */
    public float ratingValue;
    /**
     * Static, so every instance shares the sizes from the latest newInstance call. If no call has
     * run they are 0, and every margin and padding derived from them is 0.
     */
    public static int screenWidth, screenHeight;
    public Questions questions;
    public SurveyDetails surveyDetails;

    public List<SurveyAnswers> surveyList;
    public Typeface primaryTypeface, secondaryTypeface;
    public InputStream headerFontStream, primaryFontStream, secondaryFontStream;
    public OnUpdateSurveyContinueButtonUIListener continueButtonListener;
    public PickerLayoutManager pickerLayoutManager;
    /**
     * Picker index that setMenuVisibility passes back to the layout manager so the picker shows
     * the same choice again.
     */
    public int selectedPosition;
    /**
     * Value of the picked choice. Null means nothing is picked yet: getRatingValue then falls back
     * to the first item, and setMenuVisibility hides the label.
     */
    public String selectedValue = null;
    public boolean menuVisible;

    /**
     * Question, details and message travel in the argument bundle under the keys that onCreateView
     * reads back. The screen size goes to the static fields instead of the bundle; for example,
     * 1080 by 1920 later gives the layout units 16 and 17.
     */
    public static RatingScaleFragment newInstance(SurveyDetails surveyDetails, Message surveyMessage,
                                                  Questions questions, int screenWidth,
                                                  int screenHeight) {
        RatingScaleFragment ratingScaleFragment = new RatingScaleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surveyDetails", surveyDetails);
        bundle.putSerializable("surveyMessage", surveyMessage);
        bundle.putSerializable("surveyQuestion", questions);
        ratingScaleFragment.setArguments(bundle);
        ratingScaleFragment.screenWidth = screenWidth;
        ratingScaleFragment.screenHeight = screenHeight;
        return ratingScaleFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_survey_questions_layout_design1,
                container, false);
        // Set here as well as in onAttach because onDestroyView clears it, and a fragment can have
        // its view rebuilt without being attached again.
        continueButtonListener = (TakeSurveyListDesign1) getActivity();

        // Read before the views are bound because bindQuestion and the widget choice below both
        // depend on it.
        if (getArguments() != null)
            questions = (Questions) getArguments().getSerializable("surveyQuestion");

        singleSelectionLayout = (LinearLayout) view.findViewById(R.id.llSingleSelection);
        multiSelectionLayout = (LinearLayout) view.findViewById(R.id.llMultiSelection);
        ratingUsersLayout = (LinearLayout) view.findViewById(R.id.llRatingUsers);
        openResponseLayout = (LinearLayout) view.findViewById(R.id.llOPenResponse);

        ListView lvSingleSelect = (ListView) view.findViewById(R.id.lvSingleSelect);
        ListView lvMultiSelect = (ListView) view.findViewById(R.id.lvMultiSelect);
        EditText etOpenResponse = (EditText) view.findViewById(R.id.etOpenResponse);
        questionText = (TextView) view.findViewById(R.id.txtQuestion);
        questionNumberText = (TextView) view.findViewById(R.id.tvQuestionNo);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        ViewGroup pagesContainer = (ViewGroup) view.findViewById(R.id.pagesContainer);
        ratingRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerRatingBar);
        ratingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar5);
        swipeTextView = (TextView) view.findViewById(R.id.tv_swipe_text);
        notApplicableText = (TextView) view.findViewById(R.id.tvNotApplicable);
        labelText = (TextView) view.findViewById(R.id.tv_label);

        surveyDetails = new SurveyDetails();
        Message message = new Message();

        surveyList = new ArrayList<>();
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        // The layout manager is horizontal, and the LinearSnapHelper makes a fling settle with one
        // item centred, so the picker always rests on a single value.
        pickerLayoutManager = new PickerLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.setChangeAlpha(true);
        pickerLayoutManager.setScaleDownDistance(0.6f);

        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(ratingRecyclerView);
        ratingRecyclerView.setLayoutManager(pickerLayoutManager);

        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable("surveyDetails");
            message = (Message) getArguments().getSerializable("surveyMessage");
        }

        int questionSize = surveyDetails.getQuestions().size();


        // bindQuestion needs a non-null item list with at least one entry, or two when N/A is
        // allowed, because it reads those indexes directly.
        if (questions != null) {
            bindQuestion(questions);
        } else {
            // With no question there is nothing to answer, so the continue button is enabled
            // straight away.
            updateSurveyContinueButtonUIListener(true);
        }


//        rating scale
        if (questions != null && questions.getItems() != null) {

            // With N/A allowed, four list shapes get the star bar, for example [N/A,0,1,2,3,4,5]
            // or [N/A,1,2,3,4,5]; any other list, such as [N/A,0..10], gets the picker. The get(1)
            // tests run first, so the list needs at least two items here.
            if(questions.isNotApplicableAllowed()){
                // Total 7
               if(questions.getItems().get(1).getValue().equals("0") && questions.getItems().size() == 7){
                    configureRatingBar();
               }
               // Total 6
               else if(questions.getItems().get(1).getValue().equals("1") && questions.getItems().size() == 6){
                    configureRatingBar();
               }
                // Total 5
                else if(questions.getItems().get(0).getValue().equals("1") && questions.getItems().size() == 5){
                    configureRatingBar();
                }

                // Total 6
                else if(questions.getItems().get(0).getValue().equals("0") && questions.getItems().size() == 6){
                    configureRatingBar();
                }
               else
                   showPicker();
            }else {
               // Without N/A, only [0,1,2,3,4,5] (six items starting "0") or [1,2,3,4,5] (five
               // starting "1") gets the star bar; a 0..10 list of eleven items gets the picker.
               if(questions.getItems().get(0).getValue().equals("0") && questions.getItems().size() == 6){
                    configureRatingBar();
               }
               else if(questions.getItems().get(0).getValue().equals("1") && questions.getItems().size() == 5){
                    configureRatingBar();
                }else
                    showPicker();
            }
        }
//set size
        int horizontalUnit = (int) (screenWidth * 0.0153);
        // Both units are truncated to whole pixels: a width of 1080 gives 16.524, truncated to 16,
        // and a height of 1920 gives 17.088, truncated to 17.
        int verticalUnit = (int) (screenHeight * 0.0089);

        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) questionNumberText.getLayoutParams();
        // With units 16 and 17, the question number gets side margins of 80 and a top margin of
        // 85; the title below gets a top margin of 68.
        linearLayoutParams.setMargins(horizontalUnit * 5, verticalUnit * 5, horizontalUnit * 5, 0);
        questionNumberText.setLayoutParams(linearLayoutParams);
        linearLayoutParams = (LinearLayout.LayoutParams) questionText.getLayoutParams();
        linearLayoutParams.setMargins(horizontalUnit * 5, verticalUnit * 4, horizontalUnit * 5, 0);
        questionText.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();

        relativeLayoutParams.setMargins(0, verticalUnit * 10, 0, verticalUnit * 2);
        ratingBar.setLayoutParams(relativeLayoutParams);

        relativeLayoutParams = (RelativeLayout.LayoutParams) ratingRecyclerView.getLayoutParams();

        // The picker starts 19 vertical units down, for example 323 pixels with a unit of 17,
        // leaving space above it for the label and swipe text.
        relativeLayoutParams.setMargins(horizontalUnit * 3, verticalUnit * 19, horizontalUnit * 3, 0);
        ratingRecyclerView.setLayoutParams(relativeLayoutParams);

        // The label is only shown later by setMenuVisibility, so at creation the swipe text
        // usually takes the 7-unit top margin; the same choice is repeated whenever the label
        // changes.
        if (labelText.getVisibility() == View.GONE) {
            relativeLayoutParams = (RelativeLayout.LayoutParams) swipeTextView.getLayoutParams();
            relativeLayoutParams.setMargins(0, verticalUnit * 7, 0, verticalUnit * 2);
        } else {
            relativeLayoutParams = (RelativeLayout.LayoutParams) swipeTextView.getLayoutParams();
            relativeLayoutParams.setMargins(0, 0, 0, verticalUnit * 2);
        }

        swipeTextView.setLayoutParams(relativeLayoutParams);

        relativeLayoutParams = (RelativeLayout.LayoutParams) labelText.getLayoutParams();
        relativeLayoutParams.setMargins(horizontalUnit * 3, verticalUnit * 8, horizontalUnit * 3, verticalUnit * 2);
        labelText.setLayoutParams(relativeLayoutParams);

        // Pads each side of the picker by 23 horizontal units, for example 368 pixels with a unit
        // of 16.
        ratingRecyclerView.setPadding(horizontalUnit * 23, 0, horizontalUnit * 23, 0);

        relativeLayoutParams = (RelativeLayout.LayoutParams) notApplicableText.getLayoutParams();
        relativeLayoutParams.setMargins(0, verticalUnit * 7, 0, verticalUnit * 2);
        notApplicableText.setLayoutParams(relativeLayoutParams);

        // Read only to decide below whether the header font asset is loaded.
        navigationDrawerEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);

        // Fills the question-number placeholder string with the question's code.
        if (questions != null)
            questionNumberText.setText(getString(R.string.question_place_holder, questions.getCode()));

        // Each listener is attached only to the widget visible at this point. setMenuVisibility
        // later toggles visibility but attaches no listeners, so a widget hidden now never
        // receives its listener.
        if (ratingBar.getVisibility() == View.VISIBLE) {
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        }

        if (ratingRecyclerView.getVisibility() == View.VISIBLE) {
            pickerLayoutManager.setOnScrollStopListener(new RatingScalePickerListener(this));
        }



        String header_font = getResources().getString(R.string.header_font);
        String primary_font = getResources().getString(R.string.primary_font);
        String secondary_font = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();
        if (!TextUtils.isEmpty(primary_font)) //setting the typeface for primary type face
        {
            // A missing or unreadable font asset is logged and the default typeface is kept.
            try {
                // The stream is opened and closed at once only to test that the asset exists; the
                // typeface itself is then built from the asset name.
                primaryFontStream = assetManager.open(primary_font);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    // The primary typeface styles the swipe, N/A and label texts, while the
                    // question texts take the secondary one below.
                    primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), primary_font);
                    swipeTextView.setTypeface(primaryTypeface);
                    notApplicableText.setTypeface(primaryTypeface);
                    labelText.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The secondary typeface styles the question number and title. A failure here leaves those
        // views on the default font without affecting the primary font.
        if (!TextUtils.isEmpty(secondary_font)) //setting the typeface for secondary type face
        {
            try {
                secondaryFontStream = assetManager.open(secondary_font);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), secondary_font);
                    questionNumberText.setTypeface(secondaryTypeface);
                    questionText.setTypeface(secondaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The header asset is checked only when the navigation-drawer flag is set and a header
        // font name is configured.
        if (navigationDrawerEnabled && (!TextUtils.isEmpty(header_font))) //loading the header type face
        {
            try {
                headerFontStream = assetManager.open(header_font);
                if (headerFontStream != null) {
                    headerFontStream.close();
                    Typeface.createFromAsset(getActivity().getAssets(), header_font);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }


    /**
     * Requires questions and its item list to be non-null. The removals change the question's own
     * list, which getRatingValue, setMenuVisibility, bindQuestion and showPicker all read
     * afterwards.
     */
    public final void configureRatingBar() {

        List<ChoiceItems> choiceItems = questions.getItems();

        for (int j = 0; j < choiceItems.size(); j++) {
            if (questions.isNotApplicableAllowed()) {
                // only the first item can be the N/A choice
                if (choiceItems.get(j).getValue().equalsIgnoreCase("N/A")) {
                    choiceItems.remove(choiceItems.get(j));
                }
                break;
            } else {
                if (choiceItems.get(j).getValue().equalsIgnoreCase("0")) {
                    choiceItems.remove(choiceItems.get(j));
                    break;
                }
            }
        }

        // Removes the first "0" still present, for example turning [0,1,2,3,4,5] into [1,2,3,4,5],
        // so 0 is never offered as a star.
        for (int k = 0; k < choiceItems.size(); k++) {
            if (choiceItems.get(k).getValue().equalsIgnoreCase("0")) {
                choiceItems.remove(choiceItems.get(k));
                break;
            }
        }

        ratingBar.setVisibility(View.VISIBLE);
        // One star per remaining item, for example five stars for [1..5]; a step size of 1 allows
        // only whole-star ratings.
        ratingBar.setNumberOfStars(choiceItems.size());
        ratingBar.setStepSize(1.0f);

        ratingRecyclerView.setVisibility(View.GONE);
        swipeTextView.setVisibility(View.GONE);

        // The N/A text is the only way this layout offers the not-applicable choice, since any N/A
        // item was removed from the list above.
        if (questions.isNotApplicableAllowed()) {
            notApplicableText.setVisibility(View.VISIBLE);
        } else {
            notApplicableText.setVisibility(View.GONE);

        }
    }


    /**
     * Shows only the rating block of the shared layout and makes a long title scrollable inside
     * its own view.
     */
    public final void bindQuestion(Questions question) {
        multiSelectionLayout.setVisibility(View.GONE);
        singleSelectionLayout.setVisibility(View.GONE);
        ratingUsersLayout.setVisibility(View.VISIBLE);
        openResponseLayout.setVisibility(View.GONE);

        questionText.setText(question.getTitle());
        questionText.setMovementMethod(new ScrollingMovementMethod());

        int noOfItems = question.getItems().size();
        notApplicableAllowed = question.isNotApplicableAllowed();

        int questionItemSize = question.getItems().size() - 1;

        choiceValues = new String[noOfItems];

        for (int i = 0; i < noOfItems; i++) {
            // Copies each value in list order, so choiceValues[i] matches item i at the time of
            // the call.
            choiceValues[i] = question.getItems().get(i).getValue();
        }
        if (notApplicableAllowed) {
            if (question.getItems().get(1).getLabel() != null)
                question.getItems().get(1).getLabel();
        } else {
            if (question.getItems().get(0).getLabel() != null)
                question.getItems().get(0).getLabel();

        }
        if (question.getItems().get(questionItemSize).getLabel() != null)
            question.getItems().get(questionItemSize).getLabel();
    }

    /**
     * Requires questions with at least one item. The adapter receives the whole, untrimmed item
     * list, and the star bar and N/A text are hidden so only the picker is shown.
     */
    public final void showPicker() {
        ratingRecyclerView.setVisibility(View.VISIBLE);
        PickerAdapter pickerAdapter = new PickerAdapter(getActivity(), questions, ratingRecyclerView);
        swipeTextView.setVisibility(View.VISIBLE);
        ratingRecyclerView.setAdapter(pickerAdapter);
        ratingBar.setVisibility(View.GONE);
        notApplicableText.setVisibility(View.GONE);


        // Builds the range hint from the first and last values. For items 0..10 it reads as the
        // swipe label followed by "0 to 10"; a leading N/A item makes it start with "N/A".
        swipeTextView.setText(getResources().getString(R.string.swipe_value_between_label) + " "
                + questions.getItems().get(0).getValue() + " to " + questions.getItems().get(questions.getItems().size() - 1).getValue());
    }




    public Questions getQuestions() {
        return questions;
    }

    /**
     * A star-bar shape returns the number of filled stars; any other shape returns the picked
     * value parsed as a float. With a null item list it returns the previous ratingValue.
     */
    public float getRatingValue() {

        if (questions.getItems() != null) {
            if (questions.isNotApplicableAllowed()) {
                // These checks run on the list as left by configureRatingBar, which trims every
                // star-bar shape to the five items 1..5; the third branch matches that list.
                if(questions.getItems().get(1).getValue().equals("0") && questions.getItems().size() == 7){
                    ratingValue = ratingBar.getRating();
                } else if(questions.getItems().get(1).getValue().equals("1") && questions.getItems().size() == 6){
                    ratingValue = ratingBar.getRating();
                } else if(questions.getItems().get(0).getValue().equals("1") && questions.getItems().size() == 5){
                    ratingValue = ratingBar.getRating();
                }else{
                    // Float.parseFloat throws NumberFormatException if the picked value is not
                    // numeric, so picker values other than N/A must be numbers.
                    if (selectedValue != null) ratingValue = Float.parseFloat(selectedValue);
                    else {
                        // With nothing picked, the first item counts as the answer; an N/A first
                        // item maps to 0, and a 0..10 list gives 0f.
                        if (questions.getItems().get(0).getValue().equalsIgnoreCase("N/A"))
                            ratingValue = Float.parseFloat("0");
                        else
                            ratingValue = Float.parseFloat(questions.getItems().get(0).getValue());
                    }
                }
            }else {
                // Without N/A, the star-bar shapes here are the same two that onCreateView uses; a
                // [0..5] list trimmed to [1..5] matches the second test.
                if (questions.getItems().get(0).getValue().equals("0") && questions.getItems().size() ==6)
                {
                    ratingValue = ratingBar.getRating();
                } else if (questions.getItems().get(0).getValue().equals("1") && questions.getItems().size() ==5)
                {
                    ratingValue = ratingBar.getRating();
                }else{
                    if (selectedValue != null) ratingValue = Float.parseFloat(selectedValue);
                    else {
                        if (questions.getItems().get(0).getValue().equalsIgnoreCase("N/A"))
                            ratingValue = Float.parseFloat("0");
                        else
                            ratingValue = Float.parseFloat(questions.getItems().get(0).getValue());
                    }
                }
            }
        }

        return ratingValue;

    }


    /**
     * The host must be the survey activity. Otherwise the cast fails and the exception is rethrown
     * with a message, which stops the attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            continueButtonListener = (TakeSurveyListDesign1) context;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            throw new ClassCastException("Class does not implemented OnUpdateSurveyContinueButtonUIListener");
        }
    }


    /**
     * Cleared so that calls made while the view is gone skip the listener; onCreateView sets it
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        continueButtonListener = null;
    }

    /**
     * Runs whenever the host shows or hides this fragment's menu. Nothing happens on hide; on
     * show, the widget state and the continue button are reapplied.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Skipped until the fragment is resumed, because the views this method touches do not
            // exist before onCreateView.
            if (isResumed()) {
                if (questions != null) {
                    if (questions.isNotApplicableAllowed()) {
                        // Matches the same four shapes as onCreateView. Once configureRatingBar
                        // has trimmed the list, a star-bar question matches the third test on
                        // [1..5].
                        if((questions.getItems().get(1).getValue().equals("0") && questions.getItems().size() ==7)
                                || (questions.getItems().get(1).getValue().equals("1") && questions.getItems().size() == 6)
                                || (questions.getItems().get(0).getValue().equals("1") && questions.getItems().size() == 5)
                                || (questions.getItems().get(0).getValue().equals("0") && questions.getItems().size() == 6))
                        {
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingRecyclerView.setVisibility(View.GONE);
                            swipeTextView.setVisibility(View.GONE);
                            // Inside this branch N/A is allowed, so the first test is false and
                            // the continue button is always enabled.
                            if (getRatingValue() == 0f && !questions.isNotApplicableAllowed())
                                updateSurveyContinueButtonUIListener(!questions.isRequired());
                            else
                                updateSurveyContinueButtonUIListener(true);
                            // Rebinding after the trim refreshes choiceValues from the trimmed
                            // list.
                            bindQuestion(questions);
                            if (questions.isNotApplicableAllowed())
                                notApplicableText.setVisibility(View.VISIBLE);
                            else
                                notApplicableText.setVisibility(View.GONE);
                        }else //SHOWING PICKER
                        {
                            // A picker always has some value to report, since getRatingValue falls
                            // back to the first item, so continue is always enabled here.
                            updateSurveyContinueButtonUIListener(true);
                            ratingBar.setVisibility(View.GONE);
                            ratingRecyclerView.setVisibility(View.VISIBLE);
                            notApplicableText.setVisibility(View.GONE);
                            swipeTextView.setVisibility(View.VISIBLE);

                            if (pickerLayoutManager != null) {
                                // Restores the picker to the last picked index when the page comes
                                // back into view.
                                pickerLayoutManager.updateSelectedItem(selectedPosition);
                            }

                            // Shows the label of the item whose value equals the picked value,
                            // ignoring case; a matching item without a label hides it. With
                            // nothing picked the label is hidden, and if no item matches the
                            // visibility is left unchanged.
                            for (int i = 0; i < questions.getItems().size(); i++) {
                                if (selectedValue != null) {
                                    if (selectedValue.equalsIgnoreCase(questions.getItems().get(i).getValue())) {
                                        if (questions.getItems().get(i).getLabel() != null) {
                                            labelText.setVisibility(View.VISIBLE);
                                            labelText.setText(questions.getItems().get(i).getLabel());
                                        } else {
                                            labelText.setVisibility(View.GONE);
                                        }
                                    }
                                } else
                                    labelText.setVisibility(View.GONE);
                            }

                            RelativeLayout.LayoutParams relativeLayoutParams;
                            // Same vertical unit as onCreateView; with a height of 1920 it is 17,
                            // so a hidden label gives the swipe text a top margin of 119.
                            int verticalUnit = (int) (screenHeight * 0.0089);
                            if (labelText.getVisibility() == View.GONE) {
                                relativeLayoutParams = (RelativeLayout.LayoutParams) swipeTextView.getLayoutParams();
                                relativeLayoutParams.setMargins(0, verticalUnit * 7, 0, verticalUnit * 2);
                            } else {
                                relativeLayoutParams = (RelativeLayout.LayoutParams) swipeTextView.getLayoutParams();
                                relativeLayoutParams.setMargins(0, 0, 0, verticalUnit * 2);
                            }

                            swipeTextView.setLayoutParams(relativeLayoutParams);
                        }
                    } else {
                        // Without N/A, a [0..5] or [1..5] list gets the star bar; a [0..5] list
                        // will already have been trimmed to [1..5] by configureRatingBar.
                        if ((questions.getItems().get(0).getValue().equals("0") && questions.getItems().size() ==6)
                                || (questions.getItems().get(0).getValue().equals("1") && questions.getItems().size() ==5))
                        {
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingRecyclerView.setVisibility(View.GONE);
                            swipeTextView.setVisibility(View.GONE);
                            // Here N/A is not allowed, so zero stars leaves continue enabled only
                            // for a question that is not required.
                            if (getRatingValue() == 0f && !questions.isNotApplicableAllowed())
                                updateSurveyContinueButtonUIListener(!questions.isRequired());
                            else
                                updateSurveyContinueButtonUIListener(true);

                            bindQuestion(questions);
                            if (questions.isNotApplicableAllowed())
                                notApplicableText.setVisibility(View.VISIBLE);
                            else
                                notApplicableText.setVisibility(View.GONE);
                        } else //SHOWING PICKER
                        {
                            // Same picker restore as in the N/A branch: continue enabled, the
                            // picker shown again at selectedPosition, and the label reapplied.
                            updateSurveyContinueButtonUIListener(true);
                            ratingBar.setVisibility(View.GONE);
                            ratingRecyclerView.setVisibility(View.VISIBLE);
                            notApplicableText.setVisibility(View.GONE);
                            swipeTextView.setVisibility(View.VISIBLE);

                            if (pickerLayoutManager != null) {
                                pickerLayoutManager.updateSelectedItem(selectedPosition);
                            }

                            // A later matching item overrides an earlier one, so with duplicate
                            // values the last match sets the label.
                            for (int i = 0; i < questions.getItems().size(); i++) {
                                if (selectedValue != null) {
                                    if (selectedValue.equalsIgnoreCase(questions.getItems().get(i).getValue())) {
                                        if (questions.getItems().get(i).getLabel() != null) {
                                            labelText.setVisibility(View.VISIBLE);
                                            labelText.setText(questions.getItems().get(i).getLabel());
                                        } else {
                                            labelText.setVisibility(View.GONE);
                                        }
                                    }
                                } else
                                    labelText.setVisibility(View.GONE);
                            }

                            RelativeLayout.LayoutParams relativeLayoutParams;
                            // Recomputed from the static height, so it matches the unit used in
                            // onCreateView as long as no other newInstance call has changed it.
                            int verticalUnit = (int) (screenHeight * 0.0089);
                            if (labelText.getVisibility() == View.GONE) {
                                relativeLayoutParams = (RelativeLayout.LayoutParams) swipeTextView.getLayoutParams();
                                relativeLayoutParams.setMargins(0, verticalUnit * 7, 0, verticalUnit * 2);
                            } else {
                                relativeLayoutParams = (RelativeLayout.LayoutParams) swipeTextView.getLayoutParams();
                                relativeLayoutParams.setMargins(0, 0, 0, verticalUnit * 2);
                            }

                            swipeTextView.setLayoutParams(relativeLayoutParams);
                        }
                    }
                } else
                    updateSurveyContinueButtonUIListener(true);
            }
        }
    }


    /**
     * Requires an attached activity of the survey type; with no activity, getActivity returns null
     * and the cast or call fails.
     */
    public void updateSurveyContinueButtonUIListener(boolean isEnable) {
        // Only the fragment the activity reports as current may change the button, so a fragment
        // that is not the current page cannot override the state set by the one being shown.
        if (((TakeSurveyListDesign1) getActivity()).getCurrentFragment() != null) {
            if(((TakeSurveyListDesign1) getActivity()).getCurrentFragment().equals(this)){
                // Null after onDestroyView, in which case the update is dropped.
                if (continueButtonListener != null) {
                    continueButtonListener.onUpdateButton(isEnable);
                }
            }
        }
    }

}
