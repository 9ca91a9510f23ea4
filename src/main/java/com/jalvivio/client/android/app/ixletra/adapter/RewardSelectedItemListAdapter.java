/*
 * Shows RewardItems in an expandable list: each item is a group row with a radio button, and at
 * most one child row shows its expiration date. A resource flag stored in the static isODEnabled
 * picks the mode. In open-dining mode the selection is tracked by item key in checkedByKey;
 * otherwise it is tracked by reference in checkedByReference. Tapping a row or its radio clears
 * every selection, marks the tapped item and refreshes through the base notifyDataSetChanged. The
 * overridden notifyDataSetChanged instead updates the owning RewardSelectedItemActivity and
 * rebuilds the maps from each item's applied flag. getSelectedItem, getSelectedRewardforOD and
 * getDeletedRewardList compare these items with the activity's list to report what to apply or
 * remove.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.RewardSelectedItemActivity;
import com.jalvivio.client.android.app.ixletra.api.RewardItem;
import com.jalvivio.client.android.app.ixletra.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RewardSelectedItemListAdapter extends BaseExpandableListAdapter {

    /**
     * Must be a RewardSelectedItemActivity, because notifyDataSetChanged, getSelectedItem and
     * getDeletedRewardList cast it.
     */
    public Activity activity;

    public ArrayList<RewardItem> rewardItems;

    /**
     * Maps each reference to its checked state; used only when isODEnabled is false.
     */
    public HashMap<Long, Boolean> checkedByReference;
    /**
     * Maps each item key to its checked state; used only in open-dining mode.
     */
    public HashMap<String, Boolean> checkedByKey;
    /**
     * The view fields from here down are reassigned on every getGroupView call, so they hold the
     * most recently bound row's views.
     */
    public LinearLayout contentLayout;
    public LinearLayout itemLayout;
    public TextView itemNameTextView;
    public TextView applicableContentTextView;
    public TextView quantityAvailableTextView;
    public LinearLayout itemDetailLayout;
    public LinearLayout buttonLayout;
    /**
     * Assigned only in getGroupView, when an applied item's row is drawn.
     */
    public int selectedPosition;
    public int baseWidth = 0;
    public int baseHeight = 0;
    /**
     * Added to 1 to prefix each child's text, so with its initial 0 the prefix is "1-".
     */
    public int displayIndex = 0;

    /* [Start] Variables for dynamic UI design */
    public int horizontalMargin = 0;
    public int bottomMargin = 0;
    public int verticalPadding = 0;
    public int detailMargin = 0;
    public int quantityMargin = 0;
    public int ratioWidthP = 0;
    public int ratioWidthQ = 0;
    public int childLeftMargin = 0;

    /* [Start] Variables for dynamic image (radio button) design */
    public int radioWidth = 0;
    public int radioHeight = 0;
    
    /**
     * Static, so every instance shares it and each constructor overwrites it from the resource.
     */
    public static  boolean isODEnabled = false;
    
    

    public RewardSelectedItemListAdapter(Activity activity, ArrayList<RewardItem> itemList, int baseWidth,
                                         int baseHeight) {
        // Read before initSelectionMaps, because the flag decides which map gets filled.
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        this.activity = activity;
        this.rewardItems = itemList;
        this.baseHeight = baseHeight;
        this.baseWidth = baseWidth;
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        new SimpleImageLoader(this.activity.getApplicationContext());
        this.checkedByReference =  new HashMap<Long,Boolean>();
        this.checkedByKey = new HashMap<String, Boolean>();
        
        // getGroupView unboxes a map lookup for each item, so every item needs an entry before the
        // first draw.
        initSelectionMaps();
        /*
         * [Start] Get values dynamically according to current device.
         */
        horizontalMargin = (int) ((double) baseWidth * 0.037);
        bottomMargin = horizontalMargin;
        verticalPadding = (int) ((double) baseHeight * 0.0224);
        detailMargin = (int) ((double) baseWidth * 0.009);
        quantityMargin = (int) ((double) baseHeight * 0.002);
        ratioWidthP = (int) ((double) baseWidth * 0.0617);
        ratioWidthQ = (int) ((double) baseWidth * 0.0864);
        childLeftMargin = (int) ((double) baseWidth * 0.0247);
        /* [End] */

        /* [Start] Variables for dynamic image (radio button) design */
        radioWidth =  (int) ((double) baseWidth * 0.0764);
        radioHeight = radioWidth;
    }

    @Override
    public String getChild(int groupPosition, int childPosititon) {
        // childPosition is ignored; getChildrenCount allows at most one child, which is the item's
        // date string.
        return rewardItems.get(groupPosition).getExpirationDate();
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
            convertView = infalInflater.inflate(R.layout.reward_child_selected_list, parent, false);
        }
        int childCount = getChildrenCount(groupPosition);
        String expiryDate = getChild(groupPosition, childPosition);
        final TextView textView = (TextView) convertView.findViewById(R.id.rewardChildItemTextView);
        final View dividorView = (View) convertView.findViewById(R.id.rewardChildDividerDotedView);
        LinearLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.setMargins(childLeftMargin, 0, 0, 0);
        textView.setLayoutParams(params);
        // A group has at most one child, so its divider is always shown.
        if (childCount - 1 == childPosition) {
            dividorView.setVisibility(View.VISIBLE);
        } else {
            dividorView.setVisibility(View.GONE);
        }

        convertView.setPadding(0, 0, 0, 0);
        
        // The date is read as yyyyMMdd first and yyyy-MM-dd on failure; if both fail the text is
        // shown as it was received.
        SimpleDateFormat inTimeFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat outTimeFormat = new SimpleDateFormat("MM/dd/yyyy"); // change this format as per your needs
        try {
         Date termDate = inTimeFormat.parse(expiryDate);
         expiryDate =  outTimeFormat.format (termDate);
         // The text is displayIndex+1, then "-Expires on ", then the MM/dd/yyyy date.
         textView.setText((displayIndex+1)+ "-"+ "Expires on"+" "+ expiryDate);
        }
        
               
         catch (ParseException e)
         {
           e.printStackTrace();
           SimpleDateFormat fallbackInTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
           Date fallbackTermDate  = null;
           try {
        	    fallbackTermDate = fallbackInTimeFormat.parse(expiryDate);
            } 
           catch (ParseException ex) {
        	    ex.printStackTrace();
        	    // fallbackTermDate stays null on this path, so the block below is skipped and the
        	    // raw string remains.
        	    textView.setText((displayIndex+1)+ "-"+ "Expires on"+" "+ expiryDate);
           } 
           if (fallbackTermDate != null) {
        	    expiryDate =  outTimeFormat.format (fallbackTermDate);
        	    textView.setText((displayIndex+1)+ "-"+ "Expires on"+" "+ expiryDate);
         }
        }
 
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        String expirationDate = rewardItems.get(groupPosition).getExpirationDate();
        // Empty text and the literal "null" in any case both mean no date, so the count is only
        // ever 0 or 1.
        if (!TextUtils.isEmpty(expirationDate) && !expirationDate.equalsIgnoreCase("null")) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public RewardItem getGroup(int groupPosition) {
        return rewardItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return rewardItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
            convertView = infalInflater.inflate(R.layout.reward_selected_item_list, parent, false);
        }

        contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
        itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
        final ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.ivGroupIndicator);
        itemNameTextView = (TextView) convertView.findViewById(R.id.itemNameTextView);
        applicableContentTextView = (TextView) convertView.findViewById(R.id. itemApplicableContentTextView);
        quantityAvailableTextView = (TextView) convertView.findViewById(R.id.itemQuantityAvailableTextView);
        itemDetailLayout = (LinearLayout) convertView.findViewById(R.id.itemDetailLayout);
        buttonLayout = (LinearLayout) convertView.findViewById(R.id.buttonlayout);
        final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
        final View dividerView  = (View) convertView.findViewById(R.id.rewardGroupDividerDotedView);

        /* [Start] Apply Margin of View dynamically */
        LinearLayout.LayoutParams params = (LayoutParams) itemLayout.getLayoutParams();
        // Integer division halves the padding, e.g. 43 becomes 21. The fixed -20 side margins let
        // the row extend past its parent.
        params.setMargins(-20, verticalPadding/1/2, -20, verticalPadding/1/2);
        itemLayout.setLayoutParams(params);
        
        params = (LayoutParams) itemDetailLayout.getLayoutParams();
        // The negative top and bottom margins pull the detail block closer to its neighbours.
        params.setMargins(0, -1 * detailMargin, horizontalMargin, -1 * detailMargin);
        itemDetailLayout.setLayoutParams(params);
        
        params = (LayoutParams) quantityAvailableTextView.getLayoutParams();
        params.setMargins(verticalPadding, quantityMargin, 0, quantityMargin);
        quantityAvailableTextView.setLayoutParams(params);
        
        params = (LayoutParams) buttonLayout.getLayoutParams();
        params.setMargins(2 * horizontalMargin, 0, horizontalMargin, bottomMargin);
        buttonLayout.setLayoutParams(params);
        /* [End] */
        
        /* [Start] Apply (radio button) size */
        LinearLayout.LayoutParams radioLayoutParams = (LayoutParams) radioButton.getLayoutParams();
        radioLayoutParams.width = radioWidth;
        radioLayoutParams.height = radioHeight;
        radioButton.setLayoutParams(radioLayoutParams);
        /* [End] */
        
        int childCount = getChildrenCount(groupPosition);
        if (childCount != 0) {
            groupIndicator.setActivated(isExpanded);
            if (!isExpanded) {
            	 params = (LayoutParams) dividerView.getLayoutParams();
                 // The 3-pixel top margin stays on the recycled view's params after this row is
                 // expanded.
                 params.setMargins(0, 3, 0, 0);
                 dividerView.setLayoutParams(params);
                 dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            groupIndicator.setActivated(false);
            dividerView.setVisibility(View.VISIBLE);
        }
       
        final RewardItem rewardItem = getGroup(groupPosition);
         
        final Double quantityAvailable = Double.parseDouble(String.valueOf(rewardItem.getQuantityAvailable()));
        NumberFormat formatter = new DecimalFormat("##.##");
        // The subtotal is parsed from a string, so a value that is not numeric throws
        // NumberFormatException.
        final Double subTotalAmount = Double.parseDouble(Utils.getSubTotalValue());
       
        if(isODEnabled)
        {
           if (rewardItem.getQuantityRedeemed() != null) {
            	// The text is od_apply_label, then the redeemed quantity, a space and the label,
            	// all in parentheses.
            	applicableContentTextView.setText("("+ activity.getResources().getString(R.string.od_apply_label)+ rewardItem.getQuantityRedeemed() +" "+ rewardItem.getLabel()+")");
            } else {
            	applicableContentTextView.setText("");
            }
        }	
        else
        {
        if (quantityAvailable > 0) {
          	// The formatted text is compared to "0" as a string. For example, 2.5 shows "2.5", but
          	// 0.001 formats as "0" and so shows " 0.001".
          	quantityAvailableTextView.setText(formatter.format(quantityAvailable).compareTo(String.valueOf(BigDecimal.ZERO)) > 0 ? formatter.format(quantityAvailable): " "+ quantityAvailable);
          	// indexOf >= 0 matches "dollars" anywhere in the label, including a label beginning
          	// with it.
          	if (rewardItem.getLabel().toLowerCase().indexOf("dollars") >= 0) {
          		String rewardStr = "";
          		// Shows the smaller of subtotal and quantity, using String.valueOf: quantity 10
          		// with subtotal 7.5 shows "7.5", and subtotal 12 shows "10.0". When the two are
          		// equal, the subtotal is used.
          		if(subTotalAmount > quantityAvailable)
          		{
          			rewardStr = activity.getResources().getString(R.string.apply_reward_value, String.valueOf(quantityAvailable));
          		}
          		else
          		{
          			rewardStr = activity.getResources().getString(R.string.apply_reward_value, String.valueOf(subTotalAmount));
          		}
          		applicableContentTextView.setText(rewardStr);
          	} else {
          		applicableContentTextView.setText("("+ activity.getResources().getString(R.string.olo_apply_label)+rewardItem.getLabel()+")");
          	}
        } else {
          	quantityAvailableTextView.setText("");
          	applicableContentTextView.setText("");
        }
      }
      
        itemNameTextView.setText(rewardItem.getLabel());
        // selectedPosition tracks the last applied group drawn.
        if (rewardItems.get(groupPosition).isApplied()) {
            selectedPosition = groupPosition;
        }
        // The tag carries the group position on the content layout.
        contentLayout.setTag(groupPosition);
       

        if(isODEnabled)
            checkedByKey.put(rewardItem.getKey(), rewardItem.isApplied());
          
         // Resets the item's checked flag to its applied state. The radio button's state comes
         // from the maps, not from this flag.
         rewardItem.setChecked(rewardItem.isApplied());
        if(isODEnabled)
        {
        radioButton.setChecked(checkedByKey.get(rewardItem.getKey()));
        }
        else
        {
        	 // The lookup is unboxed, so an item with no entry in checkedByReference throws
        	 // NullPointerException.
        	 radioButton.setChecked(checkedByReference.get(rewardItem.getReference()));
        	
        }
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves at most one checked item. A RadioButton click never
                // unchecks it, so the state passed on is true.
                clearAllSelections(RewardSelectedItemListAdapter.this);
                (getGroup(groupPosition)).setChecked(radioButton.isChecked());
                updateItemChecked(rewardItem.getReference(), radioButton.isChecked(), groupPosition);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row always selects it, the same as the radio button.
                clearAllSelections(RewardSelectedItemListAdapter.this);
                (getGroup(groupPosition)).setChecked(true);
                updateItemChecked(rewardItem.getReference(), true, groupPosition);
            }
        });

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemNameTextView, quantityAvailableTextView, applicableContentTextView);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * In open-dining mode every item loses applied and this one becomes applied.
     */
    private void updateItemChecked(long reference, boolean isChecked, int groupPosition) {
        // In the default mode only the reference map and the checked flag change, and the applied
        // flags stay as they were.
        rewardItems.get(groupPosition).setChecked(isChecked);
        if(isODEnabled)
        {
        for (RewardItem item : rewardItems) {
            item.setApplied(false);
        }
        rewardItems.get(groupPosition).setApplied(true);
        checkedByKey.put(rewardItems.get(groupPosition).getKey(), isChecked);
        }
        else
        {
        	checkedByReference.put(reference, isChecked);
        }
       // Skips the selection map reset done by the overridden notifyDataSetChanged
       super.notifyDataSetChanged();
       
    }
    

    public static void  clearAllSelections(RewardSelectedItemListAdapter adapter)
    {
        // Static entry point used by the click listeners, which pass this adapter.
        adapter.clearSelectionMaps();
    }
    
    public final void clearSelectionMaps()
    {
    	// Sets every item's entry in the active map to false and clears each checked flag; applied
    	// flags are not touched.
    	if(isODEnabled)
    	{
	     for(final RewardItem item : rewardItems)
	     { 
	        	this.checkedByKey.put(item.getKey(), false);
	        	item.setChecked(false);
	     }
    	}
        else
       {
		  for(final RewardItem item : rewardItems)
		 { 
  		    this.checkedByReference.put(item.getReference(), false);
  		    item.setChecked(false);
  		    
  	   }
      }
    }
    
    public final void initSelectionMaps(){
    	if(isODEnabled)
    	{
			 // put overwrites existing entries but does not remove them, so keys of items that
			 // have left the list stay in the map.
			 for(int i=0 ; i < rewardItems.size() ;i++ )
			 {
				final  RewardItem item = rewardItems.get(i);
				 checkedByKey.put(item.getKey(), item.isApplied());
			}
        }
		else
		{
			  for(int i =0 ; i < rewardItems.size(); i++)
			  {
				final RewardItem item = rewardItems.get(i);
				checkedByReference.put(item.getReference(), item.isApplied());
			   }
		}
			
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataSetChanged() {
        ((RewardSelectedItemActivity) activity).updateEmptyUI();
        super.notifyDataSetChanged();
       // In the default mode, taps set checked but not applied, so this rebuild returns the
       // selection to the applied state.
       initSelectionMaps();
       
    }
    
    /**
     * Matches each of the activity's items to this adapter's item with the same reference. An item
     * counts as selected when it is checked by flag or by map, is not already applied and has a
     * reference other than -1. For example, a checked, unapplied reference 42 adds "42".
     */
    public List<String> getSelectedItem(){
        List<RewardItem> baseRewardItemList =  ((RewardSelectedItemActivity) activity).getRewardItems();
        List<String> list = new ArrayList<String>();
        boolean isSelected = false;
        for(RewardItem baseRewardItem : baseRewardItemList){
            isSelected = false;
            for(RewardItem childRewardItem : rewardItems){
                if(childRewardItem.getReference() == baseRewardItem.getReference()){
                    // The map lookup is unboxed, so a reference missing from checkedByReference
                    // throws NullPointerException.
                    if((childRewardItem.isChecked() ||(checkedByReference.get((childRewardItem.getReference())))) && !baseRewardItem.isApplied() && childRewardItem.getReference() != -1){
                        isSelected = true;                        
                    }
                    // Only the first item with a matching reference is looked at.
                    break;
                }
            }
            if(isSelected){
                list.add(""+baseRewardItem.getReference());
            }
        } 
        return list;
    }

 public String getSelectedRewardforOD(){
      // A single space is returned when no item is checked; otherwise the key of the first checked
      // item.
      String offerId =" ";
       for(RewardItem childRewardItem : rewardItems)
       {
         if(childRewardItem.isChecked())
         {
            offerId =childRewardItem.getKey();
           break;
        }	 
       }
     return offerId ;
 }
   
  public List<RewardItem> getDeletedRewardList(){
        List<RewardItem> baseRewardItemList =  ((RewardSelectedItemActivity) activity).getRewardItems();
        List<RewardItem> list = new ArrayList<RewardItem>();
        for(RewardItem baseRewardItem : baseRewardItemList){
            // In open-dining mode nothing is collected, so the result is an empty list.
            if(!isODEnabled)
           { 
            	
            for(RewardItem childRewardItem : rewardItems){
                if(childRewardItem.getReference() == baseRewardItem.getReference()){
                	
                    // By De Morgan's law this adds an item that is applied in the activity's list,
                    // is not both flagged and mapped as checked, and whose reference is not -1.
                    // That is an applied reward that is now unselected.
                    if(!((childRewardItem.isChecked() && checkedByReference.get(childRewardItem.getReference())) || !baseRewardItem.isApplied() || childRewardItem.getReference() == -1))
                    {
                        list.add(childRewardItem);
                    }
                    break;
                }
              }
            }
        }
        return list;
    }

}
