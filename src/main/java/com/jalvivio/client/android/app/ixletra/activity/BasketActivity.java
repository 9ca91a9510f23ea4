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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.adapter.BasketAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;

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
     * Being static, these two flags are shared by every BasketActivity instance for the life of
     * the process and start false; a write made through one instance is seen by all others.
     */
    public static boolean isMMEnabled;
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
    public FrameLayout orderTypeAlertLayout;
    public TextView confirmAlertCancelTextView;
    public String dateTime;
    public ImageView promotionDeleteImageView;
    public RelativeLayout orderTypeAlertRelativeLayout;
    public LinearLayout bottomButtonsLayout;
    /**
     * Starts at 0, which is also a valid first index, so the value alone cannot tell whether a
     * position has been set yet.
     */
    public int currentPosition;
    public TextView promotionTitleTextView;
    public TextView orderTypeAlertTitleTextView;
    public Store store;
    public GroupItems groupItems;
    public TextView promotionValueTextView;
    public RelativeLayout pickupOptionLayout;
    public TextView promotionApplyTextView;
    public TextView pickupOptionTextView;
    /**
     * Both screen dimensions start at 0, so any size derived from them before assignment comes out
     * as zero.
     */
    public int screenHeight;
    public boolean hasMultipleOrderTypes;
    public RecyclerView basketRecyclerView;
    public CheckBox pickupCheckBox;
    public int screenWidth;
    public TextView emptyBasketTextView;
    public TextView pickupNoteTextView;
    public PreferencesManager preferencesManager;
    public RecyclerView addOnRecyclerView;
    public RelativeLayout checkoutLayout;
    public RelativeLayout deliveryOptionLayout;
    public ApiService apiService;
    public ImageView checkoutImageView;
    public TextView deliveryOptionTextView;
    /**
     * Each adapter field holds at most one instance; assigning a new adapter replaces the
     * reference, and a RecyclerView keeps using the old one until it is given the new one.
     */
    public BasketAdapter basketAdapter;
    public TextView checkoutTextView;
    public CheckBox deliveryCheckBox;
    public BasketRewardAdapter basketRewardAdapter;
    public String errorMessage;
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
    /**
     * The location request, the settings builder and the pending settings result together make up
     * a location-settings check with Google Play services.
     */
    public LocationRequest locationRequest;
    public RelativeLayout storeLayout;
    public TextView taxLabelTextView;
    public FrameLayout couponAlertLayout;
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
    public EditText couponEditText;
    /**
     * Both alert flags start false, and each stays set until code explicitly clears it.
     */
    public boolean isAlertShown;
    public TextView storeAddressTextView;
    public TextView tipLabelTextView;
    public TextView couponAlertApplyTextView;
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
     * Starts at 0 like currentPosition, so zero serves both as the default and as the first index.
     */
    public int filterIndex;
    public TextView orderTypeTextView;
    public RelativeLayout totalLayout;
    public RelativeLayout infoAlertRelativeLayout;
    public boolean expressCheckout;
    public TextView orderTypeValueTextView;
    public TextView totalLabelTextView;
    public LinearLayout infoAlertFirstRowLayout;
    public boolean refreshing;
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
    public boolean hasCouponDiscount;
    public LinearLayout itemsLinearLayout;
    public FrameLayout timeAlertLayout;
    public TextView infoAlertSecondRowTextView;
    /**
     * Unlike the FrameLayout overlays above, which live inside the activity's own layout, this is
     * a separate android.app.Dialog window.
     */
    public Dialog fulfillmentDialog;
    public LinearLayout rewardsLinearLayout;
    public RelativeLayout timeAlertRelativeLayout;
    public ImageView infoAlertSecondRowImageView;
    public boolean hasRewardApplied;
    /**
     * storeId is the only String field with an initializer, so it starts as a non-null empty
     * string and String methods called on it before assignment do not throw, whereas basketId and
     * the other String fields start null.
     */
    public String storeId = "";
    public String basketId;
    public boolean isBasketAvailable;
    /**
     * An int counter starting at 0; nothing here bounds it, so repeated increments wrap past
     * Integer.MAX_VALUE to a negative number.
     */
    public int checkoutRequestCount;
    public boolean isDashboardScreenBasket;
    public boolean isSignedIn;
    public String orderDate;
    public boolean isStoreInfoScreen;
    public boolean fromMenu;
    public boolean isPaymentBackButtonClicked;
    /**
     * Like the other String fields without an initializer, this starts null until assigned.
     */
    public String cateringItemRequest;
}
