/*
 * Lets the user set the quantity and modifier choices for one menu item, then sends it to a basket
 * through the back end chosen by ApiProvider's current provider. onCreate binds and sizes the
 * views, and functionality loads the item from one of three places: a catering item in the intent
 * for the MM provider, the saved SelectedItem JSON parsed by ModifiersLoadTask, or the same JSON
 * parsed at once when is_open_dining_enabled is on. The send buttons validate the choices, save
 * values under PreferencesManager keys, and build a JSON body or an AddOdOrderItems before calling
 * ApiService. ApiService answers through onResponse and onError with a tag string. Those handlers
 * chain follow-up calls (create basket then add product, refresh token then grant) and move on to
 * the menu or basket, using state kept in fields such as pendingRequestTag, addItemRequestJson,
 * cateringItemRequest and showBasketScreen.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.RequestManager;
import com.jalvivio.client.android.app.ixletra.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Modifiers;
import com.jalvivio.client.android.app.ixletra.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.ixletra.api.model.OdOrderValues;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.ixletra.api.model.SelectionGroup;
import com.jalvivio.client.android.app.ixletra.api.model.SubItems;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, the NetworkListener that ApiService reports to, and the
 * AlcoholAlertCall whose ShowAlcoholAlert reveals the alcohol notice. Several views and flags are
 * static, so every instance of this activity in the process shares them, and each onCreate
 * overwrites what an earlier instance stored there.
 */
