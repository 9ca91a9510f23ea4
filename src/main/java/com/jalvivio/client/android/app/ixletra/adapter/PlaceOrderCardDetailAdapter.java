/*
 * Shows a list of payment entries, each a JSON object, as rows with a card label, an optional
 * masked card number and a dollar amount. onCreateViewHolder inflates each row, and the holder
 * constructor sets the row's bottom margin and fonts. onBindViewHolder then fills the texts from
 * the cardType, cardNumber and amount fields. Each holder constructor also stores its views in the
 * adapter's shared fields, so updateAmount writes to the row whose holder was built last.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlaceOrderCardDetailAdapter
		extends RecyclerView.Adapter<PlaceOrderCardDetailAdapter.MyViewHolder> {

	public ArrayList<JSONObject> items;
	public Activity activity;

	public RelativeLayout contentLayout;
	public TextView creditCardTitle, detailsTitle, priceText;
	public int bottomMargin;

	public PlaceOrderCardDetailAdapter(Activity activity, int screenWidth, int screenHeight, ArrayList<JSONObject> list) {
		this.activity  = activity;
		this.items = list;
		// Row spacing scales with screen height and is truncated to whole pixels; a 1920-pixel
		// height gives 1920 × 0.0149 = 28.6, so 28.
		bottomMargin = (int)(screenHeight*0.0149);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The position doubles as view type, so a holder is only ever reused for the same
		// position.
		return position;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		if (items != null && !items.isEmpty())
		{
			JSONObject item = items.get(position);

			TextView creditCardTitle = (TextView) holder.itemView.findViewById(R.id.creditCardTitleTextView);
			TextView detailsTitle = (TextView) holder.itemView.findViewById(R.id.detailsTitleTextView);
			TextView priceText = (TextView) holder.itemView.findViewById(R.id.priceTextView);

			// optString yields an empty string for a missing key, so a missing cardNumber hides
			// the details line, while a missing or non-numeric amount makes Double.parseDouble
			// throw NumberFormatException.
			String cardName = item.optString("cardType");
			String cardNumber = item.optString("cardNumber");
			String amount = item.optString("amount");

			// Only the value creditcard, in any letter case, is relabelled; every other card type
			// is shown as received.
			if (cardName.equalsIgnoreCase("creditcard"))
			{
				cardName = "Credit Card";
			}

			creditCardTitle.setText(cardName);
			if (cardNumber != null && !cardNumber.isEmpty())
			{
				detailsTitle.setText("Ending with ****" + Utils.getLastFourNumber(cardNumber));
				detailsTitle.setVisibility(View.VISIBLE);
			}
			else {
				detailsTitle.setVisibility(View.GONE);
			}

			double amountValue = Double.parseDouble(amount);
			amount = Utils.convertToTwoDecimalWithDollarSymbol(amountValue);
			priceText.setText(amount);

		}

	}

	@Override
	public PlaceOrderCardDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.place_order_card_header_list, parent, false);
		return new PlaceOrderCardDetailAdapter.MyViewHolder(itemView);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public MyViewHolder(View view) {
			super(view);

			contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);

			creditCardTitle = (TextView) view.findViewById(R.id.creditCardTitleTextView);
			detailsTitle = (TextView) view.findViewById(R.id.detailsTitleTextView);
			priceText = (TextView) view.findViewById(R.id.priceTextView);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, bottomMargin);
			contentLayout.setLayoutParams(layoutParams);

			Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, priceText, detailsTitle, creditCardTitle);
		}
	}

	/**
	 * value must be numeric; the formatted amount goes to the shared priceText field, which stays
	 * null until a holder has been created.
	 */
	public void updateAmount(String value)
	{
		double amountValue = Double.parseDouble(value);
		priceText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountValue));
	}
}
