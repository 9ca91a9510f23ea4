/*
 * Sends basket actions (applying a coupon, changing the order time, validating the basket) to one
 * of two backends, chosen by the static isODEnabled flag. On the Open Dining path, a user with a
 * card number does not get the action sent at once. Instead the code stores a tag naming the
 * action in pendingRequestTag and then asks for an authorization grant. Without a card number, the
 * Open Dining call goes straight to apiService. Location-settings checks run through
 * googleApiClient, and two date helpers convert between request and display formats.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.content.IntentSender;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {

    /**
     * Static, so it is shared by every instance; it picks the Open Dining branch in setCouponCode
     * and validateRequest.
     */
    public static boolean isODEnabled = false;

    public ApiService apiService;

    public RelativeLayout contentLayout;

    public String basketId;

    /**
     * Written just before each makeRequestAuthorizationGrant call to record which action started
     * the grant. There is one slot per instance, so a second grant started before the first
     * completes replaces the earlier tag.
     */
    public String pendingRequestTag;

    public EditText couponEditText;
    /**
     * Passed unchanged as the coupon argument of makeOrderTypeUpdateOD.
     */
    public String appliedCode;

    public boolean dineInMode;

    /**
     * Passed unchanged as the date argument of makeOrderTypeUpdateOD.
     */
    public String orderDate;
    public TextView dateValueTextView;
    public String buttonLabel;

    /*Location Services*/
    public LocationRequest locationRequest;
    public LocationSettingsRequest.Builder locationSettingsBuilder;
    public PendingResult<LocationSettingsResult> pendingSettingsResult;
    public GoogleApiClient googleApiClient;

    public PreferencesManager preferencesManager;
    public FrameLayout deleteCouponAlertLayout;
    public int advanceOrderDays;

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
        Date d;
        String timeValue;

        SimpleDateFormat date = new SimpleDateFormat("MMM dd");
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
        try {
            d = simpleDateFormat.parse(dateValue);
            timeValue = date.format(d) + " @ " + time.format(d);
            dateValueTextView.setText(timeValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse direction: a 12-hour "MM/dd/yyyy hh:mm a" value becomes "yyyyMMdd HH:mm", so
     * 02:30 PM turns into 14:30. Returns null when parsing fails, so callers must handle null.
     */
    public String setLaterTimeFormatOD(String dateValue) {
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
            apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderDate, appliedCode, buttonLabel);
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
                            status.startResolutionForResult(BasketActivity.this, 1);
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
                JSONObject bjectRequest = new JSONObject();
                try {
                    bjectRequest.put("checkupsell", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeBasketValidateRequest(getBasketId(), bjectRequest);

            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Inner, non-static class, so creating it needs a BasketActivity instance. It orders products
     * by ascending sequence: sequences 3 and 1 give 2, so the product with sequence 1 comes first.
     */
    public class ProductSequenceComparator implements Comparator<Product> {

        @Override
        public int compare(Product o1, Product o2) {
            // Ascending, small to big
            return o1.getSequence() - o2.getSequence();
        }
    }
}
