/*
 * Shows the order types as a row of buttons and keeps exactly one of them selected. Binding styles
 * each button from its model's selected flag. A click sets that flag on the clicked model and
 * clears it on all the others, redraws every row, then passes the chosen type name to the host
 * activity. The model list is shared with the caller and is changed in place, so the caller sees
 * the new selection as well.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.ODOrderTypeModel;
import com.jalvivio.client.android.app.ixletra.helper.ODAddressCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class ODPickupDeliveryOrderTypeAdapter extends RecyclerView.Adapter<ODPickupDeliveryOrderTypeAdapter.OrderTypeMyViewHolder> {

    /**
     * The activity is kept so that clicks can report back to it, and the context is used to look
     * up colours when binding.
     */
    public Context context;
    public Activity activity;
    /**
     * This is the caller's own list. Selection flags are written straight into these models on
     * each click.
     */
    public List<ODOrderTypeModel> orderTypeModels;

    public ODPickupDeliveryOrderTypeAdapter(Activity pActivity, Context pContext, List<ODOrderTypeModel> list, boolean onOdIxleTra, int screenWidth, int screenHeight) {
        this.orderTypeModels = list;
        this.context = pContext;
        this.activity = pActivity;
        new PreferencesManager(pContext);
    }

    @Override
    public int getItemCount() {
        return orderTypeModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderTypeMyViewHolder orderTypeMyViewHolder, final int position) {
        ODOrderTypeModel orderTypeModel = orderTypeModels.get(position);
        // An unselected model gets secondary-colour text and the disabled background; a selected
        // one gets high-contrast text and the enabled background. Both branches set the text,
        // colour and background, so a recycled holder never keeps the previous row's style.
        if (!orderTypeModel.isSelected()) {
            orderTypeMyViewHolder.curved_ordertype_button.setText(orderTypeModel.getOrderTypeName());
            orderTypeMyViewHolder.curved_ordertype_button.setTextColor(context.getResources().getColor(R.color.secondary_color));
            orderTypeMyViewHolder.curved_ordertype_button.setBackgroundResource(R.drawable.od_order_type_disable);
        } else {
            orderTypeMyViewHolder.curved_ordertype_button.setText(orderTypeModel.getOrderTypeName());
            orderTypeMyViewHolder.curved_ordertype_button.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
            orderTypeMyViewHolder.curved_ordertype_button.setBackgroundResource(R.drawable.od_order_type_enabled);
        }
        orderTypeMyViewHolder.curved_ordertype_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This pass keeps the single-selection rule. For example, with three types and the
                // button at position 1 clicked, the flags become false, true, false.
                for(int i=0; i<orderTypeModels.size(); i++){
                    if(position == i){
                        orderTypeModels.get(i).setSelected(true);
                    }else{
                        orderTypeModels.get(i).setSelected(false);
                    }
                }
                // Redrawing every row is needed so the previously selected button switches back to
                // the disabled style. The activity passed to the constructor must implement
                // ODAddressCall, or the cast in the next call throws ClassCastException.
                notifyDataSetChanged();
                ((ODAddressCall) activity).changeOrderType(orderTypeModels.get(position).getOrderTypeName());
            }
        });
    }

    @NonNull
    @Override
    public OrderTypeMyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Because the parent is null, the layout_ attributes on the XML root are not applied, and
        // the RecyclerView gives the row its default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ordertype_curved_layout, null);
        return new OrderTypeMyViewHolder(view);
    }

    public class OrderTypeMyViewHolder extends RecyclerView.ViewHolder {
        public Button curved_ordertype_button;


        public OrderTypeMyViewHolder(@NonNull View itemView) {
            super(itemView);
            curved_ordertype_button = itemView.findViewById(R.id.curved_ordertype_btn);
            // The font is set once, when the holder is created, rather than on every bind.
            Utils.convertTextViewFont(context, Utils.PRIMARY_FONT_TYPE, curved_ordertype_button);
        }
    }
}
