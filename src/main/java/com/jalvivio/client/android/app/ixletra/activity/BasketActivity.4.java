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
package com.jalvivio.client.android.app.ixletra.activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Coupon;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Restaurant;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {
    public RelativeLayout contentLayout;
    public FrameLayout basketContainer;
    public TextView selectedOrderTypeTextView;
    public ImageView closeImageView;
    public TextView emptyMessageText;
    public EditText couponEditText;
    public ApiService apiService;
    public TextView couponLabel;
    public CreateBasket createBasket;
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
     * How many days past today the date picker may reach. When it is zero or less, the non-OD path
     * leaves the maximum at the current moment, while the OD path allows two days.
     */
    public int advanceOrderDays;
    /**
     * isLoading is set when the order-type popup opens, and checkout skips the first-time elvetro
     * prompt while it is true. hasCouponDiscount blocks the reward screen.
     */
    public boolean isAsapEnabled, isLoading, isAdvanceEnabled, hasCouponDiscount;
    public boolean hasMultipleOrderTypes;
    /**
     * Static, so its value is shared by every instance of this screen rather than kept per basket.
     */
    public static boolean isODEnabled;
    public boolean isStoreInfoScreen;
    /**
     * confirmed is forced to true before the catering details screen opens. alcoholAlertShown
     * decides whether the date picker is re-initialised when the later option is applied.
     */
    public boolean confirmed , alcoholAlertShown;
    /**
     * Holds the chosen later time, formatted as "h:mm a".
     */
    public String buttonLabel;
    /**
     * Each alert is a layout inside this screen, not a dialog, so opening and closing one is just
     * a visibility change.
     */
    public FrameLayout orderTypeAlertLayout,couponAlertLayout, deleteCouponAlertLayout, checkoutFrame,timeAlertLayout,timeSelectionAlertLayout,elvetroAlertLayout;
    /**
     * These checkboxes act as radio groups. Exclusivity is kept by hand in the click branches, not
     * by a RadioGroup.
     */
    public CheckBox orderTypeCheckBox1, orderTypeCheckBox2, orderTypeCheckBox3,asapCheckBox,timeAlertLaterCheckBox,alertCheckBox1,alertCheckBox2,firstOptionCheckBox;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public TextView orderTypeTextView1, orderTypeTextView2, orderTypeTextView3,alcoholAlertText;
    public static boolean isMMEnabled;
public ImageView alertIcon;
    public PreferencesManager preferencesManager;
    public Store store;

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
            if (isStoreInfoScreen) {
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

                    // parseDouble throws NumberFormatException on non-numeric text, so
                    // getCouponDiscount must return a number string here.
                    Double couponDiscountAmount = Double.parseDouble(createBasket.getCouponDiscount());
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
            int fileId=0;
            if(isMMEnabled)
            {
                fileId= Integer.parseInt(getLastOrderGuideId());
            }
            Intent productListActivityIntent = new Intent(getApplicationContext(), MenuActivity.class)
                    .putExtra("storeId", storeId)
                    .putExtra("store", store)
                    .putExtra("order_or_store_id",fileId)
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
                        LocationManager isLocationEnabled =
                                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (!isLocationEnabled.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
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
                String free_date= month+"/"+day+"/"+year;
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                String date_free=null;
                Date dateObject=null;
                try {
                    dateObject= dateFormat.parse(free_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy");
                date_free = originalFormat.format(dateObject);
                // The picker's 24-hour values become a 12-hour label. For example, hour 14 and
                // minute 5 format to "2:05 PM", using the default locale's AM/PM marker.
                Time time = new Time(hour, minute, 00);
                DateFormat dateFormat2= new SimpleDateFormat("h:mm a");
                String am_pm= dateFormat2.format(time);
                buttonLabel=am_pm;

                // orderDate, buttonLabel and whenValue are all set before setWhenValueOD runs,
                // which reads them together.
                orderDate = date_free;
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
            alertCheckBox2.setChecked(true);
            alertCheckBox1.setChecked(false);
            firstOptionCheckBox.setChecked(false);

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

}
