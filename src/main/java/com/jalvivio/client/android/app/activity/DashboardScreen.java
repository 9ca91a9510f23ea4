/*
 * Drives a dashboard fragment that loads the account, shows reward balances and spend progress,
 * runs a timed check-in with a countdown on its main button, and looks up nearby stores by GPS.
 * onResume runs initialUISetup once per instance, which binds views, reads resource flags and
 * starts AccountInformationTask. That task's result feeds addRewardBalances (one BalanceImageTask
 * per balance) and updateProgressDisplay, then chains MessagesTask, which may chain SurveyTask,
 * and both can end in showFcmDialog. The button leads to CheckinTask, whose result sets
 * remainingMillis for applytimer, while NearbyStoresTask sets selectedStore and may rerun a silent
 * check-in. State is shared through public fields, the static AppUtil.sPxAPI client and preference
 * keys such as checkin, short_card_number, corporate_checkin and last_update_value.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.json.MessageJSON;

import app.util.TextHelper;

import app.listeners.DashboardDialogListener;
import app.listeners.DashboardLocationListener;
import app.listeners.ProgressAnimator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so a swipe on swipeRefresh calls onRefresh; initialUISetup makes
 * that hookup only when the pull-to-refresh resource is enabled.
 */
@SuppressLint("NewApi")
public class DashboardScreen extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	public static final int MULTIPLE_PERMISSIONS = 10;

	/**
	 * Inflated once in onCreateView and then kept; every findViewById in this class searches it,
	 * so it must exist before initialUISetup runs.
	 */
	public View rootView;
	public AccountInformation accountInformation;
	public List<Store> stores;
	/**
	 * The first store returned by NearbyStoresTask. CheckinTask sends it to checkIn when GPS is
	 * on, and the button click stores a local ten-minute expiry when it is still null.
	 */
	public Store selectedStore = null;
	public List<Store> nearbyStores = null;
	/**
	 * Read from LocationManager in initialUISetup. It chooses between a store check-in and a
	 * corporate check-in with a null store, and it decides whether corporate_checkin is written or
	 * cleared.
	 */
	public boolean isGpsEnabled = false;
	/**
	 * True when the homescreen_button_feature resource is barcode or qrcode in any letter case;
	 * then the button opens QRScreen and no check-in text is saved.
	 */
	public boolean isQrOrBarcode = false;

	/**
	 * Shown by onRefresh and dismissed by AccountInformationTask when that task runs with
	 * showProgress true, or by its onCancelled.
	 */
	public ProgressDialog loadingDialog;

	/**
	 * Holds one task at a time. AccountInformationTask replaces itself here with MessagesTask,
	 * which may in turn be replaced by SurveyTask. onStop cancels whatever is held here.
	 */
	public AsyncTask<Void, Void, Object> currentTask;
	public Drawable logoDrawable = null;
	public Drawable checkinDrawable = null;
	public TextView genericMessage;
	public TextView noRewardsView;
	public ListView rewardsList;
	/**
	 * Sum of the point balances whose wallet code equals spendWalletCode, recomputed from zero on
	 * each updateProgressDisplay call.
	 */
	public double spendTotal = 0.0;
	/**
	 * Search radius passed to nearbyLocations, parsed from the check_in_distance string resource,
	 * so that resource must hold a number.
	 */
	public double checkInDistance = 0.0;
	public String printedCardNumber;
	public String locationStoreGroupCode;
	public String shortCardNumber = null;
	/**
	 * These keep 0 when their resources are empty; only balances whose wallet code matches count
	 * toward progress or rewards.
	 */
	public int spendWalletCode;
	public int rewardWalletCode;
	/**
	 * Threshold from generic_required_percentage, compared directly against spendTotal when the
	 * generic countdown message is chosen.
	 */
	public int requiredPercentage;

	public RewardListAdapter rewardListAdapter;
	public boolean checkinInProgress;
	public Calendar checkinCalendar;
	public Calendar nowCalendar;

	public ImageView logoImage, horizontalImage, verticalImage, customHorizontalImage;

	/**
	 * The running check-in countdown. CheckinTask and NearbyStoresTask test it against null before
	 * clearing timerActive, and NearbyStoresTask cancels it before a fresh check-in.
	 */
	public CountDownTimer countDownTimer;
	public Date checkinTime;
	public Date currentTime;
	/**
	 * Milliseconds until the check-in expires, written by CheckinTask from the server's expiration
	 * and used as the length of the next applytimer countdown.
	 */
	public long remainingMillis;
	public Button checkinButton;
	public ProgressDialog mobileNumberDialog;
	/**
	 * Set through setRetrievedUserInfo; while it is false, a tap in barcode mode with mobile
	 * numbers enabled only shows mobileNumberDialog.
	 */
	public boolean userInfoRetrieved;
	public int maxSpendValue;
	public ArrayList<RewardsListItem> rewardsItems;
	public LinearLayout rewardsContainer;
	public SwipeRefreshLayout swipeRefresh;
	public Boolean isPullToRefreshEnabled;
	public LinearLayout defaultMinMax, horizontalMinMax;
	public RelativeLayout horizontalProgressLayout, verticalProgressLayout, customImagesLayout;
	public ProgressBar horizontalProgress, verticalProgress, defaultProgress;
	public int progressImageResId;
	/**
	 * Integer part of spendTotal, taken after each progress update.
	 */
	public int currentSpend = 0;
	public boolean isGifAvailable;
	public boolean isDesign1Enabled;
	/**
	 * Loader dialog used in place of a ProgressDialog whenever both isDesign1Enabled and
	 * isGifAvailable are true; every task shows and dismisses this single instance.
	 */
	public Dialog validSelectionDialog;
	public Location lastLocation;
	public LocationListener locationListener;
	public LocationManager locationManager;
	public Boolean isCustomImageProgressbar, isVerticalProgressbarEnabled, areProgressbarImagesEnabled;
	/**
	 * Written by the NearbyStoresTask constructor and read during that task's background work, so
	 * two searches in flight share the most recent location and view.
	 */
	public Location searchLocation;
	public View searchView;
	public Handler handler = new Handler();
	/**
	 * The spend value stored in last_update_value before the current refresh; the non-image
	 * progress bar is set to it before ProgressAnimator starts.
	 */
	public int lastUpdateValue = 0;
	/**
	 * The SURVEY_CODE message picked by MessagesTask, handed to SurveyHome together with
	 * surveyDetails.
	 */
	public Message surveyMessage;
	/**
	 * Written by updateProgressDisplay from the latest reward expiration: expirationDay holds its
	 * day part and expirationMonth its month part.
	 */
	public String expirationDay;
	public String expirationMonth;
	/**
	 * When it is false at the end of CheckinTask.onPostExecute, a new countdown starts; applytimer
	 * sets it true on each tick and false when the countdown finishes.
	 */
	public Boolean timerActive = false;
	/**
	 * Set in updateProgressDisplay when a matching reward balance is found with progress images
	 * enabled; updateOverlayImage uses it to pick the tb_1reward image set.
	 */
	public Boolean fiveDaysOfOffer = false;
	/**
	 * Reused list, cleared and refilled for each matching reward balance before it is sorted.
	 */
	public ArrayList<Date> expirationDates = new ArrayList<Date>();
	public SurveyDetails surveyDetails;

	public DashboardScreen() {
		String[] permissions = new String[] {
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A recreated fragment gets the client back from the bundle written by
		// onSaveInstanceState, because static fields start over when the process is recreated.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}

		// The view is inflated once for each instance. After that, the same rootView is
		// returned so that the fields bound in initialUISetup stay attached to the views on
		// screen.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.dashboard_layout, container,
					false);
		}

		return rootView;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Normalizes dateText into df's own pattern by parsing and re-formatting it with the same
	 * formatter in the device time zone, so the input must already match that pattern. On a parse
	 * failure it logs and returns an empty string. It also changes df's time zone, and SurveyTask
	 * reuses the formatter afterwards.
	 */
	public final String formatDate(String dateText, SimpleDateFormat df) {

		df.setTimeZone(TimeZone.getDefault());
		String output = "";
		try {
			output = df.format(df.parse(dateText));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * Saves the static API client as a Serializable so onCreateView can restore it after
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA,
				AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds views, reads configuration resources, redraws cached progress and check-in state from
	 * preferences, then starts the account load and, with GPS on, a nearby-store search. onResume
	 * calls it only on the first resume of an instance, and it must run after onCreateView because
	 * it reads rootView.
	 */
	public void initialUISetup() {
		Resources res = getResources();
		noRewardsView = (TextView) rootView.findViewById(R.id.myrewards_none);
		locationStoreGroupCode = AppUtil
				.getLocationStoreGroupCode(rootView.getContext());
		checkinCalendar = Calendar.getInstance();
		nowCalendar = Calendar.getInstance();
		currentTime = nowCalendar.getTime();
		checkinButton = (Button) rootView.findViewById(R.id.btn_code);

		if (!getResources().getBoolean(R.bool.is_checkin_or_barcode_button_enable)) {
			checkinButton.setVisibility(View.GONE);
		} else {
			checkinButton.setVisibility(View.VISIBLE);
		}

		// The custom fonts are optional; a missing asset only logs and the default typeface stays.
		try {
			Typeface checkinFont = Typeface.createFromAsset(getActivity()
					.getAssets(), "checkin_button_font.ttf");
			checkinButton.setTypeface(checkinFont);
		} catch (Exception e) {
			TextHelper.logError("Checkin Button Font not Found", e);
		}

		isGifAvailable = AppUtil.isGifAvaialble(getActivity());
		isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		validSelectionDialog = AppUtil.createLoaderDialog(getActivity());

		this.surveyDetails = new SurveyDetails();
		// spend_maxvalue must be an integer string; it serves both as the progress bar maximum and
		// as the base of the countdown message.
		maxSpendValue = Integer.parseInt(getResources().getString(
				R.string.spend_maxvalue));
		checkInDistance = Double.parseDouble(getResources().getString(
				R.string.check_in_distance));
		isCustomImageProgressbar = getResources().getBoolean(
				R.bool.is_customized_image_progressbar);
		isVerticalProgressbarEnabled = getResources().getBoolean(
				R.bool.is_vertical_progressbar_enabled);

		defaultMinMax = (LinearLayout) rootView
				.findViewById(R.id.default_min_max);

		horizontalProgressLayout = (RelativeLayout) rootView
				.findViewById(R.id.horizontal_progress_bar_rl);
		horizontalMinMax = (LinearLayout) rootView
				.findViewById(R.id.horizontal_min_max);

		verticalProgressLayout = (RelativeLayout) rootView
				.findViewById(R.id.vertical_progress_bar_rl);

		rewardsContainer = (LinearLayout) rootView
				.findViewById(R.id.rewardsView);

		isPullToRefreshEnabled = getResources().getBoolean(
				R.bool.is_dashboard_pullto_refresh_enabled);
		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container_dashboard);

		// When the resource disables pull-to-refresh, the layout ignores swipes and onRefresh is
		// never reached from it.
		if (isPullToRefreshEnabled) {
			swipeRefresh.setOnRefreshListener(this);
			swipeRefresh.setEnabled(true);
			swipeRefresh.setColorScheme(android.R.color.black,
					android.R.color.white, android.R.color.darker_gray,
					android.R.color.black);

		} else {
			swipeRefresh.setEnabled(false);
		}

		// A wallet code is parsed only when its resource is non-empty; otherwise the field keeps
		// 0.
		if (!getResources().getString(R.string.home_page_spend_wallet_code)
				.equals("")
				&& getResources().getString(R.string.home_page_spend_wallet_code) != null) {
			spendWalletCode = Integer.parseInt(getResources().getString(
					R.string.home_page_spend_wallet_code));
		}

		if (!getResources().getString(R.string.home_page_reward_wallet_code)
				.equals("")
				&& getResources().getString(R.string.home_page_reward_wallet_code) != null) {
			rewardWalletCode = Integer.parseInt(getResources().getString(
					R.string.home_page_reward_wallet_code));
		}

		requiredPercentage = Integer.parseInt(getResources().getString(
				R.string.generic_required_percentage));

		// The shared client is created on demand so that every task below can use it;
		// printedCardNumber stays null when the token carries no card number.
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(getActivity());
		}
		if (AppUtil.sPxAPI.getTokenInfo() != null
				&& AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null) {
			printedCardNumber = AppUtil.sPxAPI.getTokenInfo()
					.getPrintedCardNumber().toString();
		}

		logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
		horizontalImage = (ImageView) rootView.findViewById(R.id.horizontal_image);
		verticalImage = (ImageView) rootView.findViewById(R.id.vertical_image);


		if (getResources().getBoolean(R.bool.is_logo_enabled)) {
			logoImage.setVisibility(View.VISIBLE);
		}
		String homescreenbtnfeature = getResources().getString(
				R.string.homescreen_button_feature);
		// Matches barcode or qrcode in any case, for example QRCode; any other value keeps the
		// normal check-in behaviour.
		if (homescreenbtnfeature.equalsIgnoreCase("barcode")
				|| homescreenbtnfeature.equalsIgnoreCase("qrcode")) {
			isQrOrBarcode = true;
		} else {
			isQrOrBarcode = false;
		}

		checkinButton.setEnabled(true);

		if (isQrOrBarcode) {
			checkinButton.setText(getResources().getString(
					R.string.qr_or_barcode_buttontext));

		}

		// Without a stored printed card number there is no check-in to count
		// down, so any running timer is dropped.
		if (AppUtil.getStringToPrefs(rootView.getContext(),
				"printed_card_number") == null) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}

		}
		// Marks the timer as active so that CheckinTask starts a countdown only if its result sets
		// this back to false.
		timerActive = true;

		genericMessage = (TextView) rootView.findViewById(R.id.generic_message);
		try {
			Typeface customFont = Typeface.createFromAsset(getActivity()
					.getAssets(), "custom_font.ttf");
			genericMessage.setTypeface(customFont);
		} catch (Exception e) {
			TextHelper.logError("Font face exception", e);
		}

		try {
			logoDrawable = res.getDrawable(res.getIdentifier("home_logo",
					"drawable", rootView.getContext().getPackageName()));
			logoImage.setImageDrawable(logoDrawable);
		} catch (Resources.NotFoundException e) {
			// the logo drawable is optional
		}

		try {
			checkinDrawable = res.getDrawable(res.getIdentifier(
					"checkin_image", "drawable", rootView.getContext()
							.getPackageName()));
			checkinButton.setBackgroundDrawable(checkinDrawable);
		} catch (Resources.NotFoundException e) {
			// the check-in button drawable is optional
		}
		defaultProgress = (ProgressBar) rootView
				.findViewById(R.id.default_progress_bar);
		horizontalProgress = (ProgressBar) rootView
				.findViewById(R.id.horizontal_progress);
		verticalProgress = (ProgressBar) rootView
				.findViewById(R.id.vertical_progress);
		customImagesLayout = (RelativeLayout) rootView
				.findViewById(R.id.custom_images);

		areProgressbarImagesEnabled = getResources().getBoolean(
				R.bool.are_progressbar_images_enabled);

		customHorizontalImage = (ImageView) rootView
				.findViewById(R.id.custom_horizontal_image);


		if (!getResources().getBoolean(R.bool.is_generic_text_enabled)) {
			genericMessage.setVisibility(View.GONE);
		}
		if (!getResources().getBoolean(R.bool.is_default_progressbar_enabled)) {
			defaultProgress.setVisibility(View.GONE);
			defaultMinMax.setVisibility(View.GONE);
		}
		// Three progress modes: the custom-image bar, vertical or horizontal, when custom images
		// are on and overlay images off; overlay images when those are on; otherwise the default
		// bar. AccountInformationTask.onPostExecute makes the same choice when it calls
		// updateProgressDisplay.
		if (isCustomImageProgressbar && !areProgressbarImagesEnabled) {
			defaultProgress.setVisibility(View.GONE);
			defaultMinMax.setVisibility(View.GONE);
			if (isVerticalProgressbarEnabled) {
				verticalProgressLayout.setVisibility(View.VISIBLE);
				setVerticalProgressImage();
			} else {
				horizontalProgressLayout.setVisibility(View.VISIBLE);
				horizontalMinMax.setVisibility(View.VISIBLE);
				setHorizontalProgressImage();
			}
		} else if (areProgressbarImagesEnabled) {
			defaultProgress.setVisibility(View.GONE);
			defaultMinMax.setVisibility(View.GONE);
			customImagesLayout.setVisibility(View.VISIBLE);
			// In overlay mode the last cached values are drawn at once, before the account load
			// returns, so the image is not blank while the network call runs.
			String lastUpdateStoredValue = AppUtil.getStringToPrefs(
					rootView.getContext(), "last_update_value");
			Boolean five_days_of_offer = Boolean
					.parseBoolean(AppUtil.getStringToPrefs(
							rootView.getContext(), "five_days_of_offer"));
			String expirationDate = AppUtil.getStringToPrefs(
					rootView.getContext(), "exDate");
			String expirationDay = AppUtil.getStringToPrefs(
					rootView.getContext(), "exDay");

			if (lastUpdateStoredValue != null && lastUpdateStoredValue != "") {
				// Truncates toward zero, so a stored 3.0 or 3.9 both give point 3.
				int point = Double.valueOf(
						Double.parseDouble(lastUpdateStoredValue)).intValue();
				updateOverlayImage(point, five_days_of_offer, expirationDay,
						expirationDate);
			}

		}
		// showProgress false means no caller has opened a dialog, so the task opens and closes its
		// own loading dialog.
		currentTask = new AccountInformationTask(rootView, false).execute();

		if (selectedStore != null) {
			String shortCardNumberForLocation = AppUtil.sPxAPI
					.getShortCardNumberForLocation(rootView.getContext(),
							selectedStore.getCode());
		}

		// isGpsEnabled still holds its value from before this setup, which is false on the first
		// run. When no corporate short card number exists, the stored corporate_checkin flag is
		// cleared.
		if (!isGpsEnabled) {

			if (AppUtil.sPxAPI.getShortCardNumberForLocation(
					rootView.getContext(), "corp") == null) {

				AppUtil.saveStringToPrefs(rootView.getContext(),
						"corporate_checkin", null);
			}
		}

		lastLocation = null;
		locationManager = (LocationManager) rootView.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS availability is read fresh here and decides between the store search below and the
		// generic check-in label.
		isGpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGpsEnabled) {
			// With GPS on, any stored check-in expiry is reset to 0, which the expiry check
			// further down treats as no stored check-in.
			AppUtil.saveDateToPrefs(rootView.getContext(), "checkintime", 0L);
			// locationgranted and locationalreadygranted are preference flags. The first path
			// requests updates inside a try that logs any exception; the second checks both
			// location permissions before requesting.
			if (AppUtil.getBoolToPrefs(this.getContext(), "locationgranted")) {
				try {
					lastLocation = AppUtil.getMyLastLocation(rootView
							.getContext());
					// Without a cached fix, a best-guess location is taken and GPS updates are
					// requested with zero minimum time and distance, delivered to
					// DashboardLocationListener; onDestroy removes them.
					if (lastLocation == null) {
						locationManager = (LocationManager) rootView
								.getContext().getSystemService(
										Context.LOCATION_SERVICE);
						lastLocation = AppUtil.getBestLocation(
								rootView.getContext(), locationManager);
						locationListener = new DashboardLocationListener(this,
								rootView);
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 0, 0,
								locationListener);
					}
					// The search runs even when lastLocation is still null; getLatitude then
					// throws inside fetchNearbyStores, which returns the exception, so the task
					// changes nothing.
					new NearbyStoresTask(lastLocation, rootView).execute();
				} catch (Exception e) {
					TextHelper.logError("", e);
				}
			} else if (AppUtil.getBoolToPrefs(this.getContext(),
					"locationalreadygranted")) {

				lastLocation = AppUtil.getMyLastLocation(rootView.getContext());
				if (lastLocation == null) {
					locationManager = (LocationManager) rootView.getContext()
							.getSystemService(Context.LOCATION_SERVICE);
					lastLocation = AppUtil.getBestLocation(rootView.getContext(),
							locationManager);
					locationListener = new DashboardLocationListener(this,
							rootView);
					if (ContextCompat.checkSelfPermission(getContext(),
							Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getContext(),
									Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 0, 0,
								locationListener);
					}
				}
				new NearbyStoresTask(lastLocation, rootView).execute();
			}

		} else if (!isQrOrBarcode) {

			// With GPS off and check-in mode, the button shows the generic check-in label.
			checkinButton.setEnabled(true);
			checkinButton.setText(getResources().getString(
					R.string.checkin_button_label));
		}

		checkinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot start another action while this one runs;
				// the missing-mobile-number path turns it back on before returning.
				checkinButton.setEnabled(false);

				if (isQrOrBarcode) {
					if (getResources().getBoolean(
							R.bool.is_mobile_number_enabled)) {
						// Until user info arrives, a blocking dialog is shown and the tap ends
						// here; setRetrievedUserInfo later dismisses it and replays the tap,
						// re-entering this method.
						if (!userInfoRetrieved) {
							mobileNumberDialog = new ProgressDialog(getActivity());
							mobileNumberDialog.setMessage(getResources()
									.getString(R.string.loading_title_label));
							mobileNumberDialog.setCancelable(false);
							mobileNumberDialog.setCanceledOnTouchOutside(false);
							mobileNumberDialog.show();
							return;
						} else if (AppUtil.getStringToPrefs(getActivity(),
								"mobile_number") == null) {
							AppUtil.showToast(
									getActivity(),
									getResources()
											.getString(
													R.string.mobile_number_alert_text),
									false);
							checkinButton.setEnabled(true);
							return;
						}

					}

					// QRScreen is started only on API 16 or later.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						startActivity(new Intent(getActivity(),
								QRScreen.class));
					}

				} else {

					// A corporate check-in (GPS off or no nearby store) gets a local ten-minute
					// expiry stored under checkintime before the request is sent.
					if ((!isGpsEnabled || selectedStore == null)) {
						setCheckinTimeout();
					}
					checkinInProgress = true;

					// The printed card number is saved before the request; the next setup cancels
					// any countdown when this key is missing.
					AppUtil.saveStringToPrefs(v.getContext(),
							"printed_card_number", printedCardNumber);

					// progress true: the task opens its own dialog and reports failures with
					// toasts.
					new CheckinTask(v, true).execute();
				}
			}
		});

		// Clear an expired check-in and resume a corporate check-in left over
		// from an earlier run.
		if (!isQrOrBarcode) {
			// A checkintime of 0 means no stored expiry. Once the current time is past the stored
			// expiry, the saved check-in button text is cleared.
			if (AppUtil.getDateToPrefs(rootView.getContext(), "checkintime") != 0) {
				checkinTime = new Date(AppUtil.getDateToPrefs(
						rootView.getContext(), "checkintime"));
				if (currentTime.getTime() > checkinTime.getTime()) {
					AppUtil.saveStringToPrefs(rootView.getContext(), "checkin",
							null);
				}
			}

			// CheckinTask sets corporate_checkin to true after a corporate check-in; while it is
			// still set, a silent CheckinTask with no dialog and no toasts reloads that check-in.
			if ((!isGpsEnabled || nearbyStores == null)) {
				if (AppUtil.getStringToPrefs(rootView.getContext(),
						"corporate_checkin") == null) {
				} else {
					new CheckinTask(rootView, false).execute();
				}
			}
		}

	}

	// Counts the remaining check-in time down on the check-in button
	public void applytimer() {
		// remainingMillis must be set before this call. The timer ticks once a second and redraws
		// the button on each tick. The only caller, CheckinTask, starts it when timerActive ended
		// up false.
		this.countDownTimer = new CountDownTimer(remainingMillis, 1000) {

			@Override
			public void onFinish() {
				// When the countdown ends, the button offers the first nearby store if GPS found
				// one, otherwise the generic label while the fragment is attached, and it becomes
				// tappable again.
				if (isGpsEnabled && nearbyStores != null) {
					checkinButton.setText(TextHelper.builder(
							"Tap to check in to ").append(
							nearbyStores.get(0).getName()).append("!")
							.toString());
				} else if (isAdded()) {
					checkinButton.setText(getResources().getString(
							R.string.checkin_button_label));
				}

				checkinButton.setEnabled(true);
				timerActive = false;
			}

			@Override
			public void onTick(long millisUntilFinished) {

				// Ticks that arrive after the fragment is detached are skipped, because
				// getActivity and getResources need an attached fragment.
				if (isAdded()) {
					// the short code is only put into the text when
					// shortcode_in_header is 0
					Boolean shortCodeInHeader = true;
					if (getActivity().getString(R.string.shortcode_in_header)
							.equalsIgnoreCase("0")) {
						shortCodeInHeader = false;
					}
					String checkinshortCardNumber;

					// A location short card number is preferred over the corporate one.
					if (AppUtil.getStringToPrefs(rootView.getContext(),
							"loc_short_card_number") != null) {
						checkinshortCardNumber = AppUtil.getStringToPrefs(
								rootView.getContext(), "loc_short_card_number");
					} else {
						checkinshortCardNumber = AppUtil.getStringToPrefs(
								rootView.getContext(), "short_card_number");
					}

					// For 125000 ms left, minutes is 2, a one-digit value, so the prefix gets no
					// trailing space and %2d pads the number to " 2". For 45000 ms left, minutes
					// is 0, so 45 seconds and the seconds suffix are used, and the two-digit value
					// gives the prefix a trailing space.
					long minutes = TimeUnit.MILLISECONDS
							.toMinutes(millisUntilFinished);

					String prefix = "";
					String suffix = "";

					suffix = getActivity().getString(R.string.checkin_expiration_label_suffix);
					// Values with two or more digits get a separating space;
					// single digits are padded by the %2d format
					prefix = String.valueOf(minutes).toString().trim().length() > 1 ? getActivity()
							.getString(R.string.checkin_expiration_label_prefix) + " "
								: getActivity().getString(R.string.checkin_expiration_label_prefix);

					// less than minute left, display in seconds
					if (minutes < 1) {
						minutes = TimeUnit.MILLISECONDS
								.toSeconds(millisUntilFinished);
						suffix = getActivity().getString(R.string.checkin_expiration_label_suffix_seconds);
						prefix = String.valueOf(minutes).toString().trim().length() > 1 ? getActivity()
							.getString(R.string.checkin_expiration_label_prefix) + " "
								: getActivity().getString(R.string.checkin_expiration_label_prefix);
					}

					// A throwaway TextView is used only to join plain and spanned text; its text
					// is then copied onto the button.
					TextView scmTV = new TextView(rootView.getContext());
					SpannableString shortcodeSS = new SpannableString(
							checkinshortCardNumber);
					// The short code is enlarged by a RelativeSizeSpan whose factor is the
					// checkincode_fontsize dimension in pixels.
					RelativeSizeSpan checkinCodeResize = new RelativeSizeSpan(
							getResources().getDimension(
									R.dimen.checkincode_fontsize));
					shortcodeSS.setSpan(checkinCodeResize, 0,
							shortcodeSS.length(), 0);
					scmTV.append(getActivity().getString(R.string.check_in_header));
					scmTV.append("\n");
					scmTV.append("\n");
					scmTV.append(shortCodeInHeader == true ? "" : shortcodeSS);
					scmTV.append("\n");
					scmTV.append("\n");
					scmTV.append(prefix + String.format("%2d", minutes) + suffix);

					checkinButton.setText(scmTV.getText());
					// The button stays disabled for the whole countdown and is re-enabled in
					// onFinish.
					checkinButton.setEnabled(false);
					timerActive = true;

				}

			}

		}.start();

	}

	/**
	 * Null balances are skipped; each other balance downloads its image in its own
	 * BalanceImageTask, which appends to rewardsItems when it finishes.
	 */
	public void addBalance(com.jalvivio.client.android.api.Balance balance) {
		if (balance == null) {
			return;
		}
		new BalanceImageTask(balance).execute();
	}

	/**
	 * A new rewardsItems list is created before any image task starts, so items from an earlier
	 * load are dropped. The stored-value balance is submitted first, then each reward balance.
	 */
	public final void addRewardBalances(AccountInformation accountInformation) {
		if (accountInformation == null) {
			return;
		}
		rewardsItems = new ArrayList<RewardsListItem>();
		rewardsItems.clear();
		com.jalvivio.client.android.api.Balance storedValueBalance = accountInformation
				.getStoredValueBalance();
		addBalance(storedValueBalance);
		List<com.jalvivio.client.android.api.Balance> rewardBalances = accountInformation
				.getRewardBalances();
		if (rewardBalances != null) {
			for (com.jalvivio.client.android.api.Balance balance : rewardBalances) {
				addBalance(balance);
			}
		}
	}

	// Stores a check-in expiry ten minutes from now
	public final void setCheckinTimeout() {

		// The expiry is a wall-clock millisecond value; initialUISetup reads it back and clears
		// the saved button text once it has passed. Both calendars are also kept in fields.
		checkinCalendar = Calendar.getInstance();
		nowCalendar = Calendar.getInstance();

		checkinCalendar.add(Calendar.MINUTE, 10);

		checkinTime = checkinCalendar.getTime();
		currentTime = nowCalendar.getTime();

		// Add 10 minutes to the checked-in time and store as the checkin
		// expiration time
		AppUtil.saveDateToPrefs(rootView.getContext(), "checkintime",
				checkinTime.getTime());

	}

	/**
	 * Converts a 1-based month number to the first three letters of its name in the default
	 * locale, uppercased; 3 gives MAR in English. Values outside 1 to 12 throw an exception.
	 */
	public String getMonth(int month) {
		String monthName = new DateFormatSymbols().getMonths()[month - 1]
				.substring(0, 3).toUpperCase();
		return monthName;
	}

	/**
	 * Picks one of six overlay drawables from point 0 to 5; any other point returns without
	 * changing the image. fiveDays false selects the tb_0reward set and hides the date text. True
	 * selects tb_1reward and, when overlay text is enabled and both strings are non-empty, draws
	 * the month name over the day. Point 3 with fiveDays true gives tb_1reward3credit_forapp.
	 */
	public final void updateOverlayImage(int point, Boolean fiveDays,
			String expirationDay, String expirationDate) {
		Resources res = getResources();

		String updatedExpirationDate = "";

		TextView genericImageMessage = (TextView) rootView
				.findViewById(R.id.generic_message_offer_img);

		String drawableName;
		if (!fiveDays) {
			genericImageMessage.setVisibility(View.GONE);
			switch (point) {
			case 0:
				drawableName = "tb_0reward0credit_forapp";
				break;
			case 1:
				drawableName = "tb_0reward1credit_forapp";
				break;
			case 2:
				drawableName = "tb_0reward2credit_forapp";
				break;
			case 3:
				drawableName = "tb_0reward3credit_forapp";
				break;
			case 4:
				drawableName = "tb_0reward4credit_forapp";
				break;
			case 5:
				drawableName = "tb_0reward5credit_forapp";
				break;
			default:
				return;
			}
		} else {
			try {
				Typeface customFont = Typeface.createFromAsset(getActivity()
						.getAssets(), "overlay_date_font.ttf");
				genericImageMessage.setTypeface(customFont);
			} catch (Exception e) {
				TextHelper.logError("Font face exception", e);
			}
			int monthSize, daySize, monthSizeTab, daySizeTab;
			monthSize = getResources().getDimensionPixelSize(
					R.dimen.overlay_text_month_size);
			daySize = getResources().getDimensionPixelSize(
					R.dimen.overlay_text_day_size);
			monthSizeTab = getResources().getDimensionPixelSize(
					R.dimen.overlay_text_month_size_tab);
			daySizeTab = getResources().getDimensionPixelSize(
					R.dimen.overlay_text_day_size_tab);

			if (getResources().getBoolean(R.bool.is_reward_overlay_text_enabled)) {
				if (!"".equals(expirationDay) && !"".equals(expirationDate)) {
					updatedExpirationDate = getMonth(Integer
							.parseInt(expirationDay));

					genericImageMessage.setVisibility(View.VISIBLE);
					DisplayMetrics metrics = getResources().getDisplayMetrics();

					SpannableString textOne = new SpannableString(
							updatedExpirationDate);
					SpannableString textTwo = new SpannableString(
							expirationDate);

					int screenWidth = metrics.widthPixels;
					int screenHeight = metrics.heightPixels;

					// Screens at least 800 by 1280 pixels use the _tab sizes plus a fixed padding
					// and tilt so the text sits on the larger image; smaller screens use the plain
					// sizes and keep their padding.
					if(screenWidth >= 800 && screenHeight >= 1280){

						textOne.setSpan(new AbsoluteSizeSpan(monthSizeTab), 0,
								updatedExpirationDate.length(),
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						textTwo.setSpan(new AbsoluteSizeSpan(daySizeTab), 0,
								expirationDate.length(),
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						genericImageMessage.setPadding(0, 260, 90, 0);
						genericImageMessage.setRotationX(26);
						genericImageMessage.setRotationY(5);
					}else{
						textOne.setSpan(new AbsoluteSizeSpan(monthSize), 0,
								updatedExpirationDate.length(),
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						textTwo.setSpan(new AbsoluteSizeSpan(daySize), 0,
								expirationDate.length(),
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);


					}

					// The month goes on the first line, then a space and the day on the second.
					genericImageMessage
					.setText(TextUtils.concat(textOne, "\n"," ", textTwo));


				}
			}

			switch (point) {
			case 0:
				drawableName = "tb_1reward0credit_forapp";
				break;
			case 1:
				drawableName = "tb_1reward1credit_forapp";
				break;
			case 2:
				drawableName = "tb_1reward2credit_forapp";
				break;
			case 3:
				drawableName = "tb_1reward3credit_forapp";
				break;
			case 4:
				drawableName = "tb_1reward4credit_forapp";
				break;
			case 5:
				drawableName = "tb_1reward5credit_forapp";
				break;
			default:
				return;
			}

		}

		// The drawable is looked up by name at runtime, so one with exactly this name must exist
		// in the app package.
		customHorizontalImage.setImageResource(res.getIdentifier(drawableName,
				"drawable", rootView.getContext().getPackageName()));

	}

	/**
	 * Looks up custom_progressbar_image by name and shows it next to the horizontal bar; the
	 * vertical variant below does the same for the vertical image.
	 */
	public void setHorizontalProgressImage() {
		try {
			progressImageResId = getResources().getIdentifier(
					"custom_progressbar_image", "drawable",
					rootView.getContext().getPackageName());
			horizontalImage.setImageResource(progressImageResId);
		} catch (Resources.NotFoundException e) {
			String error = "ImageNotFound" + e;

		}
	}

	public void setVerticalProgressImage() {
		try {
			progressImageResId = getResources().getIdentifier(
					"custom_progressbar_image", "drawable",
					rootView.getContext().getPackageName());
			verticalImage.setImageResource(progressImageResId);
		} catch (Resources.NotFoundException e) {
			String error = "ImageNotFound" + e;

		}
	}

	/**
	 * Loads the account, then fills in rewards and progress and chains MessagesTask. showProgress
	 * true means onRefresh already shows loadingDialog; false means this task opens and closes its
	 * own dialog. Failures come back as the result object rather than being thrown.
	 */
	public class AccountInformationTask extends
			AsyncTask<Void, Void, Object> {

			public ProgressDialog progressDialog;
			public View view;
			public boolean showProgress;

			public AccountInformationTask(View view, boolean showProgress) {
				this.view = view;
				this.showProgress = showProgress;
			}

			@Override
			public Object doInBackground(Void... params) {
				try {
					JalvivioAPI pxAPI = AppUtil.sPxAPI;
					// A task cancelled before its work starts returns null without making the
					// network call.
					return isCancelled() ? null : pxAPI
							.getAccountInformation(view.getContext());

				} catch (IOException e) {
					return e;

				} catch (PxException e) {
					return e;
				} catch (PxInvalidTokenException e) {
					return e;
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// When offline, a toast and cancel(true) stop the load, and onCancelled then
				// closes any dialog.
				if (!AppUtil.isConnected(rootView.getContext()
						.getApplicationContext())) {
					AppUtil.showToast(getActivity(), getResources().getString(
							R.string.not_connected), true);
					cancel(true);
					return;
				}
				if (!showProgress) {
					if (isDesign1Enabled && isGifAvailable) {

						// Design-1 (Loading...)
						validSelectionDialog.show();

					} else {

						// default
						progressDialog = AppUtil
								.showProgressDialog(
										view.getContext(),
										R.string.loading_title_label,
										R.string.loading_title_label,
										AccountInformationTask.this);
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}
				}

			}

			@SuppressLint("NewApi")
			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);

				// Which dialog to close depends on who opened it: loadingDialog from onRefresh, or
				// this task's own progressDialog.
				if (showProgress) {
					if (isDesign1Enabled && isGifAvailable) {

						// Design-1 (Loading...)
						validSelectionDialog.dismiss();

					} else {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
				} else {
					if (isDesign1Enabled && isGifAvailable) {

						// Design-1 (Loading...)
						validSelectionDialog.dismiss();
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}

				// IO and API errors show their message; an invalid token ends the load silently.
				// Each path clears currentTask so onStop has nothing stale to cancel.
				if (result instanceof IOException) {
					AppUtil.showToast(getActivity(),
							((IOException) result).getMessage(),
							false);
					currentTask = null;
					return;
				} else if (result instanceof PxException) {

					AppUtil.showToast(getActivity(),
							((PxException) result).getMessage(),
							false);
					currentTask = null;

					return;
				} else if (result instanceof PxInvalidTokenException) {
					currentTask = null;
					return;
				}

				accountInformation = (AccountInformation) result;

				// Rewards are shown only when is_rewards_enabled is set; otherwise no balance
				// images are loaded.
				if (getResources().getBoolean(R.bool.is_rewards_enabled)) {
					rewardsContainer.setVisibility(View.VISIBLE);
					addRewardBalances(accountInformation);
				}


				currentTask = null;

				// Same mode choice as initialUISetup, so the bar passed is the one made visible
				// there. Null is passed only in overlay-image mode, where updateProgressDisplay
				// never touches the bar.
				if (isCustomImageProgressbar && !areProgressbarImagesEnabled) {
					if (isVerticalProgressbarEnabled) {
						updateProgressDisplay(DashboardScreen.this, verticalProgress);
					} else {
						updateProgressDisplay(DashboardScreen.this, horizontalProgress);
					}
				} else if (areProgressbarImagesEnabled) {
					updateProgressDisplay(DashboardScreen.this, null);
				} else {
					updateProgressDisplay(DashboardScreen.this, defaultProgress);
				}

				// Messages are loaded only after a successful account load.
				currentTask = new MessagesTask().execute();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();

				if (showProgress) {
					if (isDesign1Enabled && isGifAvailable) {

						// Design-1 (Loading...)
						validSelectionDialog.dismiss();
					} else {
						try {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
						} catch (Exception e) {
							// do nothing
						} finally {
							loadingDialog = null;
						}
					}

				} else if (isDesign1Enabled && isGifAvailable) {

					// Design-1 (Loading...)
					validSelectionDialog.dismiss();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				currentTask = null;
			}
		}

	/**
	 * Fetches survey details for a message's context code and opens SurveyHome when the opt-in is
	 * no older than auto_survey_time_duration minutes and the survey has started. It always ends
	 * by offering the FCM dialog.
	 */
	public class SurveyTask extends AsyncTask<Void, Void, Object> {
		public String surveyCode;

		public SurveyTask(String surveyCode) {
			this.surveyCode = surveyCode;
		}

		/**
		 * Stores the details in the fragment's surveyDetails field; any exception is returned as
		 * the result.
		 */
		public Object fetchSurvey() {
			try {
				surveyDetails = AppUtil.sPxAPI
						.getSurveyDetails(rootView.getContext()
								.getApplicationContext(), surveyCode);

				return surveyDetails;
			} catch (IOException e) {
				e.printStackTrace();
				return e;
			} catch (PxException e) {
				e.printStackTrace();
				return e;
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}

		}

		@Override
		public Object doInBackground(Void... params) {
			return fetchSurvey();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			surveyDetails = new SurveyDetails();
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			currentTask = null;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			currentTask = null;

			if (!(result instanceof PxException)
					&& !(result instanceof Exception)) {

				if (surveyDetails != null) {

					// df reads the service's start-time format; compareFormat, with seconds and
					// zone, is the common format that all three times are converted to before they
					// are compared.
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss.SSS");
					SimpleDateFormat compareFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss z");
					try {

						// The opt-in time is normalized through formatDate, and afterAdd is that
						// time plus the configured minutes. For a 30-minute setting and an opt-in
						// 10 minutes ago, afterAdd lies 20 minutes after now, so the first test
						// holds.
						Date opted = compareFormat.parse(DashboardScreen.this
								.formatDate(surveyDetails.getOptedInDateTime(),
										compareFormat));

						String nowtime = compareFormat.format(new Date());

						int dateadd = getResources().getInteger(
								R.integer.auto_survey_time_duration);

						Calendar calendar = Calendar.getInstance();
						calendar.setTime(opted);

						calendar.add(Calendar.MINUTE, dateadd);
						String afterAdd = compareFormat.format(calendar.getTime());

						String startdate = DashboardScreen.this.formatDate(
								surveyDetails.getStartDateTime(), df);

						String startdate_format = compareFormat.format(df.parse(startdate));
						// Both bounds are inclusive: now must lie between the survey start and the
						// opt-in plus duration, compared at one-second precision because the
						// strings drop milliseconds.
						if ((compareFormat.parse(afterAdd).after(compareFormat.parse(nowtime)) || compareFormat
								.parse(afterAdd).equals(compareFormat.parse(nowtime)))
								&& (compareFormat.parse(startdate_format).before(compareFormat
										.parse(nowtime)) || compareFormat
										.parse(startdate_format).equals(
												compareFormat.parse(nowtime)))) {

							Intent intent = new Intent(
									rootView.getContext().getApplicationContext(),
									SurveyHome.class);
							intent.putExtra("surveyDetails", surveyDetails);
							intent.putExtra("surveyMessage", surveyMessage);
							intent.putExtra("fromAccount", false);
							startActivity(intent);
						}
					} catch (ParseException e) {
						// On a parse failure no survey opens, but the FCM dialog below is still
						// offered.
						e.printStackTrace();
					}
				}
			}

			showFcmDialog(DashboardScreen.this);
		}
	}

	/**
	 * Fetches the user's messages and looks for a survey to show. An empty list goes straight to
	 * showFcmDialog; any non-empty list returns after the loop, so the FCM dialog then follows
	 * only from a SurveyTask.
	 */
	public class MessagesTask extends AsyncTask<Void, Void, Object> {
		public ProgressDialog progressDialog;

		@Override
		public Object doInBackground(Void... params) {
			List<Message> messages = new ArrayList<Message>();
			try {
				// Needs a token with a username; when the messages array is missing, the result is
				// an empty list.
				JSONObject messageList = AppUtil.sPxAPI
						.getMyMessages(rootView.getContext()
								.getApplicationContext(), AppUtil.sPxAPI
								.getTokenInfo().getUsername());

				if (messageList != null && messageList.has("messages")) {
					JSONArray messagesJSON = messageList
							.getJSONArray("messages");
					for (int i = 0; i < messagesJSON.length(); i++) {
						JSONObject messageObj = messagesJSON.getJSONObject(i);
						messages.add(MessageJSON.fromJSON(messageObj));
					}
				}
				return messages;
			} catch (PxException e) {
				return e;
			} catch (JSONException e) {
				return e;
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(rootView.getContext()
					.getApplicationContext())) {
				AppUtil.showToast(getActivity(), getResources().getString(
						R.string.not_connected), true);
				cancel(true);
				return;
			}

			// The loading dialog opens here again because AccountInformationTask closed its own
			// before chaining this task.
			if (isDesign1Enabled && isGifAvailable) {
				// Design-1 (Loading...)
				validSelectionDialog.show();
			} else {
				// default
				progressDialog = AppUtil.showProgressDialog(
						rootView.getContext(), R.string.loading_title_label,
						R.string.loading_title_label, MessagesTask.this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();

			if (isDesign1Enabled && isGifAvailable) {
				// Design-1 (Loading...)
				validSelectionDialog.dismiss();
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			currentTask = null;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isDesign1Enabled && isGifAvailable) {

				// Design-1 (Loading...)
				validSelectionDialog.dismiss();
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			// A null result ends the task without a survey or FCM dialog.
			if (result == null) {
				currentTask = null;
				return;
			}

			if (result instanceof Exception) {
				AppUtil.showToast(getActivity(),
						((Exception) result).getMessage(), true);
				currentTask = null;

				return;
			}
			List<Message> msgList = new ArrayList<Message>();
			msgList = (List<Message>) result;
			if (msgList.size() > 0) {
				surveyMessage = new Message();
				for (int i = 0; i < msgList.size(); i++) {
					Message msg = (Message) msgList.get(i);
					// Only the first SURVEY_CODE message is used. If its code equals the stored
					// surveyMessageCode, the method returns with neither a survey nor the FCM
					// dialog; otherwise a SurveyTask for its context code replaces currentTask.
					if (msg.getContextType().equals("SURVEY_CODE")) {
						if (AppUtil.getStringToPrefs(rootView.getContext()
								.getApplicationContext(), "surveyMessageCode") != null) {
							if (AppUtil.getStringToPrefs(rootView.getContext()
									.getApplicationContext(),
									"surveyMessageCode").equals(
									String.valueOf(msg.getCode()))) {
								return;
							} else {
								surveyMessage = msgList.get(i);
								currentTask = new SurveyTask(msgList.get(i)
										.getContextCode()).execute();
							}
						} else {
							surveyMessage = msgList.get(i);
							currentTask = new SurveyTask(msgList.get(i)
									.getContextCode()).execute();
						}
						break;
					}
				}
				return;
			}
			showFcmDialog(DashboardScreen.this);
		}
	}

	/**
	 * Recomputes spend and reward state for screen and draws it: sums spend, records the latest
	 * reward expiration, caches values in preferences, then updates the overlay image or the
	 * progress bar and finally the generic message. screen.accountInformation must be non-null,
	 * and progress may be null only in overlay-image mode.
	 */
	public static void updateProgressDisplay(DashboardScreen screen, ProgressBar progress) {
		screen.spendTotal = 0.0;
		List<com.jalvivio.client.android.api.Balance> pointBalances = screen.accountInformation
				.getPointBalances();
		List<com.jalvivio.client.android.api.Balance> rewardBalances = screen.accountInformation
				.getRewardBalances();

		if (pointBalances != null) {
			for (com.jalvivio.client.android.api.Balance currentBalance : pointBalances) {

				// Two point balances of wallet 5 worth 2.0 and 1.5, with spendWalletCode 5, give
				// spendTotal 3.5; balances of other wallets are ignored.
				if (screen.spendWalletCode == (currentBalance.getWalletCode()
						.longValue())) {
					screen.spendTotal = screen.spendTotal
							+ currentBalance.getBalance().doubleValue();
				}

			}
		}

		screen.fiveDaysOfOffer = false;
		if (rewardBalances != null) {
			for (com.jalvivio.client.android.api.Balance currentBalance : rewardBalances) {
				if (screen.rewardWalletCode == (currentBalance.getWalletCode()
						.longValue())) {

					if (screen.areProgressbarImagesEnabled) {
						// Expirations are collected, and fiveDaysOfOffer set true, only in
						// overlay-image mode.
						List<Expiration> expDate = currentBalance
								.getExpirations();

						if (expDate != null) {
							screen.expirationDates.clear();
							for (Expiration element : expDate) {
								Date date = element.getExpirationDate();
								screen.expirationDates.add(date);
							}

							// The list is sorted newest first, so index 0 is the latest
							// expiration. The list is cleared above, so it holds only the
							// dates of this balance.
							Collections.sort(screen.expirationDates,
									Collections.reverseOrder());
							// The yyyy-MM-dd text splits into year, month and day. The month is
							// saved under exDay and the day under exDate, the order in which
							// updateOverlayImage reads them.
							String date = new SimpleDateFormat("yyyy-MM-dd")
									.format(screen.expirationDates.get(0));
							String[] dateParts = date.split("-");
							screen.expirationDay = dateParts[2];
							screen.expirationMonth = dateParts[1];
							AppUtil.saveStringToPrefs(screen.rootView.getContext(),
									"exDay", screen.expirationMonth);
							AppUtil.saveStringToPrefs(screen.rootView.getContext(),
									"exDate", screen.expirationDay);

						} else {
							// With no expirations, both keys are saved empty, so
							// updateOverlayImage draws no new date text.
							AppUtil.saveStringToPrefs(screen.rootView.getContext(),
									"exDay", "");
							AppUtil.saveStringToPrefs(screen.rootView.getContext(),
									"exDate", "");

						}

						screen.fiveDaysOfOffer = true;

					}

					AppUtil.saveStringToPrefs(screen.rootView.getContext(),
							"fivedays_of_offer", String.valueOf(screen.fiveDaysOfOffer));
				}
			}
		}

		// last_update_value is rewritten only when its integer part differs from spendTotal's, and
		// is written fresh when missing. A stored 3.0 and a new total of 3.5 keep 3.0, while
		// lastUpdateValue takes the old stored value.
		if (AppUtil.getStringToPrefs(screen.rootView.getContext(), "last_update_value") != null) {
			screen.lastUpdateValue = (int) Double.parseDouble(AppUtil.getStringToPrefs(
					screen.rootView.getContext(), "last_update_value"));

			if (screen.lastUpdateValue != (int) screen.spendTotal) {
				AppUtil.saveStringToPrefs(screen.rootView.getContext(),
						"last_update_value", Double.toString(screen.spendTotal));
			}
		}
		if (AppUtil
				.getStringToPrefs(screen.rootView.getContext(), "last_update_value") == null) {
			AppUtil.saveStringToPrefs(screen.rootView.getContext(),
					"last_update_value", Double.toString(screen.spendTotal));
		}
		screen.currentSpend = (int) screen.spendTotal;

		// Overlay mode reads the cached value back; after the step above its integer part always
		// equals spendTotal's.
		if (screen.areProgressbarImagesEnabled) {
			Double dValue = Double.parseDouble(AppUtil.getStringToPrefs(
					screen.rootView.getContext(), "last_update_value"));
			int lastUpdateStoredValue = dValue.intValue();

			AppUtil.saveStringToPrefs(screen.rootView.getContext(),
					"five_days_of_offer", String.valueOf(screen.fiveDaysOfOffer));
			String expirationDate = AppUtil.getStringToPrefs(
					screen.rootView.getContext(), "exDate");
			String expirationDay = AppUtil.getStringToPrefs(
					screen.rootView.getContext(), "exDay");
			screen.updateOverlayImage(
					lastUpdateStoredValue,
					Boolean.parseBoolean(AppUtil.getStringToPrefs(
									screen.rootView.getContext(), "five_days_of_offer")),
									expirationDay, expirationDate);

		} else {
			// Outside overlay mode, the bar is set to the previous cached value before a
			// ProgressAnimator thread is started for it.
			progress.setProgress(screen.lastUpdateValue);
			new Thread(new ProgressAnimator(screen, progress)).start();
			progress.setMax(screen.maxSpendValue);
		}

		// A positive matching reward balance takes priority. Otherwise, when spendTotal is
		// positive and at least requiredPercentage, the countdown shows the whole units left to
		// maxSpendValue; a maximum of 10 and a spend of 7.5 give 2.
		if (screen.getResources().getBoolean(R.bool.is_generic_text_enabled)) {
			boolean rewardExists = false;
			// check reward exists
			rewardBalances = screen.accountInformation.getRewardBalances();

			if (rewardBalances != null) {
				for (com.jalvivio.client.android.api.Balance currentBalance : rewardBalances) {
					if (screen.rewardWalletCode == (currentBalance.getWalletCode()
							.longValue())
							&& currentBalance.getBalance().intValue() > 0) {
						rewardExists = true;
						break;
					}
				}
			}

			if (rewardExists) {
				screen.genericMessage
						.setText(screen.getResources().getString(R.string.generic_reward_label));
			} else if (screen.spendTotal > 0 && screen.spendTotal >= screen.requiredPercentage) {

				screen.genericMessage
						.setText(screen.getResources().getString(
								R.string.generic_countdown_label_prefix)
								+ (int) (screen.maxSpendValue - screen.spendTotal)
								+ screen.getResources().getString(
										R.string.generic_countdown_label_suffix));
			} else {
				if (screen.getResources().getBoolean(
						R.bool.is_max_spend_value_required)) {
					screen.genericMessage
							.setText(screen.getResources().getString(R.string.generic_label_prefix)
									+ screen.maxSpendValue
									+ screen.getResources().getString(R.string.generic_label_suffix));
				} else {
					screen.genericMessage
							.setText(screen.getResources().getString(R.string.generic_label_prefix)
									+ screen.getResources().getString(R.string.generic_label_suffix));
				}
			}

		}
	}

	/**
	 * Downloads one balance's image, appends a RewardsListItem to rewardsItems, then rebinds the
	 * list with a new adapter holding every item added so far.
	 */
	public class BalanceImageTask extends AsyncTask<Void, Void, Object> {
		public com.jalvivio.client.android.api.Balance balance;
		public ProgressDialog progressDialog;
		public Bitmap bitmap;
		public URL url;

		public BalanceImageTask(com.jalvivio.client.android.api.Balance balance) {
			this.balance = balance;
		}

		/**
		 * A malformed image URL falls back to the app icon while the fragment is attached; an IO
		 * failure returns null, and a null result adds no item for that balance.
		 */
		public Object loadBalanceImage() {
			try {
				url = new URL(balance.getImage());
				if (url != null) {
					URLConnection conn = url.openConnection();
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				}
				return bitmap;
			} catch (MalformedURLException e) {
				// if any invalid url, show default image for rewards
				e.printStackTrace();
				if (isAdded() && getActivity() != null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon);
				}
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public Object doInBackground(Void... params) {
			return loadBalanceImage();
		}

		@SuppressLint("NewApi")
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			if (isDesign1Enabled && isGifAvailable) {
				// Design-1 (Loading...)
				validSelectionDialog.show();
			} else {
				// default
				progressDialog = AppUtil.showProgressDialog(
						rootView.getContext(), R.string.loading_title_label,
						R.string.loading_title_label, BalanceImageTask.this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (isDesign1Enabled && isGifAvailable) {

				// Design-1 (Loading...)
				validSelectionDialog.dismiss();
			} else {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {
					// do nothing
				} finally {
					progressDialog = null;
				}

			}
			if (result != null) {
				Bitmap bitmap = (Bitmap) result;
				rewardsItems.add(new RewardsListItem(balance.getName(), String
						.valueOf(balance.getBalance()), bitmap, balance
						.getExpirations()));
			}
			rewardsList = (ListView) rootView.findViewById(R.id.list);
			// The empty-list view stays shown until at least one image load has produced an item.
			if (rewardsItems.isEmpty()) {
				rewardsList.setVisibility(View.GONE);
				noRewardsView.setVisibility(View.VISIBLE);
			} else {
				rewardsList.setVisibility(View.VISIBLE);
				noRewardsView.setVisibility(View.GONE);
			}
			rewardListAdapter = new RewardListAdapter(rootView.getContext(),
					rewardsItems);
			rewardsList.setAdapter(rewardListAdapter);
		}

		@Override
		public void onCancelled() {
			super.onCancelled();

			if (isDesign1Enabled && isGifAvailable) {
				// Design-1 (Loading...)
				validSelectionDialog.dismiss();
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}

	/**
	 * Performs a check-in and turns the reply into button text, stored card numbers and a
	 * countdown. loadProgress true means the user tapped: a dialog is shown and failures are
	 * toasted; false runs silently. Every failure is returned as the result object.
	 */
	public class CheckinTask extends AsyncTask<Void, Void, Object> {

		public ProgressDialog progressDialog;
		public boolean loadProgress = false;
		public boolean checkinFailed = false;
		public View view;

		public CheckinTask(View view, boolean progress) {
			this.view = view;
			loadProgress = progress;
		}

		@Override
		public Object doInBackground(Void... params) {
			Object checkin = null;

			try {
				// With GPS on, the nearest store is sent; otherwise null is sent for a corporate
				// check-in.
				if (isGpsEnabled) {
					checkin = AppUtil.sPxAPI.checkIn(view.getContext(),
							selectedStore);
				} else {
					checkin = AppUtil.sPxAPI.checkIn(view.getContext(), null);
				}

				return checkin;

			} catch (PxAlreadyCheckedInException e) {
				checkin = e;
				e.getMessage();
			} catch (Exception e) {
				checkin = e;
				e.getMessage();
			}

			return checkin;

		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Only a tapped check-in opened a dialog, so only then is one closed.
			if (loadProgress) {
				if (isDesign1Enabled && isGifAvailable) {

					// Design-1 (Loading...)
					validSelectionDialog.dismiss();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}

			// A detached fragment skips all UI and preference updates.
			if (!isAdded()) {
				return;
			}

			StringBuilder checkinText = new StringBuilder();

			// the short code is only put into the text when
			// shortcode_in_header is 0
			Boolean shortCodeInHeader = true;
			if (getActivity().getString(R.string.shortcode_in_header)
					.equalsIgnoreCase("0")) {
				shortCodeInHeader = false;
			}

			if ((result != null) && (result instanceof CheckinReply)) {

				String minutesLeft = " ";
				CheckinReply checkinReply = (CheckinReply) result;
				// A non-empty short card number clears timerActive, so the end of this method
				// calls applytimer.
				if (checkinReply.getShortCardNumber() != null
						&& checkinReply.getShortCardNumber().length() > 0) {
					timerActive = false;

					if (!isGpsEnabled) {
						shortCardNumber = checkinReply.getShortCardNumber();
					}

					if (checkinReply.getExpirationTime() != null
							&& !checkinReply.getExpirationTime().equals("")) {
						try {
							// The expiration uses the pattern yyyy-MM-dd HH:mm:ss Z. For an expiry
							// 600000 ms ahead, minutesLeft becomes 10 and remainingMillis 600000.
							// A parse failure leaves minutesLeft as a space and remainingMillis
							// unchanged.
							long millisLeft = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss Z").parse(
									checkinReply.getExpirationTime()).getTime()
									- (new Date().getTime());
							minutesLeft = "" + millisLeft / 1000 / 60;

							remainingMillis = millisLeft;
						} catch (Exception e) {
							String error = "Unable to get checkin duration: "
									+ e.getMessage();

						}
					}
				}

				checkinText.append(getActivity().getString(R.string.check_in_header));
				// Case when via short code
				checkinText.append("\n");
				checkinText.append("\n");
				checkinText.append(shortCodeInHeader == true ? "" : checkinReply
						.getShortCardNumber());
				checkinText.append("\n");
				checkinText.append("\n");
				checkinText.append(getActivity().getString(R.string.checkin_expiration_label_prefix)
						+ minutesLeft
						+ getActivity().getString(R.string.checkin_expiration_label_suffix));

				// A reply with a short card number replaces any location card numbers with this
				// reply's numbers; without GPS, corporate_checkin is set so the next setup reloads
				// this check-in.
				if (checkinReply.getShortCardNumber() == null) {
					// nothing to store without a short card number
				} else {
					AppUtil.saveStringToPrefs(view.getContext(),
							"loc_short_card_number", null);
					AppUtil.saveStringToPrefs(view.getContext(),
							"short_card_number",
							checkinReply.getShortCardNumber());
					AppUtil.saveStringToPrefs(view.getContext(),
							"printed_card_number",
							checkinReply.getPrintedCardNumber());
					AppUtil.saveStringToPrefs(view.getContext(),
							"loc_printed_card_number", null);
					if (isGpsEnabled) {
						// Do nothing
					} else {
						AppUtil.saveStringToPrefs(view.getContext(),
								"corporate_checkin", "true");
					}
				}
			} else if ((result != null)
					&& (result instanceof PxAlreadyCheckedInException)) {
				PxAlreadyCheckedInException e = (PxAlreadyCheckedInException) result;
				String strExpirationMins = " ";

				if (e.getShortCardNumber() != null
						&& e.getShortCardNumber().length() > 0) {

					// A countdown that is already running is left alone, so timerActive stays as
					// it is and no second timer starts.
					if (countDownTimer == null) {
						timerActive = false;
					}

					// The expiration is read only when the server sent one.
					if (e.getExpiration() != null) {
						strExpirationMins = e.getExpiration().toString();
					}

					String checkInEx = "e.getExpiration: "
							+ strExpirationMins;

					// remainingMillis comes from the expiration sent with the error; without one,
					// the text shows a blank and the countdown reuses the previous
					// remainingMillis.
					if (e.getExpiration() != null
							&& e.getExpiration() instanceof Date) {
						long millisLeft = e.getExpiration().getTime()
								- (new Date().getTime());
						strExpirationMins = "" + millisLeft / 1000 / 60;

						remainingMillis = millisLeft;

					}

					if (isGpsEnabled) {
						AppUtil.saveStringToPrefs(view.getContext(),
								"printed_card_number",
								DashboardScreen.this.printedCardNumber);

					}

					if (isGpsEnabled) {
						// Do nothing
					} else {
						AppUtil.saveStringToPrefs(view.getContext(),
								"corporate_checkin", "true");
					}
					checkinText.append(getActivity().getString(R.string.check_in_header));
					// Case when alreadycheckedinexcep is returned.
					checkinText.append("\n");
					checkinText.append("\n");
					checkinText.append(shortCodeInHeader == true ? "" : e
							.getShortCardNumber());
					checkinText.append("\n");
					checkinText.append("\n");
					checkinText.append(getActivity().getString(R.string.checkin_expiration_label_prefix)
							+ strExpirationMins
							+ getActivity().getString(R.string.checkin_expiration_label_suffix));

					AppUtil.saveStringToPrefs(view.getContext(),
							"loc_short_card_number", null);
					AppUtil.saveStringToPrefs(view.getContext(),
							"short_card_number", e.getShortCardNumber());

				} else {
					// Without a short card number there is no countdown. Only a tapped check-in
					// gets a toast, with a fixed message when the error text contains Already
					// checked in.
					timerActive = true;

					if (loadProgress) {
						if (e.getMessage().contains("Already checked in")) {
							checkinInProgress = false;
							AppUtil.showToast(getActivity(), getResources()
									.getString(R.string.max_limit_exceed_title),
									true);
						} else {
							AppUtil.showToast(getActivity(), e.getMessage(),
									true);
						}
					}

					if (isGpsEnabled) {
						// Do nothing
					} else {
						AppUtil.saveStringToPrefs(view.getContext(),
								"corporate_checkin", null);
					}

				}

			} else if (result != null && result instanceof Exception) {
				Exception e = (Exception) result;
				timerActive = true;

				checkinFailed = true;
				if (loadProgress) {
					// A NullPointerException from the request is reported with the
					// already_checked_in_title message; other errors show their own message.
					if (result instanceof NullPointerException) {
						if (loadProgress) {
							checkinInProgress = false;
							AppUtil.showToast(getActivity(),
									getResources().getString(
											R.string.already_checked_in_title),
									true);
						}
					} else {
						AppUtil.showToast(getActivity(), e.getMessage(), true);
					}
				}

				if (isGpsEnabled) {
					// Do nothing
				} else {
					AppUtil.saveStringToPrefs(view.getContext(),
							"corporate_checkin", null);
				}

			}

			// After a failure, a button whose text contains minutes is treated as an active
			// countdown: with stores found the saved checkin text is put back, without them the
			// button is just disabled. Otherwise it offers the nearest store or the generic label
			// and the saved text is cleared. An empty text resets the button too; any other text
			// is saved under checkin.
			if (!isQrOrBarcode) {
				if (checkinFailed) {

					if (nearbyStores != null
							&& checkinButton.getText().toString()
									.contains("minutes")) {
						if (AppUtil.getStringToPrefs(rootView.getContext(),
								"checkin") != null) {
							checkinButton.setText(AppUtil.getStringToPrefs(
									rootView.getContext(), "checkin"));
							checkinButton.setEnabled(false);
						}
					} else if (nearbyStores != null
							&& !checkinButton.getText().toString()
									.contains("minutes")) {
						checkinButton.setText(new StringBuilder(
								"Tap to check in to ").append(
								nearbyStores.get(0).getName()).append("!")
								.toString());
						AppUtil.saveStringToPrefs(view.getContext(), "checkin",
								null);
						checkinButton.setEnabled(true);

					} else if (nearbyStores == null
							&& !checkinButton.getText().toString()
									.contains("minutes")) {
						checkinButton.setText(getResources().getString(
								R.string.checkin_button_label));
						AppUtil.saveStringToPrefs(view.getContext(), "checkin",
								null);
						checkinButton.setEnabled(true);

					} else if (nearbyStores == null
							&& checkinButton.getText().toString()
									.contains("minutes")) {
						checkinButton.setEnabled(false);
					}
				} else if (checkinText.toString() == null
						|| checkinText.toString().equals("")) {
					if (nearbyStores == null) {
						checkinButton.setText(getResources().getString(
								R.string.checkin_button_label));
					} else {
						checkinButton.setText(new StringBuilder(
								"Tap to check in to ").append(
								nearbyStores.get(0).getName()).append("!")
								.toString());
					}

					AppUtil.saveStringToPrefs(view.getContext(), "checkin", null);
					checkinButton.setEnabled(true);

				} else {
					AppUtil.saveStringToPrefs(view.getContext(), "checkin",
							checkinText.toString());
				}
			}
			// Starts a countdown of remainingMillis whenever timerActive ended up false, either
			// from the short-card-number branches above or left over from a finished timer.
			if (!timerActive) {
				applytimer();
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (loadProgress) {
				if (isDesign1Enabled && isGifAvailable) {

					// Design-1 (Loading...)
					validSelectionDialog.show();
				} else {
					progressDialog = AppUtil.showProgressDialog(
							view.getContext(), R.string.checkin_title_label,
							R.string.loading_title_label, CheckinTask.this);

					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}

			// The connection check runs after the dialog is shown; cancelling then lets
			// onCancelled dismiss it.
			if (!AppUtil.isConnected(getActivity())) {
				AppUtil.showToast(getActivity(), getResources().getString(
						R.string.not_connected), true);
				cancel(true);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (loadProgress) {
				if (isDesign1Enabled && isGifAvailable) {

					// Design-1 (Loading...)
					validSelectionDialog.dismiss();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}

	}

	/**
	 * Searches for stores within checkInDistance of a location; when any are found, it makes the
	 * first one the selected store, updates the button and may restart a location check-in there.
	 * The location and view come from the fragment's searchLocation and searchView, set in the
	 * constructor.
	 */
	public class NearbyStoresTask extends AsyncTask<Location, Void, Object> {

		public List<Store> foundStores = null;

		/**
		 * Any exception, including one from a null location, is returned as the result; on success
		 * foundStores holds the list and null is returned.
		 */
		public Object fetchNearbyStores() {
			try {
				foundStores = AppUtil.sPxAPI.nearbyLocations(
						searchView.getContext(),
						searchLocation.getLatitude(),
						searchLocation.getLongitude(),
						checkInDistance, null,
						locationStoreGroupCode);

			} catch (Exception e) {
				return e;
			}
			return null;
		}

		public NearbyStoresTask(Location location, View view) {
			searchLocation = location;
			searchView = view;
		}

		@Override
		public Object doInBackground(Location... params) {
			return fetchNearbyStores();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (result instanceof Exception) {

				return;
			} else if (foundStores == null || foundStores.size() == 0) {
				return;
			} else {
				nearbyStores = foundStores;
				// The store prompt does not overwrite a running countdown, which is recognized by
				// minutes in the button text.
				if (isGpsEnabled && !isQrOrBarcode && !checkinButton.getText().toString().contains("minutes")) {
					checkinButton.setText(TextHelper.builder(
							"Tap to check in to ").append(
							foundStores.get(0).getName()).append("!")
							.toString());
				}

				// The first store becomes selectedStore and its code is saved under store;
				// shortCardNumber then holds the number the client already has for that store, if
				// any.
				selectedStore = nearbyStores.get(0);

				AppUtil.saveStringToPrefs(searchView.getContext(), "store",
						selectedStore.getCode());

				if (AppUtil.sPxAPI != null) {
					shortCardNumber = AppUtil.sPxAPI
							.getShortCardNumberForLocation(searchView.getContext(),
									selectedStore.getCode());
				}

				if (!isQrOrBarcode) {
					// A stored location check-in for the same card is
					// restarted at the nearest store.
					if (shortCardNumber != null) {
						if (AppUtil.getStringToPrefs(rootView.getContext(),
								"loc_short_card_number") != null) {

							if (countDownTimer == null) {
								timerActive = false;
							}
							checkinInProgress = true;

							// The restart happens only when the stored location card number
							// belongs to this user's printed card: the countdown is cancelled and
							// a silent CheckinTask runs against selectedStore.
							if (printedCardNumber
									.equals(AppUtil.getStringToPrefs(
											rootView.getContext(),
											"loc_printed_card_number"))) {

								// Expire current checkin and start anew.
								if (countDownTimer != null) {
									countDownTimer.cancel();
									countDownTimer = null;
								}
								new CheckinTask(searchView, false).execute();
							}
						}
					} else {
						// When there is no card number for this store, stale check-in text is
						// cleared and the button offers the store.
						AppUtil.saveStringToPrefs(rootView.getContext(),
								"checkin", null);
						checkinInProgress = false;
						checkinButton.setText(TextHelper.builder(
								"Tap to check in to ").append(
								foundStores.get(0).getName()).append("!")
								.toString());
						checkinButton.setEnabled(true);
					}
				}
			}

		}
	}

	/**
	 * Shows loadingDialog first, then after 50 ms stops the swipe spinner and starts
	 * AccountInformationTask with showProgress true, which makes that task close loadingDialog
	 * instead of opening its own.
	 */
	@Override
	public void onRefresh() {

		if (isDesign1Enabled && isGifAvailable) {
			// Design-1 (Loading...)
			validSelectionDialog.show();
		} else {
			// default
			loadingDialog = AppUtil
					.showProgressDialog(
							rootView.getContext(),
							R.string.loading_title_label,
							R.string.loading_title_label,
							null);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}

		swipeRefresh.setRefreshing(true);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
				currentTask = new AccountInformationTask(rootView, true)
				.execute();
			}
		}, 50);
	}

	/**
	 * Called when user info has loaded. If a tap is waiting behind mobileNumberDialog, the dialog
	 * closes and performClick replays the tap, running the click handler again with
	 * userInfoRetrieved true.
	 */
	public void setRetrievedUserInfo(boolean userInfoRetrieved) {
		this.userInfoRetrieved = userInfoRetrieved;
		if (this.userInfoRetrieved && mobileNumberDialog != null
				&& mobileNumberDialog.isShowing()) {
			mobileNumberDialog.dismiss();
			checkinButton.performClick();
		}
	}

	/**
	 * initialUISetup runs on the first resume of each instance, and the static
	 * Home.isHomeServiceCalled flag is set once it has run. Later resumes keep the views and
	 * listeners already built. It must be set only after the setup has run.
	 */
	@Override
	public void onResume() {
		// A null checkinButton also triggers setup, which covers a new instance created after the
		// static flag was already set by an earlier one.
		if (!Home.isHomeServiceCalled || checkinButton == null) {
			// Triggered the first time for each instance
			initialUISetup();
			Home.isHomeServiceCalled = true;
		}

		super.onResume();
	}

	/**
	 * Only the task in currentTask is cancelled; BalanceImageTask, CheckinTask and
	 * NearbyStoresTask are never stored there and keep running.
	 */
	@Override
	public void onStop() {

		super.onStop();
		if (currentTask != null) {
			currentTask.cancel(true);
			currentTask = null;
		}

	}

	/**
	 * Removes the GPS listener registered in initialUISetup; when either field is null, nothing
	 * was registered.
	 */
	@Override
	public void onDestroy() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	/**
	 * Offers the FCM opt-in dialog while dialog_Shown in the PREFERENCE file is false and the
	 * activity is still alive; the answer goes to DashboardDialogListener, and this method does
	 * not write the flag.
	 */
	public static void showFcmDialog(DashboardScreen screen) {
		if (screen.getActivity() != null) {

			SharedPreferences settings = screen.getActivity().getSharedPreferences(
					"PREFERENCE", Context.MODE_PRIVATE);
			Boolean isFcmDialogShown = settings.getBoolean("dialog_Shown",
					false);
			if (!isFcmDialogShown && !screen.getActivity().isDestroyed()
					&& screen.getActivity() != null) {
				CustomDialogModal.newInstance(screen.getActivity(),
						screen.getResources().getString(R.string.fcm_dialog_title),
						screen.getResources().getString(R.string.fcm_dialog_label),
						"YES", "NO",
						CustomDialogModal.DialogType.ALERTCONFIRMATION,
						new DashboardDialogListener(screen));
			}
		}
	}

}
