/*
 * Lists the user's completed mobile payments and opens the details of one. onCreate sets up the
 * screen and starts CompletedOrdersTask, which fetches the completed orders and parses them into
 * payments for the list. It shows the empty state instead when nothing comes back or the call
 * fails. getTransactionCode starts CheckDetailsTask for one payment; on success it stores the
 * check in selectedCheck and launches PBMTransactionDetailActivity with the check, date and
 * payment code. Both tasks show and dismiss the shared loadingDialog only while the activity is
 * visible.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.CompletedMobilePayment;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMTransactionListRecyclerAdapter;
import com.jalvivio.client.android.app.common.DividerItemDecoration;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.json.PBMMobilePaymentJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.TextHelper;

public class PBMTransactionListActivity extends DrawerActivity implements
		android.view.View.OnClickListener {

	public RecyclerView recentOrderRecyclerView;
	public TextView noRecentOrderTextView;
	public ImageView noRecentOrderImageView;
	/**
	 * Holds the current list. It is cleared and refilled on each successful load, and the adapter
	 * is given this same list.
	 */
	public ArrayList<CompletedMobilePayment> payments = new ArrayList<>();
	public Check selectedCheck;
    /**
     * Copied from the base class's screen size in onCreate and passed on to the list adapter.
     */
    public int listWidth,listHeight;

	/**
	 * Set custom Layout for this Activity.
	 * @param savedInstanceState Bundle having the data required for the activity
	 *                           creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listWidth=screenWidth;
		listHeight=screenHeight;

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams") View customLayout = inflater.inflate(R.layout.activity_pbm_transaction_list, null,
				false);
		frameLayout.addView(customLayout, 0);

		btn_drawerIcon.setVisibility(View.GONE);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		homeButton.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent.getStringExtra("title") != null) {
			titleTextView.setText(intent
					.getStringExtra("title"));
		} else {
			titleTextView.setText(getResources().getString(
					R.string.pbm_transaction_list_title));
		}
		if (getActionBar() != null) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.transparent_color)));
		}

		// View ids
		recentOrderRecyclerView = (RecyclerView) findViewById(R.id.recentOrderRecyclerView);
        noRecentOrderTextView = (TextView) findViewById(R.id.noRecentOrderFoundTextView);
        noRecentOrderImageView = (ImageView) findViewById(R.id.noRecentOrderFoundImageView);

		// Fonts use
		titleTextView.setTypeface(primaryTypeface);
		noRecentOrderTextView.setTypeface(primaryTypeface);

        // Side padding is a share of the screen height, e.g. 1920 × 0.0349 truncates to 67 px.
        int margin = (int) (listHeight*0.0349);
        recentOrderRecyclerView.setPadding(margin,0,margin,0);
		recentOrderRecyclerView.addItemDecoration( new DividerItemDecoration(this, R.drawable.divided_dotted_line));
		// Listeners
		homeButton.setOnClickListener(this);
		// The load starts on every onCreate, so a recreated activity fetches the list again.
		CompletedOrdersTask completedOrdersTask = new CompletedOrdersTask();
		completedOrdersTask.execute();
	}

	@SuppressLint("StaticFieldLeak")
	public class CompletedOrdersTask extends AsyncTask<Void, Void, Object> {

		public JSONObject response = null;
		public JSONArray completedOrders = null;
		/**
		 * failed marks a caught exception. A null result after an error gets a toast, while a null
		 * result with no error only shows the empty state.
		 */
		public boolean failed = false;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(getApplicationContext())) {
				AppUtil.showToast(PBMTransactionListActivity.this,
						getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			// The loader is shown only when the activity is on screen and not finishing, so no
			// dialog is attached to a window that is going away.
			if ((isActivityVisible && !isFinishing())) {
				loadingDialog.show();
			}
		}

		@Override
		public Object doInBackground(Void... params) {

			try {
				// When the task is already cancelled the request is skipped and response stays
				// null.
				if (!isCancelled()) {
					response = AppUtil.sPxAPI.getCompletedOrders(
							PBMTransactionListActivity.this);
				}

			} catch (Resources.NotFoundException e) {
				failed = true;
				e.printStackTrace();
			} catch (PxException e) {
				failed = true;
				e.printStackTrace();
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			// Any caught exception leaves response null, and onPostExecute then shows the empty
			// state with an error toast.
			return response;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			// isLoaderShown and isActivityVisible come from the base class and gate the dismiss.
			if (isLoaderShown && isActivityVisible) {
				loadingDialog.dismiss();
			}
			if (result != null) {
				response = (JSONObject) result;

				//Check for the data existing in the response.
				try {
					// A missing completed key leaves completedOrders null, which leads to the
					// empty state below.
					completedOrders = response.getJSONArray("completed");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//If no data or empty, assign the default view.
				if (completedOrders == null || completedOrders.length() == 0) {
                    showEmptyState(PBMTransactionListActivity.this);
                    return;
                }

				//Details present, parse it and inflate.
				recentOrderRecyclerView.setVisibility(View.VISIBLE);
				noRecentOrderTextView.setVisibility(View.GONE);
				noRecentOrderImageView.setVisibility(View.GONE);

				// The parser is given the whole response, not just the completed array.
				List<CompletedMobilePayment>list=PBMMobilePaymentJSON.fromJSON(response);
				payments.clear();
				payments.addAll(list);
				// A new adapter and layout manager are set on every successful load.
				PBMTransactionListRecyclerAdapter adapter = new PBMTransactionListRecyclerAdapter(PBMTransactionListActivity.this,payments, listWidth, listHeight);
				RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
				recentOrderRecyclerView.setLayoutManager(layoutManager);
				recentOrderRecyclerView.setAdapter(adapter);


			} else {

                showEmptyState(PBMTransactionListActivity.this);
                if (failed) {
                    AppUtil.showToast(PBMTransactionListActivity.this,
                            getResources().getString(R.string.pbm_transaction_detail_api_error_text), true);
                }
			}

		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (isLoaderShown && isActivityVisible) {
				loadingDialog.dismiss();
			}
		}
	}

    /**
     * Hides the list and shows the no-orders text and image of the given activity.
     */
    public static void showEmptyState(PBMTransactionListActivity activity) {
        activity.recentOrderRecyclerView.setVisibility(View.GONE);
        activity.noRecentOrderTextView.setVisibility(View.VISIBLE);
        activity.noRecentOrderImageView.setVisibility(View.VISIBLE);
    }

	/**
	 * Handles clicks on the home button.
	 * 
	 * @param v
	 *            View passed to this method
	 */
	@Override
	public void onClick(View v) {
		if (v == homeButton) {
			AppUtil.navigateHomeScreen(this);
			finish();
		}

	}

	/**
	 * Fetches one closed check by payment code. The date plays no part in the request and is only
	 * forwarded to the detail screen.
	 */
	@SuppressLint("StaticFieldLeak")
	public class CheckDetailsTask extends AsyncTask<Void, Void, Object> {
		public String mobilePaymentCode;
		public String date;

		public CheckDetailsTask(String mobilePaymentCode, String date) {
			this.mobilePaymentCode = mobilePaymentCode;
			this.date = date;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(getApplicationContext())) {
				AppUtil.showToast(PBMTransactionListActivity.this,
						getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if ((isActivityVisible && !isFinishing())) {
				loadingDialog.show();
			}

		}

		@Override
		public Object doInBackground(Void... params) {

			try {
				if (!isCancelled()) {
					// Any exception is logged and turns into a null result, which onPostExecute
					// reports with the same error toast as an empty answer.
					return AppUtil.sPxAPI.getClosedCheckDetails(PBMTransactionListActivity.this, mobilePaymentCode);

				}

			} catch (Exception e) {
				TextHelper.logException("Exception", e);
			}
			return null;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (isLoaderShown && isActivityVisible) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isLoaderShown && isActivityVisible) {
				loadingDialog.dismiss();
			}
			// The cast expects the API to return a Check or null.
			selectedCheck = (Check) result;
			if (selectedCheck != null) {
				Intent intent = new Intent(PBMTransactionListActivity.this,
						PBMTransactionDetailActivity.class);
				// These extra names must match the ones PBMTransactionDetailActivity reads: check,
				// date and mobilePaymentCode.
				intent.putExtra("check", selectedCheck);
				intent.putExtra("date", date);
				intent.putExtra("mobilePaymentCode", mobilePaymentCode);
				startActivity(intent);
			} else {
				AppUtil.showToast(PBMTransactionListActivity.this,
						getResources().getString(R.string.pbm_transaction_detail_api_error_text), true);
			}

		}

	}

	/**
	 * Starts a new CheckDetailsTask with the payment's code and date; the outcome arrives later in
	 * that task's onPostExecute.
	 */
	public void getTransactionCode(CompletedMobilePayment payment) {
		String date = (payment).getDate();
		String paymentCode = (payment).getCode();
		CheckDetailsTask checkDetailsTask = new CheckDetailsTask(paymentCode, date);
		checkDetailsTask.execute();
	}
}
