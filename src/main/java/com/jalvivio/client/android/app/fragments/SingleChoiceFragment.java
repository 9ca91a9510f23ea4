/*
 * Shows one single-choice survey question inside a survey screen and keeps the host activity's
 * continue button in step with whether an answer is picked. newInstance stores the survey, message
 * and question in the argument bundle and records the screen size in static fields. onCreateView
 * inflates a shared question layout, sizes margins from that screen size and, when a question is
 * present, fills it through displayQuestion, which leaves the single-selection list as the only
 * visible section. The adapter's selection callback and setMenuVisibility both go through
 * updateSurveyContinueButtonUIListener, which forwards to the activity only while this fragment is
 * the activity's current one. Fonts named in string resources are loaded from assets, and the
 * secondary one is applied to the number and title views.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.adapters.SurveyChoicesAdapterDesign1;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SingleChoiceFragment extends Fragment {

    /**
     * Static, so shared by every instance; set by newInstance and read in onCreateView, so the
     * latest newInstance call before a view is created decides its margins.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Each stream is opened only to reach a font asset and is closed in a finally block right
     * after.
     */
    public InputStream secondaryFontStream;
    public InputStream primaryFontStream;
    public InputStream headerFontStream;

    /**
     * The host activity cast to the listener; set in onAttach and onCreateView and cleared in
     * onDestroyView.
     */
    public OnUpdateSurveyContinueButtonUIListener continueButtonListener;
    public Typeface typeface;


    public TextView questionNumber;
    public TextView questionTitle;
    public LinearLayout multiSelectionLayout;
    public LinearLayout ratingUsersLayout;
    public LinearLayout openResponseLayout;
    public LinearLayout singleSelectionLayout;




    public SurveyDetails surveyDetails;
    public List<SurveyAnswers> surveyList;
    public ListView singleSelectList;
    public SurveyChoicesAdapterDesign1 choicesAdapter;
    public Questions questions;
    /**
     * Cleared at the start of every displayQuestion and then handed to the adapter, so each
     * display starts with no checked row recorded here.
     */
    public SparseBooleanArray checkedItems;
    public boolean navigationDrawerEnabled;



    public SingleChoiceFragment() {
        new ArrayList<>();
    }



    /**
     * Width and height go into static fields, not the bundle, so they are not part of the
     * arguments the fragment keeps.
     */
    public static SingleChoiceFragment newInstance(SurveyDetails surveyDetails, Message message,Questions question,int width,int height) {

        SingleChoiceFragment fragment = new SingleChoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("surveyDetails",surveyDetails);
        args.putSerializable("surveyMessage",message);
        args.putSerializable("surveyQuestion",question);
        fragment.setArguments(args);
        screenWidth = width;
        screenHeight = height;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_survey_questions_layout_design1, container, false);
        // Cast to TakeSurveyListDesign1, so any other host activity throws ClassCastException
        // here.
        continueButtonListener = (TakeSurveyListDesign1) getActivity();

        if (getArguments() != null){
            // Read before the views are set up because the question decides below whether
            // displayQuestion runs.
            questions = (Questions) getArguments().getSerializable("surveyQuestion");

        }
        //selection linear layout
        singleSelectionLayout = (LinearLayout)view.findViewById(R.id.llSingleSelection);
        multiSelectionLayout = (LinearLayout)view.findViewById(R.id.llMultiSelection);
        ratingUsersLayout = (LinearLayout)view.findViewById(R.id.llRatingUsers);
        openResponseLayout = (LinearLayout)view.findViewById(R.id.llOPenResponse);

        //Selection lists
        singleSelectList = (ListView)view.findViewById(R.id.lvSingleSelect);
        ListView multiSelectList = (ListView)view.findViewById(R.id.lvMultiSelect);
        //Open text
        EditText openResponse = (EditText)view.findViewById(R.id.etOpenResponse);

        questionTitle = (TextView)view.findViewById(R.id.txtQuestion);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        ViewGroup pagesContainer = (ViewGroup) view.findViewById(R.id.pagesContainer);
        questionNumber = (TextView)view.findViewById(R.id.tvQuestionNo);

        // Defaults that stay in place only when there are no arguments; otherwise they are
        // replaced below.
        surveyDetails = new SurveyDetails();
        Message surveyMessage = new Message();
        surveyList = new ArrayList<>();
        checkedItems = new SparseBooleanArray();

        //Applying margins to the views.
        int leftMargin=(int)(screenWidth * 0.0153);
        int topMargin=(int)(screenHeight * 0.0089);

        // The cast holds only because these views have LinearLayout parents in the inflated
        // layout.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)questionNumber.getLayoutParams();
        layoutParams.setMargins(leftMargin*5, topMargin*5, leftMargin*5, 0);
        questionNumber.setLayoutParams(layoutParams);

        layoutParams= (LinearLayout.LayoutParams)questionTitle.getLayoutParams();
        layoutParams.setMargins(leftMargin*5, topMargin*4, leftMargin*5, 0);
        questionTitle.setLayoutParams(layoutParams);

        layoutParams= (LinearLayout.LayoutParams)singleSelectList.getLayoutParams();
        layoutParams.setMargins(leftMargin*5, topMargin*3, leftMargin*5, topMargin*2);
        singleSelectList.setLayoutParams(layoutParams);



        if (getArguments() != null){
            surveyDetails = (SurveyDetails) getArguments().getSerializable("surveyDetails");
            surveyMessage = (Message) getArguments().getSerializable("surveyMessage");
        }


        int count = surveyDetails.getQuestions().size();
        // With no question nothing is bound to the list and the continue button is enabled so the
        // user is not held on this page.
        if(questions != null ) {
            displayQuestion(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }

        // The header font below is loaded only when this resource flag is true.
        navigationDrawerEnabled =  getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        // Single choice mode makes the ListView track at most one checked row.
        singleSelectList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (questions != null) {
            // The question code is formatted into the placeholder string resource.
            questionNumber.setText(getString(R.string.question_place_holder,questions.getCode()));
        }

        String headerFont=getResources().getString(R.string.header_font);
        String primaryFont = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();

        // An empty font name skips loading; opening the asset first makes a missing file throw
        // here, and any failure is printed and ignored, leaving the views' default typeface.
        if(!TextUtils.isEmpty(primaryFont)){
            try {
                primaryFontStream = assetManager.open(primaryFont);
                if(primaryFontStream!=null){
                    Typeface.createFromAsset(getActivity().getAssets(), primaryFont);

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStream(primaryFontStream);
            }
        }

        // The secondary font is the one kept in the typeface field and set on the number and title
        // views.
        if(!TextUtils.isEmpty(secondaryFont)){
            try {
                secondaryFontStream = assetManager.open(secondaryFont);
                if(secondaryFontStream!=null){
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), secondaryFont);
                    questionNumber.setTypeface(typeface);
                    questionTitle.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStream(secondaryFontStream);
            }
        }

        if(navigationDrawerEnabled) {
            if (!TextUtils.isEmpty(headerFont)) {
                try {
                    headerFontStream = assetManager.open(headerFont);
                    if (headerFontStream != null) {
                        Typeface.createFromAsset(getActivity().getAssets(), headerFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeStream(headerFontStream);
                }

            }
        }



        return view;
    }

    /**
     * Makes the single-selection section the only visible one, sets the title and binds the
     * choices. The adapter is built from a copy of the question's items on the first call only;
     * later calls rebind the same adapter and refresh it without re-reading the items.
     */
    public final void displayQuestion(final Questions questions) {
            multiSelectionLayout.setVisibility(View.GONE);
            singleSelectionLayout.setVisibility(View.VISIBLE);
            ratingUsersLayout.setVisibility(View.GONE);
            openResponseLayout.setVisibility(View.GONE);

            questionTitle.setText(questions.getTitle());
        // Lets a title longer than its TextView scroll inside it.
        questionTitle.setMovementMethod(new ScrollingMovementMethod());
            checkedItems.clear();
            if(choicesAdapter == null) {
                List<ChoiceItems> itemsList = new ArrayList<>();
                // A null item list gives an empty adapter instead of an exception.
                if(questions.getItems() != null ) {
                    itemsList.addAll(questions.getItems());
                }
                // The adapter reports selection status here, and it reaches the continue button
                // only through the current-fragment check.
                choicesAdapter = new SurveyChoicesAdapterDesign1(getActivity(), itemsList, new OnSingleSelectionItemListener() {
                    @Override
                    public void onSingleSelection(boolean status) {
                            updateSurveyContinueButtonUIListener(status);
                    }
                });
                singleSelectList.setAdapter(choicesAdapter);
            }else{
                singleSelectList.setAdapter(choicesAdapter);
                choicesAdapter.notifyDataSetChanged();
            }

        // Hands the freshly cleared array to the adapter, so no row starts out checked.
        choicesAdapter.setChecked(checkedItems);
    }

    public Questions getQuestions() {
        return questions;
    }

    /**
     * Accepts null, and a failed close is printed and swallowed so font cleanup never throws out
     * of onCreateView.
     */
    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Needs the adapter, which exists only after displayQuestion has run, so it requires a
     * question to have been given.
     */
    public ChoiceItems getSelectedChoiceItem() {
        return choicesAdapter.getSelectedItem();
    }

    /**
     * Replaces the cast failure with a ClassCastException carrying its own message when the host
     * is not TakeSurveyListDesign1.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so button updates made after this point are ignored until
        // onCreateView runs again.
        continueButtonListener = null;
    }


    /**
     * Acts only when the page becomes visible while resumed: a required question with no selection
     * disables the button, an optional or answered one enables it, and the question is then shown
     * again, which clears checkedItems.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && isResumed()) {
            if(questions!=null) {
                if (getSelectedChoiceItem() == null) {
                    updateSurveyContinueButtonUIListener(!questions.isRequired());
                } else {
                    updateSurveyContinueButtonUIListener(true);
                }
                displayQuestion(questions);
            } else {
                updateSurveyContinueButtonUIListener(true);
            }
        }
    }

    /**
     * Checks the activity's current fragment with equals so pages that are not current cannot
     * toggle the shared button; nothing is sent while the listener is null after onDestroyView.
     */
    public void updateSurveyContinueButtonUIListener(boolean enableButton) {
        TakeSurveyListDesign1 takeSurvey = ((TakeSurveyListDesign1) getActivity());
        if(takeSurvey.getCurrentFragment() != null && takeSurvey.getCurrentFragment().equals(this)) {
            if (continueButtonListener != null) {
                continueButtonListener.onUpdateButton(enableButton);
            }
        }
    }



    /**
     * Callback through which the adapter reports whether a choice is selected.
     */
    public interface OnSingleSelectionItemListener {
        public void onSingleSelection(boolean status);
    }

}
