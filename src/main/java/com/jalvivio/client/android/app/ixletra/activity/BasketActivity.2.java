/*
 * Renders a basket response onto the basket screen. displayBasket saves the basket id and decides
 * whether a coupon discount applies. It then fills the rewards list, order-type label and rows,
 * time selection, discounts, taxes, totals and address block, and flags alcohol in the basket. The
 * static flags isODEnabled and isMMEnabled choose which response fields are read and which layout
 * variant is shown. Those flags, every view field, screenWidth, screenHeight and
 * preferencesManager must be set before displayBasket runs. changeTimePickerTextColor separately
 * recolours the platform time picker's hour, minute and AM/PM inputs, keeping the shared input id
 * in filterIndex.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Coupon;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.model.RewardItem;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import app.util.TextHelper;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Activity class for Basket module
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener,NetworkListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,  AlcoholAlertCall{

    /**
     * Static, so every instance shares it; when true, displayBasket shows the catering details
     * layout and hides the plain delivery address, coupon and billing views.
     */
    public static boolean isMMEnabled;
    /**
     * Static switch read throughout displayBasket. When true, the coupons list, order type,
     * ordering-for, taxes and applied-reward amounts are used; when false, the coupon-discount
     * string, delivery mode, time mode and discount string are used.
     */
    public static boolean isODEnabled;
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
    public TextView couponText;
    public TextView cateringBillingAddressStateValueTextView;
    public TextView cateringGuestTitleTextView;
    public TextView cateringGuestValueTextView;
    public TextView alcoholAlertText;
    public TextView couponLabel;
    public TextView headerText;
    public TextView applyRewardTextView;
    /**
     * Passed together with screenHeight to each adapter that displayBasket builds.
     */
    public int screenWidth;
    public RecyclerView itemsList;
    public CheckBox asapCheckBox;
    public int screenHeight;
    /**
     * Must be set before displayBasket, which writes the BasketID, timeMode and basketCost values
     * into it.
     */
    public PreferencesManager preferencesManager;
    public RecyclerView itemsRecyclerView;
    public CheckBox timeAlertLaterCheckBox;
    /**
     * Replaced with a new adapter each time displayBasket sees applied rewards; left unchanged
     * when there are none.
     */
    public BasketRewardAdapter rewardAdapter;
    public FrameLayout deleteCouponAlertLayout;
    public TextView fulfillmentText;
    public RelativeLayout discountLayout;
    public TextView emptyMessageText;
    public TextView dateLabel;
    public TextView discountText2;
    public TimePicker timePicker;
    /**
     * True only when the couponDiscount string (flag off) or the first coupon's discount (flag on)
     * is nonzero; with isODEnabled and an empty coupons list it keeps its previous value.
     */
    public boolean hasCouponDiscount;
    public TextView discountDividerTextView;
    public TextView nameText;
    public RelativeLayout deliveryEstimateLayout;
    public RelativeLayout deliveryAddressLayout;
    public TextView deliveryEstimateValueTextView;
    public TextView deliveryEstimateDividerTextView;
    public FrameLayout timeSelectionAlertLayout;
    public int selectedIndex;
    public TextView estimatedTotalValueTextView;
    public TextView selectedOrderTypeTextView;
    public LinearLayout billingAddressLayout;
    /**
     * Set by changeTimePickerTextColor to the platform id of the numberpicker_input view inside
     * each picker column.
     */
    public int filterIndex;
    public boolean alcoholAlertShown;
    /**
     * Overwritten for every order-type row handled in the loop, so it reflects only the last row
     * found.
     */
    public boolean hasMultipleOrderTypes;
    /**
     * Set to true once any product has alcohol content; displayBasket never sets it back to false,
     * so it stays true for later calls.
     */
    public boolean expressCheckout;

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
            itemsList.setVisibility(View.VISIBLE);
            rewardAdapter = new BasketRewardAdapter(BasketActivity.this, customerResponse.getAppliedRewards(), screenWidth, screenHeight);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            itemsList.setLayoutManager(mLayoutManager);
            itemsList.setAdapter(rewardAdapter);
            itemsList.setNestedScrollingEnabled(false);
            headerText.setVisibility(View.VISIBLE);
        } else {
            applyRewardTextView.setVisibility(View.VISIBLE);
            itemsList.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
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
                        // The row's visibility and hasMultipleOrderTypes are chosen by comparing
                        // the resolved resource id with 1, not by the row number.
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
            itemsRecyclerView.setVisibility(View.GONE);
            // A missing discount or exactly "0" hides the discount row; any other value is parsed,
            // so a value such as "0.00" still shows the row and a non-numeric value throws.
            if (TextUtils.isEmpty(customerResponse.getDiscount()) || (customerResponse.getDiscount() == null) || customerResponse.getDiscount().equalsIgnoreCase("0")) {
                discountLayout.setVisibility(View.GONE);
                discountDividerTextView.setVisibility(View.GONE);
            } else {
                String discountString = " Discount: " + customerResponse.getDiscount();
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.VISIBLE);
                discountText2.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.valueOf(Double.parseDouble(customerResponse.getDiscount()))));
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
            // date and ETA with a space, converts that with setLaterTimeFormatOD and passes a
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
                String timeValue = setLaterTimeFormatOD(leadTime);
                if ((timeValue != null) && !timeValue.equalsIgnoreCase("null") && timeValue.length() > 0) {
                    setLaterTimeFormat(timeValue);
                }
            }

            // getTaxes must be non-null; a non-empty list is shown through ODActiveTaxAdapter, an
            // empty one hides the list.
            if (customerResponse.getTaxes().size() > 0) {
                itemsRecyclerView.setVisibility(View.VISIBLE);
                ODActiveTaxAdapter taxAdapter = new ODActiveTaxAdapter(BasketActivity.this, customerResponse.getTaxes(), screenWidth, screenHeight, true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                itemsRecyclerView.setLayoutManager(mLayoutManager);
                itemsRecyclerView.setAdapter(taxAdapter);
                itemsRecyclerView.setNestedScrollingEnabled(false);
            } else {
                itemsRecyclerView.setVisibility(View.GONE);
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
                discountText2.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.valueOf(Double.parseDouble(String.valueOf(discount)))));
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

        fulfillmentText.setText(TextHelper.newBuilder("$ ").append(fmt.format(Double.parseDouble(customerResponse.getSubTotal()))).toString());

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
        // nameText shows the sales tax amount.
        nameText.setText(TextHelper.newBuilder("$ ").append(fmt.format(Double.parseDouble(customerResponse.getSalesTax()))).toString());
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
            couponText.setVisibility(View.GONE);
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
            // coupon text, and it hides the catering details.
            deliveryAddressLayout.setVisibility(View.VISIBLE);
            cateringOrderTypeDetailsLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.VISIBLE);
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
                    expressCheckout = true;
                    break;
                }
            }
            if (expressCheckout) {
                alcoholAlertText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void changeTimePickerTextColor() {
        Resources system = Resources.getSystem();
        // The ids are resolved in the android package through Resources.getSystem; each picker
        // column is recoloured only when its view is found.
        filterIndex = system.getIdentifier("numberpicker_input", "id", "android");
        int hourNumberPickerId = Resources.getSystem().getIdentifier("hour", "id", "android");
        View hourNumberPicker = timePicker.findViewById(hourNumberPickerId);
        if (hourNumberPicker != null) {
            TextView test = ((TextView) hourNumberPicker.findViewById(filterIndex));
            // The column's numeric input text is set to blue; the minute and AM/PM columns below
            // repeat the same lookup.
            test.setTextColor(Color.BLUE);
        }

        int minuteNumberPickerId = Resources.getSystem().getIdentifier("minute", "id", "android");
        View minuteNumberPicker = timePicker.findViewById(minuteNumberPickerId);
        if (minuteNumberPicker != null) {
            TextView test = ((TextView) minuteNumberPicker.findViewById(filterIndex));
            test.setTextColor(Color.BLUE);
        }

        int amPmPickerId = Resources.getSystem().getIdentifier("amPm", "id", "android");
        View amPmPicker = timePicker.findViewById(amPmPickerId);
        if (amPmPicker != null) {
            TextView test = ((TextView) amPmPicker.findViewById(filterIndex));
            test.setTextColor(Color.BLUE);
        }
    }

}
