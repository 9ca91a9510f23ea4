/*
 * Binds a list of Balance objects to an expandable list, where each Balance is a group row showing
 * its name and formatted balance, and each of its Expirations is a child row showing an amount and
 * an MM/dd/yyyy date. getGroupView and getChildView reuse a recycled row when one is given and
 * inflate one otherwise. They then set margins from the shared leftMargin, rightMarginUnit and
 * verticalMargin fields, and set text, fonts and divider visibility. Both use getChildrenCount to
 * decide where the dotted dividers and the expand indicator appear. Group and child ids are plain
 * positions.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings({"unused","unchecked"})
public class RewardListAdapter extends BaseExpandableListAdapter {

	// Used for font conversion in both view methods; inflation uses the parent view's context
	// instead.
	public Context context;
	// Each element is one group, and its getExpirations() list supplies that group's children.
	public List<Balance> balances;
	// The margin fields are read on every bind. The constructor does not assign them, so they stay
	// 0 unless set from outside.
	public int leftMargin;
	public int rightMarginUnit;
    public int verticalMargin;

	public RewardListAdapter(Context context, List<Balance> balance, int horizantolMargin, int rightMarginUnit2) {
		this.context = context;
		this.balances = balance;
	}

	// There is no null check here, so this is valid only for positions below getChildrenCount.
	public Expiration getChild(int groupPosition, int childPosititon) {
		return balances.get(groupPosition).getExpirations().get(childPosititon);
	}

	// The id is unique only within one group, which is why hasStableIds reports false.
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater
					.from(parent.getContext());
			convertView = infalInflater.inflate(R.layout.reward_child_list,
					parent, false);
		}
		// Used below to detect the last child of the group.
		int childCount = getChildrenCount(groupPosition);
		final Expiration childItem = getChild(groupPosition, childPosition);
		final TextView textView = (TextView) convertView.findViewById(R.id.rewardChildItemTextView);
        final View dividorView = (View) convertView.findViewById(R.id.rewardChildDividerDotedView);
        
        // Rows whose expiration has no date show no text.
        if (childItem.getExpirationDate() != null) {
            String pattern = "MM/dd/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            
            final String date = sdf.format(childItem.getExpirationDate());
            // The amount goes through its string form to a Double, e.g. 12.5 becomes "12.5" and
            // then 12.5.
            final Double totalAmount = Double.parseDouble(String.valueOf(childItem.getAmount()));
           
          	// "##.##" keeps at most two decimals and drops trailing zeros: 5.0 formats as "5" and
          	// 3.456 as "3.46".
          	NumberFormat formatter = new DecimalFormat("##.##");
          	textView.setText(formatter.format(totalAmount) + "-Expires on " + date);
        } else {
            textView.setText("");
        }
		
		// The cast assumes the text view sits in a LinearLayout; any other parent type would throw
		// ClassCastException.
		LinearLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
		params.setMargins(leftMargin, 0, 0,
				verticalMargin * 2);
		textView.setLayoutParams(params);
        
        // The divider shows only under a group's last child, so each expanded group ends with one
        // dotted line.
        if (childCount - 1 == childPosition) {
            dividorView.setVisibility(View.VISIBLE);
        } else {
            dividorView.setVisibility(View.GONE);
        }
        // Clears any padding carried over on a recycled row.
        convertView.setPadding(0, 0, 0, 0);
        
		Utils.convertTextViewFont(context,
				Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView);
		return convertView;
	}

	// A null expirations list counts as zero children rather than throwing.
	public int getChildrenCount(int groupPosition) {
		return (balances.get(groupPosition).getExpirations() != null) ? balances
				.get(groupPosition).getExpirations().size()
				: 0;
	}

	public Balance getGroup(int groupPosition) {
		return balances.get(groupPosition);
	}

	public int getGroupCount() {
		return balances.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater
					.from(parent.getContext());
			convertView = infalInflater.inflate(R.layout.reward_header_list,
					parent, false);
		}
		Balance balance = getGroup(groupPosition);
		
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.reviewUsLayout);
        
        final TextView textView = (TextView) convertView.findViewById(R.id.rewardHeaderItemTextView);
        final TextView balanceTextView = (TextView) convertView.findViewById(R.id.balanceTextView);
        final ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.ivGroupIndicator);
        final View dividerView  = (View) convertView.findViewById(R.id.rewardGroupDividerDotedView);
        
        // Right margins are multiples of rightMarginUnit: 2 for the text blocks and 5 for the
        // indicator.
        LinearLayout.LayoutParams params = (LayoutParams) layout.getLayoutParams();
		params.setMargins(leftMargin, verticalMargin, 2 * rightMarginUnit, verticalMargin);
		layout.setLayoutParams(params);
		
		params = (LayoutParams) groupIndicator.getLayoutParams();
		params.setMargins(leftMargin, verticalMargin, 5 * rightMarginUnit, verticalMargin);
		groupIndicator.setLayoutParams(params);
		
		params = (LayoutParams) balanceTextView.getLayoutParams();
		params.setMargins(leftMargin, verticalMargin, 2 * rightMarginUnit, 0);
		balanceTextView.setLayoutParams(params);
		
		params = (LayoutParams) textView.getLayoutParams();
		params.setMargins(leftMargin, verticalMargin, 2 * rightMarginUnit, 0);
		textView.setLayoutParams(params);
    	
    	// For example, a balance of 7.25 shows "7.25", while 0 shows a blank.
    	final Double totalAmount = Double.parseDouble(String.valueOf(balance.getBalance())); 
        final NumberFormat formatter = new DecimalFormat("##.##");
        // A balance that is not above zero, such as zero or a negative amount, shows a blank.
        balanceTextView.setText(totalAmount > 0 ? formatter.format(totalAmount).toString(): " ");
    	
		String name = balance.getName();
		// Concatenating with "" turns a null name into the text "null" instead of failing.
		textView.setText(name + "");
		if (getChildrenCount(groupPosition) > 0) {
            groupIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so names stay aligned whether or not a group
            // has children.
            groupIndicator.setVisibility(View.INVISIBLE);
        }
		
		Utils.convertTextViewFont(context,
				Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView, balanceTextView);
		int childCount = getChildrenCount(groupPosition);
        // Groups without children show the collapsed state: indicator not activated, divider visible.
        if (childCount != 0) {
            groupIndicator.setActivated(isExpanded);
            if (isExpanded){
                // Hidden when expanded because the last child row draws its own divider.
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            groupIndicator.setActivated(false);
            dividerView.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	public boolean hasStableIds() {
		// Ids are positions, so they shift whenever the list changes.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
