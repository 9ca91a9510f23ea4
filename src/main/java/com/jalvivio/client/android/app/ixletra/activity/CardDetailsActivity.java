/*
 * Lets the user pick one of the saved cards passed in through the intent, or enter a new card, and
 * hands the choice back through setResult to the activity that called start. onCreate parses the
 * "odCards" extra when it is non-empty, and otherwise the "accounts" array of the "billingScheme"
 * extra, into savedCards. showSavedCards then turns that array into one pager page per card: the
 * OD page fragment in the first case, the billing-account page in the second. A page's use button
 * calls useSavedCard, and a successful delete reply calls removeSavedCard, which filters the array
 * and rebuilds the adapter. The static loader dialog is built in onCreate, dismissed by hideLoader
 * from the pages' network callbacks, and nulled in onDestroy.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.BillingAccountsJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.BillingAccounts;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

import app.ixletra.listeners.BillingAccountDeleteListener;
import app.ixletra.listeners.CardDeleteConfirmListener;
import app.ixletra.listeners.CardDialogDismissListener;
import app.ixletra.listeners.CardExpiryTouchListener;
import app.ixletra.listeners.CardScreenDialogDismissListener;

/**
 * Credit card payment: the saved cards (billing accounts, or OpenDining cards) as swipeable pages
 * that can be chosen or deleted, and the entry of a new card with a month/year expiry picker. The
 * chosen card goes back to the caller as the result.
 */
public class CardDetailsActivity extends BaseActivity {

    /**
     * Request code that start passes to startActivityForResult, so the result of this screen comes
     * back to the caller with this value.
     */
    public static final int REQUEST_CARD = 7302;

    /**
     * Static, so every instance, the static hideLoader and the nested page fragments all share it.
     * onDestroy of any instance sets it to null, so every use checks for null first.
     */
    public static Dialog customLoaderDialog;
    /**
     * Read from a boolean resource in onCreate.
     */
    public static boolean customLoaderEnabled;
    /**
     * True from the end of loader setup in onCreate until onDestroy begins.
     */
    public static boolean customLoaderReady;

    /**
     * expiryMonth and expiryYear are public, so code outside the class can set them. useNewCard
     * reads these fields, not the text of this field.
     */
    public EditText expiryDateInput;
    /**
     * expiryMonth is 1 to 12 once set. expiryYear and expiryMonth both stay 0 until then, and year
     * 0 fails the expiry check in useNewCard.
     */
    public int expiryMonth;
    public int expiryYear;

    private EditText cardNumberInput, cvvInput, zipInput;
    /**
     * Starts empty, so the pager has no pages and is hidden when neither extra holds cards or
     * parsing fails.
     */
    private JSONArray savedCards = new JSONArray();
    /**
     * True when the odCards extra is non-empty. It picks which page fragment type the adapter
     * creates.
     */
    private boolean isOpenDining;
    private ViewPager cardsPager;

