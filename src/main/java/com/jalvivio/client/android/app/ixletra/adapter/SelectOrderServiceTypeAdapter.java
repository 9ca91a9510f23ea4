/*
 * Shows a list of order service types as tappable rows and reacts when the user picks a different
 * type. Binding styles each row from two things: whether its type matches
 * `selectedOrderServiceType`, and where the row sits (even or odd position, last or not). A tap on
 * a different type goes one of two ways. "Catering" opens `CateringDetailsScreenActivity`. Any
 * other type, when the host is `MenuActivity`, resets the basket preferences, saves the new type
 * and asks the activity to refresh. The constructor computes `padding` before any row exists,
 * because each `ViewHolder` reads `padding` and `activity` from this adapter.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.CateringDetailsScreenActivity;
import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceType;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectOrderServiceTypeAdapter extends RecyclerView.Adapter<SelectOrderServiceTypeAdapter.ViewHolder> {

    /**
     * Used both for resources at bind time and for starting screens on click, so it must be a live
     * `Activity`.
     */
    public Activity activity;
    public List<OrderServiceType> orderServiceTypes = new ArrayList<>();
    /**
     * Compared ignoring case with each row's type, so "pickup" and "Pickup" count as the same
     * selection.
     */
    public String selectedOrderServiceType = "";
    public int padding = 0;
    public int screenWidth;
    public int screenHeight;
    public Store store;
    public PreferencesManager preferencesManager;

    @Override
    public SelectOrderServiceTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // `attachToRoot` is false because `RecyclerView` attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_service_type_list_items, parent, false);
        return new SelectOrderServiceTypeAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectOrderServiceTypeAdapter.ViewHolder holder, final int position) {
        OrderServiceType orderServiceTypeObj = orderServiceTypes.get(position);
        if (orderServiceTypeObj != null) {
            final String orderServiceType = orderServiceTypeObj.getOrderServiceType();
            holder.selectionTextView.setText(orderServiceType);

            if (orderServiceType.equalsIgnoreCase(selectedOrderServiceType)) {
                // Even positions get a left-cornered shape and odd positions a right-cornered one,
                // so rows read as pairs. An even row that is also the last gets all corners. With
                // 3 items: 0 left, 1 right, 2 all corners.
                if (position % 2 == 0 && position == getItemCount()-1)
                    holder.selectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_all_corner_rectangle));
                else if (position % 2 == 0)
                    holder.selectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_left_corner_rectangle));
                else
                    holder.selectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_right_corner_rectangle));

                holder.selectionTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
            } else {
                // The same corner choice as above, using the unselected drawables.
                if (position % 2 == 0 && position == getItemCount()-1)
                    holder.selectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_all_corner_rectangle));
                else if (position % 2 == 0)
                    holder.selectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_left_corner_rectangle));
                else
                    holder.selectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_right_corner_rectangle));

                holder.selectionTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
            }

            holder.selectionLayout.setTag(position);
            // The listener captures the bind-time position, which stays correct here because each
            // position has its own view type.
            holder.selectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderServiceType orderServiceTypeObj = orderServiceTypes.get(position);
                    if (orderServiceTypeObj != null) {
                        final String selectedOrderServiceType = orderServiceTypeObj.getOrderServiceType();
                        // A tap on the type this adapter was built with does nothing; this click
                        // path never changes the adapter's own field.
                        if (!SelectOrderServiceTypeAdapter.this.selectedOrderServiceType.equalsIgnoreCase(selectedOrderServiceType)) {
                            // Catering opens its details screen whatever the host activity is,
                            // passing the store and a from-menu flag, and leaves preferences
                            // untouched.
                            if (selectedOrderServiceType.equalsIgnoreCase("Catering")) {
                                Intent cateringIntent = new Intent(activity, CateringDetailsScreenActivity.class);
                                cateringIntent.putExtra("store", store);
                                cateringIntent.putExtra("navigate_from_menu_screen", true);
                                activity.startActivity(cateringIntent);
                            } else if (activity instanceof MenuActivity) {
                                /** Clear Basket ID*/
                                preferencesManager.setStringValue("BasketID","");

                                /** Clear the catering item request*/
                                if (preferencesManager.getStringValue("catering_item_request") != null) {
                                    preferencesManager.setStringValue("catering_item_request", "");
                                }

                                /** Reset the basket product count when switching the order type*/
                                if (Utils.getBasketProductListCount(activity) > 0) {
                                    Utils.saveBasketProductListCount(activity, 0);
                                }

                                // Saved before the `MenuActivity` callback, so anything that reads
                                // this preference during the callback already sees the new type.
                                preferencesManager.setStringValue("selected_order_service_type", selectedOrderServiceType);
                                ((MenuActivity)activity).updateOrderServiceType();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they follow the position, not the order service type.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so `RecyclerView` only rebinds a holder to the
        // position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return orderServiceTypes.size();
    }

    /**
     * Inner, not static, because it reads `padding` and `activity` from the adapter while it is
     * built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout optionsLayout;
        public LinearLayout selectionLayout;
        public TextView selectionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionsLayout = itemView.findViewById(R.id.optionsLayout);
            selectionLayout = (LinearLayout) itemView.findViewById(R.id.orderTypeSelectionLayout);
            selectionTextView = (TextView) itemView.findViewById(R.id.orderTypeSelectionTextView);
            selectionTextView.setPadding(0, padding, 0, padding);

            // The shared row layout also holds an options section; this list hides it and shows
            // only the selection row.
            optionsLayout.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.VISIBLE);

            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, selectionTextView);
        }
    }

    /**
     * The list is kept by reference, and `calculateSize` runs last because it needs
     * `screenHeight`.
     */
    public SelectOrderServiceTypeAdapter(Activity activity, List<OrderServiceType> list, String selectedOrderServiceType, Store store, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.orderServiceTypes = list;
        this.selectedOrderServiceType = selectedOrderServiceType;
        this.store = store;
        preferencesManager = new PreferencesManager(this.activity);
        calculateSize();
    }

    /** Vertical padding of the type label, relative to the screen height*/
    public void calculateSize() {
        // For example, a screen height of 1920 gives 29.76, which truncates to 29 px above and
        // below the label.
        padding = (int)(screenHeight * 0.0155);
    }
}
