/*
 * Lists the lines of a paid check in a RecyclerView, with a name and a price on each row. Each
 * Items entry holds one of several kinds of line, and onBindViewHolder takes the name and price
 * from the first kind present. The screen width and height passed to the constructor scale each
 * row's padding, and an optional typeface is applied to both text fields when the row is created.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.CheckItem;
import com.jalvivio.client.android.api.DiscountAndServiceChargeItem;
import com.jalvivio.client.android.api.Items;
import com.jalvivio.client.android.app.R;

import java.util.List;

/**
 * Rows of a paid check's receipt: each menu item, combo, discount, service charge or tender with
 * its price.
 */
public class PBMTransactionDetailAdapter extends RecyclerView.Adapter<PBMTransactionDetailAdapter.ViewHolder> {

    public Activity activity;
    public List<Items> items;
    public Typeface typeface;
    /**
     * Screen size in pixels, used only to scale the row padding.
     */
    public int width, height;

    public PBMTransactionDetailAdapter(Activity activity, List<Items> items, Typeface typeface, int width, int height) {
        this.activity = activity;
        this.items = items;
        this.typeface = typeface;
        this.width = width;
        this.height = height;
    }

    /**
     * A non-static inner class, so the holder can read the adapter's width, height and typeface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, amount;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.pbmDetailItemName);
            amount = view.findViewById(R.id.pbmDetailItemAmount);
            // The padding is proportional to the screen size. For example, width 1080 gives 16 px
            // of side padding, and height 1920 gives 17 px at the top and bottom.
            int padding = (int) (0.0153 * width);
            view.setPadding(padding, (int) (0.0089 * height), padding, (int) (0.0089 * height));
            // A null typeface keeps the font set in the row layout.
            if (typeface != null) {
                name.setTypeface(typeface);
                amount.setTypeface(typeface);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pbm_transaction_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Items item = items.get(position);
        String name = null;
        String price = null;
        // The kinds are checked in a fixed order: menu item, combo, discount, service charge, then
        // tender. The first one that is present, with its parameters, supplies the row.
        if (item.getMenuItem() != null && item.getMenuItem().getMenuItemParams() != null) {
            CheckItem params = item.getMenuItem().getMenuItemParams();
            name = params.getName();
            price = params.getPrice();
        } else if (item.getComboItem() != null && item.getComboItem().getComboItemParams() != null) {
            CheckItem params = item.getComboItem().getComboItemParams();
            name = params.getName();
            price = params.getPrice();
        } else if (item.getDiscountItem() != null && item.getDiscountItem().getDiscountItem() != null) {
            DiscountAndServiceChargeItem discount = item.getDiscountItem().getDiscountItem();
            name = discount.getName();
            price = discount.getPrice();
        } else if (item.getServiceChargeItem() != null && item.getServiceChargeItem().getServiceChargeItem() != null) {
            DiscountAndServiceChargeItem charge = item.getServiceChargeItem().getServiceChargeItem();
            name = charge.getName();
            price = charge.getPrice();
        } else if (item.getTenderItem() != null) {
            name = item.getTenderItem().getName();
            price = item.getTenderItem().getAmount();
        }
        // An entry of no known kind leaves the name null, which shows as empty text, and the price
        // empty.
        holder.name.setText(name);
        // The currency sign comes from resources and is put before the price text as it stands, so
        // "4.50" shows with the sign in front; a missing price shows nothing.
        holder.amount.setText(price != null ? activity.getString(R.string.pbm_currency_sign) + price : "");
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }
}
