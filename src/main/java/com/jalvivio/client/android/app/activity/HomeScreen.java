/*
 * The signed-out start screen of the refreshed sign-in design: a looping pager of promotional
 * pages with their titles, sign-in, Facebook sign-in, sign-up and order buttons. A Facebook
 * sign-in signs in with the Facebook profile (GuestAuthenticationTask); when no account is linked
 * to it, the user is asked whether to sign in to an existing account or to sign up.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import java.util.Arrays;

import app.listeners.HomeScreenFacebookLoginCallback;
import app.listeners.HomeLogoutListener;
import app.listeners.HomeScreenDialogListener;
import app.listeners.HomeScreenFacebookDialogListener;
import app.listeners.HomeScreenFacebookSignInDialogListener;
import app.listeners.HomeScreenLoginClickListener;
import app.listeners.HomeScreenOrderTypeClickListener;
import app.listeners.HomeScreenPageListener;
import app.listeners.HomeScreenPageRunnable;
import app.listeners.HomeScreenSignUpDialogListener;
import app.listeners.HomeScreenTouchConsumer;

/**
 * Each Facebook login runs in this order: the button click marks the login as pending, disables
 * the button and shows the overlay before the SDK login starts. The result comes back through
 * onActivityResult into callbackManager and on to the callback registered in onCreate. A
 * GuestAuthenticationTask then either opens home or shows the account dialog, and hides the
 * overlay when it ends.
 */
public class HomeScreen extends Activity {

    /** The login started from this screen whose result is awaited. */
    public enum LoginType {
        NONE,
        FACEBOOK
    }

    public LoopViewPager viewPager;
    public LoopViewPager pager;
    public TypedArray pageTitles;
    public TypedArray pageImages;
    public TextView pageTitleView;
    public View loginButton, signInButton, signUpButton, orderButton, progressOverlay;
    /**
     * Set to FACEBOOK by the Facebook button before the SDK login starts. It starts as NONE.
     */
    public LoginType pendingLoginType = LoginType.NONE;
    /**
     * Facebook credentials that the login callback stores here. buildGuestAuthenticationFields and
     * GuestAuthenticationTask read them afterwards.
     */
    public String userAccessToken, userID, userBirthday, userLocation, userAddress;
    /**
     * The running sign-in task. GuestAuthenticationTask sets this back to null when it finishes.
     */
    public AsyncTask<?, ?, ?> mTask;
    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        viewPager = (LoopViewPager) findViewById(R.id.homeScreenPager);
        pager = viewPager;
        pageTitleView = (TextView) findViewById(R.id.homeScreenPageTitle);
        signInButton = findViewById(R.id.homeScreenSignIn);
        loginButton = findViewById(R.id.homeScreenFacebookLogin);
        signUpButton = findViewById(R.id.homeScreenSignUp);
        orderButton = findViewById(R.id.homeScreenOrder);
        progressOverlay = findViewById(R.id.homeScreenProgress);

        pageTitles = getResources().obtainTypedArray(R.array.home_screen_page_titles);
        pageImages = getResources().obtainTypedArray(R.array.promotional_images);
        // realCount must be set before the adapter is attached, because PagesAdapter.getCount and
        // instantiateItem read it.
        viewPager.realCount = pageTitles.length();
        viewPager.setAdapter(new PagesAdapter());
        viewPager.addOnPageChangeListener(new HomeScreenPageListener(this));
        viewPager.post(new HomeScreenPageRunnable(this));

        signInButton.setOnClickListener(new HomeScreenLoginClickListener(this));
        signUpButton.setOnClickListener(new HomeLogoutListener(this));
        orderButton.setOnClickListener(new HomeScreenOrderTypeClickListener(this));
        // The order button is shown only when the is_open_dining_enabled resource flag is true.
        orderButton.setVisibility(getResources().getBoolean(R.bool.is_open_dining_enabled) ? View.VISIBLE : View.GONE);
        // The overlay's touch listener is attached here, so touches on the visible overlay go to
        // that listener and not to the views beneath it.
        progressOverlay.setOnTouchListener(new HomeScreenTouchConsumer(this));

