/*
 * Shows the positive-feedback form: a list of categories from feedback_category_list, a message
 * box, a submit button and a row that switches to the negative form. onViewCreated finds the
 * views, routes their clicks to this fragment, sizes margins and controls as fractions of the
 * stored screen size, and fills the list through FeedbackOptionAdapter. onClick either swaps in
 * FeedbackSadFragment through the host activity or checks the form and asks the activity to post
 * it with type 1. The host must be a FeedbackActivity, because every call to it casts
 * getActivity().
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.FeedbackOptionAdapter;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackHappyFragment extends Fragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = FeedbackHappyFragment.class.getSimpleName();
    public NestedScrollView containerScrollView;
    public ListView optionListView;
    public TextView greatLabel;
    public TextView rightLabel;
    public TextView changeAnswerLabel;
    public TextView thatsLabel;
    public EditText messageEditText;
    public View dividerView;
    public ImageView iconImageView;
    public ImageView changeAnswerIcon;
    public Button submitButton;
    public LinearLayout containerLayout;
    public LinearLayout changeAnswerLayout;
    public List<String> categories;
    public FeedbackOptionAdapter optionAdapter;
    public PreferencesManager preferences;
    public int screenWidth;
    public int screenHeight;


    public static FeedbackHappyFragment newInstance() {
        return new FeedbackHappyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_happy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferencesManager(getActivity());
        screenWidth = preferences.getIntValue("ScreenWidth");
        screenHeight = preferences.getIntValue("ScreenHeight");
        categories = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams;
        LinearLayout.LayoutParams imageLayoutParams;
        LinearLayout.LayoutParams changeAnswerIconParams;
        LinearLayout.LayoutParams listViewParams;
        RelativeLayout.LayoutParams submitButtonParams;
        RelativeLayout.LayoutParams containerParams;

        containerScrollView = (NestedScrollView) view.findViewById(R.id.happyFeedbackContainerNestedScrollView);
        optionListView = (ListView) view.findViewById(R.id.happyFeedbackOptionRecyclerView);
        greatLabel = (TextView) view.findViewById(R.id.happyFeedbackGreatLabelTextView);
        rightLabel = (TextView) view.findViewById(R.id.happyFeedbackRightLabelTextView);
        changeAnswerLabel = (TextView) view.findViewById(R.id.happyFeedbackChangeAnswerLabelTextView);
        messageEditText = (EditText) view.findViewById(R.id.happyFeedbackMessageEditText);
        dividerView = (View) view.findViewById(R.id.happyFeedbackDividerView);
        iconImageView = (ImageView) view.findViewById(R.id.happyFeedbackIconImageView);
        changeAnswerIcon = (ImageView) view.findViewById(R.id.happyFeedbackChangeAnswerIconImageView);
        submitButton = (Button) view.findViewById(R.id.happyFeedbackSubmitButton);
        containerLayout = (LinearLayout) view.findViewById(R.id.happyFeedbackContainerLinearLayout);
        changeAnswerLayout = (LinearLayout) view.findViewById(R.id.happyFeedbackChangeAnswerLinearLayout);
        thatsLabel = (TextView) view.findViewById(R.id.happyFeedbackThatsLabelTextView);

        // Both clickable views share this fragment as their listener, and onClick tells them apart
        // by view id.
        changeAnswerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Every size is a fraction of a screen side, truncated. For 1080x1920: leftMargin 39,
        // topMargin 23, widthPadding 26, heightPadding 28, dividerMargin 42, icon 161,
        // change-answer icon 66 with a 16 px start margin, and submit height 157.
        int leftMargin = (int) (0.037 * screenWidth);
        int topMargin = (int) (0.0123 * screenHeight);
        int widthPadding = (int) (0.0246 * screenWidth);
        int heightPadding = (int) (0.0149 * screenHeight);
        int dividerMargin = (int) (0.0223 * screenHeight);
        int iconSize = (int) (0.1492 * screenWidth);
        int changeIconWidth = (int) (0.0617 * screenWidth);
        int submitHeight = (int) (0.0821 * screenHeight);
        int changeAnswerIconWidth = (int) (0.0149 * screenWidth);


        categories.addAll(Arrays.asList(getResources().getStringArray(R.array.feedback_category_list)));

        // The adapter gets the filled category list and the screen size; onClick later asks it for
        // the selected category through getSelectedItem.
        optionAdapter = new FeedbackOptionAdapter(getActivity(), screenWidth, screenHeight, categories);
        // The activity's height helper is called only after this adapter is attached, so the list
        // already has its rows when it is measured.
        optionListView.setAdapter(optionAdapter);
        ((FeedbackActivity) getActivity()).setListViewHeightBasedOnChildren(optionListView);

        optionListView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.basket_dotted_line_divider));

        layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        containerLayout.setLayoutParams(layoutParams);

        // The scroll view is cast to RelativeLayout params, while the views inside use
        // LinearLayout params. Each cast must match the real parent in fragment_feedback_happy, or
        // ClassCastException is thrown.
        containerParams = (RelativeLayout.LayoutParams) containerScrollView.getLayoutParams();
        containerParams.setMargins(0, topMargin, 0, 0);
        containerScrollView.setLayoutParams(containerParams);

        listViewParams = (LinearLayout.LayoutParams) messageEditText.getLayoutParams();
        listViewParams.setMargins(leftMargin, dividerMargin, leftMargin, 0);
        // Padding insets the typed text inside the box, and the margin spaces the box itself. At
        // 1080x1920 the text starts 26 px from each side and 28 px from the top and bottom.
        messageEditText.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
        messageEditText.setLayoutParams(listViewParams);

        layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams.setMargins(0, dividerMargin, 0, 0);
        dividerView.setLayoutParams(layoutParams);

        imageLayoutParams = (LinearLayout.LayoutParams) iconImageView.getLayoutParams();
        imageLayoutParams.width = iconSize;
        imageLayoutParams.height = iconSize;
        imageLayoutParams.setMargins(0, 0, 0, topMargin);
        iconImageView.setLayoutParams(imageLayoutParams);

        changeAnswerIconParams = (LinearLayout.LayoutParams) changeAnswerIcon.getLayoutParams();
        changeAnswerIconParams.width = changeIconWidth;
        changeAnswerIconParams.height = changeIconWidth;
        changeAnswerIconParams.setMargins(changeAnswerIconWidth, 0, 0, 0);
        changeAnswerIcon.setLayoutParams(changeAnswerIconParams);

        listViewParams = (LinearLayout.LayoutParams) changeAnswerLayout.getLayoutParams();
        // The change-answer row sits two heightPadding units below the view above it, 56 px when
        // the screen height is 1920.
        listViewParams.setMargins(0, heightPadding * 2, 0, 0);
        changeAnswerLayout.setLayoutParams(listViewParams);

        listViewParams = (LinearLayout.LayoutParams) rightLabel.getLayoutParams();
        listViewParams.setMargins(0, heightPadding, 0, 0);
        rightLabel.setLayoutParams(listViewParams);

        submitButtonParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        submitButtonParams.height = submitHeight;
        submitButtonParams.setMargins(0, dividerMargin, 0, 0);
        submitButton.setLayoutParams(submitButtonParams);

        // Fonts are applied after all sizing; greatLabel gets the bold sub-headline type and the
        // submit button the headline type.
        Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, thatsLabel,
                changeAnswerLabel, messageEditText, rightLabel);
        Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_BOLD_FONT_TYPE, greatLabel);
        Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, submitButton);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.happyFeedbackChangeAnswerLinearLayout:
                ((FeedbackActivity) getActivity()).showScreen(FeedbackSadFragment.newInstance(), FeedbackSadFragment.FRAGMENT_TAG);
                break;
            case R.id.happyFeedbackSubmitButton:
                // Checks run in order: network, then category, then message, and only the first
                // failure is reported. With no selection and an empty box, only the category toast
                // appears. TextUtils.isEmpty treats null as empty, so a null selection counts as
                // none chosen.
                if (Utils.isNetworkAvailable(getActivity())) {
                    String selectedCategory = optionAdapter.getSelectedItem();
                    String message = TextHelper.getText(messageEditText);
                    if (!TextUtils.isEmpty(selectedCategory)) {
                        // The first argument, 1, marks submissions from this form;
                        // FeedbackSadFragment makes the same call with 0.
                        if (!TextUtils.isEmpty(message)) {
                            ((FeedbackActivity) getActivity()).postFeedbackRequest(1, selectedCategory, message);
                        } else {
                            Utils.showToastMessage(getActivity(), " Please enter your feedback ");
                        }
                    } else {
                        Utils.showToastMessage(getActivity(), " Please select any one category ");
                    }
                } else {
                    Utils.showInternetConnectionAlertMsg(getActivity());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a fragment whose view was never created, so onViewCreated never
        // assigned the field. Passing null removes the layout's reference to this fragment as a
        // click listener.
        if (changeAnswerLayout != null) {
            changeAnswerLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does the same clearing as onDetach; calling setOnClickListener(null) a second time
        // leaves the view unchanged.
        if (changeAnswerLayout != null) {
            changeAnswerLayout.setOnClickListener(null);
        }
    }
}
