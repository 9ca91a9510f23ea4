/*
 * Lets the user choose delivery or pickup and pick, enter, edit or delete a delivery address
 * before ordering. onCreate inflates the form into the drawer frame, sizes margins from screen
 * dimensions and attaches listeners; onResume rebuilds the order-type grid from resources and, for
 * users with a card number, reloads saved addresses. Most server calls run in two steps:
 * makeRequestAuthorizationGrant first, with pendingRequestTag naming the queued operation, then
 * the "get_auth_grant_tag" response stores the grant and starts that operation. Results return
 * through onResponse and onError keyed by tag. The chosen address lives in the streetAddress,
 * city, zipCode and specialInstructions fields and is persisted by saveAddress.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.ODDeliveryAddressItemAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.ODPickupDeliveryOrderTypeAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.ODAddressJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;
import com.jalvivio.client.android.app.ixletra.api.model.ODOrderTypeModel;
import com.jalvivio.client.android.app.ixletra.helper.ODAddressCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import app.ixletra.listeners.OkDialogClickListener;
import app.ixletra.listeners.OrderTypeBackClickListener;
import app.ixletra.listeners.OrderTypeContinueClickListener;
import app.ixletra.listeners.OrderTypeFirstFieldFocusListener;
import app.ixletra.listeners.OrderTypeFirstFieldTouchListener;
import app.ixletra.listeners.OrderTypeFourthFieldFocusListener;
import app.ixletra.listeners.OrderTypeFourthFieldTouchListener;
import app.ixletra.listeners.OrderTypeSecondFieldFocusListener;
import app.ixletra.listeners.OrderTypeSecondFieldTouchListener;
import app.ixletra.listeners.OrderTypeThirdFieldFocusListener;
import app.ixletra.listeners.OrderTypeThirdFieldTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class for displaying Delivery or PickUp options
 */
public class ODOrderTypeActivity extends DrawerActivity implements NetworkListener, ODAddressCall {

    //restaurantId for particular restaurant selected from listing
    public String restaurantId;
    //RecyclerView for OrderType
    public RecyclerView orderTypeRecyclerView;
    //RecyclerView for Delivery Address List
    public RecyclerView deliveryAddressRecyclerView;
    // Stagger Layout Manager for pickOrDeliveryActivity
    public StaggeredGridLayoutManager staggeredLayoutManager;
    // Adapter for OrderType RecyclerView
    public ODPickupDeliveryOrderTypeAdapter orderTypeAdapter;
    // Adapter for Address List RecyclerView
    public ODDeliveryAddressItemAdapter deliveryAddressAdapter;
    //BackClick ActionBar button
    public ImageView slideMenuImage;

    //Adding Layout for entering Address
    public RelativeLayout addNewAddressLayout;
    //Adding Layout for saved Address
    public RelativeLayout savedAddressLayout;

    //PreferenceManager variable for AddressModel and OrderType model
    public PreferencesManager preferencesManager;
    //List of order types
    public List<ODOrderTypeModel> orderTypes;
    //List for Address
    public List<ODAddress> deliveryAddresses;
    //Adding Layout for enter street Address
    public EditText addressField;
    //Adding Layout for enter city and state
    public EditText addressLineField;
    //Adding Layout for enter zip code
    public EditText zipcodeField;
    //Adding Layout for enter special instructions
    public EditText specialInstructionsField;
    //Continue Button for entering data from add new address layout
    public Button continueButton;

    //Root view for pick or delivery
    public View pickOrDeliveryView;
    //Scrollview for pick or delivery
    public ScrollView formScrollView;
    /**
     * Read from the "haveToHideOrderType" extra; when true the order-type section and title are
     * hidden, validation is done against restaurantId, and a successful add updates the basket
     * instead of opening NewOrderActivity.
     */
    public boolean hideOrderType;
    //SharedPreference key marking that an address was added
    public static final String isAddressAdded = "";
    //apiService object for calling api in service
    public ApiService apiService;
    /**
     * Static, so one value is shared by every instance; onCreate resets it, and a successful
     * can_deliver validation with hideOrderType runs updateDeliveryAddress(true) when it is set,
     * then clears it.
     */
    public static boolean shouldChangeDeleveryAddress;
    public TextView orderTypeText, deliveryOrderForTitle;
    /**
     * Working copy of the address being chosen, validated, added or edited; filled from a picked
     * or edited ODAddress or from the validation response, and read by saveAddress,
     * validateAddress and the basket update.
     */
    public String streetAddress, city, zipCode, specialInstructions;
    public TextView addressErrorText, addressLineErrorText, zipcodeErrorText, specialErrorText;
    public LinearLayout orderTypeLayout, deliveryOrderForLayout;
    /**
     * Last flag given to updateDeliveryAddress, kept so the basket update replayed after an
     * authorization grant passes the same value.
     */
    public boolean changeBasketAddress = false;
    public LinearLayout titleLayout;
    /**
     * Together with design1Enabled, chooses between validSelectionDialog and a ProgressDialog in
     * showLoading and hideLoading.
     */
    public boolean gifAvailable;
    public Dialog validSelectionDialog;
    public TextView noAddressText;

