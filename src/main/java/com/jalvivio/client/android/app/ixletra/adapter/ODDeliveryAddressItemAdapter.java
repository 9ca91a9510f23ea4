package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;
import com.jalvivio.client.android.app.ixletra.helper.EditAddressCustomDialog;
import com.jalvivio.client.android.app.ixletra.helper.ODAddressCall;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.ixletra.helper.onEditDialogCall;

import java.util.List;

public class ODDeliveryAddressItemAdapter extends RecyclerView.Adapter<ODDeliveryAddressItemAdapter.ODDeliveryAddressMyViewHolder> {

    /**
     * The caller's list is kept by reference; binds and clicks read it by index at the time they
     * run.
     */
    public List<ODAddress> addresses;
    /**
     * Used for network checks, strings and fonts, while activity owns the dialogs and receives the
     * ODAddressCall callbacks.
     */
    public Context context;
    /**
     * Read only by the view holder constructor to size icons and margins.
     */
    public int screenWidth, screenHeight;
    public Activity activity;
    public boolean hideEditButton = false;


    public ODDeliveryAddressItemAdapter(Activity activity, Context applicationContext, List<ODAddress> addresses, int pScreenWidth, int pScreenHeight, boolean hideEditButton) {
        this.addresses = addresses;
        this.context = applicationContext;
        this.screenWidth = pScreenWidth;
        this.screenHeight = pScreenHeight;
        this.activity = activity;
        this.hideEditButton = hideEditButton;
    }




