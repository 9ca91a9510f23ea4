/*
 * Declares the state of a basket screen activity: public String key constants, two class-wide
 * flags, and a large set of public instance fields for views, adapters, dialogs, location-settings
 * objects and order data. The view fields fall into a main layout (toolbar, store, order type,
 * item and reward lists, totals, checkout) and several overlay groups (message, confirm, order
 * type, delete, date, time, coupon, info), each built from a FrameLayout, a RelativeLayout, a
 * title and apply and cancel TextViews. Every field is public and mutable, so any class holding
 * the activity can read or change it. Fields without initializers start at Java defaults: null
 * references, false booleans and zero ints.
 */
package com.jalvivio.client.android.app.ixletra.activity;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.util.TextHelper;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.BasketAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.json.GroupJSON;
import com.jalvivio.client.android.app.ixletra.api.json.MenuJSON;
import com.jalvivio.client.android.app.ixletra.api.json.ProductJSON;
import com.jalvivio.client.android.app.ixletra.api.json.RewardsJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.api.model.Coupon;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Group;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Item;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.RewardItem;
import com.jalvivio.client.android.app.ixletra.api.model.SuggestedItems;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity class for Basket module
 */
/**
 * Activity for the basket; it is registered as click handler, network listener, Google API client
 * callback and alcohol-alert callback, though only the navigation logic appears here.
 */
/**
 * Acts as the single click handler for every registered view and as the network listener handed to
 * ApiService. It also takes the Google API client connection callbacks and the alcohol-alert
 * callback, so each of those paths arrives back in this one instance.
 */
/**
 * Implementing NetworkListener is what lets apiService deliver replies to onResponse;
 * AlcoholAlertCall lets other code reveal the alcohol notice.
 */
/**
 * Displays shopping basket contents, allows modification of contents, has button to continue to checkout.
 */
/**
 * Display Basket Items.
 */
/**
 * Implementing View.OnClickListener lets this one instance act as the click listener for many
 * views, and implementing GoogleApiClient.ConnectionCallbacks and OnConnectionFailedListener lets
 * it receive the connect, suspend and failure callbacks of its own googleApiClient;
 * NetworkListener and AlcoholAlertCall are app interfaces it also fulfils.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {
    /**
     * These keys are public static final Strings, so other classes can read them as
     * BasketActivity.BASKET_ID without an instance, and as compile-time constants they are inlined
     * into callers, so changing a value means recompiling every class that uses it.
     */
    public static final String BASKET_ID = "BasketID";
    public static final String DOES_SHOW_HOME_SCREEN_ARG = "DoesShowHomeScreenArg";
    public static final String IS_BASKET_AVAILABLE = "IsBasketAvailable";
    public static final String IS_CATERING_DETAILS_ADDRESS_APPLIED = "IsCateringDeatilsAddressApplied";
    public static final String IS_DASHBOARD_SCREEN_BASKET = "IsDashBoardScreenBasket";
    public static final String IS_ITEM_QUANTITY_ARG = "IsItemQuantityScreen";
    public static final String IS_SHOW_ERROR = "showError";
    public static final String ORDER_OR_STORE_ID = "order_or_store_id";
    /**
     * Unlike the String keys this is an int compile-time constant, so callers can use it directly
     * as a case label in a switch.
     */
    public static final int REQUEST_LOCATION = 1;
    public static final String REWARD_LABLE = "rewardLable";
    public static final String REWARD_REFERENCE = "rewardReference";
    public static final String STORE = "store";
    public static final String STORE_ID = "storeId";
    public static final String TAG = "Jalvivio";
    /**
     * Static, so every instance shares it; when true, displayBasket shows the catering details
     * layout and hides the plain delivery address, coupon and billing views.
     */
    /**
     * Static, so it is shared by every instance and by any code that reads
     * BasketActivity.isMMEnabled. Each onCreate overwrites it from ApiProvider.isMMProvider();
     * when true, onCreate hides the coupon and reward rows whatever the restaurant supports.
     */
    /**
     * Static, so shared by every instance. isMMEnabled selects the stored catering basket, and
     * isODEnabled selects the OpenDining flow in onResume, removeItemAt and updateDeliveryMode.
     */
    /**
     * Static, so the value is shared by every instance and survives between screens; when true,
     * going back to the menu parses getLastOrderGuideId as an integer.
     */
    /**
     * Being static, these two flags are shared by every BasketActivity instance for the life of
     * the process and start false; a write made through one instance is seen by all others.
     */
    public static boolean isMMEnabled;
    /**
     * Static switch read throughout displayBasket. When true, the coupons list, order type,
     * ordering-for, taxes and applied-reward amounts are used; when false, the coupon-discount
     * string, delivery mode, time mode and discount string are used.
     */
    /**
     * Static, so its value is shared by every instance of this screen rather than kept per basket.
     */
    /**
     * Also static and rewritten on every onCreate, here from the is_open_dining_enabled boolean
     * resource. When true, onCreate skips the rule that shows or hides the reward list container,
     * so that view keeps its layout default.
     */
    /**
     * Static, so the flag is shared by every instance of this screen; it selects the isODEnabled
     * coupon, item-removal, gift-card and order-type paths throughout.
     */
    /**
     * Static switch that sends pickup to the takeout path, rebuilds the order-type list from the
     * restaurant, and reloads the whole basket after a delete.
     */
    /**
     * Static, so it is shared by every instance; it picks the Open Dining branch in setCouponCode
     * and validateRequest.
     */
    public static boolean isODEnabled;
    /**
     * View references start null, so any access before they are assigned throws
     * NullPointerException; being public, they can also be replaced from outside the activity.
     */
    public TextView itemsTitleTextView;
    public RelativeLayout timeAlertButtonLayout;
    public LinearLayout infoAlertThirdRowLayout;
    public RelativeLayout additionalInfoLayout;
    public TextView addMoreItemsTextView;
    public TextView timeAlertTitleTextView;
    public CardView infoAlertCardView;
    public ImageView additionalInfoImageView;
    public TextView rewardsHeaderTextView;
    public TextView timeAlertApplyTextView;
    public ImageView infoAlertCloseImageView;
    public TextView additionalInfoTextView;
    public TextView rewardsHintTextView;
    public TextView timeAlertCancelTextView;
    public TextView infoAlertTitleTextView;
    public ImageView additionalInfoArrowImageView;
    public ImageView couponImageView;
    public CheckBox timeAlertFirstCheckBox;
    public TextView infoAlertOkTextView;
    public LinearLayout additionalInfoContentLayout;
    public TextView couponTextView;
    public CheckBox timeAlertSecondCheckBox;
    /**
     * The message overlay follows the same pattern as the other overlays: an outer FrameLayout
     * with an inner RelativeLayout holding the title, the text and the apply and cancel actions.
     */
    public FrameLayout messageAlertLayout;
    public TextView additionalInfoTitleTextView;
    public RelativeLayout couponLayout;
    public CheckBox timeAlertThirdCheckBox;
    public RelativeLayout messageAlertRelativeLayout;
    public TextView additionalInfoValueTextView;
    public ImageView couponDeleteImageView;
    public CheckBox timeAlertFourthCheckBox;
    public TextView messageAlertTitleTextView;
    public LinearLayout additionalInfoButtonsLayout;
    public TextView couponTitleTextView;
    public TextView timeAlertFirstTextView;
    public TextView messageAlertTextView;
    public TextView additionalInfoFirstTextView;
    public TextView couponValueTextView;
    public TextView timeAlertSecondTextView;
    public TextView messageAlertApplyTextView;
    public TextView additionalInfoSecondTextView;
    public TextView couponApplyTextView;
    public CheckBox timeAlertFifthCheckBox;
    public TextView messageAlertCancelTextView;
    public TextView additionalInfoThirdTextView;
    /**
     * Reward row in the basket body. applyLayoutSizes casts its params to
     * LinearLayout.LayoutParams and gives it the same side margins and top margin as the other
     * body rows.
     */
    public RelativeLayout rewardLayout;
    public TextView timeAlertThirdTextView;
    public FrameLayout confirmAlertLayout;
    public TextView additionalInfoFourthTextView;
    public ImageView rewardDeleteImageView;
    public TextView timeAlertFourthTextView;
    public RelativeLayout confirmAlertRelativeLayout;
    public TextView additionalInfoFifthTextView;
    public TextView rewardTitleTextView;
    public CheckBox timeAlertSixthCheckBox;
    public TextView confirmAlertTitleTextView;
    public TextView additionalInfoSixthTextView;
    public TextView rewardValueTextView;
    public TextView timeAlertFifthTextView;
    public TextView confirmAlertMessageTextView;
    public TextView rewardApplyTextView;
    public TextView timeAlertSixthTextView;
    public TextView confirmAlertApplyTextView;
    /**
     * Menu here is the app's api.model.Menu type from the imports, not android.view.Menu, so it
     * cannot be passed to the platform's options-menu callbacks.
     */
    public Menu menu;
    public RelativeLayout promotionLayout;
    public TextView confirmAlertCancelTextView;
    public String dateTime;
    public ImageView promotionDeleteImageView;
    /**
     * Root of the order type alert. It is a FrameLayout child, and applyLayoutSizes uses it as the
     * pattern for the other alert panels: alertSideMargin on the sides, alertTopMargin on top,
     * verticalMargin below and doubled segment padding on the sides.
     */
    public RelativeLayout orderTypeAlertRelativeLayout;
    public LinearLayout bottomButtonsLayout;
    /**
     * Starts at 0, which is also a valid first index, so the value alone cannot tell whether a
     * position has been set yet.
     */
    public int currentPosition;
    public TextView promotionTitleTextView;
    public TextView orderTypeAlertTitleTextView;
	/**
	 * Passed on to whichever screen comes next, either as the "Store" extra or through
	 * MayWeSuggestActivity.getIntent.
	 */
    public Store store;
    public GroupItems groupItems;
    public TextView promotionValueTextView;
    public RelativeLayout pickupOptionLayout;
    public TextView promotionApplyTextView;
    public TextView pickupOptionTextView;
    /**
     * Screen height used as the base for every vertical size: header height, vertical margins,
     * button heights, picker height and popup sizes. Like screenWidth, it must be set before
     * applyLayoutSizes runs.
     */
    /**
     * Both screen dimensions start at 0, so any size derived from them before assignment comes out
     * as zero.
     */
    public int screenHeight;
    /**
     * Overwritten for every order-type row handled in the loop, so it reflects only the last row
     * found.
     */
    public boolean hasMultipleOrderTypes;
    public RecyclerView basketRecyclerView;
    public CheckBox pickupCheckBox;
    /**
     * Passed together with screenHeight to each adapter that displayBasket builds.
     */
    /**
     * Loaded from the "ScreenWidth" preference in onCreate before applyLayoutSizes runs, together
     * with screenHeight below.
     */
    /**
     * Screen width used as the base for every horizontal size in applyLayoutSizes. The results go
     * straight into layout params, so the value is treated as pixels. It must be set before that
     * call. At 0, every derived width and side margin becomes 0.
     */
    public int screenWidth;
    public TextView emptyBasketTextView;
    public TextView pickupNoteTextView;
    /**
     * Must be set before displayBasket, which writes the BasketID, timeMode and basketCost values
     * into it.
     */
	/**
	 * Holds all the state this method shares with other screens: the cached menu, the basket
	 * request, the store last given suggestions and the saved suggestion data.
	 */
    /**
     * Created in onCreate with this activity as context. It is the store from which the screen
     * size and the cached menu and suggestion values are read and cleared.
     */
    public PreferencesManager preferencesManager;
    public RecyclerView addOnRecyclerView;
    public RelativeLayout checkoutLayout;
    public RelativeLayout deliveryOptionLayout;
	/**
	 * Used to request the menu for the last order guide id when no menu JSON is cached.
	 */
    /**
     * Built with this activity as both context and NetworkListener and tagged with the class's
     * simple name, so its network callbacks return to this instance.
     */
    public ApiService apiService;
    public ImageView checkoutImageView;
    public TextView deliveryOptionTextView;
    /**
     * Each adapter field holds at most one instance; assigning a new adapter replaces the
     * reference, and a RecyclerView keeps using the old one until it is given the new one.
     */
    public BasketAdapter basketAdapter;
    /**
     * Checkout button. Only its height is set, copied from the add-more-items button, so the two
     * buttons always match in height. Its parent must be a RelativeLayout.
     */
    public TextView checkoutTextView;
    public CheckBox deliveryCheckBox;
    public BasketRewardAdapter basketRewardAdapter;
    /**
     * The methods here store a coupon id in this field, which is later passed to
     * removeCouponToOpenDiningOrder; its text is never shown to the user.
     */
    public String couponIdToRemove;
    public RecyclerView rewardRecyclerView;
    public TextView orderTypeAlertMessageTextView;
    public CreateBasket createBasket;
    public String requestedCoupon;
    public TextView summaryTitleTextView;
    public TextView orderTypeAlertApplyTextView;
    public String memberFirstName;
    public TextView summaryDisclaimerTextView;
    public TextView orderTypeAlertCancelTextView;
    public String memberLastName;
    public RelativeLayout subtotalLayout;
    public FrameLayout dateAlertLayout;
    /**
     * Filled from the "DoesShowHomeScreenArg" intent extra and false when absent.
     */
    public boolean doesShowHomeScreen;
    public boolean isMemberPaymentRequired;
    public TextView deleteAlertApplyTextView;
    public RelativeLayout deleteAlertButtonLayout;
    public TextView deleteAlertCancelTextView;
    public FrameLayout deleteAlertLayout;
    public RelativeLayout deleteAlertRelativeLayout;
    public TextView deleteAlertTitleTextView;
    public TextView subtotalLabelTextView;
    public RelativeLayout dateAlertRelativeLayout;
	/**
	 * Held so continueToNextScreen can dismiss it after starting the next screen, then reset to
	 * null so it is not dismissed twice.
	 */
    /**
     * A single ProgressDialog reference is shared by the whole activity, so showing a second
     * dialog through this field overwrites the handle to the first.
     */
    public ProgressDialog progressDialog;
    public String deltaBasketString;
    public FrameLayout rootFrameLayout;
    public TextView subtotalDividerTextView;
    public TextView dateAlertTitleTextView;
    public RelativeLayout toolbarLayout;
    public TextView subtotalValueTextView;
    public TextView dateAlertMessageTextView;
    public boolean isItemQuantityScreen;
    public ImageView toolbarBackImageView;
    public RelativeLayout discountLayout;
    /**
     * Date picker and timePicker always end up the same height, because applyLayoutSizes copies
     * the date picker's height into the time picker.
     */
    public DatePicker datePicker;
    public boolean isCateringDetailsAddressApplied;
    public TextView toolbarTitleTextView;
    public TextView discountLabelTextView;
    public TextView dateAlertTimeTextView;
    public ImageView toolbarActionImageView;
    public TextView discountDividerTextView;
    public TimePicker timePicker;
    public boolean showError;
    public LinearLayout contentLinearLayout;
    public TextView discountValueTextView;
    public TextView dateAlertApplyTextView;
    /**
     * Because the class implements both connection interfaces, this client can register the
     * activity itself as its listener; until it is created the field is null.
     */
    public GoogleApiClient googleApiClient;
    public NestedScrollView nestedScrollView;
    public RelativeLayout taxLayout;
    public TextView dateAlertCancelTextView;
    /*Location Services*/
    /**
     * The location request, the settings builder and the pending settings result together make up
     * a location-settings check with Google Play services.
     */
    public LocationRequest locationRequest;
    public RelativeLayout storeLayout;
    public TextView taxLabelTextView;
    public LocationSettingsRequest.Builder locationSettingsBuilder;
    public ImageView storeImageView;
    public TextView taxDividerTextView;
    public RelativeLayout couponAlertRelativeLayout;
    /**
     * A PendingResult delivers its LocationSettingsResult asynchronously; keeping the reference
     * allows a result callback to be attached or the request to be cancelled later.
     */
    public PendingResult<LocationSettingsResult> pendingSettingsResult;
    public TextView storeNameTextView;
    public TextView taxValueTextView;
    public TextView couponAlertTitleTextView;
    public ImageView storeEditImageView;
    public RelativeLayout tipLayout;
    /**
     * Coupon code field. Besides its margins, it gets an end padding of scrollMargin and a fixed
     * bottom padding of 10 pixels that does not scale with the screen.
     */
    public EditText couponEditText;
    /**
     * Both alert flags start false, and each stays set until code explicitly clears it.
     */
    public boolean isAlertShown;
    public TextView storeAddressTextView;
    public TextView tipLabelTextView;
    public TextView couponAlertApplyTextView;
	/**
	 * Part of the condition that decides whether the menu must be fetched before moving on.
	 */
    public boolean isAlcoholAlertShown;
    public RelativeLayout orderTypeLayout;
    public TextView tipDividerTextView;
    public TextView couponAlertCancelTextView;
    public boolean isPromotion;
    public String rewardLable;
    public String rewardReference;
    public ImageView orderTypeImageView;
    public TextView tipValueTextView;
    public FrameLayout infoAlertLayout;
    /**
     * Set by changeTimePickerTextColor to the platform id of the numberpicker_input view inside
     * each picker column.
     */
    /**
     * Starts at 0 like currentPosition, so zero serves both as the default and as the first index.
     */
    public int numberPickerInputId;
    public TextView orderTypeTextView;
    public RelativeLayout totalLayout;
    public RelativeLayout infoAlertRelativeLayout;
    /**
     * Set to true once any product has alcohol content; displayBasket never sets it back to false,
     * so it stays true for later calls.
     */
    public boolean hasAlcoholContent;
    public TextView orderTypeValueTextView;
    public TextView totalLabelTextView;
    public LinearLayout infoAlertFirstRowLayout;
    /**
     * True only when the restaurant reports loyalty support as non-null true. Combined with
     * isSignedIn, it shows the reward list container when Open Dining is off.
     */
    public boolean isLoyaltySupported;
    public TextView orderTimeTextView;
    public TextView totalDividerTextView;
    public TextView infoAlertFirstRowTextView;
    public boolean isClickable;
    public TextView orderTimeValueTextView;
    public TextView totalValueTextView;
    public ImageView infoAlertFirstRowImageView;
    public boolean isSelectedToEdit;
    public TextView orderNoteTextView;
    public TextView totalNoteTextView;
    public LinearLayout infoAlertSecondRowLayout;
    public LinearLayout itemsLinearLayout;
    public TextView infoAlertSecondRowTextView;
    /**
     * Unlike the FrameLayout overlays above, which live inside the activity's own layout, this is
     * a separate android.app.Dialog window.
     */
    public Dialog fulfillmentDialog;
    public LinearLayout rewardsLinearLayout;
    /**
     * Root of the time alert panel. Its params are cast to FrameLayout.LayoutParams, so it must be
     * a direct child of a FrameLayout. It gets the same outer margins and doubled side padding as
     * the order type, delivery and date and time panels.
     */
    public RelativeLayout timeAlertRelativeLayout;
    public ImageView infoAlertSecondRowImageView;
    public boolean hasRewardApplied;
    public boolean isBasketAvailable;
    /**
     * An int counter starting at 0; nothing here bounds it, so repeated increments wrap past
     * Integer.MAX_VALUE to a negative number.
     */
    public int checkoutRequestCount;
    public boolean isDashboardScreenBasket;
    /**
     * False when AppUtil.sPxAPI is null, so a missing API object counts as signed out.
     */
    public boolean isSignedIn;
    /**
     * True only when the restaurant's basket-transfer flag is non-null and true. It shows the
     * store edit icon, unless the MM rule replaces that choice.
     */
    public boolean isBasketTransferSupported;
    public boolean fromMenu;
    public boolean isPaymentBackButtonClicked;
    /**
     * Like the other String fields without an initializer, this starts null until assigned.
     */
    public String cateringItemRequest;

