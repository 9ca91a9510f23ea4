/*
 * Lets the user turn three store filters on or off (delivery, online order and pickup) and
 * persists each as a boolean through PreferencesManager under the keys filterDeliveryEnabled,
 * filterOnlineOrderEnabled and filterPickupEnabled. onCreate inflates the layout, reads the screen
 * size stored earlier in preferences, and scales margins and view sizes as fractions of it. It
 * then registers click listeners and finally restores the checkboxes from the saved values. Clicks
 * take one of three paths: Reset rechecks all boxes on screen only, Apply writes all three
 * booleans and closes the screen, and the back icon leaves without this class writing anything.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;

/**
 * Acts as its own click listener, so every registered view funnels into onClick and is told apart
 * there by view id.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

    /*==============================================================================================
                            ======= VIEWS ==========
    ============================================================================================*/
    public RelativeLayout slideMenuLayout;
    /**
     * These top-bar views are looked up in onCreate; on this screen the cart icon and reset label
     * are shown and the filter icon is hidden.
     */
    public ImageView slideMenuImageView;
    public TextView slideMenuTitleTextView;
    public ImageView slideMenuCartImageView;
    public TextView slideMenuResetTextView;
    public ImageView slideMenuFilterImageView;
    public LinearLayout filterContentLayout;
    public RelativeLayout deliveryLayout;
    /**
     * Each option is a row layout plus a checkbox; only the checkboxes' checked states are read on
     * Apply, while the rows are looked up so they can be spaced.
     */
    public CheckBox deliveryCheckBox;
    public RelativeLayout onlineOrderLayout;
    public CheckBox onlineOrderCheckBox;
    public RelativeLayout pickupLayout;
    public CheckBox pickupCheckBox;
    public RelativeLayout applyLayout;
    public ImageView applyImageView;
    /**
     * Created in onCreate before anything reads it; onClick and restoreFilterChoices both
     * dereference it, so neither may run before onCreate has set it.
     */
    public PreferencesManager preferencesManager;

    /*==============================================================================================
                                ======= VARIABLES =========
   ============================================================================================*/

    // To get the screen width and height to provide the responsiveness
    public int screenWidth;
    /**
     * Both are read from preferences in onCreate, and every computed size is a fraction of one of
     * them, so a stored value of 0 gives every sized view 0 width, height or margin.
     */
    public int screenHeight;

    /*==============================================================================================
                                ======= CLICK INTERFACE =========
   ============================================================================================*/
    @Override
    public void onClick(View v) {
        // Only the four views given this listener in onCreate can arrive here; any other id
        // matches no case and is ignored.
        switch (v.getId()){

            /*==========================================================================================
                        ======= COME BACK TO THE HOME SCREEN ON POP UP IS CLICKED =======
            =========================================================================================*/
            case R.id.slideMenuImageView:
                // This branch writes nothing to preferences itself, so checkbox changes not yet
                // applied are not saved on this path.
                onBackPressed();
                break;

            /*==========================================================================================
                        ======= CART ICON HAS NO ACTION ON THIS SCREEN =======
            =========================================================================================*/
            case R.id.slideMenuCartImageView:
                // The cart icon is shown and has a listener, but the click is consumed with no
                // effect.
                break;

            /*==========================================================================================
                        ======= TO RESET THE FILTER SELECTED FIELDS =======
             =========================================================================================*/
            case R.id.slideMenuResetTextView:
                // Reset only rechecks all three boxes on screen; nothing is saved until Apply, so
                // Reset alone leaves the stored filters unchanged.
                deliveryCheckBox.setChecked(true);
                onlineOrderCheckBox.setChecked(true);
                pickupCheckBox.setChecked(true);
                break;

            /*==========================================================================================
                        ======= TO APPLY THE FILTER OPTIONS =======
             =========================================================================================*/
            case R.id.applyLayout:

                // Each key is written with its checkbox's current state, true when checked and
                // false otherwise, so all three keys hold an explicit value after Apply even if
                // they were never stored before.
                if(deliveryCheckBox.isChecked()){
                    preferencesManager.setBooleanValue("filterDeliveryEnabled", true);
                }
                else {
                    preferencesManager.setBooleanValue("filterDeliveryEnabled", false);
                }
                if(onlineOrderCheckBox.isChecked()){
                    preferencesManager.setBooleanValue("filterOnlineOrderEnabled", true);
                }
                else {
                    preferencesManager.setBooleanValue("filterOnlineOrderEnabled", false);
                }
                if(pickupCheckBox.isChecked()){
                    preferencesManager.setBooleanValue("filterPickupEnabled", true);
                }
                else {
                    preferencesManager.setBooleanValue("filterPickupEnabled", false);
                }
                // The screen closes only after all three writes have been issued.
                finish();
                break;
        }
    }

    /*==============================================================================================
                                    ======= ONCREATE =======
   ============================================================================================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the lookups below, which search this inflated layout and find nothing
        // for ids it lacks.
        setContentView(R.layout.activity_filter);

        // Must exist before the screen size reads below and before restoreFilterChoices() restores the
        // checkboxes.
        preferencesManager = new PreferencesManager(this);

        /*==========================================================================================
                                    ======= SCREEN WIDTH =======
           =======================================================================================*/
        screenWidth = preferencesManager.getIntValue("ScreenWidth");

        /*==========================================================================================
                                    ======= SCREEN HEIGHT =======
           =======================================================================================*/
        screenHeight = preferencesManager.getIntValue("ScreenHeight");

        /*==========================================================================================
                                       ======= INCLUDE TOP MENU =======
           =======================================================================================*/
        slideMenuLayout = (RelativeLayout)findViewById(R.id.slideMenuLayout);
        // Each cast must match the view's type in the layout, or it throws ClassCastException when
        // the screen opens.
        slideMenuImageView = (ImageView)findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView)findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = (ImageView)findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView)findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = (ImageView)findViewById(R.id.slideMenuFilterImageView);

        /*==========================================================================================
                                    ======= FILTER LAYOUT =======
           =======================================================================================*/
        filterContentLayout = (LinearLayout)findViewById(R.id.filterContentLayout);
        deliveryLayout = (RelativeLayout)findViewById(R.id.deliveryLayout);
        TextView deliveryTextView = (TextView) findViewById(R.id.deliveryTextView);
        deliveryCheckBox  = (CheckBox)findViewById(R.id.deliveryCheckBox);
        TextView deliveryDividerTextView = (TextView) findViewById(R.id.deliveryDividerTextView);
        onlineOrderLayout = (RelativeLayout) findViewById(R.id.onlineOrderLayout);
        TextView onlineOrderTextView = (TextView) findViewById(R.id.onlineOrderTextView);
        onlineOrderCheckBox  = (CheckBox)findViewById(R.id.onlineOrderCheckBox);
        TextView onlineOrderDividerTextView = (TextView) findViewById(R.id.onlineOrderDividerTextView);
        pickupLayout = (RelativeLayout) findViewById(R.id.pickupLayout);
        TextView pickupTextView = (TextView) findViewById(R.id.pickupTextView);
        pickupCheckBox  = (CheckBox)findViewById(R.id.pickupCheckBox);
        TextView pickupDividerTextView = (TextView) findViewById(R.id.pickupDividerTextView);

        /*==========================================================================================
                                    ======= APPLY LAYOUT =======
           =======================================================================================*/
        applyLayout = (RelativeLayout)findViewById(R.id.applyLayout);
        applyImageView = (ImageView)findViewById(R.id.applyImageView);
        TextView applyTextView = (TextView) findViewById(R.id.applyTextView);

        /*==========================================================================================
                                    ======= SETTING THE VALUES =========
         =======================================================================================*/
        slideMenuTitleTextView.setText(getString(R.string.favorites_title_text));
        // The title reuses the favorites title string, while the reset label has its own string.
        slideMenuResetTextView.setText(getString(R.string.filter_reset_text));

        // The reset label must be visible here because it is the only way to trigger the reset
        // branch in onClick.
        slideMenuCartImageView.setVisibility(View.VISIBLE);
        slideMenuResetTextView.setVisibility(View.VISIBLE);
        slideMenuFilterImageView.setVisibility(View.GONE);

        /*==========================================================================================
                            ======== DYNAMIC MEASUREMENT - TO SET THE LAYOUT HEIGHTS AND WIDTHS =========
         =========================================================================================*/
        int paddingMargin = (int) ((0.037)*(double)screenWidth);
        // Casting to int truncates; for a 1080 px wide screen, paddingMargin = (int) 39.96 = 39,
        // imageViewSize = (int) 66.636 = 66 and checkBoxSize = (int) 93.312 = 93, and for a 1920
        // px high screen layoutSpacing = (int) 28.608 = 28 and applyLayoutHeight = (int) 157.632 =
        // 157.
        int imageViewSize = (int) ((0.0617)*(double)screenWidth);
        int checkBoxSize = (int) ((0.0864)*(double)screenWidth);
        int layoutSpacing = (int) ((0.0149)*(double)screenHeight);
        int applyLayoutHeight = (int) ((0.0821)*(double)screenHeight);

        // Each LayoutParams cast names the parent container's type, since a view's params are
        // created by its parent; changing a parent in the layout XML without changing the cast
        // here throws ClassCastException.
        LinearLayout.LayoutParams slideMenuLayoutlParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        // The top bar is 0.0899 of the screen height, for example (int) 172.608 = 172 px on a 1920
        // px screen.
        slideMenuLayoutlParams.height = (int)((0.0899)*(double)screenHeight);
        slideMenuLayout.setLayoutParams(slideMenuLayoutlParams);
        RelativeLayout.LayoutParams slideMenuImageViewparams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        // The back icon gets equal side margins and a square size of imageViewSize.
        slideMenuImageViewparams.setMargins(paddingMargin, 0, paddingMargin, 0);
        slideMenuImageViewparams.width = imageViewSize;
        slideMenuImageViewparams.height = imageViewSize;
        slideMenuImageView.setLayoutParams(slideMenuImageViewparams);
        // The cart icon uses checkBoxSize, so it matches the option checkboxes, and gets only a
        // right margin.
        LinearLayout.LayoutParams slideMenuCartImageViewparams = (LinearLayout.LayoutParams) slideMenuCartImageView.getLayoutParams();
        slideMenuCartImageViewparams.setMargins(0, 0, paddingMargin, 0);
        slideMenuCartImageViewparams.width = checkBoxSize;
        slideMenuCartImageViewparams.height = checkBoxSize;
        slideMenuCartImageView.setLayoutParams(slideMenuCartImageViewparams);
        // The reset label keeps the size the layout gives it and only gets a right margin.
        LinearLayout.LayoutParams slideMenuResetTextViewparams = (LinearLayout.LayoutParams) slideMenuResetTextView.getLayoutParams();
        slideMenuResetTextViewparams.setMargins(0, 0, paddingMargin, 0);
        slideMenuResetTextView.setLayoutParams(slideMenuResetTextViewparams);

        RelativeLayout.LayoutParams filterContentLayoutParams = (RelativeLayout.LayoutParams) filterContentLayout.getLayoutParams();
        // The options container gets equal left and right margins of paddingMargin.
        filterContentLayoutParams.setMargins(paddingMargin, 0, paddingMargin, 0);
        filterContentLayout.setLayoutParams(filterContentLayoutParams);
        LinearLayout.LayoutParams deliveryLayoutParams = (LinearLayout.LayoutParams) deliveryLayout.getLayoutParams();
        // Every option row is spaced by layoutSpacing above and below; the same pattern repeats
        // for the other two rows.
        deliveryLayoutParams.setMargins(0, layoutSpacing, 0, layoutSpacing);
        deliveryLayout.setLayoutParams(deliveryLayoutParams);
        RelativeLayout.LayoutParams deliveryCheckBoxParams = (RelativeLayout.LayoutParams) deliveryCheckBox.getLayoutParams();
        // Integer division halves the margin rounding down, for example 39 / 2 = 19; the other two
        // checkboxes use the same margin and size.
        deliveryCheckBoxParams.setMargins(0, 0, (paddingMargin/2), 0);
        deliveryCheckBoxParams.width = checkBoxSize;
        deliveryCheckBoxParams.height = checkBoxSize;
        deliveryCheckBox.setLayoutParams(deliveryCheckBoxParams);
        LinearLayout.LayoutParams onlineOrderLayoutParams = (LinearLayout.LayoutParams) onlineOrderLayout.getLayoutParams();
        onlineOrderLayoutParams.setMargins(0, layoutSpacing, 0, layoutSpacing);
        onlineOrderLayout.setLayoutParams(onlineOrderLayoutParams);
        RelativeLayout.LayoutParams onlineOrderCheckBoxParams = (RelativeLayout.LayoutParams) onlineOrderCheckBox.getLayoutParams();
        onlineOrderCheckBoxParams.setMargins(0, 0, (paddingMargin/2), 0);
        onlineOrderCheckBoxParams.width = checkBoxSize;
        onlineOrderCheckBoxParams.height = checkBoxSize;
        onlineOrderCheckBox.setLayoutParams(onlineOrderCheckBoxParams);
        LinearLayout.LayoutParams pickupLayoutParams = (LinearLayout.LayoutParams) pickupLayout.getLayoutParams();
        pickupLayoutParams.setMargins(0, layoutSpacing, 0, layoutSpacing);
        pickupLayout.setLayoutParams(pickupLayoutParams);
        RelativeLayout.LayoutParams pickupCheckBoxParams = (RelativeLayout.LayoutParams) pickupCheckBox.getLayoutParams();
        pickupCheckBoxParams.setMargins(0, 0, (paddingMargin/2), 0);
        pickupCheckBoxParams.width = checkBoxSize;
        pickupCheckBoxParams.height = checkBoxSize;
        pickupCheckBox.setLayoutParams(pickupCheckBoxParams);

        RelativeLayout.LayoutParams applyLayoutParams = (RelativeLayout.LayoutParams) applyLayout.getLayoutParams();
        // The apply bar is 0.0821 of the screen height, 157 px on a 1920 px screen.
        applyLayoutParams.height = applyLayoutHeight;
        applyLayout.setLayoutParams(applyLayoutParams);
        RelativeLayout.LayoutParams applyImageParams = (RelativeLayout.LayoutParams) applyImageView.getLayoutParams();
        // The apply icon is square at checkBoxSize with only a left margin.
        applyImageParams.setMargins(paddingMargin, 0, 0, 0);
        applyImageParams.width = checkBoxSize;
        applyImageParams.height = checkBoxSize;
        applyImageView.setLayoutParams(applyImageParams);

        /*==========================================================================================
                        ======= SETTING THE CLICK LISTENER =========
         =========================================================================================*/
        // Top Menu Options
        slideMenuImageView.setOnClickListener(this);
        slideMenuCartImageView.setOnClickListener(this);
        slideMenuResetTextView.setOnClickListener(this);

        // The apply bar itself is the click target, not its icon or text, which is why onClick
        // checks for the applyLayout id.
        applyLayout.setOnClickListener(this);

        // Runs last, after the checkboxes are found and preferencesManager exists, so the stored
        // choices overwrite whatever checked state the layout declared.
        restoreFilterChoices();
    }

    /*==============================================================================================
                               ======= FUNCTIONALITY =======
     ============================================================================================*/
    public void restoreFilterChoices(){

        // Mirrors Apply: each checkbox is set to exactly the boolean stored under its key, and
        // what an absent key yields is decided by PreferencesManager.getBooleanValue.
        if(preferencesManager.getBooleanValue("filterDeliveryEnabled")){
            deliveryCheckBox.setChecked(true);
        }
        else {
            deliveryCheckBox.setChecked(false);
        }
        if(preferencesManager.getBooleanValue("filterOnlineOrderEnabled")){
            onlineOrderCheckBox.setChecked(true);
        }
        else {
            onlineOrderCheckBox.setChecked(false);
        }
        if(preferencesManager.getBooleanValue("filterPickupEnabled")){
            pickupCheckBox.setChecked(true);
        }
        else {
            pickupCheckBox.setChecked(false);
        }
    }
}
