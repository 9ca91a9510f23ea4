/*
 * Drives the shopping basket screen: network callbacks hand raw JSON basket responses to the
 * handler methods, which parse them into the shared createBasket, redraw the screen through
 * displayBasket and loadAdapter, and then route the user onward to suggestion, vehicle, contact or
 * payment screens. The response handlers share one pattern: a non-error, non-empty body is parsed;
 * an error with a body shows that body's "message" as a toast; anything else shows a generic error
 * toast; exceptions are printed and swallowed. The spinner is either alertDialog or
 * progressDialog, depending on isCustomDialogEnabled and exitRequested. For signed-in users,
 * several actions set pendingRequestTag and request an authorization grant instead of calling the
 * basket endpoint directly.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Coupon;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Item;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays shopping basket contents, allows modification of contents, has button to continue to checkout.
 */

public class BasketActivity extends BaseActivity implements
		View.OnClickListener, NetworkListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {

    /**
     * Static, so the flag is shared by every instance of this screen; it selects the isODEnabled
     * coupon, item-removal, gift-card and order-type paths throughout.
     */
    public static boolean isODEnabled;

    public ImageView addressEditImageView;
    public TextView alcoholAlertText;
    public TextView couponLabel;
    public RelativeLayout quantityLayout;
    public String pendingStoreName;
    /**
     * Set together with pendingStoreName by callMenuAPIForEdit before the menu is fetched or read
     * from cache.
     */
    public int itemPositionToEdit;
    public Store store;
    public TextView headerText;
    public TextView applyRewardTextView;
    public int screenWidth;
    public RecyclerView itemsList;
    public int screenHeight;
    public TextView bodyText;
    public PreferencesManager preferencesManager;
    public ApiService apiService;
    public BasketRewardAdapter rewardAdapter;
    public CreateBasket createBasket;
    public String confirmMessage;
    public RelativeLayout rewardLayout;
    public ProgressDialog progressDialog;
    /**
     * Despite its name, the methods here store a coupon id in this field, which is later passed to
     * removeCouponToOpenDiningOrder; its text is never shown to the user.
     */
    public String errorMessage;
    public FrameLayout deleteCouponAlertLayout;
    public RelativeLayout basketContainerLayout;
    public TextView titleTextView;
    public ImageView closeImageView;
    /**
     * Recomputed in handleBasketLoaded from the coupon discount and passed to every checkout
     * screen as the coupon-layout flag.
     */
    public boolean hasCouponDiscount;
    public TextView couponErrorText;
    public EditText couponEditText;
    public FrameLayout couponAlertContainer;
    public boolean isSignedIn;
    public boolean exitRequested;
    public Dialog alertDialog;
    public LinearLayout billingAddressLayout;
    public ImageView couponCancelImageView;
    public boolean isCustomDialogEnabled;
    /**
     * Starts empty, so the suggestion branch in navigateToCheckout is skipped until something
     * assigns a store id.
     */
    public String storeId = "";
    /**
     * Used when building navigation intents, while API calls use getBasketId(), which reads the
     * "BasketID" preference; the two are separate sources.
     */
    public String basketId;
    public boolean alcoholAlertShown;
    public boolean isAlcoholAlertShown;
    public boolean expressCheckout;
    /**
     * Names the follow-up operation ("delete_od_order_item_tag", "post_od_reset_gift_card_tag",
     * "add_tip_tag") recorded just before an authorization grant is requested.
     */
    public String pendingRequestTag;

    /**
     * Handles a basket response after a coupon action: it closes the spinner first, then parses
     * and redraws, and for isODEnabled it inspects the coupon arrays to decide between showing the
     * basket and prompting removal of an inactive coupon.
     */
    public final void applyBasketResponse(String basketResult, boolean isError) {
		// The spinner is closed before parsing, so it is gone even when the JSON fails to parse
		// and the catch block runs.
		if (isCustomDialogEnabled && exitRequested) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject jSONObject;
			if (!isError) {
				jSONObject = null;

				if (!TextUtils.isEmpty(basketResult)) {
					jSONObject = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(jSONObject);
					if (isODEnabled) {
						// At least one active coupon means the coupon applied, so the basket is
						// redrawn with the "applied" label.
						if (jSONObject.optJSONArray("active_coupons") != null && jSONObject.optJSONArray("active_coupons").length() > 0) {
							displayBasket(createBasket);
							couponLabel.setText(R.string.basket_coupon_appllied_title_text);
							loadAdapter(createBasket.getProducts());
						}else if(jSONObject.optJSONArray("inactive_coupons") != null && jSONObject.optJSONArray("inactive_coupons").length() > 0)
						{

							// The coupon id is read from inactive_coupons[0]._id.$id, falling back
							// to inactive_coupons[0].$id when that yields an empty string.
							errorMessage = jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id").optString("$id");
							if (errorMessage == null || errorMessage.length() == 0) {
								errorMessage = jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
							}
							// The server's "error" text for the first inactive coupon is appended
							// to the fixed prefix and shown in a one-button alert.
							String message = "Applied coupon will be removed. "+jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("error");
							CustomDialogModal.newInstance(this,"",message,
									"OK",
									CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner()  {
										@Override
										public void onClick(int which, Dialog dialog,String buttonText) {
											// Only the OK button acts: the basket is reloaded and
											// removal of the stored coupon id is requested, using
											// the errorMessage value current at click time.
											if (which == R.id.okButton) {
												dialog.dismiss();
												reloadBasket(BasketActivity.this);
												apiService.removeCouponToOpenDiningOrder(getBasketId(), errorMessage);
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
				jSONObject = new JSONObject(basketResult);
                String message = jSONObject.optString("message");
                couponEditText.setText("");
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getApplicationContext(), message, 0).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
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
					Toast.makeText(applicationContext, getString(R.string.no_internet_text), 0).show();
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
				// Express checkout is turned off and the alcohol notice hidden as soon as a
				// removal starts, before any response arrives.
				expressCheckout = false;
				alcoholAlertText.setVisibility(View.GONE);
				ApiProvider.getInstance();
				// The provider is switched before either request below is issued.
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				// The line item id is kept in a field rather than a local, so it outlives this
				// call; the signed-in branch sends only the grant request and does not pass the id
				// on.
				confirmMessage = lineItemID;
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    pendingRequestTag = "delete_od_order_item_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
				} else {
                    apiService.makeDeleteItemOpenDining(getBasketId(), confirmMessage);
				}
			}
		} else {
			Context applicationContext = getApplicationContext();
			Toast.makeText(applicationContext, getString(R.string.no_internet_text), 0).show();
		}
	}

    /**
     * Parses a successful response into createBasket without redrawing or touching the spinner;
     * error bodies become toasts as in the other handlers.
     */
    public final void storeBasket(String basketResult, boolean isError) {
        try {
            JSONObject jSONObject;
            if (!isError) {
                jSONObject = null;
				
                if (!TextUtils.isEmpty(basketResult)) {
                    jSONObject = new JSONObject(basketResult);
                    createBasket = CreateBasketJSON.fromJSON(jSONObject);
				}
			}
			else if (basketResult!=null&&basketResult.length()>0)
			{
				jSONObject = new JSONObject(basketResult);
                String message = jSONObject.optString("message");
                Toast.makeText(getApplicationContext(), message, 0).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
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
        if (isCustomDialogEnabled && exitRequested) {
            Dialog dialog = alertDialog;
            if (dialog != null) {
                dialog.show();
            }
        } else {
            try {
                // A new progress dialog is built on every call; runtime exceptions while building
                // or showing it are printed and ignored, so the caller continues without a
                // spinner.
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
			JSONObject jSONObject = new JSONObject(validateResult);
			boolean isValid = jSONObject.optBoolean("valid");
			String noDObject = jSONObject.optString("error_type");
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
				Utils.showToastMessage(this, noDObject);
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
			JSONObject jSONObject;
			if (!isError) {
				jSONObject = null;

				if (!TextUtils.isEmpty(basketResult)) {
					jSONObject = new JSONObject(basketResult);

					// Active coupons need no action here; only inactive ones trigger the removal
					// prompt below.
					if(jSONObject.optJSONArray("active_coupons") != null && jSONObject.optJSONArray("active_coupons").length() > 0)
					{

					}else if(jSONObject.optJSONArray("inactive_coupons") != null && jSONObject.optJSONArray("inactive_coupons").length() > 0)
					{

						JSONObject couponID = jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id");
						errorMessage = couponID.optString("$id");

						if (errorMessage == null || errorMessage.length() == 0) {
							errorMessage = jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
						}

						String message = "Applied coupon will be removed. "+jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("error");
						CustomDialogModal.newInstance(this,"",message,
								"OK",
								CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner()  {
									@Override
									public void onClick(int which, Dialog dialog,String buttonText) {
										if (which == R.id.okButton) {
											dialog.dismiss();
											reloadBasket(BasketActivity.this);
											apiService.removeCouponToOpenDiningOrder(getBasketId(), errorMessage);
										}
									}
								});
					}



					// Parsing happens after the prompt is created, so the basket is still drawn
					// underneath the alert.
					createBasket = CreateBasketJSON.fromJSON(jSONObject);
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
							itemsList.setVisibility(View.VISIBLE);
							rewardAdapter = new BasketRewardAdapter(this, createBasket.getAppliedRewards(),screenWidth,screenHeight);
							LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getApplicationContext());
							itemsList.setLayoutManager(recyclerLayoutManager);
							itemsList.setAdapter(rewardAdapter);
							itemsList.setNestedScrollingEnabled(false);
							headerText.setVisibility(View.VISIBLE);
						}else {
						if (isSignedIn) {
							quantityLayout.setVisibility(View.VISIBLE);
							applyRewardTextView.setVisibility(View.VISIBLE);
						} else {
							quantityLayout.setVisibility(View.GONE);
							bodyText.setVisibility(View.GONE);
							applyRewardTextView.setVisibility(View.GONE);
						}
							itemsList.setVisibility(View.GONE);
							headerText.setVisibility(View.GONE);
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
				jSONObject = new JSONObject(basketResult);
                String message = jSONObject.optString("message");
                Toast.makeText(getApplicationContext(), message, 0).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
			// Runs on every path, including parse failures, so the spinner never stays open after
			// this handler.
			if (isCustomDialogEnabled && exitRequested) {
				alertDialog.dismiss();
			} else
				hideProgress();
		}
	}

    /**
     * Records the store id as a string and the item position, then either fetches the menu
     * (showing an alert when offline) or passes the cached "menu_response" preference to
     * handleGetMenuResponse as a non-error result.
     */
    public void callMenuAPIForEdit(int storeId, int arg1) {
        pendingStoreName = String.valueOf(storeId);
        itemPositionToEdit = arg1;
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
		if (isCustomDialogEnabled && exitRequested) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject jSONObject;
			if (!isError) {
				jSONObject = null;

				if (!TextUtils.isEmpty(couponResult)) {
					jSONObject = new JSONObject(couponResult);
					createBasket = CreateBasketJSON.fromJSON(jSONObject);
					if (isODEnabled) {
						if (jSONObject.optJSONArray("active_coupons") != null && jSONObject.optJSONArray("active_coupons").length() > 0) {

							// Active coupons are identified by their "id" field, while inactive
							// ones use the "$id" lookup below.
							errorMessage = jSONObject.optJSONArray("active_coupons").optJSONObject(0).optString("id");
                            // The spinner closed at the top is shown again because another request
                            // follows.
                            showProgress();
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), errorMessage);
						} else if (jSONObject.optJSONArray("inactive_coupons") != null && jSONObject.optJSONArray("inactive_coupons").length() > 0) {
                            JSONObject couponID = jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id");
                            errorMessage = couponID.optString("$id");

							if (errorMessage == null || errorMessage.length() == 0) {
                                errorMessage = jSONObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
							}
                            showProgress();
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), errorMessage);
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
				jSONObject = new JSONObject(couponResult);
                String message = jSONObject.optString("message");
                Toast.makeText(getApplicationContext(), message, 0).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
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
        if (isCustomDialogEnabled && exitRequested) {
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
			JSONObject jSONObject;
			if (!isError) {
				jSONObject = null;

				if (!TextUtils.isEmpty(basketResult)) {
					jSONObject = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(jSONObject);
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				jSONObject = new JSONObject(basketResult);
                String message = jSONObject.optString("message");
                Toast.makeText(getApplicationContext(), message, 0).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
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
		if (isCustomDialogEnabled && exitRequested) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject jSONObject;
			if (!isError) {
				jSONObject = null;

				if (!TextUtils.isEmpty(basketResult)) {
					jSONObject = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(jSONObject);
					displayBasket(createBasket);
					loadAdapter(createBasket.getProducts());
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				jSONObject = new JSONObject(basketResult);
                String message = jSONObject.optString("message");
                Toast.makeText(getApplicationContext(), message, 0).show();
                // A failed first load resets alcoholAlertShown.
                alcoholAlertShown = false;
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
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
		if (isCustomDialogEnabled && exitRequested) {
			alertDialog.dismiss();
		} else
			hideProgress();
		try {
			JSONObject jSONObject;
			if (!isError) {
				jSONObject = null;

				if (!TextUtils.isEmpty(basketResult)) {
					jSONObject = new JSONObject(basketResult);
					createBasket = CreateBasketJSON.fromJSON(jSONObject);
					displayBasket(createBasket);
					loadAdapter(createBasket.getProducts());
				}
			} else if (basketResult != null && basketResult.length() > 0) {
				jSONObject = new JSONObject(basketResult);
                String message = jSONObject.optString("message");
                Toast.makeText(getApplicationContext(), message, 0).show();
            } else {
                Context applicationContext = getApplicationContext();
                Toast.makeText(applicationContext, getString(R.string.error), 0).show();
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
}