    /**
     * Id of the address to delete, set by deleteCall or editCall and read when the queued delete
     * runs after the grant.
     */
    public String addressId;
    public List<ODAddress> addressList;
    /**
     * Names the operation to start once the next authorization grant succeeds; only the
     * "get_auth_grant_tag" branch of onResponse reads it, and a value matching no branch just
     * stores the token.
     */
    public String pendingRequestTag = "";
    /**
     * Limits the guest-token fallback in onError to one attempt; cleared when a grant succeeds or
     * when the fallback also fails.
     */
    private boolean isAuthGrantRetried = false;
    public boolean design1Enabled;
    /**
     * Values for pendingRequestTag: the first makes the grant response call validateAddress, the
     * second validates the chosen address against restaurantId directly.
     */
    public String validateNewAddressTag = "validate_new_address", validateRestaurantAddressTag = "validate_address_for_restarant";
    public ProgressDialog progressDialog;
    public String sourceTitle = "",sourceScreen="";
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // frameLayout, mDrawerLayout, homeButton, titleTextView, width and height used in this
        // class are inherited from DrawerActivity.
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Reset so a value left over from an earlier instance cannot redirect this screen's first
        // successful validation into a basket update.
        shouldChangeDeleveryAddress = false;

        // Extra keys must match the sending screen's spelling exactly, including "restuarent_id",
        // or the values come back null.
        restaurantId = getIntent().getStringExtra("restuarent_id");
        sourceTitle = getIntent().getStringExtra("title");
        sourceScreen = getIntent().getStringExtra("from");

        //store information screen is shown only when coming from locations with a title
        if(!TextUtils.isEmpty(sourceTitle) && sourceScreen.equals("locations")){
            Utils.saveDoesShowStoreInfoScreen(true);
        }else{
            Utils.saveDoesShowStoreInfoScreen(false);
        }

        // Inflated without a parent and inserted at index 0 of the drawer's frame, so it is drawn
        // beneath any other children of that frame.
        pickOrDeliveryView = layoutInflater.inflate(R.layout.activity_od_pick_or_delivery, null, false);
        frameLayout.addView(pickOrDeliveryView, 0);


        // Defaults to false when the caller does not pass the extra, which shows the order-type
        // choice.
        hideOrderType = getIntent().getBooleanExtra("haveToHideOrderType", false);

        gifAvailable = AppUtil.isGifAvaialble(ODOrderTypeActivity.this);
        design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Created once here and reused by every showLoading and hideLoading call.
        validSelectionDialog = AppUtil.createLoaderDialog(ODOrderTypeActivity.this);
        orderTypes = new ArrayList<>();
        preferencesManager = new PreferencesManager(this);
        //Address List initialized
        addressList = new ArrayList<>();
        deliveryAddresses = new ArrayList<>();
        // This activity is both the context and the NetworkListener, so every response and failure
        // of this service comes back to onResponse and onError.
        apiService = new ApiService(this, this, ODOrderTypeActivity.class.getSimpleName());

        //RecyclerView for OrderType
        orderTypeRecyclerView = (RecyclerView) pickOrDeliveryView.findViewById(R.id.recyclerViewOrderType);
        orderTypeText = (TextView) pickOrDeliveryView.findViewById(R.id.tvOrderTypeText);
        deliveryOrderForTitle = (TextView) pickOrDeliveryView.findViewById(R.id.pageTitleDeliveryOrderfor);
        deliveryOrderForLayout = (LinearLayout) pickOrDeliveryView.findViewById(R.id.deliveryOrderfor_Lay);
        //RecyclerView for showing user added address
        deliveryAddressRecyclerView = (RecyclerView) pickOrDeliveryView.findViewById(R.id.recyclerViewDeliveryAddress);
        //Adding custom address layout for user to enter new address
        addNewAddressLayout = (RelativeLayout) pickOrDeliveryView.findViewById(R.id.rlAddNewAddress);
        //adding savedAddressLayout
        savedAddressLayout = (RelativeLayout) pickOrDeliveryView.findViewById(R.id.rlSavedAddress);
        addressField = (EditText) pickOrDeliveryView.findViewById(R.id.address);
        addressLineField = (EditText) pickOrDeliveryView.findViewById(R.id.addressLine);
        zipcodeField = (EditText) pickOrDeliveryView.findViewById(R.id.zipcode);
        specialInstructionsField = (EditText) pickOrDeliveryView.findViewById(R.id.specialIns);
        continueButton = (Button) pickOrDeliveryView.findViewById(R.id.btnContinue);
        TextView pageAddDeliveryTitle = (TextView) pickOrDeliveryView.findViewById(R.id.pageAddDeliveryOrderfor);

