/*
 * Lists past orders as rows showing the vendor name in upper case, the time placed reformatted for
 * display, and the total in dollars. The constructor derives margins and arrow size from the
 * screen size. Each holder constructor applies those sizes to its row and stores the row's views
 * in the adapter's shared fields. Tapping a row asks the hosting RecentOrdersActivity to fetch
 * restaurants for that order, guarded by a static flag that lets only the first tap through.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.RecentOrdersActivity;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.OrderDetails;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecentOrdersAdapter extends RecyclerView.Adapter<RecentOrdersAdapter.MyViewHolder> {

	public ArrayList<OrderDetails> orders;
	public Activity activity;
	public int screenWidth = 0, screenHeight = 0;
	public int arrowWidth = 0, arrowHeight = 0;

	public LinearLayout contentLayout;
	public TextView storeNameText, dateText, priceText;
	public ImageView arrowIcon;

	public int topMargin, storeNameMargin, dateMargin, priceMargin;
	/**
	 * Because this flag is static, every instance shares it. Once a tap sets it, later taps on any
	 * row are ignored, and nothing in this class sets it back to false.
	 */
	public static boolean isClicked = false;

	public RecentOrdersAdapter(Activity activity, ArrayList<OrderDetails> orders, int screenWidth,
			int screenHeight) {
		this.activity = activity;
		this.orders = orders;


		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;

		LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Sizes are truncated to whole pixels. On a 1080 × 1920 screen, topMargin is 24 (1920 ×
		// 0.013 = 24.96), the three side margins are 32 (1080 × 0.03 = 32.4) and the arrow is a
		// 66-pixel square (1080 × 0.0617 = 66.6).
		topMargin = (int)(screenHeight*0.013);
		storeNameMargin = (int)(((double)screenWidth)*0.03);
		dateMargin = (int)(((double)screenWidth)*0.03);
		priceMargin = (int)(((double)screenWidth)*0.03);

		arrowWidth = (int)(((double)screenWidth)*0.0617);
		arrowHeight = arrowWidth;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The position doubles as view type, so a holder is reused only for the row it was first
		// bound to.
		return position;
	}

	@Override
	public int getItemCount() {
		return orders.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		final OrderDetails order = orders.get(position);
		if (order != null) {

			// price must be a numeric string, because it is passed to Double.parseDouble below,
			// and storeName must be non-null, because it is upper-cased.
			String storeName = order.getVendorName();
			String price = order.getTotal();
			String timePlaced = order.getTimePlaced();

			SimpleDateFormat dateFormat = null;
			SimpleDateFormat displayFormat = null;

			// OPENDINING times are parsed as month/day/year with a 12-hour clock and seconds, and
			// shown with an abbreviated month, both in US locale. Other providers use a compact
			// year-month-day form with a 24-hour clock, shown with the full month name in the
			// default locale.
			if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
				dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
				displayFormat = new SimpleDateFormat("MMM dd, hh:mm a", Locale.US);
			}else{
				dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
				displayFormat = new SimpleDateFormat("MMMM dd, hh:mm a");
			}

			Date date;
			// If the time fails to parse, the error is logged and the date view keeps whatever
			// text it already had; the rest of the row is still filled.
			try {
				date = dateFormat.parse(timePlaced);
				String formattedTime = displayFormat.format(date);
				((TextView) holder.itemView.findViewById(R.id.itemDateTextView)).setText(formattedTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

			((TextView) holder.itemView.findViewById(R.id.storeNameTextView)).setText(storeName.toUpperCase());
			((TextView) holder.itemView.findViewById(R.id.itemPriceTextView)).setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(price)));

			// The position is also stored as the view's tag, but the listener looks up the order
			// through the position captured when the row was bound.
			holder.itemView.findViewById(R.id.contentLayout).setTag(position);
			holder.itemView.findViewById(R.id.contentLayout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tempPosition = ((Integer) v.getTag()).intValue();
					if(isClicked) {
						return;
					}else if(!isClicked) {
						isClicked = true;
						try {
							// Only a RecentOrdersActivity host receives the callback; in any other
							// host the tap still sets isClicked and does nothing else.
							if(activity instanceof RecentOrdersActivity) {
								((RecentOrdersActivity)activity).fetchRestaurantsById(orders.get(position));
							}
						}catch(IndexOutOfBoundsException ex) {
							ex.printStackTrace();
						}catch(Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});

		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recent_orders_list_items, parent, false);
		return new MyViewHolder(itemView);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View view) {
			super(view);

			contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);

			storeNameText = (TextView) view.findViewById(R.id.storeNameTextView);
			dateText = (TextView) view.findViewById(R.id.itemDateTextView);
			priceText = (TextView) view.findViewById(R.id.itemPriceTextView);

			arrowIcon = (ImageView)view.findViewById(R.id.rightArrowIcon);

			// These casts require the store name, date and price views to sit in a LinearLayout
			// and the arrow in a RelativeLayout; any other parent type makes the cast throw
			// ClassCastException.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)storeNameText.getLayoutParams();
			layoutParams.setMargins(storeNameMargin, topMargin, 0, 0);
			storeNameText.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams)dateText.getLayoutParams();
			layoutParams.setMargins(dateMargin,0,0,0);
			dateText.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams)priceText.getLayoutParams();
			layoutParams.setMargins(priceMargin,0,0,0);
			priceText.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams)arrowIcon.getLayoutParams();
			arrowParams.height = arrowHeight;
			arrowParams.width = arrowWidth;
			arrowIcon.setLayoutParams(arrowParams);

			Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, dateText, priceText);
			Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_BOLD_FONT_TYPE, storeNameText);
		}
	}
}
