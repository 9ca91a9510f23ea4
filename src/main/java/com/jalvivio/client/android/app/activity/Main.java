/*
 * Entry screen: it builds the sign-in and join buttons, warns when location providers are off,
 * restores or creates the shared API object in AppUtil.sPxAPI, then checks in the background
 * whether a card is saved. When one is, CheckSavedCardTask starts SignInWithCardTask, which shows
 * a loader, signs in with the default card and, for a registered account, opens Home or Balance,
 * launching SsoSignInTask when SSO is configured and no third-party refresh token is stored. The
 * tasks share the activity's fields, and their UI-thread callbacks run after onCreate returns, so
 * the dialog and design flags set there are ready.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

public class Main extends Activity {

	/**
	 * Cached in onCreate; CheckSavedCardTask cancels itself while this is null, and sign-in
	 * results hide or re-show it.
	 */
	public Button joinButton = null;

	/**
	 * Set true only when CheckSavedCardTask finds a card, reset to false when that card's account
	 * is not registered; the sign-in button reads it to choose between signing in directly and
	 * opening AddCard.
	 */
	public boolean hasSavedCard;

	/**
	 * Holds a sign-in or SSO task started from this screen; the tasks set it back to null when
	 * they finish or are cancelled.
	 */
	public AsyncTask<?, ?, ?> currentTask;

	/**
	 * Read in onCreate only; when false the locations tab is selected.
	 */
	public boolean signedIn;
	
	/**
	 * Together with gifAvailable, chooses the shared loader dialog over a per-task progress
	 * dialog.
	 */
	public boolean design1Enabled;
	public Dialog validSelectionDialog;
	public boolean gifAvailable;

	/**
	 * Inflates the layout, wires both buttons, then skins each one: its own drawable is tried
	 * first and only that drawable clears the button text; otherwise generic_button_image is used
	 * as background and the text stays.
	 */
	public void setupUI() {
		
		setContentView(R.layout.main);
		Button signin = (Button) findViewById(R.id.main_do_signin);
		signin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (hasSavedCard) {
					currentTask = new SignInWithCardTask().execute();
				} else {
					Intent addCardIntent = new Intent(Main.this, AddCard.class);
					addCardIntent.putExtra("sign_in", true); 
					startActivity(addCardIntent);
				}
				
			}
		});
		Button join = (Button) findViewById(R.id.join_button);
		// The join button stays hidden unless the is_reverse_enroll_enabled flag is true.
		join.setVisibility(View.GONE);
		if (getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) {
			join.setVisibility(View.VISIBLE);
		}
		join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, Enroll.class));				
			}
		});

		Resources resources = getResources();
		boolean hasAddCardImage = false;

		Button joinBtn = (Button) findViewById(R.id.join_button);
		Button signInBtn = (Button) findViewById(R.id.main_do_signin);

		int resourceId;
		Drawable image = null;

		// join button
		try {
			// getIdentifier returns 0 when no drawable of that name exists, and getDrawable(0)
			// then throws NotFoundException, which is how a missing image is detected.
			resourceId = resources.getIdentifier("add_card_button_image",
					"drawable", getPackageName());
			image = resources.getDrawable(resourceId);
			hasAddCardImage = true;
		} catch (Resources.NotFoundException e) {
			hasAddCardImage = false;
		}
		if (hasAddCardImage) {
			joinBtn.setBackgroundDrawable(image);
			joinBtn.setText("");
		} else {
			boolean found = true;
			try {
				resourceId = resources.getIdentifier("generic_button_image",
						"drawable", getPackageName());
				image = resources.getDrawable(resourceId);
			} catch (Resources.NotFoundException e) {
				found = false;
			}
			if (found) {
				joinBtn.setBackgroundDrawable(image);
			}
		}

		// sign-in button
		try {
			resourceId = resources.getIdentifier("sign_in_button_image",
					"drawable", getPackageName());
			image = resources.getDrawable(resourceId);
			// hasAddCardImage is reused here to mean the sign-in button's own image was found.
			hasAddCardImage = true;
		} catch (Resources.NotFoundException e) {
			hasAddCardImage = false;
		}
		if (hasAddCardImage) {
			signInBtn.setBackgroundDrawable(image);
			signInBtn.setText("");
		} else {
			boolean found = true;
			try {
				resourceId = resources.getIdentifier("generic_button_image",
						"drawable", getPackageName());
				image = resources.getDrawable(resourceId);
			} catch (Resources.NotFoundException e) {
				found = false;
			}
			if (found) {
				signInBtn.setBackgroundDrawable(image);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// lock screen into portrait mode
		super.onConfigurationChanged(newConfig);
		// Portrait is requested again after every configuration change delivered to this activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the saved API is restored below, so it reflects only an API object already
		// held in AppUtil.sPxAPI.
		signedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
		// collects the location warning messages
		StringBuilder sb = new StringBuilder();

		LocationManager service = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabledGPS = false;
		// Any exception from the provider query is swallowed and the provider counts as disabled.
		try {
			enabledGPS = service
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		boolean enabledNetwork = false;
		try {
			enabledNetwork = service
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
		}
		// warn the user when the GPS or network provider is disabled
		if (!enabledGPS || !enabledNetwork) {
			if (!enabledGPS) {
				sb.append(getString(R.string.no_location) + '\n');
				AppUtil.showToast(
						Main.this,
						getResources().getString(
								R.string.no_location), true);
			}
			if (!enabledNetwork) {
				sb.append(getString(R.string.not_connected));
				AppUtil.showToast(
						Main.this,
						getResources().getString(
								R.string.not_connected), true);
			}
		}
		// Must come before setContentView, which setupUI calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// On recreation the serialized API saved by onSaveInstanceState replaces the static one;
		// without that key, one is created only if none exists.
		if(savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		
		if (AppUtil.sPxAPI == null) {

			AppUtil.sPxAPI = AppUtil
					.makeJalvivioAPI(Main.this);
		}
		setupUI();
		joinButton = (Button) findViewById(R.id.join_button);
		// onPreExecute runs synchronously inside execute, so joinButton must already be assigned
		// above.
		new CheckSavedCardTask().execute();

		
		if (!signedIn)
			AppUtil.selectLocationsTab(Main.this, "1", R.id.main);
		
		gifAvailable = AppUtil.isGifAvaialble(this);
		design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		
		// Created once here and reused by every SignInWithCardTask for show and dismiss.
		validSelectionDialog = AppUtil.createLoaderDialog(Main.this);

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the same key onCreate reads, so a recreated activity can restore the API
		// object.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Asks the API off the UI thread whether a card is saved and, if so, starts the automatic
	 * sign-in and hides the join button.
	 */
	public class CheckSavedCardTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		public Boolean doInBackground(Void... params) {
			return AppUtil.sPxAPI.hasSavedCard(Main.this);
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				hasSavedCard = true;
				new SignInWithCardTask().execute();

				joinButton.setVisibility(View.GONE);
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (joinButton == null) {
				cancel(true);
			}
		}

	}

	/**
	 * Signs in with the default card; the result is an AccountInformation, a caught Exception, or
	 * null when cancelled before the call.
	 */
	public class SignInWithCardTask extends AsyncTask<String, Void, Object> {
		
		/**
		 * Used only when the loader dialog is not chosen; set to null after dismissal so it is not
		 * dismissed twice.
		 */
		public ProgressDialog progressDialog;

		/**
		 * Filled in onPreExecute on the UI thread before doInBackground reads it.
		 */
		public String cardUsed;


		@Override
		public Object doInBackground(String... params) {

			Object result = null;
			try {
				if (!isCancelled()) {
					result = AppUtil.sPxAPI.signInWithExistingCard(Main.this, cardUsed);
				}
			} catch (Exception e) {
				result = e;
			}
			return result;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			
			// Dismisses whichever dialog onPreExecute chose, using the same flag test.
			if(design1Enabled && gifAvailable) {
				validSelectionDialog.dismiss();
			}
			else {
				if(progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			currentTask = null;
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			if(design1Enabled && gifAvailable) {
				validSelectionDialog.dismiss();
			}
			else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			// A caught exception becomes a toast with its message passed through AppUtil.mapError;
			// anything else is treated as account information.
			if (result instanceof Exception) {
				AppUtil.showToast(
						Main.this,
						AppUtil.mapError(Main.this,
								((Exception) result).getMessage()), false);
			} else {
				AccountInformation info = (AccountInformation) result;
				// An unregistered account forgets the saved card and re-shows the join button when
				// reverse enrollment is enabled, returning before any navigation.
				if (!info.isRegistered()) {
					currentTask = null;
					hasSavedCard = false;
					if (getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) {
						joinButton.setVisibility(View.VISIBLE);
					}
					return;
				}

					GuestAuthenticationFields fields = new GuestAuthenticationFields();
					fields.setUsername(info.getUsername());
					fields.setPrintedCardNumber(cardUsed);
					Intent goto_balance_intent;
					
				// With SSO configured, SsoSignInTask starts only when no third-party refresh token
				// is stored for cardUsed; in both branches the boudin flag picks Home over
				// Balance.
				if (getResources().getBoolean(R.bool.is_sso_configured)) {
					String thirdPartyRefreshToken = new PxDatabase(Main.this).getThirdPartyRefreshToken(cardUsed);
					if (thirdPartyRefreshToken == null) {
						toString();
						if (!isCancelled()) {
							currentTask = new SsoSignInTask(fields).execute();
						} else {
							currentTask = null;
						}
					}
					if(getResources().getBoolean(R.bool.boudin)){
						goto_balance_intent = new Intent(Main.this, Home.class);
					}else{
						goto_balance_intent = new Intent(Main.this, Balance.class);
					}
						
				} else {
					if(getResources().getBoolean(R.bool.boudin)){
						goto_balance_intent = new Intent(Main.this, Home.class);
					}else{
						goto_balance_intent = new Intent(Main.this, Balance.class);
					}
				}
					startActivity(goto_balance_intent);	
					
					if(design1Enabled && gifAvailable) {
						validSelectionDialog.dismiss();
					}
					else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}

			
			currentTask = null;

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (AppUtil.sPxAPI == null) {
				AppUtil.sPxAPI = AppUtil
						.makeJalvivioAPI(Main.this);
			}
			// The API is created first if missing, since the default card number comes from it.
			cardUsed = AppUtil.sPxAPI.getDefaultCardNumber(Main.this);
			
			// Without a connection the task is cancelled here, so doInBackground skips the call
			// and onCancelled clears dialogs and currentTask.
			if (!AppUtil.isConnected(Main.this)) {
				AppUtil.showToast(
						Main.this,
						getResources().getString(
								R.string.not_connected), true);
				cancel(true);
			}else{
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(Main.this);
				String server_key = preferences.getString("server_key",
						getString(R.string.server_selection_default));
				String[] card_template_codes = getResources().getStringArray(
						R.array.card_template_code);
				String[] server_url = getResources().getStringArray(
						R.array.server_url);
				String ct_code = "";
				// The stored server key is matched against the first three server URLs; a key
				// equal to server_url[1] picks card_template_codes[1], and no match leaves the
				// code empty.
				if (server_key.equals(server_url[0])) {
					ct_code = card_template_codes[0];
				} else if (server_key.equals(server_url[1])) {
					ct_code = card_template_codes[1];
				} else if (server_key.equals(server_url[2])) {
					ct_code = card_template_codes[2];
				}				
				
				if(design1Enabled && gifAvailable) {
					validSelectionDialog.show();
				}
				else {
					progressDialog = AppUtil.showProgressDialog(
							Main.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					progressDialog.show();			
				}
			}

		}
	}

	/**
	 * Performs the SSO sign-in for the fields built from a registered account, using the card
	 * template code chosen in onPreExecute.
	 */
	public class SsoSignInTask extends
			AsyncTask<Void, Void, Void> {

		public GuestAuthenticationFields mFields;

		public String cardTemplateCode;

		public SsoSignInTask(GuestAuthenticationFields fields) {
			mFields = fields;
		}

		/**
		 * Calls the API's SSO sign-in with client id, secret and a fixed scope string from
		 * resources; any exception is swallowed and null is returned.
		 */
		public Void signInSso() {
			try {
				AppUtil.sPxAPI.signInSSO(Main.this, cardTemplateCode,
						mFields, getString(R.string.sso_client_id),
						getString(R.string.sso_client_secret),
						"account_read user_read");
			} catch (Exception e) {
				toString();
			}
			return null;
		}

		@Override
		public Void doInBackground(Void... params) {
			return signInSso();
		}
		
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Clears the shared task slot once the SSO call has returned.
			currentTask = null;
		}
		
		@Override
		public void onCancelled() {
			super.onCancelled();
			currentTask = null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(Main.this)) {
				AppUtil.showToast(
						Main.this,
						getResources().getString(
								R.string.not_connected), true);
				cancel(true);
			} else {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(Main.this);
				String server_key = preferences.getString("server_key",
						getString(R.string.server_selection_default));
				String[] card_template_codes = getResources().getStringArray(
						R.array.card_template_code);
				String[] server_url = getResources().getStringArray(
						R.array.server_url);
				// Same server-key matching as SignInWithCardTask; with no match cardTemplateCode
				// stays null and onPreExecute returns without cancelling.
				if (server_key.equals(server_url[0])) {
					cardTemplateCode = card_template_codes[0];
				} else if (server_key.equals(server_url[1])) {
					cardTemplateCode = card_template_codes[1];
				} else if (server_key.equals(server_url[2])) {
					cardTemplateCode = card_template_codes[2];
				} else {
					return;
				}
			}
		}

	}

}