    @Override
    public int getItemCount() {
        return addresses.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ODDeliveryAddressMyViewHolder holder, int position) {
        // Copy of the bound index captured by the edit and select listeners; they call
        // addresses.get(pos) at click time, so they see whatever item sits at that index then.
        final int pos = position;
        ODAddress odAddress = addresses.get(position);

        holder.tvAddress.setText(odAddress.getAddress());
        holder.tvZipcode.setText(odAddress.getAddress_line_2() + " " + odAddress.getZip());

        // A new listener per bind keeps its stored position equal to the row just bound.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(ODDeliveryAddressItemAdapter.this, position));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isNetworkAvailable(context)) {

                    EditAddressCustomDialog.newInstance(activity, addresses.get(pos).getId(),
                            addresses.get(pos).getAddress(), addresses.get(pos).getAddress_line_2(),
                            addresses.get(pos).getZip(), addresses.get(pos).getSpecial_instructions(), new onEditDialogCall() {
                                @Override
                                public void onClick(int id, Dialog dialog, String which, ODAddress editedAddress) {
                                    switch (id) {
                                        // After editCall, control falls into the NO case, so both
                                        // buttons dismiss the dialog; any other id leaves it open.
                                        case R.id.confirm_yes_btn:
                                            ((ODAddressCall) activity).editCall(which, editedAddress);
                                        case R.id.confirm_no_btn:
                                            dialog.dismiss();
                                            break;
                                    }

                                }
                            });


                } else {
                    Toast.makeText(context.getApplicationContext(), context.getString(
                            R.string.no_internet_text), Toast.LENGTH_SHORT).show();

                }

            }

        });

        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean shouldStartActivty = false;
                if (Utils.isNetworkAvailable(context)) {
                    String addressLine1 = addresses.get(pos).getAddress();
                    String addressLine2 = addresses.get(pos).getAddress_line_2();
                    String addressZip = addresses.get(pos).getZip();
                    if (!TextUtils.isEmpty(addressLine1) && !TextUtils.isEmpty(addressLine2)
                            && !TextUtils.isEmpty(addressZip)
                            && !addressLine1.equalsIgnoreCase("null") && !addressLine2.equalsIgnoreCase("null")
                            && !addressZip.equalsIgnoreCase("null")) {
                        shouldStartActivty = true;
                    }
                    if (shouldStartActivty) {
                        // A new ODAddress copying id, both lines, zip and special instructions is
                        // passed on, not the list's own object.
                        ODAddress address=new ODAddress();
                        address.setId(addresses.get(pos).getId());
                        address.setAddress(addresses.get(pos).getAddress());
                        address.setAddress_line_2(addresses.get(pos).getAddress_line_2());
                        address.setZip(addresses.get(pos).getZip());
                        address.setSpecial_instructions(addresses.get(pos).getSpecial_instructions());
                        // The static flag is set before changeAddress runs, so it is already true
                        // while the activity handles the new address.
                        ODOrderTypeActivity.shouldChangeDeleveryAddress = true;
                        ((ODAddressCall) activity).changeAddress(address);
                    } else {
                        Utils.showToastMessage(activity, activity.getString(R.string.od_enter_Valid_address_text));
                    }


                } else {
                    Toast.makeText(context.getApplicationContext(), context.getString(
                            R.string.no_internet_text), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    @NonNull
    @Override
    public ODDeliveryAddressMyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, LayoutInflater drops the root element's layout_* attributes from the
        // XML.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_delivery_address_item, null);
        return new ODDeliveryAddressMyViewHolder(itemView);
    }

    /**
     * Inner class so it can read the adapter's screen size, context and hideEditButton while
     * building each holder.
     */
    public class ODDeliveryAddressMyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAddress, tvZipcode, storeDividerTextView;
        public RelativeLayout llDeliveryAddressMain;
        public ImageView deleteButton, editButton;
        public LinearLayout addressLayout, textLayout;


        public ODDeliveryAddressMyViewHolder(View view) {
            super(view);

            llDeliveryAddressMain = view.findViewById(R.id.llDeliveryAddressMain);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvZipcode = view.findViewById(R.id.tvZipcode);
            deleteButton = view.findViewById(R.id.delete);
            editButton = view.findViewById(R.id.edit);
            storeDividerTextView = view.findViewById(R.id.storeDividerTextView);
            textLayout = view.findViewById(R.id.llText);
            addressLayout = view.findViewById(R.id.llAddress);


            // Icon sizes and margins scale with the screen dimensions
            int iconWidth = (int) ((0.045) * (screenWidth));
            // Height also comes from screenWidth, so both icons are square.
            int iconHeight = (int) ((0.045) * (screenWidth));
            // Example: screenWidth 1080 gives icons of 48 (0.045 × 1080 = 48.6, truncated), and
            // screenHeight 1920 gives intHeightMargin 17 (0.0089 × 1920 = 17.088).
            double heightMargin = (0.0089 * screenHeight);
            int intHeightMargin = (int) heightMargin;

            // These casts require the icons, text layout and divider to sit directly inside a
            // RelativeLayout in od_delivery_address_item; otherwise they throw ClassCastException.
            RelativeLayout.LayoutParams deleteIconParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            deleteIconParams.width = iconWidth;
            deleteIconParams.height = iconHeight;
            // One unit on top and three on the right, e.g. (0, 17, 51, 0) when intHeightMargin is
            // 17.
            deleteIconParams.setMargins(0, intHeightMargin, 3 * intHeightMargin, 0);
            deleteButton.setLayoutParams(deleteIconParams);

            RelativeLayout.LayoutParams editIconParams = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
            editIconParams.width = iconWidth;
            editIconParams.height = iconHeight;
            editIconParams.setMargins(0, intHeightMargin, 3 * intHeightMargin, 0);
            editButton.setLayoutParams(editIconParams);

            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
            // The text block sits three units down, and the divider below sits two units down.
            textLayoutParams.setMargins(0, 3 * intHeightMargin, 0, 0);
            textLayout.setLayoutParams(textLayoutParams);

            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) storeDividerTextView.getLayoutParams();
            dividerParams.setMargins(0, 2 * intHeightMargin, 0, 0);
            storeDividerTextView.setLayoutParams(dividerParams);

            Utils.convertTextViewFont(context,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,tvAddress, tvZipcode);

            // Read once when each holder is created; changing hideEditButton later affects only
            // holders made afterwards, and GONE removes the icon from layout entirely.
            if(hideEditButton){
                editButton.setVisibility(View.GONE);
            }


        }
    }


}
