/*
 * Shows a two-column grid of rewards and lets the member redeem one. onCreate wires the search
 * box, overlay, popups and hint views to listeners, then LoadRewardsTask fetches account
 * information and the sale configuration; the program and the first points balance feed a new
 * RewardListAdapter. redeemConfirmationBottomSheetDialog records the chosen item and shows either
 * the phone sheet or the shipping form. The shipping form's views are bound into public fields,
 * which requiredFieldValidation and SubmitRewardTask read. SubmitRewardTask gathers contact and
 * address on the UI thread, runs the sale, dismisses the sheet and opens Confetti when the reply's
 * result is "success".
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.RewardListAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listeners.ClearTextListener;
import app.listeners.HideOnTouchListener;
import app.listeners.RewardDialogDismissListener;
import app.listeners.RewardDismissClickListener;
import app.listeners.RewardSubmitClickListener;
import app.listeners.RewardSubmitListener;
import app.listeners.RewardYourselfCountryClickListener;
import app.listeners.RewardYourselfEditorActionListener;
import app.listeners.RewardYourselfFirstHintTouchListener;
import app.listeners.RewardYourselfHomeClickListener;
import app.listeners.RewardYourselfSecondHintTouchListener;
import app.listeners.RewardYourselfStateClickListener;
import app.listeners.RewardYourselfThirdHintTouchListener;
import app.listeners.RewardYourselfTouchListener;
import app.listeners.RewardYourselfSecondPopupTouchListener;

/**
 * Rewards catalogue: the member's points and the rewards they buy, searchable by name. Redeeming
 * asks for confirmation in a bottom sheet; an on-card reward needs only a phone number, any other
 * reward a shipping address. A successful redeem shows the confetti screen.
 */
public class RewardYourselfDesign1 extends Activity {

    /**
     * Search box plus the overlay, popup and hint views, found once in onCreate, each given its
     * own touch listener.
     */
    public EditText inputField;
    public View overlayView;
    public View popupView;
    public View secondPopupView;
    public View firstHintView;
    public View secondHintView;
    public View thirdHintView;

    /** Phone number of the on-card reward sheet. */
    public EditText phoneField;
    /**
     * Shipping-form inputs and their error views are bound by bindShippingForm each time a
     * shipping sheet is built, and are null until then.
     */
    public EditText fullNameInput;
    public EditText address1Input;
    public EditText cityInput;
    public EditText postalCodeInput;
    public EditText emailInput;
    public EditText phoneInput;
    public View fullNameError;
    public View address1Error;
    public View cityError;
    public View postalCodeError;
    public View emailError;
    public View phoneError;
    /**
     * State and country pickers; each label's tag holds the picked value and stays null until a
     * pick, which requiredFieldValidation checks.
     */
    public View stateView;
    public TextView stateLabel;
    public View stateError;
    public View stateErrorView;
    public View countryView;
    public TextView countryLabel;
    public View countryError;
    public View countryErrorView;

    /**
     * The sheet currently shown; set to null after a successful sale dismisses it.
     */
    public BottomSheetDialog rewardDialog;
    /**
     * Item chosen by the last redeemConfirmationBottomSheetDialog call, used by
     * submitRewardRequest.
     */
    public RewardItemConfig selectedReward;
    /**
     * Non-null while a sale is pending; cleared when it ends or is cancelled before starting.
     */
    public AsyncTask<Void, Void, Object> submitTask;

