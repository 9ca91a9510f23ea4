/*
 * Shows one multi-select survey question inside the shared question layout of
 * TakeSurveyListDesign1 and keeps that activity's continue button in step with the selection.
 * newInstance packs the survey, message and question into the arguments bundle and stores the
 * screen size in static fields. onCreateView reads them back, reveals only the multi-select panel
 * through showMultiChoice, scales the margins and applies fonts. Selection changes reach the
 * activity through the adapter callback and updateSurveyContinueButtonUIListener, which forwards
 * only while this fragment is the activity's current one. setMenuVisibility repeats that check
 * when the page is shown again, so the button reflects answers already given.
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
import android.widget.AdapterView;
import android.widget.Button;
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
import com.jalvivio.client.android.app.adapters.SurveyMultiChoicesAdapterDesign1;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiChoiceFragment extends Fragment {

    private static final String SURVEY_DETAILS = "surveyDetails";
    private static final String SURVEY_MESSAGE = "surveyMessage";
    private static final String SURVEY_QUESTION = "surveyQuestion";
    public LinearLayout singleSelectionLayout, multiSelectionLayout, ratingUsersLayout, openResponseLayout;
    public TextView questionNumberText, questionText;
    public Button continueButton;
    public ListView multiSelectList;
    public List<SurveyAnswers> surveyList;
    public SurveyDetails surveyDetails;
    public int questionIndex = 0;
    public OnUpdateSurveyContinueButtonUIListener continueListener;
    public SurveyMultiChoicesAdapterDesign1 multiChoicesAdapter;
    /**
     * Static, so every instance shares the size from the most recent newInstance call, whichever
     * fragment type made it.
     */
    public static int screenWidth;
    public static int screenHeight;
    public Questions questions;
    public InputStream primaryFontStream;
    public InputStream secondaryFontStream;
    public InputStream headerFontStream;
    public Typeface secondaryTypeface;
    public boolean drawerEnabled;

    /**
     * Static and therefore shared by every instance: checked is overwritten with the list's
     * checked positions on each item click, and singleChecked is replaced with an empty array
     * whenever a view is created.
     */
    public static SparseBooleanArray checked, singleChecked, multiChecked;

    public MultiChoiceFragment() {
    }

    /**
     * The survey, message and question go into the arguments bundle as Serializable values, so
     * they come back when the fragment is recreated. Width and height are kept only in the static
     * fields, not in the bundle.
     */
    public static MultiChoiceFragment newInstance(SurveyDetails surveyDetail, Message message, Questions questions, final int width, final int height) {
        MultiChoiceFragment fragment = new MultiChoiceFragment();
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
        // Set again here because onDestroyView clears it while onAttach runs only once per
        // attachment, so a view rebuilt without re-attaching would otherwise have no listener.
        continueListener = (TakeSurveyListDesign1) getActivity();
        if (getArguments() != null) {
            questions = (Questions) getArguments().getSerializable(SURVEY_QUESTION);
        }

        singleSelectionLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llSingleSelection);
        multiSelectionLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llMultiSelection);
        ratingUsersLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llRatingUsers);
        openResponseLayout = (LinearLayout) ratingPanelView.findViewById(R.id.llOPenResponse);
        ListView lvSingleSelect = (ListView) ratingPanelView.findViewById(R.id.lvSingleSelect);
        multiSelectList = (ListView) ratingPanelView.findViewById(R.id.lvMultiSelect);
        EditText etOpenResponse = (EditText) ratingPanelView.findViewById(R.id.etOpenResponse);
        questionText = (TextView) ratingPanelView.findViewById(R.id.txtQuestion);
        questionNumberText = (TextView) ratingPanelView.findViewById(R.id.tvQuestionNo);
        ViewPager viewPager = (ViewPager) ratingPanelView.findViewById(R.id.pager);
        ViewGroup indicator = (ViewGroup) ratingPanelView.findViewById(R.id.pagesContainer);
        // These defaults apply only when there is no arguments bundle; with a bundle, the stored
        // values replace them, including null for a key that was never put.
        surveyDetails = new SurveyDetails();
        Message message = new Message();
        surveyList = new ArrayList<>();
        singleChecked = new SparseBooleanArray();
        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable(SURVEY_DETAILS);
            message = (Message) getArguments().getSerializable(SURVEY_MESSAGE);
        }

        multiSelectList.setChoiceMode(multiSelectList.CHOICE_MODE_MULTIPLE);
        int questionSize = surveyDetails.getQuestions().size();

        // With no question there is nothing to answer, so the continue button is enabled outright.
        if (questions != null) {
            showMultiChoice(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }
        // Margins scale with the screen size passed to newInstance
        int contentPadding = (int) (screenWidth * 0.0153);
        // Example: a 1080 x 1920 screen gives contentPadding (int) 16.52 = 16 and
        // contentPaddingVertical (int) 17.09 = 17. The question number then gets 80 px side
        // margins and an 85 px top margin.
        int contentPaddingVertical = (int) (screenHeight * 0.0089);

        LinearLayout.LayoutParams quesNumberTxtlp = (LinearLayout.LayoutParams) questionNumberText.getLayoutParams();
        quesNumberTxtlp.setMargins(contentPadding * 5, contentPaddingVertical * 5, contentPadding * 5, 0);
        questionNumberText.setLayoutParams(quesNumberTxtlp);

        LinearLayout.LayoutParams quesTxtlp = (LinearLayout.LayoutParams) questionText.getLayoutParams();
        // With the same numbers, the title sits 68 px below the question number, with 80 px sides.
        quesTxtlp.setMargins(contentPadding * 5, contentPaddingVertical * 4, contentPadding * 5, 0);
        questionText.setLayoutParams(quesTxtlp);

        LinearLayout.LayoutParams quesMultiSelectListLp = (LinearLayout.LayoutParams) multiSelectList.getLayoutParams();
        // With the same numbers, the list gets 51 px above and 34 px below.
        quesMultiSelectListLp.setMargins(contentPadding * 5, contentPaddingVertical * 3, contentPadding * 5, contentPaddingVertical * 2);
        multiSelectList.setLayoutParams(quesMultiSelectListLp);

        drawerEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        multiSelectList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Item taps are handled by MultiChoiceItemClickListener, which drives the button directly;
        // the adapter callback set in showMultiChoice is a separate path.
        multiSelectList.setOnItemClickListener(new MultiChoiceItemClickListener());

        if (questions != null) {
            questionNumberText.setText(getString(R.string.question_place_holder, questions.getCode()));
        }

        String headerFontName = getResources().getString(R.string.header_font);
        String primaryFontName = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);

        // Each font block opens the named asset and closes it at once, which only checks that the
        // file exists. A missing or unreadable asset throws, is printed and caught, and the views
        // keep their default typeface.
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

        // Only the secondary typeface is stored and applied, to the question number and the title.
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFontName);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), secondaryFontName);
                    questionNumberText.setTypeface(secondaryTypeface);
                    questionText.setTypeface(secondaryTypeface);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // The header font is looked up only when the navigation-drawer resource flag is on.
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
     * Hides the single-select, rating and open-response panels of the shared layout so only the
     * multi-select list shows, and makes the title scrollable. The adapter is built on the first
     * call and reused on later ones, such as from setMenuVisibility, so its selections survive.
     * Its callback keeps the question passed on that first call.
     */
    public final void showMultiChoice(final Questions questions) {
        multiSelectionLayout.setVisibility(View.VISIBLE);
        singleSelectionLayout.setVisibility(View.GONE);

        ratingUsersLayout.setVisibility(View.GONE);
        openResponseLayout.setVisibility(View.GONE);

        questionText.setText(questions.getTitle());
        questionText.setMovementMethod(new ScrollingMovementMethod());


        if (multiChoicesAdapter == null) {
            multiChoicesAdapter = new SurveyMultiChoicesAdapterDesign1(getActivity(), questions, new OnMultiSelectItemListener() {
                @Override
                public void onSelectItem(boolean isAnySelected) {
                    // An optional question always enables continue; a required one enables it only
                    // when at least one item is selected.
                    updateSurveyContinueButtonUIListener(questions.isRequired() == false ? true : isAnySelected);
                }
            });
            multiSelectList.setAdapter(multiChoicesAdapter);
        } else {
            multiSelectList.setAdapter(multiChoicesAdapter);
            multiChoicesAdapter.notifyDataSetChanged();
        }
    }

    public Questions getQuestions() {
        return questions;
    }

    public class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Keeps the list's checked positions in the shared static array before the adapter
            // redraws its rows.
            checked = multiSelectList.getCheckedItemPositions();
            multiChoicesAdapter.notifyDataSetChanged();
            // Enables and colours the button directly rather than through
            // updateSurveyContinueButtonUIListener, so the current-fragment check does not apply
            // on this path.
            if (multiSelectList.getCheckedItemCount() > 0) {
                continueButton.setEnabled(true);
                continueButton.setBackgroundColor(getResources().getColor(R.color.primary_color));
                continueButton.setTextColor(getResources().getColor(R.color.high_contrast_color));
            } else {
                List<Questions> questions = surveyDetails.getQuestions();
                // When everything is unchecked, an optional question leaves the button as it is;
                // only a required one disables it and greys it out.
                if (!questions.get(questionIndex - 1).isRequired()) {
                    return;
                }
                continueButton.setEnabled(false);
                continueButton.setBackgroundColor(getResources().getColor(R.color.low_contrast_color));
                continueButton.setTextColor(getResources().getColor(R.color.high_contrast_color));
            }
        }
    }

    /**
     * Delegates to the adapter, so showMultiChoice must have run first. setMenuVisibility calls it
     * only when a question exists and the fragment is resumed.
     */
    public List<ChoiceItems> getSelectedItem() {
        return multiChoicesAdapter.getSelectedItem();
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
                List<ChoiceItems> selectedItems = getSelectedItem();
                if (selectedItems == null || selectedItems.isEmpty()) {
                    updateSurveyContinueButtonUIListener(questions.isRequired() == false ? true : false);
                } else {
                    updateSurveyContinueButtonUIListener(true);
                }
                showMultiChoice(questions);
            } else {
                updateSurveyContinueButtonUIListener(true);
            }
        }
    }

    /**
     * Forwards the state only while the activity's getCurrentFragment() is this fragment, so an
     * off-screen page does not change the button for the visible one. A cleared listener also
     * stops it.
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

    /**
     * Passed to SurveyMultiChoicesAdapterDesign1 in showMultiChoice; the value given to
     * onSelectItem decides, together with isRequired, whether continue is enabled.
     */
    public interface OnMultiSelectItemListener {
        public void onSelectItem(boolean isSelected);
    }

}
