/*
 * Lists basket products for reordering, each row showing the product name in upper case and, when
 * there are choices, a comma-separated line of the choice names. The holder constructor finds the
 * two text views and applies fonts. onBindViewHolder then fills them from the BasketProduct at
 * that position.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Choice;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class ReorderListAdapter extends RecyclerView.Adapter<ReorderListAdapter.MyViewHolder> {

	public static final String TAG = "Jalvivio";
	public static final String REORDER_ADAPTER_PRODUCT = "ReorderListAdapterproduct";
	public List<BasketProduct> products;
	public Activity activity;
	public LinearLayout contentLayout;

	public int spacing= 0, count = 0;
	public   String label;

	public ReorderListAdapter(Activity activity, List<BasketProduct> products,int spacing,int count) {
		this.activity = activity;
		this.products = products;
		this.count = count;
		this.spacing = spacing;
		this.label = label;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so a holder is never shared between positions.
		return position;
	}

	@Override
	public int getItemCount() {return products.size();
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		final BasketProduct product = products.get(position);
		if (product != null) {
			List<Choice> choices = product.getChoices();


			StringBuilder subCategoriesNames = new StringBuilder();
			if (choices != null && choices.size() > 0)
			{
				for(int i =0; i < choices.size(); i ++ )
				{
					Choice choice = choices.get(i);

					// A separator goes before every choice after the first, so choices named Large
					// and Extra cheese give Large, Extra cheese.
					if (subCategoriesNames.length() > 0 || i != 0)
					{
						subCategoriesNames.append(", ");
					}
					subCategoriesNames.append(choice.getName());
				}

			}

			// getName must return a non-null value, or toUpperCase throws.
			holder.productNameText.setText(product.getName().toUpperCase());

			boolean showCategories = false;
			// The choices line is hidden when the built text is empty, as it is for a product
			// without choices.
			if (subCategoriesNames.length() > 0)
			{
				showCategories = true;
			}

			if (showCategories) {
				String subCategories = " The choice value: " + subCategoriesNames.toString();
				holder.categoriesText.setVisibility(View.VISIBLE);
				holder.categoriesText.setText(subCategoriesNames.toString());
			}
			else
			{
				holder.categoriesText.setVisibility(View.GONE);
			}

		}
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.reorder_list_item,parent,false);
		return new MyViewHolder(itemView);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView productNameText , categoriesText;
		public MyViewHolder(View itemView) {
			super(itemView);
			// contentLayout is a field of the adapter, so once several holders exist it points at
			// the layout of the one created last.
			contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
			productNameText = (TextView) itemView.findViewById(R.id.tvProductName);
			categoriesText = (TextView) itemView.findViewById(R.id.tvCategories);
			LinearLayout wholeLayout = (LinearLayout) itemView.findViewById(R.id.ll_WholeLayout);
			Utils.convertTextViewFont(activity,Utils.PRIMARY_FONT_TYPE, productNameText);
			Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, categoriesText);
		}
	}

}
