/*
 * The design1 sign-up form: name, email, password, state and favorite store. The favorite stores
 * offered are the stores near the device's last location (NearbyStoresTask), or the stores of
 * the picked state when there is no location (StoresTask). Submitting registers the member and
 * signs in.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.listeners.BottomSheetShowClickListener;
import app.listeners.SignUpLocationSuccessListener;
import app.listeners.SignUpShowDialogListener;
import app.listeners.SignUpStateListener;
import app.listeners.StateWheelListener;

/**
 * One page with no page switching: submit checks the required fields itself. The store list
 * arrives asynchronously and replaces the favorite-store sheet when it does.
 */
public class SignUpActivityDesign1 extends Activity {

    public EditText firstNameField, lastNameField, emailField, passwordField;
    public TextView stateText, stateTextView, favoriteStoreText, submitButton;
    public BottomSheetDialog stateDialog, storeDialog;
    /**
     * Starts empty, so submit finds no favorite store until a load completes; showStores replaces
     * it, never with null.
     */
    public List<Store> stores = new ArrayList<Store>();
    /**
     * storesTask holds whichever store load is running; each task sets its field back to null in
     * onPostExecute.
     */
    public AsyncTask<?, ?, ?> storesTask, registerTask;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_design1);
        firstNameField = (EditText) findViewById(R.id.signUpFirstName);
        lastNameField = (EditText) findViewById(R.id.signUpLastName);
        emailField = (EditText) findViewById(R.id.signUpEmail);
        passwordField = (EditText) findViewById(R.id.signUpPassword);
        stateText = (TextView) findViewById(R.id.signUpState);
        // Both names refer to the same TextView.
        stateTextView = stateText;
        favoriteStoreText = (TextView) findViewById(R.id.signUpFavoriteStore);
        submitButton = (TextView) findViewById(R.id.signUpSubmit);
        // Prefilled from preferences on every launch, unlike SignUpActivity, which does so only
        // with ISFB.
        emailField.setText(AppUtil.getStringToPrefs(this, "user_Email"));
        firstNameField.setText(AppUtil.getStringToPrefs(this, "user_FirstName"));
        lastNameField.setText(AppUtil.getStringToPrefs(this, "user_Lastname"));

        ArrayList<String> states = new ArrayList<String>();
        for (String state : getResources().getStringArray(R.array.stateProvince_array)) {
            states.add(state);
        }
        ListBottomSheet stateSheet = new ListBottomSheet();
        stateDialog = stateSheet.createListBottomSheet(this, states, "state");
        stateSheet.setListChangeListener(new SignUpStateListener(this));
        stateText.setOnClickListener(new SignUpShowDialogListener(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // getLastLocation answers asynchronously, so the store sheet is built later by the success
        // listener. A SecurityException, thrown without location permission, starts the
        // state-based load at once instead.
        try {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnSuccessListener(new SignUpLocationSuccessListener(this));
        } catch (SecurityException e) {
            // StoresTask reads stateText when it runs; with no state text, it builds the sheet
            // with no stores.
            storesTask = new StoresTask().execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (registerTask != null) {
            registerTask.cancel(false);
            registerTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /** Offers the loaded stores in the favorite-store sheet. */
    public void showStores(List<Store> found) {
        // A failed or empty load arrives as null and becomes an empty list, so the sheet opens
        // empty and submit's lookup finds nothing.
        stores = found != null ? found : new ArrayList<Store>();
        // Names are listed in the same order as stores, and submit maps a picked name back to its
        // store by that name.
        ArrayList<String> names = new ArrayList<String>();
        for (Store store : stores) {
            names.add(store.getName());
        }
        ListBottomSheet sheet = new ListBottomSheet();
        // Each load replaces the previous sheet and click listener, so the user sees the latest
        // result.
        storeDialog = sheet.createListBottomSheetFavoritestore(this, names,
                getResources().getString(R.string.bottom_sheet_header_favorite_store));
        sheet.setListChangeListener(new StateWheelListener(this, favoriteStoreText));
        favoriteStoreText.setOnClickListener(new BottomSheetShowClickListener(this, storeDialog));
    }

    /** Checks the form and registers the member. */
    public void submit() {
        UserFields fields = new UserFields();
        fields.firstName = firstNameField.getText().toString().trim();
        fields.lastName = lastNameField.getText().toString().trim();
        fields.email = emailField.getText().toString().trim();
        fields.username = fields.email;
        fields.password = passwordField.getText().toString();
        fields.stateProvince = stateText.getText().toString();
        // Last name, state and favorite store are optional. Only first name, email and password
        // must be non-empty, the first two after trimming.
        if (TextUtils.isEmpty(fields.firstName) || TextUtils.isEmpty(fields.email) || TextUtils.isEmpty(fields.password)) {
            AppUtil.showToast(this, getResources().getString(R.string.sign_up_required_fields), true);
            return;
        }
        String favoriteStore = null;
        // Matches by displayed name without breaking, so with two stores of the same name the
        // later one's code wins. No pick or no match leaves null.
        for (Store store : stores) {
            if (store.getName() != null && store.getName().equals(favoriteStoreText.getText().toString())) {
                favoriteStore = store.getCode();
            }
        }
        // favoriteStore may be null and is passed on as it is.
        registerTask = new RegisterTask(fields, favoriteStore).execute();
    }

    /** Loads the stores of the picked state. */
    @SuppressLint("StaticFieldLeak")
    public class StoresTask extends AsyncTask<Void, Void, Object> {
        @Override
        public Object doInBackground(Void... params) {
            String state = stateText.getText().toString();
            // An empty state returns an empty list without calling the server.
            if (TextUtils.isEmpty(state)) {
                return new ArrayList<Store>();
            }
            try {
                // The country code comes from resources; the query uses the picked state's text.
                return AppUtil.sPxAPI.locationsForStateProvince(SignUpActivityDesign1.this, null, state,
                        getResources().getString(R.string.default_country_code));
            } catch (Exception e) {
                // The exception is returned rather than thrown, so onPostExecute gets it. Since it
                // is not a List, the sheet shows empty, with no error message.
                return e;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            storesTask = null;
            // The cast is unchecked: any List result is taken as stores without checking its
            // elements.
            showStores(result instanceof List ? (List<Store>) result : null);
        }
    }

    /** Loads the stores near a location. */
    @SuppressLint("StaticFieldLeak")
    public class NearbyStoresTask extends AsyncTask<Void, Void, Object> {
        public final Location location;

        public NearbyStoresTask(Location location) {
            this.location = location;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Queries by the location's latitude and longitude; exceptions are returned the
                // same way as in StoresTask.
                return AppUtil.sPxAPI.nearbyLocations(SignUpActivityDesign1.this, location.getLatitude(), location.getLongitude(),
                        null, null, null);
            } catch (Exception e) {
                return e;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            storesTask = null;
            showStores(result instanceof List ? (List<Store>) result : null);
        }
    }

    /** Registers the member and signs in. */
    @SuppressLint("StaticFieldLeak")
    public class RegisterTask extends AsyncTask<Void, Void, Object> {
        public final UserFields fields;
        public final String favoriteStore;

        public RegisterTask(UserFields fields, String favoriteStore) {
            this.fields = fields;
            this.favoriteStore = favoriteStore;
        }

        @Override
        public void onPreExecute() {
            // Non-cancelable, so it stays until onPostExecute or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(SignUpActivityDesign1.this, null,
                    getResources().getString(R.string.loading_title_label), true, false);
        }

        @Override
        public Object doInBackground(Void... params) {
            // Unlike the other forms, passes the picked store's code, or null.
            return SignInFlow.register(SignUpActivityDesign1.this, fields, favoriteStore);
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared before the result is handled, so onDestroy does not cancel a finished task.
            registerTask = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A result that is neither an AccountInformation nor an Exception leaves the form
            // without a message.
            if (result instanceof AccountInformation) {
                SignInFlow.openHome(SignUpActivityDesign1.this);
            } else if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this,
                        AppUtil.mapError(SignUpActivityDesign1.this, ((Exception) result).getMessage()), false);
            }
        }
    }
}
