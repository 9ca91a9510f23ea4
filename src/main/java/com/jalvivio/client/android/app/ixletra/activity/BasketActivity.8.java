/*
 * Sizes the basket screen's views to the current display. applyLayoutSizes turns screenWidth and
 * screenHeight into pixel margins, icon sizes, paddings and heights, each a fixed fraction of the
 * screen, and writes them into the layout params of the view fields declared on the class. Those
 * fields cover the scrolling basket content and several overlay panels: the order type, time,
 * delivery, date and time, coupon, options, delete, minimum and change alerts. Every view field
 * and both screen dimensions must be assigned before the method runs, because it reads them
 * directly and casts each view's layout params to the type its parent container uses.
 */
package com.jalvivio.client.android.app.ixletra.activity;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;

/**
 * Display Basket Items.
 */

public class BasketActivity extends BaseActivity
        implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {

    /**
     * Root of the time alert panel. Its params are cast to FrameLayout.LayoutParams, so it must be
     * a direct child of a FrameLayout. It gets the same outer margins and doubled side padding as
     * the order type, delivery and date and time panels.
     */
    public RelativeLayout timeAlertRelativeLayout;
    /**
     * Reward row in the basket body. applyLayoutSizes casts its params to
     * LinearLayout.LayoutParams and gives it the same side margins and top margin as the other
     * body rows.
     */
    public RelativeLayout rewardLayout;
    public TextView orderTypeAlertTitleTextView;
    public ImageView rewardIconImageView;
    public TextView timeAlertTitleTextView;
    public ImageView alertImageView;
    public TextView alertMessageTextView;
    public ImageView rewardEditImageView;
    public ImageView addressEditImageView;
    /**
     * This check box and the other alert check boxes (ASAP, later, alert and delivery boxes) are
     * sized to a square of iconSize. Each must sit in a RelativeLayout for the cast in
     * applyLayoutSizes to succeed.
     */
    public CheckBox orderTypeCheckBox1;
    public TextView alertButtonTextView;
    public LinearLayout rewardTitleLayout;
    public TextView addressText2;
    public CheckBox asapCheckBox;
    /**
     * Outer frame of the minimum alert popup. It and changeAlertFrameLayout both take
     * popupSideMargin on the sides and popupVerticalMargin above and below, so the two popups line
     * up with each other.
     */
    public FrameLayout minimumAlertFrameLayout;
    public RelativeLayout addressLayout;
    public CheckBox timeAlertLaterCheckBox;
    /**
     * Content block of the minimum alert. It is the only popup content given a fixed height,
     * popupContentHeight. The change alert's content keeps the height it was inflated with.
     */
    public RelativeLayout minimumAlertContentLayout;
    public ImageView dateImageView;
    public CheckBox alertCheckBox1;
    public TextView minimumAlertTitleTextView;
    public TextView orderTypeOptionTextView1;
    public TextView minimumAlertMessageTextView;
    public TextView rewardBalanceText;
    public TextView minimumAlertPositiveTextView;
    public TextView couponText;
    public CheckBox orderTypeCheckBox2;
    public TextView minimumAlertNegativeTextView;
    public RelativeLayout couponLayout;
    public TextView orderTypeOptionTextView2;
    /**
     * Outer frame of the change alert popup. Its params are cast to FrameLayout.LayoutParams, so
     * it must be a direct child of a FrameLayout.
     */
    public FrameLayout changeAlertFrameLayout;
    public TextView addRewardBalanceText;
    public ImageView couponImageView;
    public TextView orderTypeOptionTextView3;
    public RelativeLayout changeAlertContentLayout;
    public CheckBox alertCheckBox2;
    public TextView changeAlertTitleTextView;
    public TextView orderTypeAlertApplyTextView;
    public TextView changeAlertMessageTextView;
    public TextView couponDividerTextView;
    public TextView orderTypeAlertCancelTextView;
    public TextView changeAlertPositiveTextView;
    public RelativeLayout quantityLayout;
    public TextView changeAlertNegativeTextView;
    public ImageView detailIconImage;
    public RelativeLayout deliveryAlertRelativeLayout;
    public TextView deliveryAlertTitleTextView;
    public TextView headerText;
    public TextView applyRewardTextView;
    /**
     * Screen width used as the base for every horizontal size in applyLayoutSizes. The results go
     * straight into layout params, so the value is treated as pixels. It must be set before that
     * call. At 0, every derived width and side margin becomes 0.
     */
    public int screenWidth;
    public CheckBox deliveryAlertCheckBox1;
    /**
     * Screen height used as the base for every vertical size: header height, vertical margins,
     * button heights, picker height and popup sizes. Like screenWidth, it must be set before
     * applyLayoutSizes runs.
     */
    public int screenHeight;
    public TextView bodyText;
    public TextView deliveryAlertOptionTextView1;
    /**
     * Main item list. Only its top and end margins are set, and its start stays at 0, so the
     * indent comes from its container rather than from the list itself.
     */
    public RecyclerView itemsRecyclerView;
    public RelativeLayout bodyRowLayout;
    public ImageView bodyIconImage;
    public TextView captionText;
    public CheckBox deliveryAlertCheckBox2;
    /**
     * List inside the body row. It gets verticalMargin above and below and no side margins.
     */
    public RecyclerView addonList;
    public TextView deliveryAlertOptionTextView2;
    public TextView bannerText;
    public TextView deliveryAlertApplyTextView;
    public TextView addMoreItemsTextView;
    public TextView deliveryAlertCancelTextView;
    public RelativeLayout deliveryLayout;
    public TextView deleteAlertApplyTextView;
    public TextView deleteAlertCancelTextView;
    public RelativeLayout deleteAlertRelativeLayout;
    public TextView deleteAlertTitleTextView;
    public RelativeLayout dateTimeAlertRelativeLayout;
    public TextView dateTimeAlertTitleTextView;
    public RelativeLayout headerLayout;
    public TextView couponLabel2;
    public TextView dateLabelTextView;
    public ImageView closeImageView;
    public RelativeLayout discountLayout;
    /**
     * Date picker and timePicker always end up the same height, because applyLayoutSizes copies
     * the date picker's height into the time picker.
     */
    public DatePicker datePicker;
    public TextView timeLabelTextView;
    public ImageView alertIcon;
    public TimePicker timePicker;
    public TextView discountDividerTextView;
    public TextView dateTimeAlertApplyTextView;
    public NestedScrollView scrollView;
    public RelativeLayout mainLayout;
    public TextView dateTimeAlertCancelTextView;
    public RelativeLayout detailsLayout;
    public ImageView detailsIconImage;
    public RelativeLayout couponAlertRelativeLayout;
    public TextView detailsText;
    public TextView emailLayout;
    public TextView couponAlertTitleTextView;
    public ImageView optionIconImage;
    public RelativeLayout deliveryEstimateLayout;
    /**
     * Coupon code field. Besides its margins, it gets an end padding of scrollMargin and a fixed
     * bottom padding of 10 pixels that does not scale with the screen.
     */
    public EditText couponEditText;
    public TextView optionText;
    public TextView couponAlertApplyTextView;
    public RelativeLayout deliveryAddressLayout;
    public TextView couponAlertCancelTextView;
    public ImageView basketIcon;
    public TextView deliveryEstimateDividerTextView;
    public RelativeLayout estimatedTotalLayout;
    public RelativeLayout optionsAlertRelativeLayout;
    public LinearLayout firstOptionLayout;
    public TextView estimatedTotalDividerTextView;
    public ImageView firstOptionImageView;
    /**
     * Checkout button. Only its height is set, copied from the add-more-items button, so the two
     * buttons always match in height. Its parent must be a RelativeLayout.
     */
    public TextView checkoutTextView;
    public LinearLayout secondOptionLayout;
    public LinearLayout billingAddressLayout;
    /**
     * Root of the order type alert. It is a FrameLayout child, and applyLayoutSizes uses it as the
     * pattern for the other alert panels: alertSideMargin on the sides, alertTopMargin on top,
     * verticalMargin below and doubled segment padding on the sides.
     */
    public RelativeLayout orderTypeAlertRelativeLayout;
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
        LinearLayout.LayoutParams couponTextParams = (LinearLayout.LayoutParams) couponText.getLayoutParams();
        couponTextParams.setMargins(segmentMargins, 0, segmentMargins, 0);
        couponText.setLayoutParams(couponTextParams);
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
        // The header text's margins are reset to 0 on every side, which replaces any margins from
        // the inflated layout.
        RelativeLayout.LayoutParams headerTextParams = (RelativeLayout.LayoutParams) headerText.getLayoutParams();
        headerTextParams.setMargins(0, 0, 0, 0);
        headerText.setLayoutParams(headerTextParams);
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
        LinearLayout.LayoutParams addonListParams = (LinearLayout.LayoutParams) addonList.getLayoutParams();
        addonListParams.setMargins(0, verticalMargin, 0, verticalMargin);
        addonList.setLayoutParams(addonListParams);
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
        // The item list gets a top and end margin only. Its start stays at 0, unlike the indented
        // rows around it.
        LinearLayout.LayoutParams itemsRecyclerViewParams = (LinearLayout.LayoutParams) itemsRecyclerView.getLayoutParams();
        itemsRecyclerViewParams.setMargins(0, verticalMargin, segmentMargins, 0);
        itemsRecyclerView.setLayoutParams(itemsRecyclerViewParams);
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
        RelativeLayout orderTypeAlertLayout = this.orderTypeAlertRelativeLayout;
        // doubleSegmentMargins is computed once here and reused as side padding by every alert
        // panel except the options panel. At 39 per segment, it comes to 78.
        int doubleSegmentMargins = segmentMargins * 2;
        orderTypeAlertLayout.setPadding(doubleSegmentMargins, 0, doubleSegmentMargins, 0);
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
        RelativeLayout.LayoutParams alertCheckBox1Params = (RelativeLayout.LayoutParams) alertCheckBox1.getLayoutParams();
        alertCheckBox1Params.width = iconSize;
        alertCheckBox1Params.height = iconSize;
        alertCheckBox1.setLayoutParams(alertCheckBox1Params);
        RelativeLayout.LayoutParams orderTypeOptionTextView2Params = (RelativeLayout.LayoutParams) orderTypeOptionTextView2.getLayoutParams();
        orderTypeOptionTextView2Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        orderTypeOptionTextView2.setLayoutParams(orderTypeOptionTextView2Params);
        RelativeLayout.LayoutParams orderTypeOptionTextView3Params = (RelativeLayout.LayoutParams) orderTypeOptionTextView3.getLayoutParams();
        orderTypeOptionTextView3Params.setMargins(0, smallVerticalMargin, 0, smallVerticalMargin);
        orderTypeOptionTextView3.setLayoutParams(orderTypeOptionTextView3Params);
        RelativeLayout.LayoutParams alertCheckBox2Params = (RelativeLayout.LayoutParams) alertCheckBox2.getLayoutParams();
        alertCheckBox2Params.width = iconSize;
        alertCheckBox2Params.height = iconSize;
        alertCheckBox2.setLayoutParams(alertCheckBox2Params);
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
        TextView view = minimumAlertPositiveTextView;
        // Half of popupButtonPadding, using integer division: 20 becomes 10. It is used as top and
        // bottom padding on both minimum alert buttons.
        int halfPopupButtonPadding = popupButtonPadding / 2;
        view.setPadding(0, halfPopupButtonPadding, 0, halfPopupButtonPadding);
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
}
