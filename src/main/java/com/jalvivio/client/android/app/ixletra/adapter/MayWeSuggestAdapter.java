/*
 * Shows suggested items in a RecyclerView, each row with a name, a price and minus/plus buttons
 * that step a quantity. The constructor derives every margin and button size from the screen size
 * passed in. Each MyViewHolder applies those sizes to its row when it is created, so the adapter
 * must be fully constructed before RecyclerView asks for holders. A click keeps the count in three
 * places: the quantity view's text and tag, the shared selectedQuantities map keyed by item id,
 * and the Item's total quantity. Callers read the choices back through getSelectedItem.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.Item;
import com.jalvivio.client.android.app.ixletra.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.HashMap;
import java.util.List;

public class MayWeSuggestAdapter extends RecyclerView.Adapter<MayWeSuggestAdapter.MyViewHolder> {

    public List<Item> items;
    public Activity activity;
    /**
     * These view fields are adapter-wide, not per holder: each new MyViewHolder overwrites them,
     * so onBindViewHolder looks up name, price and tag views from the bound holder's own row.
     */
    public LinearLayout contentLayout, itemLayout, itemDetailLayout;
    public TextView itemNameTextView, itemPriceTextView;

    public int baseWidth = 0, baseHeight = 0;
    public int horizontalMargin = 0, verticalMargin = 0, priceVerticalMargin = 0, itemSpacing = 0, quantityVerticalMargin = 0, plusVerticalMargin = 0, plusRightMargin = 0, minusLeftMargin = 0, minusVerticalMargin = 0;
    public int buttonWidth = 0, buttonHeight = 0,quantityHorizontalMargin = 0;

    /**
     * Lower bound for the minus button. It is read from a resource in each holder's constructor,
     * so it stays 0 until the first holder exists.
     */
    public int minimumQuantity = 0;
    /**
     * Maps item id to chosen count. The constructor puts 0 for every item, so ids the user never
     * touched still appear. Items that share an id share one entry.
     */
    public HashMap<Long, Long> selectedQuantities;

    public MayWeSuggestAdapter(Activity activity, List<Item> items, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.items = items;
        this.baseHeight = screenHeight;
        this.baseWidth = screenWidth;
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SimpleImageLoader loader = new SimpleImageLoader(activity.getApplicationContext());
        selectedQuantities = new HashMap<>();
        for (int index = 0; index < items.size(); index++) {
            Item item = items.get(index);
            selectedQuantities.put(item.getId(), 0l);
        }
        // sizes are proportional to the screen dimensions
        horizontalMargin = (int) ((double) baseWidth * 0.037);
        verticalMargin = (int) ((double) baseHeight * 0.0224);
        priceVerticalMargin = (int) ((double) baseHeight * 0.0075);
        itemSpacing = (int) ((double) baseWidth * 0.0617);
        quantityVerticalMargin = (int) ((double) baseHeight * 0.01600);
        plusVerticalMargin = (int) ((double) baseHeight * 0.01200);
        plusRightMargin = (int) ((double) baseWidth * 0.05000);
        minusLeftMargin = (int) ((double) baseWidth * 0.05000);
        minusVerticalMargin = (int) ((double) baseHeight * 0.01200);

        quantityHorizontalMargin = (int) ((double) baseWidth * 0.05000);
        // Both button dimensions use the width, so the buttons are square: 1080 * 0.0864 = 93.312,
        // giving 93 px.
        buttonWidth = (int) ((double) baseWidth * 0.08640);
        buttonHeight = (int) ((double) baseWidth * 0.08640);
    }

    @NonNull
    @Override
    public MayWeSuggestAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.may_we_suggest_items_list, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final Item item = items.get(position);

        if (item != null) {
            String itemName = item.getName();
            String itemCost = item.getCost();
            item.getMinQuantity();
            final long maximumQuantity = item.getMaxQuantity();

            ((TextView) holder.itemView.findViewById(R.id.itemNameTextView)).setText(itemName);
            ((TextView) holder.itemView.findViewById(R.id.itemPriceTextView)).setText(itemCost);

            // Listeners are set again on every bind, replacing the previous ones so they close
            // over the item at this position.
            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long quantity = 0;
                    // The tag holds the last stored count, and with no tag the count starts at 0.
                    // The tag is read through its string form, so it must hold a whole number.
                    if (holder.quantityTextView.getTag() != null) {
                        quantity = Integer.valueOf(holder.quantityTextView.getTag().toString());
                    }

                    // Raising stops at the item's max quantity: with a max of 3 and a count of 3,
                    // a click changes nothing.
                    if (quantity < maximumQuantity) {
                        holder.quantityTextView.setText("" + ++quantity);
                        holder.quantityTextView.setTag(quantity);
                        selectedQuantities.put(item.getId(), quantity);
                        item.setTotalQuantity(quantity);
                    }
                }
            });


            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long quantity = 0;
                    if (holder.quantityTextView.getTag() != null) {
                        quantity = Integer.valueOf(holder.quantityTextView.getTag().toString());
                    }
                    // Lowering stops at minimumQuantity, the resource value, not at the item's own
                    // minimum.
                    if (quantity > minimumQuantity) {
                        holder.quantityTextView.setText("" + --quantity);
                        holder.quantityTextView.setTag(quantity);
                        selectedQuantities.put(item.getId(), quantity);
                        item.setTotalQuantity(quantity);
                    }
                }
            });


        }

        // Tags the row's content layout with its adapter position, so code holding only the view
        // can recover the position.
        holder.itemView.findViewById(R.id.contentLayout).setTag(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView recycles holders
        // only within a type, so a holder, and the count stored in its tag, is only rebound to the
        // same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify an item only while the list order stays unchanged.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the same map the click listeners write into, so clicks made later still show up in a
     * map obtained earlier.
     */
    public HashMap<Long, Long> getSelectedItem() {
        return selectedQuantities;
    }

    /**
     * Holds each row's quantity controls. On creation it sizes the row's views from the adapter's
     * computed dimensions and applies the font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView minusButton;
        public TextView quantityTextView;
        public ImageView plusButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemPriceTextView = itemView.findViewById(R.id.itemPriceTextView);
            itemDetailLayout = itemView.findViewById(R.id.itemDetailLayout);
            minusButton = itemView.findViewById(R.id.minusButtonImageView);
            quantityTextView = itemView.findViewById(R.id.quantityValueTextView);
            plusButton = itemView.findViewById(R.id.plusButtonImageView);

            minimumQuantity = activity.getResources().getInteger(R.integer.suggest_minimum_quantity);

            // setting margin
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            // Puts half the vertical margin above and below each row, so two neighbouring rows are
            // separated by the full margin.
            layoutParams.setMargins(0, verticalMargin/2, 0, verticalMargin/2);
            itemLayout.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, horizontalMargin, 0);
            itemDetailLayout.setLayoutParams(layoutParams);


            layoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
            // The negative top margin pulls the price up by priceVerticalMargin, and the bottom
            // margin leaves the same space below it.
            layoutParams.setMargins(0, -1 * priceVerticalMargin, 0, priceVerticalMargin);
            itemPriceTextView.setLayoutParams(layoutParams);


            layoutParams = (LinearLayout.LayoutParams) minusButton.getLayoutParams();
            layoutParams.setMargins(minusLeftMargin, minusVerticalMargin, 0, minusVerticalMargin);
            layoutParams.width = buttonWidth;
            layoutParams.height = buttonHeight;
            minusButton.setLayoutParams(layoutParams);


            layoutParams = (LinearLayout.LayoutParams) quantityTextView.getLayoutParams();
            // The horizontal quantity margin is split evenly: with a 1080 px width, 54 / 2 = 27 px
            // goes on each side.
            layoutParams.setMargins(quantityHorizontalMargin/2, quantityVerticalMargin, quantityHorizontalMargin/2, quantityVerticalMargin);
            quantityTextView.setLayoutParams(layoutParams);


            layoutParams = (LinearLayout.LayoutParams) plusButton.getLayoutParams();
            layoutParams.setMargins(0, plusVerticalMargin, plusRightMargin, plusVerticalMargin);
            layoutParams.width = buttonWidth;
            layoutParams.height = buttonHeight;
            plusButton.setLayoutParams(layoutParams);



            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemNameTextView, itemPriceTextView, quantityTextView);

        }
    }

}
