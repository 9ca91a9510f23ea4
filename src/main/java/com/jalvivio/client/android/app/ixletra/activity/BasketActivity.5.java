/*
 * Sets up the basket screen when the activity is created. It inflates the layout, binds views into
 * public fields, and reads launch extras and the current restaurant's capability flags. It then
 * uses those flags to show or hide the store-edit, coupon, reward and pickup-time sections, and
 * routes every interactive view to this activity as its click listener. Later handlers share state
 * through the public fields, the two static flags and the PreferencesManager store. The order
 * inside onCreate matters: content first, then binding, then flags, then the visibility rules that
 * depend on all of them.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Restaurant;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.List;

/**
 * Acts as the single click handler for every registered view and as the network listener handed to
 * ApiService. It also takes the Google API client connection callbacks and the alcohol-alert
 * callback, so each of those paths arrives back in this one instance.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,  AlcoholAlertCall {
    /**
     * Static, so it is shared by every instance and by any code that reads
     * BasketActivity.isMMEnabled. Each onCreate overwrites it from ApiProvider.isMMProvider();
     * when true, onCreate hides the coupon and reward rows whatever the restaurant supports.
     */
    public static boolean isMMEnabled;
    /**
     * Also static and rewritten on every onCreate, here from the is_open_dining_enabled boolean
     * resource. When true, onCreate skips the rule that shows or hides the reward list container,
     * so that view keeps its layout default.
     */
    public static boolean isODEnabled;
    public TextView basketTotalText;
    public RelativeLayout cateringLayout;
    public LinearLayout emptyBasketLayout;
    public RelativeLayout cateringOrderTypeDetailsLayout;
    public TextView addressText;
    public TextView orderTypeAlertTitleTextView;
    public CardView startOrderCardView;
    public ImageView cateringOrderTypeImageView;
    public TextView countryZipTextView;
    public TextView orderTypeAlertTitleTextView1;
    public ImageView dealImageIcon;
    public TextView cateringOrderTypeTextView;
    public TextView discountText;
    public TextView orderTypePickupTextView;
    public TextView itemTitleText;
    public ImageView cateringOrderTypeEditImageView;
    public ImageView addressEditImageView;
    public CheckBox firstOptionCheckBox;
    public TextView pickupTimeText;
    public LinearLayout cateringOrderTypeLayout;
    public TextView addressText2;
    public CheckBox orderTypeCheckBox1;
    public FrameLayout checkoutFrame;
    public TextView cateringDateTimeTitleTextView;
    public RelativeLayout addressLayout;
    public CheckBox orderTypeCheckBox2;
    public RelativeLayout locationAlertLayout;
    public TextView cateringDateTimeValueTextView;
    public ImageView dateImageView;
    public CheckBox orderTypeCheckBox3;
    public TextView dateText;
    public LinearLayout cateringBillingAddressLayout;
    public TextView dateTextView;
    public TextView noteText;
    public TextView deliveryLabel;
    public TextView cateringBillingAddressTitleTextView;
    public TextView dateValueTextView;
    public TextView emptyBasketText;
    public TextView dateButtonText;
    public TextView cateringBillingAddressValueTextView;
    public TextView couponText;
    public CheckBox alertCheckBox1;
    public TextView cancelTextView;
    public TextView cateringBillingAddressStateValueTextView;
    public RelativeLayout couponLayout;
    public TextView itemCountText;
    public FrameLayout elvetroAlertLayout;
    public TextView cateringGuestTitleTextView;
    public ImageView couponImageView;
    public TextView discountLabel;
    public RelativeLayout elvetroPopupAlertLayout;
    public TextView cateringGuestValueTextView;
    public TextView couponTextView;
    public CheckBox alertCheckBox2;
    public TextView elvetroAlertTextView;
    public TextView alcoholAlertText;
    public TextView couponLabel;
    public TextView leftAddressText;
    public TextView elvetroAlertMessageTextView;
    public TextView noteText1;
    public TextView orderTypeAlertCancelTextView;
    public TextView proceedTextView;
    public RelativeLayout quantityLayout;
    public FrameLayout timeAlertLayout;
    public TextView skipTextView;
    public ImageView detailIconImage;
    public RelativeLayout optionsPanel;
    public LinearLayout reviewLayout;
    public TextView rewardTextView;
    public TextView optionsLabel;
    public TextView headerText;
    public RelativeLayout timeAlertAsapLayout;
    public TextView applyRewardTextView;
    public TextView timeAlertAsapTextView;
    /**
     * Loaded from the "ScreenWidth" preference in onCreate before applyLayoutSizes runs, together
     * with screenHeight below.
     */
    public int screenWidth;
    public RecyclerView itemsList;
    public CheckBox asapCheckBox;
    public int screenHeight;
    public TextView bodyText;
    public TextView bodyLabel;
    /**
     * Created in onCreate with this activity as context. It is the store from which the screen
     * size and the cached menu and suggestion values are read and cleared.
     */
    public PreferencesManager preferencesManager;
    public RecyclerView itemsRecyclerView;
    public RelativeLayout bodyRowLayout;
    public RelativeLayout extrasOptionLayout;
    /**
     * Built with this activity as both context and NetworkListener and tagged with the class's
     * simple name, so its network callbacks return to this instance.
     */
    public ApiService apiService;
    public ImageView bodyIconImage;
    public TextView timeAlertLaterTextView;
    public TextView captionText;
    public CheckBox timeAlertLaterCheckBox;
    public RecyclerView addonList;
    public TextView addonText;
    public TextView bannerText;
    public TextView balanceText;
    public TextView addMoreItemsTextView;
    public TextView cancelText;
    public RelativeLayout deliveryLayout;
    public FrameLayout timeSelectionAlertLayout;
    /**
     * Taken from the "isClickedBasket" intent extra and false when that extra is absent.
     */
    public boolean deliveryMode;
    public TextView deleteAlertApplyTextView;
    public RelativeLayout deleteAlertButtonLayout;
    public TextView deleteAlertCancelTextView;
    public FrameLayout deleteAlertLayout;
    public RelativeLayout deleteAlertRelativeLayout;
    public TextView deleteAlertTitleTextView;
    public TextView emailText;
    public RelativeLayout contentLayout;
    public FrameLayout basketContainer;
    public TextView fulfillmentText;
    public TextView feeText;
    public RelativeLayout headerLayout;
    public TextView couponLabel2;
    public TextView couponText2;
    /**
     * Despite its name, filled from the "IsItemQuantityScreen" intent extra and false when absent.
     */
    public boolean googleClientReady;
    public ImageView deliveryIcon;
    public RelativeLayout discountLayout;
    public DatePicker datePicker;
    /**
     * Filled from the "DoesShowHomeScreenArg" intent extra and false when absent.
     */
    public boolean doesShowHomeScreen;
    public TextView emptyMessageText;
    public TextView discountTextView;
    public TextView dateLabel;
    public ImageView alertIcon;
    public TextView discountText2;
    public TimePicker timePicker;
    public LinearLayout bottomLayout;
    public TextView discountDividerTextView;
    public TextView minimumText;
    public NestedScrollView scrollView;
    public RelativeLayout mainLayout;
    public TextView messageText;
    public RelativeLayout detailsLayout;
    public TextView membershipText;
    public FrameLayout couponAlertLayout;
    public ImageView detailsIconImage;
    public TextView nameText;
    public RelativeLayout couponAlertRelativeLayout;
    public TextView detailsText;
    public TextView taxDividerTextView;
    public TextView couponAlertTitleTextView;
    public ImageView optionIconImage;
    public RelativeLayout deliveryEstimateLayout;
    public EditText couponEditText;
    /**
     * True only when the restaurant's basket-transfer flag is non-null and true. It shows the
     * store edit icon, unless the MM rule replaces that choice.
     */
    public boolean isStoreInfoScreen;
    public TextView optionText;
    public TextView deliveryEstimateTextView;
    public TextView couponAlertApplyTextView;
    /**
     * True only when the restaurant reports coupon support as non-null true. It shows both the
     * coupon row and its divider.
     */
    public boolean queued;
    public RelativeLayout deliveryAddressLayout;
    public TextView deliveryEstimateValueTextView;
    public TextView couponAlertCancelTextView;
    /**
     * True only when the restaurant reports loyalty support as non-null true. Combined with
     * isSignedIn, it shows the reward list container when Open Dining is off.
     */
    public boolean refreshing;
    public ImageView basketIcon;
    public TextView deliveryEstimateDividerTextView;
    public FrameLayout deleteCouponAlertLayout;
    /**
     * The restaurant's advance-order-days value narrowed with an int cast, so any fraction is cut
     * off (for example, 3.9 becomes 3). It stays 0 when there is no restaurant.
     */
    public int advanceOrderDays;
    public TextView orderTypeTextView;
    public RelativeLayout estimatedTotalLayout;
    public RelativeLayout deleteCouponAlertRelativeLayout;
    /**
     * Set true when the restaurant's supported time modes contain "asap" in any letter case. It is
     * never reset to false inside onCreate.
     */
    public boolean isAsapEnabled;
    public TextView orderTypeTextView1;
    public TextView estimatedTotalTextView;
    public LinearLayout deleteCouponAlertTitleLayout;
    /**
     * Set true when the supported time modes contain "advance" in any letter case. Together with
     * isAsapEnabled, it decides which time-choice rows appear.
     */
    public boolean isAdvanceEnabled;
    public TextView orderTypeTextView2;
    public TextView estimatedTotalValueTextView;
    public TextView deleteCouponAlertTitleTextView;
    public boolean isLoading;
    public TextView orderTypeTextView3;
    public TextView estimatedTotalDividerTextView;
    public ImageView deleteCouponAlertCancelImageView;
    /**
     * False when AppUtil.sPxAPI is null, so a missing API object counts as signed out.
     */
    public boolean isSignedIn;
    public TextView selectedOrderTypeTextView;
    public TextView checkoutTextView;
    public LinearLayout deleteCouponAlertDeleteLayout;
    /**
     * Despite its name, holds the result of AppUtil.isGifAvaialble(this), computed once in
     * onCreate.
     */
    public boolean exitRequested;
    public LinearLayout billingLayout;
    public FrameLayout orderTypeAlertLayout;
    public TextView deleteCouponAlertDeleteTextView;
    /**
     * A dialog built once in onCreate by AppUtil.showValidSelectionDialog and kept here for later
     * use.
     */
    public Dialog alertDialog;
    public LinearLayout billingAddressLayout;
    public RelativeLayout orderTypeAlertRelativeLayout;
    public ImageView closeImageView;
    /**
     * Read from the is_design1_enabled boolean resource in onCreate.
     */
    public boolean isCustomDialogEnabled;
    /**
     * Starts as an empty string but is replaced by the "storeId" extra, which is null when the
     * launching intent did not supply it.
     */
    public String storeId = "";
    /**
     * Set to true early in onCreate, before any view is bound.
     */
    public boolean alcoholAlertShown;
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
        preferencesManager = new PreferencesManager(this);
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
        // basketTotalText is bound to billingAddressTextView. When tracing which on-screen view a
        // field controls, go by the R.id on the right side.
        basketContainer = findViewById(R.id.basketContainerFrameLayout);
        headerLayout = findViewById(R.id.slideMenuLayout);
        deliveryIcon = findViewById(R.id.slideMenuImageView);
        emptyMessageText = findViewById(R.id.slideMenuTitleTextView);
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
        basketTotalText = findViewById(R.id.billingAddressTextView);
        addressText = findViewById(R.id.streetBuildingTextView);
        countryZipTextView = findViewById(R.id.countryZipTextView);
        discountText = findViewById(R.id.otherInstructionTextView);
        addressEditImageView = findViewById(R.id.addressEditImageView);
        addressText2 = findViewById(R.id.orderTypeDividerTextView);
        addressLayout = findViewById(R.id.dateLayout);
        dateImageView = findViewById(R.id.dateImageView);
        dateTextView = findViewById(R.id.dateTextView);
        dateValueTextView = findViewById(R.id.dateValueTextView);
        couponText = findViewById(R.id.dateDividerTextView);
        couponLayout = findViewById(R.id.couponLayout);
        couponImageView = findViewById(R.id.couponImageView);
        couponTextView = findViewById(R.id.couponTextView);
        couponLabel = findViewById(R.id.couponRedeemTextView);
        noteText1 = findViewById(R.id.couponDividerTextView);
        quantityLayout = findViewById(R.id.rewardLayout);
        detailIconImage = findViewById(R.id.rewardImageView);
        rewardTextView = findViewById(R.id.rewardTextView);
        headerText = findViewById(R.id.rewardEditTextView);
        applyRewardTextView = findViewById(R.id.applyRewardTextView);
        itemsList = findViewById(R.id.rewardRecyclerView);
        bodyText = findViewById(R.id.rewardDividerTextView);
        bodyRowLayout = findViewById(R.id.itemListLayout);
        bodyIconImage = findViewById(R.id.itemListImageView);
        captionText = findViewById(R.id.itemListTextView);
        addonList = findViewById(R.id.itemRecyclerView);
        bannerText = findViewById(R.id.itemDividerTextView);
        addMoreItemsTextView = findViewById(R.id.addMoreItemsTextView);
        deliveryLayout = findViewById(R.id.subtotalLayout);
        emailText = findViewById(R.id.subtotalTextView);
        fulfillmentText = findViewById(R.id.subtotalValueTextView);
        couponLabel2 = findViewById(R.id.subtotalDividerTextView);
        discountLayout = findViewById(R.id.discountLayout);
        discountTextView = findViewById(R.id.discountTextView);
        discountText2 = findViewById(R.id.discountValueTextView);
        discountDividerTextView = findViewById(R.id.discountDividerTextView);
        mainLayout = findViewById(R.id.taxLayout);
        membershipText = findViewById(R.id.taxTextView);
        nameText = findViewById(R.id.taxValueTextView);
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
        firstOptionCheckBox = findViewById(R.id.orderTypePickupCheckBox);
        orderTypeCheckBox1 = findViewById(R.id.orderTypeCheckBox1);
        orderTypeCheckBox2 = findViewById(R.id.orderTypeCheckBox2);
        orderTypeCheckBox3 = findViewById(R.id.orderTypeCheckBox3);
        noteText = findViewById(R.id.orderTypeDividerTextView1);
        RelativeLayout orderTypeDeliveryLayout = findViewById(R.id.orderTypeDeliveryLayout);
        emptyBasketText = findViewById(R.id.orderTypeDeliveryTextView);
        alertCheckBox1 = findViewById(R.id.orderTypeDeliveryCheckBox);
        itemCountText = findViewById(R.id.orderTypeDividerTextView2);
        discountLabel = findViewById(R.id.orderTypeDividerTextView3);
        RelativeLayout orderTypeElvetroLayout = findViewById(R.id.orderTypeElvetroLayout);
        TextView orderTypeElvetroTextView = findViewById(R.id.orderTypeElvetroTextView);
        alertCheckBox2 = findViewById(R.id.orderTypeElvetroCheckBox);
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
        // Bound here so that showOrderProgressBar at the end of onCreate can draw the order
        // progress bar into it.
        bottomLayout = findViewById(R.id.layoutOrderProgressBar);

        // Bound to recyclerViewActiveTax; the three RecyclerView fields are only bound in onCreate
        // and get no adapter here.
        itemsRecyclerView = findViewById(R.id.recyclerViewActiveTax);
        // getInstance is called and its result discarded, immediately before the static
        // isMMProvider query, so the provider singleton exists when that query runs.
        ApiProvider.getInstance();
        isMMEnabled = ApiProvider.isMMProvider();
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // Reuses the shared header bar for this screen: the title reads the basket text, the left
        // icon is hidden and the home icon is shown.
        emptyMessageText.setText(getString(R.string.basket_text));
        deliveryIcon.setVisibility(View.GONE);
        alertIcon.setVisibility(View.VISIBLE);
        alcoholAlertText = findViewById(R.id.alocoholContentAlertTextView);

        Intent intent = getIntent();
        // Every boolean extra defaults to false when missing. An intent with no extras therefore
        // leaves deliveryMode, isBasketTransferForMM and the other flags false, and storeId null.
        if (getIntent() != null) {
            storeId = intent.getStringExtra("storeId");
            googleClientReady = intent.getBooleanExtra("IsItemQuantityScreen", false);
            doesShowHomeScreen = intent.getBooleanExtra("DoesShowHomeScreenArg", false);
            deliveryMode = intent.getBooleanExtra("isClickedBasket", false);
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
            isStoreInfoScreen = restaurant.getSupportsBasketTransfers() != null && restaurant.getSupportsBasketTransfers();
            queued = restaurant.getSupportsCoupons() != null && restaurant.getSupportsCoupons();
            advanceOrderDays = (int) restaurant.getAdvanceOrderDays();
            refreshing = restaurant.getSupportsLoyalty() != null && restaurant.getSupportsLoyalty();
            boolean advanceOnly = restaurant.getAdvanceOnly();
            restaurant.getCanDeliverNow();
            // A null or empty list leaves both time flags false. In that case the time-choice
            // visibility rule further down is skipped entirely.
            List<String> list = restaurant.getSupportedTimeModes();
            if (list != null && !list.isEmpty()) {
                // Unknown mode strings are ignored and duplicates are harmless. For example,
                // ["ASAP", "advance", "other"] sets isAsapEnabled and isAdvanceEnabled and skips
                // "other".
                for (String s : list) {
                    if (s.equalsIgnoreCase("asap")) {
                        isAsapEnabled = true;
                    } else if (s.equalsIgnoreCase("advance")) {
                        isAdvanceEnabled = true;
                    }
                }
            }
        }
        exitRequested = AppUtil.isGifAvaialble(this);
        isCustomDialogEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The dialog is created up front and held in a field, so later handlers reuse this one
        // instance instead of building a new one.
        alertDialog = AppUtil.showValidSelectionDialog(this);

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
        headerText.setOnClickListener(this);
        addMoreItemsTextView.setOnClickListener(this);
        checkoutTextView.setOnClickListener(this);

        // These listeners cover the in-layout alerts (order type, time, time selection, coupon,
        // delete coupon, location and elvetro), so their buttons and check boxes all reach the
        // same onClick as the main rows.
        firstOptionCheckBox.setOnClickListener(this);
        alertCheckBox1.setOnClickListener(this);
        alertCheckBox2.setOnClickListener(this);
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
            emptyMessageText.setTextScaleX(1.2f);

        // Fonts are applied in groups by style. Adding a view to the screen's text means adding it
        // to the matching group here, or it keeps the layout's default typeface.
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
                emptyMessageText,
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
                fulfillmentText,
                membershipText,
                nameText,
                discountTextView,
                discountText2,
                deliveryEstimateTextView,
                deliveryEstimateValueTextView,
                orderTypePickupTextView,
                emptyBasketText,
                timeAlertAsapTextView,
                timeAlertLaterTextView,
                couponEditText,
                deleteAlertTitleTextView,
                deleteCouponAlertDeleteTextView,
                basketTotalText,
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
                headerText,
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
        optionIconImage.setVisibility(isStoreInfoScreen ? View.VISIBLE : View.GONE);
        noteText1.setVisibility(queued ? View.VISIBLE : View.GONE);
        couponLayout.setVisibility(queued ? View.VISIBLE : View.GONE);
        if (!isODEnabled) {
            // The reward list container needs both loyalty support and a signed-in user. For
            // example, loyalty supported but signed out means GONE. When Open Dining is enabled,
            // this line is skipped and the layout's own visibility stands.
            reviewLayout.setVisibility(refreshing && isSignedIn ? View.VISIBLE : View.GONE);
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

}
