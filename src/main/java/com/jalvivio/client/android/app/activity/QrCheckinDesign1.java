/*
 * Shows a check-in code as text and as a QR image, with a countdown of its validity. Each
 * CountDownTimer lives in a static map keyed by timerKey, so it outlives the screen that started
 * it. The key is the GroupCode extra, else the location store group code, else "". A recreated
 * screen finds its running timer, repoints it at itself and keeps counting. CheckinTask first
 * looks up stores near the last known location, then checks in at the first store or with no
 * store. A returned code starts a new timer. Location updates run only between onResume and
 * onPause.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.zxing.BarcodeFormat;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.listeners.QrCheckinHomeListener;
import app.listeners.QrCheckinLocationListener;
import app.listeners.TapToCheckinListener;

/**
 * Check-in code shown as text and QR code with the time it stays valid. With a location the guest
 * is checked in at the nearest store; without one, the code is a corporate check-in. Running
 * timers are kept by store code so a reopened screen shows the remaining time
 * (extras "auto_interval", "checkincode", "GroupCode", "ErrorMessage", "toastErrorMessage").
 */
public class QrCheckinDesign1 extends DrawerActivity {

    /** Running check-in timers by store or group code. */
    public static HashMap<String, TimerUIInfo> stringTimerHashMap = new HashMap<>();
    /**
     * Static, so it is shared by every screen. begin sets it and onFinish clears it.
     */
    public static boolean isCheckInTimerRunning;
    /** True while the running check-in is a corporate one (made without a location). */
    public static boolean isCropCheckInTimerRunning;

    public TextView checkinButtonText;
    public TextView timerLabel;
    public ImageView qrImage;
    /**
     * The key used for stringTimerHashMap. It is never null after onCreate.
     */
    public String timerKey;
    /**
     * Milliseconds. getAutoInterval prefers the running timer's remaining time over this value.
     */
    public long autoInterval;
    public String checkincode;
    public LocationManager locationManager;
    public QrCheckinLocationListener locationListener;
    public Location location;
    public Double radius;
    public String storeGroupCode;
    public List<Store> nearbyStores;
    /**
     * stores keeps the last nearbyStores lookup. A later check-in made while location is null
     * still uses those stores.
     */
    public List<Store> stores;

    /** A check-in's timer and the screen that started it. */
    public static class TimerUIInfo {
        public CheckinTimer timer;
        /**
         * Not final: onCreate replaces it with the current screen when it takes over a running
         * timer.
         */
        public Activity activity;

        public TimerUIInfo(CheckinTimer timer, Activity activity) {
            this.timer = timer;
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public CheckinTimer getCountDownTimer() {
            return timer;
        }
    }

    /** Counts a check-in code's validity down on the label of the screen showing it. */
    public static class CheckinTimer extends CountDownTimer {
        /**
         * screen and label are repointed by a newer screen, so ticks always update the screen
         * shown last.
         */
        public QrCheckinDesign1 screen;
        public TextView label;
        public final String key;
        public boolean running;
        public long remaining;

        public CheckinTimer(QrCheckinDesign1 screen, String key, long millis) {
            // Ticks once per second.
            super(millis, 1000);
            this.screen = screen;
            this.label = screen.timerLabel;
            this.key = key;
            this.remaining = millis;
        }

        public boolean isCheckInRunning() {
            return running;
        }

        /**
         * The flags are set before start(), so isCheckInRunning is already true when startTimer
         * stores the timer. Returning this lets the call be chained.
         */
        public CheckinTimer begin() {
            running = true;
            isCheckInTimerRunning = true;
            start();
            return this;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remaining = millisUntilFinished;
            // For example, 125400 ms left gives 125 s, shown as "2:05".
            long seconds = millisUntilFinished / 1000;
            label.setText(screen.getString(R.string.checkin_expiration_label_prefix) + " "
                    + String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60) + " "
                    + screen.getString(R.string.checkin_expiration_label_suffix));
        }

