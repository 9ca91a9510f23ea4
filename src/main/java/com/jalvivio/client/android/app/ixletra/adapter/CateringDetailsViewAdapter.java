/*
 * Shows a list of order guide types as curved buttons labelled pickup or delivery, and lets the
 * user pick one. Each row's label comes either from matching the item's distribution type id
 * against resource strings or, when positionBased is true, from its position alone. The selected
 * row is the one whose position equals the integer stored under "value" in PreferencesManager. A
 * tap stores that position and calls notifyDataSetChanged so every row re-binds and its highlight
 * is redrawn. It then writes pickup or delivery markers and the item's order guide id through
 * AppUtil, and switches the visibility, hints, backgrounds and padding of fields on a
 * CateringDetailsScreenActivity instance.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.CateringDetailsScreenActivity;
import com.jalvivio.client.android.app.ixletra.api.model.OrderGuideType;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class CateringDetailsViewAdapter extends RecyclerView.Adapter<CateringDetailsViewHolder> {

    /**
     * The field keeps the caller's list reference, so later changes to that list show on the next
     * bind. getItemCount calls size on it, so it must not be null.
     */
    public List<OrderGuideType> orderGuideTypes;
    /**
     * When true, labels follow position only: 0 is pickup, 1 is delivery, and any other position
     * keeps whatever text the view already had.
     */
    public boolean positionBased;
    public Context context;
    public PreferencesManager preferencesManager;
    /**
     * Screen dimensions from the caller, used only to scale field padding in the click handler.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * The click handler reads and writes this instance's public fields. The adapter creates it
     * itself rather than receiving it through the constructor.
     */
    public CateringDetailsScreenActivity activity = new CateringDetailsScreenActivity();

    public CateringDetailsViewAdapter(Context context, List<OrderGuideType> itemList, boolean positionBased, int screenWidth, int screenHeight) {
        this.orderGuideTypes = itemList;
        this.context = context;
        // Built from the constructor's context; its "value" key holds the selected row position
        // that onBindViewHolder compares against and onClick writes.
        preferencesManager = new PreferencesManager(context);
        this.positionBased = positionBased;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public CateringDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordertype_curved_layout, null);
        return new CateringDetailsViewHolder(layoutView);
    }

    @Override
    public int getItemCount() {
        return this.orderGuideTypes.size();
    }

    @Override
    public void onBindViewHolder(CateringDetailsViewHolder holder, int position) {
        // In id mode the id is the receiver of equals, so it must not be null for any bound item.
        String distributionTypeId = this.orderGuideTypes.get(position).getDistributionTypeId();
        System.out.println("the strings is "+positionBased+"  "+AppUtil.getStringToPrefs(context,"Pick Up"));

        if (!positionBased) {
            // If the id matches neither the pickup nor the delivery resource id, the text is left
            // untouched, so a recycled holder shows its previous label.
            if (distributionTypeId.equals(context.getResources().getString(R.string.catering_details_pickup_id_text))) {
                holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_pickup_text));
            } else if (distributionTypeId.equals(context.getResources().getString(R.string.catering_details_delivery_id_text))) {
                holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_delivery_text));
            }
        } else {
            switch (position) {
                case 0:
                    // Position 0 always gets the pickup label and position 1 the delivery label,
                    // whatever the item's distribution type id is.
                    holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_pickup_text));
                    break;
                case 1:
                    holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_delivery_text));
                    break;
            }
        }
        if ("Pick Up".equals(AppUtil.getStringToPrefs(context, "Pick Up"))) {
            holder.curved_ordertype_button.setBackgroundResource(R.drawable.ordertype_curved_btn);
        }
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.curved_ordertype_button);
        // Every row is first set to the white background with black text, so a recycled holder
        // loses any earlier highlight. Only the row matching the stored position is then switched
        // to the filled style below.
        holder.curved_ordertype_button.setBackgroundResource(R.drawable.ordertype_curved_whitebtn);
        holder.curved_ordertype_button.setTextColor(Color.BLACK);

        String positionText = "position"+position;
        String storedPositionText = "prefs"+ preferencesManager.getIntValue("value");

        // highlight the currently selected order type
        if(position == preferencesManager.getIntValue("value"))
        {
            // The filled background pairs with white text, while the unselected rows keep black
            // text on white.
            holder.curved_ordertype_button.setBackgroundResource(R.drawable.ordertype_curved_btn);
            holder.curved_ordertype_button.setTextColor(Color.WHITE);
        }

        holder.curved_ordertype_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String clickInfo = "" + position + "vget" + v.getTag() + "hpos" + holder.getPosition();
                // The click uses the position captured when the row was bound, not the holder's
                // current position. Storing it and then calling notifyDataSetChanged re-binds all
                // rows. Example: with rows 0 and 1 and a stored value of 0, tapping row 1 stores
                // 1, and the re-bind paints row 1 filled and row 0 white.
                preferencesManager.setIntValue("value",position);
                notifyDataSetChanged();

                // The branch is chosen by comparing the button's visible text, ignoring case, with
                // the pickup and delivery labels. If the text matches neither, neither branch runs
                // and only the padding below is applied.
                if (holder.curved_ordertype_button.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.catering_details_order_service_pickup_text)) ){
                    AppUtil.saveStringToPrefs(context, "changePickupTimeTime", "changePickupTimeTime");
                    activity.selectedOrderGuideName = holder.curved_ordertype_button.getText().toString();
                    // Pickup stores 0 under "pickuptimevalue" and "Pick Up" under the "Pick Up"
                    // key. The delivery branch stores 1 and "Delivery", and onBindViewHolder reads
                    // the "Pick Up" key back.
                    AppUtil.saveIntegerToPrefs(context,"pickuptimevalue",0);
                    AppUtil.saveStringToPrefs(context, "Pick Up", "Pick Up");
                    String pickuType = ""+orderGuideTypes.get(position).getDistributionTypeId();
                    AppUtil.saveStringToPrefs(context, "PickUpDate_Title", "PickUpDate_Title");
                    // The OrderGuideID comes from the tapped position.
                    AppUtil.saveStringToPrefs(context, "OrderGuideID", orderGuideTypes.get(position).getOrderGuideId());
                    activity.text_deliverydate.setVisibility(View.GONE);
                    activity.text_numberofGuest.setVisibility(View.GONE);
                    activity.text_salutation.setVisibility(View.GONE);
                    activity.text_salutation.setVisibility(View.GONE);
                    activity.etdeliverytime.setVisibility(View.GONE);
                    // The pickup flow shows the pickup time field and hides the delivery time
                    // field; the delivery branch does the reverse.
                    activity.etpickupTime.setVisibility(View.VISIBLE);
                    // This runs before the title and layout changes below; it only hides label
                    // TextViews, not the address layouts.
                    hideDeliveryDetails();

                    activity.etdeliveryDate.setHint(context.getString(R.string.hint_pickup_date));
                    activity.pageTitleDeliveryOrderfor.setText(context.getResources().getString(R.string.text_pickuporderfor_title));
                    // Pickup hides the six delivery address layouts, and the delivery branch makes
                    // the same six visible again.
                    activity.DeliveryOrderTo_Lay.setVisibility(View.GONE);
                    activity.DeliverypostalCode_lay.setVisibility(View.GONE);
                    activity.DeliveryToAddress_lay.setVisibility(View.GONE);
                    activity.DeliveryToOthers_lay.setVisibility(View.GONE);
                    activity.DeliveryToCity_lay.setVisibility(View.GONE);
                    activity.stateProvince_lay.setVisibility(View.GONE);
                    activity.text_deliverydate.setText(context.getString(R.string.error_pickup_date));
                    activity.etpickupTime.setHint(context.getResources().getString(R.string.hint_pickup_time));
                    activity.text_pickupTime.setVisibility(View.GONE);

                    // Every input is reset to the same background design, whatever background it
                    // had before the order type changed.
                    activity.etnumberofGuest.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etdeliveryDate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etpickupTime.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etDeliveryToAddress.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etDeliveryToCity.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etDeliverypostalCode.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etstate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    // After either branch exactly one continue button is visible: this one for
                    // pickup, the delivery continue button for delivery.
                    activity.catering_details_continue_button.setVisibility(View.VISIBLE);
                    activity.catering_details_delivery_continue_button.setVisibility(View.GONE);

                }
                else if (holder.curved_ordertype_button.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.catering_details_order_service_delivery_text)))
                {
                    // In the delivery case, the OrderGuideID is taken from the tapped position.
                    AppUtil.saveIntegerToPrefs(context,"pickuptimevalue",1);
                    // The activity's selected name is the button's displayed label, not a value
                    // read from the list item.
                    activity.selectedOrderGuideName = holder.curved_ordertype_button.getText().toString();
                    String orderval = ""+AppUtil.getIntegerToPrefs(context,"pickuptimevalue");
                    AppUtil.saveStringToPrefs(context, "changeDeliveryTimeTime", "changeDeliveryTimeTime");
                    AppUtil.saveStringToPrefs(context, "DeliveryDate_Title", "PickUpDate_Title");
                    AppUtil.saveStringToPrefs(context, "Pick Up", "Delivery");
                    String pickuType = ""+orderGuideTypes.get(position).getDistributionTypeId();
                    // The tapped position is used here.
                    AppUtil.saveStringToPrefs(context, "OrderGuideID", orderGuideTypes.get(position).getOrderGuideId());
                    activity.text_deliverydate.setVisibility(View.GONE);
                    activity.text_numberofGuest.setVisibility(View.GONE);
                    activity.text_salutation.setVisibility(View.GONE);

                    activity.etdeliveryDate.setHint(context.getResources().getString(R.string.hint_delivery_date));
                    activity.pageTitleDeliveryOrderfor.setText(context.getString(R.string.text_deliveryorderfor_title));
                    activity.tv_DeliveryToAddress.setVisibility(View.GONE);
                    activity.tv_DeliveryToCity.setVisibility(View.GONE);
                    activity.tv_stateProvince.setVisibility(View.GONE);
                    activity.tv_DeliverypostalCode.setVisibility(View.GONE);
                    activity.etpickupTime.setVisibility(View.GONE);
                    // The delivery time hint is set only when the field is empty, so a time
                    // already typed in stays as it is.
                    if(activity.etdeliverytime.getText().toString().length() == 0){
                        activity.etdeliverytime.setHint(context.getResources().getString(R.string.hint_delivery_time));
                    }
                    activity.etdeliverytime.setVisibility(View.VISIBLE);
                    // Called before the address layouts are made visible, so the address label
                    // TextViews stay hidden inside them.
                    hideDeliveryDetails();
                    activity.DeliveryOrderTo_Lay.setVisibility(View.VISIBLE);
                    activity.DeliverypostalCode_lay.setVisibility(View.VISIBLE);
                    activity.DeliveryToAddress_lay.setVisibility(View.VISIBLE);
                    activity.DeliveryToOthers_lay.setVisibility(View.VISIBLE);
                    activity.DeliveryToCity_lay.setVisibility(View.VISIBLE);
                    activity.stateProvince_lay.setVisibility(View.VISIBLE);
                    // The error text is set while the label stays hidden; the same view got the
                    // pickup error text in the other branch.
                    activity.text_deliverydate.setText(context.getResources().getString(R.string.error_delivery_date));
                    activity.text_pickupTime.setVisibility(View.GONE);

                    activity.etnumberofGuest.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etdeliveryDate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etdeliverytime.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etDeliveryToAddress.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etDeliveryToCity.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etDeliverypostalCode.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.etstate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    activity.catering_details_continue_button.setVisibility(View.GONE);
                    // Mirrors the pickup branch: the general continue button is hidden and the
                    // delivery one shown.
                    activity.catering_details_delivery_continue_button.setVisibility(View.VISIBLE);
                }


                // padding scaled to the screen size
                int horizontalPadding = (int)( screenWidth * 0.0153);
                // The casts truncate toward zero. Example: width 1080 gives 16.524, so 16, and 32
                // after doubling; height 1920 gives 17.088, so 17, and 34 after doubling.
                int verticalPadding = (int)( screenHeight * 0.0089);
                // Padding is applied after either branch and also when neither matched: left and
                // top/bottom are doubled, and right is always 0.
                activity.etpickupTime.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etdeliverytime.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etdeliveryDate.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etnumberofGuest.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etDeliveryToAddress.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etDeliveryToCity.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etstate.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                activity.etDeliverypostalCode.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);
                // This delivery field gets the same padding in pickup mode too, even though pickup
                // hides its layout.
                activity.etDeliveryToOthers.setPadding(2 * horizontalPadding, 2 * verticalPadding, 0, 2 * verticalPadding);

            }

            // A member of the anonymous listener, so it can only be called from onClick. It hides
            // the salutation, date and guest-count labels and the four address labels, seven
            // TextViews in all.
            public final void hideDeliveryDetails() {
                activity.text_salutation.setVisibility(View.GONE);
                activity.text_deliverydate.setVisibility(View.GONE);
                activity.text_numberofGuest.setVisibility(View.GONE);
                activity.tv_DeliveryToAddress.setVisibility(View.GONE);
                activity.tv_DeliveryToCity.setVisibility(View.GONE);
                activity.tv_stateProvince.setVisibility(View.GONE);
                activity.tv_DeliverypostalCode.setVisibility(View.GONE);
            }
        });
    }
}
