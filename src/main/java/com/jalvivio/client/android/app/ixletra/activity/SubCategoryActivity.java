/*
 * Presents one level of option groups for a menu option in an expandable list, checks the user's
 * picks against each group's minimum and maximum, and then either hands the edited groups back to
 * the calling screen or posts the whole product to the basket. onCreate takes positions, ids and
 * two option-group lists from the intent, and it fetches the lists from LargeDataHandler by index.
 * optionGroupList is the level shown in the adapter, and preOptionGroupList is the full product
 * tree. On buy, isValidForMandatoryFields first merges the adapter's edits into that tree, then
 * the checked ids are flattened and sent through ApiService, whose result arrives in onResponse or
 * onError. targetGroupId and targetChildId are shared state that clearExistingItem sets before
 * findTargetOption and replaceOption read them.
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

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.SubCategoryExpandableListAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.LargeDataHandler;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import app.ixletra.listeners.SubCategoryGroupClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SubCategoryActivity activity to handle all the actions on Action bar and Sub category list item list
 *
 */
public class SubCategoryActivity extends BaseActivity implements View.OnClickListener,NetworkListener{
    /**
     * Used as the request code checked in onActivityResult and also as the result code passed to
     * setResult when the add button returns edits to the caller.
     */
    public static final int OPTIONS_GROUPS_RESULT = 1;
    /**
     * Inbound, this key carries an int index into LargeDataHandler. Outbound in the add-item
     * result, the same key carries the adapter's updated group list itself.
     */
    public static final String OPTIONS_GROUPS_ARG = "OptionsGroup";
    public static final String OPTIONS_GROUPS_FULL_LIST_ARG = "OptionsGroupFullList";
    public static final String OPTIONS_GROUPS_POSITION_ARG = "OptionsGroupPosition";
    public static final String OPTIONS_GROUPS_CHILD_POSITION_ARG = "OptionsGroupChildPosition";
    public static final String ANY_ITEM_SELECTED_ARG = "AnyItemSelected";
    public static final String IS_MULTI_SELECTION_ENABLE_ARG = "isMultiSelectionEnable";
    public static final String OPTIONS_LIST_ARG = "OptionsList";


    /**
     * Ids of the option whose modifier groups this screen edits. applyUpdatedModifiers finds that
     * option in the full tree by this pair, not by position.
     */
    public static final String SELECTION_GROUP_ID_ARG = "SelectedGroupID";
    public static final String SELECTION_CHILD_ID_ARG = "SelectedChildID";

    public static final String MENU_NAME_ARG = "MenuName";
    public static final String STORE_ARG = "Store";

    public String menuName;

    /**
     * When both flags are true, validSelectionDialog is the loading indicator. Otherwise
     * progressDialog is used. dismissProgressDialog makes the same choice, so the flags must not
     * change between show and dismiss.
     */
    public boolean gifAvailable;
    public boolean design1Enabled;

    /**
     * Created once in onCreate, nulled after it is dismissed, and created again lazily by the buy
     * path.
     */
    public Dialog validSelectionDialog;

    public com.jalvivio.client.android.app.ixletra.helper.PreferencesManager preferencesManager;

    public int screenHeight;
    public int screenWidth;

    /**
     * Position of the edited option in the caller's list. These values are echoed back in the
     * add-item result and used in onActivityResult to find that option in preOptionGroupList. Both
     * default to 0 when absent.
     */
    public int groupPosition = 0, childPosition = 0;
    public long selectedGroupId = 0, selectedChildId = 0;

    /**
     * Copied from the intent and returned unchanged in the add-item result.
     */
    public boolean multiSelectionEnabled = false;

    /**
     * Written only by clearExistingItem and read by findTargetOption and replaceOption, so those
     * two match against whatever pair was set last.
     */
    public long targetGroupId;
    public long targetChildId;

    public RelativeLayout slideMenuLayout;
    public ImageView slideMenuImageView;
    public TextView slideMenuTitleTextView;
    public ImageView slideMenuHomeImageView;

    public ExpandableListView subCategoryListView;
    public SubCategoryExpandableListAdapter subCategoryAdapter;

    public Button addItemButton;
    public Button byNowButton;

