/*
 * The design1 edit-account screen: loads the user's profile (getUserInformation) and account
 * (getAccountInformation) into the form, lets the user pick the birthday and anniversary on the
 * date bottom sheet, the state and the favorite store on wheel bottom sheets, and saves the form
 * with editAccount. The favorite stores are the user's stored ones, or the stores of the picked
 * state when is_favoritestore_based_state_enabled is on.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.listeners.AccountWheelListener;
import app.listeners.AnniversaryDateClickListener;
import app.listeners.BottomSheetDateClickListener;
import app.listeners.EditAccountConnectionCallbacks;
import app.listeners.EditAccountConnectionFailedListener;
import app.listeners.EditAccountFavoriteClickListener;
import app.listeners.EditAccountHomeClickListener;
import app.listeners.EditAccountListChangeListener;
import app.listeners.EditAccountLocationListener;
import app.listeners.EditAccountOpenPickerListener;
import app.listeners.EditAccountSaveClickListener;
import app.listeners.EditAccountShowDialogListener;
import app.listeners.EditAccountStateListener;
import app.listeners.PerkItemClickListener;

/**
 * Fills the drawer screen's content frame with the form and keeps its state in public fields and
 * methods, which the listener classes given this activity can reach. When online, LoadAccountTask
 * fetches the profile, the account and the favorite stores. It then runs refreshFavoriteStores,
 * showUser and showAccount in that order, because showAccount matches the account's favorite-store
 * code against favoriteStores. submitChanges reads the form back into the loaded objects and
 * starts SaveAccountTask. StoresForStateTask replaces the store list with the stores of one state.
 * Each kind of task has its own field, and onDestroy cancels the load and the save.
 */
public class EditAccountActivityDesign1 extends DrawerActivity {

    /** The format of the birthday and anniversary fields. */
    public static final String DATE_FORMAT = "MM/dd/yyyy";