        callbackManager = CallbackManager.Factory.create();
        // The Facebook login result reaches this callback only because onActivityResult forwards
        // every result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new HomeScreenFacebookLoginCallback(new HomeScreenLoginState(this)));
        loginButton.setVisibility(getResources().getBoolean(R.bool.isFacebookSignInEnabled) ? View.VISIBLE : View.GONE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLoginType = LoginType.FACEBOOK;
                // Disabling the button stops a second tap from starting another login while this
                // one is pending.
                loginButton.setEnabled(false);
                showProgressDialog();
                // Asks Facebook for only the public_profile and email read permissions.
                LoginManager.getInstance().logInWithReadPermissions(HomeScreen.this, Arrays.asList("public_profile", "email"));
            }
        });

        // The push-notification prompt appears whenever the "dialog_Shown" preference is false or
        // missing. This code never sets that preference.
        if (!getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("dialog_Shown", false)) {
            CustomDialogModal.newInstance(this, getResources().getString(R.string.push_notification_prompt_title),
                    getResources().getString(R.string.push_notification_prompt_message),
                    getResources().getString(R.string.yes), getResources().getString(R.string.no),
                    CustomDialogModal.DialogType.ALERTCONFIRMATION, new HomeScreenDialogListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook SDK never delivers the login result to the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The typed arrays are recycled here, so PagesAdapter must not read pageImages after this
        // point.
        pageTitles.recycle();
        pageImages.recycle();
        super.onDestroy();
    }

    public void showProgressDialog() {
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        progressOverlay.setVisibility(View.GONE);
    }

    /** The Facebook user's credentials gathered by the login callback. */
    public GuestAuthenticationFields buildGuestAuthenticationFields() {
        // Passes the credentials the login callback stored. Any of them still null is passed on as
        // null.
        return SignInFlow.socialFields(this, userID, userAccessToken, userBirthday, userLocation, userAddress);
    }

    /** Asks a Facebook user without a linked account to sign in to one or to sign up. */
    public void showFacebookAccountDialog() {
        // With the sign-in refresh flag on, the custom modal is used. Otherwise a plain
        // AlertDialog is built, and it is handed to its own button listeners.
        if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
            CustomDialogModal.newInstance(this, getResources().getString(R.string.facebook_account_title),
                    getResources().getString(R.string.facebook_account_message),
                    getResources().getString(R.string.facebook_account_sign_in), getResources().getString(R.string.facebook_account_sign_up),
                    CustomDialogModal.DialogType.ALERTCONFIRMATION, new HomeScreenFacebookDialogListener(this));
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.facebook_account_title)
                    .setMessage(R.string.facebook_account_message)
                    .create();
            dialog.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.facebook_account_sign_in),
                    new HomeScreenFacebookSignInDialogListener(this, dialog));
            dialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.facebook_account_sign_up),
                    new HomeScreenSignUpDialogListener(this, dialog));
            dialog.show();
        }
    }

    /** Signs in with the Facebook user's credentials. */
    @SuppressLint("StaticFieldLeak")
    public class GuestAuthenticationTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;
        /** Dismissed when the task ends; may be null. */
        public final Dialog dialog;

        public GuestAuthenticationTask(GuestAuthenticationFields fields, Dialog dialog) {
            this.fields = fields;
            this.dialog = dialog;
        }

        @Override
        public void onPreExecute() {
            showProgressDialog();
        }

        @Override
        public Object doInBackground(Void... params) {
            // Runs off the main thread. The result can be any object, so onPostExecute decides by
            // its type.
            return SignInFlow.signIn(HomeScreen.this, userAccessToken, fields);
        }

        @Override
        public void onPostExecute(Object result) {
            hideProgressDialog();
            // Clears mTask so the screen no longer holds a running task.
            mTask = null;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Home opens only for an AccountInformation that reports it is registered. Any other
            // result, including null, leads to the sign-in or sign-up dialog.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                SignInFlow.openHome(HomeScreen.this);
            } else {
                showFacebookAccountDialog();
            }
        }
    }

    /** The promotional pages, repeated so the pager loops. */
    public class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Repeats the real pages 2000 times so the pager seems endless. For example, 3 titles
            // give 6000 positions. When there are no titles the count is 0, so instantiateItem
            // never divides by zero.
            return viewPager.realCount == 0 ? 0 : viewPager.realCount * 2000;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = new ImageView(HomeScreen.this);
            // Maps a looped position back to a real page. With 3 pages, position 4 gives index 1.
            int index = position % viewPager.realCount;
            // A title with no matching image gets a blank page instead of an out-of-range read.
            if (index < pageImages.length()) {
                page.setImageResource(pageImages.getResourceId(index, 0));
            }
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