public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    /**
     * Intent extra keys read in functionality. STORE_ARG is also the preference key that holds the
     * store as Gson JSON, and the extra key used to pass the store to PlaceOrderActivity.
     * ITEM_PRICE must hold a decimal string such as "8.5", and on the catering path MAXIMUM_PRICE
     * must too, because both are passed straight to Double.parseDouble.
     */
    public static final String MODIFIER_ARG = "Modifier";
    public static final String PRODUCT_ARG = "Product";
    public static final String STORE_ARG = "Store";
    public static final String MENU_NAME_ARG = "MenuName";
    public static final String MENU_DESCRIPTION_ARG = "MenuDescription";
    public static final String BACKGROUND_IMAGE_URL_ARG = "BackgroundImageUrl";
    public static final String BACKGROUND_IMAGE_BASE_URL = "BackgroundImageBaseUrl";
    public static final String ITEM_PRICE = "itemprice";
    public static final String MAXIMUM_PRICE = "maximum_price";
    public static final String ITEM_CALORIES = "itemcalories";
    public static final String FRONT_END_DESCRIPTION = "front_end_description";
    public static final String CATERING_ITEM = "catering_item";
    /**
     * Static flag that the minus and plus buttons set to true when they change the quantity of an
     * item being edited. Because it is static it keeps its value after this instance is gone.
     */
    public static boolean iseditItemQuantityUpdated;
    /**
     * Static header views. onCreate assigns them from the inflated header, and onDestroy clears
     * them only when they still belong to this instance.
     */
    public static TextView itemPriceTextView;
    public static TextView itemHintTextView;
    public static TextView descriptionTextView;
    /**
     * True once a catering variant has been picked, that is, once request code 16 returns
     * RESULT_OK. While it is false and a variant adapter exists, the update, buy and order buttons
     * refuse to send, and buildItemsJson emits no variant entry. onCreate, the quantity buttons
     * and a cancelled pick outside edit mode set it back to false.
     */
    public static boolean isModifierItemSelected;
    public static String frontEndDescription = "";
    /**
     * modifiersSelectionPosition is the index in cateringItem.getItems() of the chosen variant,
     * and buildItemsJson emits only the variant at that index. modifiersSelectionOldPosition is
     * what the variant adapter gets back when a pick is cancelled in edit mode.
     */
    public static int modifiersSelectionPosition;
    public static int modifiersSelectionOldPosition;
    public static TextView slideMenuTitleTextView;
    public ExpandableListView itemQuantityListView;
    public Button addItemButton;
    public Button buyNowButton;
    public Button addToOrderButton;
    public Button orderNowButton;
    public Button updateButton;
    public ImageView menuImageView;
    public TextView quantityTitleTextView;
    public TextView quantityValueTextView;
    public TextView headerTitleTextView;
    public TextView specialInstructionTitleTextView;
    public EditText recipientNameEditText;
    public EditText specialInstructionEditText;
    public ImageView minusButtonImageView;
    public ImageView plusButtonImageView;
    public LinearLayout bottomLayout;
    public LinearLayout addButtonLayout;
    public LinearLayout mayWeSuggestLayout;
    public RelativeLayout slideMenuLayout;
    public ImageView slideMenuImageView;
    public ImageView slideMenuHomeImageView;
    public TextView priceAndCaloriesTextView;
    public View headerView;
    public View footerView;
    public String menuName;
    public String menuDescription;
    public String imageUrl;
    public String itemCalories;
    public String itemPriceString;
    public double itemPrice;
    public LinearLayout menuImageBackgroundLayout;
    public AddItemQuantityAdapter quantityAdapter;
    public int currentQuantity;
    public int minQuantity;
    public int maxQuantity;
    /**
     * optionGroups feeds quantityAdapter and is scanned by findUnmetMinGroup and
     * findExceededMaxGroup. editableOptionGroups collects nested modifier choices and is what gets
     * turned into requests. Both are filled with addAll from the same Modifiers result, so until
     * isValidForMandatoryFields replaces the contents of editableOptionGroups, both lists hold the
     * same OptionGroup objects and a change made through one list shows in the other.
     */
    public ArrayList<OptionGroup> optionGroups;
    public List<OptionGroup> editableOptionGroups;
    public boolean showCalories;
    public boolean supportsRecipientNames;
    public boolean supportsSpecialInstructions;
    public boolean showBasketScreen;
    public ApiService apiService;
    public List<String> selectedOptionIds;
    public ProgressDialog progressDialog;
    /**
     * Stops the OlO add path from sending twice while a request is pending. It is set just before
     * the request and cleared in onResponse and onError for the add, delete and create-basket
     * tags.
     */
    public boolean isAddToBasketInProgress = false;
    /**
     * cateringItem is the live catering item from the intent and takes every quantity change.
     * cateringItemCopy and unmodifiedCateringItem are two separate serialization copies made in
     * functionality before the edit restore changes anything. The quantity buttons restore
     * variants from cateringItemCopy in edit mode and from unmodifiedCateringItem otherwise, and a
     * returned variant pick rebuilds cateringItem from cateringItemCopy.
     */
    public GroupItems cateringItem;
    public GroupItems cateringItemCopy;
    public CateringModifiersSelectionListAdapter modifiersSelectionAdapter;
    public CateringModifiersExtrasAdapter extrasAdapter;
    public Store store;
    public LinearLayout progressLayout;
    public boolean isOrderNow = false;
    public PreferencesManager preferencesManager;
    public Restaurant restaurant;
    public boolean isTakeoutNavigationEnabled = false;
    public boolean isMonkeyMediaEnabled = false;
    public boolean isGifAvailable;
    public Dialog validSelectionDialog;
    public boolean isDesign1Enabled;
    public GroupItems unmodifiedCateringItem;
    public String cateringBackgroundUrl = "";
    public int editItemPosition;
    public String maxPrice = "";
    public boolean isEditItem;
    public boolean isFromMayWeSuggest;
    /**
     * addItemRequestJson holds the OlO add body built in onClick, so handleBasketCreated can send
     * it once a new basket exists. cateringItemRequestJson is the saved catering request that
     * buildItemsJson merges the current item into. cateringItemRequest is the text of whichever
     * request sendAddItemRequest sent; handleServerResponse stores it under
     * "catering_item_request" when the MM call succeeds.
     */
    public JSONObject addItemRequestJson;
    public JSONObject cateringItemRequestJson = new JSONObject();
    public String cateringItemRequest = "";
    public LinearLayout quantityLayout;
    public AddOdOrderItems openDiningOrderItems;
    public TextView alcoholAlertTextView;
    public boolean isAlcoholContent = false;
    public String recipientLabel;
    public long specialInstructionsMaxLength;
    public int screenHeight, screenWidth;
    public Gson gson = new Gson();
    /**
     * Names the OPENDINING request to resume when the get_auth_grant_tag response arrives. Its
     * value is either "add_item_to_existing_order_open_dining_tag" or "post_orders_list_tag".
     */
    public String pendingRequestTag = "";
    /**
     * Allows a failed authorization grant to be retried once after a guest token is fetched;
     * onError sets it and a successful grant clears it.
     */
    private boolean isAuthGrantRetried = false;
    /**
     * Set in onPause and cleared in onResume. createProgressDialog shows nothing while it is true.
     */
    public boolean isActivityPaused = false;

    /**
     * Binds every view, reads the restaurant options and intent flags, sizes the views as
     * fractions of the screen, and then calls functionality. The order matters: the adapter
     * constructor needs the restaurant flags, and functionality relies on the views, the adapter
     * and the minimum and maximum quantities set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActivityPaused=false;
        setContentView(R.layout.activity_add_item_quantity);
        preferencesManager = new PreferencesManager(this);
        screenWidth=getWidth();
        screenHeight=getHeight();
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();

        // ApiService gets this activity as both context and NetworkListener, so every result comes
        // back to onResponse or onError with a tag string that picks the next step.
        apiService = new ApiService(this, this, AddItemQuantityActivity.class.getSimpleName());
        isTakeoutNavigationEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMonkeyMediaEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        isGifAvailable = AppUtil.isGifAvaialble(this);
        isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The loader dialog is built once here. createProgressDialog and dismissProgressDialog
        // reuse it whenever design1 and GIF support are both on.
        validSelectionDialog = AppUtil.createLoaderDialog(this);

        isModifierItemSelected = false;
        RequestManager.getInstance(this).getImageLoader();
        optionGroups = new ArrayList<>();
        editableOptionGroups = new ArrayList<>();
        selectedOptionIds = new ArrayList<>();

        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        alcoholAlertTextView = findViewById(R.id.alocoholContentAlertTextView);

        // The header and footer are inflated without a parent and attached to the expandable list
        // in functionality, which is why their child views are looked up on these views rather
        // than on the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.add_item_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.add_item_footer, null);

        LinearLayout detailLayout = headerView.findViewById(R.id.detailLayout);
        menuImageView = headerView.findViewById(R.id.menuImageView);
        menuImageBackgroundLayout = headerView.findViewById(R.id.menuImageBackgroundLinearLayout);
        descriptionTextView = headerView.findViewById(R.id.descriptionTextView);
        priceAndCaloriesTextView = headerView.findViewById(R.id.priceAndCaloriesTextView);
        quantityLayout = headerView.findViewById(R.id.quantityLayout);
        quantityTitleTextView = headerView.findViewById(R.id.quantityTitleTextView);
        minusButtonImageView = headerView.findViewById(R.id.minusButtonImageView);
        quantityValueTextView = headerView.findViewById(R.id.quantityValueTextView);
        plusButtonImageView = headerView.findViewById(R.id.plusButtonImageView);

        headerTitleTextView = footerView.findViewById(R.id.headerTitleTextView);
        itemQuantityListView = findViewById(R.id.itemQuantityRecyclerView);
        recipientNameEditText = footerView.findViewById(R.id.recipientNameEditText);
        specialInstructionTitleTextView = footerView.findViewById(R.id.specialInstructionTitleTextView);
        specialInstructionEditText = footerView.findViewById(R.id.specialInstructionEditText);
        addItemButton = findViewById(R.id.addItemButtonTextView);
        buyNowButton = findViewById(R.id.buyNowButtonTextView);
        bottomLayout = findViewById(R.id.bottomLayout);
        addButtonLayout = findViewById(R.id.addButtonLayout);
        updateButton=findViewById(R.id.updateButtonTextView);
        mayWeSuggestLayout=findViewById(R.id.mayWeSuggestFlowLayout);
        addToOrderButton=findViewById(R.id.addToOrderButton);
        orderNowButton=findViewById(R.id.orderNowButton);
        itemPriceTextView = headerView.findViewById(R.id.itemPriceTextView);
        itemHintTextView = headerView.findViewById(R.id.itemHintTextView);
        progressLayout = findViewById(R.id.layoutOrderProgressBar);

        // When no restaurant is available, the three feature flags stay false, recipientLabel
        // stays null and specialInstructionsMaxLength stays 0. functionality later replaces that 0
        // with 255.
        restaurant = getRestaurantObject();
        if(restaurant!=null){
            recipientLabel=restaurant.getProductRecipientNameLabel();
            if(TextUtils.isEmpty(recipientLabel))
            {
                recipientLabel=getString(R.string.add_item_recipient_name_hint_text);
            }
            specialInstructionsMaxLength=restaurant.getSpecialInstructionsMaxLength();
            // The restaurant returns Boolean objects that may be null, and each missing value is
            // treated as false.
            showCalories = (restaurant.getShowCalories() != null) ? restaurant.getShowCalories() : false;
            supportsRecipientNames = (restaurant.getSupportsProductRecipientNames() != null) ? restaurant.getSupportsProductRecipientNames() : false;
            supportsSpecialInstructions = (restaurant.getSupportsSpecialInstructions() != null) ? restaurant.getSupportsSpecialInstructions() : false;
        }

        // The adapter is handed the still-empty optionGroups list. ModifiersLoadTask,
        // loadSelectedItemOptions or the get_modifiers response fill that list later and then call
        // notifyDataSetChanged.
        quantityAdapter = new AddItemQuantityAdapter(this, optionGroups, showCalories, supportsRecipientNames, supportsSpecialInstructions,screenWidth,screenHeight);

        // The minimum and maximum come from integer resources. The minus and plus buttons also use
        // minQuantity as their step size.
        minQuantity = getResources().getInteger(R.integer.minQuantityValue);
        maxQuantity = getResources().getInteger(R.integer.maxQuantityValue);

        // The store is kept in preferences as Gson JSON under the STORE_ARG key. When nothing is
        // saved, store stays null and is handed on as null to the adapters and to the next
        // screens.
        String storeJson= preferencesManager.getStringValue(STORE_ARG);
        if(storeJson!=null){
            store = gson.fromJson(storeJson,Store.class);
        }
        // itemPositiontoDelete is the index of this item in the items array of the saved
        // "catering_item_request". Edit mode reads that entry and overwrites it, and the index
        // defaults to 0.
        if(getIntent()!=null){
            isEditItem=getIntent().getBooleanExtra("isEditItem",false);
            editItemPosition=getIntent().getIntExtra("itemPositiontoDelete",0);
            isFromMayWeSuggest=getIntent().getBooleanExtra("isFromMayWesuggest",false);
        }

        // Arriving from the suggestion screen shows mayWeSuggestLayout in place of bottomLayout.
        // The two layouts are never visible together.
        if(isFromMayWeSuggest){
            mayWeSuggestLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }else {
            mayWeSuggestLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Only editing while isMonkeyMediaEnabled is on shows the single update button in place of
        // the add buttons.
        if(isMonkeyMediaEnabled && isEditItem)
        {
            addButtonLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        }else {
            addButtonLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }

        // Every size is a fixed fraction of the screen. On a 2000 px tall screen the slide menu
        // bar is (int)(2000 × 0.0899) = 179 px and each button is (int)(2000 × 0.0821) = 164 px.
        // On a 1080 px wide screen the home, minus and plus icons are (int)(1080 × 0.0864) = 93 px
        // square.
        int SLIDE_MENU_HEIGHT_PERCENTAGE=(int) (screenHeight*0.0899);
        int ARROW_WIDTH_PERCENTAGE=(int) (screenWidth*0.037);
        int CART_WIDTH_PERCENTAGE=(int) (screenWidth*0.0864);
        int IMAGE_HEIGHT_PERCENTAGE=(int) (screenHeight*0.306);
        int QUANTITY_LAYOUT_HEIGHT_PERCENTAGE=(int) (screenHeight*0.074);
        int BUTTON_HEIGHT_PERCENTAGE=(int) (screenHeight*0.0821);
        int QUANTITY_MARGIN_PERCENTAGE=(int) (screenHeight*0.018);
        int PADDING_PERCENTAGE=(int) (screenHeight*0.012);
        int CIRCLE_BUTTON_PERCENTAGE=(int) (screenWidth*0.05);
        int TEXT_VIEW_PERCENTAGE=(int) (screenHeight*0.016);

        // Each cast assumes the view's parent is a LinearLayout; any other parent in the layout
        // XML would make the cast throw ClassCastException.
        LinearLayout.LayoutParams slideMenuLayoutParams=(LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height=SLIDE_MENU_HEIGHT_PERCENTAGE;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewParams=(LinearLayout.LayoutParams )slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,0,ARROW_WIDTH_PERCENTAGE,0);
        slideMenuHomeImageViewParams.width=CART_WIDTH_PERCENTAGE;
        slideMenuHomeImageViewParams.height=CART_WIDTH_PERCENTAGE;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);

        LinearLayout.LayoutParams menuImageViewParams=(LinearLayout.LayoutParams)menuImageView.getLayoutParams();
        menuImageViewParams.height=IMAGE_HEIGHT_PERCENTAGE;
        menuImageView.setLayoutParams(menuImageViewParams);

        LinearLayout.LayoutParams descriptionTextViewParams=(LinearLayout.LayoutParams)descriptionTextView.getLayoutParams();
        descriptionTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,0,ARROW_WIDTH_PERCENTAGE,0);
        descriptionTextView.setLayoutParams(descriptionTextViewParams);

        LinearLayout.LayoutParams priceAndCaloriesTextViewParams=(LinearLayout.LayoutParams)priceAndCaloriesTextView.getLayoutParams();
        priceAndCaloriesTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,PADDING_PERCENTAGE,ARROW_WIDTH_PERCENTAGE,PADDING_PERCENTAGE);
        priceAndCaloriesTextView.setLayoutParams(priceAndCaloriesTextViewParams);


        LinearLayout.LayoutParams itemPriceTextViewParams=(LinearLayout.LayoutParams)itemPriceTextView.getLayoutParams();
        itemPriceTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,PADDING_PERCENTAGE/2,ARROW_WIDTH_PERCENTAGE,PADDING_PERCENTAGE/2);
        itemPriceTextView.setLayoutParams(itemPriceTextViewParams);

        LinearLayout.LayoutParams itemHintTextViewParams=(LinearLayout.LayoutParams)itemHintTextView.getLayoutParams();
        itemHintTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,PADDING_PERCENTAGE,ARROW_WIDTH_PERCENTAGE,PADDING_PERCENTAGE);
        itemHintTextView.setLayoutParams(itemHintTextViewParams);

        LinearLayout.LayoutParams quantityLayoutParams=(LinearLayout.LayoutParams) quantityLayout.getLayoutParams();
        quantityLayoutParams.height=QUANTITY_LAYOUT_HEIGHT_PERCENTAGE;
        quantityLayout.setLayoutParams(quantityLayoutParams);

        LinearLayout.LayoutParams quantityTitleTextViewParams=(LinearLayout.LayoutParams)quantityTitleTextView.getLayoutParams();
        quantityTitleTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,QUANTITY_MARGIN_PERCENTAGE,0,0);
        quantityTitleTextView.setLayoutParams(quantityTitleTextViewParams);

        LinearLayout.LayoutParams minusButtonImageViewParams=(LinearLayout.LayoutParams)minusButtonImageView.getLayoutParams();
        minusButtonImageViewParams.setMargins(CIRCLE_BUTTON_PERCENTAGE,PADDING_PERCENTAGE,CIRCLE_BUTTON_PERCENTAGE,PADDING_PERCENTAGE);
        minusButtonImageViewParams.width=CART_WIDTH_PERCENTAGE;
        minusButtonImageViewParams.height=CART_WIDTH_PERCENTAGE;
        minusButtonImageView.setLayoutParams(minusButtonImageViewParams);

        LinearLayout.LayoutParams quantityValueTextViewParams=(LinearLayout.LayoutParams)quantityValueTextView.getLayoutParams();
        quantityValueTextViewParams.setMargins(0,TEXT_VIEW_PERCENTAGE,CIRCLE_BUTTON_PERCENTAGE,TEXT_VIEW_PERCENTAGE);
        quantityValueTextView.setLayoutParams(quantityValueTextViewParams);

        LinearLayout.LayoutParams plusButtonImageViewParams=(LinearLayout.LayoutParams)plusButtonImageView.getLayoutParams();
        plusButtonImageViewParams.setMargins(0,PADDING_PERCENTAGE,0,PADDING_PERCENTAGE);
        plusButtonImageViewParams.width=CART_WIDTH_PERCENTAGE;
        plusButtonImageViewParams.height=CART_WIDTH_PERCENTAGE;
        plusButtonImageView.setLayoutParams(plusButtonImageViewParams);

        LinearLayout.LayoutParams headerTitleTextViewParams=(LinearLayout.LayoutParams)headerTitleTextView.getLayoutParams();
        headerTitleTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,QUANTITY_MARGIN_PERCENTAGE,0,0);
        headerTitleTextView.setLayoutParams(headerTitleTextViewParams);

        LinearLayout.LayoutParams recipientNameEditTextParams=(LinearLayout.LayoutParams)recipientNameEditText.getLayoutParams();
        recipientNameEditTextParams.setMargins(ARROW_WIDTH_PERCENTAGE,QUANTITY_MARGIN_PERCENTAGE,ARROW_WIDTH_PERCENTAGE,0);
        recipientNameEditText.setLayoutParams(recipientNameEditTextParams);

        LinearLayout.LayoutParams specialInstructionTitleTextViewParams=(LinearLayout.LayoutParams)specialInstructionTitleTextView.getLayoutParams();
        specialInstructionTitleTextViewParams.setMargins(ARROW_WIDTH_PERCENTAGE,QUANTITY_MARGIN_PERCENTAGE,0,0);
        specialInstructionTitleTextView.setLayoutParams(specialInstructionTitleTextViewParams);

        LinearLayout.LayoutParams specialInstructionEditTextParams=(LinearLayout.LayoutParams)specialInstructionEditText.getLayoutParams();
        specialInstructionEditTextParams.setMargins(ARROW_WIDTH_PERCENTAGE,QUANTITY_MARGIN_PERCENTAGE,ARROW_WIDTH_PERCENTAGE,QUANTITY_MARGIN_PERCENTAGE);
        specialInstructionEditText.setLayoutParams(specialInstructionEditTextParams);

        LinearLayout.LayoutParams addItemButtonParams=(LinearLayout.LayoutParams)addItemButton.getLayoutParams();
        addItemButtonParams.height=BUTTON_HEIGHT_PERCENTAGE;
        addItemButton.setLayoutParams(addItemButtonParams);

        LinearLayout.LayoutParams buyNowButtonParams=(LinearLayout.LayoutParams)buyNowButton.getLayoutParams();
        buyNowButtonParams.height=BUTTON_HEIGHT_PERCENTAGE;
        buyNowButton.setLayoutParams(buyNowButtonParams);

        LinearLayout.LayoutParams updateButtonParams=(LinearLayout.LayoutParams)updateButton.getLayoutParams();
        updateButtonParams.height=BUTTON_HEIGHT_PERCENTAGE;
        updateButton.setLayoutParams(updateButtonParams);

        LinearLayout.LayoutParams addToOrderButtonParams=(LinearLayout.LayoutParams)addToOrderButton.getLayoutParams();
        addToOrderButtonParams.height=BUTTON_HEIGHT_PERCENTAGE;
        addToOrderButton.setLayoutParams(addToOrderButtonParams);

        LinearLayout.LayoutParams orderNowButtonParams=(LinearLayout.LayoutParams)orderNowButton.getLayoutParams();
        orderNowButtonParams.height=BUTTON_HEIGHT_PERCENTAGE;
        orderNowButton.setLayoutParams(orderNowButtonParams);

        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        minusButtonImageView.setOnClickListener(this);
        plusButtonImageView.setOnClickListener(this);
        addItemButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        addToOrderButton.setOnClickListener(this);
        orderNowButton.setOnClickListener(this);
        alcoholAlertTextView.setOnClickListener(this);


        // With letter spacing turned on, the title is stretched horizontally by 20 percent.
        if(getResources().getBoolean(R.bool.is_letter_spacing_applied)){

        slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView,buyNowButton,addItemButton,updateButton,addToOrderButton,orderNowButton);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,quantityTitleTextView,quantityValueTextView,headerTitleTextView,specialInstructionTitleTextView,itemPriceTextView);
        Utils.convertTextViewFont(this,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,descriptionTextView,recipientNameEditText,specialInstructionEditText,priceAndCaloriesTextView,itemHintTextView,alcoholAlertTextView);
        // The back arrow is hidden and the home icon shown, though onClick still handles both ids.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        Utils.showOrderProgressBar(this,progressLayout,"Menu");
        // functionality comes last because it fills the views and the adapter bound above.
        functionality();
    }

    /**
     * Attaches the list and loads the item from one of three sources. With the MM provider, a
     * serialized catering item comes from the intent. Otherwise, when is_open_dining_enabled is
     * off, ModifiersLoadTask parses the saved SelectedItem JSON in the background. When it is on,
     * loadSelectedItemOptions parses that JSON at once. Afterwards the method shows the optional
     * recipient and instruction fields and sets how taps on group headers behave.
     */
    public final void functionality() {
        // The header and footer stay attached to the list even when the MM path later swaps in the
        // extras or variant adapter with setAdapter.
        itemQuantityListView.setAdapter(quantityAdapter);
        itemQuantityListView.addHeaderView(headerView);
        itemQuantityListView.addFooterView(footerView);
        itemQuantityListView.setOnScrollListener(new AddItemQuantityActivity.MyScrollListener());
        if (getIntent() != null) {
            menuName = getIntent().getStringExtra(MENU_NAME_ARG);
            maxPrice=getIntent().getStringExtra(MAXIMUM_PRICE);
            itemPriceString = getIntent().getStringExtra(ITEM_PRICE);
            // The price extra must be a decimal string, because it is parsed with no fallback
            // value.
            itemPrice = Double.parseDouble(itemPriceString);
            frontEndDescription=getIntent().getStringExtra(FRONT_END_DESCRIPTION);
            if (!TextUtils.isEmpty(menuName)) {
                slideMenuTitleTextView.setText(menuName);
            }
            cateringItem = (GroupItems) getIntent().getSerializableExtra(CATERING_ITEM);

            ApiProvider.getInstance();
            if(ApiProvider.getApiCurrentProvider()==ApiProvider.Provider.MM)
            {
                if(cateringItem!=null)
                {
                    // deep copy of the catering item through serialization
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = null;
                    // If writing or reading the serialized copy fails, the error is printed and
                    // cateringItemCopy and unmodifiedCateringItem both stay null.
                    try {
                        oos = new ObjectOutputStream(bos);
                        oos.writeObject(cateringItem);

                        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                        ObjectInputStream ois = new ObjectInputStream(bis);
                        cateringItemCopy = (GroupItems) ois.readObject();
                        // A second, independent copy is the unmodified baseline. The quantity
                        // buttons reset variant choices to this baseline when not editing.
                        unmodifiedCateringItem = (GroupItems) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // This whole block is wrapped in one catch-all. Any failure while restoring or
                // building the adapters, including JSON errors from the saved request, is printed,
                // and the screen keeps whatever had been set up to that point.
                try {
                    cateringBackgroundUrl=getIntent().getStringExtra(BACKGROUND_IMAGE_URL_ARG);
                    // Edit mode restores an item that is already in the saved
                    // "catering_item_request". Entry editItemPosition is read and its sub-entries
                    // are copied back onto cateringItem before the adapter is built. If the
                    // entry's itemId is the catering item itself, its own selection groups get the
                    // quantities. Otherwise the variant in getItems() with that id gets them and
                    // becomes the shown variant.
                    if (isEditItem) {
                        JSONObject itemObject = new JSONObject();
                        String cateringItemRequest = preferencesManager.getStringValue("catering_item_request");
                        if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                            // The saved request has the shape buildItemsJson writes:
                            // {"items":[{"itemId":..,"quantity":..,"items":[{"itemId":..,"quantity":..}]}]}.
                            // The entry at editItemPosition is the one taken.
                            itemObject = new JSONObject(cateringItemRequest).getJSONArray("items").getJSONObject(editItemPosition);
                            if (cateringItem.getId().equalsIgnoreCase(itemObject.getString("itemId"))) {
                                quantityValueTextView.setText(itemObject.getString("quantity"));
                                showItemDetails(cateringItem);
                                if (cateringItem != null && cateringItem.getSelectionGroups() != null && cateringItem.getSelectionGroups().size() > 0
                                        && itemObject.getJSONArray("items").length() > 0) {
                                    for (int k = 0; k < itemObject.getJSONArray("items").length(); k++) {

                                        for (int i = 0; i < cateringItem.getSelectionGroups().size(); i++) {
                                            if (cateringItem.getSelectionGroups().get(i).getSubItems() != null && cateringItem.getSelectionGroups().get(i).getSubItems().size() > 0) {
                                                // For each saved sub-entry k and each group i,
                                                // quantityCount starts at zero. A sub-item whose id
                                                // matches takes the saved quantity string. The
                                                // group's current quantity then becomes the saved
                                                // quantity for "group quantity" and "checkbox"
                                                // inputs, or 1 for any other input type. For
                                                // example, a saved checkbox entry with quantity "3"
                                                // sets that sub-item to "3" and the group's current
                                                // quantity to 3.
                                                int quantityCount = 0;
                                                for (int j = 0; j < cateringItem.getSelectionGroups().get(i).getSubItems().size(); j++) {

                                                    if (cateringItem.getSelectionGroups().get(i).getSubItems().get(j).getId().equalsIgnoreCase(itemObject.getJSONArray("items").getJSONObject(k).getString("itemId"))) {
                                                        cateringItem.getSelectionGroups().get(i).getSubItems().get(j).setQuantity(itemObject.getJSONArray("items").getJSONObject(k).getString("quantity"));
                                                        if (cateringItem.getSelectionGroups().get(i).getInputType().equalsIgnoreCase("group quantity")) {
                                                            String quantity = itemObject.getJSONArray("items").getJSONObject(k).getString("quantity");
                                                            quantityCount = quantityCount + Integer.valueOf(quantity);
                                                        } else if (cateringItem.getSelectionGroups().get(i).getInputType().equalsIgnoreCase("checkbox")) {
                                                            String quantity = itemObject.getJSONArray("items").getJSONObject(k).getString("quantity");
                                                            quantityCount = quantityCount + Integer.valueOf(quantity);
                                                        } else {
                                                            quantityCount = 1;
                                                        }
                                                        cateringItem.getSelectionGroups().get(i).setCurrentQuantity(quantityCount);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // The extras adapter is built only when the saved entry has
                                    // sub-entries and the item has selection groups.
                                    // expandExtrasGroups then opens every group.
                                    extrasAdapter = new CateringModifiersExtrasAdapter(this, cateringItem.getSelectionGroups(), screenWidth,screenHeight, store);
                                    itemQuantityListView.setAdapter(extrasAdapter);
                                    expandExtrasGroups();
                                }
                            } else {
                                // Here the saved itemId names a variant, so each variant is
                                // compared by id, and the matching one is shown, restored and
                                // selected.
                                if (cateringItem.getItems() != null && cateringItem.getItems().size() > 0) {
                                    for (int i = 0; i < cateringItem.getItems().size(); i++) {
                                        if (cateringItem.getItems().get(i).getId().equalsIgnoreCase(itemObject.getString("itemId"))) {
                                            quantityValueTextView.setText(itemObject.getString("quantity"));
                                            showItemDetails(cateringItem.getItems().get(i));
                                            if (cateringItem.getItems().get(i).getSelectionGroups() != null && cateringItem.getItems().get(i).getSelectionGroups().size() > 0) {
                                                if (itemObject.getJSONArray("items").length() > 0) {
                                                    for (int k = 0; k < itemObject.getJSONArray("items").length(); k++) {

                                                        // This is the same restore over the variant's own
                                                        // groups, except that "dropdown" rather than "group
                                                        // quantity" adds up the saved quantity. Every group
                                                        // with sub-items receives setCurrentQuantity with
                                                        // the count gathered for the current saved
                                                        // sub-entry.
                                                        List<SelectionGroup> selectionGroupList = cateringItem.getItems().get(i).getSelectionGroups();
                                                        if (selectionGroupList != null && selectionGroupList.size() > 0) {
                                                            for (int j = 0; j < selectionGroupList.size(); j++) {
                                                                if (selectionGroupList.get(j).getSubItems() != null && selectionGroupList.get(j).getSubItems().size() > 0) {
                                                                    int quantityCount = 0;
                                                                    for (int a = 0; a < selectionGroupList.get(j).getSubItems().size(); a++) {
                                                                        if (selectionGroupList.get(j).getSubItems().get(a).getId().equalsIgnoreCase(itemObject.getJSONArray("items").getJSONObject(k).getString("itemId"))) {
                                                                            selectionGroupList.get(j).getSubItems().get(a).setQuantity(itemObject.getJSONArray("items").getJSONObject(k).getString("quantity"));

                                                                        }
                                                                        if (selectionGroupList.get(j).getSubItems().get(a).getId().equalsIgnoreCase(itemObject.getJSONArray("items").getJSONObject(k).getString("itemId"))) {
                                                                            selectionGroupList.get(j).getSubItems().get(a).setQuantity(itemObject.getJSONArray("items").getJSONObject(k).getString("quantity"));
                                                                            if (selectionGroupList.get(j).getInputType().equalsIgnoreCase("dropdown")) {
                                                                                String quantity = itemObject.getJSONArray("items").getJSONObject(k).getString("quantity");
                                                                                quantityCount = quantityCount + Integer.valueOf(quantity);
                                                                            } else if (selectionGroupList.get(j).getInputType().equalsIgnoreCase("checkbox")) {
                                                                                String quantity = itemObject.getJSONArray("items").getJSONObject(k).getString("quantity");
                                                                                quantityCount = quantityCount + Integer.valueOf(quantity);
                                                                            } else {
                                                                                quantityCount = 1;

                                                                            }
                                                                        }
                                                                    }
                                                                    selectionGroupList.get(j).setCurrentQuantity(quantityCount);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            // The adapter is built with isEditItem, and
                                            // updateSpecifyItem is called with variant index i.
                                            // The same index goes into modifiersSelectionPosition
                                            // so buildItemsJson later emits this variant.
                                            modifiersSelectionAdapter = new CateringModifiersSelectionListAdapter(this, cateringItem.getItems(),screenWidth,screenHeight, store,cateringBackgroundUrl,isEditItem);
                                            itemQuantityListView.setAdapter(modifiersSelectionAdapter);
                                            expandModifierGroups();
                                            modifiersSelectionPosition=i;
                                            modifiersSelectionAdapter.updateSpecifyItem(modifiersSelectionPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (cateringItem != null && cateringItem.getItems() != null && cateringItem.getItems().size() > 0) {
                        showItemDetails(cateringItem.getItems().get(0));
                        modifiersSelectionAdapter = new CateringModifiersSelectionListAdapter(this, cateringItem.getItems(), screenWidth,screenHeight, store,cateringBackgroundUrl,isEditItem);
                        itemQuantityListView.setAdapter(modifiersSelectionAdapter);
                        expandModifierGroups();
                    }else if ((cateringItem!=null) && (cateringItem.getItems().size()==0) && cateringItem.getSelectionGroups().size()==0){
                        showItemDetails(cateringItem);
                    }
                    else if (cateringItem != null && cateringItem.getSelectionGroups() != null && cateringItem.getSelectionGroups().size() > 0) {
                        showItemDetails(cateringItem);
                        saveQuantity(quantityValueTextView.getText().toString());
                        extrasAdapter = new CateringModifiersExtrasAdapter(this, cateringItem.getSelectionGroups(),screenWidth,screenHeight, store);
                        itemQuantityListView.setAdapter(extrasAdapter);
                        expandExtrasGroups();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(!getResources().getBoolean(R.bool.is_open_dining_enabled)){

                // The generic path shows price and calories from the intent. The line appears when
                // the price is above zero, or when calories are enabled and present. For example,
                // itemPrice 8.5 with calories "450 Cal" gives "$ " followed by the two-decimal
                // price, two spaces and "450 Cal". A calories value containing "null" adds nothing
                // to the line.
                menuDescription = getIntent().getStringExtra(MENU_DESCRIPTION_ARG);
                itemPriceString= getIntent().getStringExtra(ITEM_PRICE);
                itemPrice = Double.parseDouble(itemPriceString);
                itemCalories=getIntent().getStringExtra(ITEM_CALORIES);

                if (itemPrice > 0 || (showCalories && !TextUtils.isEmpty(itemCalories) && !itemCalories.equals("null"))) {
                    priceAndCaloriesTextView.setVisibility(View.VISIBLE);
                    String priceAndCalorieInfoText=(itemPrice > 0 ? "$" + " " + Utils.convertToTwoDecimal(itemPrice)+"  " : "")+(itemCalories.contains("null") ? "" : itemCalories);
                    priceAndCaloriesTextView.setText(priceAndCalorieInfoText);
                } else {
                    priceAndCaloriesTextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(menuDescription)) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(menuDescription);
                }
                imageUrl = getIntent().getStringExtra(BACKGROUND_IMAGE_URL_ARG);
                updateBackgroundImage(imageUrl);
                // Parsing the saved SelectedItem JSON runs on the thread pool. The task's
                // constructor runs here on the main thread and shows the progress dialog before
                // the task starts.
                new ModifiersLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                // When is_open_dining_enabled is on, the saved item is parsed synchronously, and
                // its image and alcohol flag are applied straight away.
                loadSelectedItemOptions();
                menuDescription = getIntent().getStringExtra(MENU_DESCRIPTION_ARG);
                if (!TextUtils.isEmpty(menuDescription)) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(menuDescription);
                }

            }
        }
        if(supportsRecipientNames){
            headerTitleTextView.setVisibility(View.VISIBLE);
            recipientNameEditText.setVisibility(View.VISIBLE);
            recipientNameEditText.setHint(recipientLabel);
        }
        if(supportsSpecialInstructions){
            specialInstructionTitleTextView.setVisibility(View.VISIBLE);
            specialInstructionEditText.setVisibility(View.VISIBLE);
            // A restaurant maximum of 0 is replaced by 255. Any other value, such as 140, is
            // passed to the field unchanged.
            if(specialInstructionsMaxLength==0)
            {
                specialInstructionsMaxLength=255;
            }
            Utils.updateEditTextLenght(specialInstructionEditText,(int)specialInstructionsMaxLength);
        }
        // By default a tap on a group header is consumed, so groups opened by the expand helpers
        // cannot be collapsed by the user.
        itemQuantityListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition,
                                        final long id) {
                return true;    // This way the expander cannot be collapsed
            }
        });

        // With open dining, the list starts collapsed: loadSelectedItemOptions has already
        // expanded every group, and this loop closes them again. The new click listener returns
        // false, so the list toggles the tapped group itself. The expand listener then collapses
        // whichever group was expanded before; for example, expanding group 2 and then group 4
        // collapses group 2.
        if(getApplication().getResources().getBoolean(R.bool.is_open_dining_enabled)){
            for(int i=0;i <  quantityAdapter.getGroupCount();i++) {
                itemQuantityListView.collapseGroup(i);
            }
            itemQuantityListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
            {
                @Override
                public boolean onGroupClick(ExpandableListView elv, View view, int groupPosition, long id)
                {
                    List<Option> previousItemList = new ArrayList<Option>();
                    boolean isExpand = elv.isGroupExpanded(groupPosition);
                    if (isExpand)
                    {
                        List<Option> optionList=editableOptionGroups.get(groupPosition).getOptions();
                    }
                    else
                    {
                        itemQuantityListView.deferNotifyDataSetChanged();
                    }
                    return false;
                }
            });

            itemQuantityListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                public int lastExpandedGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != lastExpandedGroup) {
                        itemQuantityListView.collapseGroup(lastExpandedGroup);
                    }
                    lastExpandedGroup = groupPosition;
                }
            });
        }


    }

    /**
     * Stores the shown quantity under the "quantity" preference, the same key that saveQuantity
     * writes and getQuantity reads.
     */
    public void saveQuantityFromSelectionListAdapter() {
        preferencesManager.setStringValue("quantity", quantityValueTextView.getText().toString());
    }


    /**
     * Fills the header from values that functionality set, not from the item passed in, which is
     * only checked for null. The description comes from frontEndDescription, the price from
     * itemPrice and maxPrice, and cateringBackgroundUrl replaces imageUrl when it is not empty.
     */
    public final void showItemDetails(GroupItems cateringItem) {

        if (cateringItem != null) {

            String description = cateringItem.getDescription();
            if (cateringBackgroundUrl.length()>0){
                imageUrl=cateringBackgroundUrl;
            }



            if (!TextUtils.isEmpty(frontEndDescription)) {
                descriptionTextView.setVisibility(View.VISIBLE);
                // Html.fromHtml runs twice. The first pass turns escaped markup into tags and the
                // second renders those tags. For example, "&lt;b&gt;Hot&lt;/b&gt;" becomes
                // "<b>Hot</b>" and then a bold "Hot".
                descriptionTextView.setText(Html.fromHtml(Html.fromHtml(frontEndDescription).toString()));

            }


            // With both a base price and a maximum price, a range is shown: itemPrice 10 and
            // maxPrice "25" give "$ 10.00 - $ 25.00". With only a base price, a single price is
            // shown. With a price of 0, the view keeps the visibility it already had.
            if (itemPrice > 0 && Double.parseDouble(maxPrice)>0) {
                itemPriceTextView.setText("$" + " " + Utils.convertToTwoDecimal(itemPrice)+" - $ "+ Utils.convertToTwoDecimal(Double.parseDouble(maxPrice)));
                itemPriceTextView.setVisibility(View.VISIBLE);
            }else if(itemPrice > 0 ){
                itemPriceTextView.setText("$" + " " + Utils.convertToTwoDecimal(itemPrice));
                itemPriceTextView.setVisibility(View.VISIBLE);
            }

            updateBackgroundImage(imageUrl);

        }

    }



    /**
     * Parses the saved SelectedItem modifiers with Gson off the main thread and copies its option
     * groups into both activity lists. functionality creates and runs it on the main thread, so
     * the constructor's showProgress runs there too.
     */
    public class ModifiersLoadTask extends AsyncTask<Void, Void, Modifiers> {

        public ModifiersLoadTask() {
            showProgress(AddItemQuantityActivity.this);
        }

        @Override
        public void onPreExecute() {
            // Without a connection, the task hides the progress dialog and cancels itself.
            // AsyncTask then calls onCancelled in place of onPostExecute, so the lists and the
            // adapter are left as they were.
            if(!AppUtil.isConnected(AddItemQuantityActivity.this))
            {
                AppUtil.notConnectedToast(AddItemQuantityActivity.this);
                hideProgress(AddItemQuantityActivity.this);
                this.cancel(true);
            }else {
                super.onPreExecute();
            }
        }

        @Override
        public Modifiers doInBackground(Void... voids) {

            return parseSelectedModifiers();
        }

        /**
         * Gson returns null for a null or empty string, and onPostExecute treats that null as
         * having no modifiers.
         */
        public Modifiers parseSelectedModifiers() {
            Modifiers modifiers = null;
            String selectedItem = getSelectedItem();
            modifiers=new Gson().fromJson(selectedItem, Modifiers.class);
            return modifiers;
        }


        @Override
        public void onPostExecute(Modifiers modifiers) {
            // Even when modifiers is null, the adapter is notified and every group expanded, so
            // the list shows whatever optionGroups already held.
            super.onPostExecute(modifiers);
            hideProgress(AddItemQuantityActivity.this);
            if (modifiers != null) {
                AddItemQuantityActivity.this.optionGroups.clear();
                if (modifiers.getOptionGroup() != null) {
                    AddItemQuantityActivity.this.optionGroups.addAll(modifiers.getOptionGroup());
                }
                AddItemQuantityActivity.this.editableOptionGroups.clear();
                if (modifiers.getOptionGroup() != null) {
                    AddItemQuantityActivity.this.editableOptionGroups.addAll(modifiers.getOptionGroup());
                }
            }
            AddItemQuantityActivity.this.quantityAdapter.notifyDataSetChanged();
            AddItemQuantityActivity.this.expandAllGroups();
        }

    }



    /**
     * Releases the header image when the activity stops. onDestroy repeats the same null check, so
     * it does nothing extra when this has already run.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (menuImageView != null) {
            menuImageView.setBackground(null);
            menuImageView = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (menuImageView != null) {
            menuImageView.setBackground(null);
            menuImageView = null;
        }
        // The static views are cleared only if they were inflated with this activity as their
        // context. Views that a newer instance of this activity has already stored in those fields
        // are left in place.
        if (itemPriceTextView != null && itemPriceTextView.getContext() == this) {
            itemPriceTextView = null;
            itemHintTextView = null;
            descriptionTextView = null;
            slideMenuTitleTextView = null;
        }

    }

    /**
     * Static wrappers that let the inner task show and hide the progress dialog of the activity it
     * belongs to.
     */
    public static void showProgress(AddItemQuantityActivity addItemQuantityActivity) {
        addItemQuantityActivity.createProgressDialog();
    }

    public static void hideProgress(AddItemQuantityActivity addItemQuantityActivity) {
        addItemQuantityActivity.dismissProgressDialog();
    }



    /**
     * Sets a ListView's height to the total height of its rows. Each row is measured against the
     * list's width with an unspecified mode, and one divider height is added between each pair of
     * rows. For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. The
     * previous row view is passed back as convertView. The method returns without change when the
     * list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if(i==0){
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }


    /**
     * Dispatches every registered click by view id. Minus and plus change the quantity and reset
     * the modifier choices. The update, buy, add, add-to-order and order-now buttons validate the
     * item and send it. The alcohol notice opens its dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.slideMenuImageView) {

            onBackPressed();

        } else if (id == R.id.slideMenuCartImageView) {

            // the cart icon has no action on this screen

        } else if (id == R.id.slideMenuHomeImageView) {

            Utils.showHomeScreen(this);

        } else if (id == R.id.minusButtonImageView) {
            // Minus steps down by minQuantity, but only while the current value is above it. With
            // minQuantity 1, "3" becomes "2", while "1" stays and a toast appears.
            currentQuantity = Integer.parseInt(quantityValueTextView.getText().toString());
            if (currentQuantity > minQuantity) {
                quantityValueTextView.setText(Integer.toString(currentQuantity - minQuantity));
            } else {
                Toast.makeText(getApplicationContext(), "Minimum 1 quantity is limit", Toast.LENGTH_SHORT).show();
            }
            // After the new quantity is saved, the modifier choices are reset. The limits of
            // "group quantity" groups are multiplied by the item quantity in validateSelections
            // and AddItemCountToAdapter. Only the input type of the first selection group decides
            // which of the two resets runs.
            saveQuantity(quantityValueTextView.getText().toString());
            if(cateringItem!=null && cateringItem.getSelectionGroups().size()>0
                    && cateringItem.getSelectionGroups().get(0).getInputType().equalsIgnoreCase("group quantity")){

                resetSelectionQuantities();
                extrasAdapter.notifyDataSetChanged();
            }else if(cateringItem!=null && cateringItem.getItems().size()>0) {
                if (isEditItem) {
                    iseditItemQuantityUpdated=true;
                    // In edit mode the variants are restored from cateringItemCopy and
                    // iseditItemQuantityUpdated is set; for a new item they come from
                    // unmodifiedCateringItem. Either way no variant stays selected, and the groups
                    // are expanded again.
                    modifiersSelectionAdapter.replaceItems(cateringItemCopy.getItems());
                }else {
                    modifiersSelectionAdapter.replaceItems(unmodifiedCateringItem.getItems());
                }
                modifiersSelectionAdapter.notifyDataSetChanged();
                isModifierItemSelected=false;
                expandModifierGroups();
            }

        } else if (id == R.id.plusButtonImageView) {
            // Plus steps up by minQuantity while the value is below maxQuantity. At the maximum
            // the value is written back unchanged and a toast names the limit. With minQuantity 1
            // and maxQuantity 10, "9" becomes "10", and "10" stays.
            currentQuantity = Integer.parseInt(quantityValueTextView.getText().toString());
            if (currentQuantity < maxQuantity) {
                quantityValueTextView.setText(Integer.toString(currentQuantity + minQuantity));

            } else {
                quantityValueTextView.setText(Integer.toString(currentQuantity));
                Toast.makeText(getApplicationContext(), "Maximum " + maxQuantity + " quantity is limit", Toast.LENGTH_SHORT).show();
            }
            saveQuantity(quantityValueTextView.getText().toString());
            if(cateringItem!=null && cateringItem.getSelectionGroups().size()>0
                    && cateringItem.getSelectionGroups().get(0).getInputType().equalsIgnoreCase("group quantity")){

                resetSelectionQuantities();
                extrasAdapter.loadQuantityMultiplier();
                extrasAdapter.notifyDataSetChanged();
            } else  if(cateringItem!=null && cateringItem.getItems().size()>0) {
                if (isEditItem) {
                    iseditItemQuantityUpdated=true;
                    modifiersSelectionAdapter.replaceItems(cateringItemCopy.getItems());
                }else {
                    modifiersSelectionAdapter.replaceItems(unmodifiedCateringItem.getItems());
                }
                modifiersSelectionAdapter.notifyDataSetChanged();
                isModifierItemSelected=false;
                expandModifierGroups();
            }
        } else if (id == R.id.updateButtonTextView) {
            // The update button always moves on to the basket afterwards. Sending is blocked when
            // a variant adapter exists but no variant has been picked, or, with extras only, when
            // validateSelections fails. An item with neither adapter is sent as it is.
            showBasketScreen = (id == R.id.updateButtonTextView);
            if(modifiersSelectionAdapter!=null || extrasAdapter!=null || isModifierItemSelected) {
                if (!isModifierItemSelected) {
                   if(modifiersSelectionAdapter!=null){
                        Utils.createLoaderDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                        return;
                    }else if (!validateSelections()) {
                        return;
                    }
                }
            }
            sendAddItemRequest();
        } else if(id == R.id.buyNowButtonTextView || id == R.id.addItemButtonTextView)
        {

            // The network is checked before anything is saved, so a tap while offline leaves the
            // preferences untouched.
            if(!Utils.isNetworkAvailable(this)) {
                Utils.showInternetConnectionAlertMsg(AddItemQuantityActivity.this);
                return;
            }
            final String message;
            // Three back ends are tried in order: the OlO provider with takeout navigation, then
            // is_open_dining_enabled, then isMonkeyMediaEnabled. When none applies, the tap does
            // nothing. message is assigned only on the paths that end with the validation dialog.
            if (isTakeoutNavigationEnabled && ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {

                // The OlO body reads the quantity, recipient and instructions back from
                // preferences, so they are saved first. isValidForMandatoryFields also copies
                // nested modifier choices into editableOptionGroups, which getSelectedOptionIds
                // reads further down.
                saveQuantity(quantityValueTextView.getText().toString());
                saveRecipient(getRecipientNameEditText());

                boolean isValidForMandatoryFieldsLocal = isValidForMandatoryFields();
                saveSpecialInstruction(getSpecialInstructionEditText());
                final OptionGroup unMetGroup = findUnmetMinGroup();
                final OptionGroup exceededMaxGroup = findExceededMaxGroup();
                showBasketScreen = (id == R.id.buyNowButtonTextView);


                StringBuilder sb = new StringBuilder();

                // A group below its minimum is reported ahead of any group above its maximum. An
                // empty or "null" minimum is shown as 1. For example, minSelects "2" on a group
                // described as "Sauces" gives "Please select minimum 2 options for Sauces".
                if (unMetGroup != null) {
                    sb.append(" mini selection text: A").append(unMetGroup.getMinSelects()).append(" ,max selection text: ").append(unMetGroup.getMaxSelects());
                    message = "Please select minimum " + (TextUtils.isEmpty(unMetGroup.getMinSelects()) || unMetGroup.getMinSelects().equalsIgnoreCase("null") ? "1" : unMetGroup.getMinSelects()) + " options for " + unMetGroup.getDescription();
                } else if (exceededMaxGroup != null) {
                    sb.append(" max mini selection text: ").append(exceededMaxGroup.getMinSelects()).append(" ,max selection text: ").append(exceededMaxGroup.getMaxSelects());

                    message = "Please select between " + (TextUtils.isEmpty(exceededMaxGroup.getMinSelects()) ? "1" : exceededMaxGroup.getMinSelects()) + " and " + exceededMaxGroup.getMaxSelects() + " options for " + exceededMaxGroup.getDescription();
                } else {
                    sb.append(" Is valid for all fields: ").append(isValidForMandatoryFieldsLocal);

                    if (!isValidForMandatoryFieldsLocal) {

                        return;
                    }

                    final String selectedOptionIds = getSelectedOptionIds(editableOptionGroups);
                    final String productId = getProductId();

                    sb.append(" selected ids fields: ").append(selectedOptionIds);
                    // Drops a repeated tap while the previous add is still pending.
                    if (isAddToBasketInProgress) {

                        return;
                    }
                    isAddToBasketInProgress = true;
                    // Example body: the productid from preferences, quantity "2", options "12,15"
                    // from getSelectedOptionIds, the special instructions, the recipient and an
                    // empty choicecustomfields array. It is kept in a field because the path with
                    // no basket sends it later from handleBasketCreated.
                    addItemRequestJson = new JSONObject();

                    try {

                        addItemRequestJson.put("productid", productId);
                        addItemRequestJson.put("quantity", getQuantity());
                        addItemRequestJson.put("options", selectedOptionIds);
                        addItemRequestJson.put("specialinstructions", getSpecialInstruction());
                        addItemRequestJson.put("recipient", getRecipient());
                        addItemRequestJson.put("choicecustomfields", new JSONArray());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sb.append(" Add item request: ").append(addItemRequestJson);

                    boolean isBasketIdAvailable = isBasketIdAvailable();

                    createProgressDialog();


                    ApiProvider.getInstance();

                    // With a basket id, the product is added straight away. Without one, a basket
                    // is first created for the restaurant, and handleBasketCreated then stores the
                    // new id and sends addItemRequestJson. The dialog is dismissed here because
                    // makeCreateBasketID opens its own.
                    if (isBasketIdAvailable) {

                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                        apiService.makeAddProductToBasket(getBasketId(), addItemRequestJson);
                    } else {

                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                        dismissProgressDialog();
                        makeCreateBasketID(restaurant.getId());
                    }
                    return;
                }
                Utils.createLoaderDialog(AddItemQuantityActivity.this, message);
                return;
            } else if(getResources().getBoolean(R.bool.is_open_dining_enabled)) {

                // The open dining path saves the quantity and instructions but not the recipient,
                // then validates and words its messages in the same way as the OlO path.
                saveQuantity(quantityValueTextView.getText().toString());
                saveSpecialInstruction(getSpecialInstructionEditText());
                boolean isValidForMandatoryFieldsLocal = isValidForMandatoryFields();
                showBasketScreen = (id == R.id.buyNowButtonTextView);
                final OptionGroup unMetGroup = findUnmetMinGroup();
                final OptionGroup exceededMaxGroup = findExceededMaxGroup();

                if(unMetGroup!=null){
                    message = "Please select minimum " + (TextUtils.isEmpty(unMetGroup.getMinSelects()) || unMetGroup.getMinSelects().equalsIgnoreCase("null") ? "1" : unMetGroup.getMinSelects()) + " options for " + unMetGroup.getDescription();
                }else if(exceededMaxGroup!=null){
                    message = "Please select between " + (TextUtils.isEmpty(exceededMaxGroup.getMinSelects()) ? "1" : exceededMaxGroup.getMinSelects()) + " and " + exceededMaxGroup.getMaxSelects() + " options for " + exceededMaxGroup.getDescription();
                }else {
                    // openDiningOrderItems is built only when the mandatory fields are valid.
                    // Otherwise nothing is sent.
                    if (!isValidForMandatoryFieldsLocal) {
                        return;
                    }
                    if (isValidForMandatoryFieldsLocal) {

                        // Builds the order item from editableOptionGroups, which
                        // isValidForMandatoryFields has just refreshed. The "Size" group is
                        // skipped here and sent separately through setSize. Every other group adds
                        // one OdOrderOptions entry, whose category, key and values are filled in
                        // only when the group has at least one chosen value.
                        final List<OptionGroup> optionGroups = editableOptionGroups;
                        openDiningOrderItems = new AddOdOrderItems();
                        openDiningOrderItems.setId(getProductId());
                        openDiningOrderItems.setQuantity(Integer.parseInt(getQuantity()));
                        openDiningOrderItems.setNotes(getSpecialInstruction());
                        List<OdOrderOptions> odOrderOptionsList = new ArrayList<>();
                        for (OptionGroup optionGroup : optionGroups) {
                            OdOrderOptions odOrderOptions = new OdOrderOptions();
                            List<OdOrderValues> odOrderValuesList = new ArrayList<>();
                            OdOrderValues odOrderValues;
                            List<Option> optionList = optionGroup.getOptions();
                            if (!optionGroup.getDescription().equalsIgnoreCase("Size")) {

                                for (Option option : optionList) {
                                    // "pizzaCustomisation" sends each option that has a non-empty
                                    // side, with quantity 1, its side and its doubling option.
                                    // "quantityEnabled" sends options whose currentQuantity is
                                    // above 0, at that quantity. Any other category sends checked
                                    // options at quantity 1. For example, a quantityEnabled group
                                    // with Cheese at 2 and Onion at 0 yields one value, Cheese at
                                    // quantity 2.
                                    if (optionGroup.getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
                                        if (option.getPizzaCustomizationSide().equalsIgnoreCase("")) {
                                            continue;
                                        }
                                        odOrderValues = new OdOrderValues();
                                        odOrderValues.setName(option.getName());
                                        odOrderValues.setQuantity(1);
                                        odOrderValues.setPizzaSide(option.getPizzaCustomizationSide());
                                        odOrderValues.setDoublingOption(option.getDoublingOption());
                                        odOrderValuesList.add(odOrderValues);
                                    } else if (optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                        if (option.getCurrentQuantity() > 0) {
                                            odOrderValues = new OdOrderValues();
                                            odOrderValues.setName(option.getName());
                                            odOrderValues.setQuantity(option.getCurrentQuantity());
                                            odOrderValuesList.add(odOrderValues);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true")) {
                                            odOrderValues = new OdOrderValues();
                                            odOrderValues.setName(option.getName());
                                            odOrderValues.setQuantity(1);
                                            odOrderValuesList.add(odOrderValues);
                                        }
                                    }
                                }

                                if (odOrderValuesList.size() > 0) {
                                    odOrderOptions.setCategory(optionGroup.getCategoryType());
                                    odOrderOptions.setKey(optionGroup.getDescription());
                                    odOrderOptions.setValue(odOrderValuesList);
                                }
                                odOrderOptionsList.add(odOrderOptions);
                            }
                        }
                        openDiningOrderItems.setOptions(odOrderOptionsList);
                    }

                    // The first checked option in the first group described as "Size" (case
                    // ignored) becomes the item's size. Without such a group or checked option, no
                    // size is set.
                    OptionGroup sizeOptionGroup =null;
                    for(OptionGroup optionGroup:editableOptionGroups)
                    {
                        if(optionGroup.getDescription().equalsIgnoreCase("Size"))
                        {
                            sizeOptionGroup=optionGroup;
                            break;
                        }
                    }
                    Option sizeOption = null;
                    if(sizeOptionGroup!=null && sizeOptionGroup.getOptions()!=null)
                    {
                        List<Option> optionList=sizeOptionGroup.getOptions();
                        for(Option optionSize:optionList)
                        {
                            if(optionSize.getChecked().equalsIgnoreCase(String.valueOf(true)))
                            {
                                sizeOption=optionSize;
                                break;
                            }
                        }

                    }

                    if(openDiningOrderItems!=null && sizeOption!=null)
                    {
                        openDiningOrderItems.setSize(sizeOption.getName());
                    }
                    createProgressDialog();

                    ApiProvider.getInstance();

                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    // When a card number is stored, the add waits for an authorization grant:
                    // pendingRequestTag records the add, and the get_auth_grant_tag response sends
                    // it. Otherwise the item is added to the stored basket id directly.
                    String cardNumber=AppUtil.sPxAPI.getCardNumber();
                    if(cardNumber!=null && !TextUtils.isEmpty(cardNumber)){
                        pendingRequestTag = "add_item_to_existing_order_open_dining_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),preferencesManager.getStringValue("emailaddress"));
                    }else {
                        apiService.addItemToExistingOpenDiningOrder(openDiningOrderItems,getBasketId());
                    }
                    return;
                }
                Utils.createLoaderDialog(AddItemQuantityActivity.this, message);
                return;

            } else if(isMonkeyMediaEnabled) {
                // The isMonkeyMediaEnabled path switches the provider to MM and saves the
                // quantity. It goes to the basket only for the buy button, validates in the same
                // way as the update button, and sends through sendAddItemRequest.
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                saveQuantity(quantityValueTextView.getText().toString());
                if(id==R.id.buyNowButtonTextView) {
                    showBasketScreen = true;
                }else {
                    showBasketScreen=false;
                }

                if (modifiersSelectionAdapter != null || extrasAdapter != null || isModifierItemSelected) {
                    if (!isModifierItemSelected) {
                        if (modifiersSelectionAdapter != null) {
                            Utils.createLoaderDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                            return;
                        }else if (!validateSelections()){
                            return;
                        }
                    }
                }
                sendAddItemRequest();
            }

        } else if(id == R.id.addToOrderButton)
        {
            // isOrderNow is read by handleServerResponse on the suggestion path: false there just
            // closes this screen. Validation works as for the update button.
            isOrderNow=false;
            if(modifiersSelectionAdapter!=null || extrasAdapter!=null || isModifierItemSelected) {
                if (!isModifierItemSelected) {
                    if(modifiersSelectionAdapter!=null){
                        Utils.createLoaderDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                        return;
                    }else if (!validateSelections()) {
                        return;
                    }
                }
            }
            sendAddItemRequest();

        }else if(id == R.id.orderNowButton)
        {
            // The same as add-to-order, except that when the response is handled on the suggestion
            // path, PlaceOrderActivity opens before this screen closes.
            isOrderNow=true;
            if(modifiersSelectionAdapter!=null || extrasAdapter!=null || isModifierItemSelected) {
                if (!isModifierItemSelected) {
                    if(modifiersSelectionAdapter!=null){
                        Utils.createLoaderDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                        return;
                    }else if (!validateSelections()) {
                        return;
                    }
                }
            }
            sendAddItemRequest();

        }else if (id == R.id.alocoholContentAlertTextView) {
            // The notice hides itself once tapped, and the full alcohol dialog opens.
            // ShowAlcoholAlert can make the notice visible again.
            alcoholAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(this);

        }else {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
            showBasketScreen = (id == R.id.buyNowButtonTextView);
            sendAddItemRequest();
        }

    }

    /**
     * Sends the current catering item through the MM basket API. The delivery details come from
     * the saved MM address, and buildItemsJson supplies the items. When a catering request is
     * already saved, buildItemsJson merges this item into cateringItemRequestJson, and that merged
     * request goes to makeDeleteItemFromBasketRequest. Otherwise the new body goes to
     * makeAddProductToBasket with an empty basket id. In both cases cateringItemRequest keeps the
     * text that was sent.
     */
    public final void sendAddItemRequest() {

            SaveMmBasket saveMmBasket= Utils.retriveMmAddress();
            String savedDistributionType=saveMmBasket.getDistributionType();

            JSONObject requestJson=new JSONObject();

        try {
            requestJson.put("numberOfGuests", saveMmBasket.getNoOfGuest());

            // The pickup date and time are used when both are set; otherwise the delivery pair is
            // used. A time range keeps its end: "10:00 AM-10:30 AM" splits on "-" into two parts,
            // and "10:30 AM" follows the date after a space. A single time is used as it is.
            String pickupDateTime;
            if(!TextUtils.isEmpty(saveMmBasket.getPickupDate()) && !TextUtils.isEmpty(saveMmBasket.getPickupTime())){
                String time=saveMmBasket.getPickupTime();
                String[] timeSlice=time.split("-");
                if(timeSlice.length>1) {
                    time = timeSlice[1];

                }else {
                    time=timeSlice[0];

                }
                pickupDateTime= saveMmBasket.getPickupDate() +" "+time;
            }else {

                String time=saveMmBasket.getDeliveryTime();
                String[] timeSlice=time.split("-");
                if(timeSlice.length>1) {
                    time = timeSlice[1];

                }else {
                    time=timeSlice[0];

                }
                pickupDateTime= saveMmBasket.getDeliveryDate() +" "+time;
            }

            String changedDateFormat= Utils.changeDateFormat(pickupDateTime,"dd-mm-yyy hh:ss a","yyy-dd-mm'T'HH:ss");
            requestJson.put("fulfillmentDateTime", changedDateFormat);
            requestJson.put("customerId", 30469);
            requestJson.put("storeId", saveMmBasket.getStoreId());
            requestJson.put("distributionType", savedDistributionType);
            requestJson.put("addressLine1", saveMmBasket.getDeliveryAddressLIne1());
            requestJson.put("addressLine2", saveMmBasket.getDeliveryAddressLIne2());
            requestJson.put("addressCity", saveMmBasket.getCity());
            requestJson.put("addressState", saveMmBasket.getState());
            requestJson.put("addressZipcode", saveMmBasket.getZipcode());
            requestJson.put("paymentType", 14);
            requestJson.put("serviceChannelId", saveMmBasket.getServiceChannelid());

            requestJson.put("orderStatus", 0);

            // buildItemsJson must run before the branch below, because it is what fills
            // cateringItemRequestJson when a saved request exists. In that case the returned array
            // holds no entry for this item.
            JSONArray itemsArray = buildItemsJson();
            requestJson.put("items", itemsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


            String addItemRequestText = " Add item request: " + requestJson;
            createProgressDialog();
            // A non-empty saved request means this item is merged into the existing catering
            // request, rather than sent on its own with an empty basket id.
            String  catering_item_request=preferencesManager.getStringValue("catering_item_request");
            if (catering_item_request != null && !catering_item_request.isEmpty()) {
                cateringItemRequest=cateringItemRequestJson.toString();
                apiService.makeDeleteItemFromBasketRequest(getBasketId(), cateringItemRequestJson);
            } else {
                cateringItemRequest=requestJson.toString();
                apiService.makeAddProductToBasket("", requestJson);
            }


    }

    /**
     * Shows a loading indicator: the prebuilt GIF loader when design1 and GIF support are both on,
     * otherwise a new ProgressDialog that cannot be cancelled by back or by an outside touch.
     * Nothing is shown while the activity is finishing or paused. A RuntimeException while
     * building or showing the ProgressDialog is printed.
     */
    public final void createProgressDialog() {

        if(isDesign1Enabled && isGifAvailable)
        {
            if(validSelectionDialog!=null && !isFinishing() && !isActivityPaused) {
                validSelectionDialog.show();
            }

        }else {
            try {
                progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);

                if (!isFinishing() && !isActivityPaused) {
                    progressDialog.show();
                }
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }

        }


    }

    /**
     * Expands every group of the extras adapter. The loop runs i from 1 to the count and expands i
     * − 1, so three groups open 0, 1 and 2. Nothing happens while the extras adapter is null.
     */
    public final void expandExtrasGroups() {
        if(extrasAdapter!=null) {
            int groupCount = extrasAdapter.getGroupCount();
            for (int i=1; i<=groupCount; i++)
                itemQuantityListView.expandGroup(i-1);
        }
    }

    /**
     * Dismisses whichever indicator createProgressDialog picked, using the same two flags, and
     * does nothing while the activity is finishing. progressDialog is set to null after it is
     * dismissed, so a second call has nothing to dismiss.
     */
    public final void dismissProgressDialog() {
        if(!isFinishing())
        {
            if(isDesign1Enabled && isGifAvailable)
            {
                if(validSelectionDialog!=null && validSelectionDialog.isShowing()) {
                    validSelectionDialog.dismiss();
                }

            }else {
                try {
                    if(progressDialog!=null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog=null;
                    }
                } catch (RuntimeException exception) {

                    exception.printStackTrace();
                }
            }
        }

    }

    /**
     * The same expansion over quantityAdapter's groups, used after the option groups have been
     * filled.
     */
    public final void expandAllGroups() {
        int groupCount = quantityAdapter.getGroupCount();
        for (int i=1; i<=groupCount; i++)
            itemQuantityListView.expandGroup(i-1);
    }

    /**
     * Clears the header background. For a non-empty URL it sets the background to white and loads
     * the image into menuImageView through Utils.loadImage, passing R.drawable.add_item_image.
     * changeBackgroundImage does exactly the same work.
     */
    public void updateBackgroundImage(String imageUrl) {

        menuImageBackgroundLayout.setBackground(null);

        if(!TextUtils.isEmpty(imageUrl))
        {
            menuImageBackgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Utils.loadImage(this,imageUrl, menuImageView, R.drawable.add_item_image);
        }

    }

    /**
     * Clears the focused view as soon as the user starts dragging the list, so a field such as the
     * recipient or instruction box loses focus while scrolling. Other scroll states and the scroll
     * callback itself are ignored.
     */
    public class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocusView = getCurrentFocus();
                if (currentFocusView != null) {
                    currentFocusView.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        }
    }

    /**
     * Handles two results. Request code 1 returns the nested option groups chosen for one option,
     * identified by group and child position. Request code 16 returns a catering variant that was
     * picked or cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1)
        {
            if(data!=null)
            {
                int groupPosition=data.getIntExtra("OptionsGroupPosition",0);
                int childPosition=data.getIntExtra("OptionsGroupChildPosition",0);
                boolean isAnyItemSelected=data.getBooleanExtra("AnyItemSelected",false);
                List<OptionGroup> optionsArrayList=(List<OptionGroup>)data.getSerializableExtra("OptionsGroup");
                if(isAnyItemSelected)
                {
                    // When the sub-screen reports a selection, the adapter updates that option's
                    // checkbox view.
                    quantityAdapter.updateChildCheckBoxView(groupPosition,childPosition, false);

                }
                // The returned groups become the modifiers of the option at (groupPosition,
                // childPosition) in editableOptionGroups, and the method returns at that match.
                // Both positions default to 0 when the extras are missing.
                if(optionsArrayList!=null && !optionsArrayList.isEmpty())
                {
                    List<Option> optionList=null;
                    for(int i=0;i< editableOptionGroups.size();i++)
                    {
                        optionList=editableOptionGroups.get(i).getOptions();
                        for(int j=0;j< optionList.size();j++)
                        {
                            Option option=optionList.get(j);
                            if(i==groupPosition && j== childPosition)
                            {
                                option.setModifiers(optionsArrayList);
                                return;
                            }
                        }

                    }
                }

            }


        }else if(requestCode == 16) {

            // A picked variant first clears every positive quantity on the item's own selection
            // groups, then rebuilds cateringItem from cateringItemCopy. The returned variant
            // replaces the variant with the same id at the same index: for [A, B, C] and a
            // returned B', B at index 1 is removed and B' inserted at 1. With no match, index ends
            // at the list size and the variant is appended.
            if (resultCode == RESULT_OK) {
                isModifierItemSelected = true;
                int childPosition=data.getIntExtra("ChildPositionArg",0);
                modifiersSelectionPosition =childPosition;
                GroupItems returnedVariant = (GroupItems) data.getSerializableExtra("selection_group_items");
                if (modifiersSelectionAdapter != null) {
                    for(int i=0;i < cateringItem.getSelectionGroups().size();i++){
                        for(int j=0;j < cateringItem.getSelectionGroups().get(i).getSubItems().size();j++){
                            if(Math.round(Float.parseFloat(cateringItem.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()))>0) {
                                cateringItem.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                                cateringItem.getSelectionGroups().get(i).setCurrentQuantity(0);
                            }
                        }
                    }
                    if(cateringItemCopy!=null){
                     cateringItem =new GroupItems(cateringItemCopy);
                }
                List<GroupItems> groupItemsList=  cateringItem.getItems();
                int index = 0;
                for(GroupItems groupItems:groupItemsList) {
                    if(groupItems.getId().equalsIgnoreCase(returnedVariant.getId())){
                        groupItemsList.remove(index);
                        break;
                    }
                    index++;
                }
                groupItemsList.add(index, returnedVariant);
                    modifiersSelectionAdapter.updateSpecifyItem(modifiersSelectionPosition,cateringItem.getItems());
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled pick in edit mode sets the variant adapter back to the old position.
                // Otherwise the selection flag is cleared and the list redrawn.
                if(isEditItem)
                {
                    if(modifiersSelectionAdapter!=null)
                    {
                        modifiersSelectionAdapter.updateSpecifyItem(modifiersSelectionOldPosition);
                    }
                }else{
                    isModifierItemSelected=false;
                    modifiersSelectionAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Checks every catering selection group against its limits. At the first failure it shows a
     * dialog and returns false. A checkbox group with maximum "1" needs a current quantity of
     * exactly 1. Dropdown groups need the current quantity to equal the maximum. "group quantity"
     * groups use per-item limits multiplied by the item quantity, and other input types are
     * skipped. The result is true only if some group passed a check that sets isValid, so an item
     * without selection groups yields false.
     */
    public final boolean validateSelections(){
        boolean isValid=false;

            if (cateringItem.getSelectionGroups() != null && !cateringItem.getSelectionGroups().isEmpty()) {


            for(SelectionGroup selectionGroup:cateringItem.getSelectionGroups()){
                int maxSelections =Utils.defaultNegativeValueParseInt(selectionGroup.getMaxSelections());
                int minSelections =Utils.defaultNegativeValueParseInt(selectionGroup.getMinSelections());
                List<SubItems>subItemsList=selectionGroup.getSubItems();
                if(selectionGroup.getInputType().equalsIgnoreCase("checkbox") ){
                    if(!selectionGroup.getMaxSelections().equalsIgnoreCase("1")){
                        if(Integer.parseInt(selectionGroup.getMaxSelections())<=1){
                            continue;
                        }

                        // A checkbox group is skipped when its maximum is 1 or less, and otherwise
                        // passes when its current quantity is within the maximum. The continue
                        // skips the shared isValid line below, so such a group counts toward the
                        // result only when a sub-item has a positive quantity. Above the maximum,
                        // the dialog names the parsed minimum and maximum.
                        if(Integer.parseInt(selectionGroup.getMaxSelections())>=selectionGroup.getCurrentQuantity()) {
                            for(SubItems subItems:subItemsList){
                                if(Math.round(Float.parseFloat(subItems.getQuantity()))>0){
                                    int itemQuantityCount = Math.round(Float.parseFloat(subItems.getQuantity()));
                                    isValid=true;
                                }
                            }
                            continue;
                        }
                        Utils.createLoaderDialog(AddItemQuantityActivity.this," Please select between "+minSelections+" and "+maxSelections+" for "+ selectionGroup.getName());
                        return false;

                    }else{
                        // A single-choice checkbox group needs exactly one selection; both zero
                        // and two fail with the minimum message.
                        if(selectionGroup.getCurrentQuantity()!=1){

                            Utils.createLoaderDialog(AddItemQuantityActivity.this," Please select minimum "+minSelections+" options for "+ selectionGroup.getName());
                            return false;
                        }
                        if(selectionGroup.getInputType().equalsIgnoreCase("checkbox")){
                            for(SubItems subItems:subItemsList){
                                if(Math.round(Float.parseFloat(subItems.getQuantity()))>0){
                                    int itemQuantityCount = Math.round(Float.parseFloat(subItems.getQuantity()));

                                }
                            }
                        }
                    }}else if(selectionGroup.getInputType().equalsIgnoreCase("dropdown")) {

                    // A dropdown group must be filled exactly: with maxSelections "2", the current
                    // quantity must be 2.
                    if(Integer.parseInt(selectionGroup.getMaxSelections())!=selectionGroup.getCurrentQuantity())
                    {
                            Utils.createLoaderDialog(AddItemQuantityActivity.this," Please select minimum "+minSelections+" options for "+ selectionGroup.getName());
                            return false;
                    }
                }else if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {
                        // The limits grow with the shown item quantity. For quantity 2, minQuanity
                        // "3" and maxQuanity "5", the allowed total is 6 to 10. Sub-item
                        // quantities are rounded and summed, so "2.6" counts as 3. A total of 4
                        // fails with the minimum message, and 11 with the maximum message.
                        int maxQuantity= Integer.parseInt(quantityValueTextView.getText().toString())*Utils.defaultNegativeValueParseInt(selectionGroup.getMaxQuanity());
                        int minimmQuantity= Integer.parseInt(quantityValueTextView.getText().toString())*Utils.defaultNegativeValueParseInt(selectionGroup.getMinQuanity());
                        int itemQuantity=0;
                        for(SubItems subItem:subItemsList){
                            if(Math.round(Float.parseFloat(subItem.getQuantity()))>0){
                               itemQuantity=itemQuantity+Math.round(Float.parseFloat(subItem.getQuantity()));
                            }
                        }
                        if(itemQuantity<minimmQuantity){
                            Utils.createLoaderDialog(AddItemQuantityActivity.this,"Please select minimum "+minimmQuantity+" "+ " quantity for "+selectionGroup.getName());
                            return false;
                        }
                        else if(maxQuantity<itemQuantity){
                            Utils.createLoaderDialog(AddItemQuantityActivity.this,"Please select maximum "+maxQuantity+" "+ " quantity for "+selectionGroup.getName());
                            return false;
                        }
                }else {
                    continue;
                }
                isValid=true;
            }
            }
        return isValid;
    }

    /**
     * Stores an empty basket id, after which isBasketIdAvailable returns false.
     */
    public void clearBasketId(){
        saveBasketID("");
    }

    public boolean isBasketIdAvailable() {
        final String basketId = getBasketId();
        return !TextUtils.isEmpty(basketId);
    }

    public boolean isShowBasketScreen(){

       return  preferencesManager.getBooleanValue("IsShowBasketScreen");
    }

    /**
     * Reads the "OrderID" preference, and isStoreIdAvailable below reads "StoreId". An empty or
     * missing value counts as unavailable.
     */
    public boolean isMMBasketIdAvailable() {
        final String mmBasketId = getMmBasketId();
        return !TextUtils.isEmpty(mmBasketId);
    }

    public boolean isStoreIdAvailable() {
        return !TextUtils.isEmpty(getLastStoreID());
    }



    public void changeBackgroundImage(String imageUrl) {

        menuImageBackgroundLayout.setBackground(null);

        if(!TextUtils.isEmpty(imageUrl))
        {
            menuImageBackgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Utils.loadImage(this,imageUrl, menuImageView, R.drawable.add_item_image);
        }

    }

    public final void expandModifierGroups() {
        if(modifiersSelectionAdapter!=null) {
            int groupCount = modifiersSelectionAdapter.getGroupCount();
            for (int i=1; i<=groupCount; i++)
                itemQuantityListView.expandGroup(i-1);
        }
    }

    /**
     * Builds the items of the MM request in one of three shapes. With variants, only the chosen
     * variant is emitted, together with its "group quantity" sub-items. With selection groups
     * only, one entry holds every positive checkbox, dropdown and group-quantity sub-item.
     * Otherwise only the id and quantity are sent. When "catering_item_request" is saved, the
     * entry goes into cateringItemRequestJson instead of the returned array: in edit mode it
     * overwrites entry editItemPosition, otherwise it is appended.
     */
    public final JSONArray buildItemsJson() throws JSONException {

        JSONArray itemsJsonArray=new JSONArray();
        List<GroupItems>  items=cateringItem.getItems();
        List<SelectionGroup>selectionGroups=cateringItem.getSelectionGroups();
        JSONArray selectionGroupsArray=new JSONArray();

        boolean isAddMoreClicked=preferencesManager.getBooleanValue("catering_add_more_clicked");
        if(items!=null && !items.isEmpty()){

            int itemPosition=0;
            for (GroupItems groupItems : items) {
                JSONObject idQuantityJsonObject = new JSONObject();
                if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {

                    List<SelectionGroup> selectionGroupList = groupItems.getSelectionGroups();
                    selectionGroupsArray = new JSONArray();
                    for (SelectionGroup selectionGroup : selectionGroupList) {
                        if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {
                            for (SubItems subItems : selectionGroup.getSubItems()) {

                                // Quantities are strings rounded to whole numbers, and only
                                // positive results are sent. For example, "2.6" is sent as 3 and
                                // "0.4" is left out.
                                if (Math.round(Float.parseFloat(subItems.getQuantity())) > 0) {


                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("itemId", subItems.getId());
                                    jsonObject.put("quantity", Math.round(Float.parseFloat(subItems.getQuantity())));
                                    selectionGroupsArray.put(jsonObject);




                                }
                            }
                        }
                    }

                    if (selectionGroupsArray.length() > 0) {
                        idQuantityJsonObject.put("items", selectionGroupsArray);

                    }

                }
                // Only the variant at modifiersSelectionPosition is emitted, and only once a
                // variant is picked. Example entry for variant "v2" at quantity 2 with one
                // sub-item: {"itemId":"v2","quantity":2,"items":[{"itemId":"s1","quantity":3}]}.
                if(isModifierItemSelected && itemPosition==modifiersSelectionPosition) {
                    idQuantityJsonObject.put("itemId", groupItems.getId());
                    idQuantityJsonObject.put("quantity", getQuantityValue());

                    String cateringItemRequest = preferencesManager.getStringValue("catering_item_request");
                    if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                        try {
                            cateringItemRequestJson = new JSONObject(cateringItemRequest);

                            // In edit mode the fields of the saved entry are overwritten in place,
                            // so any other keys on it survive. Its inner items array is replaced
                            // only when selectionGroupsArray is non-empty.
                            if (isEditItem) {
                                for (int i = 0; i < cateringItemRequestJson.getJSONArray("items").length(); i++) {
                                    if (i == editItemPosition) {
                                        if (selectionGroupsArray.length() > 0) {
                                            cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("items", selectionGroupsArray);
                                        }
                                        cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                        cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                    }
                                }
                            } else {
                                cateringItemRequestJson.getJSONArray("items").put(idQuantityJsonObject);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemsJsonArray.put(idQuantityJsonObject);
                    }
                }
                itemPosition++;

            }
        } else if(selectionGroups!=null &&  !selectionGroups.isEmpty()){

            JSONObject idQuantityJsonObject = new JSONObject();

            JSONArray  dropDownArray=new JSONArray();

            for(SelectionGroup selectionGroup:selectionGroups){
                if(selectionGroup.getInputType().equalsIgnoreCase("checkbox")){
                    for(SubItems subItems:selectionGroup.getSubItems()){
                        if(Math.round(Float.parseFloat(subItems.getQuantity())) >0) {
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("itemId",subItems.getId());
                            jsonObject.put("quantity",Math.round(Float.parseFloat(subItems.getQuantity())));
                            dropDownArray.put(jsonObject);
                        }
                    }
                }else if(selectionGroup.getInputType().equalsIgnoreCase("dropdown")) {
                    for (SubItems subItems : selectionGroup.getSubItems()) {
                        if (Math.round(Float.parseFloat(subItems.getQuantity())) > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("itemId", subItems.getId());
                            jsonObject.put("quantity", Math.round(Float.parseFloat(subItems.getQuantity())));
                            dropDownArray.put(jsonObject);
                        }
                    }
                    }else if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {

                    for(SubItems subItems:selectionGroup.getSubItems()){
                        if(Math.round(Float.parseFloat(subItems.getQuantity())) >0) {
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("itemId",subItems.getId());
                            jsonObject.put("quantity",Math.round(Float.parseFloat(subItems.getQuantity())));
                            dropDownArray.put(jsonObject);
                        }
                    }
                }
            }

            // An item whose selection groups have no positive sub-quantity produces no entry,
            // either in the returned array or in the saved request.
            if(dropDownArray.length()>0) {
                idQuantityJsonObject.put("items", dropDownArray);
                idQuantityJsonObject.put("itemId", cateringItem.getId());
                idQuantityJsonObject.put("quantity", getQuantityValue());

                String cateringItemRequest = preferencesManager.getStringValue("catering_item_request");
                if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                    try {
                        cateringItemRequestJson = new JSONObject(cateringItemRequest);

                        if (isEditItem) {
                            for (int i = 0; i < cateringItemRequestJson.getJSONArray("items").length(); i++) {
                                if (i == editItemPosition) {
                                    cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("items", dropDownArray);
                                    cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("itemId", cateringItem.getId());
                                    cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                }
                            }
                        } else {
                            cateringItemRequestJson.getJSONArray("items").put(idQuantityJsonObject);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    itemsJsonArray.put(idQuantityJsonObject);
                }
            }

        } else {
            // A plain item carries only its id and the shown quantity, for example
            // {"itemId":"42","quantity":1}.
            JSONObject idQuantityJsonObject = new JSONObject();
            idQuantityJsonObject.put("itemId", cateringItem.getId());
            idQuantityJsonObject.put("quantity", getQuantityValue());


            String cateringItemRequest = preferencesManager.getStringValue("catering_item_request");
            if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                try {
                    cateringItemRequestJson = new JSONObject(cateringItemRequest);

                    if (isEditItem) {
                        for (int i = 0; i < cateringItemRequestJson.getJSONArray("items").length(); i++) {
                            if (i == editItemPosition) {
                                cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("itemId", cateringItem.getId());
                                cateringItemRequestJson.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                            }
                        }
                    } else {
                        cateringItemRequestJson.getJSONArray("items").put(idQuantityJsonObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                itemsJsonArray.put(idQuantityJsonObject);
            }
        }

        return itemsJsonArray;
    }

    /**
     * Getters for preference values that the save methods below write. getQuantity returns the
     * string saved from the quantity label, not the label itself.
     */
    public String getQuantity() {

        return preferencesManager.getStringValue("quantity");
    }


    public String getSpecialInstruction() {

        return preferencesManager.getStringValue("SpecialInstruction");
    }

    public String getProductId() {

        return preferencesManager.getStringValue("productid");
    }

    public String getRecipient() {

        return preferencesManager.getStringValue("recipient");
    }

    public String getBasketId() {

        return preferencesManager.getStringValue("BasketID");
    }

    public String getMmBasketId() {

        return preferencesManager.getStringValue("OrderID");
    }

    /**
     * Returns the checked option ids as one comma-separated string. A checked 12 with a checked
     * nested 40, followed by a checked 15, gives "12,40,15". The shared selectedOptionIds list is
     * cleared first, so repeated calls do not pile up ids.
     */
    public String getSelectedOptionIds(List<OptionGroup> optionGroups) {
        selectedOptionIds.clear();
        collectSelectedOptionIds(optionGroups);
        return TextUtils.join(",", selectedOptionIds);
    }

    // Collects the ids of the checked options, including nested modifier groups.
    public final void collectSelectedOptionIds(List<OptionGroup> optionGroups) {
        // Options are visited in list order, and each option's nested groups are walked right
        // after its own id is added. Options whose modifiers are null or empty are not descended
        // into.
        for (OptionGroup optionGroup : optionGroups) {
            for (Option option : optionGroup.getOptions()) {
                if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true")) {
                    selectedOptionIds.add("" + option.getId());
                }
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    collectSelectedOptionIds(option.getModifiers());
                }
            }
        }
    }

    /**
     * Returns the first option group, in list order, whose selection count is below its minimum,
     * or null if there is none. A group is examined when it is mandatory, has a positive minimum,
     * or has any selection in the adapter, and only if it is mandatory or has a minimum value at
     * all. The group fails only when both its own count and the adapter's count are below the
     * minimum. For example, minSelects "2" with one checked option is returned.
     */
    public final OptionGroup findUnmetMinGroup() {
        OptionGroup item;

        for (int index = 0; index < optionGroups.size(); index++) {
            item = optionGroups.get(index);
            StringBuilder sb = new StringBuilder();
            sb.append(" Selected item count: ").append(item.isMandatory());
            // An empty or "null" minimum counts as 0 when deciding whether to examine the group at
            // all.
            int minSelect = (!TextUtils.isEmpty(item.getMinSelects()) && !item.getMinSelects().equalsIgnoreCase("null")) ? Integer.valueOf(item.getMinSelects()) : 0;
            if ((item.isMandatory() || minSelect > 0 || quantityAdapter.isAnyItemSelected(index))) {
                if(item.isMandatory() || !TextUtils.isEmpty(item.getMinSelects())) {
                    int miniSelect = Utils.parseInt(item.getMinSelects());
                    if (miniSelect > -1) {
                        int selectedItemCount;
                        // For OPENDINING "quantityEnabled" groups, the count adds up each option's
                        // currentQuantity, so Cheese at 2 and Onion at 1 count as 3. Other groups
                        // use Utils.getSelectedItemCount.
                        if (getResources().getBoolean(R.bool.is_open_dining_enabled) &&  item.getCategoryType().equalsIgnoreCase("quantityEnabled")){

                            selectedItemCount=0;
                            for(Option option:item.getOptions()){
                                if(option.getCurrentQuantity()>0){
                                    selectedItemCount=selectedItemCount+option.getCurrentQuantity();
                                }
                            }
                        }else {
                            selectedItemCount = Utils.getSelectedItemCount(item.getOptions());
                        }
                        sb.append(" The miniSelect: ").append(miniSelect).append(" ,selectedItemCount: ").append(selectedItemCount).append(" ,name: ").append(item.getDescription()).append(" Adapter item selected: ").append(quantityAdapter.getSelectedItemCount(index));
                        if (selectedItemCount < miniSelect && quantityAdapter.getSelectedItemCount(index) < miniSelect) {

                            return item;
                        }
                    }
                }
            }



        }
        return null;
    }

    /**
     * Returns the first mandatory or selected group whose selection count in the adapter exceeds
     * its maximum, or null if there is none. A group is examined only when it has a maximum and a
     * minimum that is not "null". For example, maxSelects "2" with three selected options is
     * returned, while a parsed maximum below 0 is not enforced.
     */
    public final OptionGroup findExceededMaxGroup() {
        OptionGroup item;
        for (int index = 0; index < optionGroups.size(); index++) {
            item = optionGroups.get(index);
            if (item.isMandatory() || quantityAdapter.isAnyItemSelected(index)) {
                if(!TextUtils.isEmpty(item.getMaxSelects()) && !TextUtils.isEmpty(item.getMinSelects()) && item.getMinSelects()!=null && !item.getMinSelects().equalsIgnoreCase("null")) {
                    if(getResources().getBoolean(R.bool.is_open_dining_enabled) &&  item.getCategoryType().equalsIgnoreCase("quantityEnabled")){

                        int selectedItemCount=0;
                        for(Option option:item.getOptions()){
                            if(option.getCurrentQuantity()>0){
                                int quanity=option.getCurrentQuantity();
                                selectedItemCount=selectedItemCount+quanity;
                            }
                        }


                    }else {
                        int maxSelect = Utils.parseInt(item.getMaxSelects());
                        if (maxSelect > -1) {
                            if (maxSelect < quantityAdapter.getSelectedItemCount(index)) {
                                return item;
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    public String getSelectedItem() {
        return preferencesManager.getStringValue("SelectedItem");
    }

    public boolean isSelectedItemAvailable() {
        // clearExistingItem uses this to skip the restore when nothing is saved.
        final String selectedItem = getSelectedItem();
        return !TextUtils.isEmpty(selectedItem);
    }

    /**
     * Reads the number shown in the quantity label. buildItemsJson and the success handlers use it
     * rather than the saved preference.
     */
    public int getQuantityValue() {
        return Integer.valueOf(quantityValueTextView.getText().toString());
    }

    public String getRecipientNameEditText() {
        return recipientNameEditText.getText().toString();
    }

    public String getSpecialInstructionEditText() {
        return specialInstructionEditText.getText().toString();
    }

    /**
     * Called through AlcoholAlertCall to show the tappable alcohol notice; tapping it hides the
     * notice again and opens the dialog.
     */
    @Override
    public void ShowAlcoholAlert() {
        alcoholAlertTextView.setVisibility(View.VISIBLE);

    }

    public void showAlcoholAlertTextView() {

    }

    public String getLastStoreID() {
        return preferencesManager.getStringValue("StoreId");
    }
    /**
     * Restores one option's nested modifiers from the saved SelectedItem JSON, undoing edits made
     * to that option in editableOptionGroups. An option with no saved modifiers gets an empty
     * list. Nothing happens when no item is saved, and JSON errors are printed.
     */
    public void clearExistingItem(int optionGroupPosition, int optionPosition) {
        if (!isSelectedItemAvailable()) {
            return;
        }
        try {
            JSONObject itemObject = new JSONObject(getSelectedItem());
            Modifiers modifiers = ModifiersJSON.fromJSON(itemObject);

            OptionGroup optionGroup = modifiers.getOptionGroup().get(optionGroupPosition);
            List<Option> optionsList = optionGroup.getOptions();
            Option previousOption = optionsList.get(optionPosition);
            List<OptionGroup> previousModifiers;
            if (previousOption.getModifiers() != null) {
                previousModifiers = previousOption.getModifiers();
            } else {
                previousModifiers = new ArrayList<OptionGroup>();
            }
            Option item = editableOptionGroups.get(optionGroupPosition).getOptions().get(optionPosition);
            item.setModifiers(previousModifiers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The synchronous counterpart of ModifiersLoadTask, used on the open dining path. It parses
     * the saved SelectedItem with ModifiersJSON, fills both option lists, takes the first image
     * URL and the alcohol flag, redraws and expands the list, loads the image, and shows the
     * alcohol dialog when the item is flagged.
     */
    public final void loadSelectedItemOptions() {

        String selectedItem = getSelectedItem();
        try {
            Modifiers modifiers=null;
            JSONObject itemObject = new JSONObject(selectedItem);
            modifiers= ModifiersJSON.fromJSON(itemObject);
            if (modifiers != null) {
                optionGroups.clear();
                if (modifiers.getOptionGroup() != null) {
                    optionGroups.addAll(modifiers.getOptionGroup());
                }
                editableOptionGroups.clear();
                if (modifiers.getOptionGroup() != null) {
                    editableOptionGroups.addAll(modifiers.getOptionGroup());
                }
                if(modifiers.getImages() !=null)
                {
                    imageUrl = (String) modifiers.getImages().get(0);
                }
                this.isAlcoholContent = modifiers.isAlcoholContent();
            }

            quantityAdapter.notifyDataSetChanged();
            expandAllGroups();
            updateBackgroundImage(imageUrl);

            if(isAlcoholContent)
            {
                Utils.showAlcoholContentdialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts basket creation for a store with the OlO provider. The "mayWeSuggestEnabledStore"
     * preference is cleared first, and an MM provider is switched to OlO before the request.
     * onResponse passes the post_create_basket_tag result to handleBasketCreated.
     */
    public void makeCreateBasketID(@NonNull String storeId) {

        preferencesManager.setStringValue("mayWeSuggestEnabledStore","");
        createProgressDialog();
        ApiProvider.getInstance();
        if(ApiProvider.getApiCurrentProvider()==ApiProvider.Provider.MM)
        {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        }
        apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, storeId, Utils.getAuthToken(this));
    }

    public String getMenuName() {

        return menuName;
    }
    /**
     * In edit mode, finish is also called after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isEditItem) {

            finish();
        }


    }

    /**
     * Merges the adapter's current option groups with the nested modifiers held in
     * editableOptionGroups, then makes the adapter's groups the new editableOptionGroups and
     * validates them. Entries are matched by position, so both lists must list the same groups in
     * the same order with the same option counts. For example, modifiers chosen for option 1 of
     * group 0 are copied onto the adapter's option 1 of group 0, and an option without modifiers
     * gets an empty list.
     */
    public boolean isValidForMandatoryFields() {
        List<OptionGroup> quantityOptionGroups = quantityAdapter.getUpdatedOptionGroupList();

        // The copy is taken before editableOptionGroups is cleared below, so the nested modifiers
        // can still be read during the merge.
        List<OptionGroup> modifiedOptionGroups = new ArrayList<>(AddItemQuantityActivity.this.editableOptionGroups);
        OptionGroup quantityOptionGroup, optionGroup;
        List<Option> quantityOptionGroupOptions, optionGroupOptions;
        List<OptionGroup> quantityOptionGroupModifiers;

        for (int optionGroupPosition = 0; optionGroupPosition < quantityOptionGroups.size(); optionGroupPosition++) {
            quantityOptionGroup = quantityOptionGroups.get(optionGroupPosition);
            optionGroup = modifiedOptionGroups.get(optionGroupPosition);
            quantityOptionGroupOptions = quantityOptionGroup.getOptions();
            optionGroupOptions = optionGroup.getOptions();

            for (int optionPosition = 0; optionPosition < quantityOptionGroupOptions.size(); optionPosition++) {
                Option quantityOptionGroupOption = quantityOptionGroupOptions.get(optionPosition);
                Option optionGroupOption = optionGroupOptions.get(optionPosition);
                quantityOptionGroupModifiers = optionGroupOption.getModifiers() != null ? optionGroupOption.getModifiers() : new ArrayList<OptionGroup>();
                quantityOptionGroupOption.setModifiers(quantityOptionGroupModifiers);
            }
        }

        AddItemQuantityActivity.this.editableOptionGroups.clear();
        AddItemQuantityActivity.this.editableOptionGroups.addAll(quantityOptionGroups);

        return isValidForMandatoryFields(this, AddItemQuantityActivity.this.editableOptionGroups);
    }
    /**
     * Returns false at the first group that fails Utils.isValidMiniSelectionOptions. Only once
     * every group passes are the maximums checked with Utils.isValidMaxSelectionOptions, so a
     * failing minimum is found before an exceeded maximum.
     */
    public boolean isValidForMandatoryFields(Context context, List<OptionGroup> editableOptionGroups) {
        OptionGroup optionGroup;

        for (int index = 0; index < editableOptionGroups.size(); index++) {
            optionGroup = editableOptionGroups.get(index);
            if (!Utils.isValidMiniSelectionOptions(context, optionGroup)) {

                return false;
            }
        }
        for (int index = 0; index < editableOptionGroups.size(); index++) {

            optionGroup = editableOptionGroups.get(index);
            if (!Utils.isValidMaxSelectionOptions(context, optionGroup)) {

                return false;
            }
        }
        return true;
    }

    /**
     * These save methods write the preference keys that the getters above read: "quantity",
     * "productid", "recipient", "SpecialInstruction", "BasketID" and "IsShowBasketScreen".
     */
    public void saveQuantity(String quantity) {

        preferencesManager.setStringValue("quantity", quantity);
    }
    public void saveProductID(String productid) {
        preferencesManager.setStringValue("productid", productid);
    }
    public void saveRecipient(String recipient) {

        preferencesManager.setStringValue("recipient", recipient);
    }
    public void saveSpecialInstruction(String specialInstruction) {

        preferencesManager.setStringValue("SpecialInstruction", specialInstruction);
    }

    public void saveBasketID(String basketID) {

        preferencesManager.setStringValue("BasketID", basketID);
    }

    public void saveIsBasketScreen( boolean isShowBasketScreen) {

        preferencesManager.setBooleanValue("IsShowBasketScreen", isShowBasketScreen);
    }


    public Store getStore() {

        return store;
    }

    public void saveSelectedItem(String jsonString) {
        preferencesManager.setStringValue("SelectedItem", jsonString);

    }

    /**
     * Receives every ApiService result and routes it by tag. Add, delete and open dining add
     * results go to handleServerResponse, and a created basket goes to handleBasketCreated. A
     * refreshed token leads to a new grant request, and a grant resumes the request named by
     * pendingRequestTag. The open dining basket list leads back to the menu with its total.
     */
    @Override
    public <T> void onResponse(T response, String tag) {
        String responseText = " Response: " + response.toString();
        switch (tag) {
            // Only optionGroups is replaced, and only when the response has at least one group;
            // editableOptionGroups keeps what it held before.
            case "get_modifiers":
                dismissProgressDialog();
                String modifiersResponse=response.toString();
                dismissProgressDialog();
                if (!TextUtils.isEmpty(modifiersResponse)) {
                    try {
                        JSONObject itemObject = new JSONObject(modifiersResponse);
                        Modifiers modifiers = ModifiersJSON.fromJSON(itemObject);
                        if(modifiers.getOptionGroup().size()>0) {

                            this.optionGroups.clear();
                            this.optionGroups.addAll(modifiers.getOptionGroup());
                            quantityAdapter.notifyDataSetChanged();
                            expandAllGroups();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "post_create_basket_tag":
                dismissProgressDialog();
                String storeId = getLastStoreID();
                handleBasketCreated(response);
                break;

            case "add_product_to_basket_tag":
                dismissProgressDialog();
                isAddToBasketInProgress = false;

                handleServerResponse(response.toString(), false);
                break;


            case "delete_basket_item_tag":
                dismissProgressDialog();
                isAddToBasketInProgress = false;

                handleServerResponse(response.toString(), false);
                break;

            case "add_item_to_existing_order_open_dining_tag":
                dismissProgressDialog();

                handleServerResponse(response.toString(), false);
                break;

            // Second step of the grant retry that onError starts: the new token info is stored,
            // and the grant is requested again with its access token.
            case "get_refresh_token_tag":

                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),preferencesManager.getStringValue("emailaddress"));
                return;
            // A successful grant re-arms the single retry and stores the grant under
            // "saveODAccessToken" before the pending OPENDINING request is sent.
            case "get_auth_grant_tag":
                isAuthGrantRetried = false;
                try {
                    JSONObject jsonObject=new JSONObject(response.toString());
                    String authorizationGrant=jsonObject.getString("authorizationGrant");
                    preferencesManager.setStringValue("saveODAccessToken",authorizationGrant);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pendingRequestTag.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
                    apiService.addItemToExistingOpenDiningOrder(openDiningOrderItems,getBasketId());
                } else if(pendingRequestTag.equalsIgnoreCase("post_orders_list_tag"))
                {
                    apiService.makeBasketListRequestOD(getBasketId());
                }
                break;
            // optString returns an empty string when "total_amount" is absent, and navigateToMenu
            // then receives "" as the price. The basket count is saved from the shown quantity
            // first.
            case "post_orders_list_tag":
                String basketListResponse=response.toString();

                dismissProgressDialog();
                if (!TextUtils.isEmpty(basketListResponse)) {
                    try {
                        JSONObject jsonObject = new JSONObject(basketListResponse);
                        String totalAmount = "0";
                        Utils.saveBasketProductListCount(AddItemQuantityActivity.this,getQuantityValue());
                        totalAmount = jsonObject.optString("total_amount");
                        navigateToMenu(totalAmount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
                return;
            default:
                break;
        }
    }

    /**
     * Hides the progress indicator for every failure, then shows the service error for the known
     * tags. The in-progress flag is cleared for basket add, delete and create errors, so the user
     * can tap again.
     */
    @Override
    public void onError(Object object, String tag) {
        String errorText = " The error message: " + object.toString();

        dismissProgressDialog();
        if(tag.equalsIgnoreCase("get_refresh_token_tag")){

            Utils.showServiceErrorMessage(this,object);
        }else if(tag.equalsIgnoreCase("get_auth_grant_tag")){

            // A failed grant fetches a new guest token once. The "get_refresh_token_tag" response then
            // asks for the grant again.
            if (!isAuthGrantRetried) {
                isAuthGrantRetried = true;
                apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"),AppUtil.sPxAPI.getCardNumber(),AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                return;
            }
            // The first grant failure sets the flag and asks for a guest token, whose response
            // requests the grant again. A second failure lands here, shows the error and clears
            // the flag, so the next attempt gets one retry again.
            isAuthGrantRetried = false;
            Utils.showServiceErrorMessage(this,object);
        } else if(tag.equalsIgnoreCase("add_product_to_basket_tag")
                || tag.equalsIgnoreCase("delete_basket_item_tag")){
            isAddToBasketInProgress = false;
            Utils.showServiceErrorMessage(this,object);
        }else if(tag.equalsIgnoreCase("post_create_basket_tag")){
            isAddToBasketInProgress = false;
            Utils.showServiceErrorMessage(this,object);
            dismissProgressDialog();
        }
        else if(tag.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag"))
        {
            Utils.showServiceErrorMessage(AddItemQuantityActivity.this,object);
        }else if(tag.equalsIgnoreCase("post_orders_list_tag")) {

            Utils.showServiceErrorMessage(this,object);
        }
    }

    /**
     * Sets every sub-item quantity on cateringItem to zero, both in its own selection groups and
     * in each variant's groups, and sets the groups' current quantities to 0. Own groups are
     * changed only where a sub-item's rounded quantity is positive, while variant groups are
     * always reset. getItems() must be non-null, and so must each variant's selection groups.
     */
    public final void resetSelectionQuantities(){
        for(int i=0;i<cateringItem.getSelectionGroups().size();i++) {
            for (int j = 0; j < cateringItem.getSelectionGroups().get(i).getSubItems().size(); j++) {
                if(Math.round(Float.parseFloat(cateringItem.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()))>0) {
                    cateringItem.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    cateringItem.getSelectionGroups().get(i).setCurrentQuantity(0);

                }

            }
        }
        for (int i = 0; i < cateringItem.getItems().size(); i++) {

            for (int j = 0; j < cateringItem.getItems().get(i).getSelectionGroups().size(); j++) {
                cateringItem.getItems().get(i).getSelectionGroups().get(j).setCurrentQuantity(0);
                for (int k = 0; k < cateringItem.getItems().get(i).getSelectionGroups().get(j).getSubItems().size(); k++) {
                    cateringItem.getItems().get(i).getSelectionGroups().get(j).getSubItems().get(k).setQuantity("0");
                }

            }
        }
    }

    /**
     * Applies one plus or minus change to sub-item itemPosition of selection group position. The
     * maxQuantity and minQuantity parameters hide the fields of the same names, and minQuantity is
     * the step. For "add", the group's rounded sub-quantities are summed and the step added, and
     * the result is kept only if it stays within maxQuanity times maxQuantity. For example, 2 + 3
     * with step 1 gives 6 against a limit of 4 × 2 = 8, so it is accepted; at a total of 8,
     * another add is refused and the group stays at 8.
     */
    public void AddItemCountToAdapter(int position,int itemPosition, int itemQuantity, String type,int maxQuantity,int minQuantity ) {
        int currentQuantity = 0;
        int maxQuantityCount = 0;
        List<SubItems> quantityItems=new ArrayList<>();

        if (type.equalsIgnoreCase("add")) {
            for(int j=0;j<cateringItem.getSelectionGroups().get(position).getSubItems().size();j++) {
                currentQuantity = currentQuantity + Math.round(Float.parseFloat(cateringItem.getSelectionGroups().get(position).getSubItems().get(j).getQuantity()));
            }
            maxQuantityCount=currentQuantity+minQuantity;
        }

        String itemQuantityString=String.valueOf(itemQuantity);

        int groupCurrentQuantity=cateringItem.getSelectionGroups().get(position).getCurrentQuantity();
        System.out.println("the max qty A is "+groupCurrentQuantity+" "+itemQuantity+" "+minQuantity);
        if (type.equals("add")) {
            String maxQuantityString=cateringItem.getSelectionGroups().get(position).getMaxQuanity();
            int maxMonkeyQuantity=Math.round(Float.parseFloat((maxQuantityString)))*maxQuantity;

            if(maxQuantityCount >maxMonkeyQuantity)
            {
                cateringItem.getSelectionGroups().get(position).setCurrentQuantity(currentQuantity);

            }else {
                cateringItem.getSelectionGroups().get(position).setCurrentQuantity(maxQuantityCount);
                cateringItem.getSelectionGroups().get(position).getSubItems().get(itemPosition).setQuantity(itemQuantityString);
            }

        }
        else {
            cateringItem.getSelectionGroups().get(position).getSubItems().get(itemPosition).setQuantity(itemQuantityString);
            cateringItem.getSelectionGroups().get(position).setCurrentQuantity(groupCurrentQuantity-minQuantity);
        }

        System.out.println("the max qty C is "+cateringItem.getSelectionGroups().get(position).getCurrentQuantity());
        extrasAdapter.notifyDataSetChanged();
    }
    /**
     * Returns to the menu showing the new basket total. Any MenuItemsActivity and MenuActivity
     * still held in their static fields are finished first, so the new MenuActivity replaces them.
     * The total is saved as "basketCost", and this screen finishes. For the MM provider, the
     * "order_or_store_id" preference must hold an integer string.
     */
    public final void navigateToMenu( String totalAmount) {
        int orderOrStoreId=0;
      ApiProvider.getInstance();
        if(ApiProvider.getApiCurrentProvider()== ApiProvider.Provider.MM) {
            orderOrStoreId = Integer.parseInt(preferencesManager.getStringValue("order_or_store_id"));
        }
        if(MenuItemsActivity.menuItemsActivity!=null)
        {
            MenuItemsActivity.menuItemsActivity.finish();
        }
        if(MenuActivity.menuActivity!=null)
        {
            MenuActivity.menuActivity.finish();
        }

        preferencesManager.setStringValue("basketCost",totalAmount);

        Intent menuIntent = new Intent(this, MenuActivity.class);
        menuIntent.putExtra("store",store);
        menuIntent.putExtra("Price", totalAmount);
        menuIntent.putExtra("order_or_store_id", orderOrStoreId);
        menuIntent.putExtra("storeId", getLastStoreID());
        menuIntent.putExtra("IsEnableReviewBasketButton", true);
        startActivity(menuIntent);
        finish();
    }
    /**
     * Handles a successful basket response according to the current provider. MM saves the basket,
     * its id, the add-more flag and the last sent catering request, and opens the basket only when
     * asked to. OPENDINING either reloads the basket list, which then returns to the menu, or
     * opens the basket. For other providers, an add from the suggestion screen closes this screen,
     * first opening PlaceOrderActivity for order-now. A normal add returns to the menu with the
     * basket total or opens the basket. When isError is true, a generic toast is shown.
     */
    public final void handleServerResponse(String response, boolean isError) {
        dismissProgressDialog();
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ApiProvider.getInstance();
                    if(ApiProvider.getApiCurrentProvider()==ApiProvider.Provider.MM)
                    {
                        CreateBasket createBasketJson = CreateBasketJSON.fromJSON(jsonObject);
                        Utils.saveMmCreateBasketResponse(this,createBasketJson);

                        preferencesManager.setStringValue("BasketID", createBasketJson.getId());
                        preferencesManager.setBooleanValue("catering_add_more_clicked", true);

                        // Saving the request that was sent is what makes the next
                        // sendAddItemRequest merge into it rather than start a new one.
                        preferencesManager.setStringValue("catering_item_request", cateringItemRequest);
                        cateringItemRequest="";
                        if (showBasketScreen) {
                            openBasketScreen();
                        }
                    }else {
                        ApiProvider.getInstance();
                        if(ApiProvider.getApiCurrentProvider()==ApiProvider.Provider.OPENDINING)
                        {
                            if(!showBasketScreen) {

                                fetchOpenDiningBasket();
                                return;
                            }
                        }else {
                            if(isFromMayWeSuggest)
                            {
                                if(isOrderNow)
                                {

                                    MayWeSuggestActivity.getContext().finish();
                                    Intent intent=new Intent(this, PlaceOrderActivity.class);
                                    intent.putExtra(STORE_ARG,store);
                                    startActivity(intent);
                                }
                                finish();
                                return;
                            }
                            CreateBasket createBasketJson = CreateBasketJSON.fromJSON(jsonObject);

                            if (!showBasketScreen) {

                                // The basket count is saved from the shown quantity before moving
                                // on to the menu.
                                Utils.saveBasketProductListCount(this,getQuantityValue());
                                navigateToMenu( createBasketJson.getTotal());
                                return;
                            }
                        }
                        openBasketScreen();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(getApplicationContext(), "" + getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the basket with the store id, the store and IsItemQuantityScreen set to true, then
     * finishes, so back does not return to this screen.
     */
    public final void openBasketScreen() {

        Intent basketIntent = new Intent(this, BasketActivity.class);
        basketIntent.putExtra("storeId", getLastStoreID());
        basketIntent.putExtra("store", store);
        basketIntent.putExtra("IsItemQuantityScreen", true);
        startActivity(basketIntent);
        finish();
    }

    /**
     * Second step of an OlO add when no basket existed. It resets the basket screen flag and
     * product count and replaces any stored basket id with the new one. It then sends the
     * addItemRequestJson built in onClick to that basket. If the response has no id, the request
     * goes out with an empty basket id.
     */
    public final void handleBasketCreated(Object object) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            CreateBasket createBasketJson = CreateBasketJSON.fromJSON(jsonObject);
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(this);
            if(isBasketIdAvailable())
            {
                clearBasketId();
            }

            if (!TextUtils.isEmpty(createBasketJson.getId())) {
                saveBasketID(createBasketJson.getId());
            }

            createProgressDialog();
            apiService.makeAddProductToBasket(getBasketId(), addItemRequestJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the open dining basket list. When a card number is stored, it first obtains an
     * authorization grant and records post_orders_list_tag as the pending request. While offline
     * it only shows the connection alert.
     */
    public final void fetchOpenDiningBasket() {
        if(Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            String cardNumber=AppUtil.sPxAPI.getCardNumber();
            if(cardNumber!=null && !TextUtils.isEmpty(cardNumber)){
                pendingRequestTag = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),preferencesManager.getStringValue("emailaddress"));
            }else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        }else {
            Utils.showInternetConnectionAlertMsg(AddItemQuantityActivity.this);
        }
    }

    /**
     * These flags stop createProgressDialog from showing a dialog while the screen is in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActivityPaused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

}
