/*
 * Drives the shopping-basket screen: it shows the basket's products, lets the user pick an order
 * type, a time and items to delete, and reacts to server replies for basket, menu, rewards and
 * order calls. Each request's reply comes back either to a dedicated handle… method or, on
 * failure, to onError, which routes by request tag to the same handler with the error flag set.
 * Most handlers first close whichever wait indicator is showing, then parse the JSON into a
 * CreateBasket that feeds displayBasket and loadAdapter. Two static flags pick the backend branch
 * (isODEnabled, isMMEnabled), and a set of overlay layouts act as in-screen popups whose
 * visibility also controls the back button.
 */
package com.jalvivio.client.android.app.ixletra.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.BasketAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.json.MenuJSON;
import com.jalvivio.client.android.app.ixletra.api.json.RewardsJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.api.model.Restaurant;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {
    /**
     * Static, so the value is shared by every instance and survives between screens; when true,
     * going back to the menu parses getLastOrderGuideId as an integer.
     */
    public static boolean isMMEnabled;
    /**
     * Static switch that sends pickup to the takeout path, rebuilds the order-type list from the
     * restaurant, and reloads the whole basket after a delete.
     */
    public static boolean isODEnabled;
    public RelativeLayout mCateringLayout;
    public LinearLayout mEmptyBasketLayout;
    public ImageView mAddressEditImageView;
    public CheckBox mOrderTypeCheckBox1;
    public FrameLayout mCheckoutFrame;
    public CheckBox mOrderTypeCheckBox2;
    public CheckBox mOrderTypeCheckBox3;
    public TextView mDateValueTextView;
    public FrameLayout mElvetroAlertLayout;
    public Menu mCurrentMenu;
    public FrameLayout mTimeAlertLayout;
    /**
     * Used only as the item id to look for while scanning the menu in handleGetMenuResponse,
     * compared without regard to case.
     */
    public String mPendingStoreName;
    /**
     * Basket position handed to the edit screen as "itemPositiontoDelete" when an item is reopened
     * for editing.
     */
    public int mItemPositionToEdit;
    public Store mStore;
    public GroupItems mGroupItems;
    public int screenWidth;
    public boolean mFromMenu;
    public CheckBox mAsapCheckBox;
    public int screenHeight;
    public PreferencesManager mPreferencesManager;
    public ApiService mApiService;
    public BasketAdapter mBasketAdapter;
    public CheckBox mTimeAlertLaterCheckBox;
    public RecyclerView mAddonList;
    public CreateBasket createBasket;
    public FrameLayout mTimeSelectionAlertLayout;
    /**
     * When true and the Google client is not ready, back simply closes this screen.
     */
    public boolean deliveryMode;
    public TextView deleteAlertApplyTextView;
    public TextView deleteAlertCancelTextView;
    public FrameLayout deleteAlertLayout;
    public RelativeLayout mContentLayout;
    public ProgressDialog mProgressDialog;
    public FrameLayout mBasketContainer;
    public RelativeLayout mHeaderLayout;
    /**
     * Once true, back always opens the menu, whatever deliveryMode, showHomeScreen or mFromMenu
     * say.
     */
    public boolean mIsGoogleClientReady;
    public ImageView mAlertIcon;
    public boolean showHomeScreen;
    public TextView mEmptyMessageText;
    public TextView mDateLabel;
    public ImageView mDeliveryIcon;
    public LinearLayout mBottomLayout;
    public GoogleApiClient mGoogleApiClient;
    public FrameLayout mCouponAlertLayout;
    public ImageView mBasketIcon;
    public FrameLayout mDeleteCouponAlertLayout;
    public int mAdvanceOrderDays;
    public TextView mOrderTypeTextView1;
    public TextView mOrderTypeTextView2;
    public TextView mOrderTypeTextView3;
    public TextView mSelectedOrderTypeTextView;
    /**
     * Together with mIsCustomDialogEnabled this chooses which wait indicator is closed: both true
     * dismisses mAlertDialog, anything else calls hideProgress.
     */
    public boolean mIsExitRequested;
    public FrameLayout mOrderTypeAlertLayout;
    public Dialog mAlertDialog;
    public LinearLayout mBillingAddressLayout;
    public boolean mIsCustomDialogEnabled;
    /**
     * Starts as an empty string so MenuActivity.start always receives a non-null store id.
     */
    public String storeId = "";
    public boolean isAlcoholAlertShown;
    public boolean hasMultipleOrderTypes;
    /**
     * Held only until a successful MM delete copies it into the "catering_item_request"
     * preference; after that it is reset to "".
     */
    public String mCateringItemRequest;

    /**
     * Handles the reply to setting the wanted delivery time. On success the body becomes the new
     * basket and is redrawn; an empty body leaves the screen as it was. On error the server's
     * "message" is shown.
     */
    public final void handleDeliveryTimeWantedResponse(String serverResponse, boolean isError) {
        // The wait indicator is closed before parsing, so it goes away even if the body later
        // fails to parse.
        if (mIsCustomDialogEnabled && mIsExitRequested) {
            mAlertDialog.dismiss();
        } else {
            hideProgress();
        }
        if (!isError) {
            if (TextUtils.isEmpty(serverResponse)) {
                return;
            }
            try {
                JSONObject serverResponseJson = new JSONObject(serverResponse);
                // The parsed basket replaces createBasket before display, so later actions on the
                // screen work on the server's latest state.
                createBasket = CreateBasketJSON.fromJSON(serverResponseJson);
                displayBasket(createBasket);
                loadAdapter(createBasket.getProducts());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // An empty or null error body has no message to read, so a generic error text is shown
            // instead.
            if (serverResponse == null || serverResponse.length() <= 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();

                return;
            }
            try {
                JSONObject obj = new JSONObject(serverResponse);
                // optString gives "" when the key is absent, so a body without "message" shows an
                // empty toast.
                String erroMsg = obj.optString("message");
                Toast.makeText(getApplicationContext(), erroMsg, Toast.LENGTH_SHORT).show();
                // Reset only after the error body parsed as JSON; a parse failure leaves the flag
                // unchanged.
                isAlcoholAlertShown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Shows only the order types the restaurant supports and checks the one currently selected.
    public final void updateOrderTypeViews() {
        Restaurant restaurantObject = getRestaurantObject();
        boolean checkThird = true;
        if (restaurantObject != null) {
            boolean canPickup = restaurantObject.getCanPickup();
            // Delivery counts only if the restaurant both can deliver and can deliver now; either
            // Boolean being false hides the Delivery row.
            boolean canDeliver = restaurantObject.getCanDeliver().booleanValue()
                    && restaurantObject.getCanDeliverNow().booleanValue();
            String[] orderTypes = getResources().getStringArray(R.array.orderTypesListForOpenDining);
            // The count, not the array length, bounds the loop, so it must not exceed the number
            // of entries in orderTypesListForOpenDining.
            int orderTypeCount = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
            TextView dividerView = null;
            int lastShownIndex = 0;
            // Shown types fill the view slots 1, 2, 3 in order with no gaps: with {Pickup,
            // Delivery, Elvetro} and canDeliver false, Pickup takes slot 1 and Elvetro slot 2.
            int viewIndex = 1;
            for (int index = 0; index < orderTypeCount; index++) {
                if ((!orderTypes[index].equalsIgnoreCase("Pickup") || canPickup)
                        && (!orderTypes[index].equalsIgnoreCase("Delivery") || canDeliver)) {
                    // View ids are resolved by name at run time, so the layout must define
                    // orderTypeTextViewN, orderTypeLayoutN and orderTypeDividerTextViewN for every
                    // slot that can be filled.
                    String textViewName = "orderTypeTextView" + viewIndex;
                    String layoutName = "orderTypeLayout" + viewIndex;
                    String dividerName = "orderTypeDividerTextView" + viewIndex;
                    int textViewId = getResources().getIdentifier(textViewName, "id", getPackageName());
                    int layoutId = getResources().getIdentifier(layoutName, "id", getPackageName());
                    int dividerId = getResources().getIdentifier(dividerName, "id", getPackageName());
                    if (layoutId > 0) {
                        RelativeLayout orderTypeLayout = findViewById(layoutId);
                        if (layoutId <= 1) {
                            orderTypeLayout.setVisibility(View.GONE);
                            hasMultipleOrderTypes = false;
                        } else {
                            orderTypeLayout.setVisibility(View.VISIBLE);
                            hasMultipleOrderTypes = true;
                        }
                        // The slot number advances only when a layout with that name exists; text
                        // and divider for a type still use the current suffix.
                        viewIndex++;
                        lastShownIndex = viewIndex;
                    }
                    if (textViewId > 0) {
                        TextView orderTypeTextView = findViewById(textViewId);
                        orderTypeTextView.setText(orderTypes[index]);
                        orderTypeTextView.setVisibility(View.VISIBLE);
                    }
                    if (dividerId > 0) {
                        // Keeps a reference to the divider of the most recently shown type, which
                        // is the one hidden after the loop.
                        dividerView = findViewById(dividerId);
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // the last shown order type has no divider below it
            if (1 < lastShownIndex && dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }
        // After the rows are rebuilt, the current selection is matched by label against the three
        // slots; if no slot matches, the method returns and every checkbox keeps its old state.
        String type = mSelectedOrderTypeTextView.getText().toString().trim();
        if (mOrderTypeTextView1.getText().toString().equalsIgnoreCase(type)) {
            mOrderTypeCheckBox1.setChecked(true);
            mOrderTypeCheckBox2.setChecked(false);
            checkThird = false;
        } else if (mOrderTypeTextView2.getText().toString().equalsIgnoreCase(type)) {
            mOrderTypeCheckBox1.setChecked(false);
            mOrderTypeCheckBox2.setChecked(true);
            checkThird = false;
        } else {
            if (!mOrderTypeTextView3.getText().toString().equalsIgnoreCase(type)) {
                return;
            }
            mOrderTypeCheckBox1.setChecked(false);
            mOrderTypeCheckBox2.setChecked(false);
        }
        // checkThird stays true only when slot 3 matched, so exactly one box ends up checked.
        mOrderTypeCheckBox3.setChecked(checkThird);
    }

    /**
     * Handles the reply to removing a basket item. On the OD backend the body is ignored and the
     * whole basket is fetched again; otherwise the body is parsed as the updated basket.
     */
    public final void handleDeleteBasketItemResponse(String serverResponse, boolean isError) {
        if (mIsCustomDialogEnabled && mIsExitRequested) {
            mAlertDialog.dismiss();
        } else {
            hideProgress();
        }
        if (!isError) {
            if (TextUtils.isEmpty(serverResponse)) {
                return;
            }
            try {

                if (isODEnabled) {
                    // The provider is switched before reloading so the fetch goes to the OD
                    // service.
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    loadOpenDiningBasket();
                    return;
                }

                JSONObject serverResponseJson = new JSONObject(serverResponse);
                createBasket = CreateBasketJSON.fromJSON(serverResponseJson);

                // Only for the MM provider is the new basket saved locally and the pending
                // catering request moved into preferences; it is stored before the field is
                // cleared, so the saved value is the one held at the time of the reply.
                if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
                    Utils.saveMmCreateBasketResponse(BasketActivity.this, createBasket);
                    mPreferencesManager.setStringValue("catering_item_request", mCateringItemRequest);
                    mCateringItemRequest = "";
                }
                displayBasket(createBasket);
                loadAdapter(createBasket.getProducts());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (serverResponse == null || serverResponse.length() <= 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();

                return;
            }
            try {
                JSONObject obj = new JSONObject(serverResponse);
                String erroMsg = obj.optString("message");
                Toast.makeText(getApplicationContext(), erroMsg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on the first checked box in order 1, 2, 3 and ignores the rest; with none checked,
     * nothing changes. The chosen label is shown and saved as "orderTypeValue" before any
     * follow-up runs.
     */
    public final void applyOrderTypeSelection() {
        if (mOrderTypeCheckBox1.isChecked()) {
            mSelectedOrderTypeTextView.setText(mOrderTypeTextView1.getText().toString());
            mPreferencesManager.setStringValue("orderTypeValue", mOrderTypeTextView1.getText().toString());
            if (mOrderTypeTextView1.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
                // On OD, pickup is sent as takeout, which overwrites the just-saved
                // "orderTypeValue" with "takeout".
                if (isODEnabled)
                    selectTakeoutOrderType();
                else
                    updateDeliveryMode(mOrderTypeTextView1.getText().toString());

            }
            // Delivery opens the address flow instead of changing the delivery mode here.
            if (mOrderTypeTextView1.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)))
                openOrderType();
            if (mOrderTypeTextView1.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_elvetro_text)))
                updateDeliveryMode(mOrderTypeTextView1.getText().toString());
        } else if (mOrderTypeCheckBox2.isChecked()) {
            mSelectedOrderTypeTextView.setText(mOrderTypeTextView2.getText().toString());
            mPreferencesManager.setStringValue("orderTypeValue", mOrderTypeTextView2.getText().toString());
            if (mOrderTypeTextView2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
                if (isODEnabled)
                    selectTakeoutOrderType();
                else
                    updateDeliveryMode(mOrderTypeTextView2.getText().toString());
            }
            if (mOrderTypeTextView2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)))
                openOrderType();
            if (mOrderTypeTextView2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_elvetro_text)))
                updateDeliveryMode(mOrderTypeTextView2.getText().toString());
        } else if (mOrderTypeCheckBox3.isChecked()) {
            mSelectedOrderTypeTextView.setText(mOrderTypeTextView3.getText().toString());
            mPreferencesManager.setStringValue("orderTypeValue", mOrderTypeTextView3.getText().toString());
            if (mOrderTypeTextView3.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
                if (isODEnabled)
                    selectTakeoutOrderType();
                else
                    updateDeliveryMode(mOrderTypeTextView3.getText().toString());
            }
            if (mOrderTypeTextView3.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)))
                openOrderType();
            if (mOrderTypeTextView3.getText().toString().equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_elvetro_text)))
                updateDeliveryMode(mOrderTypeTextView3.getText().toString());

        }
    }

    /**
     * Turns a menu reply into the item-edit screen. It searches every category, product and item
     * group for the id in mPendingStoreName, then opens AddItemQuantityActivity with that group's
     * details.
     */
    public final void handleGetMenuResponse(String response, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    // The menu is parsed for the "mobile-app" channel.
                    mCurrentMenu = MenuJSON.fromJSON(new JSONObject(response), "mobile-app");
                    if (mCurrentMenu != null && mCurrentMenu.getCategories() != null && mCurrentMenu.getCategories().size() > 0) {

                        for (int i = 0; i < mCurrentMenu.getCategories().size(); i++) {

                            List<Product> products = ((Category) mCurrentMenu.getCategories().get(i)).getProducts();

                            // check for product item list
                            for (int j = 0; j < products.size(); j++) {

                                List<GroupItems> itemList = products.get(j).getItemList();

                                // check for catering item
                                for (int k = 0; k < itemList.size(); k++) {

                                    // For a group with child items, a match on any child selects
                                    // the parent group, not the child; a group without children is
                                    // compared by its own id.
                                    if (itemList.get(k).getItems().size() > 0) {
                                        List<GroupItems> catItems = itemList.get(k).getItems();

                                        // check for item list based on item id
                                        for (int l = 0; l < catItems.size(); l++) {

                                            if (mPendingStoreName.equalsIgnoreCase(catItems.get(l).getId())) {
                                                mGroupItems = itemList.get(k);
                                                // This break ends only the innermost loop, so the
                                                // scan goes on through the remaining groups,
                                                // products and categories, and the last match found
                                                // is the one kept.
                                                break;
                                            }
                                        }
                                    } else if (mPendingStoreName.equalsIgnoreCase(itemList.get(k).getId())) {
                                        mGroupItems = itemList.get(k);
                                        break;
                                    }

                                }

                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Intent intentCateringMenu = new Intent(this, AddItemQuantityActivity.class);
            // The full image URL is the menu's image path with the item's image name appended,
            // e.g. "base/" and "a.png" give "base/a.png"; the base path is sent on its own as
            // well.
            intentCateringMenu.putExtra("BackgroundImageUrl", mCurrentMenu.getImagePath() + mGroupItems.getImage());
            intentCateringMenu.putExtra("BackgroundImageBaseUrl", mCurrentMenu.getImagePath());
            intentCateringMenu.putExtra("MenuName", mGroupItems.getName());
            intentCateringMenu.putExtra("MenuDescription", mGroupItems.getDescription());
            // Prices are turned into strings by concatenation with "", so the receiving screen
            // reads them as text.
            intentCateringMenu.putExtra("itemprice", "" + mGroupItems.getMinimumPrice());
            intentCateringMenu.putExtra("maximum_price", "" + mGroupItems.getMaximumPrice());
            intentCateringMenu.putExtra("front_end_description", mGroupItems.getFrontEndDescription());
            intentCateringMenu.putExtra("itemcalories", mGroupItems.getCalorieDefault());
            intentCateringMenu.putExtra("catering_item", mGroupItems);
            // isEditItem and the stored position tell the next screen that it is editing an
            // existing basket line, not adding a new one.
            intentCateringMenu.putExtra("isEditItem", true);
            intentCateringMenu.putExtra("itemPositiontoDelete", mItemPositionToEdit);
            startActivity(intentCateringMenu);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // The field is cleared after dismissing so a later call does not dismiss the same
                // dialog again.
                mProgressDialog = null;
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void selectTakeoutOrderType() {
        mPreferencesManager.setStringValue("orderTypeValue", "takeout");
        updateDeliveryMode("takeout");
        if (mBillingAddressLayout.getVisibility() == View.VISIBLE) {
            mBillingAddressLayout.setVisibility(View.GONE);
            mAddressEditImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the rewards reply; on success each entry of the "rewards" array is passed through
     * RewardsJSON.fromJSON, and on error the server's message or a generic text is shown.
     */
    public final void handleGetRewardsResponse(String serverResponse, boolean isError) {
        if (!isError) {
            if (TextUtils.isEmpty(serverResponse)) {
                return;
            }
            try {
                JSONObject serverResponseJson = new JSONObject(serverResponse);
                // optJSONArray returns null when "rewards" is missing; the resulting exception is
                // caught by the block below and only printed.
                JSONArray rewardsArr = serverResponseJson.optJSONArray("rewards");
                if (rewardsArr.length() > 0) {
                    for (int i = 0; i < rewardsArr.length(); i++) {
                        RewardsJSON.fromJSON(rewardsArr.optJSONObject(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (serverResponse == null || serverResponse.length() <= 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();

                return;
            }
            try {
                JSONObject obj = new JSONObject(serverResponse);
                String erroMsg = obj.optString("message");
                Toast.makeText(getApplicationContext(), erroMsg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the basket list, or switches to the empty-basket view. The product count is saved
     * before either branch, as 0 when the list is null.
     */
    public void loadAdapter(List<BasketProduct> listBasketProduct) {
        Utils.saveBasketProductListCount(BasketActivity.this, listBasketProduct != null ? listBasketProduct.size() : 0);

        if (listBasketProduct != null && listBasketProduct.size() > 0) {
            // A new adapter is built on every call, given the screen size and this class's simple
            // name "BasketActivity".
            mBasketAdapter = new BasketAdapter(this,
                    listBasketProduct,
                    true,
                    screenWidth,
                    screenHeight, BasketActivity.class.getSimpleName());

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            mAddonList.setLayoutManager(layoutManager);
            mAddonList.setAdapter(mBasketAdapter);
            // Nested scrolling is turned off so the list scrolls together with its enclosing
            // layout.
            mAddonList.setNestedScrollingEnabled(false);

        } else {

            Utils.showOrderProgressBar(BasketActivity.this, mBottomLayout, "");

            // The empty branch clears the saved basket cost, catering request, home-screen flag
            // and last search location, so other screens also see an empty basket.
            mPreferencesManager.setStringValue("basketCost", null);
            mAddonList.setAdapter(null);

            if (mPreferencesManager.getStringValue("catering_item_request") != null) {
                mPreferencesManager.setStringValue("catering_item_request", "");
            }
            if (Utils.getBasketProductListCount(BasketActivity.this) > 0) {
                Utils.saveBasketProductListCount(BasketActivity.this, 0);
            }
            Utils.saveIsHomeScreenAvailable(false);

            mBasketContainer.setVisibility(View.GONE);
            mEmptyBasketLayout.setVisibility(View.VISIBLE);
            mPreferencesManager.setStringValue("last_search_location", "");

        }
    }

    /**
     * Builds and connects the location client only on the first call; later calls do nothing while
     * mGoogleApiClient is set, so setLocationSetting also runs once.
     */
    public void locationPermission() {
        if (null == mGoogleApiClient) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // connect() returns at once and completes later; the connection callbacks in this
            // class are empty, so no work waits for the result.
            mGoogleApiClient.connect();

            setLocationSetting();
        }
    }

    /**
     * Opens the shared delete overlay for a basket position; both buttons get new listeners each
     * time, so the apply button always removes the position of the latest call.
     */
    public void makeDeleteItemAlertPopup(final int position) {
        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                removeItemAt(position);
            }
        });
    }

    /**
     * Same overlay as the position-based delete, but the apply button removes by item id through
     * removeBasketItem; whichever of the two ran last owns the buttons.
     */
    public void makeDeleteItemOpenDining(final String id) {
        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                removeBasketItem(id);
            }
        });
    }

    public void makeOrderTypeAlertPopup() {
        // Uses the trimmed label of the current selection as the type to pre-check.
        makeOrderTypeAlertPopup(mSelectedOrderTypeTextView.getText().toString().trim());
    }

    public void makeOrderTypeAlertPopup(String type) {
        // On OD the rows are first rebuilt from the restaurant's abilities; otherwise the three
        // fixed rows are kept and only the box matching type is checked, with no change when
        // nothing matches.
        if (isODEnabled) {
            updateOrderTypeViews();
        } else {
            if (mOrderTypeTextView1.getText().toString().equalsIgnoreCase(type)) {
                mOrderTypeCheckBox1.setChecked(true);
                mOrderTypeCheckBox2.setChecked(false);
                mOrderTypeCheckBox3.setChecked(false);
            } else if (mOrderTypeTextView2.getText().toString().equalsIgnoreCase(type)) {
                mOrderTypeCheckBox1.setChecked(false);
                mOrderTypeCheckBox2.setChecked(true);
                mOrderTypeCheckBox3.setChecked(false);
            } else if (mOrderTypeTextView3.getText().toString().equalsIgnoreCase(type)) {
                mOrderTypeCheckBox1.setChecked(false);
                mOrderTypeCheckBox2.setChecked(false);
                mOrderTypeCheckBox3.setChecked(true);
            }
        }
        mOrderTypeAlertLayout.setVisibility(View.VISIBLE);
        mCateringLayout.setVisibility(View.VISIBLE);
    }

    public void makeTimeAlertPopup() {
        String time = mDateValueTextView.getText().toString().trim();
        // The check for "ASAP" is case-sensitive; any other non-empty text checks "later", and
        // empty text leaves both boxes as they were.
        if (!TextUtils.isEmpty(time) && time.contains("ASAP")) {
            mAsapCheckBox.setChecked(true);
            mTimeAlertLaterCheckBox.setChecked(false);
        } else if (!TextUtils.isEmpty(time) && time.length() > 0) {
            mAsapCheckBox.setChecked(false);
            mTimeAlertLaterCheckBox.setChecked(true);
        }
        mTimeAlertLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While any overlay popup is visible, back does nothing at all; it neither closes the
        // popup nor leaves the screen.
        if (!mOrderTypeAlertLayout.isShown() && !mTimeAlertLayout.isShown() && !mTimeSelectionAlertLayout.isShown() && !mDeleteCouponAlertLayout.isShown()
                && !mCheckoutFrame.isShown() && !mElvetroAlertLayout.isShown() && !deleteAlertLayout.isShown() && !mCouponAlertLayout.isShown()) {
            if (!mIsGoogleClientReady) {
                // Order of checks matters: deliveryMode wins over showHomeScreen, which wins over
                // mFromMenu. Only a screen not opened from the menu falls back to the normal back
                // action.
                if (deliveryMode) {
                    super.onBackPressed();
                } else if(showHomeScreen){
                    Utils.showHomeScreen(BasketActivity.this);
                    // finishAffinity closes this activity and every one below it in the same task,
                    // so back cannot return here from the home screen.
                    ActivityCompat.finishAffinity(BasketActivity.this);
                } else if(!mFromMenu){
                    super.onBackPressed();
                }else {
                    MenuActivity.start(BasketActivity.this,
                            mStore,
                            storeId,
                            isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0,
                            true);
                }
            } else {
                MenuActivity.start(BasketActivity.this,
                        mStore,
                        storeId,
                        isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0,
                        true);
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Routes a failed request by its tag to the matching reply handler with the error flag set,
     * passing error.toString() as the body. Both error and tag must be non-null, since toString
     * and the string switch read them.
     */
    @Override
    public void onError(Object error, String tag) {

        new StringBuilder("error response for ")
                .append(error.toString())
                .toString();

        // The wait indicator is closed here before routing, so the handlers called below close it
        // a second time.
        if (mIsCustomDialogEnabled && mIsExitRequested) {
            mAlertDialog.dismiss();
        } else {
            hideProgress();
        }

        switch (tag) {
            case "get_auth_grant_tag":
                // An auth-grant failure asks for a guest token using the saved email, the card
                // number and the current refresh token.
                mApiService.makeRequestGuestToken(mPreferencesManager.getStringValue("emailaddress")
                        , AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                return;
            case "get_basket_list_tag":
                handleBasketLoaded(error.toString(), true);
                return;
            case "get_rewards_list_tag":
                handleGetRewardsResponse(error.toString(), true);
                return;
            case "delete_selected_rewards_tag":
                storeBasket(error.toString(), true);
                return;
            case "put_apply_rewards_tag":
                setBasket(error.toString(), true);
                return;
            case "delete_order_delivery_time_asap_tag":
                refreshBasket(error.toString(), true);
                return;
            case "put_order_delivery_time_wanted_tag":
                handleDeliveryTimeWantedResponse(error.toString(), true);
                return;
            case "put_apply_coupon_tag":
            case "delete_coupon_tag":
                applyBasketResponse(error.toString(), true);
                return;
            case "delete_basket_item_tag":
                handleDeleteBasketItemResponse(error.toString(), true);
                return;
            case "basket_validate_tag":
                // Only OD validation failures get their own handler; on other backends the code
                // breaks out to the generic service error message.
                if (isODEnabled) {
                    handleValidation(error.toString());
                    return;
                }
                break;
            case "put_add_delivery_mode_tag":
                handleFirstBasket(error.toString(), true);
                return;
            case "add_tip_tag":
                // With the custom dialog active the dialog is dismissed and nothing else happens;
                // otherwise control falls into the next case.
                if (mIsCustomDialogEnabled && mIsExitRequested) {
                    mAlertDialog.dismiss();
                    return;
                }
                // falls through to hide the progress
            case "post_od_reset_gift_card_tag":
                hideProgress();
                return;
            case "get_menu":
                handleGetMenuResponse(error.toString(), true);
                return;
            // These tags have no handler of their own and only show the generic service error
            // message after the switch.
            case "post_orders_list_tag":
            case "delete_od_order_item_tag":
            case "remove_coupons_from_order_open_dining_tag":
            case "add_coupons_to_order_open_dining_tag":
                break;
            case "post_update_order_tag":
                hideProgress();
                break;
            case "get_refresh_token_tag":
            // Refresh-token failures and any unknown tag end silently, with no message.
            default:
                return;
        }
        Utils.showServiceErrorMessage(BasketActivity.this, error);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 256 is handled; other codes are ignored.
        switch (requestCode) {
            case 256:
                // Sorting lets a binary search test for any denied entry: {0, -1} becomes {-1, 0}
                // and searching for PERMISSION_DENIED (-1) returns index 0, so the toast is shown.
                // An empty array yields a negative result, so validateRequest runs.
                Arrays.sort(grantResults);
                if (Arrays.binarySearch(grantResults, PackageManager.PERMISSION_DENIED) >= 0) {
                    Utils.showToastMessage(BasketActivity.this, "Location permission is needed to elvetro");
                } else {
                    validateRequest();
                }
        }
    }

    /**
     * Persists whether the basket screen should be shown, under the "IsShowBasketScreen"
     * preference key.
     */
    public void saveIsBasketScreen(boolean isShowBasket) {
        mPreferencesManager.setBooleanValue("IsShowBasketScreen", isShowBasket);
    }

}
