/*
 * The launch screen of the design1 app: registers for push messages, builds the loyalty client,
 * then after a short pause opens the home screen for a saved card, or else the sign-in start
 * screen of the app's design.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.FcmTokenSuccessListener;

public class Splash_Screen extends Activity {

    /** How long the splash stays, in milliseconds. */
    public static final long SPLASH_DELAY = 1500;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable openNextScreen = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new FcmTokenSuccessListener(this));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }
        handler.postDelayed(openNextScreen, SPLASH_DELAY);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(openNextScreen);
        super.onDestroy();
    }

    /** A saved card goes home; otherwise the sign-in start screen of the app's design opens. */
    public void openNextScreen() {
        if (AppUtil.sPxAPI.hasSavedCard(this) && AppUtil.sPxAPI.isSignedIn()) {
            SignInFlow.openHome(this);
            return;
        }
        boolean signInRefresh = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        boolean design1 = getResources().getBoolean(R.bool.is_design1_enabled);
        Class<?> next;
        if (signInRefresh && design1) {
            next = HomeScreen.class;
        } else if (design1) {
            next = SignInSignUpActivityDesign1.class;
        } else {
            next = SocialLogin.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
