/*
 * The classic edit-account form: name, email, phone and postal code, loaded with
 * getUserInformation and saved with editAccount. The store nearest to the device's best-known
 * location can be made the favorite store.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.listeners.EditAccountClassicLocationListener;

/**
 * Runs at most one of its three background tasks at a time. The task field holds whichever load,
 * store lookup or save is running; both clicks do nothing while it is set, and done clears it when
 * a task finishes. The fused location client is given a listener built with this activity, which
 * exposes bestLocation as a public field; inside this class bestLocation is only ever set to null.
 */
public class EditAccount extends Activity {

    public EditText firstNameField, lastNameField, emailField, phoneField, postalCodeField;
    public TextView favoriteStoreView;
    public Location bestLocation;
    public GoogleApiClient googleApiClient;
    public UserInformation userInformation;
    public Store favoriteStore;
    public ProgressDialog progressDialog;
    public AsyncTask<?, ?, ?> task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_account);
        // Written to shared static state each time this screen is created.
        AppUtil.accountScreenIndex = 1;
        firstNameField = (EditText) findViewById(R.id.editAccountFirstName);
        lastNameField = (EditText) findViewById(R.id.editAccountLastName);
        emailField = (EditText) findViewById(R.id.editAccountEmail);
        phoneField = (EditText) findViewById(R.id.editAccountPhone);
        postalCodeField = (EditText) findViewById(R.id.editAccountPostalCode);
        favoriteStoreView = (TextView) findViewById(R.id.editAccountFavoriteStore);
        favoriteStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store lookup needs coordinates, so without a location the user gets a toast
                // and no task starts.
                if (bestLocation == null) {
                    AppUtil.showToast(EditAccount.this, getString(R.string.edit_account_no_location), true);
                } else if (task == null) {
                    // The click is dropped, not queued, while another task holds the task field.
                    task = new NearestStoreTask(bestLocation).execute();
                }
            }
        });
        findViewById(R.id.editAccountSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SaveTask writes the form into userInformation's fields, so saving waits for the
                // profile; before the load ends, or after it failed, userInformation is null and
                // the click does nothing.
                if (userInformation != null && task == null) {
                    task = new SaveTask().execute();
                }
            }
        });

        // Built once here, but connected in onStart and disconnected in onStop, so location
        // updates only arrive while the screen is started.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onConnected(Bundle bundle) {
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                                    LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY),
                                    new EditAccountClassicLocationListener(EditAccount.this));
                        } catch (SecurityException e) {
                            // Without the location permission the request throws; the form still
                            // works, and the favorite-store click shows the no-location toast.
                            bestLocation = null;
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // After reconnecting, onConnected runs again and asks for updates again.
                        googleApiClient.connect();
                    }
                }).build();
        // The load starts before the client connects; while it runs, task blocks both the lookup
        // and the save.
        task = new LoadTask().execute();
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
        if (task != null) {
            // cancel(false) lets a running doInBackground finish but stops onPostExecute from
            // running, so done never touches a destroyed screen; the dialog is dismissed here
            // instead.
            task.cancel(false);
            task = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    private void showProgress() {
        // Indeterminate and not cancelable, so the user can't close it while a task runs.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_title_label), true, false);
    }

    /**
     * Shared ending of every task. It frees the task slot, closes any progress dialog, and turns
     * an Exception result into a toast and null, so callers only check for null. Example: a
     * failing save returns an exception, the mapped message is shown, null comes back, and no
     * saved toast follows.
     */
    private Object done(Object result) {
        task = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (result instanceof Exception) {
            AppUtil.showToast(this, AppUtil.mapError(this, ((Exception) result).getMessage()), false);
            return null;
        }
        return result;
    }

    /** Loads the profile into the form. */
    @SuppressLint("StaticFieldLeak")
    public class LoadTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Uses the signed-in user's current token; any failure, a missing token included,
                // is returned as the result.
                return AppUtil.sPxAPI.getUserInformation(EditAccount.this, AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // On failure done returns null, so userInformation stays null and the save button
            // stays inert.
            userInformation = (UserInformation) done(result);
            if (userInformation != null && userInformation.getFields() != null) {
                UserFields fields = userInformation.getFields();
                firstNameField.setText(fields.getFirstName());
                lastNameField.setText(fields.getLastName());
                emailField.setText(fields.getEmail());
                phoneField.setText(fields.getPhone());
                postalCodeField.setText(fields.getPostalCode());
            }
        }
    }

    /** Finds the store nearest to a location. */
    @SuppressLint("StaticFieldLeak")
    public class NearestStoreTask extends AsyncTask<Void, Void, Object> {
        /**
         * This task has no onPreExecute, so no progress dialog appears; done then finds
         * progressDialog null.
         */
        public final Location location;

        public NearestStoreTask(Location location) {
            this.location = location;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.nearbyLocations(EditAccount.this, location.getLatitude(), location.getLongitude(), null, 1L, null);
            } catch (Exception e) {
                return e;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            // On failure done returns null and favoriteStore keeps whatever it held before.
            List<Store> stores = (List<Store>) done(result);
            if (stores != null && !stores.isEmpty()) {
                // The first store of the returned list becomes the favorite.
                favoriteStore = stores.get(0);
                favoriteStoreView.setText(favoriteStore.getName());
            }
        }
    }

    /** Saves the form. */
    @SuppressLint("StaticFieldLeak")
    public class SaveTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public Object doInBackground(Void... params) {
            // The loaded fields object is changed in place (a new one only when the profile had
            // none), so fields the form does not show keep their loaded values. Each text is
            // trimmed.
            UserFields fields = userInformation.getFields() != null ? userInformation.getFields() : new UserFields();
            fields.firstName = firstNameField.getText().toString().trim();
            fields.lastName = lastNameField.getText().toString().trim();
            fields.email = emailField.getText().toString().trim();
            fields.phone = phoneField.getText().toString().trim();
            fields.postalCode = postalCodeField.getText().toString().trim();
            AccountFields accountFields = new AccountFields();
            // With no store picked, the new AccountFields is sent without a favorite store.
            if (favoriteStore != null) {
                accountFields.favoriteStore = favoriteStore.getCode();
            }
            try {
                return AppUtil.sPxAPI.editAccount(EditAccount.this, fields, accountFields, new ArrayList<String>());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Only a non-null result counts as saved; an exception, or a null from editAccount,
            // shows no saved toast.
            if (done(result) != null) {
                AppUtil.showToast(EditAccount.this, getString(R.string.edit_account_saved), true);
            }
        }
    }
}