/*
 * Renders a basket response onto the basket screen. displayBasket saves the basket id and decides
 * whether a coupon discount applies. It then fills the rewards list, order-type label and rows,
 * time selection, discounts, taxes, totals and address block, and flags alcohol in the basket. The
 * static flags isODEnabled and isMMEnabled choose which response fields are read and which layout
 * variant is shown. Those flags, every view field, screenWidth, screenHeight and
 * preferencesManager must be set before displayBasket runs. changeTimePickerTextColor separately
 * recolours the platform time picker's hour, minute and AM/PM inputs, keeping the shared input id
 * in numberPickerInputId.
 */
    public RelativeLayout cateringOrderTypeDetailsLayout;
    public TextView addressText;
    public TextView countryZipTextView;
    public TextView discountText;
    public TextView cateringDateTimeTitleTextView;
    public RelativeLayout addressLayout;
    public TextView cateringDateTimeValueTextView;
    public LinearLayout cateringBillingAddressLayout;
    public TextView dateValueTextView;
    public TextView addressLabelText;
    public TextView dateDividerText;
    public TextView cateringBillingAddressStateValueTextView;
    public TextView cateringGuestTitleTextView;
    public TextView cateringGuestValueTextView;
    public TextView couponLabel;
    public TextView rewardEditTextView;
    public TextView applyRewardTextView;
    public RecyclerView appliedRewardsRecyclerView;
    /**
     * Tax list. Only its top and end margins are set, and its start stays at 0, so the
     * indent comes from its container rather than from the list itself.
     */
    public RecyclerView taxRecyclerView;
    /**
     * Replaced with a new adapter each time displayBasket sees applied rewards; left unchanged
     * when there are none.
     */
    public BasketRewardAdapter rewardAdapter;
    public TextView subtotalValueText;
    public TextView toolbarTitleText;
    public TextView dateLabel;
    public TextView discountValueText;
    public TextView taxValueText;
    public RelativeLayout deliveryEstimateLayout;
    public RelativeLayout deliveryAddressLayout;
    public TextView deliveryEstimateValueTextView;
    public TextView deliveryEstimateDividerTextView;
    public int selectedIndex;
    public TextView estimatedTotalValueTextView;
    public TextView selectedOrderTypeTextView;
    public LinearLayout billingAddressLayout;

    /**
     * ***************************************
     * Name : displayBasket
     * Purpose : Shows the basket's rewards, order type, time, discounts, totals and addresses.
     * Input : CreateBasket
     * ****************************************
     */
    public final void displayBasket(CreateBasket customerResponse) {
        // The id is stored before any total is parsed, so it is saved even when a later parse
        // throws.
        preferencesManager.setStringValue("BasketID", customerResponse.getId());
        if (!isODEnabled) {
            double discount = 0.0;
            // An empty or null coupon discount counts as 0.0; a non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(customerResponse.getCouponDiscount())) {
                discount = Double.valueOf(customerResponse.getCouponDiscount());
            }
            if (discount == 0.0) {
                hasCouponDiscount = false;
            } else {
                hasCouponDiscount = true;
            }
        } else {
            // getCoupons must not be null here because size() is called on it directly; only the
            // first coupon decides hasCouponDiscount.
            List<Coupon> couponsArrayList = customerResponse.getCoupons();
            if (couponsArrayList.size() > 0) {
                double discount = 0.0;
                // String.valueOf of the discount never returns an empty string, so this check
                // always passes and the first coupon's discount is always read.
                if (!TextUtils.isEmpty(String.valueOf(couponsArrayList.get(0).getDiscount()))) {
                    discount = couponsArrayList.get(0).getDiscount();
                }
                if (discount == 0.0) {
                    hasCouponDiscount = false;
                } else {
                    hasCouponDiscount = true;
                }
            }
        }
        // A non-empty rewards list replaces the apply-reward prompt with a list built by
        // BasketRewardAdapter and shows the header; a null or empty list shows the prompt instead.
        if (customerResponse.getAppliedRewards() != null && !customerResponse.getAppliedRewards().isEmpty()) {
            applyRewardTextView.setVisibility(View.GONE);
            appliedRewardsRecyclerView.setVisibility(View.VISIBLE);
            rewardAdapter = new BasketRewardAdapter(BasketActivity.this, customerResponse.getAppliedRewards(), screenWidth, screenHeight);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            appliedRewardsRecyclerView.setLayoutManager(mLayoutManager);
            appliedRewardsRecyclerView.setAdapter(rewardAdapter);
            appliedRewardsRecyclerView.setNestedScrollingEnabled(false);
            rewardEditTextView.setVisibility(View.VISIBLE);
        } else {
            applyRewardTextView.setVisibility(View.VISIBLE);
            appliedRewardsRecyclerView.setVisibility(View.GONE);
            rewardEditTextView.setVisibility(View.GONE);
        }
        if (!isODEnabled) {
            // Only the exact string "0", in any case, shows the redeem prompt; null, "0.00" or any
            // other value shows the coupon-applied title.
            if (customerResponse.getCouponDiscount() != null && customerResponse.getCouponDiscount().equalsIgnoreCase("0")) {
                couponLabel.setText(R.string.basket_redeem_text);
            } else {
                couponLabel.setText(R.string.basket_coupon_appllied_title_text);
            }
        } else {
            // A null coupons list falls through to the coupon-applied title, as does any non-empty
            // list.
            if (customerResponse.getCoupons() != null && customerResponse.getCoupons().size() == 0) {
                couponLabel.setText(R.string.basket_redeem_text);
            } else {
                couponLabel.setText(R.string.basket_coupon_appllied_title_text);
            }
        }
        String orderType = "";
        if (isODEnabled) {
            // getOrderType must be non-null here; takeout is renamed to Pickup before
            // capitalising.
            orderType = customerResponse.getOrderType();
            if (orderType.equalsIgnoreCase("takeout")) {
                orderType = "Pickup";
            }
        } else {
            orderType = customerResponse.getDeliveryMode();
        }
        // Values of length 0 or 1, including null, become empty; otherwise only the first letter
        // is upper-cased, e.g. "delivery" becomes "Delivery".
        if (TextUtils.isEmpty(orderType) || orderType.length() <= 1) {
            orderType = "";
        } else {
            orderType = orderType.substring(0, 1).toUpperCase() + orderType.substring(1);
        }

        selectedOrderTypeTextView.setText(orderType);
        // Both delivery and dispatch are shown as Delivery and reveal the billing address; the
        // special instructions go into discountText only when present.
        if (orderType.equalsIgnoreCase("delivery") || orderType.equalsIgnoreCase("dispatch")) {
            selectedOrderTypeTextView.setText("Delivery");
            billingAddressLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(customerResponse.getDeliverySpecialinstructions())) {
                discountText.setVisibility(View.GONE);
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(customerResponse.getDeliverySpecialinstructions());
            }
        } else {
            billingAddressLayout.setVisibility(View.GONE);
        }


        if (!isODEnabled) {
            Restaurant localSelectedResturant = getRestaurantObject();
            if (localSelectedResturant != null) {
                // The numbered order-type rows are rebuilt only when neither static flag is set
                // and a restaurant is selected.
                if (!isMMEnabled) {
                    boolean isTakeout = localSelectedResturant.getCanPickup();
                    boolean isDelivery = false;
                    if (localSelectedResturant.getCanDeliver() || localSelectedResturant.getSupportsDispatch()) {
                        isDelivery = true;
                    }

                    boolean isElvetro = localSelectedResturant.getSupportsElvetro();
                    // The string array and the orderTypeCount integer must agree, because the loop
                    // reads orderTypeCount entries; a shorter array throws
                    // ArrayIndexOutOfBoundsException.
                    String[] menuContentTitlesArray = getResources().getStringArray(R.array.orderTypesList);
                    TextView dividerTextView = null;
                    // layoutCount is the next row number to fill, starting at 1, and it advances
                    // only when a row layout id is found; skipped order types take no row.
                    int layoutCount = 1;
                    int shownLayoutCount = 0;
                    String layoutId = "";
                    String textViewId = "";
                    String dividerTextViewId = "";
                    int resourceTextViewId = 0;
                    int resourceLayoutId = 0;
                    int resourceDividerTextViewId = 0;
                    RelativeLayout orderTypeLayout = null;
                    TextView orderTypeTextView = null;
                    int orderTypeCount = getResources().getInteger(R.integer.orderTypeCount);
                    // For example, if the array held delivery, pickup and elvetro and the
                    // restaurant supports pickup and elvetro only, delivery is skipped, pickup
                    // fills row 1 and elvetro fills row 2, leaving layoutCount at 3.
                    for (int i = 0; i < orderTypeCount; i++) {
                        if (menuContentTitlesArray[i].equalsIgnoreCase("delivery") && !isDelivery) {
                            continue;
                        }
                        if (menuContentTitlesArray[i].equalsIgnoreCase("pickup") && !isTakeout) {
                            continue;
                        }
                        if (menuContentTitlesArray[i].equalsIgnoreCase("elvetro") && !isElvetro) {
                            continue;
                        }

                        // Order type views are looked up by their numbered resource names
                        textViewId = TextHelper.indexedName("orderTypeTextView", layoutCount);
                        layoutId = TextHelper.indexedName("orderTypeLayout", layoutCount);
                        dividerTextViewId = TextHelper.indexedName("orderTypeDividerTextView", layoutCount);
                        // getIdentifier returns 0 when no id has that name, so each lookup below
                        // is used only if it resolves to a positive id.
                        resourceTextViewId = getResources().getIdentifier(textViewId, "id", getPackageName());
                        resourceLayoutId = getResources().getIdentifier(layoutId, "id", getPackageName());
                        resourceDividerTextViewId = getResources().getIdentifier(dividerTextViewId, "id", getPackageName());
                        // Each filled row is shown here; a lone filled row is hidden after the
                        // loop, which also clears hasMultipleOrderTypes.
                        if (resourceLayoutId > 0) {
                            orderTypeLayout = (RelativeLayout) findViewById(resourceLayoutId);
                            if (resourceLayoutId <= 1) {
                                orderTypeLayout.setVisibility(View.GONE);
                                hasMultipleOrderTypes = false;
                            } else {
                                orderTypeLayout.setVisibility(View.VISIBLE);
                                hasMultipleOrderTypes = true;
                            }
                            // shownLayoutCount stays one past the last row filled, so it is 0 only
                            // when no row layout was found.
                            shownLayoutCount = layoutCount + 1;
                            layoutCount = shownLayoutCount;
                        }
                        if (resourceTextViewId > 0) {
                            orderTypeTextView = (TextView) findViewById(resourceTextViewId);
                            orderTypeTextView.setText(menuContentTitlesArray[i]);
                            orderTypeTextView.setVisibility(View.VISIBLE);
                        }
                        if (resourceDividerTextViewId > 0) {
                            dividerTextView = (TextView) findViewById(resourceDividerTextViewId);
                            dividerTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (shownLayoutCount <= 2 && null != orderTypeLayout) {
                        orderTypeLayout.setVisibility(View.GONE);
                        hasMultipleOrderTypes = false;
                    }
                    // After the loop, dividerTextView holds the divider of the last filled row,
                    // and it is hidden so that no divider follows the final order type.
                    if (1 < shownLayoutCount) {
                        if (null != dividerTextView) {
                            dividerTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Any time mode other than asap, later or advance, or a null mode, leaves the date
            // text and both check boxes untouched.
            String timeMode = customerResponse.getTimeMode();
            if (timeMode != null) {
                if (timeMode.equalsIgnoreCase("asap")) {
                    String leadTime = customerResponse.getLeadTimeEstimateMinutes();
                    if (leadTime != null && leadTime.length() > 0) {
                        // For example, a lead time of "20" shows "ASAP (20 mins estimated)"; an
                        // empty or null lead time shows plain ASAP.
                        dateValueTextView.setText("ASAP (" + leadTime + " mins estimated)");
                    } else {
                        dateValueTextView.setText("ASAP");
                    }
                    // The chosen time mode is stored so it can be read back from preferences
                    // outside this method.
                    preferencesManager.setStringValue("timeMode", timeMode);
                    asapCheckBox.setChecked(true);
                    timeAlertLaterCheckBox.setChecked(false);
                } else if (timeMode.equalsIgnoreCase("Later") || timeMode.equalsIgnoreCase("advance")) {
                    String timeValue = customerResponse.getTimeWanted();
                    preferencesManager.setStringValue("timeMode", timeMode);
                    asapCheckBox.setChecked(false);
                    timeAlertLaterCheckBox.setChecked(true);
                    // The literal text "null" is treated like a missing time and clears the date
                    // text.
                    if ((timeValue != null) && !timeValue.equalsIgnoreCase("null") && timeValue.length() > 0) {
                        setLaterTimeFormat(timeValue);
                    } else {
                        dateValueTextView.setText("");
                    }
                }
            }
            // The tax list belongs only to the isODEnabled path, so it is hidden here.
            taxRecyclerView.setVisibility(View.GONE);
            // A missing discount or exactly "0" hides the discount row; any other value is parsed,
            // so a value such as "0.00" still shows the row and a non-numeric value throws.
            if (TextUtils.isEmpty(customerResponse.getDiscount()) || (customerResponse.getDiscount() == null) || customerResponse.getDiscount().equalsIgnoreCase("0")) {
                discountLayout.setVisibility(View.GONE);
                discountDividerTextView.setVisibility(View.GONE);
            } else {
                String discountString = " Discount: " + customerResponse.getDiscount();
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.VISIBLE);
                discountValueText.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.valueOf(Double.parseDouble(customerResponse.getDiscount()))));
            }
        } else if (isODEnabled) {
            // updateOrderTypeViews runs only when a restaurant object is available.
            Restaurant localSelectedResturant = getRestaurantObject();
            if (localSelectedResturant != null) {
                boolean isTakeout = localSelectedResturant.getCanPickup();
                boolean isDelivery = false;
                if (localSelectedResturant.getCanDeliver() || localSelectedResturant.getSupportsDispatch()) {
                    isDelivery = true;
                }
                updateOrderTypeViews();
            }
            // getOrderingFor must be non-null. "now" shows the ASAP estimate; "later" joins order
            // date and ETA with a space, converts that with toOpenDiningTimeFormat and passes a
            // usable result to setLaterTimeFormat.
            if (customerResponse.getOrderingFor().equalsIgnoreCase("now")) {
                // String.valueOf never returns null or an empty string here, so the ASAP text is
                // always set in this branch.
                String leadTime = String.valueOf(customerResponse.getAsap_lead_time());
                if (leadTime != null && leadTime.length() > 0) {
                    dateValueTextView.setText("ASAP (" + leadTime + " mins estimated)");
                }
            } else if (customerResponse.getOrderingFor().equalsIgnoreCase("later")) {
                String leadTime = customerResponse.getOrderDate() + " " + customerResponse.getEta();
                String timeValue = toOpenDiningTimeFormat(leadTime);
                if ((timeValue != null) && !timeValue.equalsIgnoreCase("null") && timeValue.length() > 0) {
                    setLaterTimeFormat(timeValue);
                }
            }

            // getTaxes must be non-null; a non-empty list is shown through ODActiveTaxAdapter, an
            // empty one hides the list.
            if (customerResponse.getTaxes().size() > 0) {
                taxRecyclerView.setVisibility(View.VISIBLE);
                ODActiveTaxAdapter taxAdapter = new ODActiveTaxAdapter(BasketActivity.this, customerResponse.getTaxes(), screenWidth, screenHeight, true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                taxRecyclerView.setLayoutManager(mLayoutManager);
                taxRecyclerView.setAdapter(taxAdapter);
                taxRecyclerView.setNestedScrollingEnabled(false);
            } else {
                taxRecyclerView.setVisibility(View.GONE);
            }

            // Sums every coupon whose discount text is not "0"; for example, coupons of 2.5 and
            // 1.0 give 3.5.
            double discount = 0.0;
            List<Coupon> loaclCoupons = customerResponse.getCoupons();
            if (loaclCoupons != null && loaclCoupons.size() > 0) {
                for (int i = 0; i < loaclCoupons.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(loaclCoupons.get(i).getDiscount()))) {
                        if (String.valueOf(loaclCoupons.get(i).getDiscount()) != null && !String.valueOf(loaclCoupons.get(i).getDiscount()).equalsIgnoreCase("0")) {
                            discount = discount + loaclCoupons.get(i).getDiscount();
                        }
                    }
                }
            }
            // Applied rewards replace the coupon total
            List<RewardItem> localReward = customerResponse.getAppliedRewards();
            // For example, coupons totalling 3.5 together with rewards of 2.0 and 1.0 give a
            // discount of 3.0, not 6.5.
            if (localReward != null && localReward.size() > 0) {
                discount = 0.0;
                for (int i = 0; i < localReward.size(); i++) {
                    discount = discount + localReward.get(i).getAmount();
                }
            }
            // Only a positive total shows the discount row and divider; zero or a negative sum
            // hides both.
            if (discount > 0.0) {
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.VISIBLE);
                // Turning the sum into a String and parsing it back gives the same double that was
                // summed.
                discountValueText.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.valueOf(Double.parseDouble(String.valueOf(discount)))));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerTextView.setVisibility(View.GONE);
            }

            Utils.saveGiftBalance(customerResponse.getGCNumber());
        }

        // Subtotal, sales tax and total go through Double.parseDouble, so a null or non-numeric
        // value throws. Each is shown as "$ " followed by two decimals, e.g. "12.5" becomes "$
        // 12.50".
        DecimalFormat fmt = new DecimalFormat("0.00");

        subtotalValueText.setText(TextHelper.newBuilder("$ ").append(fmt.format(Double.parseDouble(customerResponse.getSubTotal()))).toString());

        // The raw subtotal string is stored, not the formatted text.
        Utils.saveSubTotalValue(customerResponse.getSubTotal());

        // An empty hand-off charge or one written as "0", "0.0" or "0.00" hides the delivery
        // estimate row; any other value is parsed and shown through Utils.
        if (TextUtils.isEmpty(customerResponse.getCustomerHandOffCharge()) || (customerResponse.getCustomerHandOffCharge() == null) || customerResponse.getCustomerHandOffCharge().equalsIgnoreCase("0") ||
                customerResponse.getCustomerHandOffCharge().equalsIgnoreCase("0.00") ||
                customerResponse.getCustomerHandOffCharge().equalsIgnoreCase("0.0")) {
            deliveryEstimateLayout.setVisibility(View.GONE);
            deliveryEstimateDividerTextView.setVisibility(View.GONE);
        } else {
            deliveryEstimateLayout.setVisibility(View.VISIBLE);
            deliveryEstimateDividerTextView.setVisibility(View.VISIBLE);
            deliveryEstimateValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(Double.parseDouble(customerResponse.getCustomerHandOffCharge()))));
        }
        // taxValueText shows the sales tax amount.
        taxValueText.setText(TextHelper.newBuilder("$ ").append(fmt.format(Double.parseDouble(customerResponse.getSalesTax()))).toString());
        estimatedTotalValueTextView.setText(TextHelper.newBuilder("$ ").append(fmt.format(Double.parseDouble(customerResponse.getTotal()))).toString());
        // The raw total string is stored as basketCost, not the formatted text.
        preferencesManager.setStringValue("basketCost", customerResponse.getTotal());
        // isMMEnabled is checked before isODEnabled, so the catering layout wins when both flags
        // are set.
        if (isMMEnabled) {

            deliveryAddressLayout.setVisibility(View.GONE);
            cateringOrderTypeDetailsLayout.setVisibility(View.VISIBLE);
            cateringOrderTypeDetailsLayout.setOnClickListener(this);

            addressLayout.setVisibility(View.GONE);
            dateDividerText.setVisibility(View.GONE);
            billingAddressLayout.setVisibility(View.GONE);
            String cateringOrderType = customerResponse.getDeliveryMode();
            // A null delivery mode leaves the date-time title and the catering billing layout as
            // they were.
            if (cateringOrderType != null) {
                if (cateringOrderType.equalsIgnoreCase("delivery") || cateringOrderType.equalsIgnoreCase("dispatch")) {
                    cateringDateTimeTitleTextView.setText("Delivery Date, Time");
                    cateringBillingAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    cateringDateTimeTitleTextView.setText("Pickup Date, Time");
                    cateringBillingAddressLayout.setVisibility(View.GONE);
                }
                cateringDateTimeValueTextView.setText("");
            }
            // The text cleared above is always replaced here by the catering time that Utils
            // builds from the wanted time.
            String preferredTime = Utils.getCateringTimeDetails(BasketActivity.this, customerResponse.getTimeWanted());
            cateringDateTimeValueTextView.setText(preferredTime);
            String cateringGuestsTags = customerResponse.getNumberOfGuests();
            if (cateringGuestsTags != null && !cateringGuestsTags.isEmpty()) {
                cateringGuestValueTextView.setText(cateringGuestsTags);
                cateringGuestTitleTextView.setVisibility(View.VISIBLE);
                cateringGuestValueTextView.setVisibility(View.VISIBLE);
            } else {
                cateringGuestTitleTextView.setVisibility(View.GONE);
                cateringGuestValueTextView.setVisibility(View.GONE);
            }
            String address = "";
            if (TextUtils.isEmpty(customerResponse.getDeliveryBuilding())) {
                address = TextHelper.joinParts(new StringBuilder(), customerResponse.getDeliveryStreetaddress(), ", ");
            } else {
                address = TextHelper.joinParts(new StringBuilder().append(customerResponse.getDeliveryStreetaddress()).append(", "), customerResponse.getDeliveryBuilding(), ", ");
            }

            if (!TextUtils.isEmpty(customerResponse.getAddressLine2()))
                address = TextHelper.newBuilder(address).append(customerResponse.getAddressLine2()).append(", ").toString();

            if (!TextUtils.isEmpty(customerResponse.getDeliveryCity()))
                address = TextHelper.newBuilder(address).append(customerResponse.getDeliveryCity()).append(", ").toString();

            addressText.setText(address);
            // State and zip are appended through TextHelper.builderFor together with
            // addressLabelText, and the result fills both the zip view and the catering billing
            // view.
            address = TextHelper.builderFor(addressLabelText, address).append(customerResponse.getAddressState()).append(", ").append(customerResponse.getDeliveryZipcode()).toString();


            countryZipTextView.setText(address);
            cateringBillingAddressStateValueTextView.setText(address);
        } else if (isODEnabled) {
            // getOrderType must be non-null; only "Delivery", ignoring case, shows the billing
            // address.
            if (customerResponse.getOrderType().equalsIgnoreCase("Delivery")) {
                String address = customerResponse.getDeliveryAddress();
                // addressLine1 holds the value of getAddressLine2 and addressLine2 holds the zip
                // code; countryZipTextView shows them joined by one space.
                String addressLine1 = customerResponse.getAddressLine2();
                String addressLine2 = customerResponse.getDeliveryZipcode();

                billingAddressLayout.setVisibility(View.VISIBLE);

                addressText.setText(address);
                countryZipTextView.setText(addressLine1 + " " + addressLine2);
            } else {
                billingAddressLayout.setVisibility(View.GONE);
            }

        } else {
            // This default path shows the plain delivery address, the address layout and the
            // date divider text, and it hides the catering details.
            deliveryAddressLayout.setVisibility(View.VISIBLE);
            cateringOrderTypeDetailsLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            dateDividerText.setVisibility(View.VISIBLE);
            String address = "";
            if (TextUtils.isEmpty(customerResponse.getDeliveryBuilding())) {
                address = TextHelper.joinParts(new StringBuilder(), customerResponse.getDeliveryStreetaddress(), ", ");
            } else {
                address = TextHelper.joinParts(new StringBuilder().append(customerResponse.getDeliveryStreetaddress()).append(", "), customerResponse.getDeliveryBuilding(), ", ");
            }

            if (!TextUtils.isEmpty(customerResponse.getAddressLine2()))
                address = TextHelper.newBuilder(address).append(customerResponse.getAddressLine2()).append(", ").toString();

            addressText.setText(address);
            // This path appends city and zip, where the catering path appends state and zip and
            // puts the city into the street line instead.
            address = TextHelper.builderFor(addressLabelText, address).append(customerResponse.getDeliveryCity()).append(", ").append(customerResponse.getDeliveryZipcode()).toString();


            countryZipTextView.setText(address);
            cateringBillingAddressStateValueTextView.setText(address);
        }

        // The alcohol notice is shown only in the isODEnabled path; the loop stops at the first
        // product with alcohol content.
        if (isODEnabled && (customerResponse.getProducts() != null && customerResponse.getProducts().size() > 0)) {
            for (int i = 0; i < customerResponse.getProducts().size(); i++) {
                // Each product is cast to BasketProduct, so the products list must hold only that
                // type.
                if (((BasketProduct) customerResponse.getProducts().get(i)).isAlcoholContent()) {
                    hasAlcoholContent = true;
                    break;
                }
            }
            if (hasAlcoholContent) {
                alcoholAlertText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void changeTimePickerTextColor() {
        Resources system = Resources.getSystem();
        // The ids are resolved in the android package through Resources.getSystem; each picker
        // column is recoloured only when its view is found.
        numberPickerInputId = system.getIdentifier("numberpicker_input", "id", "android");
        int hourNumberPickerId = Resources.getSystem().getIdentifier("hour", "id", "android");
        View hourNumberPicker = timePicker.findViewById(hourNumberPickerId);
        if (hourNumberPicker != null) {
            TextView pickerInputTextView = ((TextView) hourNumberPicker.findViewById(numberPickerInputId));
            // The column's numeric input text is set to blue; the minute and AM/PM columns below
            // repeat the same lookup.
            pickerInputTextView.setTextColor(Color.BLUE);
        }

        int minuteNumberPickerId = Resources.getSystem().getIdentifier("minute", "id", "android");
        View minuteNumberPicker = timePicker.findViewById(minuteNumberPickerId);
        if (minuteNumberPicker != null) {
            TextView pickerInputTextView = ((TextView) minuteNumberPicker.findViewById(numberPickerInputId));
            pickerInputTextView.setTextColor(Color.BLUE);
        }

        int amPmPickerId = Resources.getSystem().getIdentifier("amPm", "id", "android");
        View amPmPicker = timePicker.findViewById(amPmPickerId);
        if (amPmPicker != null) {
            TextView pickerInputTextView = ((TextView) amPmPicker.findViewById(numberPickerInputId));
            pickerInputTextView.setTextColor(Color.BLUE);
        }
    }

/*
 * Decides where the basket screen goes next and, along the way, builds "may we suggest" upsell
 * data from a cached menu. If no menu JSON is cached, continueToNextScreen starts a network menu
 * fetch. Otherwise it parses the cached menu and collects the suggested item ids attached to the
 * ordered items. It then walks the raw menu JSON again and copies each suggested item, under its
 * group and parent, into a new JSON array. That array is saved to preferences and turned into
 * products sorted by ProductSequenceComparator, and it decides between MayWeSuggestActivity and
 * PlaceOrderActivity, with state shared through PreferencesManager keys and the activity's public
 * fields.
 */

	public RelativeLayout contentLayout;

	public FrameLayout basketContainer;

	/**
	 * Replaced on every suggestion pass with the menu parsed from the cached "menu_response" JSON.
	 */
	public Menu currentMenu;

	/**
	 * Set to true once continueToNextScreen has sent a menu request, marking that a fetch was
	 * started.
	 */
	public boolean isMenuPending;

	public ImageView basketIcon;

	/**
	 * Loads the menu if needed, otherwise opens either the "may we suggest" screen
	 * (when suggestions exist for the ordered items) or the place order screen.
	 */
	public final void continueToNextScreen() {
		// Stays null on the fetch branch, where no screen is started; every other branch assigns
		// it before startActivity.
		Intent intent = null;
		// Java binds && tighter than ||, so this reads as (alert shown and no cached menu) or
		// (cached menu empty); an empty cached menu alone is enough to trigger a fetch.
		if (isAlcoholAlertShown && preferencesManager.getStringValue("menu_response") == null
			|| preferencesManager.getStringValue("menu_response").length() == 0) {
			// Without a connection no request is made and the user only sees the connectivity
			// alert, so the screen does not advance.
			if (Utils.isNetworkAvailable(this)) {
				showProgress();
				apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
				// Marks the request as outstanding; nothing in this method reads the flag back.
				isMenuPending = true;
			} else {
				Utils.showInternetConnectionAlertMsg(this);
			}
		} else {
			// The cached menu JSON is parsed twice below: once into model objects to find
			// suggestion ids, and once as raw JSON to copy the matching item objects.
			String menuResponse = preferencesManager.getStringValue("menu_response");

			final List<SuggestedItems> mayWeSuggestArrayList = new ArrayList<SuggestedItems>();
			final List<String> orderItemIds = new ArrayList<String>();
			JSONObject menu = null;
			// Resource flag that switches the whole suggestion feature on or off.
			boolean isEnablemayWe = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
			// This local storeId shadows the field: it holds the store suggestions were last shown
			// for, while this.storeId is the current store.
			String storeId = preferencesManager.getStringValue("mayWeSuggestEnabledStore");
			// Suggestions run only when the feature is enabled, the current store id is non-empty
			// and it differs, ignoring case, from the saved store; once suggestions have been
			// shown for a store, later calls with that store go straight to checkout.
			if (isEnablemayWe && !TextUtils.isEmpty(this.storeId) && !this.storeId.equalsIgnoreCase(storeId)) {
				try {
					// A JSONException here or while reading the order items leaves menu null or
					// orderItemIds partly filled; the error is only logged and processing
					// continues.
					menu = new JSONObject(menuResponse);
					JSONObject orderItems = new JSONObject(preferencesManager
						.getStringValue("catering_item_request"));
					if (orderItems.getJSONArray("items") != null) {
						for (int orderItemCount = 0; orderItemCount < orderItems
							.getJSONArray("items").length(); orderItemCount++) {
							// Collects the "itemId" of every entry in the saved catering item
							// request; these are the basket ids whose suggestions will be
							// gathered.
							orderItemIds.add(orderItems
								.getJSONArray("items")
								.getJSONObject(orderItemCount)
								.optString("itemId"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The model menu is used only to look up each item's suggested items.
				currentMenu = MenuJSON.fromJSON(menu, "mobile-app");
				// Walks category, then product, then item list; an item counts when its id is in
				// the basket, and its nested items in the inner loop below are checked the same
				// way.
				for (int outerCategoryCount = 0; outerCategoryCount < currentMenu
					.getCategories().size(); outerCategoryCount++) {
					Category category = (Category) currentMenu.getCategories().get(
						outerCategoryCount);
					List<Product> productList = category.getProducts();
					if (productList != null && !productList.isEmpty()) {
						for (int productCount = 0; productCount < productList
							.size(); productCount++) {
							// Retrieve Product for each category
							Product product = productList.get(productCount);
							List<GroupItems> itemList = product.getItemList();
							if (itemList != null && !itemList.isEmpty()) {
								for (int itemCount = 0; itemCount < itemList
									.size(); itemCount++) {
									String itemId = itemList.get(itemCount)
										.getId();
									List<SuggestedItems> itemSuggestions = itemList
										.get(itemCount).getSuggestedItems();
									// Example: the basket holds item "A" whose suggestions are X
									// and Y; both are added in that order unless already
									// collected.
									if (orderItemIds.contains(itemId)
										&& itemSuggestions != null
										&& !itemSuggestions.isEmpty()) {
										for (int suggestedItemsCount = 0; suggestedItemsCount < itemSuggestions
											.size(); suggestedItemsCount++) {
											String suggestedItemsId = itemSuggestions
												.get(suggestedItemsCount)
												.getItemId();
											String suggestedItemNames = itemSuggestions
												.get(suggestedItemsCount)
												.getItemName();
											// Linear, case-insensitive dedupe: a suggestion id
											// already collected from another ordered item is not
											// added again, so "X" and "x" count once.
											boolean isItemExist = false;
											for (int i = 0; i < mayWeSuggestArrayList
												.size(); i++) {
												if (mayWeSuggestArrayList.get(i)
													.getItemId()
													.equalsIgnoreCase(
														suggestedItemsId)) {
													isItemExist = true;
													break;
												}
											}
											if (!isItemExist) {
												SuggestedItems suggestedItems = new SuggestedItems();
												suggestedItems
													.setItemId(suggestedItemsId);
												suggestedItems
													.setItemName(suggestedItemNames);
												mayWeSuggestArrayList
													.add(suggestedItems);
											}
										}
									}
									// Second level: the sub-items of each item are also checked
									// against the basket with the same dedupe, so a suggestion
									// attached to a nested item is gathered too.
									List<GroupItems> items = itemList
										.get(itemCount).getItems();
									if (items != null && items.size() > 0) {
										for (int modifierCount = 0; modifierCount < items
											.size(); modifierCount++) {
											String subItemId = items
												.get(modifierCount).getId();
											List<SuggestedItems> subItemSuggestions = items
												.get(modifierCount)
												.getSuggestedItems();
											if (orderItemIds.contains(subItemId)
												&& subItemSuggestions != null
												&& subItemSuggestions.size() > 0) {
												for (int suggestedItemsCount = 0; suggestedItemsCount < subItemSuggestions
													.size(); suggestedItemsCount++) {
													String suggestedItemsId = subItemSuggestions
														.get(suggestedItemsCount)
														.getItemId();
													String suggestedItemNames = subItemSuggestions
														.get(suggestedItemsCount)
														.getItemName();
													boolean isItemExist = false;
													for (int i = 0; i < mayWeSuggestArrayList
														.size(); i++) {
														if (mayWeSuggestArrayList
															.get(i)
															.getItemId()
															.equalsIgnoreCase(
																suggestedItemsId)) {
															isItemExist = true;
															break;
														}
													}
													if (!isItemExist) {
														SuggestedItems suggestedItems = new SuggestedItems();
														suggestedItems
															.setItemId(suggestedItemsId);
														suggestedItems
															.setItemName(suggestedItemNames);
														mayWeSuggestArrayList
															.add(suggestedItems);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Result array of group objects shaped like the menu's groups but holding only
				// suggested items; it stays empty when no suggestions were found and is still
				// saved below.
				JSONArray newJSONArray = new JSONArray();
				if (!mayWeSuggestArrayList.isEmpty()) {
					try {
						new Menu();
						// Second pass over the raw menu JSON, through menus, categories and
						// groups, because the raw item objects rather than the parsed models are
						// what gets copied into the result.
						JSONArray jsonArrayMenus = menu.optJSONArray("menus");
						if (jsonArrayMenus != null && jsonArrayMenus.length() > 0) {
							for (int menuCount = 0; menuCount < jsonArrayMenus
								.length(); menuCount++) {
								JSONObject mainMenu = jsonArrayMenus
									.optJSONObject(menuCount);
								JSONArray jsonArrayCategories = mainMenu
									.optJSONArray("categories");
								if (jsonArrayCategories != null
									&& jsonArrayCategories.length() > 0) {
									for (int categoryCount = 0; categoryCount < jsonArrayCategories
										.length(); categoryCount++) {
										JSONObject categories = jsonArrayCategories
											.optJSONObject(categoryCount);
										JSONArray jsonArrayGroups = categories
											.optJSONArray("groups");
										if (jsonArrayGroups != null
											&& jsonArrayGroups.length() > 0) {
											// Each suggested item found is filed under the group
											// it lives in; a group appears at most once in
											// newJSONArray, matched by "id" ignoring case.
											JSONObject groups = new JSONObject();
											for (int groupCount = 0; groupCount < jsonArrayGroups
												.length(); groupCount++) {
												groups = jsonArrayGroups
													.optJSONObject(groupCount);
												if (groups != null) {
													JSONObject items = groups
														.optJSONObject("items");
													// Two item shapes are handled: items nested under
													// "parent" entries here, and plain items in the
													// "item" array further down.
													JSONArray parentArray = items
														.optJSONArray("parent");
													if (parentArray != null
														&& parentArray.length() > 0) {
														for (int parentCount = 0; parentCount < parentArray
															.length(); parentCount++) {
															JSONObject parentObject = parentArray
																.optJSONObject(parentCount);
															JSONArray subItemsArray = parentObject
																.optJSONArray("items");
															if (subItemsArray != null
																&& subItemsArray.length() > 0) {
																for (int itemCount = 0; itemCount < subItemsArray
																	.length(); itemCount++) {
																	JSONObject subItemObj = subItemsArray
																		.optJSONObject(itemCount);
																	// get item id of each subItems
																	String id = subItemObj
																		.optString("id");
																	// compare item ids of both array
																	// mayWeSuggestArray and subItems
																	for (int compareItemCount = 0; compareItemCount < mayWeSuggestArrayList
																		.size(); compareItemCount++) {
																		// Suggestion ids were deduped case-insensitively, so
																		// a sub-item matches at most one suggestion and is
																		// copied once for each place it occurs in the menu.
																		boolean isSuggestItem = mayWeSuggestArrayList
																			.get(compareItemCount)
																			.getItemId()
																			.equalsIgnoreCase(
																				id);
																		if (isSuggestItem) {
																			boolean isGroupAvailable = false;
																			int index = 0;
																			// Looks for an existing result group with the same
																			// id as the current menu group; index keeps its
																			// position for the merge branch.
																			if (newJSONArray
																				.length() > 0) {
																				for (int i = 0; i < newJSONArray
																					.length(); i++) {
																					JSONObject newJSONObj = newJSONArray
																						.getJSONObject(i);
																					String parentId = newJSONObj
																						.optString("id");

																					if (parentId
																						.equalsIgnoreCase(groups
																							.optString("id"))) {

																						isGroupAvailable = true;
																						index = i;
																						break;
																					}
																				}
																			}

																			// First hit for this group: builds {id, name,
																			// sequence, items:{parent:[{parent fields,
																			// items:[subItem]}]}}, taking the group's sequence
																			// from the enclosing category, not from the group
																			// itself.
																			if (!isGroupAvailable) {
																				JSONObject newJSONObject = new JSONObject();
																				newJSONObject
																					.put("id",
																						groups.optString("id"));
																				newJSONObject
																					.put("name",
																						groups.optString("name"));
																				newJSONObject
																					.put("sequence",
																						categories.optString("sequence"));

																				// Create inner "items" object.
																				JSONObject newItems = new JSONObject();

																				// Create inner "parent" array.
																				JSONArray newParentArray = new JSONArray();

																				JSONObject newParentObject = new JSONObject();
																				JSONArray newSubItems = new JSONArray();
																				// JSONArray.put stores the same object, so the
																				// result array and the parsed menu JSON share this
																				// sub-item.
																				newSubItems.put(subItemObj);

																				newParentObject
																					.put("id",
																						parentObject.optString("id"));
																				newParentObject
																					.put("name",
																						parentObject.optString("name"));
																				newParentObject
																					.put("alias",
																						parentObject.optString("alias"));
																				newParentObject
																					.put("description",
																						parentObject.optString("description"));
																				newParentObject
																					.put("frontendDescription",
																						parentObject.optString("frontendDescription"));
																				newParentObject
																					.put("image",
																						parentObject.optString("image"));
																				newParentObject
																					.put("sequence",
																						parentObject.optString("sequence"));
																				// add new item json array
																				newParentObject
																					.put("items",
																						newSubItems);

																				newParentArray
																					.put(newParentObject);
																				// add parent array
																				newItems.put(
																					"parent",
																					newParentArray);
																				newJSONObject
																					.put("items",
																						newItems);
																				// Put items in new JSONArray.
																				newJSONArray
																					.put(newJSONObject);

																			}
																			else {
																				// The group is already present: the item joins the
																				// matching parent inside it, or a new parent entry
																				// is added.
																				JSONObject newJSONObj = newJSONArray
																					.getJSONObject(index);
																				JSONArray groupParentArray = newJSONObj
																					.optJSONObject("items")
																					.optJSONArray("parent");
																				if (groupParentArray != null
																					&& groupParentArray.length() > 0) {
																					// Parents are matched by "id" ignoring case; on a
																					// match the sub-item is appended to that parent's
																					// items, so two suggested items under the same
																					// parent end up in one items list.
																					boolean isParentAvailable = false;
																					int parentIndex = 0;
																					for (int j = 0; j < groupParentArray
																						.length(); j++) {
																						if (groupParentArray
																							.getJSONObject(j)
																							.optString("id")
																							.equalsIgnoreCase(parentObject
																								.optString("id"))) {
																							isParentAvailable = true;
																							parentIndex = j;
																							break;
																						}
																					}
																					if (isParentAvailable) {
																						// add item to the existing parent
																						groupParentArray
																							.getJSONObject(parentIndex)
																							.getJSONArray("items")
																							.put(subItemObj);
																					}
																					else {
																						// No matching parent yet: a copy of the parent's
																						// descriptive fields, holding just this sub-item, is
																						// appended to the group's parent array.
																						JSONObject newJSONObject = new JSONObject();
																						JSONArray newSubItems = new JSONArray();
																						newSubItems
																							.put(subItemObj);
																						newJSONObject.put(
																							"id",
																							parentObject.optString("id"));
																						newJSONObject
																							.put("name",
																								parentObject.optString("name"));
																						newJSONObject
																							.put("alias",
																								parentObject.optString("alias"));
																						newJSONObject
																							.put("description",
																								parentObject.optString("description"));
																						newJSONObject
																							.put("frontendDescription",
																								parentObject.optString("frontendDescription"));
																						newJSONObject
																							.put("image",
																								parentObject.optString("image"));
																						newJSONObject
																							.put("sequence",
																								parentObject.optString("sequence"));
																						newJSONObject
																							.put("items",
																								newSubItems);

																						newJSONObj
																							.getJSONObject(
																								"items")
																							.getJSONArray(
																								"parent")
																							.put(
																								newJSONObject);
																					}
																				}
																				else {
																					// The group exists but has no parent array, which
																					// happens when it was first created by the plain
																					// "item" path below; a fresh one-element parent
																					// array is installed.
																					JSONArray newParentArray = new JSONArray();
																					JSONObject newJSONObject = new JSONObject();
																					JSONArray newSubItems = new JSONArray();
																					newSubItems
																						.put(subItemObj);
																					newJSONObject.put(
																						"id",
																						parentObject.optString("id"));
																					newJSONObject
																						.put("name",
																							parentObject.optString("name"));
																					newJSONObject
																						.put("alias",
																							parentObject.optString("alias"));
																					newJSONObject
																						.put("description",
																							parentObject.optString("description"));
																					newJSONObject
																						.put("frontendDescription",
																							parentObject.optString("frontendDescription"));
																					newJSONObject
																						.put("image",
																							parentObject.optString("image"));
																					newJSONObject
																						.put("sequence",
																							parentObject.optString("sequence"));
																					newJSONObject
																						.put("items",
																							newSubItems);
																					newParentArray
																						.put(newJSONObject);

																					newJSONObj
																						.getJSONObject(
																							"items")
																						.put(
																							"parent",
																							newParentArray);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
													// The group's plain items are compared with the
													// suggestions the same way, but matches are filed
													// under "items.item" instead of "items.parent".
													JSONArray jsonArrayItems = items
														.optJSONArray("item");
													if (jsonArrayItems != null
														&& jsonArrayItems.length() > 0) {
														for (int itemCount = 0; itemCount < jsonArrayItems
															.length(); itemCount++) {
															JSONObject categoryItem = jsonArrayItems
																.optJSONObject(itemCount);
															String categoryItemId = categoryItem
																.optString("id");
															for (int compareItemCount = 0; compareItemCount < mayWeSuggestArrayList
																.size(); compareItemCount++) {
																boolean isSuggestItem = mayWeSuggestArrayList
																	.get(compareItemCount)
																	.getItemId()
																	.equalsIgnoreCase(
																		categoryItemId);
																if (isSuggestItem) {
																	JSONObject newJSONObject;
																	if (newJSONArray
																		.length() > 0) {
																		boolean isGroupAvailable = false;
																		int index = 0;
																		for (int i = 0; i < newJSONArray
																			.length(); i++) {
																			JSONObject newJSONObj = newJSONArray
																				.getJSONObject(i);
																			String parentId = newJSONObj
																				.optString("id");
																			if (parentId
																				.equalsIgnoreCase(groups
																					.optString("id"))) {
																				isGroupAvailable = true;
																				index = i;
																				break;
																			}
																		}
																		// Merge path: append to the group's existing "item"
																		// array, or create that array when the group was
																		// first built by the parent path and has none.
																		if (isGroupAvailable) {
																			// add new item
																			if (newJSONArray
																				.getJSONObject(
																					index)
																				.optJSONObject(
																					"items")
																				.optJSONArray(
																					"item") != null
																				&& newJSONArray
																					.getJSONObject(
																						index)
																					.optJSONObject(
																						"items")
																					.optJSONArray(
																						"item")
																					.length() > 0) {
																				newJSONArray
																					.getJSONObject(
																						index)
																					.optJSONObject(
																						"items")
																					.optJSONArray(
																						"item")
																					.put(categoryItem);
																			}
																			else {
																				JSONObject newJSONObj = newJSONArray
																					.getJSONObject(index);
																				newJSONObj
																					.getJSONObject(
																						"items")
																					.put(
																						"item",
																						new JSONArray()
																							.put(categoryItem));
																			}
																			// Skips the append at the end of this loop body,
																			// since the item was merged into an existing group
																			// rather than forming a new one.
																			continue;
																		}
																		// add new item
																		newJSONObject = new JSONObject();
																		// No group with this id yet: a new group carrying
																		// only an "item" array is built and appended below.
																		newJSONObject
																			.put("id",
																				groups.optString("id"));
																		newJSONObject
																			.put("name",
																				groups.optString("name"));
																		newJSONObject
																			.put("sequence",
																				categories.optString("sequence"));
																		JSONObject subItem = new JSONObject();
																		subItem.put(
																			"item",
																			new JSONArray()
																				.put(categoryItem));
																		newJSONObject
																			.put("items",
																				subItem);
																	}
																	else {
																		// add new item
																		newJSONObject = new JSONObject();
																		// The result is still empty: same new group shape as
																		// above, built without searching.
																		newJSONObject
																			.put("id",
																				groups.optString("id"));
																		newJSONObject
																			.put("name",
																				groups.optString("name"));
																		newJSONObject
																			.put("sequence",
																				categories.optString("sequence"));
																		JSONObject subItem = new JSONObject();
																		subItem.put(
																			"item",
																			new JSONArray()
																				.put(categoryItem));
																		newJSONObject
																			.put("items",
																				subItem);
																	}
																	// Reached only for newly built groups; merged items
																	// leave earlier through continue.
																	newJSONArray
																		.put(newJSONObject);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any exception abandons the rest of the walk and keeps whatever groups
						// were already collected.
						e.printStackTrace();
					}
				}

				// Saved even when empty, replacing whatever an earlier pass left under this key.
				preferencesManager.setStringValue(
					"mayWeSuggestData", newJSONArray
						.toString());
				ArrayList<Product> products = new ArrayList<Product>();
				// Build the suggested products from the collected groups, ordered by sequence
				try {
					if (newJSONArray.length() > 0) {
						for (int i = 0; i < newJSONArray.length(); i++) {
							JSONObject newItemJsonObject = newJSONArray
								.optJSONObject(i);
							// Each result group is parsed into one Product, so the list has
							// exactly one entry per group.
							Product mayWeSuggest = ProductJSON.fromJSON(
								newItemJsonObject, "mobile-app");
							products.add(mayWeSuggest);
						}
					}
					// Sorting happens inside the try, so if parsing fails partway the products
					// collected so far stay unsorted.
					Collections.sort(products, new ProductSequenceComparator());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a non-empty suggestion list records the store and opens the suggestion
				// screen; otherwise checkout follows directly and the store is not recorded, so
				// suggestions are tried again on the next call.
				if (products.size() > 0) {
					preferencesManager.setStringValue(
						"mayWeSuggestEnabledStore", this.storeId);
					intent = MayWeSuggestActivity.getIntent(this, this.store);
				} else {
					intent = new Intent(this, PlaceOrderActivity.class);
					intent.putExtra("Store", this.store);
				}

			} else {
				intent = new Intent(this, PlaceOrderActivity.class);
				intent.putExtra("Store", this.store);
			}
			// intent has been assigned on every path that reaches this line.
			startActivity(intent);
			// Dismissed only after the next screen is started; the null check is needed because a
			// dialog exists only if one was shown earlier.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

    /**
     * Inner, non-static class, so creating it needs a BasketActivity instance. It orders products
     * by ascending sequence: sequences 3 and 1 give 2, so the product with sequence 1 comes first.
     */
	// Orders products by ascending sequence.
	public class ProductSequenceComparator implements Comparator<Product> {
		@Override
		public int compare(Product product1, Product product2) {
			// Subtracts the sequences to get a negative, zero or positive result; for example,
			// sequences 2 and 5 give -3, so the product with 2 sorts first.
			return product1.getSequence() - product2.getSequence();
		}
	}

/*
 * Handles every tap on the basket screen through a single click handler that branches on the
 * tapped view's id. Each tap does one of three things: it opens another screen with extras taken
 * from the loaded basket and store, it shows or hides one of the in-page overlay layouts (order
 * type, coupon, delete coupon, time, date/time, location, elvetro), or it sends a basket change
 * through apiService. isODEnabled switches the order-type screen, the coupon source, the
 * minimum-order checks and the later-time handling. isMMEnabled reroutes checkout, the coupon and
 * reward rows and the store row. createBasket, basketId and storeId must be loaded before most
 * branches run.
 */
    public ImageView closeImageView;
    /**
     * storeId is the only String field with an initializer, so it starts as a non-null empty
     * string and String methods called on it before assignment do not throw, whereas basketId and
     * the other String fields start null.
     */
	/**
	 * The current store's id; when it is empty, or equal to the store saved under
	 * "mayWeSuggestEnabledStore", the suggestion pass is skipped and the flow goes straight to
	 * PlaceOrderActivity.
	 */
    /**
     * Starts as an empty string but is replaced by the "storeId" extra, which is null when the
     * launching intent did not supply it.
     */
    /**
     * orderDate, appliedCode and laterTimeLabel become the last three arguments of
     * makeOrderTypeUpdateOD when a non-dine-in order-type update is replayed after a grant.
     */
    /**
     * Compared with the stored mayWeSuggestEnabledStore value during validation; while it is
     * empty, the suggestion fetch is skipped.
     */
    /**
     * Starts empty, so the suggestion branch in navigateToCheckout is skipped until something
     * assigns a store id.
     */
    /**
     * Used when building navigation intents, while API calls use getBasketId(), which reads the
     * "BasketID" preference; the two are separate sources.
     */
    /**
     * Starts as an empty string so MenuActivity.start always receives a non-null store id.
     */
    /**
     * Passed unchanged as the date argument of makeOrderTypeUpdateOD.
     */
    /**
     * Only storeId starts as an empty string. orderDate is filled by the later-time path when
     * isODEnabled is set, as an MM/dd/yyyy string.
     */
    public String basketId, orderDate, storeId = "";
    /**
     * Holds "now" or "later". It is always set just before setWhenValueOD is called.
     */
    public String whenValue;
    /**
     * The restaurant's advance-order-days value narrowed with an int cast, so any fraction is cut
     * off (for example, 3.9 becomes 3). It stays 0 when there is no restaurant.
     */
    /**
     * How many days past today the date picker may reach. When it is zero or less, the non-OD path
     * leaves the maximum at the current moment, while the OD path allows two days.
     */
    public int advanceOrderDays;
    /**
     * True only when the couponDiscount string (flag off) or the first coupon's discount (flag on)
     * is nonzero; with isODEnabled and an empty coupons list it keeps its previous value.
     */
    /**
     * Set true when the restaurant's supported time modes contain "asap" in any letter case. It is
     * never reset to false inside onCreate.
     */
    /**
     * Set true when the supported time modes contain "advance" in any letter case. Together with
     * isAsapEnabled, it decides which time-choice rows appear.
     */
    /**
     * Set to true after a coupon reply and to false after a removal reply, then passed on to
     * VehicleInfoActivity or PaymentOptionActivity.
     */
    /**
     * Recomputed in handleBasketLoaded from the coupon discount and passed to every checkout
     * screen as the coupon-layout flag.
     */
    /**
     * isLoading is set when the order-type popup opens, and checkout skips the first-time elvetro
     * prompt while it is true. hasCouponDiscount blocks the reward screen.
     */
    public boolean isAsapEnabled, isLoading, isAdvanceEnabled, hasCouponDiscount;
    /**
     * Set to true early in onCreate, before any view is bound.
     */
    /**
     * confirmed is forced to true before the catering details screen opens. alcoholAlertShown
     * decides whether the date picker is re-initialised when the later option is applied.
     */
    public boolean confirmed , alcoholAlertShown;
    /**
     * Holds the chosen later time, formatted as "h:mm a".
     */
    public String laterTimeLabel;
    /**
     * Each alert is a layout inside this screen, not a dialog, so opening and closing one is just
     * a visibility change.
     */
    public FrameLayout orderTypeAlertLayout,couponAlertLayout, deleteCouponAlertLayout, checkoutFrame,timeAlertLayout,timeSelectionAlertLayout,elvetroAlertLayout;
    /**
     * This check box and the other alert check boxes (ASAP, later, alert and delivery boxes) are
     * sized to a square of iconSize. Each must sit in a RelativeLayout for the cast in
     * applyLayoutSizes to succeed.
     */
    /**
     * These checkboxes act as radio groups. Exclusivity is kept by hand in the click branches, not
     * by a RadioGroup.
     */
    public CheckBox orderTypeCheckBox1, orderTypeCheckBox2, orderTypeCheckBox3,asapCheckBox,timeAlertLaterCheckBox,orderTypeDeliveryCheckBox,orderTypeElvetroCheckBox,orderTypePickupCheckBox;
    public TextView orderTypeTextView1, orderTypeTextView2, orderTypeTextView3,alcoholAlertText;
public ImageView alertIcon;

    /**
     * Every clickable view on the screen and in its overlays routes here. One branch runs per id,
     * and several return early to stop any further handling.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This home check is a standalone if, not part of the else-if chain below. A home tap
        // therefore still runs through the chain, where no other id matches.
        if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
        if (id == R.id.storeLayout) {
            if (isBasketTransferSupported) {
                // Asks the next screen to clear the back stack only when the side-drawer location
                // feature is on and the store info flag is still set.
                boolean isSideDrawerMenuLocationActionFeatureEnable = doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen();
                saveIsBasketScreen(true);
                startActivity(new Intent(this, NewOrderActivity.class).
                        putExtra("IsClearActivityInStack", isSideDrawerMenuLocationActionFeatureEnable));
                // The flag is cleared after launching, so a later store tap sends false for the
                // clear-stack extra.
                Utils.saveDoesShowStoreInfoScreen(false);
            } else if(isMMEnabled && getResources().getBoolean(R.bool.catering_basket_transfer_enabled)){
                boolean isSideDrawerMenuLocationActionFeatureEnable = doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen();
                saveIsBasketScreen(true);
                startActivity(new Intent(this, NewOrderActivity.class)
                        .putExtra("IsClearActivityInStack", isSideDrawerMenuLocationActionFeatureEnable)
                        .putExtra("isBasketTransferForMM", true)
                        .putExtra("selected_order_service_type", createBasket.getDeliveryMode()));

            }
        } else if (id == R.id.orderTypeLayout) {
            // With only one order type available there is nothing to choose, so the tap is
            // ignored.
            if (!hasMultipleOrderTypes) {
                return;
            } else if (Utils.isNetworkAvailable(this)) {
                // While this flag stays true, checkout will not show the first-time elvetro
                // prompt.
                isLoading = true;
                makeOrderTypeAlertPopup();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.dateLayout) {
            // The time popup opens only if at least one of OD, ASAP or advance ordering is
            // available.
            if (isODEnabled || isAsapEnabled || isAdvanceEnabled) {
                makeTimeAlertPopup();
            }
        } else if (id == R.id.billingLayout) {
            if (Utils.isNetworkAvailable(this))
            {
                // For OD, the order-type screen opens with its order-type choice hidden, keyed by
                // the restaurant id under the "restuarent_id" extra.
                if (isODEnabled) {
                    startActivity(new Intent(this, ODOrderTypeActivity.class)
                            .putExtra("haveToHideOrderType",true)
                            .putExtra("restuarent_id",createBasket.getResturantId()));
                }
                else
                {
                    startActivity(new Intent(this, ChooseDeliveryAddressActivity.class)
                            .putExtra("basketId", basketId));
                }

            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.couponLayout) {
            if (isMMEnabled) {
                Utils.showToastMessage(this,"Development In Progress");
                return;
            }
            // Coupons and rewards exclude each other: the coupon popups open only when no reward
            // is applied.
            if (createBasket.getAppliedRewards() == null || createBasket.getAppliedRewards().isEmpty()) {

                if (!isODEnabled) {

                    // An empty or null discount counts as 0, as in displayBasket; other text
                    // must be a number string, since parseDouble throws on non-numeric text.
                    Double couponDiscountAmount = TextUtils.isEmpty(createBasket.getCouponDiscount()) ? 0.0 : Double.parseDouble(createBasket.getCouponDiscount());
                    String couponText = couponLabel.getText().toString().trim();
                    // Either a positive discount or a label reading the applied-coupon title
                    // counts as having a coupon. For example, a discount of "2.50" opens the
                    // delete popup and hides the entry popup.
                    if ((couponDiscountAmount != null && couponDiscountAmount > 0) ||
                            (!TextUtils.isEmpty(couponText) && couponText.equalsIgnoreCase(getString(R.string.basket_coupon_appllied_title_text)))) {
                        deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                        couponAlertLayout.setVisibility(View.GONE);
                    } else {
                        couponAlertLayout.setVisibility(View.VISIBLE);
                    }
                } else if(isODEnabled){
                    // For OD, only the first coupon in the list is examined, and an empty list
                    // goes straight to the entry popup.
                    List<Coupon> couponList = createBasket.getCoupons();
                    if(couponList.size() > 0){
                        Coupon coupon = couponList.get(0);
                        Double couponDiscountAmount = coupon.getDiscount();
                        String couponText = couponLabel.getText().toString().trim();
                        if ((couponDiscountAmount != null && couponDiscountAmount > 0) ||
                                (!TextUtils.isEmpty(couponText) && couponText.equalsIgnoreCase(getString(R.string.basket_coupon_appllied_title_text)))) {
                            deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                            couponAlertLayout.setVisibility(View.GONE);
                        } else {
                            couponAlertLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        couponAlertLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Toast toast = Toast.makeText(BasketActivity.this, "You can apply either Coupon or Reward", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.rewardLayout) {
            if (isMMEnabled) {
                Utils.showToastMessage(this,"Development In Progress");
                return;
            }
            // The reward screen opens only when no coupon discount has been flagged.
            if (!hasCouponDiscount) {
                RewardSelectedItemActivity.start(this, basketId, createBasket);
            } else {
                Toast toast = Toast.makeText(BasketActivity.this, "You can apply either Coupon or Reward", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (id == R.id.rewardEditTextView) {
            // This edit link opens the reward screen without checking hasCouponDiscount.
            if (!isMMEnabled) {
                RewardSelectedItemActivity.start(this, basketId, createBasket);
            }else { Utils.showToastMessage(this,"Development In Progress");
            }
        } else if (id == R.id.addMoreItemsTextView) {
            // The menu receives 0 unless isMMEnabled is set. In that case the last order guide id
            // is parsed, and parseInt throws on non-numeric text.
            int orderGuideId=0;
            if(isMMEnabled)
            {
                orderGuideId= Integer.parseInt(getLastOrderGuideId());
            }
            Intent productListActivityIntent = new Intent(getApplicationContext(), MenuActivity.class)
                    .putExtra("storeId", storeId)
                    .putExtra("store", store)
                    .putExtra("order_or_store_id",orderGuideId)
                    .putExtra("IsClearActivityInStack", false)
                    .putExtra("IsShowOrderTypeChange", true);
            // The menu is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK because it is not an Activity context.
            productListActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(productListActivityIntent);
        } else if (id == R.id.checkoutTextView) {
            if (isMMEnabled) {
                continueToNextScreen();
                return;
            }
            if (isODEnabled) {
                Restaurant restaurant = getRestaurantObject();
                // Delivery baskets are compared against the restaurant's minimum delivery order
                // and all other types against its minimum takeout order. For example, with a
                // minimum of 15 a subtotal of "12.00" shows the alert and stops, while a subtotal
                // of 15 proceeds.
                if(createBasket != null && createBasket.getOrderType().equalsIgnoreCase("Delivery")){
                    if(restaurant != null && !(String.valueOf(restaurant.getMinimumDeliveryOrder()).length()<=0 || restaurant.getMinimumDeliveryOrder()<=0)){
                     String minDeliveryOrder = String.valueOf(restaurant.getMinimumDeliveryOrder());
                    if(!(Double.parseDouble(createBasket.getSubTotal()) >= Double.parseDouble(minDeliveryOrder))){
                        String orderMinimumTitle = getResources().getString(R.string.order_minimum_alert_title);
                        showAlertDialog(orderMinimumTitle,"Your basket value should be at least "+ Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minDeliveryOrder))+" to continue a delivery order.");
                        return;
                    }  else {
                        proceedToPayment();
                        return;
                    }
                    }
                }else {
                    if(restaurant != null && !(String.valueOf(restaurant.getminimumTakeoutOrder()).length()<=0 || restaurant.getminimumTakeoutOrder()<=0)) {
                        String minimumTakeOutOrder = String.valueOf(restaurant.getminimumTakeoutOrder());
                        if(!(Double.parseDouble(createBasket.getSubTotal()) >= Double.parseDouble(minimumTakeOutOrder))){
                            String orderMinimumTitle = getResources().getString(R.string.order_minimum_alert_title);
                            showAlertDialog(orderMinimumTitle,"Your basket value should be at least "+ Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumTakeOutOrder))+" to continue a pickup order.");
                            return;
                        } else {
                            proceedToPayment();
                            return;
                        }
                    }
                }
                // Reached when the restaurant is null or has no positive minimum for the basket's
                // order type.
                proceedToPayment();
            } else {
                // The order type comes from the label text, not from createBasket.
                String orderType = selectedOrderTypeTextView.getText().toString().trim();
                if (createBasket == null) {
                    return;
                } else if (createBasket.getProducts() == null || createBasket.getProducts().isEmpty()) {
                    Utils.showToastMessage(this, " An order must contain at least one \n product");
                } else {
                    // Elvetro with either tracking flag on needs location. If GPS is off, the
                    // location overlay is shown. If GPS is on but the permission check returns
                    // false, this tap does nothing further.
                    if (orderType.equalsIgnoreCase("Elvetro") &&
                            (getResources().getBoolean(R.bool.olo_arrive_sdk_elvetro_tracking_enable) ||
                                    getResources().getBoolean(R.bool.olo_flybuy_elvetro_tracking_enable))) {
                        LocationManager locationManager =
                                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            checkoutFrame.setVisibility(View.VISIBLE);

                        } else if (Utils.isLocationPermissionsEnabled(this)) {
                            validateRequest();
                        }
                    }else if (Utils.isFirstTimeBasketScreen() && !isLoading) {
                        // A null restaurant or a null elvetro value counts as not supported.
                        boolean isElvetroSupported = (getRestaurantObject() != null && getRestaurantObject().getSupportsElvetro() != null) ? getRestaurantObject().getSupportsElvetro() : false;
                        if ((getResources().getBoolean(R.bool.olo_arrive_sdk_elvetro_tracking_enable) ||
                                getResources().getBoolean(R.bool.olo_flybuy_elvetro_tracking_enable)) && isElvetroSupported) {
                            elvetroAlertLayout.setVisibility(View.VISIBLE);
                        } else {
                            validateRequest();
                        }
                    } else {
                        validateRequest();
                    }

                }
            }
        } else if (id == R.id.orderTypeAlertApplyTextView) {

            // The selection is applied while the checkboxes still hold the user's choice, and only
            // then is the popup hidden.
            applyOrderTypeSelection();
            orderTypeAlertLayout.setVisibility(View.GONE);
        } else if (id == R.id.orderTypeAlertCancelTextView) {
            orderTypeAlertLayout.setVisibility(View.GONE);


        } else if (id == R.id.timeAlertAsapCheckBox) {
            // These two taps keep the ASAP and later boxes mutually exclusive.
            asapCheckBox.setChecked(true);
            timeAlertLaterCheckBox.setChecked(false);


        } else if (id == R.id.timeAlertLaterCheckBox) {
            asapCheckBox.setChecked(false);
            timeAlertLaterCheckBox.setChecked(true);





        } else if (id == R.id.orderTypeCheckBox1) {
            // These three branches keep exactly one order-type box checked.
            orderTypeCheckBox1.setChecked(true);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(false);




        } else if (id == R.id.orderTypeCheckBox2) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(true);
            orderTypeCheckBox3.setChecked(false);




        } else if (id == R.id.orderTypeCheckBox3) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(true);

        } else if (id == R.id.timeAlertApplyTextView) {
            Calendar calendar;
            if (!isODEnabled)
            {
                // For non-OD ASAP, the request goes out at once with a progress indicator, and no
                // local time value is kept.
                if(asapCheckBox.isChecked()) {
                    timeAlertLayout.setVisibility(View.GONE);

                    showProgress();
                    apiService.makeDeliveryTimeAsapRequest(basketId);
                }
                else {
                    timeSelectionAlertLayout.setVisibility(View.VISIBLE);
                    String displayValue = " timeSelectionAlertLayout: "+ alcoholAlertShown;
                    calendar = Calendar.getInstance();
                    // Sets the picker's maximum to today plus advanceOrderDays. Calendar is
                    // lenient by default, so adding 5 to the 30th rolls into the next month.
                    if (advanceOrderDays > 0) {
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + advanceOrderDays);
                    }
                    long maxDate = calendar.getTimeInMillis();

                    datePicker.setMaxDate(maxDate);

                    if(!alcoholAlertShown){
                        datePicker.init(Calendar.YEAR,Calendar.MONTH,Calendar.DATE,null);
                    }
                    timeAlertLayout.setVisibility(View.GONE);
                }
            } else {
                if(asapCheckBox.isChecked()){
                    timeAlertLayout.setVisibility(View.GONE);
                    whenValue = "now";
                    setWhenValueOD();
                }else {
                    // Records in preferences that OD delivery was set to later before the date and
                    // time are picked.
                    preferencesManager.setStringValue("ODDelivery","Later");
                    timeSelectionAlertLayout.setVisibility(View.VISIBLE);
                    String displayValue = " timeSelectionAlertLayout: "+ alcoholAlertShown;
                    calendar = Calendar.getInstance();
                    if (advanceOrderDays > 0) {
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + this.advanceOrderDays);
                    } else {
                        // Without configured advance days, OD still allows ordering up to two days
                        // ahead.
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 2);
                    }

                    long maxDate = calendar.getTimeInMillis();

                    datePicker.setMaxDate(maxDate);

                    if (!alcoholAlertShown) {
                        datePicker.init(Calendar.YEAR, Calendar.MONTH, Calendar.DATE, null);
                    }
                    timeAlertLayout.setVisibility(View.GONE);

                }
            }
            timeAlertLayout.setVisibility(View.GONE);
        } else if (id == R.id.timeAlertCancelTextView) {
            timeAlertLayout.setVisibility(View.GONE);


        } else if (id == R.id.timeSelectionAlertApplyTextView) {
            // The popup is hidden first, and the picker values are still read afterwards.
            timeSelectionAlertLayout.setVisibility(View.GONE);
            if(!isODEnabled) {
                showProgress();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so a picker value of 2 becomes 3.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();

                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                String displayedValue = "" + day + "-" + month + "-" + year + " " + hour + ":" + minute;
                // Builds the manual time payload. ismanualfire is sent as the string "false", and
                // month is already one-based.
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("ismanualfire", "false");
                    jsonobject.put("year", year);
                    jsonobject.put("month", month);
                    jsonobject.put("day", day);
                    jsonobject.put("hour", hour);
                    jsonobject.put("minute", minute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeDeliveryTimeSetRequest(basketId, jsonobject);
            }else {
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();

                // Builds an unpadded date string; for example, month 3 and day 5 give "3/5/" plus
                // the year. It is then parsed and formatted again, which zero-pads it to "03/05/".
                String unpaddedDate= month+"/"+day+"/"+year;
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                String paddedDate=null;
                Date dateObject=null;
                try {
                    dateObject= dateFormat.parse(unpaddedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy");
                paddedDate = originalFormat.format(dateObject);
                // The picker's 24-hour values become a 12-hour label. For example, hour 14 and
                // minute 5 format to "2:05 PM", using the default locale's AM/PM marker.
                Time time = new Time(hour, minute, 00);
                DateFormat timeFormat= new SimpleDateFormat("h:mm a");
                String formattedTime= timeFormat.format(time);
                laterTimeLabel=formattedTime;

                // orderDate, laterTimeLabel and whenValue are all set before setWhenValueOD runs,
                // which reads them together.
                orderDate = paddedDate;
                whenValue = "later";
                setWhenValueOD();
            }

        } else if (id == R.id.timeSelectionAlertCancelTextView) {
            timeSelectionAlertLayout.setVisibility(View.GONE);
        } else if(id == R.id.couponAlertCancelTextView){
            // Clearing the text means the next coupon popup starts empty.
            couponEditText.setText("");
            couponAlertLayout.setVisibility(View.GONE);
        }else if(id == R.id.couponAlertApplyTextView){
            couponAlertLayout.setVisibility(View.GONE);
            // The popup hides before setCouponCode runs, so it is closed whatever the outcome of
            // the code entry.
            setCouponCode();
        }else if(id == R.id.deleteCouponAlertCancelImageView){
            deleteCouponAlertLayout.setVisibility(View.GONE);
        }else if(id == R.id.deleteCouponAlertDeleteImageView){
            deleteCouponAlertLayout.setVisibility(View.GONE);
            if (Utils.isNetworkAvailable(this)) {
                showProgress();
                // OD removes the first coupon by its id under getBasketId(). The other path
                // removes the applied coupon by basketId alone.
                if(isODEnabled){
                    apiService.removeCouponToOpenDiningOrder(getBasketId(), createBasket.getCoupons().get(0).getId());
                }else {
                    apiService.makeDeleteAppliedCouponRequest(basketId);
                }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT);
                    toast.show();
                }
        }else if (id == R.id.startOrderCardView){
            if (isODEnabled) {
                startActivity(new Intent(this, ODOrderTypeActivity.class));
            } else {
                startActivity(new Intent(this, NewOrderActivity.class));
            }
            // The basket screen finishes, so it is not left beneath the new order flow.
            finish();
        }else if(id == R.id.settingTextView){
            checkoutFrame.setVisibility(View.GONE);
            // Opens the system location settings so the user can turn on GPS before checking out
            // again.
            Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }else if(id == R.id.cancelTextView){
            checkoutFrame.setVisibility(View.GONE);
        }else if(id == R.id.proceedTextView){
            // Accepting the elvetro prompt checks whichever order-type box has the label
            // "elvetro", matched case-insensitively, and applies it. If no label matches, the
            // boxes keep their state.
            elvetroAlertLayout.setVisibility(View.GONE);
            orderTypeElvetroCheckBox.setChecked(true);
            orderTypeDeliveryCheckBox.setChecked(false);
            orderTypePickupCheckBox.setChecked(false);

            if (orderTypeTextView1.getText().toString().equalsIgnoreCase("elvetro")) {
                orderTypeCheckBox1.setChecked(true);
                orderTypeCheckBox2.setChecked(false);
                orderTypeCheckBox3.setChecked(false);
            } else if (orderTypeTextView2.getText().toString().equalsIgnoreCase("elvetro")) {
                orderTypeCheckBox1.setChecked(false);
                orderTypeCheckBox2.setChecked(true);
                orderTypeCheckBox3.setChecked(false);

            } else if (orderTypeTextView3.getText().toString().equalsIgnoreCase("elvetro")) {
                orderTypeCheckBox1.setChecked(false);
                orderTypeCheckBox2.setChecked(false);
                orderTypeCheckBox3.setChecked(true);
            }
            applyOrderTypeSelection();
        }else if(id == R.id.skipTextView) {
            elvetroAlertLayout.setVisibility(View.GONE);
            // Skipping clears the first-visit flag, so later checkouts go straight to validation
            // without the prompt.
            Utils.saveIsFirstTimeBasketScreen(false);
            validateRequest();
        }
        else if (id == R.id.cateringOrderTypeEditImageView||id == R.id.cateringOrderTypeDetailsLayout) {
            // The edit icon always opens the catering details; the details layout only for MM
            if (id == R.id.cateringOrderTypeEditImageView || isMMEnabled)
            {
                Intent intent=new Intent(this, CateringDetailsScreenActivity.class);
                intent.putExtra("catering_item_request",preferencesManager.getStringValue("catering_item_request"));
                // Always true at this point, so the details screen is always told the address was
                // applied.
                confirmed=true;
                intent.putExtra("IsCateringDeatilsAddressApplied", confirmed);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        }
        else if(id==R.id.alocoholContentAlertTextView)
        {
            // The alcohol notice is hidden before its dialog is shown, so it does not reappear
            // behind the dialog.
            alcoholAlertText.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(this);
        }
    }

/*
 * Sets up the basket screen when the activity is created. It inflates the layout, binds views into
 * public fields, and reads launch extras and the current restaurant's capability flags. It then
 * uses those flags to show or hide the store-edit, coupon, reward and pickup-time sections, and
 * routes every interactive view to this activity as its click listener. Later handlers share state
 * through the public fields, the two static flags and the PreferencesManager store. The order
 * inside onCreate matters: content first, then binding, then flags, then the visibility rules that
 * depend on all of them.
 */
    public TextView billingAddressTextView;
    public RelativeLayout cateringLayout;
    public LinearLayout emptyBasketLayout;
    public CardView startOrderCardView;
    public ImageView cateringOrderTypeImageView;
    public TextView orderTypeAlertTitleTextView1;
    public ImageView dealImageIcon;
    public TextView cateringOrderTypeTextView;
    public TextView orderTypePickupTextView;
    public TextView itemTitleText;
    public ImageView cateringOrderTypeEditImageView;
    public ImageView addressEditImageView;
    public TextView pickupTimeText;
    public LinearLayout cateringOrderTypeLayout;
    public TextView addressText2;
    public RelativeLayout locationAlertLayout;
    public ImageView dateImageView;
    public TextView dateText;
    public TextView dateTextView;
    public TextView noteText;
    public TextView deliveryLabel;
    public TextView cateringBillingAddressTitleTextView;
    public TextView emptyBasketText;
    public TextView dateButtonText;
    public TextView cateringBillingAddressValueTextView;
    public TextView cancelTextView;
    public TextView itemCountText;
    public TextView discountLabel;
    public RelativeLayout elvetroPopupAlertLayout;
    public TextView elvetroAlertTextView;
    public TextView leftAddressText;
    public TextView elvetroAlertMessageTextView;
    public TextView noteText1;
    public TextView proceedTextView;
    public RelativeLayout quantityLayout;
    public TextView skipTextView;
    public ImageView detailIconImage;
    public RelativeLayout optionsPanel;
    public LinearLayout reviewLayout;
    public TextView rewardTextView;
    public TextView optionsLabel;
    public RelativeLayout timeAlertAsapLayout;
    public TextView timeAlertAsapTextView;
    public TextView bodyText;
    public TextView bodyLabel;
    public RelativeLayout bodyRowLayout;
    public RelativeLayout extrasOptionLayout;
    public ImageView bodyIconImage;
    public TextView timeAlertLaterTextView;
    public TextView captionText;
    /**
     * List inside the body row. It gets verticalMargin above and below and no side margins.
     */
    public RecyclerView basketItemsRecyclerView;
    public TextView addonText;
    public TextView bannerText;
    public TextView balanceText;
    public TextView cancelText;
    public RelativeLayout deliveryLayout;
    /**
     * When true and mOpenedFromItemQuantityScreen is false, back simply closes this screen.
     */
    /**
     * Taken from the "isClickedBasket" intent extra and false when that extra is absent.
     */
    public boolean isClickedBasket;
    public TextView emailText;
    public TextView feeText;
    public RelativeLayout headerLayout;
    public TextView couponLabel2;
    public TextView couponText2;
    /**
     * Filled from the "IsItemQuantityScreen" intent extra and false when absent.
     */
    public boolean openedFromItemQuantityScreen;
    public ImageView deliveryIcon;
    public TextView discountTextView;
    public LinearLayout bottomLayout;
    public TextView minimumText;
    public NestedScrollView scrollView;
    public RelativeLayout mainLayout;
    public TextView messageText;
    public RelativeLayout detailsLayout;
    public TextView membershipText;
    public ImageView detailsIconImage;
    public TextView detailsText;
    public ImageView optionIconImage;
    public TextView optionText;
    public TextView deliveryEstimateTextView;
    /**
     * True only when the restaurant reports coupon support as non-null true. It shows both the
     * coupon row and its divider.
     */
    public boolean isCouponSupported;
    public RelativeLayout estimatedTotalLayout;
    public RelativeLayout deleteCouponAlertRelativeLayout;
    public TextView estimatedTotalTextView;
    public LinearLayout deleteCouponAlertTitleLayout;
    public TextView deleteCouponAlertTitleTextView;
    public TextView estimatedTotalDividerTextView;
    public ImageView deleteCouponAlertCancelImageView;
    public LinearLayout deleteCouponAlertDeleteLayout;
    /**
     * When both isGifAvailable and isCustomDialogEnabled are set, several replies dismiss
     * alertDialog instead of calling hideProgress.
     */
    /**
     * Holds the result of AppUtil.isGifAvaialble(this), computed once in
     * onCreate.
     */
    public boolean isGifAvailable;
    public LinearLayout billingLayout;
    public TextView deleteCouponAlertDeleteTextView;
    /**
     * A dialog built once in onCreate by AppUtil.createLoaderDialog and kept here for later
     * use.
     */
    public Dialog alertDialog;
    /**
     * Read from the is_design1_enabled boolean resource in onCreate.
     */
    public boolean isCustomDialogEnabled;
    /**
     * Read from the "isBasketTransferForMM" extra. When true, onCreate clears the cached menu
     * response and possibly the stored suggestion store.
     */
    public boolean isBasketTransferForMM;

    /**
     * Runs the whole setup in a fixed order: content view, preferences and API objects, view
     * binding, intent extras, restaurant flags, dialogs and sizes, listeners, fonts, and finally
     * the visibility rules. Each later step reads fields filled by an earlier one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated layout resolves its
        // style attributes against AppCompatTheme.
        setTheme(R.style.AppCompatTheme);
        // Must come before every findViewById call below; without an inflated layout, each lookup
        // would return null.
        setContentView(R.layout.activity_basket);
        preferencesManager = mPreferencesManager = new PreferencesManager(this);
        // The stored screen size is cached in fields here so that applyLayoutSizes can use it
        // later without reading the preferences again.
        screenWidth = preferencesManager.getIntValue("ScreenWidth");
        screenHeight = preferencesManager.getIntValue("ScreenHeight");
        isLoading = false;
        apiService = new ApiService(this, this, BasketActivity.class.getSimpleName());
        alcoholAlertShown = true;
        JalvivioAPI pxApi = AppUtil.sPxAPI;
        // Signed-in state is captured once at creation. A sign-in that happens while this screen
        // is open is not reflected in this field.
        isSignedIn = pxApi != null && pxApi.isSignedIn();
        boolean isNativeOloFlow = getResources().getBoolean(R.bool.is_native_olo_enabled);
        boolean isMonkeyMediaEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        // The field names below often differ from the view IDs they receive; for example,
        // deliveryIcon is bound to slideMenuImageView. When tracing which on-screen view a
        // field controls, go by the R.id on the right side.
        basketContainer = findViewById(R.id.basketContainerFrameLayout);
        headerLayout = findViewById(R.id.slideMenuLayout);
        deliveryIcon = findViewById(R.id.slideMenuImageView);
        toolbarTitleText = findViewById(R.id.slideMenuTitleTextView);
        // Views kept only in local variables here are neither given listeners nor styled later in
        // onCreate.
        ImageView cartIcon = findViewById(R.id.slideMenuCartImageView);
        TextView modifyTextView = findViewById(R.id.slideMenuResetTextView);
        ImageView basketDeleteImageView = findViewById(R.id.slideMenuFilterImageView);
        alertIcon = findViewById(R.id.slideMenuHomeImageView);
        scrollView = findViewById(R.id.scrollView);
        LinearLayout scrollLayout = findViewById(R.id.scrollLayout);
        detailsLayout = findViewById(R.id.storeLayout);
        detailsIconImage = findViewById(R.id.storeImageView);
        detailsText = findViewById(R.id.storeNameTextView);
        optionIconImage = findViewById(R.id.storeEditImageView);
        optionText = findViewById(R.id.storeDividerTextView);
        deliveryAddressLayout = findViewById(R.id.orderTypeLayout);
        basketIcon = findViewById(R.id.orderTypeImageView);
        orderTypeTextView = findViewById(R.id.orderTypeTextView);
        orderTypeTextView1 = findViewById(R.id.orderTypeTextView1);
        orderTypeTextView2 = findViewById(R.id.orderTypeTextView2);
        orderTypeTextView3 = findViewById(R.id.orderTypeTextView3);
        selectedOrderTypeTextView = findViewById(R.id.orderTypeValueTextView);
        billingLayout = findViewById(R.id.billingLayout);
        billingAddressLayout = findViewById(R.id.billingAddressLayout);
        billingAddressTextView = findViewById(R.id.billingAddressTextView);
        addressText = findViewById(R.id.streetBuildingTextView);
        countryZipTextView = findViewById(R.id.countryZipTextView);
        discountText = findViewById(R.id.otherInstructionTextView);
        addressEditImageView = findViewById(R.id.addressEditImageView);
        addressText2 = findViewById(R.id.orderTypeDividerTextView);
        addressLayout = findViewById(R.id.dateLayout);
        dateImageView = findViewById(R.id.dateImageView);
        dateTextView = findViewById(R.id.dateTextView);
        dateValueTextView = findViewById(R.id.dateValueTextView);
        dateDividerText = findViewById(R.id.dateDividerTextView);
        couponLayout = findViewById(R.id.couponLayout);
        couponImageView = findViewById(R.id.couponImageView);
        couponTextView = findViewById(R.id.couponTextView);
        couponLabel = findViewById(R.id.couponRedeemTextView);
        noteText1 = findViewById(R.id.couponDividerTextView);
        couponDividerTextView = findViewById(R.id.couponDividerTextView);
        orderTypeAlertApplyTextView = findViewById(R.id.orderTypeAlertApplyTextView);
        rewardLayout = findViewById(R.id.rewardLayout);
        timeAlertRelativeLayout = findViewById(R.id.timeAlertRelativeLayout);
        timeAlertTitleTextView = findViewById(R.id.timeAlertTitleTextView);
        quantityLayout = findViewById(R.id.rewardLayout);
        detailIconImage = findViewById(R.id.rewardImageView);
        rewardTextView = findViewById(R.id.rewardTextView);
        rewardEditTextView = findViewById(R.id.rewardEditTextView);
        applyRewardTextView = findViewById(R.id.applyRewardTextView);
        appliedRewardsRecyclerView = findViewById(R.id.rewardRecyclerView);
        bodyText = findViewById(R.id.rewardDividerTextView);
        bodyRowLayout = findViewById(R.id.itemListLayout);
        bodyIconImage = findViewById(R.id.itemListImageView);
        captionText = findViewById(R.id.itemListTextView);
        basketItemsRecyclerView = findViewById(R.id.itemRecyclerView);
        bannerText = findViewById(R.id.itemDividerTextView);
        addMoreItemsTextView = findViewById(R.id.addMoreItemsTextView);
        deliveryLayout = findViewById(R.id.subtotalLayout);
        emailText = findViewById(R.id.subtotalTextView);
        subtotalValueText = findViewById(R.id.subtotalValueTextView);
        couponLabel2 = findViewById(R.id.subtotalDividerTextView);
        discountLayout = findViewById(R.id.discountLayout);
        discountTextView = findViewById(R.id.discountTextView);
        discountValueText = findViewById(R.id.discountValueTextView);
        discountDividerTextView = findViewById(R.id.discountDividerTextView);
        mainLayout = findViewById(R.id.taxLayout);
        membershipText = findViewById(R.id.taxTextView);
        taxValueText = findViewById(R.id.taxValueTextView);
        taxDividerTextView = findViewById(R.id.taxDividerTextView);
        deliveryEstimateLayout = findViewById(R.id.deliveryEstimateLayout);
        deliveryEstimateTextView = findViewById(R.id.deliveryEstimateTextView);
        deliveryEstimateValueTextView = findViewById(R.id.deliveryEstimateValueTextView);
        deliveryEstimateDividerTextView = findViewById(R.id.deliveryEstimateDividerTextView);
        estimatedTotalLayout = findViewById(R.id.estimatedTotalLayout);
        estimatedTotalTextView = findViewById(R.id.estimatedTotalTextView);
        estimatedTotalValueTextView = findViewById(R.id.estimatedTotalValueTextView);
        estimatedTotalDividerTextView = findViewById(R.id.estimatedTotalDividerTextView);
        checkoutTextView = findViewById(R.id.checkoutTextView);
        orderTypeAlertLayout = findViewById(R.id.orderTypeAlertLayout);
        orderTypeAlertRelativeLayout = findViewById(R.id.orderTypeAlertRelativeLayout);
        cateringLayout = findViewById(R.id.orderTypeAlertRelativeLayout1);
        orderTypeAlertTitleTextView = findViewById(R.id.orderTypeAlertTitleTextView);
        orderTypeAlertTitleTextView1 = findViewById(R.id.orderTypeAlertTitleTextView1);
        RelativeLayout orderTypePickupLayout = findViewById(R.id.orderTypePickupLayout);
        RelativeLayout orderTypeLayout1 = findViewById(R.id.orderTypeLayout1);
        RelativeLayout orderTypeLayout2 = findViewById(R.id.orderTypeLayout2);
        RelativeLayout orderTypeLayout3 = findViewById(R.id.orderTypeLayout3);
        orderTypePickupTextView = findViewById(R.id.orderTypePickupTextView);
        orderTypePickupCheckBox = findViewById(R.id.orderTypePickupCheckBox);
        orderTypeCheckBox1 = findViewById(R.id.orderTypeCheckBox1);
        orderTypeCheckBox2 = findViewById(R.id.orderTypeCheckBox2);
        orderTypeCheckBox3 = findViewById(R.id.orderTypeCheckBox3);
        noteText = findViewById(R.id.orderTypeDividerTextView1);
        RelativeLayout orderTypeDeliveryLayout = findViewById(R.id.orderTypeDeliveryLayout);
        emptyBasketText = findViewById(R.id.orderTypeDeliveryTextView);
        orderTypeDeliveryCheckBox = findViewById(R.id.orderTypeDeliveryCheckBox);
        itemCountText = findViewById(R.id.orderTypeDividerTextView2);
        discountLabel = findViewById(R.id.orderTypeDividerTextView3);
        RelativeLayout orderTypeElvetroLayout = findViewById(R.id.orderTypeElvetroLayout);
        TextView orderTypeElvetroTextView = findViewById(R.id.orderTypeElvetroTextView);
        orderTypeElvetroCheckBox = findViewById(R.id.orderTypeElvetroCheckBox);
        RelativeLayout orderTypeAlertButtonLayout = findViewById(R.id.orderTypeAlertButtonLayout);
        leftAddressText = findViewById(R.id.orderTypeAlertApplyTextView);
        orderTypeAlertCancelTextView = findViewById(R.id.orderTypeAlertCancelTextView);
        timeAlertLayout = findViewById(R.id.timeAlertLayout);
        optionsPanel = findViewById(R.id.timeAlertRelativeLayout);
        optionsLabel = findViewById(R.id.timeAlertTitleTextView);
        timeAlertAsapLayout = findViewById(R.id.timeAlertAsapLayout);
        timeAlertAsapTextView = findViewById(R.id.timeAlertAsapTextView);
        asapCheckBox = findViewById(R.id.timeAlertAsapCheckBox);
        bodyLabel = findViewById(R.id.timeAlertAsapDividerTextView);
        extrasOptionLayout = findViewById(R.id.timeAlertLaterLayout);
        timeAlertLaterTextView = findViewById(R.id.timeAlertLaterTextView);
        timeAlertLaterCheckBox = findViewById(R.id.timeAlertLaterCheckBox);
        addonText = findViewById(R.id.timeAlertLaterDividerTextView);
        RelativeLayout timeAlertButtonLayout = findViewById(R.id.timeAlertButtonLayout);
        balanceText = findViewById(R.id.timeAlertApplyTextView);
        cancelText = findViewById(R.id.timeAlertCancelTextView);
        timeSelectionAlertLayout = findViewById(R.id.timeSelectionAlertLayout);
        contentLayout = findViewById(R.id.timeSelectionAlertRelativeLayout);
        feeText = findViewById(R.id.timeSelectionAlertTitleTextView);
        couponText2 = findViewById(R.id.timeSelectionAlertDateTitleTextView);
        datePicker = findViewById(R.id.timeSelectionAlertDatePicker);
        dateLabel = findViewById(R.id.timeSelectionAlertTimeTitleTextView);
        timePicker = findViewById(R.id.timeSelectionAlertTimePicker);
        RelativeLayout timeSelectionAlertButtonLayout = findViewById(R.id.timeSelectionAlertButtonLayout);
        minimumText = findViewById(R.id.timeSelectionAlertApplyTextView);
        messageText = findViewById(R.id.timeSelectionAlertCancelTextView);
        couponAlertLayout = findViewById(R.id.couponAlertLayout);
        couponAlertRelativeLayout = findViewById(R.id.couponAlertRelativeLayout);
        couponAlertTitleTextView = findViewById(R.id.couponAlertTitleTextView);
        couponEditText = findViewById(R.id.couponAlertEditText);
        RelativeLayout couponAlertButtonLayout = findViewById(R.id.couponAlertButtonLayout);
        couponAlertApplyTextView = findViewById(R.id.couponAlertApplyTextView);
        couponAlertCancelTextView = findViewById(R.id.couponAlertCancelTextView);
        deleteCouponAlertLayout = findViewById(R.id.deleteCouponAlertLayout);
        deleteCouponAlertRelativeLayout = findViewById(R.id.deleteCouponAlertRelativeLayout);
        deleteCouponAlertTitleLayout = findViewById(R.id.deleteCouponAlertTitleLayout);
        deleteCouponAlertTitleTextView = findViewById(R.id.deleteCouponAlertTitleTextView);
        deleteCouponAlertCancelImageView = findViewById(R.id.deleteCouponAlertCancelImageView);
        deleteCouponAlertDeleteLayout = findViewById(R.id.deleteCouponAlertDeleteLayout);
        deleteCouponAlertDeleteTextView = findViewById(R.id.deleteCouponAlertDeleteTextView);
        closeImageView = findViewById(R.id.deleteCouponAlertDeleteImageView);
        deleteAlertLayout = findViewById(R.id.deleteAlertLayout);
        deleteAlertRelativeLayout = findViewById(R.id.deleteAlertRelativeLayout);
        deleteAlertTitleTextView = findViewById(R.id.deleteAlertTitleTextView);
        deleteAlertButtonLayout = findViewById(R.id.deleteAlertButtonLayout);
        deleteAlertApplyTextView = findViewById(R.id.deleteAlertApplyTextView);
        deleteAlertCancelTextView = findViewById(R.id.deleteAlertCancelTextView);
        emptyBasketLayout = findViewById(R.id.noBasketContainerLinearLayout);
        startOrderCardView = findViewById(R.id.startOrderCardView);
        dealImageIcon = findViewById(R.id.noBasketImageView);
        itemTitleText = findViewById(R.id.noItemTextView);
        pickupTimeText = findViewById(R.id.startOrderTextView);
        checkoutFrame = findViewById(R.id.locationAlertMainLayout);
        locationAlertLayout = findViewById(R.id.locationAlertLayout);
        dateText = findViewById(R.id.locationAlertTextView);
        deliveryLabel = findViewById(R.id.locationAlertMessageTextView);
        dateButtonText = findViewById(R.id.settingTextView);
        cancelTextView = findViewById(R.id.cancelTextView);
        elvetroAlertLayout = findViewById(R.id.elvetroPopupMainLayout);
        elvetroPopupAlertLayout = findViewById(R.id.elvetroPopupAlertLayout);
        RelativeLayout elvetroAlertButtonLayout = findViewById(R.id.elvetroAlertButtonLayout);
        elvetroAlertTextView = findViewById(R.id.elvetroAlertTextView);
        elvetroAlertMessageTextView = findViewById(R.id.elvetroAlertMessageTextView);
        proceedTextView = findViewById(R.id.proceedTextView);
        skipTextView = findViewById(R.id.skipTextView);
        reviewLayout = findViewById(R.id.rewardListContainerLinearLayout);
        cateringOrderTypeDetailsLayout = findViewById(R.id.cateringOrderTypeDetailsLayout);
        RelativeLayout cateringOrderTypeTitleLayout = findViewById(R.id.cateringOrderTypeTitleLayout);
        cateringOrderTypeImageView = findViewById(R.id.cateringOrderTypeImageView);
        cateringOrderTypeTextView = findViewById(R.id.cateringOrderTypeTextView);
        cateringOrderTypeEditImageView = findViewById(R.id.cateringOrderTypeEditImageView);
        cateringOrderTypeLayout = findViewById(R.id.cateringOrderTypeLayout);
        cateringDateTimeTitleTextView = findViewById(R.id.cateringDateTimeTitleTextView);
        cateringDateTimeValueTextView = findViewById(R.id.cateringDateTimeValueTextView);
        cateringBillingAddressLayout = findViewById(R.id.cateringBillingAddressLayout);
        cateringBillingAddressTitleTextView = findViewById(R.id.cateringBillingAddressTitleTextView);
        cateringBillingAddressValueTextView = findViewById(R.id.cateringBillingAddressValueTextView);
        cateringBillingAddressStateValueTextView = findViewById(R.id.cateringBillingAddressStateValueTextView);
        cateringGuestTitleTextView = findViewById(R.id.cateringGuestTitleTextView);
        cateringGuestValueTextView = findViewById(R.id.cateringGuestValueTextView);
        emailLayout = findViewById(R.id.emailLayout);
        orderTypeOptionTextView1 = findViewById(R.id.orderTypeOptionTextView1);
        orderTypeOptionTextView2 = findViewById(R.id.orderTypeOptionTextView2);
        orderTypeOptionTextView3 = findViewById(R.id.orderTypeOptionTextView3);
        deliveryAlertRelativeLayout = findViewById(R.id.deliveryAlertRelativeLayout);
        deliveryAlertTitleTextView = findViewById(R.id.deliveryAlertTitleTextView);
        deliveryAlertCheckBox1 = findViewById(R.id.deliveryAlertCheckBox1);
        deliveryAlertOptionTextView1 = findViewById(R.id.deliveryAlertOptionTextView1);
        deliveryAlertCheckBox2 = findViewById(R.id.deliveryAlertCheckBox2);
        deliveryAlertOptionTextView2 = findViewById(R.id.deliveryAlertOptionTextView2);
        deliveryAlertApplyTextView = findViewById(R.id.deliveryAlertApplyTextView);
        deliveryAlertCancelTextView = findViewById(R.id.deliveryAlertCancelTextView);
        dateTimeAlertRelativeLayout = findViewById(R.id.dateTimeAlertRelativeLayout);
        dateTimeAlertTitleTextView = findViewById(R.id.dateTimeAlertTitleTextView);
        dateLabelTextView = findViewById(R.id.dateLabelTextView);
        timeLabelTextView = findViewById(R.id.timeLabelTextView);
        dateTimeAlertApplyTextView = findViewById(R.id.dateTimeAlertApplyTextView);
        dateTimeAlertCancelTextView = findViewById(R.id.dateTimeAlertCancelTextView);
        optionsAlertRelativeLayout = findViewById(R.id.optionsAlertRelativeLayout);
        firstOptionLayout = findViewById(R.id.firstOptionLayout);
        firstOptionImageView = findViewById(R.id.firstOptionImageView);
        secondOptionLayout = findViewById(R.id.secondOptionLayout);
        secondOptionImageView = findViewById(R.id.secondOptionImageView);
        alertImageView = findViewById(R.id.alertImageView);
        alertMessageTextView = findViewById(R.id.alertMessageTextView);
        alertButtonTextView = findViewById(R.id.alertButtonTextView);
        minimumAlertFrameLayout = findViewById(R.id.minimumAlertFrameLayout);
        minimumAlertContentLayout = findViewById(R.id.minimumAlertContentLayout);
        minimumAlertTitleTextView = findViewById(R.id.minimumAlertTitleTextView);
        minimumAlertMessageTextView = findViewById(R.id.minimumAlertMessageTextView);
        minimumAlertPositiveTextView = findViewById(R.id.minimumAlertPositiveTextView);
        minimumAlertNegativeTextView = findViewById(R.id.minimumAlertNegativeTextView);
        changeAlertFrameLayout = findViewById(R.id.changeAlertFrameLayout);
        changeAlertContentLayout = findViewById(R.id.changeAlertContentLayout);
        changeAlertTitleTextView = findViewById(R.id.changeAlertTitleTextView);
        changeAlertMessageTextView = findViewById(R.id.changeAlertMessageTextView);
        changeAlertPositiveTextView = findViewById(R.id.changeAlertPositiveTextView);
        changeAlertNegativeTextView = findViewById(R.id.changeAlertNegativeTextView);
        rewardIconImageView = findViewById(R.id.rewardIconImageView);
        rewardEditImageView = findViewById(R.id.rewardEditImageView);
        rewardTitleLayout = findViewById(R.id.rewardTitleLayout);
        rewardBalanceText = findViewById(R.id.rewardBalanceText);
        addRewardBalanceText = findViewById(R.id.addRewardBalanceText);
        // Bound here so that showOrderProgressBar at the end of onCreate can draw the order
        // progress bar into it.
        bottomLayout = findViewById(R.id.layoutOrderProgressBar);

        // Bound to recyclerViewActiveTax; the three RecyclerView fields are only bound in onCreate
        // and get no adapter here.
        taxRecyclerView = findViewById(R.id.recyclerViewActiveTax);
        // getInstance is called and its result discarded, immediately before the static
        // isMMProvider query, so the provider singleton exists when that query runs.
        ApiProvider.getInstance();
        isMMEnabled = ApiProvider.isMMProvider();
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // Reuses the shared header bar for this screen: the title reads the basket text, the left
        // icon is hidden and the home icon is shown.
        toolbarTitleText.setText(getString(R.string.basket_text));
        deliveryIcon.setVisibility(View.GONE);
        alertIcon.setVisibility(View.VISIBLE);
        alcoholAlertText = findViewById(R.id.alocoholContentAlertTextView);

        Intent intent = getIntent();
        // Every boolean extra defaults to false when missing. An intent with no extras therefore
        // leaves isClickedBasket, isBasketTransferForMM and the other flags false, and storeId null.
        if (getIntent() != null) {
            storeId = intent.getStringExtra("storeId");
            mOpenedFromItemQuantityScreen = openedFromItemQuantityScreen = intent.getBooleanExtra("IsItemQuantityScreen", false);
            showHomeScreen = doesShowHomeScreen = intent.getBooleanExtra("DoesShowHomeScreenArg", false);
            isClickedBasket = intent.getBooleanExtra("isClickedBasket", false);
            boolean isDashBoardScreen = intent.getBooleanExtra("IsDashBoardScreenBasket", false);
            boolean isBasketAvailable = intent.getBooleanExtra("IsBasketAvailable", false);
            isBasketTransferForMM = intent.getBooleanExtra("isBasketTransferForMM", false);
        }

        // A transferred basket drops the cached menu and any suggestion state kept for another store
        if (isBasketTransferForMM) {
            // Empties the cached menu response so that a transferred basket does not reuse menu
            // data from the previous store.
            preferencesManager.setStringValue("menu_response", "");
            // The comparison ignores letter case. For example, storeId "ab12" against a stored
            // "AB12" keeps the stored value, while "ab12" against "cd34" clears it to an empty
            // string.
            if (!storeId.equalsIgnoreCase(preferencesManager.getStringValue("mayWeSuggestEnabledStore"))) {
                preferencesManager.setStringValue("mayWeSuggestEnabledStore", "");
            }
        }
        // May return null. In that case every capability field keeps its Java default (false, or 0
        // for advanceOrderDays), which hides the store edit icon, the coupon row and the reward
        // list.
        Restaurant restaurant = getRestaurantObject();

        if (restaurant != null) {
            // Each Boolean getter is checked for null before it is unboxed, so a missing
            // capability in the restaurant data counts as unsupported rather than throwing.
            isBasketTransferSupported = restaurant.getSupportsBasketTransfers() != null && restaurant.getSupportsBasketTransfers();
            isCouponSupported = restaurant.getSupportsCoupons() != null && restaurant.getSupportsCoupons();
            advanceOrderDays = (int) restaurant.getAdvanceOrderDays();
            isLoyaltySupported = restaurant.getSupportsLoyalty() != null && restaurant.getSupportsLoyalty();
            boolean advanceOnly = restaurant.getAdvanceOnly();
            restaurant.getCanDeliverNow();
            // A null or empty list leaves both time flags false. In that case the time-choice
            // visibility rule further down is skipped entirely.
            List<String> supportedTimeModes = restaurant.getSupportedTimeModes();
            if (supportedTimeModes != null && !supportedTimeModes.isEmpty()) {
                // Unknown mode strings are ignored and duplicates are harmless. For example,
                // ["ASAP", "advance", "other"] sets isAsapEnabled and isAdvanceEnabled and skips
                // "other".
                for (String s : supportedTimeModes) {
                    if (s.equalsIgnoreCase("asap")) {
                        isAsapEnabled = true;
                    } else if (s.equalsIgnoreCase("advance")) {
                        isAdvanceEnabled = true;
                    }
                }
            }
        }
        isGifAvailable = AppUtil.isGifAvaialble(this);
        isCustomDialogEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The dialog is created up front and held in a field, so later handlers reuse this one
        // instance instead of building a new one.
        alertDialog = AppUtil.createLoaderDialog(this);
        // The same views and services under the names the basket loading and alerts use.
        mCateringLayout = cateringLayout;
        mEmptyBasketLayout = emptyBasketLayout;
        mAddressEditImageView = addressEditImageView;
        mOrderTypeCheckBox1 = orderTypeCheckBox1;
        mOrderTypeCheckBox2 = orderTypeCheckBox2;
        mOrderTypeCheckBox3 = orderTypeCheckBox3;
        mCheckoutFrame = checkoutFrame;
        mDateValueTextView = dateValueTextView;
        mElvetroAlertLayout = elvetroAlertLayout;
        mTimeAlertLayout = timeAlertLayout;
        mAsapCheckBox = asapCheckBox;
        mApiService = apiService;
        mTimeAlertLaterCheckBox = timeAlertLaterCheckBox;
        mBasketItemsRecyclerView = basketItemsRecyclerView;
        mTimeSelectionAlertLayout = timeSelectionAlertLayout;
        mBasketContainer = basketContainer;
        mCouponAlertLayout = couponAlertLayout;
        mDeleteCouponAlertLayout = deleteCouponAlertLayout;
        mOrderTypeTextView1 = orderTypeTextView1;
        mOrderTypeTextView2 = orderTypeTextView2;
        mOrderTypeTextView3 = orderTypeTextView3;
        mSelectedOrderTypeTextView = selectedOrderTypeTextView;
        mOrderTypeAlertLayout = orderTypeAlertLayout;
        mAlertDialog = alertDialog;
        mBillingAddressLayout = billingAddressLayout;
        mBottomLayout = bottomLayout;
        mIsCustomDialogEnabled = isCustomDialogEnabled;
        mIsGifAvailable = isGifAvailable;

        // Runs only after every view field is bound and screenWidth and screenHeight are loaded,
        // since it works on both.
        applyLayoutSizes();

        // Every registered view reports to this activity's single onClick. A new clickable view
        // needs both a registration here and a matching case in that handler.
        alertIcon.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);
        deliveryAddressLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        billingLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        quantityLayout.setOnClickListener(this);
        rewardEditTextView.setOnClickListener(this);
        addMoreItemsTextView.setOnClickListener(this);
        checkoutTextView.setOnClickListener(this);

        // These listeners cover the in-layout alerts (order type, time, time selection, coupon,
        // delete coupon, location and elvetro), so their buttons and check boxes all reach the
        // same onClick as the main rows.
        orderTypePickupCheckBox.setOnClickListener(this);
        orderTypeDeliveryCheckBox.setOnClickListener(this);
        orderTypeElvetroCheckBox.setOnClickListener(this);
        leftAddressText.setOnClickListener(this);
        orderTypeAlertCancelTextView.setOnClickListener(this);
        asapCheckBox.setOnClickListener(this);
        timeAlertLaterCheckBox.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        minimumText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        orderTypeCheckBox1.setOnClickListener(this);
        orderTypeCheckBox2.setOnClickListener(this);
        orderTypeCheckBox3.setOnClickListener(this);
        couponAlertCancelTextView.setOnClickListener(this);
        couponAlertApplyTextView.setOnClickListener(this);
        deleteCouponAlertCancelImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        startOrderCardView.setOnClickListener(this);
        dateButtonText.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        proceedTextView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);

        cateringOrderTypeEditImageView.setOnClickListener(this);
        alcoholAlertText.setOnClickListener(this);

        // Read from a boolean resource, so the title stretch is configured per build rather than
        // per restaurant.
        boolean isLetterSpacingApplied = getResources().getBoolean(R.bool.is_letter_spacing_applied);

        if (isLetterSpacingApplied)
            toolbarTitleText.setTextScaleX(1.2f);

        // Fonts are applied in groups by style. Adding a view to the screen's text means adding it
        // to the matching group here, or it keeps the layout's default typeface.
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
                toolbarTitleText,
                alcoholAlertText);


        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                orderTypeTextView,
                orderTypeTextView1,
                orderTypeTextView2,
                orderTypeTextView3,
                selectedOrderTypeTextView,
                dateTextView,
                dateValueTextView,
                couponLabel,
                applyRewardTextView,
                emailText,
                subtotalValueText,
                membershipText,
                taxValueText,
                discountTextView,
                discountValueText,
                deliveryEstimateTextView,
                deliveryEstimateValueTextView,
                orderTypePickupTextView,
                emptyBasketText,
                timeAlertAsapTextView,
                timeAlertLaterTextView,
                couponEditText,
                deleteAlertTitleTextView,
                deleteCouponAlertDeleteTextView,
                billingAddressTextView,
                addressText,
                countryZipTextView,
                discountText,
                deliveryLabel,
                elvetroAlertMessageTextView,
                cateringDateTimeValueTextView,
                cateringBillingAddressValueTextView,
                cateringBillingAddressStateValueTextView,
                cateringGuestValueTextView,
                alcoholAlertText
        );

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,
                detailsText,
                couponTextView,
                rewardTextView,
                captionText,
                estimatedTotalTextView,
                estimatedTotalValueTextView,
                rewardEditTextView,
                itemTitleText,
                pickupTimeText,
                cateringOrderTypeTextView,
                cateringDateTimeTitleTextView,
                cateringBillingAddressTitleTextView,
                cateringGuestTitleTextView);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
                addMoreItemsTextView,
                checkoutTextView,
                orderTypeAlertTitleTextView,
                orderTypeAlertTitleTextView1,
                optionsLabel,
                feeText,
                couponText2,
                dateLabel,
                couponAlertTitleTextView,
                leftAddressText,
                orderTypeAlertCancelTextView,
                balanceText,
                cancelText,
                minimumText,
                messageText,
                couponAlertApplyTextView,
                couponAlertCancelTextView,
                deleteAlertApplyTextView,
                deleteAlertCancelTextView,
                deleteCouponAlertTitleTextView,
                cancelTextView,
                dateButtonText,
                dateText,
                proceedTextView,
                skipTextView,
                elvetroAlertTextView
        );
        // The pickers get the app font through the helper methods, since their inner text views
        // are not included in the convertTextViewFont groups.
        setFontForDatePicker(this, datePicker);
        setFontForTimePicker(this, timePicker);
        // The generic capability rules run first and the MM block below runs after them. When
        // isMMEnabled is true, its settings replace these: a restaurant with coupon support still
        // ends up with the coupon row hidden.
        optionIconImage.setVisibility(isBasketTransferSupported ? View.VISIBLE : View.GONE);
        noteText1.setVisibility(isCouponSupported ? View.VISIBLE : View.GONE);
        couponLayout.setVisibility(isCouponSupported ? View.VISIBLE : View.GONE);
        if (!isODEnabled) {
            // The reward list container needs both loyalty support and a signed-in user. For
            // example, loyalty supported but signed out means GONE. When Open Dining is enabled,
            // this line is skipped and the layout's own visibility stands.
            reviewLayout.setVisibility(isLoyaltySupported && isSignedIn ? View.VISIBLE : View.GONE);
        }
        if (isMMEnabled) {
            // Under MM, the store edit icon follows the catering_basket_transfer_enabled resource
            // instead of the restaurant's basket-transfer flag. The coupon and reward rows and
            // their dividers are always hidden.
            boolean isCateringBasketTransferEnabled = getResources().getBoolean(R.bool.catering_basket_transfer_enabled);
            optionIconImage.setVisibility(isCateringBasketTransferEnabled ? View.VISIBLE : View.GONE);
            couponLayout.setVisibility(View.GONE);
            quantityLayout.setVisibility(View.GONE);
            noteText1.setVisibility(View.GONE);
            bodyText.setVisibility(View.GONE);
        }

        // Show only the time choices the restaurant supports
        if (isAsapEnabled || isAdvanceEnabled) {
            timeAlertAsapLayout.setVisibility(isAsapEnabled ? View.VISIBLE : View.GONE);
            bodyLabel.setVisibility(isAsapEnabled && isAdvanceEnabled ? View.VISIBLE : View.GONE);
            extrasOptionLayout.setVisibility(isAdvanceEnabled ? View.VISIBLE : View.GONE);
        }
        // Draws the progress indicator into bottomLayout with the "Basket" label marking this step
        // of the order flow.
        Utils.showOrderProgressBar(this, bottomLayout, "Basket");
        // Clears any balance payable left from an earlier pass through checkout, and marks the
        // payment-option screen as not needing a refresh. Each basket visit therefore starts from
        // those reset values.
        Utils.clearBalancePayable();
        Utils.saveIsNeedToRefreshPaymentOptionScreen(false);

    }

/*
 * Shows the customer's basket, sends the network calls that change it, and routes the user on to
 * checkout. onResume picks one of three sources: the OpenDining flow through loadOpenDiningBasket,
 * the OlO flow that fetches the basket by id, or a basket stored on the device. Each request goes
 * out through apiService, and its reply comes back to onResponse under a string tag. When the
 * session holds a card number, OpenDining calls first fetch an authorization grant.
 * pendingRequestTag records which call to replay once the grant arrives, so it must be set before
 * makeRequestAuthorizationGrant is sent.
 */
    /**
     * Intent extra keys written by the start overloads and read back in onResume.
     */
    public static final String REWARD_LABEL_KEY = "rewardLable";
    public static final String REWARD_REFERENCE_KEY = "rewardReference";
    public static final String SHOWERROR = "showError";
    public static final String FROMMENU = "fromMenu";
    /**
     * Numeric ids for each request. onResponse maps the incoming string tag onto one of these, and
     * the second switch dispatches on it, so every value must stay distinct.
     */
    private final int GET_REFRESH_TOKEN_TAG = 0;
    private final int GET_AUTH_GRANT_TAG = 1;
    private final int GET_BASKET_LIST_TAG = 2;
    private final int GET_REWARDS_LIST_TAG = 3;
    private final int DELETE_SELECTED_REWARDS_TAG = 4;
    private final int PUT_APPLY_REWARDS_TAG = 5;
    private final int DELETE_ORDER_DELIVERY_TIME_ASAP_TAG = 6;
    private final int PUT_ORDER_DELIVERY_TIME_WANTED_TAG = 7;
    private final int PUT_APPLY_COUPON_TAG = 8;
    private final int DELETE_BASKET_ITEM_TAG = 9;
    private final int DELETE_COUPON_TAG = 10;
    private final int GET_SUGGEST_LIST_TAG = 11;
    private final int BASKET_VALIDATE_TAG = 12;
    private final int PUT_ADD_DELIVERY_MODE_TAG = 13;
    private final int ADD_TIP_TAG = 14;
    private final int GET_MENU = 15;
    private final int DELETE_OD_ORDER_ITEM_TAG = 16;
    private final int POST_ORDERS_LIST_TAG = 17;
    private final int ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG = 18;
    private final int REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG = 19;
    private final int POST_UPDATE_ORDER_TAG = 20;
    private final int POST_OD_RESET_GIFT_CARD_TAG = 21;
    /**
     * Passed unchanged as the coupon argument of makeOrderTypeUpdateOD.
     */
    public String appliedCode;
    public String lineItemIdToDelete;
    /**
     * Decides which argument set the grant replay of post_update_order_tag uses;
     * updateDeliveryMode sets it to true before asking for a grant.
     */
    public boolean dineInMode;
    /**
     * Names the follow-up operation ("delete_od_order_item_tag", "post_od_reset_gift_card_tag",
     * "add_tip_tag") recorded just before an authorization grant is requested.
     */
    /**
     * Written just before each makeRequestAuthorizationGrant call to record which action started
     * the grant. There is one slot per instance, so a second grant started before the first
     * completes replaces the earlier tag.
     */
    /**
     * Holds the OpenDining request tag waiting on a fresh authorization grant. An empty or
     * unrecognised value means the grant reply replays nothing.
     */
    public String pendingRequestTag;
    private boolean isAuthGrantRetried = false;

    /**
     * Starts basketId, cateringItemRequest and pendingRequestTag as empty strings rather than
     * null, so their string methods can be called before onResume assigns them.
     */
    public BasketActivity() {
        new ArrayList<>();
        new ArrayList<>();
        basketId = "";
        confirmed = true;
        numberPickerInputId = 0;
        alcoholAlertShown = true;
        isAlcoholAlertShown = false;
        cateringItemRequest = "";
        hasAlcoholContent = false;
        isMenuPending = false;
        hasMultipleOrderTypes = false;
        pendingRequestTag = "";
    }

    /**
     * Opens the basket with a reward reference and label. FLAG_ACTIVITY_CLEAR_TOP removes any
     * activities above an existing basket screen instead of stacking another copy.
     */
    public static void start(Context context, int rewardTag, String rewardsLable) {
        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra(BasketActivity.REWARD_REFERENCE_KEY, rewardTag);
        starter.putExtra(BasketActivity.REWARD_LABEL_KEY, rewardsLable);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Opens the basket with an error payload. onResume parses it as JSON and toasts its "message"
     * field, and ignores it silently if it does not parse.
     */
    public static void start(Context context, String showError) {
        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra(BasketActivity.SHOWERROR, showError);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Opens the basket with the boolean stored under "IsItemQuantityScreen".
     */
    public static void start(Context context, boolean startScreenFlag) {
        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra("IsItemQuantityScreen", startScreenFlag);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Shows the progress indicator only; it sends no request.
     */
    public static void showProgressFor(BasketActivity basketActivity) {
        basketActivity.showProgress();
    }

    /**
     * Receives every apiService reply. A tag that matches no case leaves requestTag at -1, so
     * neither switch does anything. For example, "delete_coupon_tag" maps to 10, which clears
     * hasCouponDiscount and then calls handleCouponResponse.
     */
    @Override
    public <T> void onResponse(T result, String tag) {
        String message = "Success response for" + tag;
        result.toString();
        int requestTag = -1;
        // String switch matching is exact and case-sensitive, unlike the pendingRequestTag checks
        // below, which use equalsIgnoreCase.
        switch (tag) {
            case "get_refresh_token_tag":
                requestTag = GET_REFRESH_TOKEN_TAG;
                break;
            case "get_auth_grant_tag":
                requestTag = GET_AUTH_GRANT_TAG;
                break;
            case "get_basket_list_tag":
                requestTag = GET_BASKET_LIST_TAG;
                break;
            case "get_rewards_list_tag":
                requestTag = GET_REWARDS_LIST_TAG;
                break;
            case "delete_selected_rewards_tag":
                requestTag = DELETE_SELECTED_REWARDS_TAG;
                break;
            case "put_apply_rewards_tag":
                requestTag = PUT_APPLY_REWARDS_TAG;
                break;
            case "delete_order_delivery_time_asap_tag":
                requestTag = DELETE_ORDER_DELIVERY_TIME_ASAP_TAG;
                break;
            case "put_order_delivery_time_wanted_tag":
                requestTag = PUT_ORDER_DELIVERY_TIME_WANTED_TAG;
                break;
            case "put_apply_coupon_tag":
                requestTag = PUT_APPLY_COUPON_TAG;
                break;
            case "delete_basket_item_tag":
                requestTag = DELETE_BASKET_ITEM_TAG;
                break;
            case "delete_coupon_tag":
                requestTag = DELETE_COUPON_TAG;
                break;
            case "get_suggest_list_tag":
                requestTag = GET_SUGGEST_LIST_TAG;
                break;
            case "basket_validate_tag":
                requestTag = BASKET_VALIDATE_TAG;
                break;
            case "put_add_delivery_mode_tag":
                requestTag = PUT_ADD_DELIVERY_MODE_TAG;
                break;
            case "add_tip_tag":
                requestTag = ADD_TIP_TAG;
                break;
            case "get_menu":
                requestTag = GET_MENU;
                break;
            case "delete_od_order_item_tag":
                requestTag = DELETE_OD_ORDER_ITEM_TAG;
                break;
            case "post_orders_list_tag":
                requestTag = POST_ORDERS_LIST_TAG;
                break;
            case "add_coupons_to_order_open_dining_tag":
                requestTag = ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG;
                break;
            case "remove_coupons_from_order_open_dining_tag":
                requestTag = REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG;
                break;
            case "post_update_order_tag":
                requestTag = POST_UPDATE_ORDER_TAG;
                break;
            case "post_od_reset_gift_card_tag":
                requestTag = POST_OD_RESET_GIFT_CARD_TAG;
                break;
            default:
                break;
        }

        switch (requestTag) {
            // Saves the grant under saveODAccessToken before replaying. If the body is not JSON,
            // nothing is saved but the replay below still runs.
            case GET_AUTH_GRANT_TAG:
                isAuthGrantRetried = false;
                try {
                    final JSONObject grantJson = new JSONObject(result.toString());
                    preferencesManager.setStringValue("saveODAccessToken", grantJson.getString("authorizationGrant"));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                // Replay the request that was waiting for the authorization grant
                if (pendingRequestTag.equalsIgnoreCase("post_orders_list_tag")) {
                    // Replays as an OpenDining basket fetch, the same call loadOpenDiningBasket
                    // makes when no grant is needed.
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (pendingRequestTag.equalsIgnoreCase("post_update_order_tag")) {
                    // Dine-in sends the saved orderTypeValue with three empty strings; otherwise
                    // it sends the orderDate, appliedCode and laterTimeLabel fields.
                    if (dineInMode) {
                        apiService.makeOrderTypeUpdateOD(getBasketId(), preferencesManager.getStringValue("orderTypeValue"), "", "", "");
                    } else
                        apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderDate, appliedCode, laterTimeLabel);
                } else if (pendingRequestTag.equalsIgnoreCase("add_coupons_to_order_open_dining_tag")) {
                    // Reads the coupon code from couponEditText at replay time, so whatever the
                    // field holds when the grant arrives is what gets sent.
                    apiService.addCouponToOpenDiningOrder(getBasketId(), couponEditText.getText().toString());
                } else if (pendingRequestTag.equalsIgnoreCase("delete_od_order_item_tag")) {
                    apiService.makeDeleteItemOpenDining(getBasketId(),lineItemIdToDelete);
                } else if (pendingRequestTag.equalsIgnoreCase("basket_validate_tag")) {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                } else if (pendingRequestTag.equalsIgnoreCase("add_tip_tag")) {
                    try {
                        // The tip replay always sends an amount of "0.0" and uses the BasketID
                        // preference rather than getBasketId().
                        apiService.makeAddTipRequest(preferencesManager.getStringValue("BasketID"), new JSONObject().put("amount", "0.0"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }  else if (pendingRequestTag.equalsIgnoreCase("post_od_reset_gift_card_tag")) {
                    apiService.makeResetGiftCardOpenDining(getBasketId());
                }
                break;
            // Refresh reply: fills the token info, then asks for a grant with the new access
            // token. The chain is therefore refresh, then grant, then a replay of
            // pendingRequestTag.
            case GET_REFRESH_TOKEN_TAG:
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(result.toString()));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                break;
            // The OlO basket fetch and the OpenDining order post share one handler, so both flows
            // render through handleBasketLoaded.
            case GET_BASKET_LIST_TAG:
            case POST_ORDERS_LIST_TAG:
                handleBasketLoaded(result.toString(), false);
                break;
            case DELETE_BASKET_ITEM_TAG:
            case DELETE_OD_ORDER_ITEM_TAG:
                handleDeleteBasketItemResponse(result.toString(), false);
                break;
            // Always caches the raw menu under menu_response; isMenuPending then decides whether
            // to continue to the next screen or render the menu here.
            case GET_MENU:
                 preferencesManager.setStringValue("menu_response", result.toString());
                 if (isMenuPending) {
                     isMenuPending = false;
                     continueToNextScreen();
                 } else
                     handleGetMenuResponse(result.toString(),false);
                break;
            case GET_REWARDS_LIST_TAG:
                handleGetRewardsResponse(result.toString(), false);
                break;
            case DELETE_SELECTED_REWARDS_TAG:
                storeBasket(result.toString(), false);
                break;
            case PUT_APPLY_REWARDS_TAG:
                setBasket(result.toString(), false);
                break;
            case DELETE_ORDER_DELIVERY_TIME_ASAP_TAG:
                refreshBasket(result.toString(), false);
                break;
            case PUT_ORDER_DELIVERY_TIME_WANTED_TAG:
                handleDeliveryTimeWantedResponse(result.toString(), false);
                break;
            // The OlO and OpenDining coupon replies share a handler; the flag records that a
            // discount is now on the basket.
            case PUT_APPLY_COUPON_TAG:
            case ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG:
                hasCouponDiscount = true;
                applyBasketResponse(result.toString(), false);
                break;
            case DELETE_COUPON_TAG:
            case REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG:
                hasCouponDiscount = false;
                handleCouponResponse(result.toString(), false);
                break;
            // Flattens the items of every group into one list and then navigates to checkout. An
            // empty body skips navigation entirely. Valid JSON with no groups navigates with an
            // empty list. A parse failure returns without navigating.
            case GET_SUGGEST_LIST_TAG:
                if (isCustomDialogEnabled && isGifAvailable) {
                    alertDialog.dismiss();
                } else {
                    hideProgress();
                }

                ArrayList<Item> items = new ArrayList<>();
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        final JSONObject object = null != result ? new JSONObject(result.toString()) : null;
                        final List<Group> groups = GroupJSON.fromJSON(object);
                        if (null == groups || groups.isEmpty()) {

                        } else {
                            for (final Group group : groups) {
                                for (Item item : group.getGroupItems()) {
                                    items.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    navigateToCheckout(items);
                }

                break;
            // Validation reply. OpenDining hands the raw body to handleValidation; otherwise a
            // null "message" means the basket passed.
            case BASKET_VALIDATE_TAG:
                if (isCustomDialogEnabled && isGifAvailable) {
                    alertDialog.dismiss();
                } else {
                    hideProgress();
                }
                String orderData = result.toString();
                try {
                    JSONObject object = new JSONObject(orderData);
                 if (isODEnabled)
                     handleValidation(orderData);
                 else {
                        if (object.isNull("message")) {
                            preferencesManager.setStringValue("multiplePaymentDetails", "");
                            // The boolean resource is turned into a string here and parsed back
                            // below with Boolean.parseBoolean.
                            String mayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable) + "";
                            String mayWeSuggestEnabledStore = preferencesManager.getStringValue("mayWeSuggestEnabledStore");
                            String vehicleInfo = " basket total: " + createBasket.getTotal();

                            if (Utils.isNetworkAvailable(this)) {
                                Utils.saveBasketCoupon(createBasket.getCouponDiscount());
                                // Suggestions come first when the feature is on and storeId is
                                // non-empty and differs from the stored store. Example: storeId
                                // "12" with a stored "12" skips suggestions. Otherwise a elvetro
                                // basket goes to vehicle info, and anything else goes to payment.
                                if (Boolean.parseBoolean(mayWeSuggestEnabled)
                                        && !TextUtils.isEmpty(storeId)
                                        && !storeId.equalsIgnoreCase(mayWeSuggestEnabledStore)) {
                                    if (Utils.isNetworkAvailable(this)) {
                                        showProgress();
                                        apiService.getMayBeSuggestItems(ApiBase.APP_API_KEY, getBasketId());
                                    } else {
                                        Utils.showInternetConnectionAlertMsg(this);
                                    }
                                } else if (createBasket.getDeliveryMode().equalsIgnoreCase("elvetro")) {
                                    VehicleInfoActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
                                } else {
                                    PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
                                }

                            } else {
                                Utils.showInternetConnectionAlertMsg(this);
                            }
                        } else {
                            // A present message is shown on its own only when "code" is 200; any
                            // other code, including an absent one that optInt reads as 0, shows
                            // the whole JSON.
                            int code = object.optInt("code");

                            String errormsg = code == 200 && !object.isNull("message") ? object.optString("message")
                                    : object.toString();
                            Utils.showToastMessage(BasketActivity.this, errormsg);
                        }
                    }
                } catch (JSONException e) {
                    // When the body is not JSON, the raw text is shown to the user as-is.
                    e.printStackTrace();
                    Utils.showToastMessage(BasketActivity.this, orderData);
                }

                break;
            // The delivery-mode reply goes to handleFirstBasket after the dialog or progress
            // indicator is cleared.
            case PUT_ADD_DELIVERY_MODE_TAG:
                if (isCustomDialogEnabled && isGifAvailable) {
                    alertDialog.dismiss();
                } else {
                    hideProgress();
                }
                handleFirstBasket(result.toString(), false);
                break;
            // Both branches reload the basket from the tip reply; they differ only in how the busy
            // indicator is cleared.
            case ADD_TIP_TAG:
                if (isCustomDialogEnabled && isGifAvailable) {
                    alertDialog.dismiss();
                    handleBasketLoaded(result.toString(), false);
                } else {
                    hideProgress();
                    handleBasketLoaded(result.toString(), false);
                }
                break;
            // After an order-type update, switches the provider to OPENDINING and reloads the
            // basket, going through a grant first when a card number exists. This matches
            // loadOpenDiningBasket but has no network check and shows no progress.
            case POST_UPDATE_ORDER_TAG:
                hideProgress();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    pendingRequestTag = "post_orders_list_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }

                break;
            // Gift card reset: clears the saved gift balance locally.
            case POST_OD_RESET_GIFT_CARD_TAG:
                Utils.saveGiftBalance("");
                hideProgress();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isMMEnabled && TextUtils.isEmpty(getBasketId())) {
            basketContainer.setVisibility(View.GONE);
            Utils.showOrderProgressBar(this, bottomLayout, "");
            emptyBasketLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            basketContainer.setVisibility(View.VISIBLE);
            emptyBasketLayout.setVisibility(View.GONE);
        }
        // The store name falls back to an empty string, so an earlier store name is never left
        // showing.
        mStore = store = getStoreObject();
        if (store != null)
            detailsText.setText(!TextUtils.isEmpty(store.getName()) ? store.getName() : "");
        Intent intent = getIntent();
        if (intent != null) {
            rewardLable = intent.getStringExtra(BasketActivity.REWARD_LABEL_KEY);
            rewardReference = intent.getStringExtra(BasketActivity.REWARD_REFERENCE_KEY);
            String errorMessage = intent.getStringExtra(BasketActivity.SHOWERROR);
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                try {
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    Toast.makeText(BasketActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Note that fromMenu is read without the null check applied to the intent above.
        mFromMenu = fromMenu = getIntent().getBooleanExtra(FROMMENU, false);
        // The OpenDining flow reloads from the server on every resume through
        // loadOpenDiningBasket, which handles the grant step.
        if(isODEnabled) {
            basketId = getBasketId();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider( ApiProvider.Provider.OPENDINING );
            loadOpenDiningBasket();
        }
        else {
            ApiProvider.getInstance();
            // The OlO fetch runs only outside catering mode and with a non-empty basket id; with
            // no network it only shows a toast.
            if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && !isMMEnabled) {
                basketId = getBasketId();
                if (basketId != null && basketId.length() > 0) {
                    if (Utils.isNetworkAvailable(this)) {
                        showProgress();

                        apiService.makeBasketListRequest(basketId);
                    } else {
                        TextHelper.showToast(this, R.string.no_internet_text, getApplicationContext(), Toast.LENGTH_SHORT);
                    }
                }

            } else {
                // Otherwise shows the basket stored on the device. A missing basket or an empty
                // product list shows the empty state and clears last_search_location.
                createBasket = Utils.retriveMnCreateBasket();
                if (createBasket == null || createBasket.getProducts() == null || createBasket.getProducts().size() <= 0) {
                    basketContainer.setVisibility(View.GONE);
                    emptyBasketLayout.setVisibility(View.VISIBLE);
                    preferencesManager.setStringValue("last_search_location", "");
                } else {
                    displayBasket(createBasket);
                    loadAdapter(createBasket.getProducts());
                }
            }
        }
        // Runs on every path except the early return at the top.
        saveIsBasketScreen(false);
    }

    /**
     * Limits the picker to the range from now to one year ahead, then restyles its day, month and
     * year spinners by reflection on private fields. The limits are set before the try block, so
     * they still apply if styling fails. On API 21 and below the minimum is set 1000 ms before
     * now. Any exception stops styling at that spinner and is ignored.
     */
    public void setFontForDatePicker(Activity activity, DatePicker dp) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            dp.setMinDate(System.currentTimeMillis());
        } else {
            dp.setMinDate(System.currentTimeMillis() - (1000));
        }
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        dp.setMaxDate(cal.getTimeInMillis());

        try {
            Field mDelegateField = dp.getClass().getDeclaredField("mDelegate");
            mDelegateField.setAccessible(true);
            Object mDelegate = mDelegateField.get(dp);
            this.applySpinnerStyle(activity,mDelegate, mDelegate.getClass().getDeclaredField("mDaySpinner"));
            this.applySpinnerStyle(activity,mDelegate, mDelegate.getClass().getDeclaredField("mMonthSpinner"));
            this.applySpinnerStyle(activity,mDelegate, mDelegate.getClass().getDeclaredField("mYearSpinner"));

        } catch (SecurityException e) {
            e.getMessage();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (IllegalAccessException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void applySpinnerStyle(Activity activity, Object mDelegate, Field spinnerField) throws Exception
    {
        spinnerField.setAccessible(true);

        // The spinner held by the picker's delegate
        Object spinner = spinnerField.get(mDelegate);

        ((View) spinner).setVisibility(View.VISIBLE);
        ((View) spinner).setPadding(-2,0,-2,0);

        // The field lookups use this view's class, while the values are read from the spinner
        // passed in, so the two must share those field declarations.
        ViewGroup monthPicker = ((ViewGroup) activity.findViewById( Resources.getSystem().getIdentifier("month", "id", "android")));
        Field inputTextField= monthPicker.getClass().getDeclaredField("mInputText");
        inputTextField.setAccessible(true);
        Object inputText= inputTextField.get(spinner);
        Field selectorWheelPaintField=monthPicker.getClass().getDeclaredField("mSelectorWheelPaint");
        selectorWheelPaintField.setAccessible(true);
        Paint wheelPaint = (Paint) selectorWheelPaintField.get(spinner);
        wheelPaint.setColor(getResources().getColor(R.color.high_contrast_color));

        ((TextView) inputText).setTextColor(getResources().getColor(R.color.high_contrast_color));
    }



    /**
     * Same restyling for the hour, minute and AM/PM spinners. They share one try block, so a
     * failure on one spinner leaves the later ones unstyled.
     */
    public void setFontForTimePicker(Activity activity,TimePicker timePickerView) {

        try {
            Field delegateField = timePickerView.getClass().getDeclaredField("mDelegate");
            delegateField.setAccessible(true);

            Object delegate = delegateField.get(timePickerView);

            Field hourSpinnerField = delegate.getClass().getDeclaredField("mHourSpinner");
            this.applySpinnerStyle(activity,delegate, hourSpinnerField);

            Field minuteSpinnerField = delegate.getClass().getDeclaredField("mMinuteSpinner");
            this.applySpinnerStyle(activity,delegate,minuteSpinnerField);

            Field amPmSpinnerField = delegate.getClass().getDeclaredField("mAmPmSpinner");
            this.applySpinnerStyle(activity,delegate,amPmSpinnerField);

        } catch (SecurityException e) {
            e.toString();
        } catch (IllegalArgumentException e) {
            e.toString();
        } catch (IllegalAccessException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }


    }

    @Override
    public void ShowAlcoholAlert() {
        alcoholAlertText.setVisibility(View.VISIBLE);
    }

    /**
     * With a card number, sets pendingRequestTag and requests a grant. The reply path is then
     * GET_AUTH_GRANT_TAG, makeBasketListRequestOD, POST_ORDERS_LIST_TAG and finally
     * handleBasketLoaded. Without a network it shows an alert and no progress indicator.
     */
    public final void loadOpenDiningBasket() {
        if (Utils.isNetworkAvailable(this)) {
            showProgress();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                pendingRequestTag = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Catering mode edits the stored catering request: it removes "items"[position] and sends the
     * whole edited JSON, keeping a copy in cateringItemRequest. If that JSON fails to parse, no
     * progress is shown and nothing is sent. Otherwise position indexes createBasket's products to
     * find the item id to delete.
     */
    public final void removeItemAt(int position) {
        if (Utils.isNetworkAvailable(this)) {
            if (isMMEnabled) {
                String aCateringItemRequestStr = preferencesManager.getStringValue("catering_item_request");
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(aCateringItemRequestStr);
                    JSONArray itemsArray = jsonObject.getJSONArray("items");
                    itemsArray.remove(position);
                    showProgress();
                    mCateringItemRequest = cateringItemRequest = jsonObject.toString();
                    apiService.makeDeleteItemFromBasketRequest(getBasketId(), jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            else {
                showProgress();
                long aBasketItemID = createBasket.getProducts().get(position).getId();
                apiService.makeItemDeleteRequest(basketId , aBasketItemID);
            }
        }
        else {
            TextHelper.showToast(this, R.string.no_internet_text, getApplicationContext(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * OpenDining ignores the argument and sends the saved orderTypeValue, going through a grant
     * first when a card number exists. Other providers send the argument as the "deliverymode"
     * parameter.
     */
    public final void updateDeliveryMode(String newDeliveryMode) {
        boolean isNetworkAvailable = Utils.isNetworkAvailable(this);
        if (isNetworkAvailable) {

            showProgress();
            if (isODEnabled) {
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    dineInMode = true;
                    pendingRequestTag = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                } else
                    apiService.makeOrderTypeUpdateOD(getBasketId(), preferencesManager.getStringValue("orderTypeValue"), "", "", "");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("deliverymode", newDeliveryMode);
                // Parameters must be set on apiService before the request call that uses them.
                apiService.setParams(params);
                apiService.makeAddDeliveryModeRequest(basketId);
            }


        } else {
            //show no internet available msg
            Context context = getApplicationContext();
            TextHelper.showToast(this, R.string.no_internet_text, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only the OK button dismisses the dialog; clicks with any other id leave it open.
     */
    public final void showAlertDialog(String title, String message) {
        CustomDialogModal.newInstance(this, title, message, getString(R.string.ok), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
            @Override
            public void onClick(int which, Dialog dialog, String mMessage) {
                if (which == R.id.okButton) {
                    dialog.dismiss();
                }
            }
        });
    }

/*
 * Drives the shopping basket screen: network callbacks hand raw JSON basket responses to the
 * handler methods, which parse them into the shared createBasket, redraw the screen through
 * displayBasket and loadAdapter, and then route the user onward to suggestion, vehicle, contact or
 * payment screens. The response handlers share one pattern: a non-error, non-empty body is parsed;
 * an error with a body shows that body's "message" as a toast; anything else shows a generic error
 * toast; exceptions are printed and swallowed. The spinner is either alertDialog or
 * progressDialog, depending on isCustomDialogEnabled and isGifAvailable. For signed-in users,
 * several actions set pendingRequestTag and request an authorization grant instead of calling the
 * basket endpoint directly.
 */
    public String pendingEditItemId;
    /**
     * Set together with pendingEditItemId by callMenuAPIForEdit before the menu is fetched or read
     * from cache.
     */
    public int itemPositionToEdit;
    public RelativeLayout basketContainerLayout;
    public TextView titleTextView;
    public TextView couponErrorText;
    public FrameLayout couponAlertContainer;
    public ImageView couponCancelImageView;

    /**
     * Handles a basket response after a coupon action: it closes the spinner first, then parses
     * and redraws, and for isODEnabled it inspects the coupon arrays to decide between showing the
     * basket and prompting removal of an inactive coupon.
     */
    public final void applyBasketResponse(String basketResult, boolean isError) {
		// The spinner is closed before parsing, so it is gone even when the JSON fails to parse
		// and the catch block runs.
		if (isCustomDialogEnabled && isGifAvailable) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject responseJson;
			if (!isError) {
				responseJson = null;

				if (!TextUtils.isEmpty(basketResult)) {
					responseJson = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(responseJson);
					if (isODEnabled) {
						// At least one active coupon means the coupon applied, so the basket is
						// redrawn with the "applied" label.
						if (responseJson.optJSONArray("active_coupons") != null && responseJson.optJSONArray("active_coupons").length() > 0) {
							displayBasket(createBasket);
							couponLabel.setText(R.string.basket_coupon_appllied_title_text);
							loadAdapter(createBasket.getProducts());
						}else if(responseJson.optJSONArray("inactive_coupons") != null && responseJson.optJSONArray("inactive_coupons").length() > 0)
						{

							// The coupon id is read from inactive_coupons[0]._id.$id, falling back
							// to inactive_coupons[0].$id when that yields an empty string.
							couponIdToRemove = responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id").optString("$id");
							if (couponIdToRemove == null || couponIdToRemove.length() == 0) {
								couponIdToRemove = responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
							}
							// The server's "error" text for the first inactive coupon is appended
							// to the fixed prefix and shown in a one-button alert.
							String message = "Applied coupon will be removed. "+responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optString("error");
							CustomDialogModal.newInstance(this,"",message,
									"OK",
									CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner()  {
										@Override
										public void onClick(int which, Dialog dialog,String buttonText) {
											// Only the OK button acts: the basket is reloaded and
											// removal of the stored coupon id is requested, using
											// the couponIdToRemove value current at click time.
											if (which == R.id.okButton) {
												dialog.dismiss();
												showProgressFor(BasketActivity.this);
												apiService.removeCouponToOpenDiningOrder(getBasketId(), couponIdToRemove);
											}
										}
									});
						}
						// Cleared on every isODEnabled outcome, including when neither coupon
						// array has entries and the screen is not redrawn.
						couponEditText.setText("");
					} else {
						displayBasket(createBasket);
						couponEditText.setText("");
						couponLabel.setText(R.string.basket_coupon_appllied_title_text);
						loadAdapter(createBasket.getProducts());
					}
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				responseJson = new JSONObject(basketResult);
                String message = responseJson.optString("message");
                couponEditText.setText("");
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues to checkout only when the parsed basket has at least one product; otherwise it
     * shows a toast saying an order must contain at least one product.
     */
    public final void navigateToCheckout(ArrayList<Item> addedItems) {
		if (createBasket != null && createBasket.getProducts() != null && !createBasket.getProducts().isEmpty()) {

				// The selected gift card amount is cleared before leaving the basket, whichever
				// screen comes next.
				Utils.clearSelectedGiftCardAmount();
				boolean mayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
				String mayWeSuggestEnabledStore = preferencesManager.getStringValue("mayWeSuggestEnabledStore");
				new StringBuilder(" basket total: ").append(createBasket.getTotal()).toString();

				if (Utils.isNetworkAvailable(this)) {

					// The suggestion screen is shown at most once per store: for example, with
					// storeId "12" and the "mayWeSuggestEnabledStore" preference already "12",
					// this branch is skipped. It also needs a non-empty addedItems list and the
					// resource flag set to true; on entry the preference is updated so the next
					// call skips it.
					if (!addedItems.isEmpty() && mayWeSuggestEnabled && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(mayWeSuggestEnabledStore)) {
						preferencesManager.setStringValue("mayWeSuggestEnabledStore", storeId);
						Intent intent = MayWeSuggestActivity.getIntent(this, basketId, hasCouponDiscount, store, createBasket, addedItems);
						startActivity(intent);
					} else if (createBasket.getDeliveryMode().equalsIgnoreCase("elvetro")) {
						VehicleInfoActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
					} else {
						PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
					}
				} else {
					Context applicationContext = getApplicationContext();
					Toast.makeText(applicationContext, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
				}
				// Returning here keeps the empty-basket toast below from also appearing after the
				// offline toast.
				return;
		}
		Utils.showToastMessage(this, "An order must contain at least one product");
	}

	/**
	 * With no stored card number the user is treated as a guest and sent to contact details;
	 * otherwise they go straight to payment options.
	 */
	public final void proceedToPayment() {

		if (AppUtil.sPxAPI.getCardNumber() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			Intent guestCheckoutIntent = new Intent(BasketActivity.this,ContactInfoActivity.class);
			// These key strings carry the values in the Intent, so a rename here must be mirrored
			// wherever they are read.
			guestCheckoutIntent.putExtra("BasketID", basketId);
			guestCheckoutIntent.putExtra("showCouponLayout", hasCouponDiscount);
			guestCheckoutIntent.putExtra("Store", store);
			guestCheckoutIntent.putExtra("basket", createBasket);
			startActivity(guestCheckoutIntent);
		} else {
			PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
		}
	}

	/**
	 * Requests deletion of one basket line, but only on the isODEnabled path; on other paths, when
	 * online, nothing happens.
	 */
	public final void removeBasketItem(String lineItemID) {
		if (Utils.isNetworkAvailable(this)) {
			if (isODEnabled) {
				showProgress();
				// The alcohol flag is cleared and the alcohol notice hidden as soon as a
				// removal starts, before any response arrives.
				hasAlcoholContent = false;
				alcoholAlertText.setVisibility(View.GONE);
				ApiProvider.getInstance();
				// The provider is switched before either request below is issued.
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				// The line item id is kept in a field rather than a local, so it outlives this
				// call; the signed-in branch sends only the grant request and does not pass the id
				// on.
				lineItemIdToDelete = lineItemID;
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    pendingRequestTag = "delete_od_order_item_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
				} else {
                    apiService.makeDeleteItemOpenDining(getBasketId(), lineItemIdToDelete);
				}
			}
		} else {
			Context applicationContext = getApplicationContext();
			Toast.makeText(applicationContext, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Parses a successful response into createBasket without redrawing or touching the spinner;
     * error bodies become toasts as in the other handlers.
     */
    public final void storeBasket(String basketResult, boolean isError) {
        try {
            JSONObject responseJson;
            if (!isError) {
                responseJson = null;
				
                if (!TextUtils.isEmpty(basketResult)) {
                    responseJson = new JSONObject(basketResult);
                    createBasket = CreateBasketJSON.fromJSON(responseJson);
				}
			}
			else if (basketResult!=null&&basketResult.length()>0)
			{
				responseJson = new JSONObject(basketResult);
                String message = responseJson.optString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Must use the same condition as hideProgress, so that the dialog shown here is the one that
     * is later dismissed.
     */
    public final void showProgress() {
        if (isCustomDialogEnabled && isGifAvailable) {
            Dialog dialog = alertDialog;
            if (dialog != null) {
                dialog.show();
            }
        } else {
            try {
                // A new progress dialog is built on every call; runtime exceptions while building
                // or showing it are printed and ignored, so the caller continues without a
                // spinner.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Reads "valid" (false when absent) and, when invalid, shows "error_type" as a toast; a null
	 * or malformed result is caught and ignored.
	 */
	public final void handleValidation(String validateResult){
		try {
			JSONObject responseJson = new JSONObject(validateResult);
			boolean isValid = responseJson.optBoolean("valid");
			String errorType = responseJson.optString("error_type");
			if (isValid) {
				// Same routing as proceedToPayment with the test inverted: a stored card number
				// goes to payment options, and no card number goes to guest contact details.
				if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
					PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
				} else {
					Intent guestCheckoutIntent = new Intent(BasketActivity.this,ContactInfoActivity.class);
					guestCheckoutIntent.putExtra("BasketID", basketId);
					guestCheckoutIntent.putExtra("showCouponLayout", hasCouponDiscount);
					guestCheckoutIntent.putExtra("Store", store);
					guestCheckoutIntent.putExtra("basket", createBasket);
					startActivity(guestCheckoutIntent);
				}
			} else {
				Utils.showToastMessage(this, errorType);
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Main handler for a loaded basket: it prompts about inactive coupons, parses the basket,
	 * derives hasCouponDiscount, shows or hides the rewards list, redraws, and may start tip or
	 * gift-card resets; the finally block always closes the spinner.
	 */
	public final void handleBasketLoaded(String basketResult, boolean isError) {

		try {
			JSONObject responseJson;
			if (!isError) {
				responseJson = null;

				if (!TextUtils.isEmpty(basketResult)) {
					responseJson = new JSONObject(basketResult);

					// Active coupons need no action here; only inactive ones trigger the removal
					// prompt below.
					if(responseJson.optJSONArray("active_coupons") != null && responseJson.optJSONArray("active_coupons").length() > 0)
					{

					}else if(responseJson.optJSONArray("inactive_coupons") != null && responseJson.optJSONArray("inactive_coupons").length() > 0)
					{

						JSONObject couponID = responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id");
						couponIdToRemove = couponID != null ? couponID.optString("$id") : "";

						if (couponIdToRemove == null || couponIdToRemove.length() == 0) {
							couponIdToRemove = responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
						}

						String message = "Applied coupon will be removed. "+responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optString("error");
						CustomDialogModal.newInstance(this,"",message,
								"OK",
								CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner()  {
									@Override
									public void onClick(int which, Dialog dialog,String buttonText) {
										if (which == R.id.okButton) {
											dialog.dismiss();
											showProgressFor(BasketActivity.this);
											apiService.removeCouponToOpenDiningOrder(getBasketId(), couponIdToRemove);
										}
									}
								});
					}



					// Parsing happens after the prompt is created, so the basket is still drawn
					// underneath the alert.
					createBasket = CreateBasketJSON.fromJSON(responseJson);
					if (createBasket != null) {
						if (isODEnabled) {
							Utils.saveOpenDiningBasketResponse(BasketActivity.this, createBasket);
						}
						if (!isODEnabled) {
							// Without isODEnabled the discount comes from a string: empty or "0"
							// gives false, while "1.50" gives true.
							double couponDiscount = 0;
							if (!TextUtils.isEmpty(createBasket.getCouponDiscount())) {
								couponDiscount = Double.valueOf(createBasket.getCouponDiscount());
							}
							if (couponDiscount == 0) {
								hasCouponDiscount = false;
							} else {
								hasCouponDiscount = true;
							}
						} else {
							// With isODEnabled only the first coupon's discount counts; an empty
							// coupon list leaves hasCouponDiscount at its previous value.
							List<Coupon> couponList = createBasket.getCoupons();
							if (couponList.size() > 0) {
								double couponDiscount = 0;
								if (!TextUtils.isEmpty(String.valueOf(couponList.get(0).getDiscount()))) {
									couponDiscount = couponList.get(0).getDiscount();
								}
								if (couponDiscount == 0) {
									hasCouponDiscount = false;
								} else {
									hasCouponDiscount = true;
								}
							} 
						}
					}

					// When rewards are applied they are listed through BasketRewardAdapter sized
					// to the screen; otherwise the list and its header are hidden. Either way, the
					// reward controls are visible only to signed-in users.
					if (createBasket != null && createBasket.getAppliedRewards() != null && !createBasket.getAppliedRewards().isEmpty()) {
						if (isSignedIn) {
							quantityLayout.setVisibility(View.VISIBLE);
							applyRewardTextView.setVisibility(View.VISIBLE);
						} else {
							quantityLayout.setVisibility(View.GONE);
							bodyText.setVisibility(View.GONE);
							applyRewardTextView.setVisibility(View.GONE);
						}
							appliedRewardsRecyclerView.setVisibility(View.VISIBLE);
							rewardAdapter = new BasketRewardAdapter(this, createBasket.getAppliedRewards(),screenWidth,screenHeight);
							LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getApplicationContext());
							appliedRewardsRecyclerView.setLayoutManager(recyclerLayoutManager);
							appliedRewardsRecyclerView.setAdapter(rewardAdapter);
							appliedRewardsRecyclerView.setNestedScrollingEnabled(false);
							rewardEditTextView.setVisibility(View.VISIBLE);
						}else {
						if (isSignedIn) {
							quantityLayout.setVisibility(View.VISIBLE);
							applyRewardTextView.setVisibility(View.VISIBLE);
						} else {
							quantityLayout.setVisibility(View.GONE);
							bodyText.setVisibility(View.GONE);
							applyRewardTextView.setVisibility(View.GONE);
						}
							appliedRewardsRecyclerView.setVisibility(View.GONE);
							rewardEditTextView.setVisibility(View.GONE);
						}

					displayBasket(createBasket);
					loadAdapter(createBasket.getProducts());
                    // The tip is parsed as a number; a basket tip of "2.00" triggers addTip, which
                    // resets the tip to zero, while "0" leaves it alone.
                    if (Double.parseDouble(createBasket.getTip()) > 0) {
                        addTip();
                    }
					// A stored gift balance on the isODEnabled path starts a gift-card reset,
					// going through an authorization grant when a card number exists.
					if (isODEnabled && !TextUtils.isEmpty(Utils.getGiftBalance())) {
						showProgress();
	
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            pendingRequestTag = "post_od_reset_gift_card_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
	
                        } else {
                            apiService.makeResetGiftCardOpenDining(getBasketId());
                        }
				}
			}
				
			} else if (basketResult != null && basketResult.length() > 0) {
				responseJson = new JSONObject(basketResult);
                String message = responseJson.optString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
			// Runs on every path, including parse failures, so the spinner never stays open after
			// this handler.
			if (isCustomDialogEnabled && isGifAvailable) {
				alertDialog.dismiss();
			} else
				hideProgress();
		}
	}

    /**
     * Records the item id as a string and the item position, then either fetches the menu
     * (showing an alert when offline) or passes the cached "menu_response" preference to
     * handleGetMenuResponse as a non-error result.
     */
    public void callMenuAPIForEdit(int itemId, int itemPosition) {
        mPendingEditItemId = pendingEditItemId = String.valueOf(itemId);
        mItemPositionToEdit = itemPositionToEdit = itemPosition;
        if (isAlcoholAlertShown && preferencesManager.getStringValue("menu_response") == null || preferencesManager.getStringValue("menu_response").length() == 0) {
            if (Utils.isNetworkAvailable(this)) {
                showProgress();
                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
            } else {
                Utils.showInternetConnectionAlertMsg(this);
            }
        } else {
            handleGetMenuResponse(preferencesManager.getStringValue("menu_response"), false);
        }
    }

    /**
     * Shows the address views, then opens order-type selection for isODEnabled with the basket's
     * restaurant id and a flag to hide the order type; otherwise it opens delivery-address
     * selection with basketId.
     */
    public final void openOrderType() {
		Intent intent;
		billingAddressLayout.setVisibility(View.VISIBLE);
		addressEditImageView.setVisibility(View.VISIBLE);
        if(isODEnabled){
        	intent = new Intent(BasketActivity.this, ODOrderTypeActivity.class);
        	intent.putExtra("haveToHideOrderType", true);
        	intent.putExtra("restuarent_id", createBasket.getResturantId());
        }else{
        	intent = new Intent(BasketActivity.this, ChooseDeliveryAddressActivity.class);
        	intent.putExtra("basketId", basketId);
        }
		startActivity(intent);
	}

    /**
     * Coupon response handler: on the isODEnabled path any coupon reported back, active or
     * inactive, has its removal requested, and only a response with neither is drawn.
     */
    public final void handleCouponResponse(String couponResult, boolean isError) {;
		if (isCustomDialogEnabled && isGifAvailable) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject responseJson;
			if (!isError) {
				responseJson = null;

				if (!TextUtils.isEmpty(couponResult)) {
					responseJson = new JSONObject(couponResult);
					createBasket = CreateBasketJSON.fromJSON(responseJson);
					if (isODEnabled) {
						if (responseJson.optJSONArray("active_coupons") != null && responseJson.optJSONArray("active_coupons").length() > 0) {

							// Active coupons are identified by their "id" field, while inactive
							// ones use the "$id" lookup below.
							couponIdToRemove = responseJson.optJSONArray("active_coupons").optJSONObject(0).optString("id");
                            // The spinner closed at the top is shown again because another request
                            // follows.
                            showProgress();
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), couponIdToRemove);
						} else if (responseJson.optJSONArray("inactive_coupons") != null && responseJson.optJSONArray("inactive_coupons").length() > 0) {
                            JSONObject couponID = responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id");
                            couponIdToRemove = couponID.optString("$id");

							if (couponIdToRemove == null || couponIdToRemove.length() == 0) {
                                couponIdToRemove = responseJson.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
							}
                            showProgress();
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), couponIdToRemove);
                        } else {
                            displayBasket(createBasket);
                            loadAdapter(createBasket.getProducts());
                        }
                    }

					else
					{
                        displayBasket(createBasket);
                        loadAdapter(createBasket.getProducts());
                    }
				}
            } else if (couponResult != null && couponResult.length() > 0) {
				responseJson = new JSONObject(couponResult);
                String message = responseJson.optString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * progressDialog is nulled after dismissal so that a stale reference is not dismissed twice;
     * the next showProgress builds a fresh one.
     */
    public final void hideProgress() {
        if (isCustomDialogEnabled && isGifAvailable) {
            Dialog dialog = alertDialog;
            if (dialog != null && dialog.isShowing()) {
                alertDialog.dismiss();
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
	 * Same parse-only behaviour as storeBasket: createBasket is updated without redrawing the
	 * screen.
	 */
	public final void setBasket(String basketResult, boolean isError) {
		try {
			JSONObject responseJson;
			if (!isError) {
				responseJson = null;

				if (!TextUtils.isEmpty(basketResult)) {
					responseJson = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(responseJson);
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				responseJson = new JSONObject(basketResult);
                String message = responseJson.optString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * The first-visit flag is cleared before anything else, so it is cleared even when the
	 * response is an error or fails to parse.
	 */
	public final void handleFirstBasket(String basketResult, boolean isError){
		Utils.saveIsFirstTimeBasketScreen(false);
		if (isCustomDialogEnabled && isGifAvailable) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject responseJson;
			if (!isError) {
				responseJson = null;

				if (!TextUtils.isEmpty(basketResult)) {
					responseJson = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(responseJson);
					displayBasket(createBasket);
					loadAdapter(createBasket.getProducts());
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				responseJson = new JSONObject(basketResult);
                String message = responseJson.optString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // A failed first load resets alcoholAlertShown.
                alcoholAlertShown = false;
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, then either requests an authorization grant tagged "add_tip_tag" or sends
     * the tip request directly against the "BasketID" preference.
     */
    public final void addTip() {
        showProgress();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            pendingRequestTag = "add_tip_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
        } else {
            try {
                // Resets the tip on the basket to zero
                apiService.makeAddTipRequest(preferencesManager.getStringValue("BasketID"), new JSONObject().put("amount", "0.0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Redraws the basket from a fresh response after closing the spinner; unlike
	 * handleBasketLoaded, it changes no coupon, reward or tip state.
	 */
	public final void refreshBasket(String basketResult, boolean isError) {;
		if (isCustomDialogEnabled && isGifAvailable) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject responseJson;
			if (!isError) {
				responseJson = null;

				if (!TextUtils.isEmpty(basketResult)) {
					responseJson = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(responseJson);
					displayBasket(createBasket);
					loadAdapter(createBasket.getProducts());
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				responseJson = new JSONObject(basketResult);
                String message = responseJson.optString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        	e.printStackTrace();
		}
	}

	/**
	 * Read from preferences on every call, so API requests use whatever basket id was last stored
	 * there rather than the basketId field.
	 */
	public String getBasketId(){
        return preferencesManager.getStringValue("BasketID");
    }
	
	/**
	 * The "order_or_store_id" preference is the id passed to the menu request in
	 * callMenuAPIForEdit.
	 */
	public String getLastOrderGuideId() {
        return preferencesManager.getStringValue("order_or_store_id");
    }
	
	public String getLastStoreID() {
        return preferencesManager.getStringValue("storeId");
    }

/*
 * Sizes the basket screen's views to the current display. applyLayoutSizes turns screenWidth and
 * screenHeight into pixel margins, icon sizes, paddings and heights, each a fixed fraction of the
 * screen, and writes them into the layout params of the view fields declared on the class. Those
 * fields cover the scrolling basket content and several overlay panels: the order type, time,
 * delivery, date and time, coupon, options, delete, minimum and change alerts. Every view field
 * and both screen dimensions must be assigned before the method runs, because it reads them
 * directly and casts each view's layout params to the type its parent container uses.
 */
    public ImageView rewardIconImageView;
    public ImageView alertImageView;
    public TextView alertMessageTextView;
    public ImageView rewardEditImageView;
    public TextView alertButtonTextView;
    public LinearLayout rewardTitleLayout;
    /**
     * Outer frame of the minimum alert popup. It and changeAlertFrameLayout both take
     * popupSideMargin on the sides and popupVerticalMargin above and below, so the two popups line
     * up with each other.
     */
    public FrameLayout minimumAlertFrameLayout;
    /**
     * Content block of the minimum alert. It is the only popup content given a fixed height,
     * popupContentHeight. The change alert's content keeps the height it was inflated with.
     */
    public RelativeLayout minimumAlertContentLayout;
    public TextView minimumAlertTitleTextView;
    public TextView orderTypeOptionTextView1;
    public TextView minimumAlertMessageTextView;
    public TextView rewardBalanceText;
    public TextView minimumAlertPositiveTextView;
    public TextView minimumAlertNegativeTextView;
    public TextView orderTypeOptionTextView2;
    /**
     * Outer frame of the change alert popup. Its params are cast to FrameLayout.LayoutParams, so
     * it must be a direct child of a FrameLayout.
     */
    public FrameLayout changeAlertFrameLayout;
    public TextView addRewardBalanceText;
    public TextView orderTypeOptionTextView3;
    public RelativeLayout changeAlertContentLayout;
    public TextView changeAlertTitleTextView;
    public TextView changeAlertMessageTextView;
    public TextView couponDividerTextView;
    public TextView changeAlertPositiveTextView;
    public TextView changeAlertNegativeTextView;
    public RelativeLayout deliveryAlertRelativeLayout;
    public TextView deliveryAlertTitleTextView;
    public CheckBox deliveryAlertCheckBox1;
    public TextView deliveryAlertOptionTextView1;
    public CheckBox deliveryAlertCheckBox2;
    public TextView deliveryAlertOptionTextView2;
    public TextView deliveryAlertApplyTextView;
    public TextView deliveryAlertCancelTextView;
    public RelativeLayout dateTimeAlertRelativeLayout;
    public TextView dateTimeAlertTitleTextView;
    public TextView dateLabelTextView;
    public TextView timeLabelTextView;
    public TextView dateTimeAlertApplyTextView;
    public TextView dateTimeAlertCancelTextView;
    public TextView emailLayout;
    public RelativeLayout optionsAlertRelativeLayout;
    public LinearLayout firstOptionLayout;
    public ImageView firstOptionImageView;
    public LinearLayout secondOptionLayout;
    public ImageView secondOptionImageView;

    /**
     * Scales margins, sizes and paddings of the screen's views to the screen size.
     */
    public final void applyLayoutSizes() {
        // Each view below is handled in three steps: read its current layout params, change
        // margins or sizes in place, then pass the params back through setLayoutParams so the view
        // lays itself out again. Each cast must match the view's real parent type, or the cast
        // throws ClassCastException. Every size uses an int cast, which drops the fraction. For
        // example, on a 1080 by 1920 screen, 1920 times 0.0899 is 172.6, so the header becomes 172
        // pixels tall.
        int height = screenHeight;
        int headerHeight = (int) (height * 0.0899);
        int width = screenWidth;
        // Base horizontal unit for row margins and icon gaps. At a width of 1080 it is (int)
        // 39.96, which gives 39. Later it is doubled for alert panel padding (78) and halved for
        // dialog title margins (19).
        int segmentMargins = (int) (width * 0.037);
        // Small icon size for check boxes and edit icons. At 1080 wide, 66.6 becomes 66.
        int iconSize = (int) (width * 0.0617);
        // headerIconSize, rowIconSize and sectionIconSize all use the same fraction, so at 1080
        // wide each is 93. They are kept as separate values, so changing one leaves the others as
        // they are.
        int headerIconSize = (int) (width * 0.0864);
        int rowIconSize = (int) (width * 0.0864);
        // Side margin of the scroll view. It is also reused as the coupon field's end padding and,
        // doubled, as the start margin of the option rows. At 1080 wide it is 26, and doubled it
        // is 52.
        int scrollMargin = (int) (width * 0.0247);
        // Gap above and below the option labels in the order type and delivery alerts. At 1920
        // tall, 14.4 becomes 14.
        int smallVerticalMargin = (int) (height * 0.0075);
        // verticalMargin and titleBottomMargin use the same fraction. At 1920 tall, both are 28.
        // verticalMargin is the most common vertical gap between body rows.
        int verticalMargin = (int) (height * 0.0149);
        int titleBottomMargin = (int) (height * 0.0149);
        // Height of the add-more-items button, and through it the checkout button. At 1920 tall,
        // 157.6 becomes 157.
        int buttonHeight = (int) (height * 0.0821);
        int sectionIconSize = (int) (width * 0.0864);
        // Start indent of the billing, delivery, discount, main, delivery estimate and estimated
        // total rows, and of the reward title. At 1080 wide it is 173. alertButtonSideMargin uses
        // the same fraction.
        int indentMargin = (int) (width * 0.1605);
        // alertTopMargin, alertButtonVerticalMargin, alertMessageMargin and
        // alertButtonTextVerticalMargin all share one fraction, 43 at a height of 1920.
        // alertTopMargin is later halved to 21 for the bottom margin of the option rows.
        int alertTopMargin = (int) (height * 0.0224);
        // Shared width of every Apply and Cancel text button in the alert panels. At 1080 wide it
        // is 159. Each of those buttons also gets alertButtonPadding (20 at 1920 tall) above and
        // below its text.
        int alertButtonWidth = (int) (width * 0.1481);
        int alertButtonPadding = (int) (height * 0.0109);
        int alertButtonSideMargin = (int) (width * 0.1605);
        int alertButtonVerticalMargin = (int) (height * 0.0224);
        // Height given to both the date picker and the time picker. At 1920 tall, 492.7 becomes
        // 492.
        int pickerHeight = (int) (height * 0.2566);
        // Side margin for all the alert panels placed in a FrameLayout. At 1080 wide it is 106.
        int alertSideMargin = (int) (width * 0.0988);
        // Width and height of the square alert image. At 1080 wide, 666.6 becomes 666.
        int alertImageSize = (int) (width * 0.6172);
        int alertMessageMargin = (int) (height * 0.0224);
        int alertButtonTextVerticalMargin = (int) (height * 0.0224);
        int alertButtonTextSideMargin = (int) (width * 0.037);
        // Popup measurements for the minimum and change alerts. At 1080 by 1920, the side margin
        // is 80, the vertical margin is 28, the title margin is 23 and the content margin is 53.
        int popupSideMargin = (int) (width * 0.0741);
        int popupVerticalMargin = (int) (height * 0.0149);
        int popupTitleMargin = (int) (height * 0.012);
        int popupContentMargin = (int) (width * 0.0494);
        // Size of the minimum alert's two buttons: 221 by 115 on a 1080 by 1920 screen.
        // popupButtonPadding is 20, and it is halved to 10 before use as vertical padding.
        int popupButtonWidth = (int) (width * 0.205);
        int popupButtonHeight = (int) (height * 0.06);
        int popupButtonPadding = (int) (height * 0.0109);
        // Fixed height of the minimum alert's content block. At 1920 tall, 529.9 becomes 529.
        int popupContentHeight = (int) (height * 0.276);
        // Size of the change alert's buttons: 96 tall and 181 wide on a 1080 by 1920 screen.
        int changeButtonHeight = (int) (height * 0.05);
        int changeButtonWidth = (int) (width * 0.1681);
        // Only the header's height changes here. Its width and margins keep their inflated values.
        // The header must be a LinearLayout child.
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        headerLayoutParams.height = headerHeight;
        headerLayout.setLayoutParams(headerLayoutParams);
        // Header icon: a square of headerIconSize with segmentMargins on both sides and no
        // vertical margin.
        LinearLayout.LayoutParams alertIconParams = (LinearLayout.LayoutParams) alertIcon.getLayoutParams();
        alertIconParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        alertIconParams.width = headerIconSize;
        alertIconParams.height = headerIconSize;
        alertIcon.setLayoutParams(alertIconParams);
        // The scroll view gets only side margins, so its content is inset by scrollMargin on each
        // side. Its parent must be a RelativeLayout.
        RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollViewParams.setMargins(scrollMargin, 0, scrollMargin, 0);
        scrollView.setLayoutParams(scrollViewParams);
        // Details section. It has a small top margin, and its icon and text each get
        // segmentMargins on the end.
        LinearLayout.LayoutParams detailsLayoutParams = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
        detailsLayoutParams.setMargins(segmentMargins, smallVerticalMargin, segmentMargins, 0);
        detailsLayout.setLayoutParams(detailsLayoutParams);
        RelativeLayout.LayoutParams detailsIconImageParams = (RelativeLayout.LayoutParams) detailsIconImage.getLayoutParams();
        detailsIconImageParams.setMargins(0, 0, segmentMargins, 0);
        detailsIconImageParams.width = sectionIconSize;
        detailsIconImageParams.height = sectionIconSize;
        detailsIconImage.setLayoutParams(detailsIconImageParams);
        RelativeLayout.LayoutParams detailsTextParams = (RelativeLayout.LayoutParams) detailsText.getLayoutParams();
        detailsTextParams.setMargins(0, 0, segmentMargins, 0);
        detailsText.setLayoutParams(detailsTextParams);
        // The option icon has all margins cleared to 0, which removes any it was inflated with,
        // and is sized to iconSize.
        RelativeLayout.LayoutParams optionIconImageParams = (RelativeLayout.LayoutParams) optionIconImage.getLayoutParams();
        optionIconImageParams.setMargins(0, 0, 0, 0);
        optionIconImageParams.width = iconSize;
        optionIconImageParams.height = iconSize;
        optionIconImage.setLayoutParams(optionIconImageParams);
        // optionText and deliveryAddressLayout both get segment side margins and a verticalMargin
        // on top only.
        LinearLayout.LayoutParams optionTextParams = (LinearLayout.LayoutParams) optionText.getLayoutParams();
        optionTextParams.setMargins(segmentMargins, verticalMargin, segmentMargins, 0);
        optionText.setLayoutParams(optionTextParams);
        LinearLayout.LayoutParams deliveryAddressLayoutParams = (LinearLayout.LayoutParams) deliveryAddressLayout.getLayoutParams();
        deliveryAddressLayoutParams.setMargins(segmentMargins, verticalMargin, segmentMargins, 0);
        deliveryAddressLayout.setLayoutParams(deliveryAddressLayoutParams);
        // Basket icon: a sectionIconSize square with a segmentMargins gap on the end, matching the
        // details icon.
        RelativeLayout.LayoutParams basketIconParams = (RelativeLayout.LayoutParams) basketIcon.getLayoutParams();
        basketIconParams.setMargins(0, 0, segmentMargins, 0);
        basketIconParams.width = sectionIconSize;
        basketIconParams.height = sectionIconSize;
        basketIcon.setLayoutParams(basketIconParams);
        // The billing address block starts at indentMargin instead of segmentMargins, so it sits
        // further in than the plain rows.
        LinearLayout.LayoutParams billingAddressLayoutParams = (LinearLayout.LayoutParams) billingAddressLayout.getLayoutParams();
        billingAddressLayoutParams.setMargins(indentMargin, 0, segmentMargins, 0);
        billingAddressLayout.setLayoutParams(billingAddressLayoutParams);
        // Small edit icon beside the address: an iconSize square with a segmentMargins gap on the
        // end.
        LinearLayout.LayoutParams addressEditImageViewParams = (LinearLayout.LayoutParams) addressEditImageView.getLayoutParams();
        addressEditImageViewParams.setMargins(0, 0, segmentMargins, 0);
        addressEditImageViewParams.width = iconSize;
        addressEditImageViewParams.height = iconSize;
        addressEditImageView.setLayoutParams(addressEditImageViewParams);
        LinearLayout.LayoutParams addressText2Params = (LinearLayout.LayoutParams) addressText2.getLayoutParams();
        addressText2Params.setMargins(segmentMargins, verticalMargin, segmentMargins, 0);
        addressText2.setLayoutParams(addressText2Params);
        // addressLayout and couponLayout get verticalMargin above and below. Most other rows get
        // it only on top.
        LinearLayout.LayoutParams addressLayoutParams = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
        addressLayoutParams.setMargins(segmentMargins, verticalMargin, segmentMargins, verticalMargin);
        addressLayout.setLayoutParams(addressLayoutParams);
        // dateImageView, couponImageView, detailIconImage and bodyIconImage are all rowIconSize
        // squares with a segmentMargins gap on the end.
        RelativeLayout.LayoutParams dateImageViewParams = (RelativeLayout.LayoutParams) dateImageView.getLayoutParams();
        dateImageViewParams.setMargins(0, 0, segmentMargins, 0);
        dateImageViewParams.width = rowIconSize;
        dateImageViewParams.height = rowIconSize;
        dateImageView.setLayoutParams(dateImageViewParams);
        // The coupon label and the divider text views below it get side margins only, with no
        // vertical gap.
        LinearLayout.LayoutParams dateDividerTextParams = (LinearLayout.LayoutParams) dateDividerText.getLayoutParams();
        dateDividerTextParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        dateDividerText.setLayoutParams(dateDividerTextParams);
        LinearLayout.LayoutParams couponLayoutParams = (LinearLayout.LayoutParams) couponLayout.getLayoutParams();
        couponLayoutParams.setMargins(segmentMargins, verticalMargin, segmentMargins, verticalMargin);
        couponLayout.setLayoutParams(couponLayoutParams);
        RelativeLayout.LayoutParams couponImageViewParams = (RelativeLayout.LayoutParams) couponImageView.getLayoutParams();
        couponImageViewParams.setMargins(0, 0, segmentMargins, 0);
        couponImageViewParams.width = rowIconSize;
        couponImageViewParams.height = rowIconSize;
        couponImageView.setLayoutParams(couponImageViewParams);
        LinearLayout.LayoutParams couponDividerTextViewParams = (LinearLayout.LayoutParams) couponDividerTextView.getLayoutParams();
        couponDividerTextViewParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        couponDividerTextView.setLayoutParams(couponDividerTextViewParams);
        LinearLayout.LayoutParams quantityLayoutParams = (LinearLayout.LayoutParams) quantityLayout.getLayoutParams();
        quantityLayoutParams.setMargins(segmentMargins, verticalMargin, segmentMargins, 0);
        quantityLayout.setLayoutParams(quantityLayoutParams);
        RelativeLayout.LayoutParams detailIconImageParams = (RelativeLayout.LayoutParams) detailIconImage.getLayoutParams();
        detailIconImageParams.setMargins(0, 0, segmentMargins, 0);
        detailIconImageParams.width = rowIconSize;
        detailIconImageParams.height = rowIconSize;
        detailIconImage.setLayoutParams(detailIconImageParams);
        // The reward edit text's margins are reset to 0 on every side, which replaces any margins from
        // the inflated layout.
        RelativeLayout.LayoutParams rewardEditTextViewParams = (RelativeLayout.LayoutParams) rewardEditTextView.getLayoutParams();
        rewardEditTextViewParams.setMargins(0, 0, 0, 0);
        rewardEditTextView.setLayoutParams(rewardEditTextViewParams);
        // The apply-reward text gets only a bottom margin of verticalMargin.
        LinearLayout.LayoutParams applyRewardTextViewParams = (LinearLayout.LayoutParams) applyRewardTextView.getLayoutParams();
        applyRewardTextViewParams.setMargins(0, 0, 0, verticalMargin);
        applyRewardTextView.setLayoutParams(applyRewardTextViewParams);
        LinearLayout.LayoutParams bodyTextParams = (LinearLayout.LayoutParams) bodyText.getLayoutParams();
        bodyTextParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        bodyText.setLayoutParams(bodyTextParams);
        LinearLayout.LayoutParams bodyRowLayoutParams = (LinearLayout.LayoutParams) bodyRowLayout.getLayoutParams();
        bodyRowLayoutParams.setMargins(segmentMargins, verticalMargin, segmentMargins, 0);
        bodyRowLayout.setLayoutParams(bodyRowLayoutParams);
        RelativeLayout.LayoutParams bodyIconImageParams = (RelativeLayout.LayoutParams) bodyIconImage.getLayoutParams();
        bodyIconImageParams.setMargins(0, 0, segmentMargins, 0);
        bodyIconImageParams.width = rowIconSize;
        bodyIconImageParams.height = rowIconSize;
        bodyIconImage.setLayoutParams(bodyIconImageParams);
        // The caption's bottom margin is half its top margin, using integer division. With
        // verticalMargin at 28, the top is 28 and the bottom is 14. An odd verticalMargin loses
        // its remainder, so 29 gives 14.
        RelativeLayout.LayoutParams captionTextParams = (RelativeLayout.LayoutParams) captionText.getLayoutParams();
        captionTextParams.setMargins(0, verticalMargin, 0, verticalMargin / 2);
        captionText.setLayoutParams(captionTextParams);
        LinearLayout.LayoutParams basketItemsRecyclerViewParams = (LinearLayout.LayoutParams) basketItemsRecyclerView.getLayoutParams();
        basketItemsRecyclerViewParams.setMargins(0, verticalMargin, 0, verticalMargin);
        basketItemsRecyclerView.setLayoutParams(basketItemsRecyclerViewParams);
        LinearLayout.LayoutParams bannerTextParams = (LinearLayout.LayoutParams) bannerText.getLayoutParams();
        bannerTextParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        bannerText.setLayoutParams(bannerTextParams);
        // The add-more-items button gets margins on all four sides and a fixed height.
        LinearLayout.LayoutParams addMoreItemsTextViewParams = (LinearLayout.LayoutParams) addMoreItemsTextView.getLayoutParams();
        addMoreItemsTextViewParams.setMargins(segmentMargins, verticalMargin, segmentMargins, verticalMargin);
        // The chained assignment sets the button height and also keeps it in checkoutButtonHeight,
        // so the checkout button below gets exactly the same value.
        int checkoutButtonHeight = addMoreItemsTextViewParams.height = buttonHeight;
        addMoreItemsTextView.setLayoutParams(addMoreItemsTextViewParams);
        // The delivery, discount, main, delivery estimate and estimated total rows share one
        // margin pattern: indentMargin at the start, segmentMargins at the end, and verticalMargin
        // above and below.
        LinearLayout.LayoutParams deliveryLayoutParams = (LinearLayout.LayoutParams) deliveryLayout.getLayoutParams();
        deliveryLayoutParams.setMargins(indentMargin, verticalMargin, segmentMargins, verticalMargin);
        deliveryLayout.setLayoutParams(deliveryLayoutParams);
        LinearLayout.LayoutParams couponLabel2Params = (LinearLayout.LayoutParams) couponLabel2.getLayoutParams();
        couponLabel2Params.setMargins(segmentMargins, 0, segmentMargins, 0);
        couponLabel2.setLayoutParams(couponLabel2Params);
        LinearLayout.LayoutParams discountLayoutParams = (LinearLayout.LayoutParams) discountLayout.getLayoutParams();
        discountLayoutParams.setMargins(indentMargin, verticalMargin, segmentMargins, verticalMargin);
        discountLayout.setLayoutParams(discountLayoutParams);
        LinearLayout.LayoutParams discountDividerTextViewParams = (LinearLayout.LayoutParams) discountDividerTextView.getLayoutParams();
        discountDividerTextViewParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        discountDividerTextView.setLayoutParams(discountDividerTextViewParams);
        LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        mainLayoutParams.setMargins(indentMargin, verticalMargin, segmentMargins, verticalMargin);
        mainLayout.setLayoutParams(mainLayoutParams);
        // The tax list gets a top and end margin only. Its start stays at 0, unlike the indented
        // rows around it.
        LinearLayout.LayoutParams taxRecyclerViewParams = (LinearLayout.LayoutParams) taxRecyclerView.getLayoutParams();
        taxRecyclerViewParams.setMargins(0, verticalMargin, segmentMargins, 0);
        taxRecyclerView.setLayoutParams(taxRecyclerViewParams);
        LinearLayout.LayoutParams emailLayoutParams = (LinearLayout.LayoutParams) emailLayout.getLayoutParams();
        emailLayoutParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        emailLayout.setLayoutParams(emailLayoutParams);
        LinearLayout.LayoutParams deliveryEstimateLayoutParams = (LinearLayout.LayoutParams) deliveryEstimateLayout.getLayoutParams();
        deliveryEstimateLayoutParams.setMargins(indentMargin, verticalMargin, segmentMargins, verticalMargin);
        deliveryEstimateLayout.setLayoutParams(deliveryEstimateLayoutParams);
        LinearLayout.LayoutParams deliveryEstimateDividerTextViewParams = (LinearLayout.LayoutParams) deliveryEstimateDividerTextView.getLayoutParams();
        deliveryEstimateDividerTextViewParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        deliveryEstimateDividerTextView.setLayoutParams(deliveryEstimateDividerTextViewParams);
        LinearLayout.LayoutParams estimatedTotalLayoutParams = (LinearLayout.LayoutParams) estimatedTotalLayout.getLayoutParams();
        estimatedTotalLayoutParams.setMargins(indentMargin, verticalMargin, segmentMargins, verticalMargin);
        estimatedTotalLayout.setLayoutParams(estimatedTotalLayoutParams);
        LinearLayout.LayoutParams estimatedTotalDividerTextViewParams = (LinearLayout.LayoutParams) estimatedTotalDividerTextView.getLayoutParams();
        estimatedTotalDividerTextViewParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        estimatedTotalDividerTextView.setLayoutParams(estimatedTotalDividerTextViewParams);
        // The checkout button takes the height stored from the add-more-items button. Its width
        // and margins are left as inflated.
        RelativeLayout.LayoutParams checkoutTextViewParams = (RelativeLayout.LayoutParams) checkoutTextView.getLayoutParams();
        checkoutTextViewParams.height = checkoutButtonHeight;
        checkoutTextView.setLayoutParams(checkoutTextViewParams);
        // The order type alert panel gets alertSideMargin on the sides, alertTopMargin on top and
        // verticalMargin below. Its params must be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams orderTypeAlertRelativeLayoutParams = (FrameLayout.LayoutParams) this.orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeAlertRelativeLayoutParams.setMargins(alertSideMargin, alertTopMargin, alertSideMargin, verticalMargin);
        this.orderTypeAlertRelativeLayout.setLayoutParams(orderTypeAlertRelativeLayoutParams);
        // doubleSegmentMargins is computed once here and reused as side padding by every alert
        // panel except the options panel. At 39 per segment, it comes to 78.
        int doubleSegmentMargins = segmentMargins * 2;
        this.orderTypeAlertRelativeLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
        // The time alert panel repeats the order type panel's margins and padding, so the two
        // overlays occupy the same area.
        FrameLayout.LayoutParams timeAlertRelativeLayoutParams = (FrameLayout.LayoutParams) timeAlertRelativeLayout.getLayoutParams();
        timeAlertRelativeLayoutParams.setMargins(alertSideMargin, alertTopMargin, alertSideMargin, verticalMargin);
        timeAlertRelativeLayout.setLayoutParams(timeAlertRelativeLayoutParams);
        timeAlertRelativeLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
        // Both alert titles get alertTopMargin above and titleBottomMargin below, which is 43 and
        // 28 on a 1920-tall screen.
        RelativeLayout.LayoutParams orderTypeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        orderTypeAlertTitleTextViewParams.setMargins(0, alertTopMargin, 0, titleBottomMargin);
        orderTypeAlertTitleTextView.setLayoutParams(orderTypeAlertTitleTextViewParams);
        RelativeLayout.LayoutParams timeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) timeAlertTitleTextView.getLayoutParams();
        timeAlertTitleTextViewParams.setMargins(0, alertTopMargin, 0, titleBottomMargin);
        timeAlertTitleTextView.setLayoutParams(timeAlertTitleTextViewParams);
        // The check boxes are all made iconSize squares. None of them gets margins, so their
        // spacing comes from the option labels' small vertical margins.
        RelativeLayout.LayoutParams orderTypeCheckBox1Params = (RelativeLayout.LayoutParams) orderTypeCheckBox1.getLayoutParams();
        orderTypeCheckBox1Params.width = iconSize;
        orderTypeCheckBox1Params.height = iconSize;
        orderTypeCheckBox1.setLayoutParams(orderTypeCheckBox1Params);
        RelativeLayout.LayoutParams orderTypeOptionTextView1Params = (RelativeLayout.LayoutParams) orderTypeOptionTextView1.getLayoutParams();
        orderTypeOptionTextView1Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        orderTypeOptionTextView1.setLayoutParams(orderTypeOptionTextView1Params);
        RelativeLayout.LayoutParams orderTypeCheckBox2Params = (RelativeLayout.LayoutParams) orderTypeCheckBox2.getLayoutParams();
        orderTypeCheckBox2Params.width = iconSize;
        orderTypeCheckBox2Params.height = iconSize;
        orderTypeCheckBox2.setLayoutParams(orderTypeCheckBox2Params);
        RelativeLayout.LayoutParams asapCheckBoxParams = (RelativeLayout.LayoutParams) asapCheckBox.getLayoutParams();
        asapCheckBoxParams.width = iconSize;
        asapCheckBoxParams.height = iconSize;
        asapCheckBox.setLayoutParams(asapCheckBoxParams);
        RelativeLayout.LayoutParams timeAlertLaterCheckBoxParams = (RelativeLayout.LayoutParams) timeAlertLaterCheckBox.getLayoutParams();
        timeAlertLaterCheckBoxParams.width = iconSize;
        timeAlertLaterCheckBoxParams.height = iconSize;
        timeAlertLaterCheckBox.setLayoutParams(timeAlertLaterCheckBoxParams);
        RelativeLayout.LayoutParams orderTypeDeliveryCheckBoxParams = (RelativeLayout.LayoutParams) orderTypeDeliveryCheckBox.getLayoutParams();
        orderTypeDeliveryCheckBoxParams.width = iconSize;
        orderTypeDeliveryCheckBoxParams.height = iconSize;
        orderTypeDeliveryCheckBox.setLayoutParams(orderTypeDeliveryCheckBoxParams);
        RelativeLayout.LayoutParams orderTypeOptionTextView2Params = (RelativeLayout.LayoutParams) orderTypeOptionTextView2.getLayoutParams();
        orderTypeOptionTextView2Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        orderTypeOptionTextView2.setLayoutParams(orderTypeOptionTextView2Params);
        RelativeLayout.LayoutParams orderTypeOptionTextView3Params = (RelativeLayout.LayoutParams) orderTypeOptionTextView3.getLayoutParams();
        orderTypeOptionTextView3Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        orderTypeOptionTextView3.setLayoutParams(orderTypeOptionTextView3Params);
        RelativeLayout.LayoutParams orderTypeElvetroCheckBoxParams = (RelativeLayout.LayoutParams) orderTypeElvetroCheckBox.getLayoutParams();
        orderTypeElvetroCheckBoxParams.width = iconSize;
        orderTypeElvetroCheckBoxParams.height = iconSize;
        orderTypeElvetroCheckBox.setLayoutParams(orderTypeElvetroCheckBoxParams);
        // The Apply and Cancel buttons mirror each other. Apply has the side margin on its start
        // edge and Cancel on its end edge. Both are alertButtonWidth wide with the same vertical
        // margins and padding. At 1080 by 1920, each is 159 wide with 173 on the outer side, 43
        // above and below, and 20 padding.
        RelativeLayout.LayoutParams orderTypeAlertApplyTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertApplyTextView.getLayoutParams();
        orderTypeAlertApplyTextViewParams.setMargins(alertButtonSideMargin, alertButtonVerticalMargin, 0, alertButtonVerticalMargin);
        orderTypeAlertApplyTextViewParams.width = alertButtonWidth;
        orderTypeAlertApplyTextView.setLayoutParams(orderTypeAlertApplyTextViewParams);
        orderTypeAlertApplyTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        RelativeLayout.LayoutParams orderTypeAlertCancelTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertCancelTextView.getLayoutParams();
        orderTypeAlertCancelTextViewParams.setMargins(0, alertButtonVerticalMargin, alertButtonSideMargin, alertButtonVerticalMargin);
        orderTypeAlertCancelTextViewParams.width = alertButtonWidth;
        orderTypeAlertCancelTextView.setLayoutParams(orderTypeAlertCancelTextViewParams);
        orderTypeAlertCancelTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        // The delivery alert panel uses the same outer margins and doubled side padding as the
        // order type and time panels.
        FrameLayout.LayoutParams deliveryAlertRelativeLayoutParams = (FrameLayout.LayoutParams) deliveryAlertRelativeLayout.getLayoutParams();
        deliveryAlertRelativeLayoutParams.setMargins(alertSideMargin, alertTopMargin, alertSideMargin, verticalMargin);
        deliveryAlertRelativeLayout.setLayoutParams(deliveryAlertRelativeLayoutParams);
        deliveryAlertRelativeLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
        RelativeLayout.LayoutParams deliveryAlertTitleTextViewParams = (RelativeLayout.LayoutParams) deliveryAlertTitleTextView.getLayoutParams();
        // Half of segmentMargins, using integer division: 39 becomes 19. The delivery and date and
        // time titles use it as a small side inset.
        int halfSegmentMargins = segmentMargins / 2;
        deliveryAlertTitleTextViewParams.setMargins(halfSegmentMargins, alertTopMargin, halfSegmentMargins, titleBottomMargin);
        deliveryAlertTitleTextView.setLayoutParams(deliveryAlertTitleTextViewParams);
        RelativeLayout.LayoutParams deliveryAlertCheckBox1Params = (RelativeLayout.LayoutParams) deliveryAlertCheckBox1.getLayoutParams();
        deliveryAlertCheckBox1Params.width = iconSize;
        deliveryAlertCheckBox1Params.height = iconSize;
        deliveryAlertCheckBox1.setLayoutParams(deliveryAlertCheckBox1Params);
        // The delivery option labels use the same small vertical margins as the order type option
        // labels.
        RelativeLayout.LayoutParams deliveryAlertOptionTextView1Params = (RelativeLayout.LayoutParams) deliveryAlertOptionTextView1.getLayoutParams();
        deliveryAlertOptionTextView1Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        deliveryAlertOptionTextView1.setLayoutParams(deliveryAlertOptionTextView1Params);
        RelativeLayout.LayoutParams deliveryAlertCheckBox2Params = (RelativeLayout.LayoutParams) deliveryAlertCheckBox2.getLayoutParams();
        deliveryAlertCheckBox2Params.width = iconSize;
        deliveryAlertCheckBox2Params.height = iconSize;
        deliveryAlertCheckBox2.setLayoutParams(deliveryAlertCheckBox2Params);
        RelativeLayout.LayoutParams deliveryAlertOptionTextView2Params = (RelativeLayout.LayoutParams) deliveryAlertOptionTextView2.getLayoutParams();
        deliveryAlertOptionTextView2Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        deliveryAlertOptionTextView2.setLayoutParams(deliveryAlertOptionTextView2Params);
        // The delivery alert's Apply and Cancel buttons use exactly the same mirrored layout as
        // the order type alert's buttons.
        RelativeLayout.LayoutParams deliveryAlertApplyTextViewParams = (RelativeLayout.LayoutParams) deliveryAlertApplyTextView.getLayoutParams();
        deliveryAlertApplyTextViewParams.setMargins(alertButtonSideMargin, alertButtonVerticalMargin, 0, alertButtonVerticalMargin);
        deliveryAlertApplyTextViewParams.width = alertButtonWidth;
        deliveryAlertApplyTextView.setLayoutParams(deliveryAlertApplyTextViewParams);
        deliveryAlertApplyTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        RelativeLayout.LayoutParams deliveryAlertCancelTextViewParams = (RelativeLayout.LayoutParams) deliveryAlertCancelTextView.getLayoutParams();
        deliveryAlertCancelTextViewParams.setMargins(0, alertButtonVerticalMargin, alertButtonSideMargin, alertButtonVerticalMargin);
        deliveryAlertCancelTextViewParams.width = alertButtonWidth;
        deliveryAlertCancelTextView.setLayoutParams(deliveryAlertCancelTextViewParams);
        deliveryAlertCancelTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        // The date and time alert panel uses the shared panel margins and padding. Its title below
        // has no bottom margin.
        FrameLayout.LayoutParams dateTimeAlertRelativeLayoutParams = (FrameLayout.LayoutParams) dateTimeAlertRelativeLayout.getLayoutParams();
        dateTimeAlertRelativeLayoutParams.setMargins(alertSideMargin, alertTopMargin, alertSideMargin, verticalMargin);
        dateTimeAlertRelativeLayout.setLayoutParams(dateTimeAlertRelativeLayoutParams);
        dateTimeAlertRelativeLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
        RelativeLayout.LayoutParams dateTimeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) dateTimeAlertTitleTextView.getLayoutParams();
        dateTimeAlertTitleTextViewParams.setMargins(halfSegmentMargins, alertTopMargin, halfSegmentMargins, 0);
        dateTimeAlertTitleTextView.setLayoutParams(dateTimeAlertTitleTextViewParams);
        // The date label is inset by segmentMargins and placed alertTopMargin below the title. The
        // time label gets only the start inset.
        RelativeLayout.LayoutParams dateLabelTextViewParams = (RelativeLayout.LayoutParams) dateLabelTextView.getLayoutParams();
        dateLabelTextViewParams.setMargins(segmentMargins, alertTopMargin, 0, 0);
        dateLabelTextView.setLayoutParams(dateLabelTextViewParams);
        RelativeLayout.LayoutParams datePickerParams = (RelativeLayout.LayoutParams) datePicker.getLayoutParams();
        // The chained assignment sets the date picker's height and keeps the value in
        // pickerLayoutHeight, so the time picker gets the identical height.
        int pickerLayoutHeight = datePickerParams.height = pickerHeight;
        datePicker.setLayoutParams(datePickerParams);
        RelativeLayout.LayoutParams timeLabelTextViewParams = (RelativeLayout.LayoutParams) this.timeLabelTextView.getLayoutParams();
        timeLabelTextViewParams.setMargins(segmentMargins, 0, 0, 0);
        this.timeLabelTextView.setLayoutParams(timeLabelTextViewParams);
        RelativeLayout.LayoutParams timePickerParams = (RelativeLayout.LayoutParams) timePicker.getLayoutParams();
        timePickerParams.height = pickerLayoutHeight;
        timePicker.setLayoutParams(timePickerParams);
        // Unlike the other alerts, the date and time buttons have a top margin of 0. Only the
        // bottom margin, the side margin and the width follow the shared pattern.
        RelativeLayout.LayoutParams dateTimeAlertApplyTextViewParams = (RelativeLayout.LayoutParams) dateTimeAlertApplyTextView.getLayoutParams();
        dateTimeAlertApplyTextViewParams.setMargins(alertButtonSideMargin, 0, 0, alertButtonVerticalMargin);
        dateTimeAlertApplyTextViewParams.width = alertButtonWidth;
        dateTimeAlertApplyTextView.setLayoutParams(dateTimeAlertApplyTextViewParams);
        dateTimeAlertApplyTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        RelativeLayout.LayoutParams dateTimeAlertCancelTextViewParams = (RelativeLayout.LayoutParams) dateTimeAlertCancelTextView.getLayoutParams();
        dateTimeAlertCancelTextViewParams.setMargins(0, 0, alertButtonSideMargin, alertButtonVerticalMargin);
        dateTimeAlertCancelTextViewParams.width = alertButtonWidth;
        dateTimeAlertCancelTextView.setLayoutParams(dateTimeAlertCancelTextViewParams);
        dateTimeAlertCancelTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        // The coupon, options and delete panels keep the side margin but have 0 top and bottom
        // margins. They are therefore placed differently in their FrameLayout from the first four
        // panels.
        FrameLayout.LayoutParams couponAlertRelativeLayoutParams = (FrameLayout.LayoutParams) couponAlertRelativeLayout.getLayoutParams();
        couponAlertRelativeLayoutParams.setMargins(alertSideMargin, 0, alertSideMargin, 0);
        couponAlertRelativeLayout.setLayoutParams(couponAlertRelativeLayoutParams);
        couponAlertRelativeLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
        RelativeLayout.LayoutParams couponAlertTitleTextViewParams = (RelativeLayout.LayoutParams) couponAlertTitleTextView.getLayoutParams();
        // doubleTitleBottomMargin is 56 when titleBottomMargin is 28. The coupon and delete titles
        // use it as their top margin.
        int doubleTitleBottomMargin = titleBottomMargin * 2;
        couponAlertTitleTextViewParams.setMargins(0, doubleTitleBottomMargin, 0, 0);
        couponAlertTitleTextView.setLayoutParams(couponAlertTitleTextViewParams);
        RelativeLayout.LayoutParams couponEditTextParams = (RelativeLayout.LayoutParams) couponEditText.getLayoutParams();
        // doubleVerticalMargin is 56 when verticalMargin is 28. It sets the space above and below
        // the coupon field and above the delete buttons.
        int doubleVerticalMargin = verticalMargin * 2;
        couponEditTextParams.setMargins(0, doubleVerticalMargin, 0, doubleVerticalMargin);
        couponEditText.setLayoutParams(couponEditTextParams);
        couponEditText.setPadding(0, 0, scrollMargin, 10);
        // The coupon Apply and Cancel buttons use a smaller top margin, verticalMargin, than the
        // order type buttons. Their width, padding and mirrored side margins are the same.
        RelativeLayout.LayoutParams couponAlertApplyTextViewParams = (RelativeLayout.LayoutParams) couponAlertApplyTextView.getLayoutParams();
        couponAlertApplyTextViewParams.setMargins(alertButtonSideMargin, verticalMargin, 0, alertButtonVerticalMargin);
        couponAlertApplyTextViewParams.width = alertButtonWidth;
        couponAlertApplyTextView.setLayoutParams(couponAlertApplyTextViewParams);
        couponAlertApplyTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        RelativeLayout.LayoutParams couponAlertCancelTextViewParams = (RelativeLayout.LayoutParams) couponAlertCancelTextView.getLayoutParams();
        couponAlertCancelTextViewParams.setMargins(0, verticalMargin, alertButtonSideMargin, alertButtonVerticalMargin);
        couponAlertCancelTextViewParams.width = alertButtonWidth;
        couponAlertCancelTextView.setLayoutParams(couponAlertCancelTextViewParams);
        couponAlertCancelTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        // The options panel gets no side padding, only bottom padding of alertTopMargin, which is
        // 43 at 1920 tall.
        FrameLayout.LayoutParams optionsAlertRelativeLayoutParams = (FrameLayout.LayoutParams) optionsAlertRelativeLayout.getLayoutParams();
        optionsAlertRelativeLayoutParams.setMargins(alertSideMargin, 0, alertSideMargin, 0);
        optionsAlertRelativeLayout.setLayoutParams(optionsAlertRelativeLayoutParams);
        optionsAlertRelativeLayout.setPadding(0, 0, 0, alertTopMargin);
        RelativeLayout.LayoutParams firstOptionLayoutParams = (RelativeLayout.LayoutParams) firstOptionLayout.getLayoutParams();
        // The option rows start at twice scrollMargin and end at scrollMargin, with alertTopMargin
        // above and half of it below. At 1080 by 1920, that is 52, 26, 43 and 21.
        int doubleScrollMargin = scrollMargin * 2;
        int halfAlertTopMargin = alertTopMargin / 2;
        firstOptionLayoutParams.setMargins(doubleScrollMargin, alertTopMargin, scrollMargin, halfAlertTopMargin);
        firstOptionLayout.setLayoutParams(firstOptionLayoutParams);
        // Each option image's params are cast to LinearLayout.LayoutParams, so it must sit inside
        // its LinearLayout option row. Each is an iconSize square.
        LinearLayout.LayoutParams firstOptionImageViewParams = (LinearLayout.LayoutParams) firstOptionImageView.getLayoutParams();
        firstOptionImageViewParams.width = iconSize;
        firstOptionImageViewParams.height = iconSize;
        firstOptionImageView.setLayoutParams(firstOptionImageViewParams);
        RelativeLayout.LayoutParams secondOptionLayoutParams = (RelativeLayout.LayoutParams) secondOptionLayout.getLayoutParams();
        secondOptionLayoutParams.setMargins(doubleScrollMargin, alertTopMargin, scrollMargin, halfAlertTopMargin);
        secondOptionLayout.setLayoutParams(secondOptionLayoutParams);
        LinearLayout.LayoutParams secondOptionImageViewParams = (LinearLayout.LayoutParams) secondOptionImageView.getLayoutParams();
        secondOptionImageViewParams.width = iconSize;
        secondOptionImageViewParams.height = iconSize;
        secondOptionImageView.setLayoutParams(secondOptionImageViewParams);
        // The delete panel follows the coupon panel's pattern: side margins only, doubled side
        // padding and a title 56 pixels down.
        FrameLayout.LayoutParams deleteAlertRelativeLayoutParams = (FrameLayout.LayoutParams) deleteAlertRelativeLayout.getLayoutParams();
        deleteAlertRelativeLayoutParams.setMargins(alertSideMargin, 0, alertSideMargin, 0);
        deleteAlertRelativeLayout.setLayoutParams(deleteAlertRelativeLayoutParams);
        deleteAlertRelativeLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
        RelativeLayout.LayoutParams deleteAlertTitleTextViewParams = (RelativeLayout.LayoutParams) deleteAlertTitleTextView.getLayoutParams();
        deleteAlertTitleTextViewParams.setMargins(0, doubleTitleBottomMargin, 0, 0);
        deleteAlertTitleTextView.setLayoutParams(deleteAlertTitleTextViewParams);
        // The delete Apply and Cancel buttons sit doubleVerticalMargin below the content, farther
        // than the coupon buttons.
        RelativeLayout.LayoutParams deleteAlertApplyTextViewParams = (RelativeLayout.LayoutParams) deleteAlertApplyTextView.getLayoutParams();
        deleteAlertApplyTextViewParams.setMargins(alertButtonSideMargin, doubleVerticalMargin, 0, alertButtonVerticalMargin);
        deleteAlertApplyTextViewParams.width = alertButtonWidth;
        deleteAlertApplyTextView.setLayoutParams(deleteAlertApplyTextViewParams);
        deleteAlertApplyTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        RelativeLayout.LayoutParams deleteAlertCancelTextViewParams = (RelativeLayout.LayoutParams) deleteAlertCancelTextView.getLayoutParams();
        deleteAlertCancelTextViewParams.setMargins(0, doubleVerticalMargin, alertButtonSideMargin, alertButtonVerticalMargin);
        deleteAlertCancelTextViewParams.width = alertButtonWidth;
        deleteAlertCancelTextView.setLayoutParams(deleteAlertCancelTextViewParams);
        deleteAlertCancelTextView.setPadding(0, alertButtonPadding, 0, alertButtonPadding);
        // The chained assignment makes the alert image an exact square of alertImageSize.
        LinearLayout.LayoutParams alertImageViewParams = (LinearLayout.LayoutParams) alertImageView.getLayoutParams();
        alertImageViewParams.width = alertImageViewParams.height = alertImageSize;
        alertImageView.setLayoutParams(alertImageViewParams);
        LinearLayout.LayoutParams alertMessageTextViewParams = (LinearLayout.LayoutParams) alertMessageTextView.getLayoutParams();
        alertMessageTextViewParams.setMargins(0, alertMessageMargin, 0, alertMessageMargin);
        alertMessageTextView.setLayoutParams(alertMessageTextViewParams);
        // The alert button text's params are FrameLayout.LayoutParams, so it must be a direct
        // child of a FrameLayout. It gets margins on all four sides.
        FrameLayout.LayoutParams alertButtonTextViewParams = (FrameLayout.LayoutParams) alertButtonTextView.getLayoutParams();
        alertButtonTextViewParams.setMargins(alertButtonTextSideMargin, alertButtonTextVerticalMargin, alertButtonTextSideMargin, alertButtonTextVerticalMargin);
        alertButtonTextView.setLayoutParams(alertButtonTextViewParams);
        FrameLayout.LayoutParams minimumAlertFrameLayoutParams = (FrameLayout.LayoutParams) minimumAlertFrameLayout.getLayoutParams();
        minimumAlertFrameLayoutParams.setMargins(popupSideMargin, popupVerticalMargin, popupSideMargin, popupVerticalMargin);
        minimumAlertFrameLayout.setLayoutParams(minimumAlertFrameLayoutParams);
        // The content block gets a fixed height and a margin of popupContentMargin on the sides
        // and doubled popupVerticalMargin above and below: 529 high, with 53 and 56 at 1080 by
        // 1920.
        FrameLayout.LayoutParams minimumAlertContentLayoutParams = (FrameLayout.LayoutParams) minimumAlertContentLayout.getLayoutParams();
        minimumAlertContentLayoutParams.height = popupContentHeight;
        int doublePopupVerticalMargin = popupVerticalMargin * 2;
        minimumAlertContentLayoutParams.setMargins(popupContentMargin, doublePopupVerticalMargin, popupContentMargin, doublePopupVerticalMargin);
        minimumAlertContentLayout.setLayoutParams(minimumAlertContentLayoutParams);
        RelativeLayout.LayoutParams minimumAlertTitleTextViewParams = (RelativeLayout.LayoutParams) minimumAlertTitleTextView.getLayoutParams();
        // The title's top margin is twice popupTitleMargin and its bottom margin is the single
        // value, which gives 46 and 23. The start margin is 0 and the end margin is
        // popupContentMargin.
        int doublePopupTitleMargin = popupTitleMargin * 2;
        minimumAlertTitleTextViewParams.setMargins(0, doublePopupTitleMargin, popupContentMargin, popupTitleMargin);
        minimumAlertTitleTextView.setLayoutParams(minimumAlertTitleTextViewParams);
        RelativeLayout.LayoutParams minimumAlertMessageTextViewParams = (RelativeLayout.LayoutParams) minimumAlertMessageTextView.getLayoutParams();
        minimumAlertMessageTextViewParams.setMargins(popupContentMargin, 0, popupContentMargin, popupVerticalMargin);
        minimumAlertMessageTextView.setLayoutParams(minimumAlertMessageTextViewParams);
        RelativeLayout.LayoutParams minimumAlertPositiveTextViewParams = (RelativeLayout.LayoutParams) minimumAlertPositiveTextView.getLayoutParams();
        // The positive button has a narrow start margin and a triple-width end margin, 53 and 159
        // at 1080 wide. The negative button reverses these. The chained assignments store the
        // width and height so the negative button gets the same 221 by 115 size.
        int triplePopupContentMargin = popupContentMargin * 3;
        minimumAlertPositiveTextViewParams.setMargins(popupContentMargin, popupVerticalMargin, triplePopupContentMargin, doublePopupVerticalMargin);
        int minimumButtonWidth = minimumAlertPositiveTextViewParams.width = popupButtonWidth;
        int minimumButtonHeight = minimumAlertPositiveTextViewParams.height = popupButtonHeight;
        minimumAlertPositiveTextView.setLayoutParams(minimumAlertPositiveTextViewParams);
        // Half of popupButtonPadding, using integer division: 20 becomes 10. It is used as top and
        // bottom padding on both minimum alert buttons.
        int halfPopupButtonPadding = popupButtonPadding / 2;
        minimumAlertPositiveTextView.setPadding(0, halfPopupButtonPadding, 0, halfPopupButtonPadding);
        // The negative button swaps the positive button's side margins: triplePopupContentMargin
        // at the start and popupContentMargin at the end.
        RelativeLayout.LayoutParams minimumAlertNegativeTextViewParams = (RelativeLayout.LayoutParams) minimumAlertNegativeTextView.getLayoutParams();
        minimumAlertNegativeTextViewParams.setMargins(triplePopupContentMargin, popupVerticalMargin, popupContentMargin, doublePopupVerticalMargin);
        minimumAlertNegativeTextViewParams.width = minimumButtonWidth;
        minimumAlertNegativeTextViewParams.height = minimumButtonHeight;
        minimumAlertNegativeTextView.setLayoutParams(minimumAlertNegativeTextViewParams);
        minimumAlertNegativeTextView.setPadding(0, halfPopupButtonPadding, 0, halfPopupButtonPadding);
        FrameLayout.LayoutParams changeAlertFrameLayoutParams = (FrameLayout.LayoutParams) changeAlertFrameLayout.getLayoutParams();
        changeAlertFrameLayoutParams.setMargins(popupSideMargin, popupVerticalMargin, popupSideMargin, popupVerticalMargin);
        changeAlertFrameLayout.setLayoutParams(changeAlertFrameLayoutParams);
        // The change alert's content gets the same margins as the minimum alert's content, but no
        // fixed height.
        FrameLayout.LayoutParams changeAlertContentLayoutParams = (FrameLayout.LayoutParams) changeAlertContentLayout.getLayoutParams();
        changeAlertContentLayoutParams.setMargins(popupContentMargin, doublePopupVerticalMargin, popupContentMargin, doublePopupVerticalMargin);
        changeAlertContentLayout.setLayoutParams(changeAlertContentLayoutParams);
        // The change alert's title and message use the same margins as the minimum alert's title
        // and message.
        RelativeLayout.LayoutParams changeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) changeAlertTitleTextView.getLayoutParams();
        changeAlertTitleTextViewParams.setMargins(0, doublePopupTitleMargin, popupContentMargin, popupTitleMargin);
        changeAlertTitleTextView.setLayoutParams(changeAlertTitleTextViewParams);
        RelativeLayout.LayoutParams changeAlertMessageTextViewParams = (RelativeLayout.LayoutParams) changeAlertMessageTextView.getLayoutParams();
        changeAlertMessageTextViewParams.setMargins(popupContentMargin, 0, popupContentMargin, popupVerticalMargin);
        changeAlertMessageTextView.setLayoutParams(changeAlertMessageTextViewParams);
        // The change alert's buttons use the alert button side margins and a verticalMargin top.
        // They are changeButtonWidth by changeButtonHeight, 181 by 96 at 1080 by 1920. The chained
        // locals make the negative button the same size. Neither button gets padding here.
        RelativeLayout.LayoutParams changeAlertPositiveTextViewParams = (RelativeLayout.LayoutParams) changeAlertPositiveTextView.getLayoutParams();
        changeAlertPositiveTextViewParams.setMargins(alertButtonSideMargin, verticalMargin, 0, alertButtonVerticalMargin);
        int changeButtonLayoutWidth = changeAlertPositiveTextViewParams.width = changeButtonWidth;
        int changeButtonLayoutHeight = changeAlertPositiveTextViewParams.height = changeButtonHeight;
        changeAlertPositiveTextView.setLayoutParams(changeAlertPositiveTextViewParams);
        RelativeLayout.LayoutParams changeAlertNegativeTextViewParams = (RelativeLayout.LayoutParams) changeAlertNegativeTextView.getLayoutParams();
        changeAlertNegativeTextViewParams.setMargins(0, verticalMargin, alertButtonSideMargin, alertButtonVerticalMargin);
        changeAlertNegativeTextViewParams.width = changeButtonLayoutWidth;
        changeAlertNegativeTextViewParams.height = changeButtonLayoutHeight;
        changeAlertNegativeTextView.setLayoutParams(changeAlertNegativeTextViewParams);
        // The reward row has segment side margins and a verticalMargin on top, like the other body
        // rows.
        LinearLayout.LayoutParams rewardLayoutParams = (LinearLayout.LayoutParams) rewardLayout.getLayoutParams();
        rewardLayoutParams.setMargins(segmentMargins, verticalMargin, segmentMargins, 0);
        rewardLayout.setLayoutParams(rewardLayoutParams);
        RelativeLayout.LayoutParams rewardIconImageViewParams = (RelativeLayout.LayoutParams) rewardIconImageView.getLayoutParams();
        rewardIconImageViewParams.setMargins(0, 0, segmentMargins, 0);
        // The chained assignment makes the reward icon a sectionIconSize square. The reward edit
        // icon below is the smaller iconSize.
        rewardIconImageViewParams.height = rewardIconImageViewParams.width = sectionIconSize;
        rewardIconImageView.setLayoutParams(rewardIconImageViewParams);
        RelativeLayout.LayoutParams rewardEditImageViewParams = (RelativeLayout.LayoutParams) rewardEditImageView.getLayoutParams();
        rewardEditImageViewParams.width = iconSize;
        rewardEditImageViewParams.height = iconSize;
        rewardEditImageView.setLayoutParams(rewardEditImageViewParams);
        // The reward title is indented by indentMargin on its start edge, which lines it up with
        // the other indented rows.
        RelativeLayout.LayoutParams rewardTitleLayoutParams = (RelativeLayout.LayoutParams) rewardTitleLayout.getLayoutParams();
        rewardTitleLayoutParams.setMargins(indentMargin, 0, 0, 0);
        rewardTitleLayout.setLayoutParams(rewardTitleLayoutParams);
        // The reward balance text and the add-reward-balance text each get only a verticalMargin
        // on top, which stacks them with an even gap.
        LinearLayout.LayoutParams rewardBalanceTextParams = (LinearLayout.LayoutParams) rewardBalanceText.getLayoutParams();
        rewardBalanceTextParams.setMargins(0, verticalMargin, 0, 0);
        rewardBalanceText.setLayoutParams(rewardBalanceTextParams);
        LinearLayout.LayoutParams addRewardBalanceTextParams = (LinearLayout.LayoutParams) addRewardBalanceText.getLayoutParams();
        addRewardBalanceTextParams.setMargins(0, verticalMargin, 0, 0);
        addRewardBalanceText.setLayoutParams(addRewardBalanceTextParams);
    }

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
    public String mPendingEditItemId;
    /**
     * Basket position handed to the edit screen as "itemPositiontoDelete" when an item is reopened
     * for editing.
     */
    public int mItemPositionToEdit;
    public Store mStore;
    public GroupItems mGroupItems;
    public boolean mFromMenu;
    public CheckBox mAsapCheckBox;
    public PreferencesManager mPreferencesManager;
    public ApiService mApiService;
    public BasketAdapter mBasketAdapter;
    public CheckBox mTimeAlertLaterCheckBox;
    public RecyclerView mBasketItemsRecyclerView;
    public FrameLayout mTimeSelectionAlertLayout;
    public RelativeLayout mContentLayout;
    public ProgressDialog mProgressDialog;
    public FrameLayout mBasketContainer;
    public RelativeLayout mHeaderLayout;
    /**
     * Once true, back always opens the menu, whatever isClickedBasket, showHomeScreen or mFromMenu
     * say.
     */
    public boolean mOpenedFromItemQuantityScreen;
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
    public boolean mIsGifAvailable;
    public FrameLayout mOrderTypeAlertLayout;
    public Dialog mAlertDialog;
    public LinearLayout mBillingAddressLayout;
    public boolean mIsCustomDialogEnabled;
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
        if (mIsCustomDialogEnabled && mIsGifAvailable) {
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
                JSONObject errorJson = new JSONObject(serverResponse);
                // optString gives "" when the key is absent, so a body without "message" shows an
                // empty toast.
                String erroMsg = errorJson.optString("message");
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
            RelativeLayout orderTypeLayout = null;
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
                        orderTypeLayout = findViewById(layoutId);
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
            if (lastShownIndex <= 2 && null != orderTypeLayout) {
                orderTypeLayout.setVisibility(View.GONE);
                hasMultipleOrderTypes = false;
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
        if (mIsCustomDialogEnabled && mIsGifAvailable) {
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
                JSONObject errorJson = new JSONObject(serverResponse);
                String erroMsg = errorJson.optString("message");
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
     * group for the id in mPendingEditItemId, then opens AddItemQuantityActivity with that group's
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

                                            if (mPendingEditItemId.equalsIgnoreCase(catItems.get(l).getId())) {
                                                mGroupItems = itemList.get(k);
                                                // This break ends only the innermost loop, so the
                                                // scan goes on through the remaining groups,
                                                // products and categories, and the last match found
                                                // is the one kept.
                                                break;
                                            }
                                        }
                                    } else if (mPendingEditItemId.equalsIgnoreCase(itemList.get(k).getId())) {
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
            hideProgress();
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
                JSONObject errorJson = new JSONObject(serverResponse);
                String erroMsg = errorJson.optString("message");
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
            mBasketItemsRecyclerView.setLayoutManager(layoutManager);
            mBasketItemsRecyclerView.setAdapter(mBasketAdapter);
            // Nested scrolling is turned off so the list scrolls together with its enclosing
            // layout.
            mBasketItemsRecyclerView.setNestedScrollingEnabled(false);

        } else {

            Utils.showOrderProgressBar(BasketActivity.this, mBottomLayout, "");

            // The empty branch clears the saved basket cost, catering request, home-screen flag
            // and last search location, so other screens also see an empty basket.
            mPreferencesManager.setStringValue("basketCost", null);
            mBasketItemsRecyclerView.setAdapter(null);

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
            mGoogleApiClient = googleApiClient = new GoogleApiClient.Builder(this)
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
            if (!mOpenedFromItemQuantityScreen) {
                // Order of checks matters: isClickedBasket wins over showHomeScreen, which wins over
                // mFromMenu. Only a screen not opened from the menu falls back to the normal back
                // action.
                if (isClickedBasket) {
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
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Routes a failed request by its tag to the matching reply handler with the error flag set,
     * passing the server's reply body, or error.toString() when there is none. Both error and tag
     * must be non-null, since toString and the string switch read them.
     */
    @Override
    public void onError(Object error, String tag) {

        new StringBuilder("error response for ")
                .append(error.toString())
                .toString();
        // The handlers below read the server's reply, such as {"message": ...}.
        String reply = error instanceof VolleyError && ((VolleyError) error).networkResponse != null
                ? new String(((VolleyError) error).networkResponse.data, StandardCharsets.UTF_8) : error.toString();

        // The wait indicator is closed here before routing, so the handlers called below close it
        // a second time.
        if (mIsCustomDialogEnabled && mIsGifAvailable) {
            mAlertDialog.dismiss();
        } else {
            hideProgress();
        }

        switch (tag) {
            case "get_auth_grant_tag":
                // An auth-grant failure asks once for a guest token using the saved email, the card
                // number and the current refresh token.
                if (!isAuthGrantRetried) {
                    isAuthGrantRetried = true;
                    mApiService.makeRequestGuestToken(mPreferencesManager.getStringValue("emailaddress")
                            , AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                    return;
                }
                isAuthGrantRetried = false;
                break;
            case "get_basket_list_tag":
                handleBasketLoaded(reply, true);
                return;
            case "get_rewards_list_tag":
                handleGetRewardsResponse(reply, true);
                return;
            case "delete_selected_rewards_tag":
                storeBasket(reply, true);
                return;
            case "put_apply_rewards_tag":
                setBasket(reply, true);
                return;
            case "delete_order_delivery_time_asap_tag":
                refreshBasket(reply, true);
                return;
            case "put_order_delivery_time_wanted_tag":
                handleDeliveryTimeWantedResponse(reply, true);
                return;
            case "put_apply_coupon_tag":
            case "delete_coupon_tag":
                applyBasketResponse(reply, true);
                return;
            case "delete_basket_item_tag":
                handleDeleteBasketItemResponse(reply, true);
                return;
            case "basket_validate_tag":
                // Only OD validation failures get their own handler; on other backends the code
                // breaks out to the generic service error message.
                if (isODEnabled) {
                    handleValidation(reply);
                    return;
                }
                break;
            case "put_add_delivery_mode_tag":
                handleFirstBasket(reply, true);
                return;
            case "add_tip_tag":
                // With the custom dialog active the dialog is dismissed and nothing else happens;
                // otherwise control falls into the next case.
                if (mIsCustomDialogEnabled && mIsGifAvailable) {
                    mAlertDialog.dismiss();
                    return;
                }
                // falls through to hide the progress
            case "post_od_reset_gift_card_tag":
                hideProgress();
                return;
            case "get_menu":
                handleGetMenuResponse(reply, true);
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

/*
 * Sends basket actions (applying a coupon, changing the order time, validating the basket) to one
 * of two backends, chosen by the static isODEnabled flag. On the Open Dining path, a user with a
 * card number does not get the action sent at once. Instead the code stores a tag naming the
 * action in pendingRequestTag and then asks for an authorization grant. Without a card number, the
 * Open Dining call goes straight to apiService. Location-settings checks run through
 * googleApiClient, and two date helpers convert between request and display formats.
 */

    /**
     * An empty field shows a toast and sends nothing, and a missing network shows a no-internet
     * toast. Otherwise the progress indicator is shown before any of the three request branches
     * starts.
     */
    public void setCouponCode() {
        String couponCodeStr = couponEditText.getText().toString();
        if (couponCodeStr != null && couponCodeStr.length() > 0) {
            // service call to add coupon.
            if (Utils.isNetworkAvailable(this)) {

                showProgress();
                if (BasketActivity.isODEnabled) {
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        pendingRequestTag = "add_coupons_to_order_open_dining_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                preferencesManager.getStringValue("emailaddress"));
                    } else {
                        // Reads the field text again rather than using couponCodeStr; both hold
                        // the same text at this point.
                        apiService.addCouponToOpenDiningOrder(getBasketId(), couponEditText.getText().toString());
                    }
                } else {
                    apiService.makeApplyCouponRequest(basketId, couponCodeStr);
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Coupon code cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a "yyyyMMdd HH:mm" value and writes "MMM dd @ hh:mm a" into dateValueTextView, so a
     * time of 14:30 appears as 02:30 PM after the short month and day. On a parse failure the
     * stack trace is printed and the view keeps its old text. Both formats use the default locale.
     */
    public void setLaterTimeFormat(String dateValue) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        Date parsedDate;
        String timeValue;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        try {
            parsedDate = simpleDateFormat.parse(dateValue);
            timeValue = dateFormat.format(parsedDate) + " @ " + timeFormat.format(parsedDate);
            dateValueTextView.setText(timeValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse direction: a 12-hour "MM/dd/yyyy hh:mm a" value becomes "yyyyMMdd HH:mm", so
     * 02:30 PM turns into 14:30. Returns null when parsing fails, so callers must handle null.
     */
    public String toOpenDiningTimeFormat(String dateValue) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        SimpleDateFormat opendiningFormat = new SimpleDateFormat("yyyyMMdd HH:mm");

        String timeValue = null;
        try {
            timeValue = opendiningFormat.format(simpleDateFormat.parse(dateValue));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeValue;
    }

    /**
     * Builds a high-accuracy request with a 10 s update interval and a 2 s fastest interval, then
     * checks settings at once. googleApiClient must already be assigned.
     */
    public void setLocationSetting() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(2000L);

        locationSettingsBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        showLocationPermissionDialog();
    }

    /**
     * Switches the shared ApiProvider to OPENDINING before either call, which affects every later
     * request made through it. dineInMode is cleared only on the grant path, and an empty string
     * is sent as the second argument of the direct update.
     */
    public void setWhenValueOD() {
        showProgress();
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            pendingRequestTag = "post_update_order_tag";
            dineInMode = false;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    preferencesManager.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderDate, appliedCode, laterTimeLabel);
        }
    }

    /**
     * The check completes asynchronously. SUCCESS continues to the permission check, and
     * RESOLUTION_REQUIRED opens the system dialog with request code 1, whose outcome returns
     * through the activity result. Other status codes are ignored. locationSettingsBuilder must
     * have been built by setLocationSetting first.
     */
    public void showLocationPermissionDialog() {
        pendingSettingsResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsBuilder.build());

        pendingSettingsResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Utils.isLocationPermissionsEnabled(BasketActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult() with request code 1.
                            status.startResolutionForResult(BasketActivity.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Unlike setCouponCode, a missing network here raises the shared connection alert rather than
     * a toast. The non-Open Dining path sends a body of {"checkupsell": true} with the basket id.
     */
    public final void validateRequest() {
        if (Utils.isNetworkAvailable(this)) {

            showProgress();
            if (BasketActivity.isODEnabled) {
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    pendingRequestTag = "basket_validate_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            preferencesManager.getStringValue("emailaddress"));
                } else {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                }
            } else {
                JSONObject validateRequestJson = new JSONObject();
                try {
                    validateRequestJson.put("checkupsell", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeBasketValidateRequest(getBasketId(), validateRequestJson);

            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }
}