    public EditText firstNameEditText, lastNameEditText, emailEditText, phoneEditText, mobilePhoneEditText,
            postalCodeEditText;
    public TextView birthdayText, anniversaryText, nameText, stateText, stateField, favoriteStoreField, pickerField,
            saveButton;
    public ListView perksListView;
    /**
     * Checked positions of the perk list, taken once showAccount has checked every perk; while it
     * is null, submitChanges sends no perk codes.
     */
    public SparseBooleanArray checkedPerks;
    public List<Perk> perks = new ArrayList<Perk>();
    public List<CustomFieldViews> customFields = new ArrayList<CustomFieldViews>();
    /** Field name (phone, mobilePhone, ...) to the name of its error string. */
    public Map<String, String> fieldErrors = new HashMap<String, String>();
    /**
     * Only phone and mobilePhone get error views, so errors recorded for any other field name are
     * not shown.
     */
    public Map<String, TextView> fieldErrorViews = new HashMap<String, TextView>();
    public Integer phoneNumberLength;
    public boolean useDateDialog;
    public Dialog dateDialog, editAccountDialog;
    public BottomSheetDialog pickerDialog, favoriteStoreDialog;
    public View.OnTouchListener pickerTouchListener, favoriteStoreTouchListener;
    public View.OnFocusChangeListener favoriteStoreFocusListener;
    public List<Store> favoriteStores;
    /**
     * Index into favoriteStores, or -1 for none; it is reset whenever that list is replaced.
     */
    public int selectedStorePosition = -1;
    public GoogleApiClient googleApiClient;
    /**
     * When set, StoresForStateTask sends its coordinates with the state lookup.
     */
    public Location lastLocation;
    public AsyncTask<?, ?, ?> storesTask, loadTask, saveTask;
    public UserInformation userInformation;
    public AccountInformation accountInformation;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.edit_account_activity_design1, null, false);
        // The inflated form has no parent until it is added here, at index 0, below any other
        // child of the frame.
        frameLayout.addView(child, 0);
        titleTextView.setText(getResources().getString(R.string.edit_account_title));
        homeButton.setOnClickListener(new EditAccountHomeClickListener(this));

        firstNameEditText = (EditText) findViewById(R.id.editAccountFirstName);
        lastNameEditText = (EditText) findViewById(R.id.editAccountLastName);
        emailEditText = (EditText) findViewById(R.id.editAccountEmail);
        phoneEditText = (EditText) findViewById(R.id.editAccountPhone);
        mobilePhoneEditText = (EditText) findViewById(R.id.editAccountMobilePhone);
        postalCodeEditText = (EditText) findViewById(R.id.editAccountPostalCode);
        birthdayText = (TextView) findViewById(R.id.editAccountBirthday);
        anniversaryText = (TextView) findViewById(R.id.editAccountAnniversary);
        // nameText is the same view as firstNameEditText, and stateField and pickerField below are
        // the same view as stateText, so writing any alias writes that one field.
        nameText = firstNameEditText;
        stateText = (TextView) findViewById(R.id.editAccountState);
        stateField = stateText;
        pickerField = stateText;
        favoriteStoreField = (TextView) findViewById(R.id.editAccountFavoriteStore);
        perksListView = (ListView) findViewById(R.id.editAccountPerksList);
        saveButton = (TextView) findViewById(R.id.editAccountSave);
        fieldErrorViews.put("phone", (TextView) findViewById(R.id.editAccountPhoneError));
        fieldErrorViews.put("mobilePhone", (TextView) findViewById(R.id.editAccountMobilePhoneError));

        int length = getResources().getInteger(R.integer.phone_number_length);
        // A length of 0 or less means no set length and is kept as null; for example, 10 becomes
        // Integer 10.
        phoneNumberLength = length > 0 ? Integer.valueOf(length) : null;
        useDateDialog = getResources().getBoolean(R.bool.is_edit_account_date_dialog_enabled);

        Calendar today = Calendar.getInstance();
        // Opens on today's date and only ever writes the birthday field.
        dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePickerDialog months start at 0, while formatDate expects 1 to 12; picking
                // day 5 of March gives month 2, so 3 is passed and the text reads 03/05/ followed
                // by the year.
                birthdayText.setText(formatDate(dayOfMonth, month + 1, year));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        birthdayText.setOnClickListener(new BottomSheetDateClickListener(this));
        anniversaryText.setOnClickListener(new AnniversaryDateClickListener(this));

        ListBottomSheet stateSheet = new ListBottomSheet();
        ArrayList<String> states = new ArrayList<String>();
        // The state names are copied into a list because the sheet is built from an ArrayList.
        for (String state : getResources().getStringArray(R.array.stateProvince_array)) {
            states.add(state);
        }
        pickerDialog = stateSheet.createListBottomSheet(this, states, "state");
        // Which listener handles a state change depends on is_favoritestore_based_state_enabled.
        if (getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
            stateSheet.setListChangeListener(new EditAccountStateListener(this));
        } else {
            stateSheet.setListChangeListener(new EditAccountListChangeListener(this));
        }
        pickerTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the field's own touch handling never
                // runs; the sheet opens on finger-up only, so one tap opens one sheet.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pickerDialog.show();
                }
                return true;
            }
        };
        stateText.setOnClickListener(new EditAccountOpenPickerListener(this));

        favoriteStoreTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While no store list exists, favoriteStoreDialog is null and touches do nothing.
                if (event.getAction() == MotionEvent.ACTION_UP && favoriteStoreDialog != null) {
                    favoriteStoreDialog.show();
                }
                return true;
            }
        };
        favoriteStoreFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && favoriteStoreDialog != null) {
                    favoriteStoreDialog.show();
                }
            }
        };
        favoriteStoreField.setOnClickListener(new EditAccountFavoriteClickListener(this));

        // Perks toggle independently; checkedPerks reads this multiple-choice state.
        perksListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        perksListView.setOnItemClickListener(new PerkItemClickListener(this));
        saveButton.setOnClickListener(new EditAccountSaveClickListener(this));
        // Built once; the null OK listener just closes the dialog.
        editAccountDialog = new AlertDialog.Builder(this).setTitle(R.string.edit_account_title)
                .setMessage(R.string.edit_account_info).setPositiveButton(R.string.ok, null).create();
        findViewById(R.id.editAccountInfo).setOnClickListener(new EditAccountShowDialogListener(this));

        // Connected in onStart and disconnected in onStop, like the classic form's client.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new EditAccountConnectionCallbacks(this))
                .addOnConnectionFailedListener(new EditAccountConnectionFailedListener(this))
                .build();

        // Offline, nothing loads and userInformation stays null, so a later save only shows the
        // not-connected toast.
        if (AppUtil.isConnected(this)) {
            loadTask = new LoadAccountTask().execute();
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // cancel(false) stops onPostExecute from running, so the progress dialog is closed
            // here by hideProgress.
            loadTask.cancel(false);
            loadTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel(false);
            saveTask = null;
        }
        hideProgress();
        super.onDestroy();
    }

    /** Asks the connected client for location updates, when the permission is granted. */
    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(EditAccountActivityDesign1 activity) {
        // Either fine or coarse location permission is enough; with neither, no updates are
        // requested.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(activity.googleApiClient, request,
                new EditAccountLocationListener(activity));
    }

    public static void showConnectionError(EditAccountActivityDesign1 activity) {
        AppUtil.showToast(activity, activity.getResources().getString(R.string.location_connection_failed), true);
    }

    public static String formatDate(int day, int month, int year) {
        // The arguments come day first, but the text is month first to match DATE_FORMAT:
        // formatDate(5, 3, y) gives 03/05 and y padded to four digits, which parseDate reads back.
        return String.format(Locale.US, "%02d/%02d/%04d", month, day, year);
    }

    public void clickBottomSheetDate() {
        showDateSheet(getResources().getString(R.string.birthday_label), birthdayText);
    }

    public void clickBottomSheetAnniversaryDate() {
        showDateSheet(getResources().getString(R.string.anniversary_label), anniversaryText);
    }

    private void showDateSheet(String title, final TextView target) {
        DateBottomSheet sheet = new DateBottomSheet();
        sheet.updateTitle(title);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Only the last hundred years are offered: in year Y the wheel runs from Y - 100 to Y.
        sheet.setMinMaxYear(year - 100, year);
        sheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void onApply(WheelDatePicker datepicker, int selectedValueOne, int selectedValueTwo,
                                        int selectedValueThree, int dayOfMonth, int monthOfYear, int year, boolean isSelected) {
                // Without a selection the field keeps its earlier text.
                if (isSelected) {
                    target.setText(formatDate(dayOfMonth, monthOfYear, year));
                }
            }
        });
        sheet.show(this);
    }

    /** Rebuilds the favorite-store sheet from favoriteStores; no stores leaves no sheet. */
    public void refreshFavoriteStores() {
        // With no stores the sheet is dropped, so the favorite-store touch and focus listeners do
        // nothing, and both the field and the selection are cleared.
        if (favoriteStores == null || favoriteStores.isEmpty()) {
            favoriteStoreDialog = null;
            favoriteStoreField.setText("");
            selectedStorePosition = -1;
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (Store store : favoriteStores) {
            names.add(store.getName());
        }
        ListBottomSheet sheet = new ListBottomSheet();
        // A new sheet is built on each refresh; any earlier one is no longer referenced here.
        favoriteStoreDialog = sheet.createListBottomSheetFavoritestore(this, names,
                getResources().getString(R.string.bottom_sheet_header_favorite_store));
        sheet.setListChangeListener(new AccountWheelListener(this));
    }

    public void saveDataClearErrorMsg() {
        // The errors are cleared first, so only those recorded after this call are shown; GONE
        // also frees each error view's space.
        fieldErrors.clear();
        for (TextView errorView : fieldErrorViews.values()) {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }
    }

    /** Shows each recorded field error under its field. */
    public void showFieldErrors() {
        for (Map.Entry<String, String> error : fieldErrors.entrySet()) {
            TextView errorView = fieldErrorViews.get(error.getKey());
            // The error value names a string resource, looked up at runtime; a name with no
            // resource gives 0 and is skipped, as is a field with no error view.
            int messageId = getResources().getIdentifier(error.getValue(), "string", getPackageName());
            if (errorView != null && messageId != 0) {
                errorView.setText(getResources().getString(messageId));
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Builds the changed profile from the form and saves it. */
    public void submitChanges() {
        // A missing profile and being offline show the same not-connected toast.
        if (userInformation == null || !AppUtil.isConnected(this)) {
            AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
            return;
        }
        // The loaded fields object is changed in place and sent as is, so profile fields this form
        // does not show keep their loaded values.
        UserFields fields = userInformation.getFields() != null ? userInformation.getFields() : new UserFields();
        fields.firstName = firstNameEditText.getText().toString().trim();
        fields.lastName = lastNameEditText.getText().toString().trim();
        fields.email = emailEditText.getText().toString().trim();
        fields.phone = phoneEditText.getText().toString().trim();
        fields.mobilePhone = mobilePhoneEditText.getText().toString().trim();
        fields.postalCode = postalCodeEditText.getText().toString().trim();
        // The state text is sent untrimmed, and empty when none was picked.
        fields.stateProvince = stateText.getText().toString();
        // Empty or unparsable date text becomes null, so a cleared date is sent as null.
        fields.dateOfBirth = parseDate(birthdayText.getText().toString());
        fields.anniversaryDate = parseDate(anniversaryText.getText().toString());

        // The loaded account fields are reused, so the favorite store keeps its loaded value
        // unless a valid store is picked.
        AccountFields accountFields = accountInformation != null && accountInformation.getFields() != null
                ? accountInformation.getFields() : new AccountFields();
        // The bounds check covers a store list that was replaced or emptied after the pick.
        if (favoriteStores != null && selectedStorePosition >= 0 && selectedStorePosition < favoriteStores.size()) {
            accountFields.favoriteStore = favoriteStores.get(selectedStorePosition).getCode();
        }
        List<String> perkCodes = new ArrayList<String>();
        if (checkedPerks != null) {
            // Positions match perks because the list adapter is built from perks in the same
            // order; with perk codes 7 and 9 and only position 1 checked, the codes sent are
            // ["9"].
            for (int i = 0; i < perks.size(); i++) {
                if (checkedPerks.get(i)) {
                    perkCodes.add(String.valueOf(perks.get(i).getCode()));
                }
            }
        }
        saveTask = new SaveAccountTask(fields, accountFields, perkCodes).execute();
    }

    public static java.sql.Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Text that does not match MM/dd/yyyy throws ParseException and gives null rather than
            // an error.
            return new java.sql.Date(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    private void showProgress() {
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading_title_label), true, false);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showUser() {
        UserFields fields = userInformation.getFields();
        if (fields == null) {
            return;
        }
        // A fixed US locale keeps the digits and order the same as in parseDate.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        firstNameEditText.setText(fields.getFirstName());
        lastNameEditText.setText(fields.getLastName());
        emailEditText.setText(fields.getEmail());
        phoneEditText.setText(fields.getPhone());
        mobilePhoneEditText.setText(fields.getMobilePhone());
        postalCodeEditText.setText(fields.getPostalCode());
        stateText.setText(fields.getStateProvince());
        // A null date shows as empty text, which parseDate turns back into null on save.
        birthdayText.setText(fields.getDateOfBirth() != null ? format.format(fields.getDateOfBirth()) : "");
        anniversaryText.setText(fields.getAnniversaryDate() != null ? format.format(fields.getAnniversaryDate()) : "");
    }

    private void showAccount() {
        if (accountInformation == null || accountInformation.getFields() == null) {
            return;
        }
        AccountFields fields = accountInformation.getFields();
        // An account with no perks gets an empty list, so the loops and the positions in
        // submitChanges still hold.
        perks = fields.getPerks() != null ? fields.getPerks() : new ArrayList<Perk>();
        List<PerksItem> items = new ArrayList<PerksItem>();
        for (Perk perk : perks) {
            items.add(new PerksItem(String.valueOf(perk.getCode()), perk.getLabel()));
        }
        perksListView.setAdapter(new PerksListViewAdapter(this, R.layout.perks_item, items, "editaccount"));
        for (int i = 0; i < items.size(); i++) {
            // Every perk starts checked, so saving without touching the list sends every perk
            // code.
            perksListView.setItemChecked(i, true);
        }
        checkedPerks = perksListView.getCheckedItemPositions();
        // favoriteStores is set before this runs; the store whose code equals the account's
        // favorite is selected and named, and if several match, the last one wins.
        if (favoriteStores != null) {
            for (int i = 0; i < favoriteStores.size(); i++) {
                if (favoriteStores.get(i).getCode() != null && favoriteStores.get(i).getCode().equals(fields.getFavoriteStore())) {
                    selectedStorePosition = i;
                    favoriteStoreField.setText(favoriteStores.get(i).getName());
                }
            }
        }
    }

    /** Loads the profile, the account and the user's favorite stores. */
    @SuppressLint("StaticFieldLeak")
    public class LoadAccountTask extends AsyncTask<Void, Void, Object> {

        /**
         * doInBackground returns only the profile, so the stores are kept on the task and handed
         * over in onPostExecute.
         */
        public List<Store> stores;

        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                UserInformation user = AppUtil.sPxAPI.getUserInformation(EditAccountActivityDesign1.this, accessToken);
                // Written straight to the activity field from the background thread, not passed
                // back through the result.
                accountInformation = AppUtil.sPxAPI.getAccountInformation(EditAccountActivityDesign1.this);
                stores = AppUtil.sPxAPI.getFavStores(EditAccountActivityDesign1.this, accessToken);
                return user;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            hideProgress();
            loadTask = null;
            // On any failure nothing is shown and userInformation stays null, so saving is refused
            // with the not-connected toast.
            if (result instanceof Exception) {
                AppUtil.showToast(EditAccountActivityDesign1.this,
                        AppUtil.mapError(EditAccountActivityDesign1.this, ((Exception) result).getMessage()), false);
                return;
            }
            userInformation = (UserInformation) result;
            favoriteStores = stores;
            refreshFavoriteStores();
            showUser();
            showAccount();
        }
    }

    /** Loads the stores of a state, near the last location when there is one. */
    @SuppressLint("StaticFieldLeak")
    public class StoresForStateTask extends AsyncTask<Void, Void, Object> {

        public final String state;

        public StoresForStateTask(String state) {
            this.state = state;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                String country = getResources().getString(R.string.default_country_code);
                // With a known location, the list call also gets the coordinates; without one,
                // only the state and the default country code are sent.
                if (lastLocation != null) {
                    return AppUtil.sPxAPI.locationsForStateProvinceList(EditAccountActivityDesign1.this,
                            lastLocation.getLatitude(), lastLocation.getLongitude(), null, state, country);
                }
                return AppUtil.sPxAPI.locationsForStateProvince(EditAccountActivityDesign1.this, null, state, country);
            } catch (Exception e) {
                return e;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            storesTask = null;
            if (result instanceof Exception) {
                AppUtil.showToast(EditAccountActivityDesign1.this,
                        AppUtil.mapError(EditAccountActivityDesign1.this, ((Exception) result).getMessage()), false);
                // A failed lookup leaves no stores instead of the previous state's list.
                favoriteStores = null;
            } else {
                favoriteStores = (List<Store>) result;
            }
            // Reset in both cases, so a store picked for an earlier state can't be saved.
            selectedStorePosition = -1;
            favoriteStoreField.setText("");
            refreshFavoriteStores();
        }
    }

    /** Saves the edited profile and account. */
    @SuppressLint("StaticFieldLeak")
    public class SaveAccountTask extends AsyncTask<Void, Void, Object> {

        /**
         * The values are gathered on the main thread in submitChanges, so doInBackground never
         * reads the form's views.
         */
        public final UserFields userFields;
        public final AccountFields accountFields;
        public final List<String> perkCodes;

        public SaveAccountTask(UserFields userFields, AccountFields accountFields, List<String> perkCodes) {
            this.userFields = userFields;
            this.accountFields = accountFields;
            this.perkCodes = perkCodes;
        }

        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.editAccount(EditAccountActivityDesign1.this, userFields, accountFields, perkCodes);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The dialog closes and the slot is freed before the outcome toast, on success and
            // failure alike.
            hideProgress();
            saveTask = null;
            if (result instanceof Exception) {
                AppUtil.showToast(EditAccountActivityDesign1.this,
                        AppUtil.mapError(EditAccountActivityDesign1.this, ((Exception) result).getMessage()), false);
            } else {
                AppUtil.showToast(EditAccountActivityDesign1.this, getResources().getString(R.string.edit_account_saved), true);
            }
        }
    }
}
