/*
 * Shows the rewards a customer can use on the current basket and sends the chosen ones back to the
 * server, in one of two modes picked by the is_open_dining_enabled resource flag. onCreate sizes
 * the layout from fractions of the screen and starts the first request. Each reply arrives through
 * onResponse or onError keyed by a tag string, and each handler starts the next step. In open
 * dining mode, calls are preceded by an authorization grant, and pendingRequestTag records which
 * call to send once it arrives. Otherwise Apply sends one delete per removed reward, counts the
 * replies, applies the selection, validates the basket and opens BasketActivity.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.RewardSelectedItemListAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.RewardItemJSON;
import com.jalvivio.client.android.app.ixletra.api.json.RewardsJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.RewardItem;
import com.jalvivio.client.android.app.ixletra.api.Rewards;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardSelectedItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    /**
     * Extra keys declared for callers of this screen; onCreate itself reads only the "Basket"
     * extra.
     */
    public static final String STORE_ARG = "Store";
    public static final String ITEM_LIST_ARG = "ListItemArg";
    public static final String PAYABLE_TOTAL = "payableTotal";
    public ProgressDialog progressDialog;
    public PreferencesManager preferences;
    public RewardSelectedItemListAdapter rewardAdapter;

    /**
     * Filled in place by the response handlers and handed to the adapter in onCreate, so the
     * handlers only clear and add to it and then notify the adapter.
     */
    public ArrayList<RewardItem> rewardItems;
    public RelativeLayout rewardItemContainer;

    /**
     * Set while parsing loyalty rewards to the membership id of the last reward kept, and sent as
     * "membershipid" by applySelectedRewards; it stays 0 if no reward was kept.
     */
    public long membershipId;

    /**
     * Collects the reference of every reward with quantity left, as a string, while loyalty
     * schemes are parsed.
     */
    public ArrayList<String> selectedReferences = new ArrayList<>();
    public ArrayList<Rewards> loyaltySchemes;
    public RelativeLayout slideMenuLayout;
    public ImageView slideMenuImage;
    public TextView slideMenuTitle;
    public ImageView homeImage;
    public LinearLayout actionButtonsLayout;
    public ExpandableListView itemsList;
    public Button applyButton;
    public TextView noRewardsText;
    public LinearLayout bannerLayout;
    public ImageView rewardBannerImage;
    public TextView rewardBannerTitle;
    public int screenHeight;
    public int screenWidth;

    /**
     * Passed to the loyalty reward list request, asking for available rewards and not ones already
     * applied.
     */
    public Boolean includeAppliedRewards = false;
    public Boolean includeAvailableRewards = true;
    public CreateBasket basket;
    public ApiService apiService;
    /**
     * Read from a resource in onCreate; it decides between the open dining grant flow and the
     * loyalty flow both at load time and on Apply.
     */
    public static boolean isODEnabled;
    /**
     * Names the request to send once an authorization grant reply arrives under
     * get_auth_grant_tag: "get_applicable_rewards_od" or "redeem_rewards_od".
     */
    public String pendingRequestTag = "";
    /**
     * Allows one guest token retry per failed grant; it is reset on a successful grant and after
     * the retry has also failed.
     */
    private boolean isAuthGrantRetried = false;
    /**
     * The Apply handler sets this to the number of delete requests sent, and every delete reply,
     * success or error, raises completedDeleteCount until the two match.
     */
    public int expectedDeleteCount;
    public int completedDeleteCount;
    /**
     * Loader used in place of progressDialog when both design1Enabled and gifAvailable are true;
     * showLoadingDialog and hideLoadingDialog pick between them.
     */
    public Dialog validSelectionDialog;
    public boolean gifAvailable;
    public boolean design1Enabled;

    /**
     * Puts the id and the serializable basket in the intent; onCreate reads the basket back from
     * "Basket", while getBasketId takes the id from preferences rather than from the "basketId"
     * extra.
     */
    public static void start(Context context, String basketId, CreateBasket basket) {
        Intent intent = new Intent(context, RewardSelectedItemActivity.class);
        intent.putExtra("basketId", basketId);
        intent.putExtra("Basket", basket);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_selected_item);

        // Must exist before any request, because getBasketId and the grant calls read stored
        // values through it.
        preferences = new PreferencesManager(this);

        screenWidth = getWidth();
        screenHeight = getHeight();

        loyaltySchemes = new ArrayList<>();
        rewardItems = new ArrayList<>();
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // This activity is passed as the listener, so every reply comes back to onResponse or
        // onError with its tag.
        apiService = new ApiService(this, this, RewardSelectedItemActivity.class.getSimpleName());

        // The views must be looked up here before the code below sets text, sizes and listeners on
        // them.
        initializeWidget();
        slideMenuTitle.setText(getString(R.string.reward_text));
        slideMenuImage.setVisibility(View.GONE);
        homeImage.setVisibility((View.VISIBLE));
        basket = (CreateBasket) getIntent().getSerializableExtra("Basket");

        gifAvailable = AppUtil.isGifAvaialble(this);
        design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        validSelectionDialog = AppUtil.createLoaderDialog(this);

        // Sizes scale with the screen; on 1080 by 1920 pixels the margin is (int) 39.96 = 39, the
        // home icon 80, the button height 163, the padding 43 and the header height 172.
        int horizontalMargin = (int) (0.037 * screenWidth);
        int edge = (int) (0.0741 * screenWidth);
        int buttonHeight = (int) (0.0850 * screenHeight);
        int padding = (int) (0.0224 * screenHeight);
        int height = (int) (0.0899 * screenHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        params.height = height;
        slideMenuLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) itemsList.getLayoutParams();
        listViewParams.setMargins(padding, padding, padding, padding);
        itemsList.setLayoutParams(listViewParams);

        LinearLayout.LayoutParams homeImageParams = (LinearLayout.LayoutParams) homeImage.getLayoutParams();
        homeImageParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        homeImageParams.width = edge;
        homeImageParams.height = edge;
        homeImage.setLayoutParams(homeImageParams);

        params = (LinearLayout.LayoutParams) applyButton.getLayoutParams();
        params.height = buttonHeight;
        applyButton.setLayoutParams(params);

        LinearLayout.LayoutParams rewardsParams = (LinearLayout.LayoutParams) rewardBannerImage.getLayoutParams();
        // The banner image is a square one sixth of the screen height, 320 pixels on a 1920 pixel
        // screen.
        rewardsParams.height = screenHeight / 6;
        rewardsParams.width = rewardsParams.height;
        rewardsParams.setMargins(0, padding * 2, 0, 0);
        rewardBannerImage.setLayoutParams(rewardsParams);

        LinearLayout.LayoutParams bannerTextParams = (LinearLayout.LayoutParams) rewardBannerTitle.getLayoutParams();
        bannerTextParams.setMargins(0, padding / 2, 0, padding * 2);
        rewardBannerTitle.setLayoutParams(bannerTextParams);

        homeImage.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        if(getResources().getBoolean(R.bool.is_letter_spacing_applied)){
            slideMenuTitle.setTextScaleX(1.2f);
        }

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitle,applyButton);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noRewardsText);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, rewardBannerTitle);

        rewardAdapter = new RewardSelectedItemListAdapter(this, rewardItems, screenWidth, screenHeight);
        itemsList.setAdapter(rewardAdapter);
        // The empty view takes over only while the adapter reports no rows.
        itemsList.setEmptyView(noRewardsText);

        noRewardsText.setVisibility(View.GONE);
        // The adapter starts empty, so the banner stays hidden until a reward list has been
        // parsed.
        updateBannerVisibility();

        if (Utils.isNetworkAvailable(this)) {
            // Open dining asks for an authorization grant first; the grant handler then sends the
            // applicable rewards request named by pendingRequestTag.
            if (isODEnabled) {
                pendingRequestTag = "get_applicable_rewards_od";
                showLoadingDialog();
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferences.getStringValue("emailaddress"));
            } else {
                showLoadingDialog();
                Utils.getAuthToken(this);
                apiService.makeLoyaltyRewardListRequest(Utils.getAuthToken(this), includeAppliedRewards, includeAvailableRewards, getBasketId());
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * initialize widget
     * */
    public void initializeWidget() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImage = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitle = (TextView) findViewById(R.id.slideMenuTitleTextView);
        rewardBannerImage = (ImageView) findViewById(R.id.rewardBannerImageView);
        rewardBannerTitle = (TextView) findViewById(R.id.rewardBannerTitleTextView);
        itemsList = (ExpandableListView) findViewById(R.id.itemsExpandableListView);

        ImageView orderListImageView = (ImageView) findViewById(R.id.newOrderListIconImageView);
        homeImage = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        actionButtonsLayout = (LinearLayout) findViewById(R.id.actionButtonsLinearLayout);
        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        applyButton = (Button) findViewById(R.id.applyButtonTextView);
        noRewardsText = (TextView) findViewById(R.id.noRewardsFoundTextView);
        rewardItemContainer = (RelativeLayout) findViewById(R.id.rewardItemContainerRelativeLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slideMenuHomeImageView:
                Utils.showHomeScreen(RewardSelectedItemActivity.this);
                break;

            case R.id.applyButtonTextView:
                // Counters are reset on every tap so replies from an earlier Apply cannot be added
                // to this one.
                if (Utils.isNetworkAvailable(this)) {
                    expectedDeleteCount = 0;
                    completedDeleteCount = 0;

                    // Removed rewards are deleted first; applying the new selection waits in
                    // applyIfDeletesComplete until every delete has answered.
                    if (rewardAdapter.getDeletedRewardList() != null && !rewardAdapter.getDeletedRewardList().isEmpty()) {
                        showLoadingDialog();
                        expectedDeleteCount = rewardAdapter.getDeletedRewardList().size();
                        for (RewardItem reward : rewardAdapter.getDeletedRewardList()) {
                            // The reward id is turned into a string by concatenation with an empty
                            // string.
                            apiService.makeDeleteSelectedRewardsRequest(ApiBase.APP_API_KEY, getBasketId(), reward.getRewardId() + "");
                        }
                    } else if (!isODEnabled && rewardAdapter.getSelectedItem() != null && !rewardAdapter.getSelectedItem().isEmpty()) {
                        completedDeleteCount = 0;
                        showLoadingDialog();
                        applySelectedRewards();
                    } else if (isODEnabled) {
                        pendingRequestTag = "redeem_rewards_od";
                        showLoadingDialog();
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferences.getStringValue("emailaddress"));
                    } else {
                        BasketActivity.start(this, "");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /*
     * Response for all valid request
     * */
    @Override
    public <T> void onResponse(T response, String tag) {
        switch (tag) {

            case "get_refresh_token_tag":
                // Stores the refreshed token info from the guest token reply, then asks for the
                // grant again with the new access token; the stored pendingRequestTag still
                // decides what follows.
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferences.getStringValue("emailaddress"));
                break;

            case "post_suggest_list_tag":
                dismissProgressDialog();
                break;
            case "get_loyalty_schemes_tag":
                hideLoadingDialog();
                if (!TextUtils.isEmpty(response.toString())) {
                    loyaltySchemes.clear();
                    try {
                        JSONObject responseJson = new JSONObject(response.toString());
                        // optJSONArray gives null when "schemes" is missing, and the
                        // NullPointerException that follows lands in the catch below, leaving the
                        // list as it was.
                        JSONArray schemeArray = responseJson.optJSONArray("schemes");
                        if (schemeArray.length() > 0) {
                            for (int i = 0; i < schemeArray.length(); i++) {
                                JSONObject rewardsJSONData = schemeArray.optJSONObject(i);
                                Rewards rewards = RewardsJSON.fromJSON(rewardsJSONData);
                                loyaltySchemes.add(rewards);
                                JSONObject membership = rewardsJSONData.optJSONObject("membership");
                                JSONArray rewardsArray = membership.optJSONArray("rewards");
                                ArrayList<RewardItem> itemList = new ArrayList<>();
                                if (rewardsArray.length() > 0) {
                                    // The list is cleared for each scheme whose rewards array is
                                    // not empty, so it ends up holding the items of the last such
                                    // scheme.
                                    rewardItems.clear();
                                    for (int j = 0; j < rewardsArray.length(); j++) {
                                        RewardItem rewardItem = RewardItemJSON.fromJSON(rewardsArray.optJSONObject(j));
                                        // Rewards with no quantity left are skipped and never
                                        // shown or referenced.
                                        if (rewardItem.getQuantityAvailable() > 0) {
                                            itemList.add(rewardItem);
                                            membershipId = rewardItem.getMembershipId();
                                            selectedReferences.add(String.valueOf(rewardItem.getReference()));
                                        }
                                    }
                                    if (!itemList.isEmpty()) {
                                        // A synthetic "None" row with reference -1 goes first; it
                                        // is marked applied only when no real reward is, so with
                                        // three unapplied rewards "None" shows as the choice.
                                        RewardItem rewardItem = new RewardItem();
                                        rewardItem.setLabel("None");
                                        rewardItem.setReference(-1L);

                                        if (!hasAppliedReward(itemList)) {
                                            rewardItem.setApplied(true);
                                        } else {
                                            rewardItem.setApplied(false);
                                        }
                                        rewardItems.add(rewardItem);
                                        rewardItems.addAll(itemList);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse failure, so the list and banner reflect whatever was
                    // added before it.
                    rewardAdapter.notifyDataSetChanged();
                    updateBannerVisibility();

                }
                break;
            case "put_apply_rewards_tag":
                hideLoadingDialog();

                if (!TextUtils.isEmpty(response.toString())) {
                    try {
                        // A non-empty reply to the apply request moves on to basket validation.
                        validateRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "delete_selected_rewards_tag":
                // Counted before anything else so applyIfDeletesComplete sees this reply.
                completedDeleteCount++;
                // With no selection to apply, each delete reply that has a body hides the loader
                // and starts basket validation; with a selection, the loader stays up until the
                // apply request is sent.
                if (rewardAdapter.getSelectedItem() == null || rewardAdapter.getSelectedItem().isEmpty()) {
                    hideLoadingDialog();
                    if (!TextUtils.isEmpty(response.toString())) {
                        try {
                            validateRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                applyIfDeletesComplete();
                break;
            case "basket_validate_tag":
                hideLoadingDialog();
                // A successful validation ends this screen and opens the basket in its place.
                BasketActivity.start(this, "");
                finish();
                break;

            case "get_applicable_rewards_od":
                hideLoadingDialog();
                if (!TextUtils.isEmpty(response.toString())) {
                    loyaltySchemes.clear();
                    try {
                        // Open dining replies with a bare JSON array of rewards rather than
                        // schemes.
                        JSONArray applicableRewards = new JSONArray(response.toString());
                        if (applicableRewards.length() > 0) {
                            ArrayList<RewardItem> itemList = new ArrayList<>();
                            for (int i = 0; i < applicableRewards.length(); i++) {
                                itemList.add(RewardItemJSON.fromJSON(applicableRewards.optJSONObject(i)));
                            }
                            // Rewards already on the basket are matched by key, ignoring case, and
                            // marked applied and checked, so they appear selected; the first
                            // matching reward is taken for each applied key.
                            if (basket != null && basket.getAppliedRewards() != null
                                    && basket.getAppliedRewards().size() > 0) {
                                for (int i = 0; i < basket.getAppliedRewards().size(); i++) {
                                    for (RewardItem reward : itemList) {
                                        if (reward.getKey().equalsIgnoreCase(basket.getAppliedRewards().get(i).getKey())) {
                                            reward.setApplied(true);
                                            reward.setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!itemList.isEmpty()) {
                                RewardItem rewardItem = new RewardItem();
                                rewardItem.setLabel("None");
                                rewardItem.setReference(-1L);
                                if (!hasAppliedReward(itemList)) {
                                    rewardItem.setApplied(true);
                                } else {
                                    rewardItem.setApplied(false);
                                }
                                // The "None" row also gets the key "None", which the redeem step
                                // turns into an empty reward string.
                                rewardItem.setKey("None");
                                rewardItems.add(rewardItem);
                                rewardItems.addAll(itemList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rewardAdapter.notifyDataSetChanged();
                    updateBannerVisibility();
                }
                break;

            case "redeem_rewards_od":
                hideLoadingDialog();
                BasketActivity.start(this, "");
                break;
            case "get_auth_grant_tag":
                isAuthGrantRetried = false;
                try {
                    // The grant is saved under "saveODAccessToken"; if parsing fails, the pending
                    // request below is still sent.
                    preferences.setStringValue("saveODAccessToken", new JSONObject(response.toString()).getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pendingRequestTag.equalsIgnoreCase("get_applicable_rewards_od")) {
                    apiService.getApplicableRewardsinOpenDining(getBasketId());
                } else if (pendingRequestTag.equalsIgnoreCase("redeem_rewards_od")) {
                    String reward = rewardAdapter.getSelectedRewardforOD();
                    // Choosing "None" redeems with an empty reward string.
                    if (reward.equalsIgnoreCase("None")) {
                        reward = "";
                    }
                    apiService.redeemRewardsinOpenDining(getBasketId(), reward);
                }
                break;
        }
        // Runs after every tag, so any ProgressDialog still open is closed and dropped whenever a
        // reply arrives.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }


    }

    /* Post the may-we-suggest item request for the basket */
    public void postAddToBasketRequest(JSONObject requestBody) {
        // Uses its own ProgressDialog rather than showLoadingDialog; the post_suggest_list_tag
        // reply or error dismisses it.
        if (Utils.isNetworkAvailable(this)) {
            progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            apiService.postMayWeSuggestItemRequest(ApiBase.APP_API_KEY, requestBody, getBasketId());
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }


    /*
     * Enable and disable the loader when error encountered
     * */
    @Override
    public void onError(Object response, String tag) {
        switch (tag) {
            case "get_loyalty_schemes_tag":
                hideLoadingDialog();
                // The adapter is notified even on failure, so the empty view and hidden banner
                // reflect the unchanged list.
                rewardAdapter.notifyDataSetChanged();
                updateBannerVisibility();
                break;
            case "post_suggest_list_tag":
            case "put_apply_rewards_tag":
                dismissProgressDialog();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "basket_validate_tag":
                // A failed validation still opens the basket, passing the error converted to a
                // string.
                BasketActivity.start(this, Utils.ConvertObjectToString(this, response));
                break;
            case "delete_selected_rewards_tag":
                // A failed delete still counts as answered, so the selected rewards are applied
                // once the last delete has replied, and each failure shows its own message.
                completedDeleteCount++;
                if (rewardAdapter.getSelectedItem() == null ||
                        rewardAdapter.getSelectedItem().isEmpty()) {
                    hideLoadingDialog();
                }
                applyIfDeletesComplete();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "get_suggest_list_tag":
                dismissProgressDialog();
                break;
            case "get_applicable_rewards_od":
            case "redeem_rewards_od":
                hideLoadingDialog();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "get_auth_grant_tag":
                // A failed grant requests a guest token once with the stored refresh token. Its reply
                // arrives as get_refresh_token_tag, which asks for the grant again.
                if (!isAuthGrantRetried) {
                    isAuthGrantRetried = true;
                    apiService.makeRequestGuestToken(preferences.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                    break;
                }
                isAuthGrantRetried = false;
                hideLoadingDialog();
                Utils.showServiceErrorMessage(this, response);
                break;

        }
    }


    /**
     * The GIF loader is used only when both design1Enabled and gifAvailable hold; otherwise one
     * ProgressDialog is created on demand and reused until hideLoadingDialog drops it. A runtime
     * failure while showing is only logged.
     */
    public final void showLoadingDialog() {
        if (design1Enabled && gifAvailable) {
            if (validSelectionDialog != null) {
                validSelectionDialog.show();
            }
        } else {
            try {
                if (progressDialog == null) {
                    progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * True as soon as any item is marked applied; an empty list gives false, which marks the
     * "None" row applied.
     */
    public final boolean hasAppliedReward(List<RewardItem> itemList) {
        for (RewardItem rewardItem : itemList) {
            if (rewardItem.isApplied()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes whichever loader showLoadingDialog would have used, and drops the ProgressDialog so
     * the next show builds a new one.
     */
    public final void hideLoadingDialog() {
        if (design1Enabled && gifAvailable) {
            if (validSelectionDialog != null && validSelectionDialog.isShowing()) {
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
     * Builds a body such as {"membershipid": membershipId, "references": ["12", "15"]} from the
     * adapter's selected references; the request is sent even if building the JSON fails.
     */
    public final void applySelectedRewards() {
        JSONObject rewardsJSONObject = new JSONObject();
        try {
            rewardsJSONObject.put("membershipid", membershipId);
            JSONArray referenceArray = new JSONArray();
            for (String reference : rewardAdapter.getSelectedItem()) {
                referenceArray.put(reference);
            }
            rewardsJSONObject.put("references", referenceArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiService.makeApplyRewardsRequest(ApiBase.APP_API_KEY, getBasketId(), rewardsJSONObject);

    }

    /**
     * Closes only the ProgressDialog, never the GIF loader.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Rows are null or empty, so the container and action buttons are hidden and the no rewards
     * text is shown; otherwise the reverse.
     */
    public void updateEmptyUI() {
        boolean isEmpty = rewardItems == null || rewardItems.isEmpty();
        rewardItemContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        actionButtonsLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        noRewardsText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    public final void updateBannerVisibility() {
        // Follows the adapter's own emptiness rather than the size of rewardItems.
        bannerLayout.setVisibility(rewardAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public String getBasketId() {
        return preferences.getStringValue("BasketID");
    }

    public List<RewardItem> getRewardItems() {
        return rewardItems;
    }

    /**
     * Sends the basket validation with "checkupsell" set to true; its reply under
     * basket_validate_tag opens the basket.
     */
    public void validateRequest() {
        if (Utils.isNetworkAvailable(this)) {
            showLoadingDialog();
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("checkupsell", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiService.makeBasketValidateRequest(getBasketId(), requestBody);
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /* Applies the selected rewards once every pending delete request has answered */
    public final void applyIfDeletesComplete() {
        // Runs after each delete reply; with three deletes sent, only the third reply makes the
        // counts equal, and the apply request goes out only if there is still a selection.
        if (completedDeleteCount == expectedDeleteCount) {
            if (rewardAdapter.getSelectedItem() != null &&
                    !rewardAdapter.getSelectedItem().isEmpty()) {
                applySelectedRewards();
            }
        }
    }
}
