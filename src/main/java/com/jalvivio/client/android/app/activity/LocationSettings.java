/*
 * Settings screen, shown inside the DrawerActivity frame, for a location/geofence checkbox and a
 * notification checkbox. Their state is kept as string prefs through AppUtil under
 * "location_geofence", "location_service" and "gcm_checkbox_mode". onCreate reads the GPS state
 * and calls setupUI, which inflates the layout and restores both checkboxes. onResume asks for
 * location permission unless the "stopPopup" flag is set, runs GetRegions to show or hide the
 * geofence rows, and re-syncs the checkbox with the GPS provider. While geofencing is off, a Timer
 * polls GPS every second and updates the prefs, so that turning GPS back on marks geofencing as on
 * again.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.api.GeoRegions;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationSettings extends DrawerActivity {

    public static final String LOG_TAG = LocationSettings.class.getSimpleName();
    public LocationManager locationManager;
    public CheckBox locationCheckBox;
    public CheckBox gcmCheckBox;
    public LinearLayout geofenceTextLayout;
    public LinearLayout geofenceLayout;
    public String gcmCheckboxMode;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public boolean gpsEnabled = false;
    /**
     * Null means no polling is running; startTimerTask and stopTimerTask keep it that way.
     */
    public Timer timer;
    public String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Runs once a second on the Timer's thread. Trace: the user unchecks, so location_service is
     * cleared. If GPS is then off, the first branch stores location_service "true". Once GPS is on
     * again, the second branch stores location_geofence "true", which the next onResume treats as
     * geofencing on. If GPS stays on the whole time, neither branch fires.
     */
    public TimerTask locationTimerTask = new TimerTask() {

        @Override
        public void run() {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled && !locationCheckBox.isChecked()) {
                AppUtil.saveStringToPrefs(LocationSettings.this, "location_service", "true");
            } else if(gpsEnabled
                    && !locationCheckBox.isChecked() && AppUtil.getStringToPrefs(LocationSettings.this, "location_service") != null
                    && AppUtil.getStringToPrefs(LocationSettings.this, "location_service").trim().equals("true")) {
                AppUtil.saveStringToPrefs(LocationSettings.this, "location_geofence", "true");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Clears the shared static DrawerActivity.currentPosition to -1 before the default back
        // handling.
        DrawerActivity.currentPosition = -1;
        super.onBackPressed();
    }




    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        locationCheckBox = (CheckBox) view;
        boolean checked = locationCheckBox.isChecked();
        if (checked) {
            // gpsEnabled is the value last read in onCreate, in onResume or by the timer; it is
            // not re-read here.
            if (!gpsEnabled) {

                // The bool resource picks between the custom modal and a plain AlertDialog; in
                // both cases OK only unchecks the box.
                if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {

                    CustomDialogModal.newInstance(LocationSettings.this, getResources().getString(
                            R.string.location_settings_alert_title), getResources().getString(
                            R.string.location_settings_alert_message), "OK",
                            CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                @Override
                                public void onClick(int resourceId, Dialog dialog, String text) {
                                    switch (resourceId) {
                                        case R.id.okButton:

                                            locationCheckBox.setChecked(false);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocationSettings.this);
                    builder.setTitle(R.string.location_settings_alert_title);
                    builder.setMessage(R.string.location_settings_alert_message);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            locationCheckBox.setChecked(false);

                        }
                    });
                    builder.show();
                }
                // Geofencing is stopped right away, before OK is tapped.
                startGeofence(false);

            } else {
                // With GPS on, geofencing starts and "true" is stored, which later makes onResume
                // and setupUI stop the timer.
                startGeofence(true);
                AppUtil.saveStringToPrefs(LocationSettings.this, "location_geofence", String.valueOf(locationCheckBox.isChecked()));
            }
        } else {



            // Unchecking stores "false" and clears location_service, so the timer's trace starts
            // over. It then stops geofencing and starts polling.
            AppUtil.saveStringToPrefs(LocationSettings.this, "location_geofence", String.valueOf(locationCheckBox.isChecked()));
            AppUtil.saveStringToPrefs(LocationSettings.this, "location_service", null);
            startGeofence(false);
            if (timer == null)
                startTimerTask();
        }
    }

    /**
     * Stores "true" or "false", which setupUI reads back to restore the checkbox.
     */
    public void ongcmCheckboxClicked(View view) {
        gcmCheckBox = (CheckBox) view;
        boolean checked = gcmCheckBox.isChecked();
        String status = String.valueOf(checked);
        AppUtil.saveStringToPrefs(LocationSettings.this, "gcm_checkbox_mode", status);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // accountScreenIndex is a shared static; 3 is recorded under "location_settings".
        AppUtil.accountScreenIndex = 3;
        AppUtil.saveIntegerToPrefs(getApplicationContext(), "location_settings", AppUtil.accountScreenIndex);
        // Restores the AppUtil.sPxAPI saved in onSaveInstanceState, so that GetRegions has an API
        // object after the activity is recreated.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
                    .getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        setupUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears stopPopup so that the next resume may prompt for permission again.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // Only grantResults[0] is checked, which is the coarse-location result because
                // locationPermissions lists it first. On a grant, this mirrors the granted branch
                // of onResume.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetRegions().execute();
                    if (gpsEnabled) {
                        locationCheckBox.setChecked(true);
                        startGeofence(true);
                    } else {
                        locationCheckBox.setChecked(false);
                        startGeofence(false);
                    }
                }

                break;
            }
        }
        // Set for any request code. The permission dialog pauses and resumes the activity, and
        // this true value makes that resume skip prompting again.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", true);
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        boolean stopLocationPopup = AppUtil.getBoolToPrefs(
                getApplicationContext(), "stopPopup");
        if (stopLocationPopup != true) {
            List<String> permissionsNeeded = new ArrayList<String>();
            // Permission is requested only when both fine and coarse are denied; if either is
            // granted, the regions are fetched instead.
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

                permissionsNeeded.addAll(Arrays.asList(locationPermissions));
            } else {
                new GetRegions().execute();
                // Uses gpsEnabled as last read, before the refresh just below.
                if (gpsEnabled) {
                    locationCheckBox.setChecked(true);
                    startGeofence(true);

                } else {

                    locationCheckBox.setChecked(false);
                    startGeofence(false);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        MULTIPLE_PERMISSIONS);
            }

        }
        // GPS is re-read after the permission block and the checkbox follows it. A stored "false"
        // starts polling, while any other stored value stops it. checkSettings runs last, so the
        // prefs decide the final checkbox state; with no pref stored, the checkbox simply follows
        // GPS.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        locationCheckBox.setChecked(gpsEnabled);
        if (AppUtil.getStringToPrefs(this, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(this, "location_geofence").equals("false")) {
                if (timer == null)
                    startTimerTask();
            } else {
                stopTimerTask();
                locationCheckBox.setChecked(gpsEnabled);
            }
            checkSettings();
        }


    }

    /**
     * When location_service is "true" (GPS was seen off while unchecked), the checkbox follows
     * GPS; otherwise syncGeofenceCheckbox decides.
     */
    public void checkSettings() {
        CheckBox location = (CheckBox) findViewById(R.id.location_setting_checkbox);
        if (AppUtil.getStringToPrefs(this, "location_service") != null && AppUtil.getStringToPrefs(this, "location_service").equals("true")) {
            location.setChecked(gpsEnabled);
        } else {
            syncGeofenceCheckbox();
        }

    }
    /**
     * Unchecks only when location_geofence is exactly "false"; a missing pref or any other value
     * checks the box.
     */
    public final void syncGeofenceCheckbox() {
        if(AppUtil.getStringToPrefs(this, "location_geofence") != null
                && AppUtil.getStringToPrefs(this, "location_geofence").equals("false")){
            locationCheckBox.setChecked(false);
        }else {
            locationCheckBox.setChecked(true);
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The API object is put into the bundle before super saves the rest of the state.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    public class GetRegions extends AsyncTask<Void, Void, Object> {
        public RegionDefinitions regionDefinitions;

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Any of the three exceptions leaves regionDefinitions null, so null is returned.
                regionDefinitions = AppUtil.sPxAPI.getRegionDefinitions(LocationSettings.this);
            } catch (IOException ex) {
                String tag = LOG_TAG + ".GetRegionDefinitions.doInBackground";
                ex.getMessage();
            } catch (PxException ex) {
                String tag = LOG_TAG + ".GetRegionDefinitions.doInBackground";
                ex.getMessage();
            }catch (PxInvalidTokenException ex) {
                String tag = LOG_TAG + ".GetRegionDefinitions.doInBackground";
                ex.getMessage();
            }
            return regionDefinitions;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result instanceof PxException || result instanceof PxInvalidTokenException || result instanceof IOException) {
            }

            // A null result leaves the geofence rows as they are. A null or empty region list
            // hides both rows, and one or more regions shows both.
            if (result  != null) {
                List<GeoRegions> geoRegionsList = ((RegionDefinitions) result).getGeoRegions();
                if ((geoRegionsList != null && geoRegionsList.size() > 0 )) {
                    geofenceTextLayout.setVisibility(View.VISIBLE);
                    geofenceLayout.setVisibility(View.VISIBLE);

                } else {
                    geofenceTextLayout.setVisibility(View.GONE);
                    geofenceLayout.setVisibility(View.GONE);

                }

            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * The content is added at index 0 of the drawer's frameLayout before the findViewById calls,
     * so those lookups resolve to views of this layout. The screen title comes from the intent's
     * "title" extra.
     */
    public void setupUI() {


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.location_settings, null, false);
        RelativeLayout relativeLayout = (RelativeLayout) content.findViewById(R.id.location_set_header);
        relativeLayout.setVisibility(View.GONE);
        final Intent intent = getIntent();
        titleTextView.setText(intent.getStringExtra("title"));
        LinearLayout bottombar = (LinearLayout) content.findViewById(R.id.bottombar);
        bottombar.setVisibility(View.GONE);
        frameLayout.addView(content, 0);
        locationCheckBox = (CheckBox) findViewById(R.id.location_setting_checkbox);
        geofenceTextLayout = (LinearLayout) findViewById(R.id.layout_geofencetext);
        geofenceLayout = (LinearLayout) findViewById(R.id.layout_geofence);
        gcmCheckBox = (CheckBox) findViewById(R.id.gcm_notification_checkbox);

        // Only the exact values "true" and "false" change the checkbox; any other value leaves the
        // layout default.
        if (AppUtil.getStringToPrefs(LocationSettings.this, "gcm_checkbox_mode") != null) {
            gcmCheckboxMode = AppUtil.getStringToPrefs(LocationSettings.this, "gcm_checkbox_mode");
            if (gcmCheckboxMode.equals("true")) {
                gcmCheckBox.setChecked(true);
            }
            if (gcmCheckboxMode.equals("false")) {
                gcmCheckBox.setChecked(false);
            }
        }
        // With no pref stored, the checkbox keeps its layout default. "false" starts polling and
        // syncs the checkbox, and any other value stops polling and checks it.
        if (AppUtil.getStringToPrefs(this, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(this, "location_geofence").equals("false")) {

                startTimerTask();
                checkSettings();
            } else {
                stopTimerTask();
                locationCheckBox.setChecked(true);
            }
        }

    }

    /**
     * A new Geofencing is built on each call and given the on/off status.
     */
    public void startGeofence(boolean status) {
        Geofencing geofencing = new Geofencing(this, status);
        geofencing.startGeofence();
    }

    public void startTimerTask() {

        // Returns early so that at most one timer runs.
        if (timer != null)
            return;

        // Delay 0 and period 1000 ms, so the first check runs at once.
        timer = new Timer();
        try {
            // A TimerTask cannot be scheduled twice, so each timer gets a fresh task that runs
            // locationTimerTask.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    locationTimerTask.run();
                }
            }, 0, 1000);
        } catch (Exception e) {

        }
    }

    public void stopTimerTask() {

        // Nulling the field lets startTimerTask create a new timer, since a cancelled Timer
        // accepts no more tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops polling so the timer thread does not keep running after the activity is destroyed.
        stopTimerTask();
        super.onDestroy();
    }


}
