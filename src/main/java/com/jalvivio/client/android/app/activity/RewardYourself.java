/*
 * Shows the rewards catalog as a grid, lets the user redeem an item for points, and collects
 * shipping details when the item is not credited to the card. On resume or pull-to-refresh a chain
 * of AsyncTasks runs one at a time: account balances, then the sale configuration that fills the
 * grid, then the user profile used to prefill the shipping form. currentTask marks the task in
 * flight, and runQueue only starts a queued task while it is null, so each task path clears it or
 * hands it to the next task. A grid tap opens a confirm dialog, then the shipping form for items
 * that are not ON_CARD_REWARD, and finally RedeemRewardTask.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;

import app.util.TextHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RewardYourself extends DrawerActivity implements
SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Adapter for the Grid
	 */
	public RewardGridAdapter rewardsAdapter;
	/**
	 * Loader shared by LoadSaleConfigTask, RetrieveUserData and RedeemRewardTask when the GIF
	 * loader is not in use. Each task creates one only while this field is null and sets it back
	 * to null after dismissing it, so one instance is shown at a time.
	 */
	public ProgressDialog progressDialog;
	public AccountInformation accountInformation;
	public UserInformation userInformation = null;
	/**
	 * Tasks waiting to run. runQueue is called only from onResume and onRefresh, so a task added
	 * while another is in flight stays queued until one of those runs again with currentTask
	 * cleared.
	 */
	public WorkQueue<AsyncTask<Void, Void, Object>> taskQueue;
	/**
	 * The task in flight, or null when idle. Cancel paths and final completion paths set it to
	 * null, while LoadAccountInfoTask and LoadSaleConfigTask overwrite it with the next task of
	 * the chain so it stays non-null until RetrieveUserData finishes.
	 */
	public AsyncTask<Void, Void, Object> currentTask;
	/**
	 * Fields for the shipping Address dialog
	 */
	public AlertDialog shippingDialog;
	/**
	 * Shipping form fields, bound anew each time showShippingAddressDialog builds the form.
	 * setAddressInfo and getContactInfo read them later from RedeemRewardTask's background thread.
	 */
	public EditText fullNameField, addressOneField, addressTwoField, 
	cityField, postalCodeField, emailField, phoneField;
	public GridView rewardsGrid;
	public String pointsName, singularPointsName, activeButtonState;
	public TextView pointsNameView, pointsValueView; 
	public Program program;
	public Spinner stateSpinner,countrySpinner;
	public LinearLayout stateLayout, countryLayout;
	/**
	 * Balance of the configured wallet, truncated to int. It keeps its previous value, 0 at start,
	 * when no wallet in the account matches.
	 */
	public int pointsBalance;
	public static ToggleButton rewardsToggleButton;
	public SwipeRefreshLayout swipeContainer;
	/**
	 * When both are true, the shared validSelectionDialog is the loader for every task; otherwise
	 * each task uses a ProgressDialog.
	 */
	public boolean design1Enabled, gifAvailable;
	public Dialog validSelectionDialog;
	public static final int MULTIPLE_PERMISSIONS = 10;

	public RewardYourself()
	{
		String[] permissions = new String[] {
				"android.permission.ACCESS_COARSE_LOCATION",
				"android.permission.ACCESS_FINE_LOCATION"
		};
		new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and then added as the first child of
		// frameLayout, which comes from DrawerActivity.
		View view = inflator.inflate(R.layout.activity_reward_yourself, null, false);
		Intent intent = getIntent();
		// A "title" extra from the launching intent overrides the default screen title.
		if (null != intent.getStringExtra("title")){
			titleTextView.setText(intent.getStringExtra("title"));
		}else{
			titleTextView.setText(getResources().getString(
					R.string.reward_yourself_title));
		}
		frameLayout.addView(view, 0);

		if(getResources().getBoolean(R.bool.is_bottombar_button_enabled))
		{
			LinearLayout bottomBarLayout =  (LinearLayout) findViewById(R.id.bottombar);
			bottomBarLayout.setVisibility(View.VISIBLE);
		}

		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.rewardsSwipeContainer);
		rewardsGrid = (GridView) findViewById(R.id.gridReward);
		pointsValueView = (TextView) findViewById(R.id.tvPointsValue);
		pointsNameView = (TextView) findViewById(R.id.tvFirstText);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorScheme(android.R.color.black, android.R.color.white,
				android.R.color.darker_gray, android.R.color.black);
		// A placeholder Program until LoadSaleConfigTask replaces it; the grid has no adapter
		// until that task succeeds.
		program = new Program();
		taskQueue = new WorkQueue<AsyncTask<Void, Void, Object>>();
		
		// Restores the shared API object written in onSaveInstanceState, so the tasks started from
		// onResume have it after the activity is recreated.
		if (null != savedInstanceState
				&& savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI =(JalvivioAPI)savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		
		initialUISetup();
		gifAvailable = AppUtil.isGifAvaialble(this);
		design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// Created once here and reused by every task as its loader when design1Enabled and
		// gifAvailable are both true, so show and dismiss calls from different tasks act on the
		// same dialog.
		validSelectionDialog = AppUtil.createLoaderDialog(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Requests portrait after any configuration change reaches the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
	}

	@Override
	public void onResume()
	{
		super.onResume();		
		// currentPosition is inherited from DrawerActivity; this screen sets it to -1 here and
		// again in initialUISetup.
		currentPosition =-1;
		if (getResources().getBoolean(
				R.bool.is_bottombar_rewards_button_enabled)
				&& rewardsToggleButton != null)
			rewardsToggleButton.setPressed(true);
		// Each resume reloads balances and catalog from the start of the chain. If a task is still
		// in flight, the new task waits in the queue instead of running alongside it.
		taskQueue.add((new LoadAccountInfoTask()));
		runQueue();

	}

	/**
	 * Executes all subsequent asynchronous task that can only be run one at a
	 * time.
	 */
	public void runQueue() {
		// Starts at most one task: nothing happens while currentTask is set, and the queue is
		// polled only when idle. An empty queue leaves currentTask null.
		if (currentTask == null) {
			if (rewardsToggleButton != null)
				rewardsToggleButton.setPressed(true);
			if (!taskQueue.isEmpty()) {
				currentTask = taskQueue.poll();
				currentTask.execute();
			}
		}
	}

	/**
	 * Custom {@link BaseAdapter} that inflates and populates the reward grid
	 *
	 */
	public class RewardGridAdapter extends BaseAdapter{

		public Context context;
		/**
		 * Replaced by the list passed to the constructor, which is kept by reference.
		 */
		public List<RewardItemConfig> items = new ArrayList<RewardItemConfig>();

		public RewardGridAdapter(Context context, List<RewardItemConfig> rewardItems) {

			this.context = context;
			this.items = rewardItems;
		}

		/**
		 * Returns the number of reward items.
		 */
		@Override
		public int getCount() {
			// total number of elements in the list
			return this.items.size();
		}

		/**
		 * Returns the reward item at the passed position
		 */
		@Override
		public Object getItem(int i) {
			return this.items.get(i);
		}

		/**
		 * Item IDs are not used; always returns 0.
		 */
		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Creates and populates the view of a reward item. A view passed in
		 * for reuse is populated with the item at this position.
		 *
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A view is only inflated when none is passed in; content and the click listener are
			// set on every call, so a recycled view shows the reward at this position.
			if (convertView == null) {

				convertView = new View(context);
				convertView = inflater.inflate(R.layout.reward, null);
			}

				TextView tvLinksPoints = (TextView) convertView.findViewById(R.id.tvLinksPoints);
				TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
				TextView tvExpirationDate = (TextView) convertView.findViewById(R.id.tvExpirationDate);
				TextView tvRedemptionPoints = (TextView) convertView.findViewById(R.id.tvRedeemPoints);
				ImageView rewardImage = (ImageView) convertView.findViewById(R.id.imgReward);
				tvLinksPoints.setText(items.get(position).getLabel());
				// With an expiry, the description gets two lines and the expiry text one; without,
				// the description takes three lines and the expiry view is set to zero lines with
				// empty text, so both cases use three lines.
				if(items.get(position).getExpirationDays() != null){
					tvDescription.setMaxLines(2);
					tvDescription.setMinLines(2);
					tvExpirationDate.setMinLines(1);
					tvExpirationDate.setMaxLines(1);
					tvExpirationDate.setText("Expires after "+ items.get(position).getExpirationDays()+" days");
			
					
				}else{
					tvDescription.setMaxLines(3);
					tvDescription.setMinLines(3);
					tvExpirationDate.setMinLines(0);
					tvExpirationDate.setMaxLines(0);
					tvExpirationDate.setText("");
					
				}

				tvDescription.setText(items.get(position).getDescription());
			
				// Items with no thumbnail bitmap show the bundled placeholder image; a recycled
				// cell's old image is always replaced.
				if(items.get(position).getImgThumbnailBitMap() == null){
					rewardImage.setImageResource(R.drawable.no_reward_img);
				}else{
				BitmapDrawable drawableImage = new BitmapDrawable(getResources(), items.get(position).getImgThumbnailBitMap());
				rewardImage.setImageDrawable(drawableImage);
				}
				// Set to the raw price first, then overwritten below by the HTML label, which
				// stays empty when pointsName is null.
				tvRedemptionPoints.setText(items.get(position).getPrice());
				String buttonDesc = "";
				// The price string is parsed as a double and truncated with intValue before
				// comparing, e.g. "150.75" becomes 150, which counts as affordable with a balance
				// of 150.
				Double price = Double.parseDouble(items.get(position).getPrice());
				activeButtonState = getResources().getString(R.color.reward_active_button_color);
				// Affordable items read "Redeem <b>N</b> name", others "<b>N</b> name Required".
				// For N of 1 or less and a name ending in s or S the singular form is used, e.g.
				// price 1 with "Points" gives "Redeem 1 Point"; "Cash" stays "Cash".
				if(price.intValue() <= pointsBalance){
					tvRedemptionPoints.setTextColor(getResources().getColor(R.color.titlebar_text_color));
					tvRedemptionPoints
					.setBackgroundResource(R.drawable.rectangle_shape_button);
					if (pointsName != null) {
						if (price.intValue() > 1) {
							buttonDesc = "Redeem <b>" + price.intValue()
									+ "</b> " + pointsName;
						} else {
							if (pointsName.endsWith("s")
									|| pointsName.endsWith("S")) {
								buttonDesc = "Redeem <b>"
										+ price.intValue()
										+ "</b> " + singularPointsName;
							} else {
								buttonDesc = "Redeem <b>" + price.intValue()
										+ "</b> " + pointsName;
							}
						}
					}
					// Replaces the background set just above: the plain button drawable when
					// activeButtonState equals "@0", the active drawable otherwise.
					tvRedemptionPoints
					.setBackgroundResource(activeButtonState.equals("@0") ? R.drawable.rectangle_shape_button
							: R.drawable.rectangle_shape_active_button);
				}
				else{

					tvRedemptionPoints.setTextColor(getResources().getColor(R.color.titlebar_text_color));
					tvRedemptionPoints
					.setBackgroundResource(R.drawable.rectangle_shape_passive_button);
					if (pointsName != null) {

						if (price.intValue() > 1) {
							buttonDesc = "<b>" + price.intValue() + "</b> "
									+ pointsName + " Required";
						} else {
							if (pointsName.endsWith("s")
									|| pointsName.endsWith("S")) {
								buttonDesc = "<b>" + price.intValue()
										+ "</b> " + singularPointsName
										+ " Required";
							} else
								buttonDesc = "<b>" + price.intValue() + "</b> "
										+ pointsName + " Required";

						}
					}

				}
				tvRedemptionPoints.setText(Html.fromHtml(buttonDesc));
				tvRedemptionPoints.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Reads the item from program's list at this position rather than from
						// items, which relies on program's list holding the items in the same
						// sorted order the adapter shows.
						Double itemPrice  = Double.valueOf(Double.parseDouble(((RewardItemConfig) program.getItemConfig().get(position)).getPrice()));
						int requiredPoints = itemPrice.intValue();
						// check point balance and price
						if (requiredPoints <= pointsBalance) {

							// Restyles every child view: the tapped one is marked selected, other
							// affordable ones are marked active, and unaffordable ones are marked
							// passive. Child 0 shows the first visible item in program's list.
							for (int i = rewardsGrid.getFirstVisiblePosition(); i <= rewardsGrid.getLastVisiblePosition(); i++) {
								// Grid children are indexed from the first visible position: with
								// positions 4 to 9 visible, item 6 is child 2. Only visible cells
								// are restyled; others are styled by getView when shown.
								TextView tvRedemptionPoints = (TextView) rewardsGrid
										.getChildAt(i - rewardsGrid.getFirstVisiblePosition()).findViewById(
												R.id.tvRedeemPoints);
								Double currentPrice = Double.valueOf(Double.parseDouble(((RewardItemConfig) program.getItemConfig().get(i)).getPrice()));
								if (currentPrice.intValue() <= pointsBalance) {
									if (i == position) {
										tvRedemptionPoints
										.setTextColor(getResources().getColor(
												R.color.titlebar_background_color1));
										tvRedemptionPoints
										.setBackgroundResource(R.drawable.rectangle_shape_button_selected);

									} else {
										tvRedemptionPoints
												.setTextColor(getResources().getColor(
														R.color.titlebar_text_color));
										tvRedemptionPoints
										.setBackgroundResource(activeButtonState.equals("@0") ? R.drawable.rectangle_shape_button
												: R.drawable.rectangle_shape_active_button);
									}
								} else {
									tvRedemptionPoints
									.setTextColor(getResources().getColor(
											R.color.titlebar_text_color));
									tvRedemptionPoints
									.setBackgroundResource(R.drawable.rectangle_shape_passive_button);
								}
							}

							// The tapped button keeps the selected style while the dialog is open;
							// cancelling it calls resetRedeemButtonStyle to undo that.
							showConfirmRedeemDialog((RewardItemConfig) program.getItemConfig().get(position), position);
						}
					}
				});
			return convertView;
		}
	}


	/**
	 * Displays the dialog that asks for shipping details when redeeming a prize
	 */
	public static void promptShippingAddress(RewardYourself activity, RewardItemConfig item, int position)
	{
		
		// Static helper that forwards to the instance method; reached from the confirm dialog for
		// items whose type is not ON_CARD_REWARD.
		activity.showShippingAddressDialog(item, position);
	}

	@Override
	public void onBackPressed()
	{
		if(currentTask != null){
			// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which hides
			// the loader and clears currentTask before the activity closes.
			currentTask.cancel(true);
		}
		super.onBackPressed();
	}

	public class LoadAccountInfoTask extends AsyncTask<Void, Void, Object> {

		// Progress of LoadAccountInfo
		public ProgressDialog accountProgressDialog;

		@Override
		public Object doInBackground(Void... params) {
			Object result = null;

			try {
				// Returns null without calling the API once the task has been cancelled.
				if (!isCancelled()) {
					result = AppUtil.sPxAPI
							.getAccountInformation(RewardYourself.this);
				}
			} catch (IOException e) {
				// Failures are returned rather than thrown so onPostExecute, on the UI thread, can
				// show their message in a toast.
				result = e;
			} catch (PxException e) {
				result = e;
			}

			catch (PxInvalidTokenException e) {
				result = e;
			}
			return result;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Hides whichever loader onPreExecute showed, stops the swipe spinner if it is
			// running, and frees currentTask so a later runQueue can start the next task.
			if (design1Enabled && gifAvailable) {
				validSelectionDialog.dismiss();
			}else {
				if (accountProgressDialog != null) {
					accountProgressDialog.dismiss();
					accountProgressDialog = null;
				}
			}
			if (swipeContainer.isRefreshing()) {
			swipeContainer.setRefreshing(false);
		}
		currentTask = null;

		} // end LoadAccountInfoTask method onCancelled

		@Override
		public void onPreExecute() {
			super.onPreExecute();


			super.onPreExecute();
			// When offline, shows a toast and cancels before any loader is shown; the cancel path
			// then clears currentTask.
			if (!AppUtil.isConnected(getApplicationContext())) {
				Activity activity = RewardYourself.this;
				AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
				cancel(true);
			}else {
				if (design1Enabled && gifAvailable) {
					validSelectionDialog.show();
				}else {
					if (accountProgressDialog == null)
					{
						accountProgressDialog = AppUtil.showProgressDialog(RewardYourself.this,
								R.string.loading_title_label,
								R.string.loading_title_label, this);
						accountProgressDialog.show();
						accountProgressDialog.setCancelable(false);
					}
				}
			}
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(rewardsToggleButton != null)
				rewardsToggleButton.setPressed(true);
			// An exception result shows its message, hides the loader unless the activity is
			// already destroyed, stops the spinner, and falls through to clear currentTask at the
			// end, which ends the chain.
			if (result instanceof Exception) {

				AppUtil.showToast(RewardYourself.this,
						((Exception) result).getMessage(), false);

				if (design1Enabled && gifAvailable && !isDestroyed()) {
					validSelectionDialog.dismiss();
				}else if (!isDestroyed()) {
					if (accountProgressDialog != null) {
						accountProgressDialog.dismiss();
						accountProgressDialog = null;
					}
				}
				if (swipeContainer.isRefreshing()) {
					swipeContainer.setRefreshing(false);
				}

			} // end if
			else if (result instanceof PxException) {

				AppUtil.showToast(RewardYourself.this,
						((Exception) result).getMessage(), false);

				if (design1Enabled && gifAvailable) {
					validSelectionDialog.dismiss();
				}else {
					if (accountProgressDialog != null) {
						accountProgressDialog.dismiss();
						accountProgressDialog = null;
					}
				}
				if (swipeContainer.isRefreshing()) {
					swipeContainer.setRefreshing(false);
				}
			} // end if

			else {
				// Success path: the loader is hidden first, but the chain goes on, so currentTask
				// is handed to the next task below instead of being cleared.
				if (design1Enabled && gifAvailable && !isDestroyed()) {
					validSelectionDialog.dismiss();
				}else if (!isDestroyed()) {
					if (accountProgressDialog != null) {
						accountProgressDialog.dismiss();
						accountProgressDialog = null;
					}
				}
				
				accountInformation = (AccountInformation) result;
				if (result instanceof AccountInformation) {
					// Looks for the balance whose wallet code, as a string, equals the configured
					// wallet code resource. The first match sets the balance and name and ends the
					// loop; e.g. a balance of 250.9 becomes 250.
					for (com.jalvivio.client.android.api.Balance item : accountInformation.getPointBalances()) {
						if ((getResources() .getString(R.string.reward_yourself_points_walletcode) != null)
								&& String.valueOf(item.getWalletCode()).equals(getResources().getString(R.string.reward_yourself_points_walletcode))) {
							pointsBalance = item.getBalance().intValue();
							pointsName = item.getName();
							pointsNameView.setText(pointsName);
							// The singular name drops the last character, e.g. "Points" becomes
							// "Point"; for a name not ending in s or S, singularPointsName keeps
							// its previous value.
							if (pointsName.endsWith("s") || pointsName.endsWith("S")) {
								singularPointsName = pointsName.substring(0,
										pointsName.length() - 1);
							}
							break;
						}

					}
					pointsValueView.setText(String.valueOf(pointsBalance));

					currentTask = null;
					// Starts the next step directly rather than through the queue, so currentTask
					// stays non-null and runQueue cannot start another task until the chain ends.
					currentTask = (new LoadSaleConfigTask()).execute();
				}
				return;
			}

			currentTask = null;
		} // end LoadAccountInfoTask method onPostExecute

	} // end class LoadAccountInfoTask


	/**
	 * There should be a loading screen present while the app loads the individual prizes
	 *
	 */
	public class LoadSaleConfigTask extends AsyncTask<Void, Void, Object> {


		@Override
		public Object doInBackground(Void... params) {

			Object result = null;

			try {
				// Replaces program on the background thread; the grid is only rebuilt from it
				// later in onPostExecute on the UI thread.
				program = AppUtil.sPxAPI.getSaleConfigForAccount(getApplicationContext(), getResources().getString(R.string.reward_image_url));
				result = program;
			} catch (PxException e) {
				result = e;
			} catch (Exception e) {
				result = e;
			}

			return result;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (design1Enabled && gifAvailable) {
				validSelectionDialog.dismiss();
			} else {
				// Uses the shared progressDialog field, not a per-task dialog like
				// LoadAccountInfoTask does.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			if (swipeContainer.isRefreshing()) {
				swipeContainer.setRefreshing(false);
			}
			currentTask = null;
		} // end LoadSaleConfigTask method onCancelled

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Unlike the other tasks, this one still shows the loader below after cancel(true);
			// onCancelled then dismisses it.
			if (!AppUtil.isConnected(getApplicationContext())) {
				Activity activity = RewardYourself.this;
				AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
				cancel(true);
			}

			if (design1Enabled && gifAvailable) {
				validSelectionDialog.show();
			} else {
				if (progressDialog == null)
				{
					progressDialog = AppUtil.showProgressDialog(
							RewardYourself.this,
							R.string.loading_title_label,
							R.string.loading_title_label, this);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (design1Enabled && gifAvailable && !isDestroyed()) {
				validSelectionDialog.dismiss();
			} else if (!isDestroyed()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			// A PxException result shows its message, hides the loader, stops the spinner, and
			// ends the chain with currentTask cleared, leaving the grid and adapter as they were.
			if (result instanceof PxException) {

				AppUtil.showToast(RewardYourself.this, ((PxException) result)
						.getMessage(), false);
				if (design1Enabled && gifAvailable) {
					validSelectionDialog.dismiss();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}


				if (swipeContainer.isRefreshing()) {
					swipeContainer.setRefreshing(false);
				}

				currentTask = null;
				return; // don't do anything else
			} // end if
			else if (result instanceof Exception) {

				AppUtil.showToast(RewardYourself.this,
						((Exception) result).getMessage(), false);

				if (design1Enabled && gifAvailable) {
					validSelectionDialog.dismiss();
				}else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}


				if (swipeContainer.isRefreshing()) {
					swipeContainer.setRefreshing(false);
				}

				currentTask = null;
				return; // don't do anything else
			} // end if

			else if (result != null) { // no errors

				// Sorts the items by ascending price with ListComparator, stores the list back on
				// program, and builds a new adapter over program's list, so grid positions match
				// the indexes the click handler uses.
				@SuppressWarnings("rawtypes")
				List rewardConfig = new ArrayList<RewardItemConfig>();
				rewardConfig = program.getItemConfig();
				
				//sort the items before they are displayed
				Collections.sort(rewardConfig, new ListComparator());

				program.setItemConfig(rewardConfig);
				rewardsAdapter = new RewardGridAdapter(RewardYourself.this, program.getItemConfig());
				rewardsGrid.setAdapter(rewardsAdapter);
				rewardsAdapter.notifyDataSetChanged();

			} // end if

			// Reached on success and also when the result is null; RetrieveUserData then loads the
			// profile used to prefill the shipping form.
			currentTask = (new RetrieveUserData()).execute();

		} // end LoadSaleConfigTask method onPostExecute

	} // end class LoadSaleConfigTask

	
	/**
	 * There should be a loading screen present while we get the user's Information
	 *
	 */
	public class RetrieveUserData extends AsyncTask<Void, Void, Object> {

		@Override
		public Object doInBackground(Void... params) {

			Object result = null;

			try
			{
				if(!isCancelled() ){
					

					// Looks up the profile for the username held in the API's token info.
					result = AppUtil.sPxAPI.getUserInformation(RewardYourself.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
				}

			} // end try
			catch (PxException e) {
				result = e;
			}
			catch (Exception e) {
				result = e;
			}
			return result;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (design1Enabled && gifAvailable) {
				validSelectionDialog.dismiss();
			}else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			if (swipeContainer.isRefreshing()) {
				swipeContainer.setRefreshing(false);
			}
			
			currentTask = null;
		} // end RetrieveUserData method onCancelled

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			if (!AppUtil.isConnected(RewardYourself.this)) {
				Activity activity = RewardYourself.this;
				AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			if (design1Enabled && gifAvailable) {
				validSelectionDialog.show();
			}else {
				if (progressDialog == null) {
					progressDialog = AppUtil.showProgressDialog(RewardYourself.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					progressDialog.show();
					progressDialog.setCancelable(false);
				}

			}
		} // end RetrieveUserData method onPreExecute()

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (design1Enabled && gifAvailable && !isDestroyed()) {
				validSelectionDialog.dismiss();
			}else if (!isDestroyed()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			// Last task of the chain: it stops the spinner and clears currentTask whatever the
			// result, so the next runQueue call can start a queued task.
			if (swipeContainer.isRefreshing()) {
				swipeContainer.setRefreshing(false);
			}
			currentTask = null;
			if (result instanceof PxException) {

				AppUtil.showToast(RewardYourself.this, ((PxException) result)
						.getMessage(), true);

			} // end if

			else if (result instanceof Exception) {

				AppUtil.showToast(RewardYourself.this,
						((Exception) result).getMessage(), true);

			} // end if
			else {
				// Kept for showShippingAddressDialog and RedeemRewardTask; a failed load shows a
				// toast and leaves the previous value in place.
				userInformation = (UserInformation) result;
			}
		} // end RetrieveUserData method onPostExecute()

	} // end RetrieveUserData class implementation


	/**
	 * Intializes values to properly display the UI 
	 */
	public void initialUISetup()
	{
		// Also reset in onResume; each visit to this screen sets it to -1.
		currentPosition =-1;
		Button homeButton =  (Button) findViewById(R.id.homebtn);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v){

				Intent goToIntent = new Intent(RewardYourself.this,Home.class);
				startActivity(goToIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}

		});


		Button locationButton =  (Button) findViewById(R.id.locationbtn);
		locationButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v){

				// The saved locations view mode picks the screen: "2" opens the map, "3" the
				// details, and anything else, including no saved value, the list.
				String currentViewMode = AppUtil.getStringToPrefs(RewardYourself.this, "locations_tab");
				Intent goToIntent;
				if("2".equals(currentViewMode)){
					goToIntent = new Intent(RewardYourself.this,LocationsMap.class);
				} else if("3".equals(currentViewMode))
				{
					goToIntent = new Intent(RewardYourself.this,LocationsDetails.class);
				}	else {
					goToIntent = new Intent(RewardYourself.this,LocationsList.class);

				}
				startActivity(goToIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}

		});
		// At most one extra bottom-bar button is set up: rewards if enabled, else third-party SSO,
		// else OLO, else the embedded browser when enabled.
		Boolean oloEnabled = new Boolean(getResources().getBoolean(R.bool.is_olo_configuration_enabled));

		Boolean thirdPartySsoEnabled = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));

		Button rewardButton =  (Button) findViewById(R.id.tgRewardYourself);

		if(getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)){
			rewardButton.setVisibility(View.VISIBLE);
			rewardButton.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("InlinedApi")
				@Override
				public void onClick(View v){

					Intent goToIntent = new Intent(RewardYourself.this,RewardYourself.class);
					startActivity(goToIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}

			});

		} 
		else if(thirdPartySsoEnabled){
			Button modernSSOButton = (Button) findViewById(R.id.btnThirdPartySso);
			modernSSOButton.setVisibility(View.VISIBLE);
			modernSSOButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					 
					// The index resource picks which third-party SSO model's URLs and client id
					// are validated; the same position goes into the intent extra for OloSSO.
					int ssoPosition = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));					
					MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(ssoPosition);	
					
				if(AppUtil.validateOloUrl(RewardYourself.this,true,getResources().getBoolean(R.bool.is_third_party_sso_enabled),multiThirdPartySSOModel.getLoggedUrl(),multiThirdPartySSOModel.getNonLoggedUrl(),"null",multiThirdPartySSOModel.getClientId()))
					{
						Intent oloIntent = new Intent(RewardYourself.this,OloSSO.class );
						oloIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						oloIntent.putExtra("MultiThiredParySsoApiPositionArg", ssoPosition);			
						startActivity(oloIntent);
					}
				}

			});
		}
		else {

			Button embeddedBrowserButton =  (Button) findViewById(R.id.embeddedbrowserbtn);
			Boolean embeddedBrowserEnabled = new Boolean(getResources().getBoolean(R.bool.embedded_browser_enabled));
			Button oloSsobutton =  (Button) findViewById(R.id.olossobtn);
			if(oloEnabled)
			{

				oloSsobutton.setVisibility(View.VISIBLE);
				oloSsobutton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v)
					{
						if(AppUtil.validateOloUrl(RewardYourself.this,true,getResources().getBoolean(R.bool.is_olo_configuration_enabled),
								getResources().getString(R.string.olo_loggedin_url),
								getResources().getString(R.string.olo_non_loggedin_url),
								getResources().getString(R.string.olo_redirect_uri),
								getResources().getString(R.string.olo_sso_client_id)))
						{
							// Clears the saved dash_index preference before opening the OLO
							// screen; the embedded-browser button does the same.
							AppUtil.saveStringToPrefs(RewardYourself.this.getApplicationContext(), "dash_index", null);
							Intent oloIntent = new Intent(RewardYourself.this,OloSSO.class );
							oloIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(oloIntent);
						}
					}
				});
			}
			else if(embeddedBrowserEnabled)
			{
				embeddedBrowserButton.setVisibility(View.VISIBLE);
				embeddedBrowserButton.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("InlinedApi")
					@Override
					public void onClick(View v) {
						AppUtil.saveStringToPrefs(RewardYourself.this.getApplicationContext(), "dash_index", null);					
						URLValidation urlValidation = new URLValidation(RewardYourself.this);

						// A configured multi-SSO setup opens MultiSSO without URL validation;
						// otherwise the embedded browser opens only when validateUrl succeeds, and
						// nothing happens when it fails.
						if (getResources().getBoolean(
								R.bool.is_multisso_configured)) {
							Intent presentIntent = new Intent(
									RewardYourself.this, MultiSSO.class);
							startActivity(presentIntent
									.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

						} else if (urlValidation.validateUrl()) {
							Intent presentIntent = new Intent(
									RewardYourself.this, EmbeddedBrowser.class);
							startActivity(presentIntent
									.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

						}

					}

				});
			}
		}

		Button accountInfoButton =  (Button) findViewById(R.id.accountbtn);
		accountInfoButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v){


				Intent goToIntent = new Intent(RewardYourself.this,Balance.class);
				startActivity(goToIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}

		});

	}
	
	/**
	 * Orders items by ascending numeric price, e.g. "50" before "100.5". When either price is null
	 * the pair compares as equal, so those items keep their place relative to the other one.
	 */
	public class ListComparator implements Comparator<RewardItemConfig> {

		@Override
		public int compare(RewardItemConfig first, RewardItemConfig second) {

			if (first.getPrice() == null || second.getPrice() == null) {
				return 0;
			}

			Double firstPrice = Double.valueOf(first.getPrice());
			Double secondPrice = Double.valueOf(second.getPrice());

			if (firstPrice.compareTo(secondPrice) < 0) {
				return -1;
			} else if (firstPrice.compareTo(secondPrice) > 0) {
				return 1;
			} else {
				return 0;
			}

		}

	}

	public void onRefresh() {
		// Shows the spinner at once; the cancel or completion path of the chain turns it off.
		swipeContainer.setRefreshing(true);
		taskQueue.add((new LoadAccountInfoTask()));
		runQueue();
	}

	/**
	 * Returns the messages of all empty fields and unselected spinners,
	 * one per line, or an empty string if all are filled.
	 */
		public String requiredFieldValidation(int[] viewIDs, String[] fieldName, View v){
		// errorString holds the empty literal until the first message, so the == test adds no
		// leading newline before the first one. For example, an empty name and city give "Full
		// Name is required\nCity is required".
		String errorString = "",displayString = "";

		EditText editText;
		Spinner spinner;
		for(int i=0; i < viewIDs.length ; i++){
			// IDs that match no view give null, which neither instanceof test accepts, so such
			// entries add no message.
			View view = v.findViewById(viewIDs[i]);
			if(view instanceof EditText){
				editText = (EditText)view;
				if(editText.getText().toString()==null || TextHelper.textEquals(editText, "") ){	 
					displayString =  errorString;
					errorString = displayString=="" ? fieldName[i]: (displayString + "\n" + fieldName[i]);
				}
			}
			if(view instanceof Spinner ){
					spinner = (Spinner)view;
				// Position 0 counts as unselected; the shipping form inserts a prompt entry there.
				if(spinner.getSelectedItemPosition() == 0){
					displayString =  errorString;
					errorString = displayString=="" ? fieldName[i]: (displayString + "\n" + fieldName[i]);
				}
			}

		}

	return errorString;
	}


	/**
	 * Displays a Dialog that contains a form that asks for shipping details when redeeming a prize
	 */
	@SuppressLint("ResourceAsColor")
	public final void showShippingAddressDialog (final RewardItemConfig item ,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(RewardYourself.this, AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = getLayoutInflater();
		final View v = inflater.inflate(R.layout.shipping_address_layout, null);
		builder.setView(v);
		// Each call builds a new dialog and rebinds the activity's field references, so
		// RedeemRewardTask reads whichever form was opened last.
		shippingDialog = builder.create();
		// Not cancellable: the form closes only through its cancel button or a successful
		// redemption.
		shippingDialog.setCancelable(false);
		shippingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Button btnConfirm = (Button)v.findViewById(R.id.btnPlaceOrder);
		Button btnClose = (Button)v.findViewById(R.id.btnCancel);
		stateSpinner = (Spinner) v.findViewById(R.id.stateSpinner);
		countrySpinner = (Spinner) v.findViewById(R.id.countrySpinner);
		fullNameField = (EditText) v.findViewById(R.id.etFullName);
		addressOneField = (EditText) v.findViewById(R.id.etAddressOne);
		addressTwoField = (EditText) v.findViewById(R.id.etAddressTwo);
		stateLayout =  (LinearLayout) v.findViewById(R.id.layoutstateSpinner);
		countryLayout  =  (LinearLayout) v.findViewById(R.id.layoutcountrySpinner);
				postalCodeField = (EditText) v.findViewById(R.id.etPostalCode);
		emailField = (EditText) v.findViewById(R.id.etEmailAddress);
		phoneField = (EditText) v.findViewById(R.id.etPhone);
		cityField = (EditText) v.findViewById(R.id.etCity);
		
		TextView description =  (TextView) v.findViewById(R.id.tvShippingDescription);
		
		fullNameField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		addressOneField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		addressTwoField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		cityField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		postalCodeField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		emailField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		phoneField.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		stateLayout.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		countryLayout.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
			 
			 description.setText("Please confirm or edit shipping information below for your " + item.getLabel()+" reward:");
			 
		// Uses the same "@0" test as the grid to pick the confirm button color.
		btnConfirm.setBackgroundResource(activeButtonState.equals("@0") ? R.color.titlebar_background_color1
                : R.color.reward_active_button_color);
		shippingDialog.show();

		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View button) {
				// If they don't confirm, unselect the button.
				resetRedeemButtonStyle(RewardYourself.this, position);
				shippingDialog.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {


			public void onClick(View button) {
				// IDs and messages are matched by index, so the two arrays must stay in the same
				// order; address line two is optional and not checked.
				int[] editTextFields = {fullNameField.getId(),addressOneField.getId(),cityField.getId(),postalCodeField.getId(),stateSpinner.getId(),countrySpinner.getId(),emailField.getId(),phoneField.getId()};
				String[] editTextFieldsName = {"Full Name is required", "address1 is required", "City is required",
						"Postal Code is required", "State is required", "Country required", "Email Address is required",
						"Phone is required"};
				
				String errorString = requiredFieldValidation(editTextFields, editTextFieldsName,v);

				if(errorString.equals("")){
					// Redemption starts only when every required field is filled and both spinners
					// are past the prompt entry; otherwise all missing fields are listed in one
					// toast and the form stays open.
					currentTask = (new RedeemRewardTask(item, position)).execute();
				}else{
					AppUtil.showToast(RewardYourself.this, errorString, false);
				}
				
				}

		});
		
		// Inserts the prompt as the first entry of each spinner, which requiredFieldValidation
		// treats as no selection.
		AppUtil.addDummyFirstEntryToState(this,stateSpinner,R.string.prompt_state,R.array.stateProvince_array,"","");
		AppUtil.addDummyFirstEntryToCountry(this, countrySpinner,R.string.prompt_country,R.array.country_array,"","");
		

		ImageView statesArrow = (ImageView) v.findViewById(R.id.imgview_state);
		statesArrow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AppUtil.hideKeyboard(v, getApplicationContext());
				stateSpinner.performClick();
			}

		});

		ImageView countrysArrow = (ImageView) v.findViewById(R.id.imgView_contry);
		countrysArrow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AppUtil.hideKeyboard(v, getApplicationContext());
				countrySpinner.performClick();
			}

		});

		// Touching a spinner hides the keyboard and opens the spinner; returning true consumes the
		// touch event.
		stateSpinner.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				AppUtil.hideKeyboard(v, getApplicationContext());
				stateSpinner.performClick();
				return true;
			}

		});

		countrySpinner.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtil.hideKeyboard(v, getApplicationContext());
				countrySpinner.performClick();
				return true;	
			}

		});
		
		// Prefills from the loaded profile: name as "First Last", mobile phone preferred over
		// phone, and empty text for any missing value. Without a profile the form starts blank.
		if ( userInformation != null) {
			if (userInformation.getFields() != null){
			fullNameField.setText( ((userInformation.getFields().getFirstName() != null) ? userInformation.getFields().getFirstName()+ " " : "" )
					+ ((userInformation.getFields().getLastName() != null) ? userInformation.getFields().getLastName() : ""));
			addressOneField.setText(userInformation.getFields().getAddress1() != null ? userInformation.getFields().getAddress1() : "" );
			addressTwoField.setText(userInformation.getFields().getAddress2() != null ? userInformation.getFields().getAddress2() : "" );
			cityField.setText(userInformation.getFields().getCity() != null ? userInformation.getFields().getCity() : "" );
			postalCodeField.setText((userInformation.getFields().getPostalCode() != null ? userInformation.getFields().getPostalCode().toString() : ""));
			emailField.setText(userInformation.getFields().getEmail() !=null ? userInformation.getFields().getEmail().toString() : "" );
			phoneField.setText((userInformation.getFields().getMobilePhone() != null) ? userInformation.getFields().getMobilePhone() : (( userInformation.getFields().getPhone() != null) ? userInformation.getFields().getPhone() : ""));
			try{
				int pos = 0;
				if(userInformation.getFields().getStateProvince() != null){
					// Selects the entry equal to the saved state. With several matches the last
					// one wins, and no match leaves position 0, the prompt.
					for(int i = 0; i < stateSpinner.getCount(); i++) {
					    if(stateSpinner.getItemAtPosition(i).equals(userInformation.getFields().getStateProvince())){
					        pos = i;
					    }
					}
				}
				stateSpinner.setSelection(pos);

			}catch(NumberFormatException e){
				e.printStackTrace();
			}

			try{
				int index=0;
				if(userInformation.getFields().getCountry() != null){

					// Same matching as for state, but against each entry's toString; no match
					// leaves the prompt selected.
					for (int i=0;i<countrySpinner.getCount();i++){
						if (countrySpinner.getItemAtPosition(i).toString().equals(userInformation.getFields().getCountry())){				        		
							index=i;

						}
					}
				}
				countrySpinner.setSelection(index);

			} catch(NumberFormatException e){
				e.printStackTrace();
			} catch(Exception e){
				TextHelper.logException("", e);
			}
			}
		}
	}

	
	/**
	 * Displays a Dialog that asks the user to confirm the redemption of a prize
	 */
	@SuppressLint("ResourceAsColor")
	public final void showConfirmRedeemDialog(final RewardItemConfig rewardItem, final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(RewardYourself.this, AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().
				getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.confirm_redeem_reward, null, false);
		builder.setView(v);

		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);

		ImageView rewardImage = (ImageView) v.findViewById(R.id.img_popup);
		Button btnNegative = (Button)v.findViewById(R.id.but_nagative);
		Button btnPositive = (Button)v.findViewById(R.id.btn_positive);
		TextView tvConfirmRedemtionTitle =  (TextView) v.findViewById(R.id.tvConfirmRedemtionTitle);
		TextView tvItemDescription =  (TextView) v.findViewById(R.id.tvItemDescription);
		
		if(rewardItem.getImgThumbnailBitMap() == null){

			rewardImage.setImageResource(R.drawable.no_reward_img);
		}
		tvItemDescription.setText(getResources().getString(R.string.rewards_description_alert) + " " + rewardItem.getLabel());
		if(rewardItem.getImgThumbnailBitMap() != null){
			BitmapDrawable drawableImage = new BitmapDrawable(getResources(), rewardItem.getImgThumbnailBitMap());
			rewardImage.setImageDrawable(drawableImage);
		}
	
		
		String rewardPoints = "";
		Double price = Double.parseDouble(rewardItem.getPrice());

		// Builds the title like the grid label: "Confirm Redemption of <b>N</b> name", using the
		// singular name for N of 1 or less when the name ends in s or S, and an empty title when
		// pointsName is null.
		if (pointsName != null) {
			if (price.intValue() > 1) {
				rewardPoints = "Confirm Redemption of <b>" + price.intValue()
						+ "</b> " + pointsName;
			} else {
				if (pointsName.endsWith("s")
						|| pointsName.endsWith("S")) {
					rewardPoints = "Confirm Redemption of <b>"
							+ price.intValue()
							+ "</b> " + singularPointsName;
				} else {
					rewardPoints = "Confirm Redemption of <b>"
							+ price.intValue()
							+ "</b> " + pointsName;
				}
			}
		}

			btnPositive.setBackgroundResource(activeButtonState.equals("@0") ? R.color.titlebar_background_color1
	                : R.color.reward_active_button_color);
		tvConfirmRedemtionTitle.setText(Html.fromHtml(rewardPoints));

		btnPositive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// ON_CARD_REWARD items are redeemed at once without contact or address; every
				// other type first goes through the shipping form.
				if (rewardItem.getItemType().equals("ON_CARD_REWARD")) {
					currentTask = (new RedeemRewardTask(rewardItem, position))
							.execute();
				} else {
					promptShippingAddress(RewardYourself.this, rewardItem, position);
				}
			}

		});

		btnNegative.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View v) {
				// Cancelling restores the button style that the grid tap had set to selected.
				resetRedeemButtonStyle(RewardYourself.this, position);
				dialog.dismiss();
			}

		});

		dialog.show();
	}


	/**
	 * Reads the form into an Address; country and state are the spinner texts at the selected
	 * positions. It runs from RedeemRewardTask's background thread, so the form from
	 * showShippingAddressDialog must exist.
	 */
	public Address setAddressInfo(){
		Address address = new Address();
		address.setAddress1(addressOneField.getText().toString());
		address.setAddress2(addressTwoField.getText().toString());
		address.setCity(cityField.getText().toString());
		address.setCountry(countrySpinner.getItemAtPosition(countrySpinner.getSelectedItemPosition()).toString());
		address.setStateProvince(stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString());
		address.setPostalCode(postalCodeField.getText().toString());
		address.setPhone(phoneField.getText().toString());
		return address;
	}

	public final Contact getContactInfo(){
		Contact contact = new Contact();
		String fullName = fullNameField.getText().toString();
		// Splits on single spaces: the first token becomes the first name and the remaining tokens
		// are appended in order through TextHelper to form the last name, e.g. "Ann Marie Lee"
		// gives first name "Ann". A single token or an empty field gives an empty last name.
		String splitName[] = fullName.split(" ");
		String nameArray[] = new String[2] ;
		if(splitName.length > 1) {
			String last = "";
			for(int i = 0; i < splitName.length; i++){
				if(i==0){
					nameArray[0] = splitName[i];
				}
				else{
					last = TextHelper.newBuilder(last).append(splitName[i]).toString();
				}
			}
			nameArray[1] = last;
		}
		else{
			nameArray[0] = splitName[0];
			nameArray[1] = "";
		}
		contact.setFirstName(nameArray[0]);
		contact.setLastName(nameArray[1]);
		contact.setEmail(emailField.getText().toString());
		contact.setPhone(phoneField.getText().toString());
		return contact;
	}
	
	/**
	 * Resets the style of the redeem button at the given grid position
	 * @param activity the screen holding the reward grid
	 * @param position position of the item in the grid
	 */
	public static void resetRedeemButtonStyle(RewardYourself activity, int position )
	{
		// If they don't confirm, unselect the button. A cell off screen is styled afresh when shown.
		View cell = activity.rewardsGrid.getChildAt(position - activity.rewardsGrid.getFirstVisiblePosition());
		if (cell == null) return;
		TextView tvRedemptionPoints = (TextView) cell.findViewById(R.id.tvRedeemPoints);	
		// Applies the affordable, unselected style from getView without checking the balance;
		// callers pass positions that were affordable when tapped.
		tvRedemptionPoints .setTextColor(activity.getResources().getColor(R.color.titlebar_text_color));
		tvRedemptionPoints .setBackgroundResource(activity.activeButtonState.equals("@0") ? R.drawable.rectangle_shape_button
                : R.drawable.rectangle_shape_active_button);
	}

	/**
	 * Redeems the Reward Item
	 *
	 */
	public class RedeemRewardTask extends AsyncTask<Void, Void, Object> {

		public RewardItemConfig rewardItem;
		public String resultCode;
		public JSONObject response = null;

		public int saleLocation;
		public int saleChannel;
		public int saleQuantity;
	
		@Override
		public Object doInBackground(Void... params) {
			Object result = null;

			try {
				
					// Both calls pass the profile email when present or null, the constructor's
					// quantity, location and channel, and the item's price. Only non-card items
					// also send the contact and address read from the shipping form.
					if (rewardItem.getItemType().equals("ON_CARD_REWARD")) {
						response = AppUtil.sPxAPI.executeSaleForAccount(
								getApplicationContext(), userInformation.getFields() != null && userInformation
										.getFields().getEmail() != null ? userInformation.getFields().getEmail() : null, rewardItem, saleQuantity,
								saleLocation, saleChannel, rewardItem
										.getPrice(), null , null);
					} else {
						response = AppUtil.sPxAPI.executeSaleForAccount(
								getApplicationContext(), userInformation.getFields() != null && userInformation
										.getFields().getEmail() != null ? userInformation.getFields().getEmail() : null, rewardItem,
										saleQuantity, saleLocation, saleChannel, rewardItem
										.getPrice(), getContactInfo(),
								setAddressInfo());
					}

				result = response;
			}  catch (PxException e) {
				result = e;
			} catch (Exception e) {
				result = e;
			}
			return result;
		}

		/**
		 * Callers pass the grid position as the second argument; saleQuantity is assigned from it
		 * and then set to 1, so each sale is for one item. Location and channel are both 1.
		 */
		public RedeemRewardTask(final RewardItemConfig item, final int quantity) {
			rewardItem = item;
			saleLocation = 1;
			saleQuantity = quantity;
			saleQuantity =1;
			saleChannel = 1;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (design1Enabled && gifAvailable) {
				validSelectionDialog.dismiss();
			}else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			// Hides the loader and clears currentTask; the swipe spinner is not touched here.
			currentTask = null;

		} // end RedeemRewardTask method onCancelled

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(getApplicationContext())) {
				Activity activity = RewardYourself.this;
				AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
				cancel(true);
			}else {
				if (design1Enabled && gifAvailable) {
					validSelectionDialog.show();
				}else {
					if (progressDialog == null) {
						progressDialog = AppUtil.showProgressDialog(RewardYourself.this,
								R.string.loading_title_label,
								R.string.loading_title_label, this);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}
				}
			}

		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (design1Enabled && gifAvailable && !isDestroyed()) {
				validSelectionDialog.dismiss();
			}else if (!isDestroyed()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			// currentTask is cleared before the result is handled, so a queued task can start on
			// the next runQueue call.
			currentTask =null;
			if (result instanceof Exception) {
				AppUtil.showToast(RewardYourself.this, ((Exception) result)
						.getMessage(), false);
			} 
			else if (result instanceof PxException) {
				AppUtil.showToast(RewardYourself.this, ((PxException) result)
						.getMessage(), false);
			}
			
			else {
				// A non-null, non-exception result closes the shipping form if it is open; on an
				// exception the form stays open with its entries.
				if (result != null) {
					if (shippingDialog != null && shippingDialog.isShowing())
						shippingDialog.dismiss();
					
					try {
						JSONObject json = new JSONObject(
								result.toString());
						// Reads "result" from the response JSON; a parse failure is printed and
						// leaves resultCode as it was.
						resultCode = json.getString("result");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					// Only a "success" result opens the Confetti screen; any other code stays on
					// this screen without a message.
					if("success".equals(resultCode)){
					Intent intentSwitchReward = new Intent(RewardYourself.this, Confetti.class);
                    startActivity(intentSwitchReward);
					}
				}
			}
		}

	} // end class RedeemRewardTask

}// end class RewardYourself