        //Initializing the slideMenuView
        slideMenuImage = (ImageView) pickOrDeliveryView.findViewById(R.id.slideMenuImageView);

        addressErrorText = (TextView) pickOrDeliveryView.findViewById(R.id.tvAddressError);
        addressLineErrorText = (TextView) pickOrDeliveryView.findViewById(R.id.tvAddressLineError);
        zipcodeErrorText = (TextView) pickOrDeliveryView.findViewById(R.id.tvZipcodeError);
        specialErrorText = (TextView) pickOrDeliveryView.findViewById(R.id.tvSpecialError);
        noAddressText = (TextView) pickOrDeliveryView.findViewById(R.id.tvNoAddress);

        formScrollView = (ScrollView) pickOrDeliveryView.findViewById(R.id.scrollView);


        orderTypeLayout = (LinearLayout) pickOrDeliveryView.findViewById(R.id.ll_order_type);
        titleLayout = (LinearLayout) pickOrDeliveryView.findViewById(R.id.titleParentLay);

        // When the order-type section is shown, the stored order type is reset to "delivery" on
        // every create; changeOrderType switches it to "takeout" when pickup is chosen.
        if (hideOrderType) {
            orderTypeLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        } else {
            orderTypeLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            preferencesManager.setStringValue("ODOrderType", "delivery");
        }

        //Sliding menu is locked closed and not showing
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The slide menu icon is hidden because the drawer is locked closed on this screen.
        slideMenuImage.setVisibility(View.GONE);

