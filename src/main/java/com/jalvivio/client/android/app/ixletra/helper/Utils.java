package com.jalvivio.client.android.app.ixletra.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.RequestManager;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.app.ixletra.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.util.AppUtil;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers of the ordering screens: the order flow's saved state (basket counters, amounts, the
 * stored baskets), price formatting, fonts, dialogs, toasts and progress indicators.
 */
public class Utils {

    /** Font kinds for {@link #convertTextViewFont}. */
    public static final int HEADLINES_FONT_TYPE = 0;
    public static final int PRIMARY_FONT_TYPE = 1;
    public static final int SUB_HEADLINES_BOLD_FONT_TYPE = 2;
    public static final int SUB_HEADLINES_REGULAR_FONT_TYPE = 3;

    /** Preference keys of the order flow. */
    public static final String IS_HOME_SCREEN_AVAILABLE = "IsHomeScreenAvailable";
    public static final String DOES_SHOW_STORE_INFO_SCREEN = "DoesShowStoreInfoScreen";
    public static final String IS_FIRST_TIME_BASKET_SCREEN = "IsFirstTimeBasketScreen";
    public static final String IS_SHOW_BACK_SCREEN = "IsShowBackScreen";
    public static final String IS_NEED_TO_REFRESH_PAYMENT_OPTION_SCREEN = "IsNeedToRefreshPaymentOptionScreen";
    public static final String BASKET_PRODUCT_LIST_COUNT = "BasketProductListCount";
    public static final String BALANCE_PAYABLE = "BalancePayable";
    public static final String BASKET_COUPON = "BasketCoupon";
    public static final String SUB_TOTAL_VALUE = "SubTotalValue";
    public static final String GIFT_BALANCE = "GiftBalance";
    public static final String GIFT_CARD_NUMBER = "GiftCardNumber";
    public static final String GIFT_CARD_PIN = "GiftCardPin";
    public static final String SELECTED_GIFT_CARD_AMOUNT = "SelectedGiftCardAmount";
    public static final String GUEST_FIRST_NAME = "GuestFirstName";
    public static final String GUEST_LAST_NAME = "GuestLastName";
    public static final String GUEST_EMAIL = "GuestEmail";
    public static final String GUEST_PHONE = "GuestPhone";
    public static final String RECENT_ORDERS_LIST = "RecentOrdersList";
    public static final String MM_CREATE_BASKET = "MmCreateBasket";
    public static final String OPEN_DINING_CREATE_BASKET = "OpenDiningCreateBasket";
    public static final String MM_ADDRESS = "MmAddress";
    /** The OlO user token that the loyalty sign-in stores (AppUtil.updateOloAccessToken). */
    public static final String OLO_ACCESS_TOKEN = "olo_access_token";

    /** The steps of the order progress bar, in order. */
    public static final String[] ORDER_STEPS = {"Location", "Menu", "Basket", "Checkout"};

    /** Tapped button of {@link #showAppDialog}. */
    public interface OnAppDialogClickListener {
        void onDialogClick(View view);
    }

    public static PreferencesManager preferences() {
        return new PreferencesManager(BaseAndroidApp.getAppContext());
    }

    // ---- prices and numbers

    /** 12.5 gives "12.50". */
    public static String convertToTwoDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** 12.5 gives "$12.50". */
    public static String convertToTwoDecimalWithDollarSymbol(double value) {
        return "$" + convertToTwoDecimal(value);
    }

    /** A discount of 2 (or -2) gives "-$2.00". */
    public static String convertToTwoDecimalWithDollarSymbolWithDiscount(double discount) {
        return "-$" + convertToTwoDecimal(Math.abs(discount));
    }