        @Override
        public void onFinish() {
            running = false;
            remaining = 0;
            isCheckInTimerRunning = false;
            isCropCheckInTimerRunning = false;
            // Removing the entry means the next onCreate or getAutoInterval no longer finds this
            // timer.
            stringTimerHashMap.remove(key);
            // Resets whichever screen the timer is currently bound to back to the tap-to-check-in
            // prompt.
            screen.showCode(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.qr_checkin_design1, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new QrCheckinHomeListener(this));
        titleTextView.setText(R.string.qr_checkin_title);

        checkinButtonText = (TextView) findViewById(R.id.qrCheckinButtonText);
        timerLabel = (TextView) findViewById(R.id.qrCheckinTimerLabel);
        qrImage = (ImageView) findViewById(R.id.qrCheckinImage);
        checkinButtonText.setOnClickListener(new TapToCheckinListener(this));

        radius = Double.valueOf(getString(R.string.qr_checkin_radius));
        storeGroupCode = AppUtil.getLocationStoreGroupCode(this);
        // An explicit GroupCode extra takes priority over the stored location group code.
        timerKey = getIntent().getStringExtra("GroupCode");
        if (timerKey == null) {
            timerKey = storeGroupCode != null ? storeGroupCode : "";
        }
        autoInterval = getIntent().getLongExtra("auto_interval", 0);
        checkincode = getIntent().getStringExtra("checkincode");
        String error = getIntent().getStringExtra("ErrorMessage");
        // The toast appears only when there is an error text and the flag asks for it.
        if (error != null && getIntent().getBooleanExtra("toastErrorMessage", false)) {
            AppUtil.showToast(this, error, true);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        location = AppUtil.getMyLastLocation(this);

        // A timer started by an earlier screen keeps running. Here it is bound to this screen's
        // label, and the intent's code is shown, which falls back to the prompt when null.
        TimerUIInfo running = stringTimerHashMap.get(timerKey);
        if (running != null && running.timer.isCheckInRunning()) {
            running.timer.screen = this;
            running.timer.label = timerLabel;
            running.activity = this;
            showCode(checkincode);
        } else if (checkincode != null && autoInterval > 0) {
            showCode(checkincode);
            startTimer(autoInterval);
        }
    }

    public long getAutoInterval() {
        TimerUIInfo running = stringTimerHashMap.get(timerKey);
        // Once a timer finishes and its entry is removed, this falls back to the intent's
        // interval.
        return running != null ? running.timer.remaining : autoInterval;
    }

    public String getCheckincode() {
        return checkincode;
    }

    /** Shows the code as text and QR code, or the tap-to-check-in prompt when there is none. */
    public void showCode(String code) {
        checkincode = code;
        // A null code shows the prompt and clears the countdown. INVISIBLE hides the QR image but
        // keeps its space in the layout.
        if (code == null) {
            checkinButtonText.setText(R.string.taptocheckin);
            timerLabel.setText("");
            qrImage.setVisibility(View.INVISIBLE);
            return;
        }
        checkinButtonText.setText(code);
        try {
            // Encodes a 400 by 400 pixel QR bitmap. If encoding throws, only the image is hidden
            // and the code text stays.
            Bitmap bitmap = new QRCodeEncoder(code, null, BarcodeFormat.QR_CODE.toString(), 400, 400).encodeAsBitmap();
            qrImage.setImageBitmap(bitmap);
            qrImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            qrImage.setVisibility(View.INVISIBLE);
        }
    }

    public void startTimer(long millis) {
        autoInterval = millis;
        // put replaces any entry already stored under the same key.
        stringTimerHashMap.put(timerKey, new TimerUIInfo(new CheckinTimer(this, timerKey, millis).begin(), this));
    }

    /** Checks in at the nearest store when a location is known, otherwise corporately. */
    public void checkinFunctionality() {
        if (!AppUtil.isConnected(this)) {
            AppUtil.showToast(this, getString(R.string.not_connected), true);
            return;
        }
        new CheckinTask().execute();
    }

    /** Finds the nearest store and checks in there, or checks in corporately (a running one gives its code). */
    public class CheckinTask extends AsyncTask<Void, Void, Object> {
        /**
         * Set only on the path that checks in with no store. onPostExecute copies it into
         * isCropCheckInTimerRunning.
         */
        public boolean corporate;

        @Override
        public Object doInBackground(Void... params) {
            try {
                // With no location the lookup is skipped, leaving stores as it was.
                if (location != null) {
                    nearbyStores = AppUtil.sPxAPI.nearbyLocations(getApplicationContext(), location.getLatitude(),
                            location.getLongitude(), radius, null, storeGroupCode);
                    stores = nearbyStores;
                }
                if (stores != null && !stores.isEmpty()) {
                    // Checks in at the first store the lookup returned.
                    CheckinReply reply = AppUtil.sPxAPI.checkIn(getApplicationContext(), stores.get(0));
                    // A null reply returns null, which onPostExecute reports as a failed check-in.
                    return reply != null ? reply.getShortCardNumber() : null;
                }
                corporate = true;
                return AppUtil.sPxAPI.checkIn(getApplicationContext(), null).getShortCardNumber();
            } catch (PxAlreadyCheckedInException e) {
                // An existing check-in still yields its short card number, which is then handled
                // like a fresh one.
                return e.getShortCardNumber();
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Only a non-empty String counts as success. An empty String, null or an Exception
            // goes to the failure toast.
            if (result instanceof String && ((String) result).length() > 0) {
                isCropCheckInTimerRunning = corporate;
                showCode((String) result);
                // The validity period comes from an integer resource in milliseconds.
                startTimer(getResources().getInteger(R.integer.qr_checkin_interval_millis));
            } else {
                AppUtil.showToast(QrCheckinDesign1.this, result instanceof Exception
                        ? ((Exception) result).getMessage() : getString(R.string.qr_checkin_failed), true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered at most once. It needs fine-location permission and an
        // enabled network provider. Zero time and distance ask for every update.
        if (locationListener == null && locationManager != null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationListener = new QrCheckinLocationListener(this, checkinButtonText);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            // Cleared so the next onResume registers the listener again.
            locationListener = null;
        }
    }
}
