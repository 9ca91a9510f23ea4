/*
 * The design1 my-account screen: the card number and a list of account sections
 * (transaction history, recharge, rewards, switch card, rate the app). Expanding the recharge
 * section loads the user's profile for the recharge screen (RechargeTask); the rewards section
 * opens the reward catalogue. The rate-the-app dialog asks for a rating, then either for
 * feedback by email (low ratings) or for a store review (high ratings).
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.HighRatingClickListener;
import app.listeners.LowRatingClickListener;
import app.listeners.MyAccountAlertDismissClickListener;
import app.listeners.MyAccountGroupExpandListener;
import app.listeners.MyAccountHighlightClickListener;
import app.listeners.MyAccountHomeClickListener;
import app.listeners.MyAccountRatingClickListener;
import app.listeners.MyAccountScrollListener;
import app.listeners.MyAccountSwitchClickListener;
import app.listeners.MyAccountTabClickListener;
import app.listeners.MyAccountTextToggleClickListener;
import app.listeners.MyAccountTransactionHistoryClickListener;

/**
 * The screen places its layout inside DrawerActivity's frameLayout and uses the title, home button
 * and typefaces that class provides. The rating dialog's views are public fields, refilled by each
 * showRatingDialog call, so the rating listeners, which are constructed with this activity, can
 * reach and restyle them.
 */
public class MyAccountActivityDesign1 extends DrawerActivity {

    /**
     * Key of the single entry in each group map. The adapter reads it for both group rows and
     * child rows and writes its value into android.R.id.text1.
     */
    public static final String GROUP_NAME = "name";

    public ExpandableListView groupList;
    /**
     * Group indexes of the two optional sections, assigned in onCreate in the order the sections
     * are added. -1 stays when a section is disabled, so no real group index (0 or higher) can
     * ever match it.
     */
    public int rechargeGroupPosition = -1, rewardsGroupPosition = -1;
    public TextView cardNumberView, transactionHistoryButton, switchCardButton, rateAppButton;
    public Dialog alertDialog;
    /**
     * Filled by showRatingDialog from the dialog's layout. They are null until the first dialog is
     * built, and each new dialog replaces them.
     */
    public ImageView firstUnselectedIndicator, firstSelectedIndicator, secondUnselectedIndicator, secondSelectedIndicator, thirdUnselectedIndicator, thirdSelectedIndicator, fourthUnselectedIndicator, fourthSelectedIndicator, fifthUnselectedIndicator, fifthSelectedIndicator, ratingHighUnselected, ratingHighSelected, ratingLowUnselected, ratingLowSelected, ratingMidUnselected, ratingMidSelected, ratingExtraUnselected, ratingExtraSelected, ratingNoneUnselected, ratingNoneSelected;
    public TextView firstRatingLabel, secondRatingLabel, thirdRatingLabel, fourthRatingLabel, fifthRatingLabel, ratingHighText, ratingLowText, ratingMidText, ratingExtraText, selectedRatingText, lowRatingTextA, highRatingTextA, titleLabel, lowRatingTextB, highRatingTextB, subtitleLabel, lowRatingTextC, highRatingTextC, detailLabelA, lowRatingTextD, highRatingTextD, detailLabelB, extraTextA, extraTextB, detailLabelC;
    public View ratingsContainer, alertContainer, ratingButtons;
    public TextView feedbackHeadlineView, alertMessageView, submitButton, saveButton;
    public Typeface customTypeface, typeface;
    /**
     * Sizes in sp, derived in showRatingDialog from the first rating label's size; the worked
     * numbers are given there.
     */
    public float selectedTextSize, selectedRatingTextSize, boldTextSize;
    /**
     * Set in RechargeTask.onPreExecute and set back to null once the task finishes.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent (attachToRoot false), then placed by hand into
        // DrawerActivity's frameLayout.
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.my_account_activity_design1, null, false);
        // Index 0 makes this content the first child of frameLayout, so any other children are
        // drawn on top of it.
        frameLayout.addView(child, 0);
        titleTextView.setText(getResources().getString(R.string.my_account_title));
        homeButton.setOnClickListener(new MyAccountHomeClickListener(this));

        cardNumberView = (TextView) findViewById(R.id.myAccountCardNumber);
        transactionHistoryButton = (TextView) findViewById(R.id.myAccountTransactionHistory);
        switchCardButton = (TextView) findViewById(R.id.myAccountSwitchCard);
        rateAppButton = (TextView) findViewById(R.id.myAccountRateApp);
        groupList = (ExpandableListView) findViewById(R.id.myAccountGroups);

        transactionHistoryButton.setOnClickListener(new MyAccountTransactionHistoryClickListener(this));
        switchCardButton.setOnClickListener(new MyAccountSwitchClickListener(this));
        // The button opens the same dialog as the automatic prompt below, built afresh on each
        // tap.
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
            }
        });

        // groups and children are parallel lists. Each added group gets its own empty child list,
        // so the adapter's group and child indexes stay aligned, and no section ever has child
        // rows.
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        if (getResources().getBoolean(R.bool.is_recharge_enabled)) {
            // Reading the size before the add gives this group's index, so recharge is always 0
            // when it is enabled.
            rechargeGroupPosition = groups.size();
            groups.add(group(getResources().getString(R.string.my_account_recharge)));
            children.add(new ArrayList<Map<String, String>>());
        }
        if (getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
            // Rewards is 0 when recharge is disabled and 1 when both sections are enabled.
            rewardsGroupPosition = groups.size();
            groups.add(group(getResources().getString(R.string.my_account_rewards)));
            children.add(new ArrayList<Map<String, String>>());
        }
        // Both groups and children use the stock single-line layouts, each bound through
        // GROUP_NAME to text1.
        groupList.setAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1,
                new String[]{GROUP_NAME}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                new String[]{GROUP_NAME}, new int[]{android.R.id.text1}));
        // With no children, expanding a group shows nothing beneath it. The expand listener
        // receives the group index, which can be compared with rechargeGroupPosition and
        // rewardsGroupPosition.
        groupList.setOnGroupExpandListener(new MyAccountGroupExpandListener(this));
        groupList.setOnScrollListener(new MyAccountScrollListener(this));

        // The card number is read from the shared API client in AppUtil.sPxAPI.
        cardNumberView.setText(AppUtil.sPxAPI.getCardNumber());
        // The prompt opens only when the resource flag allows it and the stored preference is not
        // exactly the string "false". Any other value, or no value, keeps the prompt showing,
        // because "false".equals also accepts null.
        if (!"false".equals(AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert"))
                && getResources().getBoolean(R.bool.is_my_account_rating_prompt_enabled)) {
            showRatingDialog();
        }
    }

    /**
     * Wraps one section title in the map shape that SimpleExpandableListAdapter expects.
     */
    private static Map<String, String> group(String name) {
        Map<String, String> group = new HashMap<String, String>();
        group.put(GROUP_NAME, name);
        return group;
    }

