/*
 * Drives an expandable list in which each group is an OptionGroup and each child row is one Option
 * of that group. Which options are selected is kept in checkedStates, one boolean array per group.
 * getChildView draws one of three row styles: a pizza side picker, a quantity stepper, or a
 * checkbox. Row clicks go to onChildCheckBoxClick, which either toggles checkedStates through
 * updateChildCheckBoxView or, for an unchecked option with modifiers, starts SubCategoryActivity
 * for a result. getGroupView builds a comma-joined summary of the selected names and calls
 * getUpdatedOptionGroupList, which copies checkedStates into each Option as "true" or "false"
 * strings. A group's array only exists after one of its rows has been drawn, so every reader
 * checks for a missing entry.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.ixletra.activity.SubCategoryActivity;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.app.ixletra.helper.LargeDataHandler;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <b>Description : </b> This <code>AddItemQuantityAdapter</code> is use To generate sub-category items option list.
 * <b>Module : </b>List view
 * <ul>
 * <li>need to store application main context </li>
 * <li>need to customer item option and classes description need to show with price and out of stock</li>
 * <li>need to check selections option and classes</li>
 * <li>need to show check default state checkbox</li>
 * <li>need to save all selected item</li>
 * <li>need to show checkbox related on selection option types</li>
 * </ul>
 */
public class AddItemQuantityAdapter extends BaseExpandableListAdapter{

	/**
	 * The caller's option groups. The adapter edits the Option objects inside them in place (side,
	 * doubling, quantity and checked string). getUpdatedOptionGroupList returns this same list, so
	 * the caller sees those edits.
	 */
	public ArrayList<OptionGroup> optionGroups;
	/**
	 * Supplies resources and colors. onChildCheckBoxClick casts it to AddItemQuantityActivity to
	 * save form input, read the store and start the modifier screen.
	 */
	public Context context;
	
	/**
	 * Pixel spacings computed once in the constructor from the screen size. On a 1080 x 1920
	 * screen, horizontalMargin is (int)(1080*0.037) = 39 and verticalMargin is (int)(1920*0.0149)
	 * = 28.
	 */
	public int verticalMargin, horizontalMargin,verticalButtonMargin, horizontalButtonMargin;
    /**
     * When false, calorie text is hidden for every option, even if the option has calorie values.
     */
    public boolean showCalories;
	public int screenWidth;
    /**
     * Square size for the plus and minus buttons. With a 1080-pixel-wide screen both are
     * (int)(1080*0.0864) = 93.
     */
    public int buttonWidth, buttonHeight;
    /**
     * Set equal to the button size in the constructor, so option checkboxes line up with the
     * stepper buttons.
     */
    public int checkBoxWidth, checkBoxHeight;
	
	public int headerIconSize;
	
	// use for store selection state
	public HashMap<Integer, boolean[]> checkedStates;
	
	/**
	 * Scratch list used only inside getGroupView. It is filled with one group's selected names,
	 * joined into the summary, then emptied at the end of the same call.
	 */
	public List<String> selectedOptionNames = new ArrayList<String>();
	
	/**
	 * 
	 * <b>Description : </b> Creates the adapter and derives the view sizes from the screen size.
	 * 				<ul>
	 * 					<li>@param context use for store menu item sub category list</li>
	 * 					<li>@param options menu items with sub category options list</li>
	 * 					<li>@param showCalories whether calorie text is shown</li>
	 * 					<li>@param screenWidth device screen width</li>
	 * 					<li>@param screenHeight device screen height</li>
	 *				</ul>
	 */
	public AddItemQuantityAdapter(Context context, ArrayList<OptionGroup> options, boolean showCalories,boolean isFromCateogorySelection,boolean isquantity, int screenWidth,int screenHeight){
		// the screenWidth field is not assigned yet at this point
		this.headerIconSize = (int)(this.screenWidth*0.0864);
		// Every size below is a fraction of screenWidth or screenHeight cast to int. The cast
		// truncates, so rows scale with the device instead of using fixed pixels.
		this.context = context;
		this.optionGroups = options;
		this.screenWidth = screenWidth;
		this.buttonWidth = this.buttonHeight = (int) (screenWidth * 0.0864);
        // With a 1920-pixel-high screen, (int)(1920*0.012) truncates 23.04 to 23 pixels above and
        // below each stepper button.
        this.verticalButtonMargin = (int) (screenHeight * 0.012);
        this.horizontalButtonMargin = (int) (screenWidth * 0.05);
		this.horizontalMargin = (int) (screenWidth * 0.037);
		this.verticalMargin = (int) (screenHeight * 0.0149);
		
		this.checkBoxWidth = this.checkBoxHeight = this.buttonWidth;
		
		// Starts empty. An array is added for a group the first time getChildView draws one of its
		// rows, sized to that group's option count at that moment.
		this.checkedStates = new HashMap<Integer, boolean[]>();
        this.showCalories = showCalories;
	}

    /**
     *
     * <b>Description : </b> This <code>clearChildCheckBoxView(int groupPosition)</code>
     *				<ul>
     *					<li>Sets every checkbox state of the group to unchecked</li>
     *
     *					<li> @parm (int) groupPosition , group position</li>
     * 				</ul>
     *
     * <b>Input : </b> <code>checkedStates</code> List of checkbox
     */
    public void clearChildCheckBoxView(int groupPosition){
        // A group that has never been drawn has no array, and then nothing is cleared.
        boolean[] checked = checkedStates.get(groupPosition);
        if(checked!=null){
            // Only the values change; the same array object stays in the map, so any code holding
            // a reference to it sees the cleared state.
            for(int index = 0; index < checked.length; index++)
                checked[index] = false;
        }
    }

