/*
 * The design1 start screen for signed-out users: a looping pager of promotional pages with
 * titles, sign-in and sign-up buttons and Facebook sign-in. A Facebook sign-in signs in with the
 * Facebook profile (GuestAuthTask); a profile without a linked account is told so.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import java.util.Arrays;

import app.listeners.FacebookLoginCallback;
import app.listeners.GcmDialogClickListener;
import app.listeners.SignInPageChangeListener;
import app.listeners.SignInPagerRunnable;
import app.listeners.SignInProfileTracker;
import app.listeners.SignInSignUpDialogListener;
import app.listeners.SignInTouchBlockListener;

/**
 * Keeps its views, Facebook state and pending task in public fields. It passes itself to the
 * listener objects it creates for the pager, the overlay, the Facebook callback and the dialogs.
 */
public class SignInSignUpActivityDesign1 extends Activity {

    /** The Facebook login step awaited by this screen. */
    public enum ProfileState {
        /**
         * Starting value; the Facebook button's click moves it to LOGGING_IN.
         */
        NONE,
        LOGGING_IN
    }

    /** The screen whose information dialog is shown. */
    public static class SignInSignUpDialogOwner {
        /**
         * Holds only the screen itself; this wrapper is what SignInSignUpDialogListener receives.
         */
        public final SignInSignUpActivityDesign1 activity;

        public SignInSignUpDialogOwner(SignInSignUpActivityDesign1 activity) {
            this.activity = activity;
        }
    }

