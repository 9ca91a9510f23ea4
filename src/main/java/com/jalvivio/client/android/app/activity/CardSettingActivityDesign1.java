/*
 * The design1 payment-card settings: lists the payment cards saved to the account
 * (getSavedCardDetails) and adds one in a bottom sheet (addPaymentDetails); the first card added
 * becomes the default one. A saved card opens the same sheet with its name and expiry filled in:
 * the card saved from it takes the saved one's place (the service keeps only a masked number and
 * updates no card), and the sheet's delete button removes the saved card (deleteSavedCreditCard).
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.listeners.CardAddClickListener;
import app.listeners.CardSettingHomeClickListener;

/**
 * All loading, saving and deleting go through cardsTask, and only the newest task is kept there.
 * Each task shows the shared progress dialog in onPreExecute and clears both the task and the
 * dialog through hideProgress. onDestroy cancels whatever task is still kept.
 */
public class CardSettingActivityDesign1 extends DrawerActivity {

    /** Whether the card being added is the account's first, which becomes the default one. */
    public static boolean addingFirstCard;

    /**
     * Null until the first LoadCardsTask finishes, then replaced by a fresh list on every load.
     * List rows are built in the same order, so a clicked position indexes straight into it.
     */
    public List<SavedCreditCardResponsePaymentMethod> savedCards;
    /**
     * These flags are read only while showAddCardBottomSheetDialog builds a sheet, so changing
     * them afterwards does not affect a sheet already open.
     */
    public boolean addCardFormVisible, addCardNameVisible, addCardNumberVisible, addCardExpiryVisible;
    public ListView cardList;
    public TextView addCardButton;
    public BottomSheetDialog addCardDialog;
    public ProgressDialog progressDialog;
    /**
     * Cleared in hideProgress when a task ends, and cancelled in onDestroy if still set.
     */
    public AsyncTask<?, ?, ?> cardsTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.card_setting_activity_design1, null, false);
        // Added at index 0, so the screen content comes before the views the drawer frame already
        // holds.
        frameLayout.addView(child, 0);
        titleTextView.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title")
                : getResources().getString(R.string.card_setting_title));
        homeButton.setOnClickListener(new CardSettingHomeClickListener(this));
        cardList = (ListView) findViewById(R.id.cardSettingList);
        addCardButton = (TextView) findViewById(R.id.cardSettingAdd);
        addCardButton.setOnClickListener(new CardAddClickListener(this));
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A saved card's sheet always shows the whole form, whatever the flags were
                // before.
                addCardFormVisible = true;
                addCardNameVisible = true;
                addCardNumberVisible = true;
                addCardExpiryVisible = true;
                showAddCardBottomSheetDialog(position, savedCards.get(position));
            }
        });
        // Cards load as soon as the screen is created, behind a progress dialog that cannot be
        // dismissed.
        cardsTask = new LoadCardsTask().execute();
    }

    private void showCards() {
        List<String> rows = new ArrayList<String>();
        for (SavedCreditCardResponsePaymentMethod card : savedCards) {
            // The nickname is preferred, and the card type is used when the nickname is empty or
            // null.
            String name = !TextUtils.isEmpty(card.nickName) ? card.nickName : card.cardType;
            // For example, nickname "Work", masked number "****1234" and the default flag give the
            // row "Work ****1234 *".
            rows.add(name + " " + card.maskedCardNumber + (card.isDefault ? " *" : ""));
        }
        cardList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Shows the card sheet with the fields marked visible: a new card when position is -1,
     * otherwise the saved card at position, whose name and expiry are filled in and which can be
     * deleted.
     */
    public void showAddCardBottomSheetDialog(int position, final SavedCreditCardResponsePaymentMethod savedCard) {
        addCardDialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.card_setting_add_sheet, null);
        addCardDialog.setContentView(sheet);
        final EditText nameField = (EditText) sheet.findViewById(R.id.cardSettingName);
        final EditText numberField = (EditText) sheet.findViewById(R.id.cardSettingNumber);
        final EditText expiryField = (EditText) sheet.findViewById(R.id.cardSettingExpiry);
        final EditText securityCodeField = (EditText) sheet.findViewById(R.id.cardSettingSecurityCode);
        sheet.findViewById(R.id.cardSettingForm).setVisibility(addCardFormVisible ? View.VISIBLE : View.GONE);
        nameField.setVisibility(addCardNameVisible ? View.VISIBLE : View.GONE);
        numberField.setVisibility(addCardNumberVisible ? View.VISIBLE : View.GONE);
        // The security code field follows the number's visibility, because a security code is only
        // asked for with a card number.
        securityCodeField.setVisibility(addCardNumberVisible ? View.VISIBLE : View.GONE);
        expiryField.setVisibility(addCardExpiryVisible ? View.VISIBLE : View.GONE);
        // Position -1 marks a new card, so only an existing saved card gets the delete button and
        // prefilled fields.
        if (position >= 0 && savedCard != null) {
            sheet.findViewById(R.id.cardSettingDelete).setVisibility(View.VISIBLE);
            nameField.setText(savedCard.cardHolderName);
            if (savedCard.expirationMonth != null && savedCard.expirationYear != null) {
                // Month 3 and year 2027 are shown as "03/27": the year is reduced mod 100 to two
                // digits.
                expiryField.setText(String.format("%02d/%02d", savedCard.expirationMonth, savedCard.expirationYear % 100));
            }
        }
        sheet.findViewById(R.id.cardSettingSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expiry must split into exactly two parts, so "0327" or "03/27/1" is
                // rejected. The number is required only when its field is visible.
                String[] expiry = expiryField.getText().toString().split("/");
                if (expiry.length != 2 || TextUtils.isEmpty(nameField.getText())
                        || (numberField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(numberField.getText()))) {
                    AppUtil.showToast(CardSettingActivityDesign1.this, getResources().getString(R.string.card_setting_required), true);
                    return;
                }
                CreditCardPaymentMethod card = new CreditCardPaymentMethod();
                card.setPaymentMethodType("CREDIT_CARD");
                card.setCardHolderName(nameField.getText().toString().trim());
                card.setCardNumber(numberField.getText().toString().trim());
                card.setCardSecurityCode(securityCodeField.getText().toString().trim());
                // Only the last two digits of the year count, so "03/27" and "03/2027" both become
                // month 3, year 2027.
                card.setExpirationMonth(Long.valueOf(AppUtil.parseInt(expiry[0].trim())));
                card.setExpirationYear(Long.valueOf(2000 + AppUtil.parseInt(expiry[1].trim()) % 100));
                // The sheet is closed before the task starts, so the task's progress dialog is not
                // shown over it.
                addCardDialog.dismiss();
                // The saved card, if any, is passed along so SaveCardTask deletes it after the new
                // card is added.
                cardsTask = new SaveCardTask(card, savedCard).execute();
            }
        });
        sheet.findViewById(R.id.cardSettingDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCardDialog.dismiss();
                // With a null card, SaveCardTask only deletes.
                cardsTask = new SaveCardTask(null, savedCard).execute();
            }
        });
        addCardDialog.show();
    }

    @Override
    public void onDestroy() {
        if (cardsTask != null) {
            // cancel(false) lets a running service call finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute. hideProgress never runs, so the dialog is
            // dismissed here.
            cardsTask.cancel(false);
            cardsTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    private void showProgress() {
        // The last argument makes the dialog non-cancelable, so the user cannot dismiss it while a
        // task runs.
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading_title_label), true, false);
    }

    /**
     * Returns true for any result that is not an exception, including null, and shows the mapped
     * error message otherwise.
     */
    private boolean hideProgress(Object result) {
        cardsTask = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (result instanceof Exception) {
            AppUtil.showToast(this, AppUtil.mapError(this, ((Exception) result).getMessage()), false);
            return false;
        }
        return true;
    }

    /** Loads the saved payment cards. */
    @SuppressLint("StaticFieldLeak")
    public class LoadCardsTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getSavedCardDetails(CardSettingActivityDesign1.this);
            } catch (Exception e) {
                return e;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            // A new list is made even on failure, so showCards never sees null and the list simply
            // shows empty.
            savedCards = new ArrayList<SavedCreditCardResponsePaymentMethod>();
            // A null success result adds nothing.
            if (hideProgress(result) && result != null) {
                savedCards.addAll((List<SavedCreditCardResponsePaymentMethod>) result);
            }
            showCards();
        }
    }

    /**
     * Saves a payment card to the account and deletes the saved card it replaces (either may be
     * null), then reloads the list.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveCardTask extends AsyncTask<Void, Void, Object> {
        public final CreditCardPaymentMethod card;
        public final SavedCreditCardResponsePaymentMethod replaced;

        public SaveCardTask(CreditCardPaymentMethod card, SavedCreditCardResponsePaymentMethod replaced) {
            this.card = card;
            this.replaced = replaced;
        }

        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                if (card != null) {
                    // The default flag carries over from the replaced card; a brand-new card uses
                    // addingFirstCard. The last argument is the full year as text, for example
                    // "2027".
                    AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, "0",
                            AppUtil.sPxAPI.getTokenInfo().getAccessToken(), null, card, null,
                            replaced != null ? replaced.isDefault : addingFirstCard, true, String.valueOf(card.getExpirationYear()));
                }
                // The delete runs only after the add call returns without throwing, so a failed
                // add keeps the old card. Its response becomes the task's result.
                return replaced == null ? null : AppUtil.sPxAPI.deleteSavedCreditCard(CardSettingActivityDesign1.this,
                        replaced.id, AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The list reloads after any outcome where a card was submitted, even if the delete
            // then failed, and after a successful delete. A failed delete-only keeps the current
            // list.
            if (hideProgress(result) || card != null) {
                cardsTask = new LoadCardsTask().execute();
            }
        }
    }
}
