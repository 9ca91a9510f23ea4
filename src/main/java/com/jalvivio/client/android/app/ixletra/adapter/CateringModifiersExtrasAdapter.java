/*
 * Binds a list of SelectionGroup objects to an expandable list. Each group gets a header row, and
 * each SubItems entry gets a child row drawn as a radio button, a checkbox or a discrete seek bar,
 * chosen by the group's input type string. The constructor computes sizes and margins once as
 * fractions of the screen size. It also reads a quantity multiplier from preferences, which scales
 * the group maximum used for seek bar ranges and header text. Radio and checkbox listeners change
 * the shared SubItems quantities and the group's current quantity directly, then call
 * notifyDataSetChanged so rows are rebuilt from that model, while seek bar drags are reported back
 * to the hosting activity through AddItemCountToAdapter.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.ixletra.activity.CateringModifiersExtrasActivity;
import com.jalvivio.client.android.app.ixletra.api.model.SelectionGroup;
import com.jalvivio.client.android.app.ixletra.api.model.SubItems;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Quantities, maxima and selection counts arrive as strings and are parsed again on every bind, so
 * a value that does not parse throws NumberFormatException from inside getView.
 */
public class CateringModifiersExtrasAdapter extends BaseExpandableListAdapter {

    /**
     * The hosting activity supplies resources and fonts. Its concrete type decides where seek bar
     * changes are sent: only CateringModifiersExtrasActivity and AddItemQuantityActivity receive
     * them.
     */
    public Activity activity;
    public int horizontalMargin = 0;
    public int verticalMargin =0;
    public int screenHeight = 0;
    public int screenWidth = 0;
    public int buttonWidth=0;
    public int buttonHeight=0;
    public int sideMargin=0;
    public int progressLayoutWidth=0;
    public int progressLayoutHeight=0;
    public int valueMargin=0;
    public int valueMarginTop=0;
    /**
     * Stays 0 unless preferences hold a non-empty "quantity" value. With 0, every seek bar maximum
     * and every scaled header maximum becomes 0.
     */
    public int quantityMultiplier=0;
    /**
     * Seek bar progress recorded when a drag begins. One field serves every row, since only one
     * drag runs at a time, and onStopTrackingTouch compares it with the final progress to choose
     * add or minus.
     */
    public int touchStartProgress;
    /**
     * Copies the fromUser flag of the latest progress change. onStopTrackingTouch acts only when
     * this is true, then resets it.
     */
    public boolean userDragged = false;
    public List<SelectionGroup> selectionGroups;
    public PreferencesManager preferencesManager;

    /**
     * The list is stored by reference, so the listeners below change the caller's SelectionGroup
     * and SubItems objects. Example with screenWidth 1080: horizontalMargin is (int)39.96 = 39,
     * buttonWidth is (int)93.312 = 93, sideMargin is (int)53.352 = 53, progressLayoutWidth is 117
     * and progressLayoutHeight is 81.
     */
    public CateringModifiersExtrasAdapter(Activity activity, List<SelectionGroup> selectionGroups, int screenWidth, int screenHeight, Store store) {

        this.activity = activity;
        this.selectionGroups = selectionGroups;

        this.screenHeight=screenHeight;
        this.screenWidth= screenWidth;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int dataSize = selectionGroups.size();
        horizontalMargin = (int)(screenWidth *0.037);
        verticalMargin = (int)(screenHeight *0.0224);
        buttonWidth = (int)(screenWidth *0.0864);
        // Radio buttons and checkboxes are square, with both sides taken from the screen width.
        buttonHeight = buttonWidth;
        sideMargin = (int)(screenWidth *0.0494);
        progressLayoutWidth =  (int)(screenWidth *0.109);
        // The value bubble's height is also scaled from the screen width, not the height, so its
        // shape stays fixed across screens.
        progressLayoutHeight =  (int)(screenWidth *0.075);
        valueMargin =  (int)(screenWidth *0.01);
        valueMarginTop =  (int)(screenHeight *0.003);
        // loadQuantityMultiplier reads through preferencesManager, so it has to run after this assignment
        // or it would dereference null.
        preferencesManager = new PreferencesManager(activity.getApplicationContext());
        loadQuantityMultiplier();


    }

