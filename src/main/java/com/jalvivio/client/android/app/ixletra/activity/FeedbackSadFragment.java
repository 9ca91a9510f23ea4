/*
 * Shows the negative-feedback form: a category list from feedback_category_list, a message box, a
 * submit button and a row that switches back to the positive form. onViewCreated finds the views,
 * makes this fragment their click listener, sizes margins and controls from the stored screen
 * size, and fills the list through FeedbackOptionAdapter. onClick either swaps in
 * FeedbackHappyFragment through the host activity or checks the form and asks the activity to post
 * it with type 0. Every call to the host casts getActivity() to FeedbackActivity, so hosting this
 * fragment elsewhere throws ClassCastException.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.FeedbackOptionAdapter;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackSadFragment extends Fragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = FeedbackSadFragment.class.getSimpleName();
    public ScrollView containerScrollView;
    public ListView optionListView;
    public TextView greatLabel;
    public TextView rightLabel;
    public TextView changeAnswerLabel;
    public TextView sorryLabel;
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


    public static FeedbackSadFragment newInstance() {
        return new FeedbackSadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_sad, container, false);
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

        // Although the id names a nested scroll view, the cast here is to ScrollView, unlike
        // FeedbackHappyFragment; this holds as long as NestedScrollView is not the type declared
        // in fragment_feedback_sad.
        containerScrollView = (ScrollView) view.findViewById(R.id.sadFeedbackContainerNestedScrollView);
        optionListView = (ListView) view.findViewById(R.id.sadFeedbackOptionRecyclerView);
        greatLabel = (TextView) view.findViewById(R.id.sadFeedbackGreatLabelTextView);
        rightLabel = (TextView) view.findViewById(R.id.sadFeedbackRightLabelTextView);
        changeAnswerLabel = (TextView) view.findViewById(R.id.sadFeedbackChangeAnswerLabelTextView);
        messageEditText = (EditText) view.findViewById(R.id.sadFeedbackMessageEditText);
        dividerView = (View) view.findViewById(R.id.sadFeedbackDividerView);
        iconImageView = (ImageView) view.findViewById(R.id.sadFeedbackIconImageView);
        changeAnswerIcon = (ImageView) view.findViewById(R.id.sadFeedbackChangeAnswerIconImageView);
        submitButton = (Button) view.findViewById(R.id.sadFeedbackSubmitButton);
        containerLayout = (LinearLayout) view.findViewById(R.id.sadFeedbackContainerLinearLayout);
        changeAnswerLayout = (LinearLayout) view.findViewById(R.id.sadFeedbackChangeAnswerLinearLayout);
        sorryLabel = (TextView) view.findViewById(R.id.sadFeedbackSorryLabelTextView);

        // Both clickable views use this fragment as listener, and onClick separates them by view
        // id.
        changeAnswerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each size is a truncated fraction of a screen side. At 1080x1920: leftMargin 39,
        // topMargin 23, dividerMargin 42, icon 161, change-answer icon 66, submit height 157,
        // widthPadding 26, heightPadding 28, and a 16 px start margin beside the change-answer
        // icon.
        int leftMargin = (int) (0.037 * screenWidth);
        int topMargin = (int) (0.0123 * screenHeight);
        int dividerMargin = (int) (0.0223 * screenHeight);
        int iconSize = (int) (0.1492 * screenWidth);
        int changeIconWidth = (int) (0.0617 * screenWidth);
        int submitHeight = (int) (0.0821 * screenHeight);
        int widthPadding = (int) (0.0246 * screenWidth);
        int heightPadding = (int) (0.0149 * screenHeight);
        int changeAnswerIconWidth = (int) (0.0149 * screenWidth);


        categories.addAll(Arrays.asList(getResources().getStringArray(R.array.feedback_category_list)));

        // The adapter is built from the filled categories list; onClick reads the user's choice
        // back from it through getSelectedItem.
        optionAdapter = new FeedbackOptionAdapter(getActivity(), screenWidth, screenHeight, categories);
        // The activity's height helper runs only after this adapter is set, so the list already
        // has rows when its height is worked out.
        optionListView.setAdapter(optionAdapter);
        ((FeedbackActivity) getActivity()).setListViewHeightBasedOnChildren(optionListView);

        optionListView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.basket_dotted_line_divider));

        layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        containerLayout.setLayoutParams(layoutParams);

        // This cast requires the scroll view's parent to be a RelativeLayout, while the inner
        // views' casts require LinearLayout parents.
        containerParams = (RelativeLayout.LayoutParams) containerScrollView.getLayoutParams();
        containerParams.setMargins(0, topMargin, 0, 0);
        containerScrollView.setLayoutParams(containerParams);

        listViewParams = (LinearLayout.LayoutParams) messageEditText.getLayoutParams();
        listViewParams.setMargins(leftMargin, dividerMargin, leftMargin, 0);
        // Padding insets the text inside the box, and margins place the box; at 1080x1920 that is
        // 26 px at the sides and 28 px at the top and bottom inside, and 42 px of space above.
        messageEditText.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
        messageEditText.setLayoutParams(listViewParams);

        layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams.setMargins(0, dividerMargin, 0, 0);
        dividerView.setLayoutParams(layoutParams);

        listViewParams = (LinearLayout.LayoutParams) changeAnswerLayout.getLayoutParams();
        // The change-answer row gets twice heightPadding above it, 56 px on a 1920 px tall screen.
        listViewParams.setMargins(0, heightPadding * 2, 0, 0);
        changeAnswerLayout.setLayoutParams(listViewParams);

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

        listViewParams = (LinearLayout.LayoutParams) rightLabel.getLayoutParams();
        listViewParams.setMargins(0, heightPadding, 0, 0);
        rightLabel.setLayoutParams(listViewParams);

        submitButtonParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        submitButtonParams.height = submitHeight;
        submitButtonParams.setMargins(0, dividerMargin, 0, 0);
        submitButton.setLayoutParams(submitButtonParams);

        // Here greatLabel takes the regular sub-headline type and sorryLabel the bold one, the
        // reverse of how FeedbackHappyFragment styles its greatLabel.
        Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, changeAnswerLabel,
                messageEditText, greatLabel, rightLabel);
        Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_BOLD_FONT_TYPE, sorryLabel);
        Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, submitButton);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sadFeedbackChangeAnswerLinearLayout:
                ((FeedbackActivity) getActivity()).showScreen(FeedbackHappyFragment.newInstance(), FeedbackHappyFragment.FRAGMENT_TAG);
                break;
            case R.id.sadFeedbackSubmitButton:
                // Checks run network first, then category, then message, and each failure shows
                // only its own message. With no category and an empty box, only the category toast
                // appears. TextUtils.isEmpty returns true for null, so a null selection is treated
                // as no choice.
                if (Utils.isNetworkAvailable(getActivity())) {
                    String selectedCategory = optionAdapter.getSelectedItem();
                    String message = TextHelper.getText(messageEditText);
                    if (!TextUtils.isEmpty(selectedCategory)) {
                        // The first argument, 0, tags submissions from this form;
                        // FeedbackHappyFragment makes the same call with 1.
                        if (!TextUtils.isEmpty(message)) {
                            ((FeedbackActivity) getActivity()).postFeedbackRequest(0, selectedCategory, message);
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
        // The null check guards a fragment whose view was never created, where the field was never
        // assigned. Clearing the listener removes the layout's reference to this fragment.
        if (changeAnswerLayout != null) {
            changeAnswerLayout.setOnClickListener(null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the clearing from onDetach; a second call with null leaves the view as it is.
        if (changeAnswerLayout != null) {
            changeAnswerLayout.setOnClickListener(null);
        }

    }
}
