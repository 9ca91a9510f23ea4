/*
 * Shows order service types as selectable options, highlighting the one that matches selectedType.
 * The constructor computes the text padding before any holder is built, because each ViewHolder
 * reads padding when it is created. onBindViewHolder picks a background from the position's parity
 * and whether the row is selected. The row's click listener switches selectedType to Takeout or
 * Catering and redraws every row.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONArray;

public class RecentOrderServiceTypeAdapter extends
		RecyclerView.Adapter<RecentOrderServiceTypeAdapter.ViewHolder> {

	/**
	 * The constructor replaces this with its argument, and item count, binding and click handling
	 * all read from it.
	 */
	public JSONArray orderTypes = new JSONArray();
	public Activity activity;
	public int screenHeight, screenWidth;
	public String selectedType;
	public int padding = 0;

	public RecentOrderServiceTypeAdapter(Activity activity, JSONArray orderTypes,
										 String serviceType, int screenHeight, int screenWidth) {
		this.activity = activity;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.orderTypes = orderTypes;
		selectedType = serviceType;
		calculateSize();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout optionsLayout, orderTypeSelectionLayout;
		public TextView orderTypeSelectionText;

		public ViewHolder(View view) {
			super(view);
			optionsLayout = (LinearLayout) view.findViewById(R.id.optionsLayout);
			orderTypeSelectionLayout = (LinearLayout) view
					.findViewById(R.id.orderTypeSelectionLayout);
			orderTypeSelectionText = (TextView) view
					.findViewById(R.id.orderTypeSelectionTextView);

			orderTypeSelectionText.setPadding(0, padding, 0, padding);
			optionsLayout.setVisibility(View.GONE);
			orderTypeSelectionLayout.setVisibility(View.VISIBLE);
			Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, orderTypeSelectionText);
		}
	}

	public void calculateSize() {

		// Vertical text padding scales with screen width and is truncated; a 1080-pixel width
		// gives 1080 × 0.0155 = 16.74, so 16.
		padding = (int) (screenWidth * 0.0155);

	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
		try {
			if (orderTypes.getString(position) != null) {
				String orderType = orderTypes.getString(position);
				holder.orderTypeSelectionText.setText(orderType);

				if (orderType.equalsIgnoreCase(selectedType)) {
					// Even positions take the left-rounded shape and odd positions the
					// right-rounded one. An even position that is also the last row takes the
					// all-corners shape, so with three types, positions 0, 1 and 2 get left, right
					// and all-corner backgrounds.
					if (position % 2 == 0 && position == getItemCount() - 1) {
						holder.orderTypeSelectionLayout.setBackground(activity.getResources()
								.getDrawable(R.drawable.order_type_selected_all_corner_rectangle));
					} else if (position % 2 == 0) {
						holder.orderTypeSelectionLayout.setBackground(activity.getResources()
								.getDrawable(R.drawable.order_type_selected_left_corner_rectangle));
					} else {
						holder.orderTypeSelectionLayout.setBackground(activity.getResources()
								.getDrawable(R.drawable.order_type_selected_right_corner_rectangle));
					}
					// Selected and unselected rows follow the same shape rules and differ only in
					// drawable set and text colour.
					holder.orderTypeSelectionText
							.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
				} else {
					if (position % 2 == 0 && position == getItemCount() - 1) {
						holder.orderTypeSelectionLayout
								.setBackground(activity.getResources().getDrawable(
										R.drawable.order_type_un_selected_all_corner_rectangle));
					} else if (position % 2 == 0) {
						holder.orderTypeSelectionLayout.setBackground(activity.getResources()
								.getDrawable(R.drawable.order_type_un_selected_left_corner_rectangle));
					} else {
						holder.orderTypeSelectionLayout.setBackground(activity.getResources()
								.getDrawable(R.drawable.order_type_un_selected_right_corner_rectangle));
					}
					holder.orderTypeSelectionText
							.setTextColor(activity.getResources().getColor(R.color.secondary_color));
				}

			}
			holder.orderTypeSelectionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The position is read at click time, not captured at bind time, so it
						// reflects the row's current place. A row with no position gives an index
						// that getString rejects, and that exception is caught and printed.
						String orderTypeSelection = orderTypes.getString(holder.getAdapterPosition());
						if (orderTypeSelection != null
								&& !selectedType.equalsIgnoreCase(orderTypeSelection)) {
							// Only Takeout and Catering can become selected, stored in this fixed
							// spelling. Any other type returns without changing the selection or
							// redrawing, and a null selectedType throws above and is caught.
							if (orderTypeSelection.equalsIgnoreCase("Takeout")) {
								selectedType = "Takeout";
							} else if (orderTypeSelection.equalsIgnoreCase("Catering")) {
								selectedType = "Catering";
							}else
								return;
							// Every row must be rebound, because the previously selected row has
							// to lose its highlight while the tapped row gains it.
							notifyDataSetChanged();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.order_service_type_list_items, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return orderTypes.length();
	}

}