	@Override
	public Option getChild(int groupPosition, int childPosition) {
		// Both positions index straight into optionGroups and its option lists, so a position
		// outside them throws IndexOutOfBoundsException from the list.
		return optionGroups.get(groupPosition).getOptions().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child position doubles as the id. Because hasStableIds returns true, the list
		// assumes this id stays tied to the same option, which only holds while the option order
		// does not change.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Rows are recycled: a convertView may still carry listeners, visibility and checkbox
		// state from another option. Each branch below therefore sets these explicitly instead of
		// relying on layout defaults.
		final OptionGroup currentGroup = getGroup(groupPosition);
		final Option currentChild = getChild(groupPosition, childPosition);
		
		final View view;
		if(convertView==null){
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent, which the list does itself.
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			view = layoutInflater.inflate(R.layout.add_item_child_list, parent, false);
		}else{
			view = convertView;
		}
		// Open dining layout

        RelativeLayout rl_category = (RelativeLayout)view.findViewById(R.id.contentLayout);
        RelativeLayout pizzaLayout = (RelativeLayout)view.findViewById(R.id.pizzaLayout);
        View dividerView = (View)view.findViewById(R.id.itemDividerView);

        LinearLayout quantityLayout = (LinearLayout)view.findViewById(R.id.quantityLayout);
        // Read from resources on every bind. When true, pizza and quantity groups get their own
        // row styles. When false, every row is drawn as a checkbox option and the quantity layout
        // is hidden.
        boolean is_open_dining_enabled =context.getResources().getBoolean(R.bool.is_open_dining_enabled);

        if(is_open_dining_enabled == true){

            // Groups whose category type matches "pizzaCustomisation" in any case show the side
            // picker and hide the checkbox layout. checkedStates is neither read nor written for
            // these rows; each option's side string holds the selection instead.
            if(currentGroup.getCategoryType().equalsIgnoreCase("pizzaCustomisation")){

                pizzaLayout.setVisibility(View.VISIBLE);
                rl_category.setVisibility(View.GONE);
                // In pizza mode the row itself takes no clicks; only the three side images and the
                // two doubling labels react.
                view.setOnClickListener(null);
                view.setClickable(false);
                TextView tv_pizzaSubcategoryName=(TextView)view.findViewById(R.id.pizzaSubCategoryNameTextView);
                TextView tv_pizzaSubcategoryPrice=(TextView)view.findViewById(R.id.pizzaSubCategoryPriceTextView);
                TextView tv_pizzaSubcategoryCalories=(TextView)view.findViewById(R.id.pizzaCalTextView);
                TextView tv_pizzaSubcategoryOutOfStock=(TextView)view.findViewById(R.id.pizzaOutOfStockTextView);

                final TextView tv_pizzaSubcategoryNormal = (TextView)view.findViewById(R.id.normalTextView);
                final TextView tv_pizzaSubcategoryDouble = (TextView)view.findViewById(R.id.doubleTextView);
                ImageView iv_LeftPart = (ImageView)view.findViewById(R.id.leftImageview);
                ImageView iv_WholePart = (ImageView)view.findViewById(R.id.fullImageView);
                ImageView iv_RightPart = (ImageView)view.findViewById(R.id.rightImageView);
                LinearLayout ll_DoublingRow =(LinearLayout)view.findViewById(R.id.doublingLayout);

                // Set the layout parameters based on the screen width and height
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) pizzaLayout.getLayoutParams();
                // The pizza block gets the same screen-scaled outer margins as the regular content
                // block, so both row styles line up in one list.
                rlParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                pizzaLayout.setLayoutParams(rlParams);

                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv_pizzaSubcategoryNormal.getLayoutParams();
                tvParams.setMargins(0, 0, horizontalMargin, 0);
                tv_pizzaSubcategoryNormal.setLayoutParams(tvParams);
                // With horizontalMargin 39 and verticalMargin 28, each doubling label gets 78
                // pixels of padding left and right and 14 top and bottom.
                tv_pizzaSubcategoryNormal.setPadding((this.horizontalMargin * 2), (this.verticalMargin / 2),(this.horizontalMargin * 2), (this.verticalMargin / 2));

                tv_pizzaSubcategoryDouble.setPadding((this.horizontalMargin * 2), (this.verticalMargin / 2),(this.horizontalMargin * 2), (this.verticalMargin / 2));


                LinearLayout.LayoutParams iv_WholePartParams = (LinearLayout.LayoutParams) iv_WholePart.getLayoutParams();
                iv_WholePartParams.setMargins(horizontalMargin, 0,horizontalMargin, 0);
                iv_WholePart.setLayoutParams(iv_WholePartParams);

                RelativeLayout.LayoutParams ll_DoublingRowparams = (RelativeLayout.LayoutParams) ll_DoublingRow.getLayoutParams();
                ll_DoublingRowparams.setMargins(0, verticalMargin, 0, 0);
                ll_DoublingRow.setLayoutParams(ll_DoublingRowparams);

                RelativeLayout.LayoutParams pizzaCatDividerParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
                pizzaCatDividerParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                dividerView.setLayoutParams(pizzaCatDividerParams);


                // Set Font Size
                Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, tv_pizzaSubcategoryName,tv_pizzaSubcategoryPrice,tv_pizzaSubcategoryOutOfStock,tv_pizzaSubcategoryCalories);


                // The option name comes straight from the model with no formatting.
                tv_pizzaSubcategoryName.setText(currentChild.getName());

                // show the cost only when it is not zero
                if (currentChild.getCost() != 0) {

                    tv_pizzaSubcategoryPrice.setVisibility(View.VISIBLE);
                    tv_pizzaSubcategoryPrice
                            .setText("+$" + Utils.convertToTwoDecimal(currentChild.getCost()) + "  ");

                } else {
                    tv_pizzaSubcategoryPrice.setVisibility(View.GONE);
                }

                // Check if available calories options
                if (showCalories
                        && (!TextUtils.isEmpty(currentChild.getBaseCalories()) || !TextUtils.isEmpty(currentChild
                        .getMaxCalories()))) {
                    tv_pizzaSubcategoryCalories.setVisibility(View.VISIBLE);
                    String baseCal = currentChild.getBaseCalories();
                    String maxCal = currentChild.getMaxCalories();
                    String calText = "";

                    // With base "120" and max "300" the text is "Adds 120 - 300 Cal". With only
                    // base "120" it is "Adds 120 Cal", and with only max "300" it is "Adds 300
                    // Cal".
                    if (baseCal != null && baseCal.length() > 0 && maxCal != null
                            && maxCal.length() > 0) {
                        calText = "Adds " + baseCal + " - " + maxCal + " Cal";

                    } else if (baseCal != null && baseCal.length() > 0) {
                        calText = "Adds " + baseCal + " Cal";

                    } else if (maxCal != null && maxCal.length() > 0) {
                        calText = "Adds " + maxCal + " Cal";
                    }
                    tv_pizzaSubcategoryCalories.setText(calText);
                } else {
                    tv_pizzaSubcategoryCalories.setVisibility(View.GONE);
                }
                // In pizza rows, an option that is not always available only gets the out-of-stock
                // label; its side images keep their click listeners.
                if(currentChild.getAvailability().isAlways()){
                    tv_pizzaSubcategoryOutOfStock.setVisibility(View.GONE);
                }else{
                    tv_pizzaSubcategoryOutOfStock.setVisibility(View.VISIBLE);
                }

                // Hidden first so the branches below only need to reveal it. The doubling row
                // appears only when a side is chosen and the group allows doubling.
                ll_DoublingRow.setVisibility(View.GONE);
                // The side string is matched in any case against "left", "whole" and "right". Any
                // other value, including the empty string written when a side is deselected, draws
                // all three images unselected and hides doubling.
                if(getChild(groupPosition,childPosition).getPizzaCustomizationSide().equalsIgnoreCase("left")){
                    // highlighting the left part selected.
                    iv_LeftPart.setBackgroundResource(R.drawable.pizza_left_selected);
                    iv_WholePart.setBackgroundResource(R.drawable.pizza_whole_default);
                    iv_RightPart.setBackgroundResource(R.drawable.pizza_right_default);
                    if(currentGroup.isPizzaAllowDoubling()){

                        ll_DoublingRow.setVisibility(View.VISIBLE);
                    }

                }else if(getChild(groupPosition,childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")){

                    iv_LeftPart.setBackgroundResource(R.drawable.pizza_left_default);
                    iv_WholePart.setBackgroundResource(R.drawable.pizza_whole_selected);
                    iv_RightPart.setBackgroundResource(R.drawable.pizza_right_default);
                    if(currentGroup.isPizzaAllowDoubling()){

                        ll_DoublingRow.setVisibility(View.VISIBLE);
                    }
                }else if(getChild(groupPosition,childPosition).getPizzaCustomizationSide().equalsIgnoreCase("right")){

                    iv_LeftPart.setBackgroundResource(R.drawable.pizza_left_default);
                    iv_WholePart.setBackgroundResource(R.drawable.pizza_whole_default);
                    iv_RightPart.setBackgroundResource(R.drawable.pizza_right_selected);
                    if(currentGroup.isPizzaAllowDoubling()){
                        ll_DoublingRow.setVisibility(View.VISIBLE);
                    }


                }else{
                    iv_LeftPart.setBackgroundResource(R.drawable.pizza_left_default);
                    iv_WholePart.setBackgroundResource(R.drawable.pizza_whole_default);
                    iv_RightPart.setBackgroundResource(R.drawable.pizza_right_default);

                    ll_DoublingRow.setVisibility(View.GONE);
                }

                // Any doubling value other than "double" (in any case) highlights Normal, so an
                // unset value and "normal" both show Normal as active.
                if(getChild(groupPosition,childPosition).getDoublingOption().equalsIgnoreCase("double")){
                    tv_pizzaSubcategoryDouble.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                    tv_pizzaSubcategoryDouble.setBackgroundResource(R.drawable.od_order_type_enabled);

                    tv_pizzaSubcategoryNormal.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    tv_pizzaSubcategoryNormal.setBackgroundResource(R.drawable.od_order_type_disable);

                }else{
                    tv_pizzaSubcategoryNormal.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                    tv_pizzaSubcategoryNormal.setBackgroundResource(R.drawable.od_order_type_enabled);

                    tv_pizzaSubcategoryDouble.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    tv_pizzaSubcategoryDouble.setBackgroundResource(R.drawable.od_order_type_disable);
                }

                // Tapping the side that is already selected clears it and resets doubling to
                // "normal". Tapping another side switches to it and leaves doubling unchanged.
                // notifyDataSetChanged then redraws the row so the images and the doubling row
                // match the new side.
                iv_LeftPart.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        if(getChild(groupPosition,childPosition).getPizzaCustomizationSide().equalsIgnoreCase("left")){
                            getChild(groupPosition,childPosition).setPizzaCustomizationSide("");

                            getChild(groupPosition,childPosition).setDoublingOption("normal");
                        }else{
                            getChild(groupPosition,childPosition).setPizzaCustomizationSide("left");

                        }
                        notifyDataSetChanged();
                    }
                });

                // The same toggle as the left image, for the whole-pizza side: a second tap clears
                // the side and resets doubling.
                iv_WholePart.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        if(getChild(groupPosition,childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")){
                            getChild(groupPosition,childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition,childPosition).setDoublingOption("normal");
                        }else{
                            getChild(groupPosition,childPosition).setPizzaCustomizationSide("whole");

                        }
                        notifyDataSetChanged();
                    }
                });

                // The same toggle for the right side, followed by a redraw through
                // notifyDataSetChanged.
                iv_RightPart.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        if(getChild(groupPosition,childPosition).getPizzaCustomizationSide().equalsIgnoreCase("right")){
                            getChild(groupPosition,childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition,childPosition).setDoublingOption("normal");
                        }else{
                            getChild(groupPosition,childPosition).setPizzaCustomizationSide("right");
                        }
                        notifyDataSetChanged();
                    }
                });

                // Writes "normal" into the option and recolors both labels in place. No redraw is
                // requested, because nothing else in the row depends on the doubling value.
                tv_pizzaSubcategoryNormal.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        getChild(groupPosition,childPosition).setDoublingOption("normal");

                        tv_pizzaSubcategoryNormal.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        tv_pizzaSubcategoryNormal.setBackgroundResource(R.drawable.od_order_type_enabled);

                        tv_pizzaSubcategoryDouble.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        tv_pizzaSubcategoryDouble.setBackgroundResource(R.drawable.od_order_type_disable);
                    }
                });

                // Mirror of the Normal handler: it writes "double" and swaps the enabled and
                // disabled looks of the two labels.
                tv_pizzaSubcategoryDouble.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        getChild(groupPosition,childPosition).setDoublingOption("double");

                        tv_pizzaSubcategoryDouble.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        tv_pizzaSubcategoryDouble.setBackgroundResource(R.drawable.od_order_type_enabled);

                        tv_pizzaSubcategoryNormal.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        tv_pizzaSubcategoryNormal.setBackgroundResource(R.drawable.od_order_type_disable);
                    }
                });







            }else{

                // Non-pizza groups under the open-dining flag use the regular row. Whether it
                // shows a stepper or a checkbox depends on the group's quantities flag further
                // down.
                rl_category.setVisibility(View.VISIBLE);
                pizzaLayout.setVisibility(View.GONE);
                TextView tv_subcategoryName=(TextView)view.findViewById(R.id.subCategoryNameTextView);
                TextView tv_subcategoryPrice=(TextView)view.findViewById(R.id.subCategoryPriceTextView);
                TextView tv_subcategoryCalories=(TextView)view.findViewById(R.id.calTextView);
                TextView tv_subcategoryOutOfStock=(TextView)view.findViewById(R.id.outOfStockTextView);

                final CheckBox optionsCheckBox = (CheckBox)view.findViewById(R.id.checkBox);
                // Update the checkbox layout
                LinearLayout.LayoutParams optionsCheckBoxParams = (LinearLayout.LayoutParams) optionsCheckBox.getLayoutParams();
                optionsCheckBoxParams.width = checkBoxWidth;
                optionsCheckBoxParams.height = checkBoxHeight;
                optionsCheckBox.setLayoutParams(optionsCheckBoxParams);

                // Set the layout parameters based on the screen width and height
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl_category.getLayoutParams();
                rlParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                rl_category.setLayoutParams(rlParams);

                RelativeLayout.LayoutParams categoryDividerParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
                categoryDividerParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                dividerView.setLayoutParams(categoryDividerParams);

                // Set Font Size
                Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, tv_subcategoryName,tv_subcategoryPrice,tv_subcategoryOutOfStock,tv_subcategoryCalories);


                // The name is set the same way in every row style, so a recycled row never keeps
                // another option's name.
                tv_subcategoryName.setText(currentChild.getName());


                // add, minus button functionality starts
                ImageView minusButton = (ImageView)view.findViewById(R.id.minusButtonImageView);
                final TextView quantityValue = (TextView)view.findViewById(R.id.quantityValueTextView);
                ImageView plusButton = (ImageView)view.findViewById(R.id.plusButtonImageView);
                // Update the button parameters based on the screen width
                LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) minusButton.getLayoutParams();
                // The minus button gets horizontal margins on both sides and the quantity text
                // only on its right. The plus button gets none horizontally, so the stepper sits
                // flush with the row's right edge padding.
                buttonParams.setMargins(horizontalButtonMargin, verticalButtonMargin, horizontalButtonMargin, verticalButtonMargin);
                buttonParams.width = buttonWidth;
                buttonParams.height = buttonHeight;
                minusButton.setLayoutParams(buttonParams);
                // Update the quantity TextView layout parameters
                LinearLayout.LayoutParams quantityTextParams = (LinearLayout.LayoutParams) quantityValue.getLayoutParams();
                quantityTextParams.setMargins(0, verticalButtonMargin, horizontalButtonMargin, verticalButtonMargin);
                quantityValue.setLayoutParams(quantityTextParams);

                // Update the button parameters based on the screen width
                LinearLayout.LayoutParams plusButtonParams = (LinearLayout.LayoutParams) plusButton.getLayoutParams();
                plusButtonParams.setMargins(0, verticalButtonMargin, 0, verticalButtonMargin);
                plusButtonParams.width = buttonWidth;
                plusButtonParams.height = buttonHeight;
                plusButton.setLayoutParams(plusButtonParams);

                // show the cost only when it is not zero
                if (currentChild.getCost() != 0) {

                    tv_subcategoryPrice.setVisibility(View.VISIBLE);
                    tv_subcategoryPrice
                            .setText("+$" + Utils.convertToTwoDecimal(currentChild.getCost()) + "  ");

                } else {
                    tv_subcategoryPrice.setVisibility(View.GONE);
                }

                // Check if available calories options
                if (showCalories
                        && (!TextUtils.isEmpty(currentChild.getBaseCalories()) || !TextUtils.isEmpty(currentChild
                        .getMaxCalories()))) {
                    tv_subcategoryCalories.setVisibility(View.VISIBLE);
                    String baseCal = currentChild.getBaseCalories();
                    String maxCal = currentChild.getMaxCalories();
                    String calText = "";

                    if (baseCal != null && baseCal.length() > 0 && maxCal != null
                            && maxCal.length() > 0) {
                        calText = "Adds " + baseCal + " - " + maxCal + " Cal";

                    } else if (baseCal != null && baseCal.length() > 0) {
                        calText = "Adds " + baseCal + " Cal";

                    } else if (maxCal != null && maxCal.length() > 0) {
                        calText = "Adds " + maxCal + " Cal";
                    }
                    tv_subcategoryCalories.setText(calText);
                } else {
                    tv_subcategoryCalories.setVisibility(View.GONE);
                }


                // show quantity item view
                view.setOnClickListener(null);
                view.setClickable(false);
                // Quantity groups replace the checkbox with a minus/value/plus stepper and never
                // touch checkedStates; the count lives in the option's current quantity.
                if(currentGroup.isQuantities()){
                    quantityLayout.setVisibility(View.VISIBLE);
                    optionsCheckBox.setVisibility(View.GONE);
                    // The number shown starts from the model, and both buttons read the text back
                    // to compute the next value. The text and the model stay in step as long as
                    // only these buttons change them.
                    quantityValue.setText(String.valueOf(currentChild.getCurrentQuantity()));
                    minusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Stops at zero: from 1 a tap gives 0, and further taps do nothing.
                            // The new value is parsed back from the text and stored in the option.
                            if (Integer.valueOf(quantityValue.getText().toString()) > 0) {
                                quantityValue.setText(String.valueOf(Integer.valueOf(quantityValue.getText().toString()) - 1));
                                getChild(groupPosition, childPosition).setCurrentQuantity(Integer.valueOf(quantityValue.getText().toString()));

                            }

                        }
                    });

                    plusButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // No upper bound is applied here. Each tap adds one to the shown value
                            // and writes the result to the option.
                            quantityValue.setText(String.valueOf(Integer.valueOf(quantityValue.getText().toString()) + 1));
                            getChild(groupPosition, childPosition).setCurrentQuantity(Integer.valueOf(quantityValue.getText().toString()));
                        }
                    });
                }else{

                    quantityLayout.setVisibility(View.GONE);
                    optionsCheckBox.setVisibility(View.VISIBLE);
                    // An option that is not always available shows the out-of-stock label instead
                    // of a checkbox, so it cannot be toggled from its checkbox.
                    if(currentChild.getAvailability().isAlways()){
                        tv_subcategoryOutOfStock.setVisibility(View.GONE);
                        optionsCheckBox.setVisibility(View.VISIBLE);
                    }else{
                        tv_subcategoryOutOfStock.setVisibility(View.VISIBLE);
                        optionsCheckBox.setVisibility(View.GONE);
                    }

                    // only an available option can be selected
                    if(currentChild.getAvailability().isAlways()){
                        // The group's array is created once, with every entry false, and is reused
                        // for its other rows and for later redraws.
                        if(checkedStates.containsKey(groupPosition)){


                            boolean[] checked = checkedStates.get(groupPosition);
                            String debugCheckbox = "";
                            debugCheckbox = " Child default: " + getChild(groupPosition,childPosition).isDefault() + " tag null: " + (optionsCheckBox.getTag() == null) + " ,group position: "+groupPosition+" ,child position: "+childPosition+"";
                            if(optionsCheckBox.getTag() != null){
                                debugCheckbox+= " Tag object: "+optionsCheckBox.getTag();
                            }
                            // Until an option in the group has been clicked, default options are
                            // forced checked on every draw and written into the array. After the
                            // first click isChildClicked is true, and the stored array alone
                            // decides the checkbox, so a user can uncheck a default.
                            if(getChild(groupPosition,childPosition).isDefault()&&(!currentGroup.isChildClicked())){

                                checked[childPosition] = true;
                                optionsCheckBox.setChecked(true);
                                optionsCheckBox.setTag(true);

                            }else{
                                optionsCheckBox.setChecked(checked[childPosition]);
                            }

                        }else{



                            // Sized to the group's option count at creation; childPosition indexes
                            // into it, so the option list must not grow after this point.
                            boolean[] checked = new boolean[getChildrenCount(groupPosition)];
                            checkedStates.put(groupPosition, checked);
                            if(getChild(groupPosition,childPosition).isDefault()&&(!currentGroup.isChildClicked())){

                                checked[childPosition] = true;
                                optionsCheckBox.setChecked(true);
                                optionsCheckBox.setTag(true);

                            }else{

                                optionsCheckBox.setChecked(checked[childPosition]);
                            }

                        }


                        // The max-selects value is a string, so empty and literal "null" are
                        // tested before it is parsed.
                        final String maxSelectionCount = getGroup(groupPosition).getMaxSelects();
                        String maxSelectionTest = "";
                        maxSelectionTest+= " Group name: "+getGroup(groupPosition).getDescription() +" Is mandatory: "+getGroup(groupPosition).isMandatory() +" The max selection is: "+maxSelectionCount;


                        // Multiple selection is allowed only for groups that are not mandatory and
                        // whose max-selects is empty, the text "null" in any case, or parses to
                        // something other than 1. For example, optional with "3" is multi,
                        // optional with "1" is single, and mandatory is always single.
                        final boolean isMultiSelectionEnabled = (!getGroup(groupPosition).isMandatory()) &&   (   (TextUtils.isEmpty(maxSelectionCount))||   (maxSelectionCount.equalsIgnoreCase("null"))  ||  ((Utils.parseInt(maxSelectionCount) != 1))   );

                        // The checkbox and the whole row lead to the same handler. The group is
                        // marked clicked first, so the redraw triggered inside the handler no
                        // longer forces default options back on.
                        optionsCheckBox.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                currentGroup.setChildClicked(true);
                                onChildCheckBoxClick(AddItemQuantityAdapter.this, view,optionsCheckBox, groupPosition, childPosition, isMultiSelectionEnabled);
                            }
                        });
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentGroup.setChildClicked(true);
                                onChildCheckBoxClick(AddItemQuantityAdapter.this, view,optionsCheckBox, groupPosition, childPosition, isMultiSelectionEnabled);
                            }
                        });
                    }else{
                        // For an option that is not available, the group gets a new array with
                        // every entry false only if it has none yet; states already stored for
                        // that group are kept.
                        if(!checkedStates.containsKey(groupPosition)){
                            boolean[] checked = new boolean[getChildrenCount(groupPosition)];
                            checkedStates.put(groupPosition, checked);
                        }
                    }

                    // The row tag records whether its checkbox was checked when drawn.
                    // onChildCheckBoxClick reads it as the pre-click state to decide whether to
                    // select, deselect or open modifiers.
                    view.setTag(optionsCheckBox.isChecked());



                }



            }



        }else {

            // With the open-dining flag off, the pizza and quantity layouts are hidden and every
            // row takes the checkbox path below. That path uses the same default, availability and
            // selection rules as the open-dining checkbox path.
            rl_category.setVisibility(View.VISIBLE);
            quantityLayout.setVisibility(View.GONE);
            pizzaLayout.setVisibility(View.GONE);
            TextView tv_subcategoryName = (TextView) view.findViewById(R.id.subCategoryNameTextView);
            TextView tv_subcategoryPrice = (TextView) view.findViewById(R.id.subCategoryPriceTextView);
            TextView tv_subcategoryCalories = (TextView) view.findViewById(R.id.calTextView);
            TextView tv_subcategoryOutOfStock = (TextView) view.findViewById(R.id.outOfStockTextView);


            final CheckBox optionsCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
            // Update the checkbox layout
            LinearLayout.LayoutParams optionsCheckBoxParams = (LinearLayout.LayoutParams) optionsCheckBox.getLayoutParams();
            optionsCheckBoxParams.width = checkBoxWidth;
            optionsCheckBoxParams.height = checkBoxHeight;
            optionsCheckBox.setLayoutParams(optionsCheckBoxParams);
            // Set the layout parameters based on the screen width and height
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl_category.getLayoutParams();
            rlParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            rl_category.setLayoutParams(rlParams);
            // Update divider view
            RelativeLayout.LayoutParams dividerViewParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            dividerViewParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            dividerView.setLayoutParams(dividerViewParams);

            // Set Font Size
            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, tv_subcategoryName, tv_subcategoryPrice, tv_subcategoryOutOfStock, tv_subcategoryCalories);


            tv_subcategoryName.setText(currentChild.getName());


            // show the cost only when it is not zero
            if (currentChild.getCost() != 0) {

                tv_subcategoryPrice.setVisibility(View.VISIBLE);
                tv_subcategoryPrice
                        .setText("+$" + Utils.convertToTwoDecimal(currentChild.getCost()) + "  ");

            } else {
                tv_subcategoryPrice.setVisibility(View.GONE);
            }

            // Check if available calories options
            if (showCalories
                    && (!TextUtils.isEmpty(currentChild.getBaseCalories()) || !TextUtils.isEmpty(currentChild
                    .getMaxCalories()))) {
                tv_subcategoryCalories.setVisibility(View.VISIBLE);
                String baseCal = currentChild.getBaseCalories();
                String maxCal = currentChild.getMaxCalories();
                String calText = "";

                if (baseCal != null && baseCal.length() > 0 && maxCal != null
                        && maxCal.length() > 0) {
                    calText = "Adds " + baseCal + " - " + maxCal + " Cal";

                } else if (baseCal != null && baseCal.length() > 0) {
                    calText = "Adds " + baseCal + " Cal";

                } else if (maxCal != null && maxCal.length() > 0) {
                    calText = "Adds " + maxCal + " Cal";
                }
                tv_subcategoryCalories.setText(calText);
            } else {
                tv_subcategoryCalories.setVisibility(View.GONE);
            }

            // Availability alone decides between the checkbox and the out-of-stock label; an
            // unavailable option cannot be toggled.
            if (currentChild.getAvailability().isAlways()) {
                tv_subcategoryOutOfStock.setVisibility(View.GONE);
                optionsCheckBox.setVisibility(View.VISIBLE);
            } else {
                tv_subcategoryOutOfStock.setVisibility(View.VISIBLE);
                optionsCheckBox.setVisibility(View.GONE);
            }

            // only an available option can be selected
            if (currentChild.getAvailability().isAlways()) {
                // Same first-use array creation as above. Defaults are forced checked only while
                // the group has not been clicked.
                if (checkedStates.containsKey(groupPosition)) {


                    boolean[] checked = checkedStates.get(groupPosition);
                    String debugCheckbox = "";
                    debugCheckbox = " Child default: " + getChild(groupPosition, childPosition).isDefault() + " tag null: " + (optionsCheckBox.getTag() == null) + " ,group position: " + groupPosition + " ,child position: " + childPosition + "";
                    if (optionsCheckBox.getTag() != null) {
                        debugCheckbox += " Tag object: " + optionsCheckBox.getTag();
                    }

                    if (getChild(groupPosition, childPosition).isDefault() && (!currentGroup.isChildClicked())) {

                        checked[childPosition] = true;
                        optionsCheckBox.setChecked(true);
                        optionsCheckBox.setTag(true);

                    } else {
                        optionsCheckBox.setChecked(checked[childPosition]);
                    }

                } else {


                    // The new array starts all false and is sized to the group's current option
                    // count.
                    boolean[] checked = new boolean[getChildrenCount(groupPosition)];
                    checkedStates.put(groupPosition, checked);
                    if (getChild(groupPosition, childPosition).isDefault() && (!currentGroup.isChildClicked())) {

                        checked[childPosition] = true;
                        optionsCheckBox.setChecked(true);
                        optionsCheckBox.setTag(true);

                    } else {

                        optionsCheckBox.setChecked(checked[childPosition]);
                    }


                }

                final String maxSelectionCount = getGroup(groupPosition).getMaxSelects();
                String maxSelectionTest = "";
                maxSelectionTest += " Group name: " + getGroup(groupPosition).getDescription() + " Is mandatory: " + getGroup(groupPosition).isMandatory() + " The max selection is: " + maxSelectionCount;

                // The same multi-selection rule as the open-dining path and
                // updateChildCheckBoxView, so all three agree on one group's selection mode.
                final boolean isMultiSelectionEnabled = (!getGroup(groupPosition).isMandatory()) && ((TextUtils.isEmpty(maxSelectionCount)) || (maxSelectionCount.equalsIgnoreCase("null")) || ((Utils.parseInt(maxSelectionCount) != 1)));

                // Marking the group clicked before calling the handler stops the following redraw
                // from re-checking default options.
                optionsCheckBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentGroup.setChildClicked(true);
                        onChildCheckBoxClick(AddItemQuantityAdapter.this, view, optionsCheckBox, groupPosition, childPosition, isMultiSelectionEnabled);
                    }
                });

                // A tap anywhere on the row behaves like a tap on its checkbox.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentGroup.setChildClicked(true);
                        onChildCheckBoxClick(AddItemQuantityAdapter.this, view, optionsCheckBox, groupPosition, childPosition, isMultiSelectionEnabled);
                    }
                });


            } else {
                // Unavailable rows get no click handling, and a recycled row loses any listener it
                // carried. The group's array is still created so later reads find one.
                view.setOnClickListener(null);
                view.setClickable(false);
                if (checkedStates != null && !checkedStates.containsKey(groupPosition)) {
                    boolean[] checked = new boolean[getChildrenCount(groupPosition)];
                    checkedStates.put(groupPosition, checked);
                }
            }

            // Read by onChildCheckBoxClick as the state before the click.
            view.setTag(optionsCheckBox.isChecked());

        }
        return view;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Read live from the group's option list. This is also the size used when a group's array
		// is first created.
		return optionGroups.get(groupPosition).getOptions().size();
	}

	@Override
	public OptionGroup getGroup(int groupPosition) {
		return optionGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One header per option group, in list order.
		return optionGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// As with children, the group position is the id, which stays valid only while the group
		// order is unchanged.
		return groupPosition;
	}

	/**
	 * 
	 * <b>Description : </b> This <code>getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent)</code>
	 * 				<ul>
	 * 					<li>need to create parent sub category option view with selected item list</li>
	 * 
	 * 					<li> @parm (final int) groupPosition , currently create group position</li>
	 * 					<li> @parm (final boolean) isExpanded , group is expand/collapse state</li>
	 * 					<li> @parm (View) convertView , reused view, inflated when null</li>
	 * 					<li> @parm (ViewGroup) parent , Parent layout group view add into child.</li>
	 *				</ul>
	 * <b>Input : </b> <code>optionGroups</code>option and classes group
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,ViewGroup parent) {

		// Headers are recycled like rows, so the summary text, visibility and arrow below are set
		// on every call.
		OptionGroup currentGroup = getGroup(groupPosition);
		View view = convertView;
		if(view==null){
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			view = layoutInflater.inflate(R.layout.add_item_header_list, parent, false);
		}


        final View dividerView = (View)view.findViewById(R.id.itemDividerView);
		final TextView tv_below = (TextView)view.findViewById(R.id.addItemBelowHeaderTextView);
		final TextView tv_headerName= (TextView)view.findViewById(R.id.addItemHeaderTextView);
		ImageView nextIcon= (ImageView)view.findViewById(R.id.odModifierUpArrow);
        RelativeLayout contentLayout = (RelativeLayout)view.findViewById(R.id.contentLayout);
        // Used as a multiplier below. At 0, the header text and the arrow get no margins from
        // horizontalMargin or verticalMargin.
        int margin = 0;
        // Set the layout parameters based on the screen width and height
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        rlParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        contentLayout.setLayoutParams(rlParams);

        // Set Font Size
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, tv_headerName);

        // The group description is the header title and is set before the open-dining check, so it
        // appears in both modes.
        tv_headerName.setText(currentGroup.getDescription());

        // Header text view margin
        RelativeLayout.LayoutParams tv_headerNameParams = (RelativeLayout.LayoutParams) tv_headerName.getLayoutParams();
        tv_headerNameParams.setMargins((horizontalMargin * margin), (verticalMargin * margin), (horizontalMargin * margin), (verticalMargin * margin));
        tv_headerName.setLayoutParams(tv_headerNameParams);

        // Below header text view params
        RelativeLayout.LayoutParams tv_belowParams = (RelativeLayout.LayoutParams) tv_below.getLayoutParams();
        // Half the vertical margin above and below the summary, which with verticalMargin 28 is 14
        // pixels each.
        tv_belowParams.setMargins(0, verticalMargin / 2, 0, verticalMargin / 2);
        tv_below.setLayoutParams(tv_belowParams);

        // Arrow params
        RelativeLayout.LayoutParams nextIconParams = (RelativeLayout.LayoutParams) nextIcon.getLayoutParams();
        nextIconParams.setMargins((horizontalMargin * margin), 8, (horizontalMargin * margin), (verticalMargin * margin));
        // The arrow is fixed at 60 by 60 pixels with an 8-pixel top margin, not scaled from the
        // screen size.
        nextIconParams.width = 60;
        nextIconParams.height = 60;
        nextIcon.setLayoutParams(nextIconParams);



        boolean is_open_dining_enabled =context.getResources().getBoolean(R.bool.is_open_dining_enabled);
		String selectedNames = "";
        // Filling the summary, setting its visibility and swapping the arrow image all happen only
        // under the open-dining flag. With the flag off, the header shows just the group
        // description.
        if(is_open_dining_enabled == true)
        {

            int selectedSize = optionGroups.size();

            if(selectedSize > 0){

                // Pizza groups count an option as selected when its side string is not empty.
                // Other groups count it when its checked string equals "true" in any case.
                if(optionGroups.get(groupPosition).getCategoryType().equalsIgnoreCase("pizzaCustomisation")){
                    for (int index = 0; index < optionGroups.get(groupPosition).getOptions().size(); index++) {
                        if(!optionGroups.get(groupPosition).getOptions().get(index).getPizzaCustomizationSide().equalsIgnoreCase("")){
                            selectedOptionNames.add(optionGroups.get(groupPosition).getOptions().get(index).getName());

                        }

                    }
                }else{

                    for (int index = 0; index < optionGroups.get(groupPosition).getOptions().size(); index++) {
                        // The checked strings read here come from getUpdatedOptionGroupList on an
                        // earlier call or from onChildCheckBoxClick, not from checkedStates
                        // directly.
                        if (optionGroups.get(groupPosition).getOptions().get(index).getChecked().equalsIgnoreCase("true")) {
                            selectedOptionNames.add(optionGroups.get(groupPosition).getOptions().get(index).getName());
                        }

                    }
                }
                // Names are joined with ", ", so "Cheese" and "Olives" give "Cheese, Olives", and
                // no selection gives an empty string.
                selectedNames = TextUtils.join(", ", selectedOptionNames);
            }



            // An empty summary hides both the summary text and the divider.
            if(selectedNames.length() == 0){
                tv_below.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // Copies checkedStates into every option of every group as strings. The names above
            // were already collected from the strings as they stood before this copy.
            getUpdatedOptionGroupList();



        // The summary and divider are shown only while the group is collapsed. An empty summary is
        // kept hidden.
        if(!isExpanded){
            tv_below.setVisibility(selectedNames.length() == 0 ? View.GONE : View.VISIBLE);
            dividerView.setVisibility(selectedNames.length() == 0 ? View.GONE : View.VISIBLE);
			// Collapsed headers show the down arrow; expanded ones switch to the other arrow image
			// in the else branch.
			nextIcon.setImageResource(R.drawable.open_dining_item_modifier_down_arrow);
            tv_below.setText(selectedNames);
        }else{
            tv_below.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
			nextIcon.setImageResource(R.drawable.open_dining_item_modifier_down_up_arrow);
        }


        // Emptied so the next getGroupView call, for any group, starts from an empty list.
        selectedOptionNames.clear();
    }

		return view;
	}

	

	/**
	 * 
	 * <b>Description : </b> This <code>getSelectedItemCount(int groupPosition)</code>
	 * 				<ul>
	 * 					<li>Returns how many options of the group are currently selected</li>
	 * 
	 * 					<li> @parm (int) groupPosition , group position</li>
	 *				</ul>
	 * <b>Input : </b> <code>checkedStates</code> boolean value of options
	 */
	public int getSelectedItemCount(int groupPosition){
		// Counts true entries. For [true, false, true] the result is 2, and a group with no array
		// yet gives 0.
		int selectedCount=0;
		boolean[] checked = checkedStates.get(groupPosition);
		if(checked!=null){
			for(int index = 0; index < checked.length; index++)
				if(checked[index])
					selectedCount++;
		}
		return selectedCount;
	}
	
	// Returns true if any option of any group is selected
	public boolean isAnyItemSelected(){
		
		// Groups are looked up by positions 0 to size-1, so an array stored under any other key is
		// not seen. Returns as soon as one true entry is found.
		for (int i = 0; i < optionGroups.size(); i++) {
			boolean[] checked = checkedStates.get(i);
			if(checked!=null){
				for(int index = 0; index < checked.length; index++){
					if(checked[index])
						return true;
				}

			}
		}
		return false;
	}
	
	// Returns true if any option of the given group is selected
	public boolean isAnyItemSelected(int groupPosition){
		// A group with no array yet counts as having no selection.
		boolean[] checked = checkedStates.get(groupPosition);
		if(checked!=null){
			for(int index = 0; index < checked.length; index++){
				if(checked[index])
					return true;
			}

		}
		return false;
	}
	
	/**
	 * 
	 * <b>Description : </b> This <code>getUpdatedOptionGroupList()</code>
	 * 				<ul>
	 * 					<li>Copies the stored checkbox states into the options and returns the option groups</li>
	 *				</ul>
	 * <b>Input : </b> <code>optionGroups</code> option and classes group
	 */
	public List<OptionGroup> getUpdatedOptionGroupList(){
		// Writes each checked[index] into its option as the string "true" or "false". Groups
		// without an array keep whatever checked string they had. The loop runs over the option
		// list size, so the array must be at least that long.
		for (int i = 0; i < optionGroups.size(); i++) {
			OptionGroup optionGroup = optionGroups.get(i);
			boolean[] checked = checkedStates.get(i);
			if(checked != null){
				for(int index = 0; index < optionGroup.getOptions().size(); index++){
					optionGroup.getOptions().get(index).setChecked(checked[index]+"");
				}
			}
			
		}
		return optionGroups;
	}
	
	@Override
	public boolean hasStableIds() {
		// Declares that the position-based ids above identify the same items across data changes.
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable, so the list does not block clicks on any row.
		return true;
	}
	

	/**
	 * 
	 * <b>Description : </b> This <code>updateChildCheckBoxView(int groupPosition, int childPosition, boolean isChecked)</code>
	 * 				<ul>
	 * 					<li>Updates the checkbox states of the group, checking whether multiple selections are allowed</li>
	 * 
	 * 					<li> @parm (int) groupPosition , group position</li>
	 * 					<li> @parm (int) childPosition ,  Specific click related item index</li>
	 * 					<li> @parm (boolean) isChecked ,  Item is selected or not.</li>
	 *				</ul>
	 * <b>Input : </b> <code>checkedStates</code> List of checkbox
	 */
	public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean isChecked){
		
		// Uses the same multi-selection rule as getChildView for this group.
		String maxSelectionCount = getGroup(groupPosition).getMaxSelects();
		final boolean isMultiSelectionEnabled = (!getGroup(groupPosition).isMandatory()) &&   (   (TextUtils.isEmpty(maxSelectionCount))||   (maxSelectionCount.equalsIgnoreCase("null"))  ||  ((Utils.parseInt(maxSelectionCount) != 1))   );
		
		// isChecked is the option's state before the click. True deselects just this option. False
		// selects it, after clearing the whole group when only one selection is allowed. For
		// example, single-select [false, true, false] with child 0 selected becomes [true, false,
		// false].
		if(isChecked){
			boolean[] checked = checkedStates.get(groupPosition);
			if(checked!=null)
				checked[childPosition] = false;
			checkedStates.put(groupPosition, checked);
		}
		else{
			
			// Single selection: clear the other options first
			if(!isMultiSelectionEnabled){
				clearChildCheckBoxView(groupPosition);
			}
			
			boolean[] checked = checkedStates.get(groupPosition);
			if(checked!=null)
				checked[childPosition] = true;
			checkedStates.put(groupPosition, checked);
			
		}
		// Redraws every row so the checkboxes and row tags reflect the updated arrays.
		notifyDataSetChanged();
	}

	/**
	 * 
	 * <b>Description : </b> This <code>updateChildCheckBoxView(int groupPosition, int childPosition, boolean isChecked, boolean isMultiSelectionEnabled)</code>
	 * 				<ul>
	 * 					<li>Need to update checked view state for view related on selection state</li>
	 * 
	 * 					<li> @parm (int) groupPosition , group position</li>
	 * 					<li> @parm (int) childPosition ,  Specific click related item index</li>
	 * 					<li> @parm (boolean) isChecked ,  Item is selected or not.</li>
	 * 					<li> @parm (boolean) isMultiSelectionEnabled ,  Item is enable selection type.</li>
	 *				</ul>
	 * <b>Input : </b> <code>checkedStates</code> List of checkbox
	 */
	public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean isChecked, boolean isMultiSelectionEnabled){
		
		// Single selection clears every other option and sets the clicked one to the opposite of
		// its pre-click state, so tapping a checked option leaves the group empty. For example,
		// [false, true, false] with child 0 and isChecked false gives [true, false, false]; with
		// child 1 and isChecked true it gives [false, false, false].
		if(!isMultiSelectionEnabled){
			boolean[] checked = checkedStates.get(groupPosition);
			if(checked!=null){
				for(int index=0; index<checked.length;index++){
					if(index==childPosition)
						checked[index] = !isChecked;
					else
						checked[index] = false;
				}
				checkedStates.put(groupPosition, checked);
			}
		}
		else{
			// Multiple selection flips the stored entry and does not use isChecked.
			boolean[] checked = checkedStates.get(groupPosition);
			if(checked!=null)
				checked[childPosition] = !checked[childPosition];
			checkedStates.put(groupPosition, checked);
		}
		notifyDataSetChanged();
	}

	/**
	 * Handles a click on an option row or its checkbox: opens the modifier screen for an unchecked
	 * option that has modifiers, otherwise toggles the selection state.
	 */
	public static void onChildCheckBoxClick(AddItemQuantityAdapter addItemAdapter, final View view, final CheckBox optionsCheckBox, final int groupPosition, final int childPosition, boolean isMultiSelection){

        // Options with a non-empty modifier list are handled differently from plain options.
        // Selecting one opens the modifier screen. Deselecting one goes through the toggle and
        // then asks the activity to clear the item already stored for it.
        if (addItemAdapter.getChild(groupPosition, childPosition).getModifiers() != null && !addItemAdapter.getChild(groupPosition, childPosition).getModifiers().isEmpty()){
            // The row tag set in getChildView is the checkbox state before this click; false means
            // the option is being selected.
            if(!(boolean)view.getTag()){
                // Before leaving, the activity's current quantity, recipient name and special
                // instruction values are passed back to its save methods.
                if(addItemAdapter.context instanceof AddItemQuantityActivity){
                    int quantityCount = ((AddItemQuantityActivity) addItemAdapter.context).getQuantityValue();
                    String recipeintName = ((AddItemQuantityActivity) addItemAdapter.context).getRecipientNameEditText();
                    String specialInstruction = ((AddItemQuantityActivity) addItemAdapter.context).getSpecialInstructionEditText();

                    ((AddItemQuantityActivity) addItemAdapter.context).saveQuantity(quantityCount+"");
                    ((AddItemQuantityActivity) addItemAdapter.context).saveRecipient(recipeintName);
                    ((AddItemQuantityActivity) addItemAdapter.context).saveSpecialInstruction(specialInstruction);
                }


                Intent intent = new Intent(addItemAdapter.context, SubCategoryActivity.class);
                // The modifier list is handed to LargeDataHandler.setLargeData, and its return
                // value is what goes into the intent extra.
                intent.putExtra("OptionsGroup", LargeDataHandler.get()
                        .setLargeData(addItemAdapter.getChild(groupPosition, childPosition).getModifiers()));

                // The next screen also gets the group and child positions of the option that
                // opened it.
                intent.putExtra("OptionsGroupPosition",groupPosition);
                intent.putExtra("OptionsGroupChildPosition",childPosition);


                // need to update selections
                LargeDataHandler dataHandler = LargeDataHandler.get();
                // Before the full list is passed on, each option in a group that has an array gets
                // its checked string from that array. The clicked option is marked "true" so the
                // next screen sees it as selected. checkedStates itself is not changed here.
                for (int groupIndex = 0; groupIndex < addItemAdapter.optionGroups.size(); groupIndex++) {
                    OptionGroup optionGroup = addItemAdapter.optionGroups.get(groupIndex);
                    boolean[] checked = addItemAdapter.checkedStates.get(groupIndex);
                    for(int index = 0; index < optionGroup.getOptions().size(); index++){



                        Option optionSelected = optionGroup.getOptions().get(index);

                        if(checked != null){


                            String optionDebugText = "";
                            optionDebugText+=" option name: "+optionSelected.getName() +" ,condition: "+((groupPosition==groupIndex) && (index==childPosition));
                            boolean isSelectionChecked = false;
                            if((groupPosition==groupIndex) && (index==childPosition)){
                                isSelectionChecked = true;
                            }else{
                                isSelectionChecked = checked[index];
                            }
                            if(isSelectionChecked){
                                optionSelected.setChecked("true");
                            }else{
                                // Reached only when the entry is false, so this writes "false".
                                optionSelected.setChecked(checked[index]+"");
                            }

                        }

                    }

                }



                // The whole group list, with the checked strings just written, goes through the
                // same LargeDataHandler instance as the modifiers.
                intent.putExtra("OptionsGroupFullList",
                        dataHandler.setLargeData(addItemAdapter.optionGroups));
                intent.putExtra("MenuName", addItemAdapter.getChild(groupPosition, childPosition).getName());
                intent.putExtra("isMultiSelectionEnable",isMultiSelection);

                // Ids of the clicked group and option are sent along with the positions.
                intent.putExtra("SelectedGroupID",addItemAdapter.getGroup(groupPosition).getId());
                intent.putExtra("SelectedChildID",addItemAdapter.getChild(groupPosition, childPosition).getId());

                // The activity is started only when the context is AddItemQuantityActivity, with
                // request code 1, and the store is added to the intent first.
                if(addItemAdapter.context instanceof AddItemQuantityActivity){
                    intent.putExtra("Store", ((AddItemQuantityActivity) addItemAdapter.context).getStore());

                    ((AddItemQuantityActivity)addItemAdapter.context).startActivityForResult(intent, 1);



                }


                // The checkbox is left unchecked and the array still holds the pre-click state.
                // The option only shows as selected once its state is updated after the modifier
                // screen returns.
                optionsCheckBox.setChecked(false);

            }else{
                // For an option with modifiers that is already checked, the state is toggled with
                // the four-argument update, and the activity then clears the item stored for this
                // group and child position.
                addItemAdapter.updateChildCheckBoxView(groupPosition, childPosition, (boolean)view.getTag(), isMultiSelection);
                ((AddItemQuantityActivity)addItemAdapter.context).clearExistingItem(groupPosition,childPosition);
            }
        }
        else{
            // Plain options only toggle their stored state. The redraw inside the update refreshes
            // the checkbox and the row tag.
            addItemAdapter.updateChildCheckBoxView(groupPosition, childPosition, (boolean)view.getTag(), isMultiSelection);
        }

	}

	

}