    public LinearLayout actionButtonsLayout;

    /*** Option group list */
    public List<OptionGroup> optionGroupList;
    /**
     * The full option-group tree of the product. The buy path validates this tree and flattens it
     * into ids, while optionGroupList holds only the level shown in the adapter.
     */
    public List<OptionGroup> preOptionGroupList;
    /**
     * Built with this activity as its listener, so results come back through onResponse and
     * onError keyed by request id.
     */
    public ApiService apiService;
    /**
     * Created lazily on the first buy and set back to null by dismissProgressDialog, so each buy
     * after a dismissal builds a fresh one.
     */
    public ProgressDialog progressDialog;

    public Store store;

    /**
     * The separator using for selected option IDs
     */
    private static final String SELECTED_IDS_SEPARATOR = ",";

    /**
     * The selected option IDs
     */
    public List<String> selectedOptionIds;

    /**
     * Receives edits from a nested screen of the same kind. The returned groups become the
     * modifiers of the option at the returned position in the displayed list, and then of the
     * option at this screen's own groupPosition and childPosition in the full tree. For example, a
     * returned group 1 and child 2 updates optionGroupList.get(1).getOptions().get(2).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked. data is null when the nested screen finishes without
        // setting a result intent.
        if(requestCode == OPTIONS_GROUPS_RESULT && data != null){
            int returnedGroupPosition = data.getIntExtra(OPTIONS_GROUPS_POSITION_ARG, 0);
            int returnedChildPosition = data.getIntExtra(OPTIONS_GROUPS_CHILD_POSITION_ARG, 0);
            boolean anyItemSelected = data.getBooleanExtra(ANY_ITEM_SELECTED_ARG, false);
            List<OptionGroup> optionGroups = data.getParcelableArrayListExtra(OPTIONS_GROUPS_ARG);
            data.getBooleanExtra(IS_MULTI_SELECTION_ENABLE_ARG, false);

            if(anyItemSelected) {
                subCategoryAdapter.updateChildCheckBoxView(returnedGroupPosition,returnedChildPosition,false);
            }

            // A null or empty returned list leaves both trees untouched, although the adapter call
            // above may already have run.
            if(optionGroups != null && !optionGroups.isEmpty()) {
                for(int updatesGroupCount = 0; updatesGroupCount < optionGroupList.size(); updatesGroupCount++) {
                    OptionGroup currentListGroup = optionGroupList.get(updatesGroupCount);
                    List<Option> selectedChildList = currentListGroup.getOptions();
                    for(int updatesChildCount = 0; updatesChildCount < selectedChildList.size(); updatesChildCount++) {
                        Option childItem = selectedChildList.get(updatesChildCount);
                        // Comparing the loop indices with the returned positions matches at most
                        // one option. A position that is out of range matches nothing, so no
                        // exception is thrown.
                        if(updatesGroupCount == returnedGroupPosition && updatesChildCount == returnedChildPosition) {
                            childItem.setModifiers(optionGroups);
                            break;
                        }
                    }
                }
                // This pass matches this screen's own positions, not the returned ones. It returns
                // after the first match, which ends the whole method.
                for(int updatesGroupCount = 0; updatesGroupCount < preOptionGroupList.size(); updatesGroupCount++) {
                    OptionGroup currentListGroup = preOptionGroupList.get(updatesGroupCount);
                    List<Option> selectedChildList = currentListGroup.getOptions();
                    for(int updatesChildCount = 0; updatesChildCount < selectedChildList.size(); updatesChildCount++) {
                        Option childItem = selectedChildList.get(updatesChildCount);
                        if(updatesGroupCount == groupPosition && updatesChildCount == childPosition) {
                            childItem.setModifiers(optionGroups);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the home image and the two action buttons have cases. Any other view id falls through
     * with no effect.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.slideMenuHomeImageView:
                Utils.showHomeScreen(this);
                break;
            case R.id.byNowButton:
                // Buy requires a connection before any validation runs. Adding an item below does
                // not check for one.
                if(!Utils.isNetworkAvailable(this)){
                    Utils.showInternetConnectionAlertMsg(this);
                    return;
                }
                // Both checks run up front, and a group below its minimum is reported before a
                // group over its maximum.
                OptionGroup groupBelowMin = findGroupBelowMinSelection(false);
                OptionGroup groupOverMax = findGroupOverMaxSelection();
                if(groupBelowMin != null){
                    String belowMiniSelectionText;
                    new StringBuilder(" mini selection text: ").append(groupBelowMin.getMinSelects())
                            .append(" ,max selection text: ").append(groupBelowMin.getMaxSelects()).toString();
                    // An empty minimum, or the literal "null", is shown as 1. For example,
                    // minSelects "2" for "Sauces" gives "Please select minimum 2 options for
                    // Sauces". Unlike the add path, "0" is shown as it is.
                    belowMiniSelectionText = "Please select minimum "+(TextUtils.isEmpty(groupBelowMin.getMinSelects())
                            || groupBelowMin.getMinSelects().equalsIgnoreCase("null") ? "1" : groupBelowMin.getMinSelects())
                            + " options for "+ groupBelowMin.getDescription();
                    Utils.createLoaderDialog(this,belowMiniSelectionText);
                }else if(groupOverMax != null){
                    new StringBuilder(" max mini selection text: ").append(groupOverMax.getMinSelects())
                            .append(" ,max selection text: ").append(groupOverMax.getMaxSelects()).toString();

                    String maxMiniSelectionText;
                    // Only an empty minimum falls back to 1. For example, minSelects "1",
                    // maxSelects "3" and "Toppings" give "Please select between 1 and 3 options
                    // for Toppings".
                    maxMiniSelectionText = "Please select between "+(TextUtils.isEmpty(groupOverMax.getMinSelects()) ?
                            "1" : groupOverMax.getMinSelects())
                            +" and "+groupOverMax.getMaxSelects()
                                + " options for " +groupOverMax.getDescription();
                    Utils.createLoaderDialog(this,maxMiniSelectionText);
                }else {
                    // Besides validating, this call writes the adapter's edits into
                    // preOptionGroupList. It must run before getSelectedOptionIds so the ids
                    // include the current picks.
                    boolean isFieldsValid = isValidForMandatoryFields();
                    String validationMessage = " Is valid for all fields: " +isFieldsValid;
                    if(isFieldsValid){
                        String selectedIds = getSelectedOptionIds(preOptionGroupList);
                        String productId = getProductId();
                        String selectedIdsMessage = " selected ids fields: " +selectedIds;
                        getQuantity();
                        getSpecialInstruction();
                        getRecipient();

                        // Without a stored basket id nothing happens: no request is sent and no
                        // message is shown.
                        if(isBasketIdAvailable()){
                            // Product id, quantity, instructions and recipient are read as strings
                            // from preferences. options is the comma-joined id list built above.
                            JSONObject params=new JSONObject();
                            try {
                                params.put("productid",productId);
                                params.put("quantity",getQuantity());
                                params.put("options", selectedIds);
                                params.put("specialinstructions", getSpecialInstruction());
                                params.put("recipient", getRecipient());
                                params.put("choicecustomfields",new JSONArray());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // If dialog creation returns null, the request is still sent with no
                            // indicator on screen.
                            if(design1Enabled && gifAvailable){
                                if(validSelectionDialog == null)
                                    validSelectionDialog = AppUtil.createLoaderDialog(this);
                                if(validSelectionDialog != null)
                                    validSelectionDialog.show();
                            }else {
                                // Any runtime exception from building or showing the dialog is
                                // only logged, and the request below still goes out.
                                try {
                                    if(progressDialog == null) {
                                        progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                                        progressDialog.setCancelable(false);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                    }
                                    progressDialog.show();
                                }catch (RuntimeException e){
                                    e.printStackTrace();
                                }
                            }
                            // onResponse and onError close the indicator. On success, onResponse
                            // opens the basket for the "add_product_to_basket_tag" id.
                            apiService.makeAddProductToBasket(getBasketId(),params);
                        }
                    }
                }
                break;
            case R.id.addItemButton:
                // Applies the same minimum and maximum checks to this screen's groups only, with
                // no network check and no mandatory-field pass over the full tree.
                OptionGroup selectedMiniGroup = findGroupBelowMinSelection(false);
                OptionGroup selectedMaxGroup = findGroupOverMaxSelection();
                if(selectedMiniGroup != null){
                    String minSelectionText;
                    new StringBuilder(" mini selection text: ").append(selectedMiniGroup.getMinSelects())
                            .append(" ,max selection text: ").append(selectedMiniGroup.getMaxSelects()).toString();
                    // Here "0" also falls back to 1, along with an empty minimum and the literal
                    // "null".
                    minSelectionText = "Please select minimum "+(TextUtils.isEmpty(selectedMiniGroup.getMinSelects()) || selectedMiniGroup.getMinSelects().equalsIgnoreCase("null") || selectedMiniGroup.getMinSelects().equalsIgnoreCase("0") ? "1" : selectedMiniGroup.getMinSelects())
                            + " options for "+selectedMiniGroup.getDescription();
                    Utils.createLoaderDialog(this,minSelectionText);

                }else if(selectedMaxGroup != null){
                    new StringBuilder(" max mini selection text: ").append(selectedMaxGroup.getMinSelects())
                            .append(" ,max selection text: ").append(selectedMaxGroup.getMaxSelects()).toString();
                    String maxSelectionText = "Please select between "+(TextUtils.isEmpty(selectedMaxGroup.getMinSelects()) ?
                            "1" : selectedMaxGroup.getMinSelects())
                            +" and "+selectedMaxGroup.getMaxSelects()
                            + " options for " +selectedMaxGroup.getDescription();
                    Utils.createLoaderDialog(this,maxSelectionText);
                }else {
                    // Hands back the adapter's edited groups, the same positions this screen was
                    // opened with, a fixed true for anyItemSelected and the multi-selection flag.
                    // The caller's onActivityResult reads these keys.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(OPTIONS_GROUPS_ARG,
                            (Serializable) subCategoryAdapter.getUpdatedOptionGroupList());
                    returnIntent.putExtra(OPTIONS_GROUPS_POSITION_ARG,
                            groupPosition);
                    returnIntent.putExtra(OPTIONS_GROUPS_CHILD_POSITION_ARG,
                            childPosition);
                    returnIntent.putExtra(ANY_ITEM_SELECTED_ARG,
                            true);
                    returnIntent.putExtra(IS_MULTI_SELECTION_ENABLE_ARG,
                            multiSelectionEnabled);
                    // Uses OPTIONS_GROUPS_RESULT rather than RESULT_OK as the result code. The
                    // onActivityResult above checks only the request code.
                    setResult(OPTIONS_GROUPS_RESULT,returnIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * On create function of the root class
     * @param savedInstanceState saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        apiService = new ApiService(this,this,SubCategoryActivity.class.getSimpleName());

        //Initializing the IDs list
        selectedOptionIds = new ArrayList<>();

        preferencesManager = new com.jalvivio.client.android.app.ixletra.helper.PreferencesManager(this);
        screenHeight = getHeight();
        screenWidth = getWidth();
        if(getIntent() != null) {
            // Every extra read here has a default: 0 for positions and ids, and -1 for the
            // large-data indexes.
            groupPosition = getIntent().getIntExtra(OPTIONS_GROUPS_POSITION_ARG, 0);
            childPosition = getIntent().getIntExtra(OPTIONS_GROUPS_CHILD_POSITION_ARG,0);
            selectedGroupId = getIntent().getLongExtra(SELECTION_GROUP_ID_ARG, 0);
            selectedChildId = getIntent().getLongExtra(SELECTION_CHILD_ID_ARG, 0);
            menuName =  getIntent().getStringExtra(MENU_NAME_ARG);
            // The group list travels as an index into LargeDataHandler rather than as an extra.
            // Only the index is in the intent, and the list is looked up from it.
            int groupListIndex = getIntent().getIntExtra(OPTIONS_GROUPS_ARG,-1);

            optionGroupList = (List<OptionGroup>)LargeDataHandler.get().getLargeData(groupListIndex);
            new StringBuilder(" Large data not null: ").append(optionGroupList.size())
                    .append(" Large data count: ").append(groupListIndex)
                    .append(" ,Sync count: ").append(LargeDataHandler.get().getSyncCount()).toString();
            multiSelectionEnabled =  getIntent().getBooleanExtra(IS_MULTI_SELECTION_ENABLE_ARG,false);
            int fullOptionGrpListIndex = getIntent().getIntExtra(OPTIONS_GROUPS_FULL_LIST_ARG,-1);
            // The full product tree is passed the same way, through its own index.
            preOptionGroupList = (List<OptionGroup>)LargeDataHandler.get().getLargeData(fullOptionGrpListIndex);
            // Kept so it can be forwarded to BasketActivity after a successful add.
            store = (Store)getIntent().getSerializableExtra(STORE_ARG);
        }else {
            // With empty lists, the validation and id-collection loops run zero times and always
            // pass.
            optionGroupList = new ArrayList<>();
            preOptionGroupList = new ArrayList<>();
        }
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView)findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView)findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView)findViewById(R.id.slideMenuHomeImageView);

        subCategoryListView = (ExpandableListView)findViewById(R.id.subCategoryRecyclerView);

        addItemButton = (Button)findViewById(R.id.addItemButton);
        byNowButton = (Button)findViewById(R.id.byNowButton);

        actionButtonsLayout =  (LinearLayout)findViewById(R.id.actionButtonsLinearLayout);

        boolean showCalories = false;
        // showCalories is true only when the restaurant exists and its Boolean flag is non-null
        // and true.
        Restaurant restaurantObject = getRestaurantObject();
        if(restaurantObject != null && restaurantObject.getShowCalories() != null
                && restaurantObject.getShowCalories()) {
            showCalories = true;
        }

        // The adapter owns the on-screen selection state. The validators read it through
        // isAnyItemSelected and getSelectedItemCount, and the add path reads it through
        // getUpdatedOptionGroupList.
        subCategoryAdapter = new SubCategoryExpandableListAdapter(this,optionGroupList,showCalories,screenWidth,screenHeight);

        gifAvailable = AppUtil.isGifAvaialble(this);
        design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        validSelectionDialog = AppUtil.createLoaderDialog(this);
        //adjust the header layout buttons
        int headerLayoutHeight = (int) (screenHeight * 0.0821);
        // Header sizes scale with the screen, and the int casts truncate. A 1080x1920 screen gives
        // a header height of 157, padding of 39, a menu image of 66 and a home image of 93.
        int buttonPadding = (int) (screenWidth * 0.037);
        int slideMenuImageSize = (int) (screenWidth * 0.0617);
        int slideMenuHomeImageSize = (int) (screenWidth * 0.0864);
        // These casts assume the parent layout types in activity_sub_category. If a parent
        // changes, a ClassCastException is thrown here.
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = headerLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);
        RelativeLayout.LayoutParams slideMenuImageViewParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        slideMenuImageViewParams.setMargins(buttonPadding,0,buttonPadding,0);slideMenuImageViewParams.width = slideMenuImageSize;
        slideMenuImageViewParams.height = slideMenuImageSize;
        slideMenuImageView.setLayoutParams(slideMenuImageViewParams);
        LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(buttonPadding,0,buttonPadding,0);
        slideMenuHomeImageViewParams.width = slideMenuHomeImageSize;
        slideMenuHomeImageViewParams.height = slideMenuHomeImageSize;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);
        RelativeLayout.LayoutParams headerButtonsLayoutParams = (RelativeLayout.LayoutParams) actionButtonsLayout.getLayoutParams();
        headerButtonsLayoutParams.height = headerLayoutHeight;
        actionButtonsLayout.setLayoutParams(headerButtonsLayoutParams);
        // When the resource flag is set, the title and both buttons are stretched horizontally by
        // 1.2.
        if(getResources().getBoolean(R.bool.is_letter_spacing_applied)){
            slideMenuTitleTextView.setTextScaleX(1.2f);
            addItemButton.setTextScaleX(1.2f);
            byNowButton.setTextScaleX(1.2f);
        }

        //setup fonts
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
                slideMenuTitleTextView,addItemButton, byNowButton);

        // The slide-menu image is hidden and has no case in onClick, so only the home image
        // reacts.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        addItemButton.setOnClickListener(this);
        byNowButton.setOnClickListener(this);
        slideMenuTitleTextView.setText(menuName);
        subCategoryListView.setAdapter(subCategoryAdapter);
        // Group header clicks go to SubCategoryGroupClickListener, which is given this activity.
        subCategoryListView.setOnGroupClickListener(new SubCategoryGroupClickListener(this));
        // Expands groups 0 through count-1, so every group opens fully on entry.
        for (int i = 1, count = subCategoryAdapter.getGroupCount(); i <= count; i++)
            subCategoryListView.expandGroup(i - 1);
    }

    /**
     * The indicator is closed for every response. A successful basket add opens BasketActivity
     * with the stored store id, the store and the quantity-screen flag, then finishes this screen
     * so back does not return here.
     */
    @Override
    public <T> void onResponse(T responseObject, String requestId) {
        dismissProgressDialog();
        switch (requestId) {
            case "add_product_to_basket_tag":
                Intent subCategoryIntent = new Intent(this,BasketActivity.class);
                subCategoryIntent.putExtra("storeId",getLastStoreID());
                subCategoryIntent.putExtra("store",store);
                subCategoryIntent.putExtra("IsItemQuantityScreen", true);
                startActivity(subCategoryIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Get the first option group whose selection is below its minimum selection count.
     * @param isCheckOnlyMandatory when true, a group without any selected item is returned at once
     * @return the Option group
     */
    public final OptionGroup findGroupBelowMinSelection(boolean isCheckOnlyMandatory){
        // A group is checked when it is mandatory, when it has any selection, or when it has a
        // real minSelects. It fails only if both the model's checked count and the adapter's count
        // are below the minimum. For example, with a minimum of 2, a model count of 0 and an
        // adapter count of 1 fail, but a model count of 2 passes even while the adapter shows 1.
        for(int count = 0; count < optionGroupList.size();count ++){
            OptionGroup optionGroup = optionGroupList.get(count);
            // The callers here pass false. With true, the first group with no selection is
            // returned before its minimum is looked at.
            if(isCheckOnlyMandatory) {
                if(!subCategoryAdapter.isAnyItemSelected(count)) {
                    return optionGroup;
                }
            }
            // && binds tighter than ||, so the last two tests together form the third alternative:
            // minSelects is neither empty nor "null".
            if (optionGroup.isMandatory() || subCategoryAdapter.isAnyItemSelected(count)
                    || !TextUtils.isEmpty(optionGroup.getMinSelects())
                    && !optionGroup.getMinSelects().equalsIgnoreCase("null")
                    ) {
                int miniSelection = Utils.parseInt(optionGroup.getMinSelects());
                // Only a parsed minimum of zero or more is enforced. A minimum of 0 can never
                // fail, because counts are not negative.
                if(miniSelection > -1) {
                    int selectedOptionCount = Utils.getSelectedItemCount(optionGroup.getOptions());
                    int updatedSelectedOptionCount = subCategoryAdapter.getSelectedItemCount(count);
                    if(selectedOptionCount < miniSelection
                            && updatedSelectedOptionCount < miniSelection) {
                        return optionGroup;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the option group is selected more than the maxSelect option group
     * @return the option group
     */
    public final OptionGroup findGroupOverMaxSelection(){
        // Checks only groups that are mandatory or have a selection and whose maxSelects is
        // neither empty nor "null". A parsed maximum of 0 or less is treated as no limit. Only the
        // adapter count is compared, so a maximum of 2 with 3 picks returns the group.
        for(int count = 0; count < optionGroupList.size(); count++){
            OptionGroup optionGroup = optionGroupList.get(count);
            if((optionGroup.isMandatory() || subCategoryAdapter.isAnyItemSelected(count))
                    && !TextUtils.isEmpty(optionGroup.getMaxSelects())
                    && !optionGroup.getMaxSelects().equalsIgnoreCase("null")
                    ){
                int maxSelection = Utils.parseInt(optionGroup.getMaxSelects());
                if(maxSelection > 0) {
                    int updatedSelectedOptionCount = subCategoryAdapter.getSelectedItemCount(count);
                    if(maxSelection < updatedSelectedOptionCount) {
                        return optionGroup;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks the tree depth first and appends the ids of options whose checked string equals
     * "true", ignoring case, to the shared selectedOptionIds. It recurses into every option's
     * modifiers, checked or not. It never clears the list, so callers must, and repeated ids are
     * kept.
     */
    public final void collectSelectedIds(List<OptionGroup> optionGroupList){
        for(OptionGroup optionGroup : optionGroupList){
            for(Option option : optionGroup.getOptions()){
                if(!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true")){
                    selectedOptionIds.add(""+option.getId());
                }
                if(option.getModifiers() != null && !option.getModifiers().isEmpty()){
                    collectSelectedIds(option.getModifiers());
                }
            }
        }
    }

    /**
     * Resets the shared list, then joins it in visit order. For example, option 10 checked with a
     * checked modifier 22 gives "10,22", and nothing checked gives "".
     */
    public String getSelectedOptionIds(List<OptionGroup> optionGroupList){
        //Clearing the old IDs
        selectedOptionIds.clear();
        collectSelectedIds(optionGroupList);
        return TextUtils.join(SELECTED_IDS_SEPARATOR,selectedOptionIds);
    }

    /**
     * Scans options in order and swaps in the replacement where both the group id and the option
     * id equal the targets, otherwise descending into that option's modifiers. The return ends
     * only the current level, so outer levels keep scanning and another match elsewhere can also
     * be replaced.
     */
    public final void replaceOption(List<OptionGroup> optionGroupList, Option replacedOption){
        for(int parentCount = 0; parentCount < optionGroupList.size(); parentCount++){
            OptionGroup optionGroup  = optionGroupList.get(parentCount);
            List<Option> optionList = optionGroup.getOptions();
            for(int childCount = 0; childCount < optionList.size();childCount++){
                if(optionGroupList.get(parentCount).getId() == targetGroupId
                        && optionList.get(childCount).getId() == targetChildId){
                    // Replaces the object in the list in place, so every holder of this list sees
                    // the new option.
                    optionList.set(childCount,replacedOption);
                    return;
                }else if(optionList.get(childCount).getModifiers() != null &&
                        !optionList.get(childCount).getModifiers().isEmpty()){
                    replaceOption(optionList.get(childCount).getModifiers(),replacedOption);
                }
            }
        }
    }

    /**
     * Depth-first search that returns the first option matching targetGroupId and targetChildId,
     * checking each option before its modifiers. It returns null when nothing matches or the list
     * is empty.
     */
    public final Option findTargetOption(List<OptionGroup> optionGroupList){
        for(int parentCount = 0; parentCount < optionGroupList.size(); parentCount++){
            OptionGroup optionGroup  = optionGroupList.get(parentCount);
            List<Option> optionList = optionGroup.getOptions();
            for(int childCount = 0; childCount < optionList.size();childCount++){
                if(optionGroupList.get(parentCount).getId() == targetGroupId
                        && optionList.get(childCount).getId() == targetChildId){
                    return optionList.get(childCount);
                }else if(optionList.get(childCount).getModifiers() != null &&
                        !optionList.get(childCount).getModifiers().isEmpty()){
                    Option targetItem = findTargetOption(optionList.get(childCount).getModifiers());
                    if(targetItem != null){
                        return targetItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks this whole level for the option identified by selectedGroupId and selectedChildId
     * before descending. On a match, it attaches the adapter's current groups as that option's
     * modifiers and stops this level. Otherwise it recurses into every option's modifiers, and
     * parent levels go on scanning after a nested match.
     */
    public final void applyUpdatedModifiers(List<OptionGroup> optionGroupList){
        for(int parentCount = 0; parentCount < optionGroupList.size(); parentCount++){
            OptionGroup optionGroup  = optionGroupList.get(parentCount);
            List<Option> optionList = optionGroupList.get(parentCount).getOptions();
            for(int childCount = 0; childCount < optionList.size();childCount++){
                if(optionGroup.getId() == selectedGroupId
                        && optionList.get(childCount).getId() == selectedChildId){
                    optionList.get(childCount).setModifiers(subCategoryAdapter.getUpdatedOptionGroupList());
                    return;
                }
            }
        }
        for(int parentCount = 0; parentCount < optionGroupList.size(); parentCount++){
            List<Option> optionList = optionGroupList.get(parentCount).getOptions();
            for(int childCount = 0; childCount < optionList.size();childCount++){
                Option tmpOption = optionList.get(childCount);
                if(tmpOption.getModifiers() != null && !tmpOption.getModifiers().isEmpty()){
                    applyUpdatedModifiers(tmpOption.getModifiers());
                }
            }
        }
    }

    /**
     * Changes preOptionGroupList before validating it, so even a failed validation leaves the
     * adapter's edits merged in.
     */
    public boolean isValidForMandatoryFields(){
        applyUpdatedModifiers(preOptionGroupList);
        return isValidForMandatoryFields(this,preOptionGroupList);
    }

    /**
     * Checks every group's minimum before any maximum and stops at the first failure. An empty
     * list passes.
     */
    public boolean isValidForMandatoryFields(Context context,List<OptionGroup> optionGroupList){
        for(int count = 0; count < optionGroupList.size();count ++){
            if(!Utils.isValidMiniSelectionOptions(context,optionGroupList.get(count))){
                return false;
            }
        }
        for(int count = 0; count < optionGroupList.size();count ++){
            if(!Utils.isValidMaxSelectionOptions(context,optionGroupList.get(count))){
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the target option in the saved SelectedItem JSON and puts that saved copy in place
     * of the matching option in preOptionGroupList. Nothing changes if no item is saved or the
     * option is not found. Malformed JSON is only logged, and the target ids stay set afterwards.
     */
    public void clearExistingItem(long optionGroupId, long optionId){
        targetGroupId = optionGroupId;
        targetChildId = optionId;
        if(!isSelectedItemAvailable()){
            return;
        }
        try {
            JSONObject selectedItemJson = new JSONObject(getSelectedItem());
            Option targetOption = findTargetOption(ModifiersJSON.fromJSON(selectedItemJson).getOptionGroup());
            new StringBuilder().append(" clearExistingItem ").append(targetOption != null).toString();
            if(targetOption != null) {
                replaceOption(preOptionGroupList,targetOption);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored basket id is what allows the buy path to send its request.
     */
    public boolean isBasketIdAvailable(){
        return !TextUtils.isEmpty(getBasketId());
    }

    public String getBasketId(){
        return preferencesManager.getStringValue("BasketID");
    }

    public String getLastStoreID(){
        return preferencesManager.getStringValue("StoreId");
    }

    public boolean isSelectedItemAvailable(){
        return !TextUtils.isEmpty(getSelectedItem());
    }

    public String getSelectedItem(){
        return preferencesManager.getStringValue("SelectedItem");
    }

    /**
     * The buy request sends these preference values as strings, without conversion.
     */
    public String getProductId() {
        return preferencesManager.getStringValue("productid");
    }

    public String getQuantity() {
        return preferencesManager.getStringValue("quantity");
    }

    public String getSpecialInstruction() {
        return preferencesManager.getStringValue("SpecialInstruction");
    }

    public String getRecipient() {
        return preferencesManager.getStringValue("recipient");
    }

    public final void dismissProgressDialog() {
        // The design and gif flags must give the same answer they gave when the indicator was
        // shown. The field is cleared so the buy path makes a new progress dialog next time. Once
        // cleared, the buy path makes the validation dialog again.
        if(design1Enabled && gifAvailable){
            // A dialog that is not showing is left as it is, and the same instance is reused by
            // the next buy.
            if(validSelectionDialog != null && validSelectionDialog.isShowing()) {
                validSelectionDialog.dismiss();
                validSelectionDialog = null;
            }
        }else {
            try {
                // Any runtime exception from dismissing is logged, and the reference is then kept.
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
     * The indicator is always closed. Only the basket-add request shows a service error, and other
     * ids are ignored.
     */
    @Override
    public void onError(Object errorObject, String requestId) {
        dismissProgressDialog();
        switch (requestId){
            case "add_product_to_basket_tag":
                Utils.showServiceErrorMessage(this,errorObject);
                break;
        }
    }

    public String getMenuName() {
        return menuName;
    }

    /**
     * Returns the live tree, not a copy, so changes made by callers change what the buy path
     * sends.
     */
    public List<OptionGroup> getPreOptionGroupList() {
        return preOptionGroupList;
    }

    public Store getStore() {
        return store;
    }
}