        //showing and hiding layouts for guest and registered users
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            // A non-empty card number marks a registered user, who sees the saved address list;
            // guests get the new-address form directly with the pickup continue label.
            savedAddressLayout.setVisibility(View.VISIBLE);
        } else {
            savedAddressLayout.setVisibility(View.GONE);
            addNewAddressLayout.setVisibility(View.VISIBLE);
            continueButton.setText(getResources().getString(R.string.od_pick_up_continue));
        }

        // getActionBar can return null when the theme has no action bar, so the background is only
        // set when one exists.
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.jalvivio.client.android.app.R.color.transparent_color)));

        //Continue button click action
        continueButton.setOnClickListener(new OrderTypeContinueClickListener(this));

        // Sizes derive from the inherited screen size in pixels: with width 1080 and height 1920,
        // specialInstructionsHeight is (int)275.4 = 275 and spacingUnit is (int)17.088 = 17, so
        // the address list gets side margins of 68 and a top margin of 51.
        int screenHeight = height;
        int screenWidth = width;

        int specialInstructionsHeight = (int) (screenWidth * 0.255);
        int spacingUnit = (int) (screenHeight * 0.0089);


        // Each cast to RelativeLayout.LayoutParams requires the view's parent in the layout file
        // to be a RelativeLayout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams addressListParams = (RelativeLayout.LayoutParams) deliveryAddressRecyclerView.getLayoutParams();
        addressListParams.setMargins(4 * spacingUnit, 3 * spacingUnit, 4 * spacingUnit, 0);
        deliveryAddressRecyclerView.setLayoutParams(addressListParams);


        RelativeLayout.LayoutParams newAddressLayoutParams = (RelativeLayout.LayoutParams) addNewAddressLayout.getLayoutParams();
        newAddressLayoutParams.setMargins(2 * spacingUnit, 4 * spacingUnit, 2 * spacingUnit, 5 * spacingUnit);
        addNewAddressLayout.setLayoutParams(newAddressLayoutParams);


        RelativeLayout.LayoutParams deliveryOrderForParams = (RelativeLayout.LayoutParams) deliveryOrderForLayout.getLayoutParams();
        deliveryOrderForParams.setMargins(0, 2 * spacingUnit, 0, 0);
        deliveryOrderForLayout.setLayoutParams(deliveryOrderForParams);

        RelativeLayout.LayoutParams addressFieldParams = (RelativeLayout.LayoutParams) addressField.getLayoutParams();
        addressFieldParams.setMargins(0, 4 * spacingUnit, 0, 0);
        addressField.setLayoutParams(addressFieldParams);

        RelativeLayout.LayoutParams addressLineFieldParams = (RelativeLayout.LayoutParams) addressLineField.getLayoutParams();
        addressLineFieldParams.setMargins(0, 2 * spacingUnit, 0, 0);
        addressLineField.setLayoutParams(addressLineFieldParams);

        RelativeLayout.LayoutParams zipcodeFieldParams = (RelativeLayout.LayoutParams) zipcodeField.getLayoutParams();
        zipcodeFieldParams.setMargins(0, 2 * spacingUnit, 0, 0);
        zipcodeField.setLayoutParams(zipcodeFieldParams);

        RelativeLayout.LayoutParams specialInstructionsFieldParams = (RelativeLayout.LayoutParams) specialInstructionsField.getLayoutParams();
        // The explicit height overrides whatever the layout file gives the special instructions
        // field.
        specialInstructionsFieldParams.height = specialInstructionsHeight;
        specialInstructionsFieldParams.setMargins(0, 2 * spacingUnit, 0, 0);
        specialInstructionsField.setLayoutParams(specialInstructionsFieldParams);


        // Every input field gets 3 units of left padding, 1 unit top and bottom and none on the
        // right.
        addressField.setPadding(3 * spacingUnit, 1 * spacingUnit, 0, 1 * spacingUnit);

        addressLineField.setPadding(3 * spacingUnit, 1 * spacingUnit, 0, 1 * spacingUnit);

        zipcodeField.setPadding(3 * spacingUnit, 1 * spacingUnit, 0, 1 * spacingUnit);

        specialInstructionsField.setPadding(3 * spacingUnit, 1 * spacingUnit, 0, 1 * spacingUnit);


        // Each input field gets its own touch and focus listener, all built with this activity.
        homeButton.setOnClickListener(new OrderTypeBackClickListener(this));
        addressField.setOnTouchListener(new OrderTypeFirstFieldTouchListener(this));
        addressLineField.setOnTouchListener(new OrderTypeSecondFieldTouchListener(this));
        zipcodeField.setOnTouchListener(new OrderTypeThirdFieldTouchListener(this));
        specialInstructionsField.setOnTouchListener(new OrderTypeFourthFieldTouchListener(this));
        addressField.setOnFocusChangeListener(new OrderTypeFirstFieldFocusListener(this));
        addressLineField.setOnFocusChangeListener(new OrderTypeSecondFieldFocusListener(this));

        zipcodeField.setOnFocusChangeListener(new OrderTypeThirdFieldFocusListener(this));
        specialInstructionsField.setOnFocusChangeListener(new OrderTypeFourthFieldFocusListener(this));

    }


    @Override
    public void onError(Object errorMsg, String tag) {
        // Tags are compared ignoring case; a tag matching no branch is ignored and leaves any
        // loader showing.
        if (tag.equalsIgnoreCase("get_refresh_token_tag")) {
            //if request failed, allow next level operation
            hideLoading();
        } else if (tag.equalsIgnoreCase("get_auth_grant_tag")) {
            // If the authorization grant fails, a guest token is requested once with the stored email,
            // card number and refresh token.
            if (!isAuthGrantRetried) {
                // Set before the request so that a second grant failure takes the path below
                // instead of retrying forever.
                isAuthGrantRetried = true;
                // The fallback uses the stored email, the card number and the refresh token held
                // in the current token info.
                apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(),
                        AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                return;
            }
            // Reset so a later, separate grant chain may try the fallback once again.
            isAuthGrantRetried = false;
            hideLoading();
            Utils.showServiceErrorMessage(this, errorMsg);
        } else if (tag.equalsIgnoreCase("get_od_account_info_tag") || tag.equalsIgnoreCase("delete_od_address_tag")
                || tag.equalsIgnoreCase("add_od_address_tag") || tag.equalsIgnoreCase("put_od_address_tag")) {
            hideLoading();
            Utils.showServiceErrorMessage(this, errorMsg);
        } else if (tag.equalsIgnoreCase("validate_od_address_tag")) {
            hideLoading();
            // Coming from a restaurant's order screen, a failed validation shows a titled dialog
            // saying the restaurant does not support delivery, instead of the generic service
            // error.
            if (hideOrderType) {
                CustomDialogModal.newInstance(ODOrderTypeActivity.this, "SORRY", getResources().getString(R.string.restaurant_not_support_delivery),
                        getString(R.string.try_another), CustomDialogModal.DialogType.ALERTTITLE, new OkDialogClickListener(this));
            } else {
                Utils.showServiceErrorMessage(this, errorMsg);
            }
        }else if (tag.equalsIgnoreCase("update_delivery_address")) {
            hideLoading();
            Utils.showServiceErrorMessage(this, errorMsg);
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // A String switch compares with equals, so unlike onError these tags are case sensitive;
        // unknown tags fall through with no effect.
        switch (tag) {
            case "get_refresh_token_tag":
                try {
                    // A parse failure is only logged and the chain still continues with whatever
                    // token info sPxAPI already held.
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // pendingRequestTag is left untouched, so the operation queued before the token
                // refresh still runs once this grant arrives.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                return;
            case "get_auth_grant_tag":
                isAuthGrantRetried = false;
                try {
                    JSONObject jsonRootObject = new JSONObject(response.toString());
                    // The grant is stored under "saveODAccessToken" and later calls read it from
                    // preferences; if parsing fails, the previously stored grant is used.
                    preferencesManager.setStringValue("saveODAccessToken", jsonRootObject.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Starts the operation queued by the caller; each branch builds its request from
                // the fields that caller set beforehand.
                if (pendingRequestTag.equalsIgnoreCase("get_od_account_info_tag")) {
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("emailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                } else if (pendingRequestTag.equalsIgnoreCase("delete_od_address_tag")) {
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeDeleteAddressOpenDining(addressId, preferencesManager.getStringValue("saveODAccessToken"));
                } else if (pendingRequestTag.equalsIgnoreCase("update_delivery_address")) {
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    String basketId = preferencesManager.getStringValue("BasketID");
                    // The basket update replays with the flag saved in changeBasketAddress by
                    // updateDeliveryAddress.
                    apiService.updateDeliveryAddressinBasket(basketId, streetAddress, city, zipCode, changeBasketAddress);
                } else if (pendingRequestTag.equalsIgnoreCase("add_od_address_tag")) {
                    ODAddress address = new ODAddress();
                    address.setAddress(streetAddress);
                    address.setAddress_line_2(city);
                    address.setZip(zipCode);
                    address.setSpecial_instructions(specialInstructions);
                    apiService.makeAddAddressOpenDining(address, preferencesManager.getStringValue("saveODAccessToken"));
                } else if (pendingRequestTag.equalsIgnoreCase(validateNewAddressTag)) {
                  // validateAddress runs only now because it reads the grant just stored in
                  // preferences.
                  validateAddress();
                } else if (pendingRequestTag.equalsIgnoreCase(validateRestaurantAddressTag)) {
                    showLoading();
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    ODAddress address = new ODAddress();
                    address.setAddress(streetAddress);
                    address.setAddress_line_2(city);
                    address.setZip(zipCode);
                    address.setSpecial_instructions(specialInstructions);
                    // Passes true with restaurantId, the same form validateAddress uses when
                    // hideOrderType is set.
                    apiService.makeValidateAddressOpenDining(address, preferencesManager.getStringValue("saveODAccessToken"), true, restaurantId);
                }
                return;
            case "get_od_account_info_tag":
                String accountInfoResponse = response.toString();
                hideLoading();
                try {
                    String result = response.toString();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonRootObject = new JSONObject(result);
                        // getJSONArray throws when "cards" is absent, which lands in the catch
                        // below and skips the address list update as well.
                        if(jsonRootObject.getJSONArray("cards")!=null && jsonRootObject.getJSONArray("cards").length()>0){
                            preferencesManager.setStringValue("od_card_list_data", jsonRootObject.getJSONArray("cards").toString());
                        }
                        addressList = ODAddressJSON.fromJSON(jsonRootObject).getAddressList();
                        if (addressList.size() > 0) {
                            noAddressText.setVisibility(View.GONE);
                            deliveryAddressRecyclerView.setVisibility(View.VISIBLE);
                            deliveryOrderForLayout.setVisibility(View.VISIBLE);
                            // A new adapter is built on each refresh with this activity, the
                            // screen size and hideOrderType, replacing the previous one.
                            deliveryAddressAdapter = new ODDeliveryAddressItemAdapter(this, this,
                                    addressList, width, height, hideOrderType);
                            deliveryAddressRecyclerView.setAdapter(deliveryAddressAdapter);
                            deliveryAddressRecyclerView.setNestedScrollingEnabled(false);
                            deliveryAddressAdapter.notifyDataSetChanged();
                        }else{
                            // The empty-list text is shown only when the entry form is hidden, so
                            // it never appears next to the form.
                            if(addNewAddressLayout.getVisibility()==View.GONE) {
                                noAddressText.setVisibility(View.VISIBLE);
                            }
                            deliveryAddressRecyclerView.setVisibility(View.GONE);
                            deliveryOrderForLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "delete_od_address_tag":
                String deleteResponse = response.toString();
                // With editAddress set, this delete is the first half of replacing an edited
                // address, so the validated values are added back; otherwise the list is simply
                // reloaded.
                if (preferencesManager.getBooleanValue("editAddress")) {
                    requestAddAddress();
                } else {
                    getAddressApi();
                }
                break;
            case "put_od_address_tag":
               hideLoading();
                String updateResponse = response.toString();
                break;
            case "add_od_address_tag":
                String addResponse = response.toString();
                hideLoading();
                // A new address is saved locally, delivery is selected, the form is hidden and
                // cleared, then the basket is updated when coming from a restaurant or the order
                // screen opens; an edited address only clears the flag and reloads the list.
                if (!preferencesManager.getBooleanValue("editAddress")) {
                    saveAddress();
                    preferencesManager.setStringValue("ODOrderType", "delivery");
                    addNewAddressLayout.setVisibility(View.GONE);
                    continueButton.setText(getResources().getString(R.string.od_pick_up_add_new_address));
                    clearAddressFields();
                    preferencesManager.setBooleanValue(isAddressAdded, true);
                    if (hideOrderType) {
                        updateDeliveryAddress(false);
                    } else {
                        startActivity(new Intent(ODOrderTypeActivity.this, NewOrderActivity.class));
                    }

                } else {
                    preferencesManager.setBooleanValue("editAddress", false);
                    getAddressApi();
                }
                break;
            case "validate_od_address_tag":
                try {
                    JSONObject jsonRootObject = new JSONObject(response.toString());
                    // "located" is read as a string and compared to "true" ignoring case.
                    if (jsonRootObject.getString("located").equalsIgnoreCase("true")) {
                        showLoading();

                        // Server-normalised values replace what was typed: house_number "12" and
                        // street "Main St" give "12 Main St"; specialInstructions keeps its
                        // earlier value.
                        streetAddress = jsonRootObject.getString("house_number") + " " + jsonRootObject.getString("street");
                        city = jsonRootObject.getString("city");
                        zipCode = jsonRootObject.getString("zip");

                        // For an edit, the old address id is deleted first; the delete response
                        // then re-adds the address with the validated values.
                        if (preferencesManager.getBooleanValue("editAddress")) {
                            pendingRequestTag = "delete_od_address_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));

                        } else {
                            preferencesManager.setBooleanValue("editAddress", false);

                            if (hideOrderType) {// going from restuarants order list
                                // can_deliver is checked only when coming from a restaurant's
                                // order screen; otherwise any located address is accepted.
                                if (jsonRootObject.getBoolean("can_deliver")) {
                                    if (shouldChangeDeleveryAddress) {
                                        updateDeliveryAddress(true);
                                        shouldChangeDeleveryAddress = false;

                                    } else {
                                        // Registered users add the address to their account and
                                        // the add response updates the basket; guests only keep it
                                        // locally before the order screen opens.
                                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                            requestAddAddress();
                                        } else {
                                            saveAddress();
                                            Intent intent = new Intent(ODOrderTypeActivity.this, NewOrderActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    Utils.showToastMessage(ODOrderTypeActivity.this, "Can't deliver on this location");
                                    hideLoading();
                                }
                            } else {
                                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                    requestAddAddress();
                                } else {
                                    saveAddress();
                                    hideLoading();
                                    Intent intent = new Intent(ODOrderTypeActivity.this, NewOrderActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                       // An address the server did not locate stops the flow with a toast.
                       Utils.showToastMessage(ODOrderTypeActivity.this, "Invalid Address");
                        hideLoading();
                    }
                } catch (Exception e) {
                    // Any parse error or missing key, such as an absent "zip", ends the flow and
                    // hides the loader.
                    e.printStackTrace();
                    hideLoading();
                }
                break;
            case "update_delivery_address":
                // After the basket accepts the address it is persisted locally and this screen
                // closes, returning to the screen that opened it.
                saveAddress();
                hideLoading();
                finish();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved address list is reloaded on every resume for registered users, so changes made
        // elsewhere appear here.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            getAddressApi();
        }
        // Cleared before rebuilding so that repeated resumes do not add duplicate order types.
        orderTypes.clear();

        if(hideOrderType){
            titleTextView.setText(getResources().getString(R.string.od_pickup_delivery_choose_address));
        }else {
            titleTextView.setText(getResources().getString(R.string.od_pickup_delivery_title));
        }
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
        orderTypeRecyclerView.setHasFixedSize(true);
        // Order types are shown as a two-column vertical grid.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        orderTypeRecyclerView.setLayoutManager(staggeredLayoutManager);
        //Defining size for OrderType
        int recyclerViewOrderTypeSize = getResources().getInteger(R.integer.od_order_type_size);
        //Order type entries from resources
        List<TypedArray> orderTypeArrays = Utils.getMultiTypedArray(this, "od_order_type_action");
        //Checking for maximum order types
        if (recyclerViewOrderTypeSize > orderTypeArrays.size()) {
            recyclerViewOrderTypeSize = orderTypeArrays.size();
        }

        //Adding image resources
        for (int i = 0; i < recyclerViewOrderTypeSize; i++) {
            TypedArray orderTypeArray = orderTypeArrays.get(i);
            // Index 0 of each array holds the type name and index 1 the image resource, read with
            // getInt and defaulting to 0.
            int imageResId = orderTypeArray.getInt(1, 0);
            String typeName = orderTypeArray.getString(0);
            // Only the exact name "Delivery" gets true as the third constructor argument; every
            // other type gets false.
            if (typeName.equals("Delivery")) {
                orderTypes.add(new ODOrderTypeModel(typeName, imageResId, true));
            } else {
                orderTypes.add(new ODOrderTypeModel(typeName, imageResId, false));
            }
        }

        // Every array is recycled, including those beyond the capped count; this must follow the
        // reads, because a recycled TypedArray can no longer be read.
        for (TypedArray typedArray : orderTypeArrays) {
            typedArray.recycle();
        }

        orderTypeAdapter = new ODPickupDeliveryOrderTypeAdapter(this, getApplicationContext(),
                orderTypes, false, width, height);

        orderTypeRecyclerView.setAdapter(orderTypeAdapter);

        LinearLayoutManager addressLayoutManager = new LinearLayoutManager(getApplicationContext());
        deliveryAddressRecyclerView.setLayoutManager(addressLayoutManager);

        Utils.convertTextViewFont(getApplicationContext(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, addressField,
                addressLineField, specialInstructionsField, zipcodeField, addressErrorText, addressLineErrorText, zipcodeErrorText);
        Utils.convertTextViewFont(getApplicationContext(), Utils.PRIMARY_FONT_TYPE, continueButton, titleTextView, orderTypeText, deliveryOrderForTitle);


    }

    public static int setCurrentPosition(int position) {
        // Writes the static currentPosition inherited by this class and returns the stored value.
        currentPosition = position;
        return currentPosition;
    }

    /**
     * function to validate mandatory input fields
     *
     * @param activity activity holding the fields
     * @param inputFieldIds id names of the input fields
     * @param errorTextViewIds id names of the matching error text views
     * @param errorTextViewMessages error messages to show
     */
    public static boolean inputFieldRequiredValidation(Activity activity, String[] inputFieldIds, String[] errorTextViewIds, String[] errorTextViewMessages) throws Exception {
        // The three arrays are parallel by index, so errorTextViewIds and errorTextViewMessages
        // must be at least as long as inputFieldIds.
        boolean isValidationFailed = false;
        try {
            int index = 0;
            for (index = 0; index < inputFieldIds.length; index++) {
                // Views are found by id name through getIdentifier; a name with no view gives null
                // and the resulting exception is rethrown wrapped.
                EditText editText = (EditText) activity.findViewById(activity.getResources().getIdentifier(inputFieldIds[index], "id", activity.getPackageName()));
                String currentText = editText.getText().toString();
                // Whitespace-only text counts as empty; the loop marks every empty field instead
                // of stopping at the first one and does not reset fields that are filled. Example:
                // ids "address" and "zipcode" with zipcode holding " " marks only zipcode and
                // returns false; an empty id array returns true.
                if (currentText.trim().length() == 0) {
                    //showing input field error background
                    editText.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                    //showing input field associated error text
                    TextView errorTextView = (TextView) activity.findViewById(activity.getResources().getIdentifier(errorTextViewIds[index], "id", activity.getPackageName()));
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText(errorTextViewMessages[index]);
                    isValidationFailed = true;
                }
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return !isValidationFailed;
    }

    public final void addViewOffset(ViewGroup rootView, ViewParent child, View target, Point point) {
        // Requires every ancestor from target up to rootView to be a ViewGroup and rootView to be
        // one of them, or the cast fails.
        ViewGroup nextChild = (ViewGroup) child;
        // Adds target's offset within its parent, then recurses with the parent as target; the sum
        // is target's position inside rootView. Example: top 40 inside a layout at top 300 gives y
        // = 340.
        point.x += target.getLeft();
        point.y += target.getTop();

        if (nextChild.equals(rootView)) return;

        addViewOffset(rootView, nextChild.getParent(), nextChild, point);
    }

    public final void scrollToLayout(ScrollView rootView, RelativeLayout target) {
        Point point = new Point();
        addViewOffset(rootView, target.getParent(), target, point);
        // Only the vertical offset is used; the scroll goes to the top edge of target.
        rootView.smoothScrollTo(0, point.y);
    }

    /**
     * Method to update Delivery Address for the going from StoreFront Screen
     */
    public final void updateDeliveryAddress(boolean doRedirectMenuScreen) {

        // The loader is hidden by the "update_delivery_address" response or by onError.
        showLoading();
        this.changeBasketAddress = doRedirectMenuScreen;
        // Registered users need a fresh grant first, so the update is queued; guests update the
        // basket directly.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            pendingRequestTag = "update_delivery_address";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));


        } else {
            String basketId = preferencesManager.getStringValue("BasketID");
            //Update Address for basket
            apiService.updateDeliveryAddressinBasket(basketId, streetAddress, city, zipCode, doRedirectMenuScreen);
        }


    }

    /**
     * Change address for delievery
     */
    @Override
    public void changeAddress(ODAddress address) {
        // Copies the chosen address into the working fields and persists it immediately, before
        // any validation.
        streetAddress = address.getAddress();
        city = address.getAddress_line_2();
        zipCode = address.getZip();


        specialInstructions = address.getSpecial_instructions();
        saveAddress();
        preferencesManager.setStringValue("ODOrderType", "delivery");
        // saveAddress has just stored a one-element list, so index 0 exists.
        String savedStreetAddress = ((ODAddress) preferencesManager.getListValueOD("DeliveryAddress").get(0)).getAddress();

        // Coming from a restaurant, the address is validated against that restaurant after a
        // grant; otherwise the order screen opens without validation.
        if (hideOrderType) {// going from restuarants order list
            showLoading();

            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            pendingRequestTag = validateRestaurantAddressTag;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    preferencesManager.getStringValue("emailaddress"));

        } else {
            startActivity(new Intent(ODOrderTypeActivity.this, NewOrderActivity.class));
        }
    }

    /**
     * To change the order type to pick up
     */
    @Override
    public void changeOrderType(String orderType) {
        // Matching is a case-sensitive substring test for "Pick"; any other type name, such as
        // "Delivery", changes nothing here.
        if (orderType.contains("Pick")) {
            Intent intent = new Intent(ODOrderTypeActivity.this, NewOrderActivity.class);
            startActivity(intent);
            // Pickup clears both the in-memory list and the stored "DeliveryAddress".
            preferencesManager.setStringValue("ODOrderType", "takeout");
            deliveryAddresses.clear();
            preferencesManager.remove("DeliveryAddress");
        }
    }


    /**
     * call to add address information to OD server
     */
    public final void requestAddAddress() {
        showLoading();
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        // The add request itself is built from the working fields in the grant branch of
        // onResponse, so they must be set before this call.
        pendingRequestTag = "add_od_address_tag";
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));


    }

    /**
     * To delete Address from OD server and refresh the list
     */
    @Override
    public void deleteCall(String deletedAddressId) {
        showLoading();
        // editAddress is cleared so the delete response reloads the list instead of re-adding the
        // address.
        this.preferencesManager.setBooleanValue("editAddress", false);
        this.addressId = deletedAddressId;
        this.pendingRequestTag = "delete_od_address_tag";
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
    }


    /**
     * clear the added address fields
     */
    public final void clearAddressFields() {
        addressField.setText("");
        addressLineField.setText("");
        zipcodeField.setText("");
        specialInstructionsField.setText("");
        // Only makes the field focusable; it does not request focus.
        addressField.setFocusable(true);
    }

    /**
     * To edit Address list in OD server
     */
    @Override
    public void editCall(String editedAddressId, ODAddress storedAddress) {
        showLoading();
        // editAddress drives the whole edit: validate, then delete the old id, then add the
        // validated values, then clear the flag and reload the list.
        this.preferencesManager.setBooleanValue("editAddress", true);
        this.streetAddress = storedAddress.getAddress();
        this.city = storedAddress.getAddress_line_2();
        this.zipCode = storedAddress.getZip();
        this.specialInstructions = storedAddress.getSpecial_instructions();
        this.addressId = editedAddressId;
        this.pendingRequestTag = validateNewAddressTag; // first do address validation for edited address
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));


    }

    public final void showLoading() {
        // The animated dialog is used only when both flags hold and the activity is not destroyed;
        // otherwise a ProgressDialog is created once, made non-cancelable and shown, and runtime
        // failures are only logged.
        if (design1Enabled && gifAvailable && !isDestroyed()) {
            if (null != validSelectionDialog) {
                validSelectionDialog.show();
            }
        } else {
            try {
                if (progressDialog == null) {
                    progressDialog = Utils.showProgressDialog(ODOrderTypeActivity.this, R.string.loading_title_label, R.string.loading_text_label);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    public final void hideLoading() {
        // Mirrors showLoading's choice of dialog; the ProgressDialog is nulled after dismissal so
        // the next showLoading builds a fresh one.
        if (design1Enabled && gifAvailable) {
            if (null != validSelectionDialog && validSelectionDialog.isShowing()) {
                validSelectionDialog.dismiss();
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get the new delivery address list and display in recycler view
     */
    public void getAddressApi() {
        showLoading();
        // The account info response fills addressList and shows either the list or the empty text.
        this.pendingRequestTag = "get_od_account_info_tag";
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
    }

    /**
     * validate a new delivery address
     */
    public final void validateAddress() {
        showLoading();
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        ODAddress address = new ODAddress();
        address.setAddress(streetAddress);
        address.setAddress_line_2(city);
        address.setZip(zipCode);
        address.setSpecial_instructions(specialInstructions);
        // Validation is tied to the restaurant only when coming from a restaurant's order screen
        // and restaurantId is present; otherwise it passes false and no restaurant.
        if (hideOrderType && restaurantId != null) {
            apiService.makeValidateAddressOpenDining(address, preferencesManager.getStringValue("saveODAccessToken"), true, restaurantId);
        } else {
            apiService.makeValidateAddressOpenDining(address, preferencesManager.getStringValue("saveODAccessToken"), false, "");
        }

    }

    /**
     * Saves the current delivery address in preferences
     */
    public void saveAddress() {
        // Cleared first so the stored list always holds just the current working address.
        deliveryAddresses.clear();


        ODAddress storedAddress = new ODAddress();
        storedAddress.setCompany("");
        storedAddress.setZip(zipCode);
        storedAddress.setAddress_line_2(city);
        storedAddress.setAddress(streetAddress);
        storedAddress.setSpecial_instructions(specialInstructions);
        deliveryAddresses.add(storedAddress);
        List<ODAddress>savedAddresses  = preferencesManager.getListValueOD("DeliveryAddress");
        if (savedAddresses != null && savedAddresses.size() > 0) {
            // Any previously stored list is removed before the new one-element list is written
            // under the same key.
            preferencesManager.remove("DeliveryAddress");
        }
        preferencesManager.setListValue("DeliveryAddress", deliveryAddresses);

    }

}