    public LoopViewPager viewPager;
    /**
     * Obtained in onCreate and recycled in onDestroy; neither may be read after recycling.
     */
    public TypedArray titles, images;
    public TextView pageTitle;
    public View signInButton, signUpButton, submitButton, progressOverlay;
    public ProfileState profileState = ProfileState.NONE;
    public boolean facebookLoginInProgress;
    /**
     * The Facebook user's token and profile values, read by buildGuestFields and GuestAuthTask.
     * The access token is also stored in preferences whenever a sign-in ends.
     */
    public String userAccessToken, userID, userBirthday, userLocation, userAddress;
    public AsyncTask<?, ?, ?> mTask;
    public CallbackManager callbackManager;
    public SignInProfileTracker profileTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_sign_up_design1);
        viewPager = (LoopViewPager) findViewById(R.id.signInSignUpPager);
        pageTitle = (TextView) findViewById(R.id.signInSignUpPageTitle);
        signInButton = findViewById(R.id.signInSignUpSignIn);
        signUpButton = findViewById(R.id.signInSignUpSignUp);
        submitButton = findViewById(R.id.signInSignUpFacebook);
        progressOverlay = findViewById(R.id.signInSignUpProgress);

        titles = getResources().obtainTypedArray(R.array.home_screen_page_titles);
        images = getResources().obtainTypedArray(R.array.promotional_images);
        // getCount and instantiateItem read realCount, so it is set from the number of titles
        // before the adapter is attached.
        viewPager.realCount = titles.length();
        viewPager.setAdapter(new PagesAdapter());
        viewPager.addOnPageChangeListener(new SignInPageChangeListener(this));
        // Posted, so it runs on the UI thread after onCreate and any work queued before it has
        // finished.
        viewPager.post(new SignInPagerRunnable(this));
        progressOverlay.setOnTouchListener(new SignInTouchBlockListener(this));

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                startActivity(new Intent(SignInSignUpActivityDesign1.this, LoginActivityDesign1.class));
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInSignUpActivityDesign1.this, SignUpActivityDesign1.class));
            }
        });

        // The callback manager must exist before registerCallback. onActivityResult forwards
        // results to it, which is how the Facebook login outcome reaches FacebookLoginCallback.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        profileTracker = new SignInProfileTracker(this);
        // Hidden entirely when the isFacebookSignInEnabled resource is false, so no Facebook login
        // can start from this screen.
        submitButton.setVisibility(getResources().getBoolean(R.bool.isFacebookSignInEnabled) ? View.VISIBLE : View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second login from starting while the first is
                // pending, and the overlay is shown before the login screen opens. Only
                // public_profile and email are requested.
                profileState = ProfileState.LOGGING_IN;
                submitButton.setEnabled(false);
                progressOverlay.setVisibility(View.VISIBLE);
                LoginManager.getInstance().logInWithReadPermissions(SignInSignUpActivityDesign1.this,
                        Arrays.asList("public_profile", "email"));
            }
        });

        // The prompt is offered on every creation until "dialog_Shown" in the "PREFERENCE" file
        // reads true; a missing key counts as false.
        if (!getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("dialog_Shown", false)) {
            CustomDialogModal.newInstance(this, getResources().getString(R.string.push_notification_prompt_title),
                    getResources().getString(R.string.push_notification_prompt_message),
                    getResources().getString(R.string.yes), getResources().getString(R.string.no),
                    CustomDialogModal.DialogType.ALERTCONFIRMATION, new GcmDialogClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Stops the tracker so profile changes are no longer delivered for a destroyed screen,
        // then frees both typed arrays.
        profileTracker.stopTracking();
        titles.recycle();
        images.recycle();
        super.onDestroy();
    }

    /** Keeps the names of the current Facebook profile for the sign-up form. */
    public static void onProfileChanged(SignInSignUpActivityDesign1 activity) {
        // With no current profile nothing is saved, so names stored earlier stay as they were.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            AppUtil.saveStringToPrefs(activity, "user_FirstName", profile.getFirstName());
            AppUtil.saveStringToPrefs(activity, "user_Lastname", profile.getLastName());
            AppUtil.saveStringToPrefs(activity, "user_Name", profile.getName());
        }
    }

    public void hideProgress() {
        progressOverlay.setVisibility(View.GONE);
    }

    /** The Facebook user's credentials gathered by the login callback. */
    public GuestAuthenticationFields buildGuestFields() {
        return SignInFlow.socialFields(this, userID, userAccessToken, userBirthday, userLocation, userAddress);
    }

    /** Signs in with the Facebook user's credentials. */
    @SuppressLint("StaticFieldLeak")
    public class GuestAuthTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;
        /** Dismissed when the task ends; may be null. */
        public final Dialog dialog;

        public GuestAuthTask(GuestAuthenticationFields fields, Dialog dialog) {
            this.fields = fields;
            this.dialog = dialog;
        }

        @Override
        public void onPreExecute() {
            progressOverlay.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Void... params) {
            // SignInFlow.signIn returns any exception instead of throwing it, so failures arrive
            // in onPostExecute as the result.
            return SignInFlow.signIn(SignInSignUpActivityDesign1.this, userAccessToken, fields);
        }

        @Override
        public void onPostExecute(Object result) {
            // The overlay, flag and task handle are reset and the dialog dismissed before
            // branching, so they are cleared for success and failure alike. The access token is
            // saved whatever the result.
            hideProgress();
            facebookLoginInProgress = false;
            mTask = null;
            if (dialog != null) {
                dialog.dismiss();
            }
            AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_AccessToken", userAccessToken);
            // Only a registered account opens home. An exception, a null result or an unregistered
            // account all show the facebook_account dialog instead.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                SignInFlow.openHome(SignInSignUpActivityDesign1.this);
            } else {
                CustomDialogModal.newInstance(SignInSignUpActivityDesign1.this,
                        getResources().getString(R.string.facebook_account_title),
                        getResources().getString(R.string.facebook_account_message), getResources().getString(R.string.ok),
                        CustomDialogModal.DialogType.ALERTTITLE,
                        new SignInSignUpDialogListener(new SignInSignUpDialogOwner(SignInSignUpActivityDesign1.this)));
            }
        }
    }

    /** The promotional pages, repeated so the pager loops. */
    public class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Gives realCount * 2000 positions, all mapped back onto the real pages. With no
            // titles the count is 0, so instantiateItem never reaches its modulo by zero.
            return viewPager.realCount == 0 ? 0 : viewPager.realCount * 2000;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = new ImageView(SignInSignUpActivityDesign1.this);
            // With 3 titles, position 4000 shows page 1. A title index without a matching image
            // leaves that page blank.
            int index = position % viewPager.realCount;
            if (index < images.length()) {
                page.setImageResource(images.getResourceId(index, 0));
            }
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added in instantiateItem, so only the pages the pager keeps alive
            // stay in the container.
            container.removeView((View) object);
        }
    }
}