    private RecyclerView rewardList;
    private RewardListAdapter adapter;
    /**
     * Null until LoadRewardsTask succeeds; search does nothing before then.
     */
    private Program program;
    /**
     * Written on the background thread in LoadRewardsTask and read afterwards in its
     * onPostExecute.
     */
    private AccountInformation accountInformation;
    private int selectedPosition;
    private RewardListAdapter.MyViewHolder selectedHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_yourself_design1);
        inputField = (EditText) findViewById(R.id.reward_search_input);
        overlayView = findViewById(R.id.reward_overlay);
        popupView = findViewById(R.id.reward_popup);
        secondPopupView = findViewById(R.id.reward_second_popup);
        firstHintView = findViewById(R.id.reward_first_hint);
        secondHintView = findViewById(R.id.reward_second_hint);
        thirdHintView = findViewById(R.id.reward_third_hint);
        rewardList = (RecyclerView) findViewById(R.id.reward_list);
        rewardList.setLayoutManager(new GridLayoutManager(this, 2));

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.reward_title)).setText(title);
        }
        inputField.setOnEditorActionListener(new RewardYourselfEditorActionListener(this));
        overlayView.setOnTouchListener(new HideOnTouchListener(this));
        popupView.setOnTouchListener(new RewardYourselfTouchListener(this));
        secondPopupView.setOnTouchListener(new RewardYourselfSecondPopupTouchListener(this));
        firstHintView.setOnTouchListener(new RewardYourselfFirstHintTouchListener(this));
        secondHintView.setOnTouchListener(new RewardYourselfSecondHintTouchListener(this));
        thirdHintView.setOnTouchListener(new RewardYourselfThirdHintTouchListener(this));
        findViewById(R.id.reward_home_button).setOnClickListener(new RewardYourselfHomeClickListener(this));
        new LoadRewardsTask().execute();
    }

    /**
     * Lists the rewards whose label contains the query, ignoring case; an empty query lists all.
     */
    public void search(String query) {
        if (program == null || adapter == null) {
            return;
        }
        // Example: " Gift " becomes "gift" and matches the label "Gift Card"; case folding uses
        // the default locale.
        String needle = query == null ? "" : query.trim().toLowerCase();
        List<RewardItemConfig> found = new ArrayList<>();
        for (RewardItemConfig item : program.getItemConfig()) {
            // Items with a null label never match, so even an empty query leaves them out.
            if (item.getLabel() != null && item.getLabel().toLowerCase().contains(needle)) {
                found.add(item);
            }
        }
        // found is a new list, so the program's list stays whole for the next search.
        adapter.filterList(found);
    }

    /**
     * Asks to confirm redeeming the item: a phone number for an on-card reward, else the shipping
     * form. The item's redeem button is clickable again when the sheet closes.
     */
    public void redeemConfirmationBottomSheetDialog(RewardItemConfig item, int position,
                                                    final RewardListAdapter.MyViewHolder holder) {
        // Kept for submitRewardRequest, which builds its task from these rather than from
        // arguments.
        selectedReward = item;
        selectedPosition = position;
        selectedHolder = holder;
        // A new sheet for each call; the fields bound from its layout replace those of any earlier
        // sheet.
        rewardDialog = new BottomSheetDialog(this);
        View sheet;
        // Only the exact item type ON_CARD_REWARD takes the phone sheet; every other type, null
        // included, takes the shipping form.
        if ("ON_CARD_REWARD".equals(item.getItemType())) {
            sheet = LayoutInflater.from(this).inflate(R.layout.reward_confirm_sheet_design1, null);
            phoneField = (EditText) sheet.findViewById(R.id.reward_phone_field);
            sheet.findViewById(R.id.reward_phone_clear).setOnClickListener(new ClearTextListener(this));
            sheet.findViewById(R.id.reward_confirm_button).setOnClickListener(new RewardSubmitListener(this));
            sheet.findViewById(R.id.reward_cancel_button).setOnClickListener(new RewardDismissClickListener(this));
        } else {
            sheet = LayoutInflater.from(this).inflate(R.layout.reward_shipping_sheet_design1, null);
            bindShippingForm(sheet);
            sheet.findViewById(R.id.reward_shipping_submit).setOnClickListener(
                    new RewardSubmitClickListener(this, sheet, item, position));
            sheet.findViewById(R.id.reward_shipping_cancel).setOnClickListener(new RewardDialogDismissListener(this));
        }
        ((TextView) sheet.findViewById(R.id.reward_confirm_label)).setText(item.getLabel());
        rewardDialog.setContentView(sheet);
        // Every dismissal, by cancel or after a successful sale, makes this item's redeem button
        // clickable again.
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                holder.tvRedeem.setClickable(true);
            }
        });
        rewardDialog.show();
    }

    private void bindShippingForm(View sheet) {
        fullNameInput = (EditText) sheet.findViewById(R.id.reward_full_name);
        address1Input = (EditText) sheet.findViewById(R.id.reward_address1);
        cityInput = (EditText) sheet.findViewById(R.id.reward_city);
        postalCodeInput = (EditText) sheet.findViewById(R.id.reward_postal_code);
        emailInput = (EditText) sheet.findViewById(R.id.reward_email);
        phoneInput = (EditText) sheet.findViewById(R.id.reward_phone);
        fullNameError = sheet.findViewById(R.id.reward_full_name_error);
        address1Error = sheet.findViewById(R.id.reward_address1_error);
        cityError = sheet.findViewById(R.id.reward_city_error);
        postalCodeError = sheet.findViewById(R.id.reward_postal_code_error);
        emailError = sheet.findViewById(R.id.reward_email_error);
        phoneError = sheet.findViewById(R.id.reward_phone_error);
        stateView = sheet.findViewById(R.id.reward_state);
        stateLabel = (TextView) sheet.findViewById(R.id.reward_state_label);
        stateError = sheet.findViewById(R.id.reward_state_error);
        // Each error field and its ...View twin refer to the same view.
        stateErrorView = stateError;
        countryView = sheet.findViewById(R.id.reward_country);
        countryLabel = (TextView) sheet.findViewById(R.id.reward_country_label);
        countryError = sheet.findViewById(R.id.reward_country_error);
        countryErrorView = countryError;
        // The same list is passed twice to each picker listener.
        ArrayList<String> states = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.stateProvince_array)));
        ArrayList<String> countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.country_array)));
        stateView.setOnClickListener(new RewardYourselfStateClickListener(this, states, states));
        countryView.setOnClickListener(new RewardYourselfCountryClickListener(this, countries, countries));
    }

    /**
     * Names (from names, by the same index) of the fields of ids in view that are empty, or an
     * invalid e-mail, followed by State and Country when none is picked; "" when all are filled.
     */
    public String requiredFieldValidation(int[] ids, String[] names, View view) {
        // Example: ids for name and email with names "Full Name" and "Email", name blank, email
        // "abc" and no state or country picked return "Full Name,Email,State,Country,"; every name
        // ends with a comma, the last one too.
        StringBuilder invalid = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            TextView field = (TextView) view.findViewById(ids[i]);
            String value = field.getText().toString().trim();
            // Only the field named exactly "Email" gets the format check; values are trimmed
            // first, so a field holding only spaces counts as empty.
            if (value.isEmpty() || ("Email".equals(names[i]) && !AppUtil.isEmailValid(value))) {
                invalid.append(names[i]).append(',');
            }
        }
        // Reads the labels bound by bindShippingForm, so that must have run first.
        if (stateLabel.getTag() == null) {
            invalid.append("State,");
        }
        if (countryLabel.getTag() == null) {
            invalid.append("Country,");
        }
        return invalid.toString();
    }

    /**
     * Lets the user pick one of labels; the label view shows it and keeps the matching value as
     * its tag.
     */
    public void showListPicker(View anchor, final TextView label, String title, final ArrayList values,
                               final ArrayList labels) {
        // Item texts come from labels; a tap reads labels and values at the same index, so values
        // needs at least as many entries as labels.
        CharSequence[] items = new CharSequence[labels.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(labels.get(i));
        }
        new AlertDialog.Builder(anchor.getContext())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        label.setText(String.valueOf(labels.get(which)));
                        label.setTag(values.get(which));
                    }
                })
                .show();
    }

    /**
     * Redeems the selected on-card reward, the phone number going with the contact.
     */
    public void submitRewardRequest(String phoneNumber) {
        // One sale at a time; a tap while one is pending is ignored.
        if (submitTask == null) {
            SubmitRewardTask task = new SubmitRewardTask(selectedReward, selectedPosition);
            // Set before execute, because execute runs onPreExecute at once on this thread, and
            // onPreExecute reads phoneNumber.
            task.phoneNumber = phoneNumber;
            submitTask = task;
            task.execute();
        }
    }

    /**
     * Loads the member's points and the rewards catalogue, then lists the rewards.
     */
    private class LoadRewardsTask extends AsyncTask<Void, Void, Object> {

        @Override
        public void onPreExecute() {
            // When offline the load is cancelled and the grid stays empty; nothing here retries
            // it.
            if (!AppUtil.isConnected(RewardYourselfDesign1.this)) {
                AppUtil.showToast(RewardYourselfDesign1.this, getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Fetched first; a failure here skips the catalogue call and is reported like any
                // other error.
                accountInformation = AppUtil.sPxAPI.getAccountInformation(RewardYourselfDesign1.this);
                return AppUtil.sPxAPI.getSaleConfigForAccount(RewardYourselfDesign1.this,
                        getString(R.string.reward_image_url));
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            if (result instanceof Exception) {
                AppUtil.showToast(RewardYourselfDesign1.this, ((Exception) result).getMessage(), false);
                return;
            }
            // Stored before the adapter is built, so search works from now on.
            program = (Program) result;
            com.jalvivio.client.android.api.Balance points = pointsBalance();
            // No balance or a null amount counts as 0 points; intValue drops any fraction.
            int userPoints = points == null || points.getBalance() == null ? 0 : points.getBalance().intValue();
            String unit = points == null ? null : points.getName();
            adapter = new RewardListAdapter(RewardYourselfDesign1.this, program.getItemConfig(),
                    Typeface.DEFAULT_BOLD, Typeface.DEFAULT,
                    getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels,
                    userPoints, unit);
            rewardList.setAdapter(adapter);
        }
    }

    /**
     * The first points balance of the account, or null.
     */
    private com.jalvivio.client.android.api.Balance pointsBalance() {
        // Null when there is no account information, no balance list, or an empty one; otherwise
        // the first entry.
        if (accountInformation == null || accountInformation.getPointBalances() == null
                || accountInformation.getPointBalances().isEmpty()) {
            return null;
        }
        return accountInformation.getPointBalances().get(0);
    }

    /**
     * Buys one of the reward (sale location and channel 1) at the price shown; a shipped reward
     * carries the shipping form's contact and address.
     */
    public class SubmitRewardTask extends AsyncTask<Void, Void, Object> {

        public final RewardItemConfig reward;
        public final int position;
        public String phoneNumber;
        private Contact contact;
        private Address address;

        public SubmitRewardTask(RewardItemConfig reward, int position) {
            this.reward = reward;
            this.position = position;
        }

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(RewardYourselfDesign1.this)) {
                AppUtil.showToast(RewardYourselfDesign1.this, getString(R.string.not_connected), true);
                // Cleared here because a cancelled task never reaches onPostExecute, which would
                // otherwise free the slot.
                submitTask = null;
                cancel(true);
                return;
            }
            // Built on the UI thread because it reads the views; doInBackground only sends it.
            contact = new Contact();
            // An on-card reward takes only the phone number, so address stays null.
            if ("ON_CARD_REWARD".equals(reward.getItemType())) {
                contact.setPhone(phoneNumber);
                return;
            }
            String fullName = fullNameInput.getText().toString().trim();
            // Splits at the first space: "Ana Maria Lopez" gives first name "Ana" and last name
            // "Maria Lopez"; a single word becomes the first name with an empty last name.
            int space = fullName.indexOf(' ');
            contact.setFirstName(space < 0 ? fullName : fullName.substring(0, space));
            contact.setLastName(space < 0 ? "" : fullName.substring(space + 1).trim());
            contact.setEmail(emailInput.getText().toString().trim());
            contact.setPhone(phoneInput.getText().toString().trim());
            address = new Address();
            address.setAddress1(address1Input.getText().toString().trim());
            address.setCity(cityInput.getText().toString().trim());
            address.setPostalCode(postalCodeInput.getText().toString().trim());
            // State and country are taken from the label tags as text.
            address.setStateProvince(String.valueOf(stateLabel.getTag()));
            address.setCountry(String.valueOf(countryLabel.getTag()));
            address.setPhone(contact.getPhone());
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // The contact goes with the sale only for a shipped reward, whose onPreExecute
                // built an address.
                return AppUtil.sPxAPI.executeSaleForAccount(RewardYourselfDesign1.this, contact.getEmail(), reward,
                        1, 1, 1, reward.getPrice(), address == null ? null : contact, address);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared first; on failure the sheet stays open for another try.
            submitTask = null;
            if (result instanceof Exception) {
                AppUtil.showToast(RewardYourselfDesign1.this, ((Exception) result).getMessage(), false);
                return;
            }
            if (rewardDialog != null) {
                // Dismissing fires the sheet's dismiss listener, which re-enables the item's
                // redeem button.
                rewardDialog.dismiss();
                rewardDialog = null;
            }
            // Any other result text closes the sheet without a message.
            if ("success".equals(((JSONObject) result).optString("result"))) {
                startActivity(new Intent(RewardYourselfDesign1.this, Confetti.class));
            }
        }
    }
}
