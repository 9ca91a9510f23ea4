/*
 * Shows the user's recent orders in a list and, for an order chosen from it, looks up its
 * restaurant and store before opening the order detail screen. onCreate picks the API provider
 * from a boolean resource and starts the order-list request. On the open-dining path it first asks
 * for an authorization grant and records the follow-up request in pendingRequestTag, which
 * onResponse reads once the grant arrives. All results come back through onResponse and onError,
 * keyed by request tag. fetchRestaurantsById starts the per-order chain, which runs through the
 * restaurant response, fetchExtStoreReference and StoreLookupTask, and ends in openOrderDetails
 * once lookupTask has been cleared.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.RecentOrdersAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.OrderDetails;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and network listener, so every request made through apiService reports
 * back to onResponse or onError with the tag of the request.
 */
public class RecentOrdersActivity extends BaseActivity implements View.OnClickListener, NetworkListener
{

	public RelativeLayout slideMenuLayout;
	public ImageView slideMenuImageView, slideMenuHomeImageView;
	public TextView slideMenuTitleTextView;
	public RecyclerView recentOrderRecyclerView;
    public RecentOrdersAdapter recentOrdersAdapter;
	public OrderDetails selectedOrder;
	/**
	 * isOpenDiningEnabled selects the API provider, the JSON shape parsed and the store lookup
	 * key; isDesign1Enabled and isGifAvailable together decide which loading dialog showLoading
	 * and hideLoading use.
	 */
	public boolean isOpenDiningEnabled = false,isGifAvailable,isDesign1Enabled;
	public TextView noRecentOrderFoundTextView;
	/**
	 * Created in onCreate, but hideLoading sets it to null after dismissing it, so showLoading
	 * builds a fresh one on the next call.
	 */
	public Dialog validSelectionDialog;
	public int screenWidth,screenHeight;

	public static final String STORE = "store";
	public static final String STORE_ID = "storeId";
	public Store store;
	public PreferencesManager preferencesManager;
	public ProgressDialog progressDialog;
    public static final String BASKET_ID = "BasketID";
    /**
     * Non-null while a store lookup is pending; openOrderDetails does nothing until this is null,
     * so every task outcome clears it before calling there.
     */
    public AsyncTask<?, ?, ?> lookupTask;
    // request to send once the authorization grant has been received
    public String pendingRequestTag = "";
    /**
     * Limits the guest-token fallback in onError to one attempt. It is reset by a successful grant
     * or by the second failure.
     */
    private boolean isAuthGrantRetried = false;
    public static final String IS_HOME_SCREEN_ARG_TAG = "IsHomeScreenTag";
    /**
     * The same list instance is handed to the adapter in onCreate, and handleRecentOrders clears
     * and refills it in place before notifying the adapter.
     */
    public ArrayList<OrderDetails> recentOrders = new ArrayList<>();
    public ApiService apiService;