    /** Opens the card choice for the billing scheme (OLO) or the account's cards (OpenDining). */
    public static void start(Activity activity, String billingSchemeJson, String openDiningCardsJson) {
        // Either extra may be null. onCreate treats a null or empty odCards as the billing-scheme
        // case.
        Intent intent = new Intent(activity, CardDetailsActivity.class);
        intent.putExtra("billingScheme", billingSchemeJson);
        intent.putExtra("odCards", openDiningCardsJson);
        activity.startActivityForResult(intent, REQUEST_CARD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
        customLoaderEnabled = getResources().getBoolean(R.bool.card_details_custom_loader_enabled);
        // A plain Dialog with the loader layout that back and outside touches cannot cancel. It
        // stays up until hideLoader or onDestroy dismisses it.
        customLoaderDialog = new Dialog(this);
        customLoaderDialog.setContentView(R.layout.card_details_loader);
        customLoaderDialog.setCancelable(false);
        customLoaderReady = true;

        try {
            String odCards = getIntent().getStringExtra("odCards");
            String scheme = getIntent().getStringExtra("billingScheme");
            // odCards takes priority: when both extras are given, the billing scheme is ignored.
            isOpenDining = !TextUtils.isEmpty(odCards);
            if (isOpenDining) {
                savedCards = new JSONArray(odCards);
            } else if (!TextUtils.isEmpty(scheme)) {
                // A scheme without an "accounts" array gives an empty array instead of null, so
                // later length calls stay valid.
                JSONArray accounts = new JSONObject(scheme).optJSONArray("accounts");
                savedCards = accounts != null ? accounts : new JSONArray();
            }
        } catch (JSONException e) {
            // A malformed extra is only logged. savedCards keeps its initial empty array, because
            // each branch assigns it only after parsing succeeds.
            e.printStackTrace();
        }

        cardsPager = findViewById(R.id.cardDetailsPager);
        // Must run after savedCards is filled, because the adapter captures the array as it is at
        // this moment.
        showSavedCards();

        cardNumberInput = findViewById(R.id.cardDetailsNumberInput);
        expiryDateInput = findViewById(R.id.cardDetailsExpiryInput);
        cvvInput = findViewById(R.id.cardDetailsCvvInput);
        zipInput = findViewById(R.id.cardDetailsZipInput);
        expiryDateInput.setOnTouchListener(new CardExpiryTouchListener(this));
        findViewById(R.id.cardDetailsUseNewCardButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useNewCard();
            }
        });
    }

    @Override
    protected void onDestroy() {
        customLoaderReady = false;
        if (customLoaderDialog != null && customLoaderDialog.isShowing()) {
            customLoaderDialog.dismiss();
        }
        customLoaderDialog = null;
        super.onDestroy();
    }

    /**
     * Builds a fresh adapter over the current array on each call instead of notifying the old one.
     * The pager is hidden when there are no cards.
     */
    private void showSavedCards() {
        // The final local pins the array this adapter reads. removeSavedCard assigns a new array
        // and calls this method again rather than editing the old one.
        final JSONArray cards = savedCards;
        cardsPager.setVisibility(cards.length() > 0 ? View.VISIBLE : View.GONE);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state. The state adapter keeps saved state for off-screen pages rather than the whole
        // fragments.
        cardsPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // The card reaches the fragment as a JSON string in its arguments, so it survives
                // fragment recreation.
                args.putString("card", cards.optJSONObject(position).toString());
                Fragment page = isOpenDining ? new ODScreenSlidePageFragment() : new ScreenSlidePageFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return cards.length();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat every existing page as gone on any data
                // change, so pages are rebuilt from the array.
                return POSITION_NONE;
            }
        });
    }

    /** Removes a deleted card from the pages. */
    void removeSavedCard(String key, String value) {
        // Builds a new list that keeps every card whose value under key differs from value, so all
        // matching cards are dropped, not only the first. For example, with key "accountid" and
        // value "42", cards with ids 41, 42 and 43 leave 41 and 43.
        JSONArray remaining = new JSONArray();
        for (int i = 0; i < savedCards.length(); i++) {
            JSONObject card = savedCards.optJSONObject(i);
            if (!value.equals(card.optString(key))) {
                remaining.put(card);
            }
        }
        // Replacing the field and rebuilding the adapter hides the pager once the last card is
        // removed.
        savedCards = remaining;
        showSavedCards();
    }

    /** Returns the chosen saved card to the caller. */
    void useSavedCard(JSONObject card) {
        Intent data = new Intent();
        // The whole card JSON goes back under "savedCard". A new card instead returns separate
        // cardNumber, expiry, cvv and zip extras, so the two results differ by which extras they
        // carry.
        data.putExtra("savedCard", card.toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Runs every check before returning, so each invalid field shows its own error at once. It
     * finishes with the card extras only when all checks pass.
     */
    private void useNewCard() {
        // Whitespace is stripped first, so "1234 5678 9012 3456" is checked and returned as 16
        // digits.
        String number = cardNumberInput.getText().toString().replaceAll("\\s", "");
        boolean valid = true;
        // Requires at least 12 characters, all digits. Only length and digits are checked here.
        if (number.length() < 12 || !TextUtils.isDigitsOnly(number)) {
            cardNumberInput.setError(getString(R.string.card_details_invalid_number));
            valid = false;
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to compare with the 1 to 12 expiryMonth. A
        // card expiring in the current month passes. For example, in March of year Y, 2/Y fails,
        // 3/Y passes and any month of Y+1 passes.
        if (expiryYear < now.get(Calendar.YEAR) || (expiryYear == now.get(Calendar.YEAR) && expiryMonth < now.get(Calendar.MONTH) + 1)) {
            expiryDateInput.setError(getString(R.string.card_details_invalid_expiry));
            valid = false;
        }
        // Only a minimum length of three characters is checked.
        if (cvvInput.getText().length() < 3) {
            cvvInput.setError(getString(R.string.card_details_invalid_cvv));
            valid = false;
        }
        if (!valid) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("cardNumber", number);
        data.putExtra("expiryMonth", expiryMonth);
        data.putExtra("expiryYear", expiryYear);
        data.putExtra("cvv", cvvInput.getText().toString());
        // Zip has no check and may be returned empty.
        data.putExtra("zip", zipInput.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Static so both page fragments can call it. It dismisses the shared custom loader if showing,
     * and the page's own progress dialog if createProgressDialog ever made one; otherwise that
     * handle is null and skipped.
     */
    private static void hideLoader(ProgressDialog progressDialog) {
        if (customLoaderDialog != null && customLoaderDialog.isShowing()) {
            customLoaderDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** Month and year picker for the card expiry. */
    public static class MonthYearPickerDialog extends DialogFragment {
        /**
         * Optional. With no listener set, OK just closes the dialog.
         */
        private DatePickerDialog.OnDateSetListener listener;

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar now = Calendar.getInstance();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_details_month_year_picker, null);
            final NumberPicker monthPicker = view.findViewById(R.id.cardDetailsMonthPicker);
            final NumberPicker yearPicker = view.findViewById(R.id.cardDetailsYearPicker);
            // Months run 1 to 12 and years from this year to 20 years ahead, both starting at
            // today's month and year. A past month of the current year can still be picked, and
            // useNewCard rejects it.
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(now.get(Calendar.MONTH) + 1);
            yearPicker.setMinValue(now.get(Calendar.YEAR));
            yearPicker.setMaxValue(now.get(Calendar.YEAR) + 20);
            yearPicker.setValue(now.get(Calendar.YEAR));
            return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Passes the 1-based month in the month slot, unlike
                                // DatePickerDialog's zero-based month, with a null picker view and
                                // day 0. A listener must read it as 1 to 12.
                                listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
    }

    /** One saved billing account of the ordering API. */
    public static class ScreenSlidePageFragment extends Fragment implements NetworkListener {
        /**
         * Network client created with each view, with this fragment as its listener, so replies
         * arrive in onResponse and onError.
         */
        public ApiService apiService;
        /**
         * The same card parsed into the API model. It stays null if parsing fails.
         */
        public BillingAccounts billingAccount;
        private JSONObject card;
        private ProgressDialog progressDialog;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.card_details_page, container, false);
            apiService = new ApiService(getContext(), this, ScreenSlidePageFragment.class.getSimpleName());
            try {
                card = new JSONObject(getArguments().getString("card"));
                // Wraps the single card as {"accounts":[card]} so the parser for a whole scheme
                // can read it, then takes the one entry.
                List<BillingAccounts> accounts = BillingAccountsJSON.fromJSON(new JSONObject().put("accounts", new JSONArray().put(card)));
                billingAccount = accounts.get(0);
            } catch (JSONException e) {
                // A parse failure is only logged.
                e.printStackTrace();
            }
            ((TextView) view.findViewById(R.id.cardPageDescription)).setText(card.optString("description"));
            ((TextView) view.findViewById(R.id.cardPageSuffix)).setText(card.optString("cardsuffix"));
            view.findViewById(R.id.cardPageUseButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CardDetailsActivity) getActivity()).useSavedCard(card);
                }
            });
            View deleteButton = view.findViewById(R.id.cardPageDeleteButton);
            // The delete button appears only when the card's "removable" flag is true. A missing
            // flag hides it.
            deleteButton.setVisibility(card.optBoolean("removable") ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
            return view;
        }

        /**
         * Inflates the yes/no layout and gives each button a listener holding this fragment and
         * the dialog. No request is sent from this method.
         */
        private void confirmDelete() {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.card_details_delete_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(content).create();
            content.findViewById(R.id.cardDeleteYesButton).setOnClickListener(new BillingAccountDeleteListener(this, dialog));
            content.findViewById(R.id.cardDeleteNoButton).setOnClickListener(new CardScreenDialogDismissListener(this, dialog));
            dialog.show();
        }

        /**
         * Blocking, indeterminate spinner with the please-wait text. Its handle is kept so
         * hideLoader can dismiss it.
         */
        public void createProgressDialog() {
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.home_please_wait), true);
        }

        @Override
        public <T> void onResponse(T response, String tag) {
            // Any reply closes the loaders. Only the delete tag removes the card, matched by this
            // page's "accountid", which also drops any other saved card with the same id.
            hideLoader(progressDialog);
            if ("delete_billing_account_tag".equals(tag)) {
                ((CardDetailsActivity) getActivity()).removeSavedCard("accountid", card.optString("accountid"));
            }
        }

        @Override
        public void onError(Object error, String tag) {
            // On failure the card stays in the list and the service error is shown.
            hideLoader(progressDialog);
            Utils.showServiceErrorMessage(getActivity(), error);
        }
    }

    /** One saved OpenDining card. */
    public static class ODScreenSlidePageFragment extends Fragment implements NetworkListener {
        public ApiService apiService;
        public JSONObject cardData;
        public PreferencesManager preferencesManager;
        /**
         * Holds a pending action across the authorization-grant round trip. onResponse reads it
         * and clears it.
         */
        public String requestTag = "";
        private ProgressDialog progressDialog;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.card_details_page, container, false);
            apiService = new ApiService(getContext(), this, ODScreenSlidePageFragment.class.getSimpleName());
            preferencesManager = new PreferencesManager(getContext());
            try {
                cardData = new JSONObject(getArguments().getString("card"));
            } catch (JSONException e) {
                // A bad argument leaves an empty object, so the page shows blank text instead of
                // failing.
                cardData = new JSONObject();
            }
            ((TextView) view.findViewById(R.id.cardPageDescription)).setText(cardData.optString("card_type"));
            ((TextView) view.findViewById(R.id.cardPageSuffix)).setText(cardData.optString("last_4"));
            view.findViewById(R.id.cardPageUseButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CardDetailsActivity) getActivity()).useSavedCard(cardData);
                }
            });
            // Unlike the billing-account page, this delete button is always visible.
            view.findViewById(R.id.cardPageDeleteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
            return view;
        }

        private void confirmDelete() {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.card_details_delete_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(content).create();
            content.findViewById(R.id.cardDeleteYesButton).setOnClickListener(new CardDeleteConfirmListener(this, dialog));
            content.findViewById(R.id.cardDeleteNoButton).setOnClickListener(new CardDialogDismissListener(this, dialog));
            dialog.show();
        }

        public void createProgressDialog() {
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.home_please_wait), true);
        }

        @Override
        public <T> void onResponse(T response, String tag) {
            // A grant reply stores its authorizationGrant in preferences under
            // "saveODAccessToken". If requestTag is then "delete_coupon_tag", the card delete
            // request goes out with this card's "token". The early return keeps the loader up
            // until that second reply.
            if ("get_auth_grant_tag".equals(tag)) {
                try {
                    preferencesManager.setStringValue("saveODAccessToken", new JSONObject(response.toString()).getString("authorizationGrant"));
                    if ("delete_coupon_tag".equals(requestTag)) {
                        // Clearing before the call keeps a later grant reply from sending the
                        // delete again.
                        requestTag = "";
                        apiService.makeDeleteCardRequest(cardData.getString("token"));
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed grant reply or a missing token falls through to close the
                    // loader.
                    e.printStackTrace();
                }
            }
            hideLoader(progressDialog);
            // After delete_card_tag, every card with this token is dropped from the activity's
            // list and the pages are rebuilt.
            if ("delete_card_tag".equals(tag)) {
                ((CardDetailsActivity) getActivity()).removeSavedCard("token", cardData.optString("token"));
            }
        }

        @Override
        public void onError(Object error, String tag) {
            // On failure the card stays in the list and the service error is shown.
            hideLoader(progressDialog);
            Utils.showServiceErrorMessage(getActivity(), error);
        }
    }
}