    /**
     * Uses the flag-taking overload on API 24 and later and the single-argument form on older
     * devices; both turn the header's font-tag markup into styled text.
     */
    @SuppressWarnings("deprecation")
    public final Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }



    @Override
    public SubItems getChild(int groupPosition, int childPosititon) {
        return this.selectionGroups.get(groupPosition).getSubItems().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a new row on every call and never uses convertView. The holder is stored as the row
     * tag but not read back here, and every listener captures the final group and child positions
     * of this row.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {

        SubItems subItems = getChild(groupPosition, childPosition);
        String inputType = this.selectionGroups.get(groupPosition).getInputType();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catering_modifiers_extras_items, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.radioButtonLayout = (RelativeLayout) v.findViewById(R.id.radioButtonLayout);
        holder.radioTypeNameTextView = (TextView) v.findViewById(R.id.radioTypeNameTextView);
        holder.itemRadioButton = (RadioButton) v.findViewById(R.id.itemRadioButton);
        holder.checkboxLayout = (RelativeLayout) v.findViewById(R.id.checkboxLayout);
        holder.checkBoxTypeNameTextView = (TextView) v.findViewById(R.id.checkBoxTypeNameTextView);
        holder.itemCheckBox = (CheckBox) v.findViewById(R.id.itemCheckBox);
        holder.progressBarLayout = (RelativeLayout) v.findViewById(R.id.progressBarLayout);
        holder.quantityUpdateLayout = (RelativeLayout) v.findViewById(R.id.quantityUpdateLayout);
        holder.progressBarTextView = (TextView) v.findViewById(R.id.progressBarTextView);
        holder.progressBarValueLayout = (LinearLayout) v.findViewById(R.id.progressBarValueLayout);
        holder.progressBarQuantityTextView = (TextView) v.findViewById(R.id.progressBarQuantityTextView);
        holder.valueProgressBar =  (DiscreteSeekBar) v.findViewById(R.id.valueProgressBar);
        holder.progressMinMaxLayout =  (RelativeLayout) v.findViewById(R.id.progressMinMaxLayout);
        holder.seekBarMinimumQuantityTextView =  (TextView) v.findViewById(R.id.seekBarMinimumQuantityTextView);
        holder.seekBarMaximumQuantityTextView =  (TextView) v.findViewById(R.id.seekBarMaximumQuantityTextView);
        holder.itemDividerView = (View) v.findViewById(R.id.itemDividerView);
        // Sets the sub-headline regular font on the seek bar's value text.
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.progressBarQuantityTextView);
        v.setTag(holder);

        // These casts assume the parent types in the row layout. The radio and checkbox
        // containers, the value text and the divider sit in LinearLayouts, and the seek bar,
        // min/max row, quantity row and bubble sit in RelativeLayouts. Moving a view to another
        // parent type would throw ClassCastException here.
        LinearLayout.LayoutParams radioButtonLayoutParams = (LinearLayout.LayoutParams)holder.radioButtonLayout.getLayoutParams();
        radioButtonLayoutParams.setMargins(sideMargin, 0, sideMargin,0);
        holder.radioButtonLayout.setLayoutParams(radioButtonLayoutParams);
        RelativeLayout.LayoutParams radioButtonParams = (RelativeLayout.LayoutParams) holder.itemRadioButton.getLayoutParams();
        radioButtonParams.width = buttonWidth;
        radioButtonParams.height = buttonHeight;
        holder.itemRadioButton.setLayoutParams(radioButtonParams);

        LinearLayout.LayoutParams checkboxLayoutParams = (LinearLayout.LayoutParams)holder.checkboxLayout.getLayoutParams();
        checkboxLayoutParams.setMargins(sideMargin,0,sideMargin,0);
        holder.checkboxLayout.setLayoutParams(checkboxLayoutParams);
        RelativeLayout.LayoutParams checkBoxParams = (RelativeLayout.LayoutParams) holder.itemCheckBox.getLayoutParams();
        checkBoxParams.width = buttonWidth;
        checkBoxParams.height = buttonHeight;
        holder.itemCheckBox.setLayoutParams(checkBoxParams);

        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) holder.valueProgressBar.getLayoutParams();
        seekBarParams.setMargins(sideMargin, 0, sideMargin,0);
        holder.valueProgressBar.setLayoutParams(seekBarParams);

        RelativeLayout.LayoutParams seekBarMinMaxParams = (RelativeLayout.LayoutParams) holder.progressMinMaxLayout.getLayoutParams();
        seekBarMinMaxParams.setMargins(sideMargin, 0, sideMargin,0);
        holder.progressMinMaxLayout.setLayoutParams(seekBarMinMaxParams);

        RelativeLayout.LayoutParams quatityUpdateLayoutParams = (RelativeLayout.LayoutParams) holder.quantityUpdateLayout.getLayoutParams();
        quatityUpdateLayoutParams.setMargins(sideMargin, 0, sideMargin,0);
        holder.quantityUpdateLayout.setLayoutParams(quatityUpdateLayoutParams);

        LinearLayout.LayoutParams itemDividerParams = (LinearLayout.LayoutParams)holder.itemDividerView.getLayoutParams();
        itemDividerParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin,verticalMargin);
        holder.itemDividerView.setLayoutParams(itemDividerParams);


        RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) holder.progressBarValueLayout.getLayoutParams();
        progressLayoutParams.width = progressLayoutWidth;
        progressLayoutParams.height = progressLayoutHeight;
        holder.progressBarValueLayout.setLayoutParams(progressLayoutParams);
        LinearLayout.LayoutParams quantityTextViewParams = (LinearLayout.LayoutParams)holder.progressBarQuantityTextView.getLayoutParams();
        quantityTextViewParams.setMargins(valueMargin, valueMarginTop, valueMargin, 0);
        holder.progressBarQuantityTextView.setLayoutParams(quantityTextViewParams);
        // Numbers come as decimal strings, are parsed as floats and rounded, so "2.0" becomes 2
        // and "2.5" becomes 3, because Math.round rounds half up.
        float maxQuantityValue=Float.parseFloat(this.selectionGroups.get(groupPosition).getMaxQuanity());
        int maxChoosen = Math.round(maxQuantityValue);
        float minQuantityValue=Float.parseFloat(this.selectionGroups.get(groupPosition).getMinQuanity());
        int minChoosen = Math.round(minQuantityValue);
        float quantityValue=Float.parseFloat(subItems.getQuantity());
        int progresChoosen = Math.round(quantityValue);
        // The bubble shows the sub-item's own rounded quantity, not scaled by the multiplier.
        holder.progressBarQuantityTextView.setText(""+progresChoosen);
        holder.seekBarMinimumQuantityTextView.setText("0");
        // The right-hand label is the rounded group maximum times the multiplier: a maximum of
        // "3.0" with a multiplier of 4 shows 12. The left label is always 0.
        holder.seekBarMaximumQuantityTextView.setText(""+maxChoosen*quantityMultiplier);



        // Input types are compared without regard to case. Any type not matched falls to the last
        // branch, which shows the radio layout but sets no name and no checked state.
        if(inputType.equalsIgnoreCase("dropdown")){
            holder.radioButtonLayout.setVisibility(View.VISIBLE);
            holder.progressBarLayout.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.GONE);
            holder.radioTypeNameTextView.setText(subItems.getName());
            // The radio is set only when the group allows one selection and exactly one is
            // counted. Otherwise it keeps the default state of the freshly inflated layout.
            if(this.selectionGroups.get(groupPosition).getMaxSelections().equals("1") && this.selectionGroups.get(groupPosition).getCurrentQuantity() ==1){
                if(this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).getQuantity().equals("1")){
                    holder.itemRadioButton.setChecked(true);
                }else{
                    holder.itemRadioButton.setChecked(false);
                }

            }

        }else if(inputType.equalsIgnoreCase("group quantity")){

            holder.radioButtonLayout.setVisibility(View.GONE);
            holder.progressBarLayout.setVisibility(View.VISIBLE);
            holder.checkboxLayout.setVisibility(View.GONE);
            holder.progressBarTextView.setText(subItems.getName());
            // Tags the seek bar with its child position. The drag listener below uses the captured
            // positions, not this tag.
            holder.valueProgressBar.setTag(childPosition);
            int progressMax = Math.round(Float.parseFloat(this.selectionGroups.get(groupPosition).getMaxQuanity()));
            // The range is 0 up to maximum times multiplier, so "5" with a multiplier of 2 gives
            // 10. The maximum is rounded like the labels, so "5.9" counts as 6 here.
            holder.valueProgressBar.setMax(progressMax*quantityMultiplier);
            // Starting progress is the sub-item's rounded quantity.
            holder.valueProgressBar.setProgress(Math.round(Float.parseFloat(subItems.getQuantity())));
            System.out.println("the progress vlaue is "+quantityMultiplier+" "+Math.round(Float.parseFloat(subItems.getQuantity())));

        }else if(inputType.equalsIgnoreCase("checkbox")){
            holder.radioButtonLayout.setVisibility(View.GONE);
            holder.progressBarLayout.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.VISIBLE);
            holder.checkBoxTypeNameTextView.setText(subItems.getName());

            // For a single-choice group with one item counted, only the item at "1" is checked. In
            // any other state, items at "1" are checked and the rest keep their default.
            if(this.selectionGroups.get(groupPosition).getMaxSelections().equals("1") && this.selectionGroups.get(groupPosition).getCurrentQuantity() ==1){
                if(this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).getQuantity().equals("1")){
                    holder.itemCheckBox.setChecked(true);

                }else{
                    holder.itemCheckBox.setChecked(false);
                }

            }else{
                if( this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).getQuantity().equals("1")){
                    holder.itemCheckBox.setChecked(true);
                }

            }



            // Attached after the setChecked calls above, so setting up the initial state does not
            // fire it.
            holder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Single-choice group: every sub-item at "1" is reset to "0", this item is set
                    // to "1", and the count becomes 1, whatever isChecked is. For example, with A
                    // at "1" and B at "0", tapping B leaves A at "0", B at "1" and the count at 1.
                    // The rebuild after this redraws the boxes from those quantities.
                    if(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getMaxSelections().equals("1")){
                        for(int i=0; i< CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().size(); i++){
                            if(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(i).getQuantity().equals("1")){
                                CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(i).setQuantity("0");
                            }
                        }
                        CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).setCurrentQuantity(1);
                        CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).setQuantity("1");
                        holder.itemCheckBox.setChecked(false);
                    }else{
                        // Multi-choice group: checking adds one to the group count and sets this
                        // item to "1", and unchecking subtracts one and sets it to "0". A count of
                        // 2 becomes 3 when a third box is checked. No upper limit is checked in
                        // this branch.
                        if(isChecked) {
                            CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).setCurrentQuantity(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getCurrentQuantity() + 1);
                            CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).setQuantity("1");
                            holder.itemCheckBox.setChecked(true);
                        }else{
                            CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).setCurrentQuantity(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getCurrentQuantity() - 1);
                            CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).setQuantity("0");
                            holder.itemCheckBox.setChecked(false);
                        }


                    }
                    // Rebuilds all rows, so each widget's state is redrawn from the updated model
                    // on the next bind.
                    notifyDataSetChanged();
                }
            });

        }else{
            holder.radioButtonLayout.setVisibility(View.VISIBLE);
            holder.progressBarLayout.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.GONE);

        }





        // Attached on every row, including rows whose seek bar is hidden. The isShown check below
        // stops hidden bars from acting.
        holder.valueProgressBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                userDragged = fromUser;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                // Records where the drag began so the end of the drag can be classed as an
                // increase or a decrease.
                touchStartProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The final progress is passed to the activity along with the size of the change
                // from touchStartProgress.
                int endProgress =  seekBar.getProgress();


                if(seekBar.isShown() && userDragged){

                    int currentProgressValue = seekBar.getProgress();




                    // Equal start and end progress takes the add path, with a change of 0.
                    if(currentProgressValue >= touchStartProgress) {
                        // add to chosen from details
                        if (CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getMaxSelections().equalsIgnoreCase("0")) {
                            System.out.println("the max qty "+Float.parseFloat(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getMaxQuanity())+" "+CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getCurrentQuantity());
                            int maxQuanity  =  Math.round(Float.parseFloat(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getMaxQuanity()));
                            int maxQuanity_multiplier =  maxQuanity*quantityMultiplier;
                            if (CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getCurrentQuantity() >= maxQuanity_multiplier) {
                                holder.valueProgressBar.setProgress(CateringModifiersExtrasAdapter.this.touchStartProgress);

                            } else {
                                // Reports group, child, new progress, "add", the multiplier and
                                // the increase: a drag from 2 to 5 passes 3. Hosts of any other
                                // activity type get nothing, and the bar stays where it was
                                // dropped.
                                if(activity instanceof CateringModifiersExtrasActivity){
                                    CateringModifiersExtrasActivity cateringModifiersExtrasActivity = (CateringModifiersExtrasActivity) activity;
                                    cateringModifiersExtrasActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"add",quantityMultiplier, (endProgress -touchStartProgress));
                                }else if(activity instanceof AddItemQuantityActivity){
                                    AddItemQuantityActivity addItemQuantityActivity = (AddItemQuantityActivity) activity;
                                    addItemQuantityActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"add",quantityMultiplier, (endProgress -touchStartProgress));
                                }

                            }
                        } else {
                            // When maxSelections is not "0" and the group count is 0 or less, any
                            // increase is passed on.
                            if (CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getCurrentQuantity() <= 0) {
                                if(activity instanceof CateringModifiersExtrasActivity){
                                    CateringModifiersExtrasActivity cateringModifiersExtrasActivity = (CateringModifiersExtrasActivity) activity;
                                    cateringModifiersExtrasActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"add",quantityMultiplier, (endProgress -touchStartProgress));
                                }else if(activity instanceof AddItemQuantityActivity){
                                    AddItemQuantityActivity addItemQuantityActivity = (AddItemQuantityActivity) activity;
                                    addItemQuantityActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"add",quantityMultiplier, (endProgress -touchStartProgress));
                                }
                            } else {

                                // When the group already has a quantity, an increase for a
                                // sub-item whose own rounded quantity is 0 is allowed only while
                                // fewer than maxSelections options have a quantity. For example,
                                // with maxSelections "1", a group count of 4 and this item at "0",
                                // the bar jumps back to its start.
                                if ( Math.round(Float.parseFloat(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).getQuantity())) <= 0
                                        && countChosenOptions(groupPosition) >= Integer.parseInt(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getMaxSelections())) {
                                    holder.valueProgressBar.setProgress(CateringModifiersExtrasAdapter.this.touchStartProgress);
                                } else{
                                    if(activity instanceof CateringModifiersExtrasActivity){
                                        CateringModifiersExtrasActivity cateringModifiersExtrasActivity = (CateringModifiersExtrasActivity) activity;
                                        cateringModifiersExtrasActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"add",quantityMultiplier, (endProgress -touchStartProgress));
                                    }else if(activity instanceof AddItemQuantityActivity){
                                        AddItemQuantityActivity addItemQuantityActivity = (AddItemQuantityActivity) activity;
                                        addItemQuantityActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"add",quantityMultiplier, (endProgress -touchStartProgress));
                                    }

                                }


                            }


                        }


                    }else{

                        // Minus to chosen from details
                        if(activity instanceof CateringModifiersExtrasActivity){
                            // A decrease passes touchStartProgress minus the final progress, so a
                            // drag from 5 to 2 passes 3. This path makes no limit checks before
                            // reporting.
                            CateringModifiersExtrasActivity cateringModifiersExtrasActivity = (CateringModifiersExtrasActivity) activity;

                            cateringModifiersExtrasActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"minus",quantityMultiplier, (touchStartProgress - endProgress));


                        }else if(activity instanceof AddItemQuantityActivity){
                            AddItemQuantityActivity addItemQuantityActivity = (AddItemQuantityActivity) activity;
                            addItemQuantityActivity.AddItemCountToAdapter( groupPosition,  childPosition, endProgress,"minus",quantityMultiplier, (touchStartProgress - endProgress));

                        }


                    }


                    // Cleared so a later programmatic progress change cannot act on the next
                    // drag's stop.
                    userDragged = false;
                }
            }


        });
        // Attached after the initial setChecked calls, so setting up the row does not fire it.
        // maxSelections is parsed with Integer.parseInt, so a decimal string such as "1.0" throws
        // here. For any value other than 1, the listener changes nothing.
        holder.itemRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(Integer.parseInt(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getMaxSelections()) == 1){
                    for(int i=0; i< CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().size(); i++){
                        if(CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(i).getQuantity().equals("1")){
                            CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(i).setQuantity("0");
                        }

                    }
                    // The same single-choice update as the checkbox: every other item drops to
                    // "0", this item becomes "1" and the group count is 1. notifyDataSetChanged
                    // then redraws the radios from these quantities.
                    CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).setCurrentQuantity(1);
                    CateringModifiersExtrasAdapter.this.selectionGroups.get(groupPosition).getSubItems().get(childPosition).setQuantity("1");
                    holder.itemRadioButton.setChecked(false);
                    notifyDataSetChanged();
                }

            }
        });



        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of child rows equals the size of the group's sub-item list.
        return this.selectionGroups.get(groupPosition).getSubItems().size();
    }

    @Override
    public SelectionGroup getGroup(int groupPosition) {
        return this.selectionGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One header row per SelectionGroup.
        return this.selectionGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SelectionGroup group = getGroup(groupPosition);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mm_sub_category_header_screen, parent, false);
        final TextView categoryNameTextView = (TextView) v.findViewById(R.id.subCategoryNameTextView);
        final RelativeLayout contentLayout =(RelativeLayout) v.findViewById(R.id.contentLayout);
        final TextView subCategoryChooseTextView = (TextView) v.findViewById(R.id.subCategoryChooseTextView);
        final TextView categoryNumberTextView = (TextView) v.findViewById(R.id.subCategoryChooseNumberTextView);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        // The bottom margin is half the top margin.
        contentLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin,verticalMargin /2);
        contentLayout.setLayoutParams(contentLayoutParams);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, categoryNameTextView);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, categoryNumberTextView);
        categoryNameTextView.setText(group.getName());
        float maxQuantityValue=Float.parseFloat(this.selectionGroups.get(groupPosition).getMaxQuanity());
        // The same scaled maximum that sets the seek bar range, so the header and the bar agree.
        int maxChoosen = Math.round(maxQuantityValue)*quantityMultiplier;
        String text ="";
        String inputType = this.selectionGroups.get(groupPosition).getInputType();
        if(inputType.equalsIgnoreCase("group quantity")){
            // Group quantity with maxSelections above 0 and a scaled maximum above 1: "3" with a
            // multiplier of 2 and maxSelections "2" reads "Choose 6 from, up to 2 option". A value
            // of 1 for both reads "Choose 1 option", and anything else reads "Choose N".
            if ((Integer.parseInt(this.selectionGroups.get(groupPosition).getMaxSelections())>0 && maxChoosen >1)) {
                // getColor returns an ARGB int, which is inserted as a decimal number in the font
                // colour attribute.
                text = "Choose <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>" + maxChoosen + "</font> from, up to <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>"+ this.selectionGroups.get(groupPosition).getMaxSelections() + "</font> option";
            }else if ((Integer.parseInt(this.selectionGroups.get(groupPosition).getMaxSelections())==1 && maxChoosen ==1)) {
                text = "Choose <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>" + maxChoosen + "</font> option" ;
            } else {
                text = "Choose <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>"+maxChoosen+"</font>";
            }
        }else if (inputType.equalsIgnoreCase("checkbox")) {
            // Checkbox groups show a min-to-max range when the two differ, for example "Choose
            // from 0 to 3 option", and a single number when they are equal. Both strings must
            // parse as integers.
            if (Integer.parseInt(this.selectionGroups.get(groupPosition).getMinSelections()) != Integer.parseInt(this.selectionGroups.get(groupPosition).getMaxSelections())) {

                text = "Choose from<font color='" + activity.getResources().getColor(R.color.primary_color) + "'>" + this.selectionGroups.get(groupPosition).getMinSelections() + "</font> to <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>" + this.selectionGroups.get(groupPosition).getMaxSelections() + "</font> option";
            } else {
                text = "Choose <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>" + this.selectionGroups.get(groupPosition).getMinSelections() +"</font>  option";
            }
        }else if(inputType.equalsIgnoreCase("dropdown")){
            // Dropdown groups always ask for one option.
            text = "Choose <font color='" + activity.getResources().getColor(R.color.primary_color) + "'>1</font> option";
        }else{
            // For any other input type the choose text keeps whatever the layout provides.
            return v;
        }
        // Converted from markup so the font colour tags take effect.
        subCategoryChooseTextView.setText(fromHtml(text));
        return v;
    }

    private int countChosenOptions(int groupPosition) {
        int count = 0;
        for (SubItems item : this.selectionGroups.get(groupPosition).getSubItems()) {
            if (Math.round(Float.parseFloat(item.getQuantity())) > 0) {
                count++;
            }
        }
        return count;
    }

    public void loadQuantityMultiplier() {
        // A null or empty value leaves quantityMultiplier unchanged, which is 0 on first
        // construction. A non-integer value throws NumberFormatException.
        if (preferencesManager.getStringValue("quantity") == null || preferencesManager.getStringValue("quantity").equals("")) {

        } else {
            // Parsed as a whole number, so "2" gives a multiplier of 2.
            quantityMultiplier = Integer.parseInt(preferencesManager.getStringValue("quantity"));

        }
    }


    @Override
    public boolean hasStableIds() {
        // Declares ids stable, and those ids are the positions returned by getGroupId and
        // getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, whatever its input type.
        return true;
    }

    /**
     * Holds the view lookups of one inflated child row, each found once by id and attached to the
     * row as its tag.
     */
    public static class ViewHolder{
        public RelativeLayout radioButtonLayout;
        public TextView radioTypeNameTextView;
        public RadioButton itemRadioButton;
        public RelativeLayout checkboxLayout;
        public TextView checkBoxTypeNameTextView;
        public CheckBox itemCheckBox;
        public RelativeLayout progressBarLayout;
        public RelativeLayout quantityUpdateLayout;
        public TextView progressBarTextView;
        public LinearLayout progressBarValueLayout;
        public TextView progressBarQuantityTextView;
        public DiscreteSeekBar valueProgressBar;
        public RelativeLayout progressMinMaxLayout;
        public TextView seekBarMinimumQuantityTextView;
        public TextView seekBarMaximumQuantityTextView;
        public View itemDividerView;

    }





}