    /** Builds and shows the rate-the-app dialog with its rating rows unselected. */
    public void showRatingDialog() {
        // Each call creates a new Dialog and rebinds every dialog field below, so the fields
        // always point at the latest dialog's views. A dialog shown earlier is no longer
        // referenced by them.
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.my_account_rating_dialog);
        firstUnselectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_firstUnselectedIndicator);
        firstSelectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_firstSelectedIndicator);
        firstRatingLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_firstRatingLabel);
        secondUnselectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_secondUnselectedIndicator);
        secondSelectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_secondSelectedIndicator);
        secondRatingLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_secondRatingLabel);
        thirdUnselectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_thirdUnselectedIndicator);
        thirdSelectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_thirdSelectedIndicator);
        thirdRatingLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_thirdRatingLabel);
        fourthUnselectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_fourthUnselectedIndicator);
        fourthSelectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_fourthSelectedIndicator);
        fourthRatingLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_fourthRatingLabel);
        fifthUnselectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_fifthUnselectedIndicator);
        fifthSelectedIndicator = (ImageView) alertDialog.findViewById(R.id.myAccountRating_fifthSelectedIndicator);
        fifthRatingLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_fifthRatingLabel);
        ratingHighUnselected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingHighUnselected);
        ratingHighSelected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingHighSelected);
        ratingHighText = (TextView) alertDialog.findViewById(R.id.myAccountRating_ratingHighText);
        ratingLowUnselected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingLowUnselected);
        ratingLowSelected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingLowSelected);
        ratingLowText = (TextView) alertDialog.findViewById(R.id.myAccountRating_ratingLowText);
        ratingMidUnselected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingMidUnselected);
        ratingMidSelected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingMidSelected);
        ratingMidText = (TextView) alertDialog.findViewById(R.id.myAccountRating_ratingMidText);
        ratingExtraUnselected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingExtraUnselected);
        ratingExtraSelected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingExtraSelected);
        ratingExtraText = (TextView) alertDialog.findViewById(R.id.myAccountRating_ratingExtraText);
        ratingNoneUnselected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingNoneUnselected);
        ratingNoneSelected = (ImageView) alertDialog.findViewById(R.id.myAccountRating_ratingNoneSelected);
        selectedRatingText = (TextView) alertDialog.findViewById(R.id.myAccountRating_selectedRatingText);
        lowRatingTextA = (TextView) alertDialog.findViewById(R.id.myAccountRating_lowRatingTextA);
        highRatingTextA = (TextView) alertDialog.findViewById(R.id.myAccountRating_highRatingTextA);
        titleLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_titleLabel);
        lowRatingTextB = (TextView) alertDialog.findViewById(R.id.myAccountRating_lowRatingTextB);
        highRatingTextB = (TextView) alertDialog.findViewById(R.id.myAccountRating_highRatingTextB);
        subtitleLabel = (TextView) alertDialog.findViewById(R.id.myAccountRating_subtitleLabel);
        lowRatingTextC = (TextView) alertDialog.findViewById(R.id.myAccountRating_lowRatingTextC);
        highRatingTextC = (TextView) alertDialog.findViewById(R.id.myAccountRating_highRatingTextC);
        detailLabelA = (TextView) alertDialog.findViewById(R.id.myAccountRating_detailLabelA);
        lowRatingTextD = (TextView) alertDialog.findViewById(R.id.myAccountRating_lowRatingTextD);
        highRatingTextD = (TextView) alertDialog.findViewById(R.id.myAccountRating_highRatingTextD);
        detailLabelB = (TextView) alertDialog.findViewById(R.id.myAccountRating_detailLabelB);
        extraTextA = (TextView) alertDialog.findViewById(R.id.myAccountRating_extraTextA);
        extraTextB = (TextView) alertDialog.findViewById(R.id.myAccountRating_extraTextB);
        detailLabelC = (TextView) alertDialog.findViewById(R.id.myAccountRating_detailLabelC);
        ratingsContainer = alertDialog.findViewById(R.id.myAccountRating_ratingsContainer);
        alertContainer = alertDialog.findViewById(R.id.myAccountRating_alertContainer);
        ratingButtons = alertDialog.findViewById(R.id.myAccountRating_ratingButtons);
        feedbackHeadlineView = (TextView) alertDialog.findViewById(R.id.myAccountRating_feedbackHeadlineView);
        alertMessageView = (TextView) alertDialog.findViewById(R.id.myAccountRating_alertMessageView);
        submitButton = (TextView) alertDialog.findViewById(R.id.myAccountRating_submitButton);
        saveButton = (TextView) alertDialog.findViewById(R.id.myAccountRating_saveButton);

        // getTextSize returns pixels, and dividing by scaledDensity converts that to sp. Example:
        // 42 px at a scaledDensity of 3 gives 14 sp, so selectedTextSize and
        // selectedRatingTextSize become 18 and boldTextSize becomes 16.
        float textSize = firstRatingLabel.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = textSize + 4;
        selectedRatingTextSize = textSize + 4;
        boldTextSize = textSize + 2;
        // The typefaces come from DrawerActivity and are copied into fields that the listeners can
        // read through this activity.
        customTypeface = primaryTypeface;
        typeface = secondaryTypeface;

        // Ratings one to three share LowRatingClickListener, while four and five share
        // HighRatingClickListener. Each listener instance receives the base size in sp computed
        // above.
        firstRatingLabel.setOnClickListener(new LowRatingClickListener(this, textSize));
        secondRatingLabel.setOnClickListener(new LowRatingClickListener(this, textSize));
        thirdRatingLabel.setOnClickListener(new LowRatingClickListener(this, textSize));
        fourthRatingLabel.setOnClickListener(new HighRatingClickListener(this, textSize));
        fifthRatingLabel.setOnClickListener(new HighRatingClickListener(this, textSize));
        selectedRatingText.setOnClickListener(new MyAccountTabClickListener(this, textSize));
        titleLabel.setOnClickListener(new MyAccountHighlightClickListener(this, textSize));
        subtitleLabel.setOnClickListener(new MyAccountTextToggleClickListener(this, textSize));
        // Submit and save each get their own instance of the same listener type.
        submitButton.setOnClickListener(new MyAccountRatingClickListener(this));
        saveButton.setOnClickListener(new MyAccountRatingClickListener(this));
        // The dismiss button is looked up only here and is not kept in a field.
        alertDialog.findViewById(R.id.myAccountRating_dismissButton).setOnClickListener(new MyAccountAlertDismissClickListener(this));
        alertDialog.show();
    }

    /** Loads the user's profile and opens the recharge screen with it. */
    @SuppressLint("StaticFieldLeak")
    public class RechargeTask extends AsyncTask<Void, Void, Object> {

        /**
         * The last two arguments make the dialog indeterminate and not cancelable, so it stays up
         * until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog.show(MyAccountActivityDesign1.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            // Failures are returned instead of thrown, so onPostExecute tells the outcome apart by
            // the type of the result.
            try {
                // Runs off the main thread. The access token for this call is read from the API
                // client's stored token info.
                return AppUtil.sPxAPI.getUserInformation(MyAccountActivityDesign1.this, AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The dialog is dismissed before the result is checked, so it closes on both the error
            // path and the success path.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result instanceof Exception) {
                // The exception message is passed through AppUtil.mapError before it is shown in
                // the toast, and no screen is opened.
                AppUtil.showToast(MyAccountActivityDesign1.this,
                        AppUtil.mapError(MyAccountActivityDesign1.this, ((Exception) result).getMessage()), false);
                return;
            }
            Intent intent = new Intent(MyAccountActivityDesign1.this, RechargeActivityDesign1.class);
            // The loaded profile is handed to RechargeActivityDesign1 under the "userInformation"
            // extra key.
            intent.putExtra("userInformation", (UserInformation) result);
            startActivity(intent);
        }
    }
}