	/**
	 * Only onChanged is overridden, so the empty-state toggle follows notifyDataSetChanged calls
	 * such as the one in handleRecentOrders.
	 */
	public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver()
	{
		@Override
		public void onChanged()
		{
			RecyclerView.Adapter adapter = recentOrderRecyclerView.getAdapter();
			if(adapter != null)
			{
				// For example, a response that leaves zero orders shows the "no recent order" text
				// and removes the list from layout with GONE.
				if (adapter.getItemCount() == 0)
				{
					noRecentOrderFoundTextView.setVisibility(View.VISIBLE);
					recentOrderRecyclerView.setVisibility(View.GONE);
				}
				else
				{
					noRecentOrderFoundTextView.setVisibility(View.GONE);
					recentOrderRecyclerView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WorkQueue localQ = new WorkQueue();
		setContentView(R.layout.activity_recent_orders);

		// initialize controls
		preferencesManager = new PreferencesManager(this);
		screenWidth = getWidth();
		screenHeight = getHeight();
		isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
		apiService=new ApiService(this, this, RecentOrdersActivity.class.getSimpleName());
		Utils.setIsShowBackScreen(true);
		slideMenuLayout = findViewById(R.id.slideMenuLayout);
		slideMenuImageView = findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
		slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
		recentOrderRecyclerView = findViewById(R.id.recentOrderRecyclerView);
		noRecentOrderFoundTextView = findViewById(R.id.noRecentOrderFoundTextView);

		// set title text to menu title
		slideMenuTitleTextView.setText(getString(R.string.recent_orders_title_text));
		isGifAvailable = AppUtil.isGifAvaialble(this);
		isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		validSelectionDialog = AppUtil.createLoaderDialog(this);
		// sizes are scaled relative to the screen dimensions
		int menuTitleBtnWidth = (int) (0.037 * screenWidth);
		int menuTitleBtnHeight = (int) (screenWidth * 0.0864);
		int leftRightPadding = (int) (screenHeight * 0.0349);

		// get layout params of page header
		LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();

		// set the height of header
		headerLayoutParams.height = (int) (0.0899 * screenHeight);
		slideMenuLayout.setLayoutParams(headerLayoutParams);

		// get slide menu button layout
		LinearLayout.LayoutParams slideMenuButtonsLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
		// The variable named as a width is used as the side margins, and the one named as a height
		// sets both the width and the height of the home button.
		slideMenuButtonsLayoutParams.setMargins(menuTitleBtnWidth, 0, menuTitleBtnWidth, 0);
		slideMenuButtonsLayoutParams.width = menuTitleBtnHeight;
		slideMenuButtonsLayoutParams.height = menuTitleBtnHeight;
		slideMenuHomeImageView.setLayoutParams(slideMenuButtonsLayoutParams);

		// set left and right padding for page content
		recentOrderRecyclerView.setPadding(leftRightPadding, 0, leftRightPadding, 0);

		// add click listener to all the clickable views
		slideMenuImageView.setOnClickListener(this);
		slideMenuHomeImageView.setOnClickListener(this);

		// change font
		Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
		Utils.convertTextViewFont(this,Utils.SUB_HEADLINES_BOLD_FONT_TYPE,noRecentOrderFoundTextView);
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);
		// Without a network only a toast is shown: no loader appears, no request is made, and the
		// list stays empty.
		if(Utils.isNetworkAvailable(this))
		{
			showLoading();
			// The provider is switched before any request, and the grant response later uses
			// pendingRequestTag to start the actual order-list call.
			if (isOpenDiningEnabled)
			{
				ApiProvider.getInstance();
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				pendingRequestTag = "get_recent_order_list_tag";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),preferencesManager.getStringValue("emailaddress"));
			}
			else
			{
				ApiProvider.getInstance();
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
				// The list request goes inside the Runnable so that it reads the token from
				// Utils.getAuthToken at the moment it runs.
				Utils.withAuthToken(this, new Runnable() {
					@Override
					public void run() {
						apiService.makeListRecentOrderRequest(Utils.getAuthToken(RecentOrdersActivity.this));
					}
				});

			}
		}

		else
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
		SimpleDateFormat timeFormatter = new SimpleDateFormat("MMMM dd, hh:mm a");
		Calendar calendar = Calendar.getInstance();

		try {
			String orderTime = timeFormatter.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is attached after the request has started; the result arrives through the
		// listener callbacks and fills the list this adapter holds.
		recentOrders.clear();
		recentOrdersAdapter = new RecentOrdersAdapter(this, recentOrders, screenWidth, screenHeight);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recentOrderRecyclerView.setLayoutManager(layoutManager);
		recentOrderRecyclerView.setAdapter(recentOrdersAdapter);
		recentOrderRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider));
		recentOrdersAdapter.registerAdapterDataObserver(adapterDataObserver);
	}

	@Override
	public <T> void onResponse(T responseString, String tag) {
		System.out.println("the responsei z "+responseString.toString());
		switch (tag)
		{
			// A refreshed token is stored and the grant is requested again. If parsing fails, the
			// grant is still requested with the token info already held.
			case "get_refresh_token_tag":
				try
				{
					AppUtil.sPxAPI.fillTokenInfo(new JSONObject(responseString.toString()));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),preferencesManager.getStringValue("emailaddress"));
				break;

			// The grant is saved under "saveODAccessToken" and the pending request is sent. Any
			// other value of pendingRequestTag starts no follow-up request.
			case "get_auth_grant_tag":
				isAuthGrantRetried = false;
				try {
					JSONObject responseObject = new JSONObject(responseString.toString());
					preferencesManager.setStringValue("saveODAccessToken", responseObject.getString("authorizationGrant"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (pendingRequestTag.equalsIgnoreCase("get_recent_order_list_tag")) {
					apiService.getRecentOrderListForOpenDining();
				}
				else if(pendingRequestTag.equalsIgnoreCase("get_restaurants_by_id_tag"))
					apiService.getRestaurantsById(selectedOrder.getVendorId());
				break;

			case "get_recent_order_list_tag":
				handleRecentOrders(responseString.toString(),false);
				break;
			// An empty body only hides the loading dialog; otherwise the restaurant
			// is stored before the store lookup starts for selectedOrder.
			case "get_restaurants_by_id_tag":
				String response = responseString.toString();
				if (!TextUtils.isEmpty(response))
				{
					try
					{
						JSONObject restaurantJson = new JSONObject(response);
						setRestaurantObject(restaurantJson);
						fetchExtStoreReference(selectedOrder);
					}
					catch (Exception e) {
						e.printStackTrace();
						// The catch also covers exceptions thrown from setRestaurantObject or
						// fetchExtStoreReference, and it closes the loader so it does not stay on
						// screen.
						hideLoading();
					}
				}
				else
					hideLoading();
				break;
		}

	}
	/**
	 * An existing progressDialog is shown again instead of being rebuilt. A RuntimeException from
	 * building or showing it is printed and swallowed.
	 */
	public final void showLoading()
	{
		if(isDesign1Enabled && isGifAvailable)
		{
			if (validSelectionDialog == null)
			{
				validSelectionDialog = AppUtil.createLoaderDialog(this);
			}
			validSelectionDialog.show();
		}
		else
		{
			try {
			if (progressDialog == null) {
				progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			} else
				progressDialog.show();
		}
			catch (RuntimeException re) {
				re.printStackTrace();
			}

		}
	}

	/**
	 * Always hides the loader first. isFailed picks between parsing order data and showing an
	 * error message from the same response string.
	 */
	public final void handleRecentOrders(String response,boolean isFailed)
	{
		hideLoading();
		if(!isFailed)
		{
			if(TextUtils.isEmpty(response))
			{
				// An empty success body leaves the list and its previous contents untouched.
				return;
			}

			try {
				List<OrderDetails> parsedOrders;
				// Open-dining responses are a JSON array and are saved only after parsing
				// succeeds. The other provider's JSON object is saved before parsing, so it is
				// saved even when parsing then throws.
				if (isOpenDiningEnabled)
				{
					parsedOrders = RecentOrderJSON.fromJSONARRAY(response);
					Utils.saveRecentOrdersList(response.toString());
				}
				else
				{
					Utils.saveRecentOrdersList(response.toString());
					JSONObject ordersJson = new JSONObject(response);
					parsedOrders = RecentOrderJSON.fromJSON(ordersJson);
				}
				// A null or empty parse result keeps the earlier orders, but the adapter is still
				// notified so the observer re-checks the empty state.
				if (parsedOrders != null && !parsedOrders.isEmpty())
				{
					recentOrders.clear();
					recentOrders.addAll(parsedOrders);
				}

				recentOrdersAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			// The error body is read as JSON for its "message" field; optString gives "" when that
			// field is missing. A body that is not JSON throws, so no toast is shown.
			if (response != null && response.length() > 0) {
				try {
					JSONObject errorJson = new JSONObject(response);
					String errorMessage = "";
					errorMessage = errorJson.optString("message");
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Dismissed dialogs are set to null, so the next showLoading creates a new instance rather
	 * than reusing this one.
	 */
	public final void hideLoading()
	{
		if(isDesign1Enabled && isGifAvailable)
		{
			if (validSelectionDialog != null && validSelectionDialog.isShowing())
			{
				validSelectionDialog.dismiss();
				validSelectionDialog = null;
			}
		}
		else
		{
			try
			{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (RuntimeException re) {
			re.printStackTrace();
		}


		}
	}

	/**
	 * selectedOrder is set before the checks because openOrderDetails later reads it. Open dining
	 * looks the store up by vendor id and the other provider by vendor external reference.
	 */
	public void fetchExtStoreReference(OrderDetails order)
	{
		this.selectedOrder = order;
		if (Utils.isNetworkAvailable(this) && order != null)
		{
			String vendorExtReference = String.valueOf(order.getVendorExtRef());
			JSONObject resObject = new JSONObject();
			try {
				showLoading();
				lookupTask = isOpenDiningEnabled ? new StoreLookupTask(order.getVendorId()).execute() : new StoreLookupTask(order.getVendorExtRef()).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On this branch no loader is started and no task is created.
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	/**
	 * Under open dining a grant is requested first, and onResponse sends the restaurant request
	 * when the grant arrives because of pendingRequestTag. Otherwise the request is sent at once.
	 * Both paths return under "get_restaurants_by_id_tag".
	 */
	public void fetchRestaurantsById(OrderDetails order)
	{
		this.selectedOrder = order;
		showLoading();
		if(isOpenDiningEnabled)
		{
			pendingRequestTag = "get_restaurants_by_id_tag";
		apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),preferencesManager.getStringValue("emailaddress"));
	}
		else
		{
			apiService.getRestaurantsById(order.getVendorId());
		}
}

	@Override
	public void onClick(View v)
	{
		// onCreate sets the back image to GONE, so the home image is the visible one of the two.
		int viewId = v.getId();
		if (viewId == R.id.slideMenuImageView)
		{
			onBackPressed();
		}
		else if (viewId == R.id.slideMenuHomeImageView)
		{
			Utils.showHomeScreen(this);
		}

	}

	@Override
	public void onError(Object errorResponse, String tag) {
		switch (tag)
		{
			// A failed token refresh closes the loader without showing a message.
			case "get_refresh_token_tag":
				hideLoading();
				break;

			// A failed grant falls back once to requesting a guest token using the email, card number
			// and refresh token.
			case "get_auth_grant_tag":
				if (!isAuthGrantRetried) {
					isAuthGrantRetried = true;
					apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"),AppUtil.sPxAPI.getCardNumber(),AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
					break;
				}
				isAuthGrantRetried = false;
				hideLoading();
				Utils.showServiceErrorMessage(this, errorResponse);
				break;

			// Passed on with isFailed true, so handleRecentOrders hides the loader and toasts the
			// server's message or the generic error text.
			case "get_recent_order_list_tag":
				handleRecentOrders(errorResponse.toString(),true);
				break;
			case "get_restaurants_by_id_tag":
				hideLoading();
				Utils.showServiceErrorMessage(this, errorResponse);
				break;
		}

	}

    /**
     * A non-static inner class, so it reads isOpenDiningEnabled and writes the activity's store
     * and lookupTask fields.
     */
    public class StoreLookupTask extends AsyncTask<Void, Void, Object>
    {
        public String lookupKey;
        public StoreLookupTask(String key)
        {
            this.lookupKey = key;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // cancel(true) makes AsyncTask deliver onCancelled instead of onPostExecute, and
            // onCancelled still opens the details screen.
            if (!AppUtil.isConnected(RecentOrdersActivity.this))
            {
                AppUtil.notConnectedToast(RecentOrdersActivity.this);
                this.cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... voids)
        {
            Object lookupResult = null;
            try
            {
                // Exceptions are returned as the result so that onPostExecute handles them on the
                // main thread.
                lookupResult = isOpenDiningEnabled ? AppUtil.sPxAPI.getStoresByStoreExternalNumber(RecentOrdersActivity.this, lookupKey) : AppUtil.sPxAPI.getStoresByCodeNumber(RecentOrdersActivity.this, lookupKey);
            }
            catch (Exception ex)
            {
                lookupResult = ex;
            }
            return lookupResult;
        }

        @Override
        public void onCancelled()
        {
            super.onCancelled();
            lookupTask = null;
            openOrderDetails(RecentOrdersActivity.this);
        }

        @Override
        public void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            RecentOrdersAdapter.isClicked = false;
            // After a failed lookup the details screen still opens. store keeps its earlier value,
            // which is null if no lookup has succeeded yet.
            if (result instanceof Exception)
            {
                Exception ex = (Exception) result;
                Toast.makeText(RecentOrdersActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                lookupTask = null;
                openOrderDetails(RecentOrdersActivity.this);
                return;
            }

            store = (Store) result;
            saveStoreObject(store);
            // Cleared before the call below because openOrderDetails proceeds only when lookupTask
            // is null.
            lookupTask = null;

            openOrderDetails(RecentOrdersActivity.this);
        }
    }

    /**
     * Static and given the activity explicitly. It requires selectedOrder to be non-null, records
     * the vendor id under "StoreId", and passes the store, the order id and a true
     * "isClickedOrderDetails" flag to OrderDetailsActivity.
     */
    public static void openOrderDetails(RecentOrdersActivity activity)
    {
        if (activity.lookupTask == null) {
            activity.hideLoading();
            String vendorIdMessage = " The vendor id is: "+activity.selectedOrder.getVendorId();
            activity.preferencesManager.setStringValue("StoreId", activity.selectedOrder.getVendorId());
            Intent intent = new Intent(activity, OrderDetailsActivity.class);
            intent.putExtra(STORE,activity.store);
            intent.putExtra("orderId",activity.selectedOrder.getId());
            intent.putExtra("isClickedOrderDetails",true);
            activity.startActivity(intent);
        }
    }

}
