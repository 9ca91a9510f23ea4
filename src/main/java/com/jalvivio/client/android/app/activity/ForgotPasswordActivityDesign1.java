/*
 * Runs the password-reset screen: onCreate inflates the form into the drawer frame, sizes margins
 * and padding as fractions of the screen, loads optional fonts from assets, pre-fills fields from
 * intent extras and gives the submit button to ForgotPasswordSubmitListener. ResetPasswordTask
 * calls resetPassword off the main thread and returns either the reply or the caught exception,
 * and onPostExecute branches on that type. A PxException message without a colon is treated as a
 * hint question: showHintDialog asks for the answer and starts a second ResetPasswordTask with the
 * stored username, cardNumber and email. The loading indicator is the shared validSelectionDialog
 * when design1 and GIF support are both on, otherwise a per-task ProgressDialog.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.ResetPasswordReply;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.ForgotPasswordSubmitListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class ForgotPasswordActivityDesign1 extends DrawerActivity {

    public LinearLayout usernameAndEmailLayout, emailAndPcnLayout;
    public TextView usernameAndEmailLabel, usernameAndEmailOrText, emailAndPcnLabel, emailAndPcnOrText, hintSubmitView, submitButton;
    public EditText usernameEditText, emailEditText, emailAddressEditText, printedCardNumberEditText;
    public TextView hintTitleView, hintQuestionView;
    public EditText hintAnswerEditText;
    /**
     * Read only by showHintDialog, which resends them with the hint answer; they stay null until
     * something assigns them.
     */
    public String cardNumber = null, username = null, email = null;
    /**
     * When both are true the task shows and dismisses validSelectionDialog instead of creating a
     * ProgressDialog.
     */
    public boolean isDesign1Enabled, isGifAvailable;
    public Typeface secondaryTypeface;
    public Typeface primaryTypeface;
    public String fontName, secondaryFontName;
    /**
     * Built once in onCreate and reused by every ResetPasswordTask, so overlapping tasks would
     * show and dismiss the same dialog.
     */
    public Dialog validSelectionDialog;
    /**
     * Only ever cleared here, when a task is cancelled or delivers its result.
     */
    public AsyncTask<?, ?, ?> currentTask;
    /**
     * Opened only to check that the font asset exists before Typeface.createFromAsset is called.
     */
    public InputStream primaryFontStream, secondaryFontStream;

    /**
     * A method to show the dialog to the card holder to enter the password
     * hint.
     */
    public final void showHintDialog(CharSequence hintText) {
        // A new dialog is built on every call, so each hint answer gets fresh views bound to the
        // shared hint fields.
        final Dialog hintDialog = new Dialog(ForgotPasswordActivityDesign1.this);
        hintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hintDialog.setContentView(R.layout.reset_password_hint_dialog_design1);

        hintTitleView = (TextView) hintDialog.findViewById(R.id.dialog_password_hint_title);
        hintQuestionView = (TextView) hintDialog.findViewById(R.id.dialog_password_hint_question);
        hintAnswerEditText = (EditText) hintDialog.findViewById(R.id.dialog_password_hint_answer);
        // The text is the PxException message that onPostExecute passed in.
        hintQuestionView.setText(hintText);



        hintSubmitView = (TextView) hintDialog.findViewById(R.id.submitForgotPasswordHintTextView);
        // If font loading failed in onCreate, both typefaces are still null at this point.
        hintSubmitView.setTypeface(primaryTypeface);
        hintTitleView.setTypeface(primaryTypeface);
        hintQuestionView.setTypeface(secondaryTypeface);
        hintAnswerEditText.setTypeface(secondaryTypeface);
        hintDialog.show();
        // Submitting dismisses the dialog first, then starts a new task whose only new input is
        // the typed answer.
        hintSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hintDialog.dismiss();
                // The last argument is null because the constructor stores only the four strings.
                new ResetPasswordTask(username, cardNumber, email, hintAnswerEditText.getText().toString(), null).execute();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // width and height are inherited fields; the percentage-based sizing below depends on them
        // being set first.
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
       	// The drawer is locked closed and its icon is hidden below, so this screen cannot open the
       	// menu.
       	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Inflated without a parent, then inserted at index 0 so it sits beneath anything else
        // already in frameLayout.
        View child = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forgot_password_activity_design1, null, false);
        frameLayout.addView(child, 0);

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        btn_drawerIcon.setVisibility(View.GONE);
        titleTextView.setText(getResources().getString(R.string.reset_password_title));
	  
        LinearLayout forgotPasswordLayout = (LinearLayout) findViewById(R.id.forgotPasswordLinearLayout);
        usernameAndEmailLayout = (LinearLayout) findViewById(R.id.usernameAndEmailLinearLayout);
        usernameAndEmailLabel = (TextView) findViewById(R.id.usernameAndEmailLabelTextView);
        usernameEditText = (EditText) findViewById(R.id.usernameResetPasswordEditText);
        usernameAndEmailOrText = (TextView) findViewById(R.id.usernameAndEmailOrTextView);
        emailEditText = (EditText) findViewById(R.id.emailResetPasswdEditText);

        emailAndPcnLayout = (LinearLayout) findViewById(R.id.emailAndPcnLinearLayout);
        emailAndPcnLabel = (TextView) findViewById(R.id.emailAndPcnLabelTextView);
        emailAddressEditText = (EditText) findViewById(R.id.emailAddressEditText);
        emailAndPcnOrText = (TextView) findViewById(R.id.emailAndPcnOrTextView);
        printedCardNumberEditText = (EditText) findViewById(R.id.printedCardNumberEditText);
        submitButton = (TextView) findViewById(R.id.submitForgotPasswordTextView);

        isGifAvailable = AppUtil.isGifAvaialble(this);
        isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        validSelectionDialog=AppUtil.createLoaderDialog(this);

        // One layout unit per axis; for a 1080 x 1920 screen, (int)(1080 * 0.0153) = 16 and
        // (int)(1920 * 0.0089) = 17.
        int percentageWidth =(int) (width * 0.0153);
        int percentageHeight =(int) (height * 0.0089);

        LinearLayout.LayoutParams usernameEmailLayoutParams = (LinearLayout.LayoutParams)usernameAndEmailLayout.getLayoutParams();
        // With the 1080 x 1920 example this gives 64 px side margins and a 238 px top margin.
        usernameEmailLayoutParams.setMargins(percentageWidth *4,percentageHeight *14,percentageWidth *4,0);
        usernameAndEmailLayout.setLayoutParams(usernameEmailLayoutParams);

        LinearLayout.LayoutParams usernameEditTextLayoutParams  = (LinearLayout.LayoutParams) usernameEditText.getLayoutParams();
        usernameEditText.setPadding(percentageWidth *2,percentageHeight*2,0,percentageHeight*2);
        usernameEditTextLayoutParams.setMargins(0,percentageHeight,0,percentageHeight);
        usernameEditText.setLayoutParams(usernameEditTextLayoutParams);

        LinearLayout.LayoutParams usernameOrTextLayoutParams = (LinearLayout.LayoutParams) usernameAndEmailOrText.getLayoutParams();
        usernameOrTextLayoutParams.setMargins(0,percentageHeight,0,percentageHeight);
        usernameAndEmailOrText.setLayoutParams(usernameOrTextLayoutParams);

        LinearLayout.LayoutParams emailEditTextLayoutParams = (LinearLayout.LayoutParams) emailEditText.getLayoutParams();
        emailEditText.setPadding(percentageWidth *2,percentageHeight*2,0,percentageHeight*2);
        emailEditTextLayoutParams.setMargins(0,percentageHeight,0,percentageHeight);
        emailEditText.setLayoutParams(emailEditTextLayoutParams);

        LinearLayout.LayoutParams emailLayoutParams = (LinearLayout.LayoutParams) emailAndPcnLayout.getLayoutParams();
        emailLayoutParams.setMargins(percentageWidth *4,percentageHeight,percentageWidth *4,0);
        emailAndPcnLayout.setLayoutParams(emailLayoutParams);

        LinearLayout.LayoutParams emailAddressEditTextLayoutParams = (LinearLayout.LayoutParams) emailAddressEditText.getLayoutParams();
        emailAddressEditText.setPadding(percentageWidth *2,percentageHeight*2,0,percentageHeight*2);
        emailAddressEditTextLayoutParams.setMargins(0,percentageHeight,0,percentageHeight);
        emailAddressEditText.setLayoutParams(emailAddressEditTextLayoutParams);

        LinearLayout.LayoutParams emailOrTextLayoutParams = (LinearLayout.LayoutParams)emailAndPcnOrText.getLayoutParams();
        emailOrTextLayoutParams.setMargins(0,percentageHeight,0,percentageHeight);
        emailAndPcnOrText.setLayoutParams(emailOrTextLayoutParams);

        LinearLayout.LayoutParams printedCardNumberEditTextLayoutParams = (LinearLayout.LayoutParams) printedCardNumberEditText.getLayoutParams();
        printedCardNumberEditText.setPadding(percentageWidth *2,percentageHeight*2,0,percentageHeight*2);
        printedCardNumberEditTextLayoutParams.setMargins(0,percentageHeight,0,percentageHeight);
        printedCardNumberEditText.setLayoutParams(printedCardNumberEditTextLayoutParams);
        // assign button params
        RelativeLayout.LayoutParams submitButtonLayoutParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        submitButtonLayoutParams.setMargins(percentageWidth *4,percentageHeight*10,percentageWidth *4,percentageHeight*3);
        // Height is 8 height units, for example 8 * 17 = 136 px on a 1920 px tall screen.
        submitButtonLayoutParams.height=percentageHeight *8;
        submitButton.setPadding(percentageWidth *1, percentageHeight*1,percentageWidth *1,percentageHeight*1);
        submitButton.setLayoutParams(submitButtonLayoutParams);

        fontName = getResources().getString(R.string.primary_font);
        secondaryFontName = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = this.getResources().getAssets();

        // An empty name skips loading; any exception, such as a missing asset, is printed and
        // leaves primaryTypeface null so the views keep their default font.
        if (!TextUtils.isEmpty(fontName)) {
            try {
                primaryFontStream = assetManager.open(fontName);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    this.primaryTypeface = Typeface.createFromAsset(getAssets(), fontName);
                    submitButton.setTypeface(primaryTypeface);
                    titleTextView.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFontName);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    this.secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontName);
                    // Applied only after the secondary font loads, so a missing font leaves the
                    // form views untouched.
                    applySecondaryTypeface();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Extras named "username" and "cardnumber" pre-fill the matching fields; missing keys
        // leave the fields empty.
        final Bundle extras = getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey("username")) {
                usernameEditText.setText(extras.getString("username"));
            }
            if (extras.containsKey("cardnumber")) {
                printedCardNumberEditText.setText(extras.getString("cardnumber"));
            }
        }

        // In email-as-username mode the card-number section and the separate email field are
        // hidden, so only the username field, now hinted as an email, remains.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            emailAndPcnLayout.setVisibility(View.GONE);
            usernameAndEmailLabel.setText(getResources().getString(R.string.email_as_username_title_reset_password_label));
            usernameEditText.setHint("Email Address");
            usernameAndEmailOrText.setVisibility(View.GONE);
            emailEditText.setVisibility(View.GONE);
        }

        // The listener gets this activity and handles validation and task start; this class only
        // prepares the views.
        submitButton.setOnClickListener(new ForgotPasswordSubmitListener(this));
    }


    /**
     * A non-static inner class, so it reads the activity's flags, dialogs and currentTask
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class ResetPasswordTask extends AsyncTask<Void, Void, Object> {
        public ProgressDialog progressDialog;
        public final String username;
        public final String printedCardNumber;
        public final String hintAnswer;
        public final String email;
        
        public ResetPasswordTask(final String pUsername, final String pPrintedCardNumber, final String pEmail, final String pAnswer, ForgotPasswordSubmitListener submitListener) {
             username = pUsername;
               email = pEmail;         
            hintAnswer = pAnswer;       
            printedCardNumber = pPrintedCardNumber;
           
        }

        @Override
        public Object doInBackground(final Void... params) {          
            Object result = null;
            try {
                    if (!isCancelled()) {
                        result = AppUtil.sPxAPI.resetPassword(ForgotPasswordActivityDesign1.this, username, printedCardNumber, email, hintAnswer);
                    }           
            } catch (final IOException ioExcept) {
                result = ioExcept;
                toString();
                ioExcept.getMessage();
            }
            catch (final PxException pxExcept) {
                result = pxExcept;
                toString();
                pxExcept.getMessage();
            }
            catch (final PxInvalidInputsException pxInputExcept) {
                result = pxInputExcept;
                toString();
                pxInputExcept.getMessage();
            }
            return result;
        }
        @Override
        public void onCancelled() {
            super.onCancelled();
            if(isDesign1Enabled&&isGifAvailable){
                validSelectionDialog.dismiss();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            currentTask = null;
        }
        @Override        
        public void onPostExecute(final Object result) {
            super.onPostExecute(result);           
            if(isDesign1Enabled&&isGifAvailable){
                validSelectionDialog.dismiss();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            // Null means the API call was skipped after cancellation or returned nothing; no toast
            // is shown in that case.
            if (result == null) {// cancelled case
                return;
            }
            if (result instanceof IOException) {
                final CharSequence toastMessage = ((IOException) result).getMessage();
                AppUtil.showToast(ForgotPasswordActivityDesign1.this, toastMessage != null ? toastMessage.toString() : result.toString(), true);
                currentTask = null;
            } else if (result instanceof PxException) {
                
                // A message containing a colon is shown as an error using only the text before the
                // first colon, for example "Invalid card:123" becomes "Invalid card"; any other
                // message is taken to be the hint question.
                String hint = ((PxException) result).getMessage().toString();
                if (hint.contains(":")){                    
                    String errorMessage = new StringTokenizer(hint,":").nextToken();
                    AppUtil.showToast(ForgotPasswordActivityDesign1.this, errorMessage, true);
                } else {
                    showHintDialog(hint);
                }
                currentTask = null;
            } else if (result instanceof PxInvalidInputsException) {
                final CharSequence toastMessage = ((PxInvalidInputsException) result).getMessage();
                AppUtil.showToast(ForgotPasswordActivityDesign1.this, toastMessage != null ? toastMessage.toString() : result.toString(), true);
                currentTask = null;
            } else {              
                // The default success text is replaced by toastmessageresetpassword plus a space
                // and the email whenever the reply carries a non-null email.
                String passwordResetMsg = getString(R.string.successful_password_reset);
                if (result instanceof ResetPasswordReply) {
                    ResetPasswordReply reply = (ResetPasswordReply) result;
                    String replyEmail = reply.getEmail();
                    if (replyEmail != null) {                   
                    	passwordResetMsg = getResources().getString(R.string.toastmessageresetpassword) + " " + replyEmail;
                    }
                }
                AppUtil.showToast(ForgotPasswordActivityDesign1.this, passwordResetMsg, true);
                currentTask = null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // When offline, cancel(true) makes AsyncTask call onCancelled instead of
            // onPostExecute, and the return skips showing an indicator that would otherwise stay
            // on screen.
            if (!AppUtil.isConnected(ForgotPasswordActivityDesign1.this)) {
                AppUtil.showToast(ForgotPasswordActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if(isDesign1Enabled&&isGifAvailable){
                validSelectionDialog.show();
            } else {
                progressDialog = AppUtil.showProgressDialog(ForgotPasswordActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                progressDialog.show();
            }
        }
     }
    /**
     * Must run after onCreate has bound these views, otherwise every call here hits a null
     * reference.
     */
    public final void applySecondaryTypeface() {
        usernameAndEmailLabel.setTypeface(secondaryTypeface);
        usernameEditText.setTypeface(secondaryTypeface);

        usernameAndEmailOrText.setTypeface(secondaryTypeface);
        emailEditText.setTypeface(secondaryTypeface);

        emailAndPcnLabel.setTypeface(secondaryTypeface);
        emailAddressEditText.setTypeface(secondaryTypeface);

        emailAndPcnOrText.setTypeface(secondaryTypeface);
        printedCardNumberEditText.setTypeface(secondaryTypeface);
    }
    @Override
    public void onResume() {
        // Sets the shared static position to -1 before the base class resumes.
        DrawerActivity.currentPosition = -1;
        super.onResume();
    }
}