    /** The number in the text, or 0 for text that is no number (such as "null"). */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The number in the text, or -1 (no limit) for text that is no number. */
    public static int defaultNegativeValueParseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "4111111111111111" gives "1111"; shorter text is returned as it is. */
    public static String getLastFourNumber(String number) {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    /** The date in the other format, or the text unchanged when it does not match the first. */
    public static String changeDateFormat(String date, String fromFormat, String toFormat) {
        try {
            Date parsed = new SimpleDateFormat(fromFormat, Locale.US).parse(date);
            return new SimpleDateFormat(toFormat, Locale.US).format(parsed);
        } catch (ParseException | RuntimeException e) {
            return date;
        }
    }

    /** A basket's wanted time ("20240131 18:30") as the basket shows it ("01/31/2024 06:30 PM"). */
    public static String getCateringTimeDetails(Context context, String timeWanted) {
        if (TextUtils.isEmpty(timeWanted)) {
            return "";
        }
        return changeDateFormat(timeWanted, "yyyyMMdd HH:mm", "MM/dd/yyyy hh:mm a");
    }

    // ---- option selections

    /** How many options of the list are checked. */
    public static int getSelectedItemCount(List<Option> options) {
        int count = 0;
        if (options != null) {
            for (Option option : options) {
                if ("true".equalsIgnoreCase(option.getChecked())) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Whether at least the group's minimum number of options is checked. */
    public static boolean isValidMiniSelectionOptions(Context context, OptionGroup optionGroup) {
        return getSelectedItemCount(optionGroup.getOptions()) >= parseInt(optionGroup.getMinSelects());
    }

    /** Whether no more than the group's maximum number of options is checked (no maximum: any). */
    public static boolean isValidMaxSelectionOptions(Context context, OptionGroup optionGroup) {
        int max = parseInt(optionGroup.getMaxSelects());
        return max <= 0 || getSelectedItemCount(optionGroup.getOptions()) <= max;
    }

    public static void updateEditTextLenght(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    // ---- the order flow's saved state

    public static void saveIsHomeScreenAvailable(boolean available) {
        preferences().setBooleanValue(IS_HOME_SCREEN_AVAILABLE, available);
    }

    public static void saveDoesShowStoreInfoScreen(boolean show) {
        preferences().setBooleanValue(DOES_SHOW_STORE_INFO_SCREEN, show);
    }

    public static boolean doesShowStoreInfoScreen() {
        return preferences().getBooleanValue(DOES_SHOW_STORE_INFO_SCREEN);
    }

    public static void saveIsFirstTimeBasketScreen(boolean firstTime) {
        preferences().setBooleanValue(IS_FIRST_TIME_BASKET_SCREEN, firstTime);
    }

    public static boolean isFirstTimeBasketScreen() {
        return preferences().getBooleanValue(IS_FIRST_TIME_BASKET_SCREEN);
    }

    public static void setIsShowBackScreen(boolean show) {
        preferences().setBooleanValue(IS_SHOW_BACK_SCREEN, show);
    }

    public static void saveIsNeedToRefreshPaymentOptionScreen(boolean refresh) {
        preferences().setBooleanValue(IS_NEED_TO_REFRESH_PAYMENT_OPTION_SCREEN, refresh);
    }

    /** The number of products in the basket, shown on the basket buttons. */
    public static void saveBasketProductListCount(Context context, int count) {
        new PreferencesManager(context).setIntValue(BASKET_PRODUCT_LIST_COUNT, count);
    }

    public static int getBasketProductListCount(Context context) {
        return new PreferencesManager(context).getIntValue(BASKET_PRODUCT_LIST_COUNT);
    }

    public static void clearBasketProductListCount(Context context) {
        new PreferencesManager(context).remove(BASKET_PRODUCT_LIST_COUNT);
    }

    public static void saveBalancePayable(String amount) {
        preferences().setStringValue(BALANCE_PAYABLE, amount);
    }

    public static void clearBalancePayable() {
        preferences().remove(BALANCE_PAYABLE);
    }

    public static void saveBasketCoupon(String couponDiscount) {
        preferences().setStringValue(BASKET_COUPON, couponDiscount);
    }

    public static void clearBasketCoupon() {
        preferences().remove(BASKET_COUPON);
    }

    public static void saveSubTotalValue(String subTotal) {
        preferences().setStringValue(SUB_TOTAL_VALUE, subTotal);
    }

    /** The saved sub total, "0" when none is saved. */
    public static String getSubTotalValue() {
        String subTotal = preferences().getStringValue(SUB_TOTAL_VALUE);
        return TextUtils.isEmpty(subTotal) ? "0" : subTotal;
    }

    public static void clearGetSubTotal() {
        preferences().remove(SUB_TOTAL_VALUE);
    }

    public static void saveGiftBalance(String balance) {
        preferences().setStringValue(GIFT_BALANCE, balance);
    }

    public static String getGiftBalance() {
        return preferences().getStringValue(GIFT_BALANCE);
    }

    public static void clearGiftCardDetails() {
        PreferencesManager preferences = preferences();
        preferences.remove(GIFT_CARD_NUMBER);
        preferences.remove(GIFT_CARD_PIN);
        preferences.remove(GIFT_BALANCE);
    }

    public static void clearSelectedGiftCardAmount() {
        preferences().remove(SELECTED_GIFT_CARD_AMOUNT);
    }

    /** Forgets the contact details a guest entered for the last order. */
    public static void clearGuestinfo() {
        PreferencesManager preferences = preferences();
        preferences.remove(GUEST_FIRST_NAME);
        preferences.remove(GUEST_LAST_NAME);
        preferences.remove(GUEST_EMAIL);
        preferences.remove(GUEST_PHONE);
    }

    public static void saveRecentOrdersList(String recentOrders) {
        preferences().setStringValue(RECENT_ORDERS_LIST, recentOrders);
    }

    public static void saveMmCreateBasketResponse(Context context, CreateBasket basket) {
        new PreferencesManager(context).setStringValue(MM_CREATE_BASKET, new Gson().toJson(basket));
    }

    /** The saved MM basket; an empty basket when none is saved. */
    public static CreateBasket retriveMnCreateBasket() {
        return savedBasket(MM_CREATE_BASKET);
    }

    public static void saveOpenDiningBasketResponse(Context context, CreateBasket basket) {
        new PreferencesManager(context).setStringValue(OPEN_DINING_CREATE_BASKET, new Gson().toJson(basket));
    }

    /** The saved Open Dining order; an empty basket when none is saved. */
    public static CreateBasket retriveOpenDiningCreateBasket() {
        return savedBasket(OPEN_DINING_CREATE_BASKET);
    }

    public static CreateBasket savedBasket(String key) {
        String json = preferences().getStringValue(key);
        return TextUtils.isEmpty(json) ? new CreateBasket() : new Gson().fromJson(json, CreateBasket.class);
    }

    /** Keeps the catering details chosen for the MM order. */
    public static void saveMmAddress(SaveMmBasket details) {
        preferences().setStringValue(MM_ADDRESS, new Gson().toJson(details));
    }

    /** The catering details chosen for the MM order; empty details when none were chosen. */
    public static SaveMmBasket retriveMmAddress() {
        String json = preferences().getStringValue(MM_ADDRESS);
        return TextUtils.isEmpty(json) ? new SaveMmBasket() : new Gson().fromJson(json, SaveMmBasket.class);
    }

    /** The signed-in user's OlO token, empty for a guest. */
    public static String getAuthToken(Context context) {
        String token = AppUtil.getStringToPrefs(context, OLO_ACCESS_TOKEN);
        return token == null ? "" : token;
    }

    /**
     * Runs {@code request} once the member's OlO user token is kept: a signed-in member without one
     * first gets it from the loyalty server, by the exchange that OloSSO makes.
     */
    public static void withAuthToken(final Context context, final Runnable request) {
        if (!getAuthToken(context).isEmpty() || AppUtil.sPxAPI == null || !AppUtil.sPxAPI.isSignedIn()) {
            request.run();
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                String server = PreferenceManager.getDefaultSharedPreferences(context).getString("server_key", context.getString(R.string.server_selection_default));
                int index = Arrays.asList(context.getResources().getStringArray(R.array.server_url)).indexOf(server);
                try {
                    String token = AppUtil.sPxAPI.oloSSOAccessToken(context, context.getString(R.string.olo_sso_client_id), context.getString(R.string.olo_sso_client_secret),
                            context.getString(R.string.olo_redirect_uri), index >= 0 ? context.getResources().getStringArray(R.array.card_template_code)[index] : null);
                    if (token != null) {
                        AppUtil.updateOloAccessToken(context, token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                request.run();
            }
        }.execute();
    }

    // ---- pay by mobile at the store

    /**
     * Keeps the store's pay-by-mobile button enabled while the check-in code is valid and
     * disables it when the code expires.
     */
    public static void applyTimer(long checkInDurationMillis, final Activity activity, final Store store) {
        new CountDownTimer(checkInDurationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppUtil.saveBoolToPrefs(activity, "PBMCheckinEnable", true);
                enableDisablePBMButton(activity, store);
            }

            @Override
            public void onFinish() {
                AppUtil.saveBoolToPrefs(activity, "PBMCheckinEnable", false);
                AppUtil.saveStringToPrefs(activity, "IsOtherStoreCheckedIn", "false");
                enableDisablePBMButton(activity, store);
            }
        }.start();
    }

    /** The pay-by-mobile button is enabled when the store takes it and the check-in is valid. */
    public static void enableDisablePBMButton(Activity activity, Store store) {
        View button = activity.findViewById(R.id.btnPayMobile);
        if (button != null) {
            boolean enabled = store != null && store.getIsPayByMobileActive()
                    && AppUtil.getBoolToPrefs(activity, "PBMCheckinEnable");
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /** Shows the pay-by-mobile button for a store that takes it, then enables it as above. */
    public static void enableUpdateUIForPBM(Activity activity, Store store) {
        View button = activity.findViewById(R.id.btnPayMobile);
        if (button != null) {
            button.setVisibility(store != null && store.getIsPayByMobileActive() ? View.VISIBLE : View.GONE);
        }
        enableDisablePBMButton(activity, store);
    }

    // ---- resources and views

    /** The drawable with that name, 0 when there is none. */
    public static int getDrawableResourceID(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The typed arrays name_0, name_1, ... up to the first one missing. */
    public static List<TypedArray> getMultiTypedArray(Context context, String name) {
        List<TypedArray> arrays = new ArrayList<>();
        for (int i = 0; ; i++) {
            int id = context.getResources().getIdentifier(name + "_" + i, "array", context.getPackageName());
            if (id == 0) {
                return arrays;
            }
            arrays.add(context.getResources().obtainTypedArray(id));
        }
    }

    /**
     * Sets the app's font of that kind (the font asset named by the font settings) on the views;
     * with no such asset the views keep their font, and the bold kind is still bold.
     */
    public static void convertTextViewFont(Context context, int fontType, TextView... textViews) {
        int fontResId;
        switch (fontType) {
            case HEADLINES_FONT_TYPE:
                fontResId = R.string.header_font;
                break;
            case SUB_HEADLINES_REGULAR_FONT_TYPE:
                fontResId = R.string.secondary_font;
                break;
            default:
                fontResId = R.string.primary_font;
                break;
        }
        Typeface typeface = null;
        String asset = context.getString(fontResId);
        if (!TextUtils.isEmpty(asset)) {
            try {
                context.getAssets().open(asset).close();
                typeface = Typeface.createFromAsset(context.getAssets(), asset);
            } catch (Exception e) {
                typeface = null;
            }
        }
        int style = fontType == SUB_HEADLINES_BOLD_FONT_TYPE ? Typeface.BOLD : Typeface.NORMAL;
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTypeface(typeface != null ? typeface : textView.getTypeface(), style);
            }
        }
    }

    /** Loads the image at the URL into the view; the view keeps what it shows until then. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0);
    }

    /** Loads the image at the URL into the view, showing the placeholder until then and on error. */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
            return;
        }
        ImageLoader imageLoader = RequestManager.getInstance(context).getImageLoader();
        imageLoader.get(url, ImageLoader.getImageListener(imageView, placeholder, placeholder));
    }

    /** Folds the view up to no height, then hides it. */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        float density = view.getContext().getResources().getDisplayMetrics().density;
        animation.setDuration(Math.max(1, (long) (initialHeight / density)));
        view.startAnimation(animation);
    }

    /**
     * Draws the order flow's steps into the layout; the steps up to the current one are marked
     * (activated), the current one in bold. An unknown step marks none.
     */
    public static void showOrderProgressBar(Activity activity, LinearLayout layout, String currentStep) {
        layout.removeAllViews();
        int current = -1;
        for (int i = 0; i < ORDER_STEPS.length; i++) {
            if (ORDER_STEPS[i].equalsIgnoreCase(currentStep)) {
                current = i;
            }
        }
        for (int i = 0; i < ORDER_STEPS.length; i++) {
            TextView step = new TextView(activity);
            step.setText(ORDER_STEPS[i]);
            step.setGravity(android.view.Gravity.CENTER);
            step.setActivated(i <= current);
            step.setTextColor(ContextCompat.getColor(activity, i <= current ? R.color.secondary_color : android.R.color.darker_gray));
            if (i == current) {
                step.setTypeface(step.getTypeface(), Typeface.BOLD);
            }
            layout.addView(step, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    // ---- messages

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDevelopmentInProgressMsg(Context context) {
        showToastMessage(context, "Development In Progress");
    }

    public static void showInternetConnectionAlertMsg(Context context) {
        showToastMessage(context, context.getString(R.string.no_internet_text));
    }

    /** The message of a failed request: the "message" of the server's reply, else the error text. */
    public static String ConvertObjectToString(Context context, Object error) {
        if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null
                && ((VolleyError) error).networkResponse.data != null) {
            String body = new String(((VolleyError) error).networkResponse.data, StandardCharsets.UTF_8);
            try {
                String message = new JSONObject(body).optString("message");
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }
            } catch (Exception e) {
                return body;
            }
        }
        if (error instanceof Throwable && !TextUtils.isEmpty(((Throwable) error).getMessage())) {
            return ((Throwable) error).getMessage();
        }
        return error == null ? context.getString(R.string.error_text) : error.toString();
    }

    /** Tells the user why a request failed. */
    public static void showServiceErrorMessage(Activity activity, Object error) {
        if (activity != null && !activity.isFinishing()) {
            showToastMessage(activity, ConvertObjectToString(activity, error));
        }
    }

    public static void createLoaderDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAlcoholContentdialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.alcohol_content_alert_text))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A dialog of at most the given screen size with one OK button that calls the listener. */
    public static AlertDialog showAppDialog(Activity activity, String title, String message, int height, int width,
                                            boolean cancelable, final OnAppDialogClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        listener.onDialogClick(view);
                    }
                });
            }
        });
        dialog.show();
        if (dialog.getWindow() != null && width > 0) {
            dialog.getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /** A progress dialog with the given title and text, for the caller to show. */
    public static ProgressDialog showProgressDialog(Activity activity, int title, int message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(title));
        progressDialog.setMessage(activity.getString(message));
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    // ---- navigation, network, permissions

    /** Back to the home screen, closing the ordering screens above it. */
    public static void showHomeScreen(Activity activity) {
        Intent intent = new Intent(activity.getPackageName() + ".HomeActivity");
        intent.setPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.jalvivio.client.android.app.ixletra.api.helper.Utils.isNetworkAvailable(context);
    }

    public static boolean isLocationPermissionsEnabled(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
