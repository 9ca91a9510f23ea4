/*
 * The design1 switch-card screen: lists the cards saved on the device (CustomSwitch signs in with
 * the tapped one or deletes it) and adds another card by signing in with its username, password
 * and printed card number. After a card is added, the logged-in ordering page is preloaded in a
 * hidden web view when is_thirdparty_sso_preload_enabled is on.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.webkit.WebView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.CustomSwitch;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

import app.listeners.ForgotPasswordClickListener;
import app.listeners.SwitchDesignTouchListener;
import app.listeners.SwitchHideOnTouchListener;
import app.listeners.SwitchNewTouchListener;
import app.listeners.SwitchTextWatcher;
import app.listeners.SwitchTouchHideListener;
import app.listeners.SwitchWebViewClient;

/**
 * Extends DrawerActivity, whose frameLayout and titleTextView are filled in onCreate. The fields
 * are public, and each listener built below is handed this activity.
 */
public class SwitchNewDesign1 extends DrawerActivity {

    public RecyclerView cardList;
    public CustomSwitch cardAdapter;
    public EditText usernameEditText, passwordEditText, cardNumberEditText;
    public TextView errorMessage, addCardButton, forgotPasswordView, infoButton;
    public View messagePopup, popupView, overlayView;
    public WebView webView;
    public Bundle webViewState = new Bundle();
    /**
     * Cleared just before the logged-in page starts loading in the hidden web view.
     */
    public boolean pageLoaded;
    /**
     * customLoaderEnabled is decided once in onCreate. customLoaderReady is recomputed each time
     * showLoader builds a custom dialog, and hideLoader uses it to pick which dialog to close.
     */
    public boolean customLoaderEnabled, customLoaderReady;
    public Dialog customLoaderDialog;
    public ProgressDialog progressDialog;
    /**
     * Set when addCard starts the task and cleared first thing in onPostExecute.
     */
    public AsyncTask<?, ?, ?> addCardTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.switch_new_design1, null, false);
        // Index 0 places the screen's content first in the drawer's frame, beneath any children
        // already there.
        frameLayout.addView(child, 0);
        titleTextView.setText(getResources().getString(R.string.switch_card_title));

        cardList = (RecyclerView) findViewById(R.id.switchCardList);
        usernameEditText = (EditText) findViewById(R.id.switchUsername);
        passwordEditText = (EditText) findViewById(R.id.switchPassword);
        cardNumberEditText = (EditText) findViewById(R.id.switchCardNumber);
        errorMessage = (TextView) findViewById(R.id.switchErrorMessage);
        messagePopup = findViewById(R.id.switchMessagePopup);
        popupView = findViewById(R.id.switchInfoPopup);
        overlayView = findViewById(R.id.switchOverlay);
        addCardButton = (TextView) findViewById(R.id.switchAddCard);
        forgotPasswordView = (TextView) findViewById(R.id.switchForgotPassword);
        infoButton = (TextView) findViewById(R.id.switchInfo);
        webView = (WebView) findViewById(R.id.switchWebView);

        cardList.setLayoutManager(new LinearLayoutManager(this));
        // The saved cards are copied into a new ArrayList, so the adapter holds its own list
        // rather than the one the client returned.
        cardAdapter = new CustomSwitch(this, new ArrayList<String>(AppUtil.sPxAPI.getSavedCards(this)), this, false);
        cardList.setAdapter(cardAdapter);
        cardList.setOnTouchListener(new SwitchNewTouchListener(this));

        // One watcher is shared by all three fields.
        SwitchTextWatcher watcher = new SwitchTextWatcher(this);
        usernameEditText.addTextChangedListener(watcher);
        passwordEditText.addTextChangedListener(watcher);
        cardNumberEditText.addTextChangedListener(watcher);
        findViewById(R.id.switchForm).setOnTouchListener(new SwitchDesignTouchListener(this));
        findViewById(R.id.switchRoot).setOnTouchListener(new SwitchTouchHideListener(this));
        overlayView.setOnTouchListener(new SwitchHideOnTouchListener(this));
        forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.setVisibility(popupView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });

        // JavaScript and DOM storage are enabled for the hidden web view that preloads the
        // ordering page after a card is added.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new SwitchWebViewClient(this));
        customLoaderEnabled = AppUtil.isGifAvaialble(this);
    }

    /** Checks the add-card form and signs in with it. */
    public void addCard() {
        // Username and card number are trimmed but the password is not, so a password of only
        // spaces still counts as filled in.
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        String cardNumber = cardNumberEditText.getText().toString().trim();
        // An empty field stops here with the form error, before the connection check, so no
        // request is made.
        if (username.isEmpty() || password.isEmpty() || cardNumber.isEmpty()) {
            showError(getResources().getString(R.string.switch_card_required_fields));
            return;
        }
        if (!AppUtil.isConnected(this)) {
            AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
            return;
        }
        // The shared sign-in fields get the printed card number added on top of the username and
        // password.
        GuestAuthenticationFields fields = SignInFlow.credentialFields(username, password);
        fields.setPrintedCardNumber(cardNumber);
        addCardTask = new AddCardTask(fields).execute();
    }

    public void showError(String message) {
        errorMessage.setText(message);
        errorMessage.setVisibility(View.VISIBLE);
        messagePopup.setVisibility(View.VISIBLE);
    }

    /**
     * When the custom loader is enabled, a new dialog is built on every call. If building it
     * returns null, this falls back to an indeterminate ProgressDialog that cannot be cancelled.
     */
    private void showLoader() {
        if (customLoaderEnabled) {
            customLoaderDialog = AppUtil.createLoaderDialog(this);
            customLoaderReady = customLoaderDialog != null;
        }
        if (customLoaderReady) {
            customLoaderDialog.show();
        } else {
            progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading_title_label), true, false);
        }
    }

    /**
     * Closes whichever dialog showLoader opened. progressDialog is nulled afterwards, so a second
     * call does nothing.
     */
    private void hideLoader() {
        if (customLoaderReady) {
            customLoaderDialog.dismiss();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Signs in with a further card, which the device then keeps with the others. */
    @SuppressLint("StaticFieldLeak")
    public class AddCardTask extends AsyncTask<Void, Void, Object> {

        public final GuestAuthenticationFields fields;

        public AddCardTask(GuestAuthenticationFields fields) {
            this.fields = fields;
        }

        @Override
        public void onPreExecute() {
            showLoader();
        }

        @Override
        public Object doInBackground(Void... params) {
            // Runs off the main thread. onPostExecute sorts the result by type: account
            // information, an Exception, or anything else, including null.
            return SignInFlow.signIn(SwitchNewDesign1.this, null, fields);
        }

        @Override
        public void onPostExecute(Object result) {
            // Cleared before any branch.
            addCardTask = null;
            // Success needs both an AccountInformation and isRegistered(). An account that is not
            // registered falls to the last branch and shows the not-registered message.
            if (result instanceof AccountInformation && ((AccountInformation) result).isRegistered()) {
                usernameEditText.setText("");
                passwordEditText.setText("");
                cardNumberEditText.setText("");
                // The list is rebuilt from a fresh read of the saved cards instead of being
                // changed in place, so it shows the card just added.
                cardAdapter = new CustomSwitch(SwitchNewDesign1.this,
                        new ArrayList<String>(AppUtil.sPxAPI.getSavedCards(SwitchNewDesign1.this)), SwitchNewDesign1.this, false);
                cardList.setAdapter(cardAdapter);
                // With preloading on, the method returns before hideLoader, so the loader is not
                // hidden here while the page loads.
                if (getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                    pageLoaded = false;
                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url));
                    return;
                }
            } else if (result instanceof Exception) {
                showError(AppUtil.mapError(SwitchNewDesign1.this, ((Exception) result).getMessage()));
            } else {
                showError(getResources().getString(R.string.sign_in_not_registered));
            }
            // Reached on every path except the preload one.
            hideLoader();
        }
    }
}
