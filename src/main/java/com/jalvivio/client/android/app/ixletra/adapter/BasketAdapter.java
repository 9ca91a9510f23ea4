/*
 * Shows each basket line as one RecyclerView row. The constructor reads the provider flags once
 * and derives pixel sizes from the screen size it is given. Each new holder then sizes and styles
 * its row for the default layout or the card layout. onBindViewHolder fills the row's texts, shows
 * the price in one of three forms, and wires the delete and edit icons back to BasketActivity when
 * edit controls are on. The holder constructor uses iconMargin, iconWidth and the other size
 * fields, so the constructor must set them before any holder is created.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.BasketActivity;
import com.jalvivio.client.android.app.ixletra.activity.OrderPlacedActivity;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Choice;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds basket lines for three layouts: the default list, the provider flagged by
 * ApiProvider.isMMProvider(), and that provider combined with open dining. The view fields live on
 * the adapter, not the holder, so each new holder overwrites them and binding looks them up again
 * from the row being bound.
 */
public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.MyViewHolder> {

    public static final String BASKET_ADAPTER_PRODUCT = "basketadapterproduct";
    public int callerScreenWidth = 0;
    public int screenHeight = 0;
    public static final String TAG = "Jalvivio";
    public String sourceActivityName;
    public Activity activity;
    public List<BasketProduct> basketProducts;
    public TextView itemNameTextView, itemPriceTextView,itemDescriptionTextView,specialInstructionTextView,cateringItemQuantityTextView,cateringItemPriceTextView;
    public ImageView deleteItemImageView,cateringDeleteItemImageView,cateringEditItemImageView;
    public boolean showEditControls;
    public int verticalMargin,horizontalMargin,smallPadding,iconWidth,iconHeight,iconMargin;
    public LinearLayout contentLayout;
    public RelativeLayout detailsLayout,deleteImageLayout,cateringDeleteIconLayout;
    public View deleteItemEmptyView;
    public int lastItemPosition = 0;
    public boolean mmProvider,openDiningProvider;

    public BasketAdapter(Activity activity, List<BasketProduct> basketProducts, boolean showEditControls, int width, int height, String sourceActivityName) {
        this.activity = activity;
        this.basketProducts = basketProducts;
        this.screenHeight = height;
        this.callerScreenWidth = width;
        this.sourceActivityName = sourceActivityName;
        this.showEditControls = showEditControls;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts at size minus one and is recomputed on every bind, so the last-row check follows
        // the list as it changes. An empty list gives -1, which matches no position.
        lastItemPosition = basketProducts.size() - 1;
        // Both flags are read once here, and the holder setup and binding rely on them. A change
        // in ApiProvider after construction only shows up in a new adapter.
        mmProvider = ApiProvider.getInstance().isMMProvider();
        openDiningProvider = ApiProvider.getInstance().isOpenDiningProvider();
        // Sizes scale with the dimensions passed in. For example, at 1080 x 1920, verticalMargin
        // is (int) 28.608 = 28, horizontalMargin is (int) 39.96 = 39, iconWidth and iconHeight are
        // (int) 66.636 = 66, and smallPadding is (int) 106.704 = 106.
        verticalMargin = (int) (height * 0.0149);
        horizontalMargin = (int) (width * 0.0370);
        smallPadding = (int) (width * 0.0988);
        iconWidth = (int) (width * 0.0617);
        iconHeight = iconWidth;
        iconMargin = horizontalMargin;
    }

    @Override
    public int getItemCount() {
        return basketProducts.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the adapter position, so it changes when rows before it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position. The per-holder setup in MyViewHolder therefore always matches the row it
        // serves.
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        View row = holder.itemView;
        // These shared fields are looked up again from this row, because the holder constructor
        // leaves them pointing at whichever holder was created last.
        itemNameTextView = row.findViewById(R.id.itemNameTextView);
        itemPriceTextView = row.findViewById(R.id.itemPriceTextView);
        itemDescriptionTextView = row.findViewById(R.id.itemDescriptionTextView);
        specialInstructionTextView = row.findViewById(R.id.specialInstructionTextView);
        cateringItemQuantityTextView = row.findViewById(R.id.cateringItemQuantityTextView);
        cateringItemPriceTextView = row.findViewById(R.id.cateringItemPriceTextView);
        deleteItemImageView = row.findViewById(R.id.deleteItemImageView);
        cateringDeleteItemImageView = row.findViewById(R.id.cateringDeleteItemImageView);
        cateringEditItemImageView = row.findViewById(R.id.cateringEditItemImageView);
        BasketProduct basketProductsModel = basketProducts.get(position);
        lastItemPosition = basketProducts.size() - 1;

        if (basketProductsModel != null) {
            boolean showChoiceData = false;
            String name = basketProductsModel.getName();
            String price = basketProductsModel.getTotalCost();
            long quantity = basketProductsModel.getQuantity();
            String specialInstructions = basketProductsModel.getSpecialInstructions();
            String recipient = basketProductsModel.getRecipient();
            String choiceName = "";

            // Joins the choice names with ", ". For the MM provider, a quantity above 1 is put in
            // front of the name with TextHelper.join. A quantity that is not a number makes
            // Integer.parseInt throw NumberFormatException, and a null or empty quantity is
            // skipped.
            List<Choice> choiceList = basketProductsModel.getChoices();
            if (choiceList != null && choiceList.size() > 0) {
                for (int i = 0; i < choiceList.size(); i++) {
                    Choice choice = choiceList.get(i);
                    String qty = choice.getQuantity();
                    String choiceLabel = choice.getName();
                    if (mmProvider && qty != null && !qty.isEmpty() && (Integer.parseInt(qty) > 1)) {
                        choiceLabel = TextHelper.join(qty,  " ", choiceLabel);
                    }
                    choiceName = choiceName + (i == 0 ? "" : ", ") + choiceLabel;
                }
            }

            if (choiceName != null && choiceName.length() > 0) {
                showChoiceData = true;
            }

            // A non-empty choice text means at least one choice had a name. Without it, the
            // description row is hidden.
            if (showChoiceData) {
                TextHelper.logValue(" The choice value: ", choiceName);
                // Outside OrderPlacedActivity, the recipient (when not empty) is joined in front
                // of the choices with ",". On the order-placed screen, only the choices are shown.
                // sourceActivityName must not be null here.
                if (!sourceActivityName.equalsIgnoreCase(OrderPlacedActivity.class.getSimpleName())) {
                    String description = choiceName;
                    if(!TextUtils.isEmpty(recipient)){
                        description = TextHelper.join(recipient, ",",choiceName);
                    }
                    itemDescriptionTextView.setText(description);
                } else {
                    itemDescriptionTextView.setText(choiceName);
                }
                itemDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                itemDescriptionTextView.setVisibility(View.GONE);
            }
            // The "0.00" pattern always gives two decimals. For example, a total cost of "4.5"
            // formats as "4.50" and parses back to 4.5. A null or empty cost leaves itemPrice at
            // 0.0, which hides the price.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            double itemPrice = 0.0;
            if (price != null && price.length() > 0) {
                itemPrice = Double.parseDouble(decimalFormat.format(Double.parseDouble(price)));
            }
            // In the default layout, the name carries the quantity, such as "2 x Salad". The total
            // cost is shown as it comes, after "$ " with a space, and the catering price is
            // hidden.
            if(!mmProvider) {
                itemNameTextView.setText(quantity + " x " + name);
                if (itemPrice > 0.0) {
                    StringBuilder prefix = TextHelper.newBuilder("$ ").append(decimalFormat.format(Double.parseDouble(price)));
                    // The recipient is shown after the price only when there are no choices. It is
                    // skipped when null or empty.
                    String suffix = choiceName.isEmpty() && !TextUtils.isEmpty(recipient) ? TextHelper.concat(",",recipient) : "";
                    TextHelper.setPriceText(prefix, suffix, itemPriceTextView);
                    itemPriceTextView.setVisibility(View.VISIBLE);
                } else {
                    itemPriceTextView.setVisibility(View.GONE);
                }
                cateringItemPriceTextView.setVisibility(View.GONE);
            } else{ // MM Provider
                // The MM provider without open dining uses the same name and price format as the
                // default layout, but with no space after "$". It also sets the description and
                // special instructions here, even though the card layout hides special
                // instructions in the holder.
                if(!openDiningProvider){
                    itemNameTextView.setText(quantity + " x " + name);
                    if (itemPrice > 0.0) {
                        StringBuilder prefix = TextHelper.newBuilder("$").append(decimalFormat.format(Double.parseDouble(price)));
                        String suffix = choiceName.isEmpty() && !TextUtils.isEmpty(recipient)? TextHelper.concat(",",recipient) : "";
                        TextHelper.setPriceText(prefix, suffix, itemPriceTextView);
                        itemPriceTextView.setVisibility(View.VISIBLE);
                    } else {
                        itemPriceTextView.setVisibility(View.GONE);
                    }
                    itemDescriptionTextView.setText(choiceName);
                    if (specialInstructions != null && !specialInstructions.isEmpty()) {
                        specialInstructionTextView.setText("" + specialInstructions);
                    }
                }else{
                    // For open dining, the quantity goes into its own view and the catering price
                    // shows quantity times price. For example, 3 x "2.50" gives 7.5, shown as
                    // "$7.50". The regular price view is hidden.
                    cateringItemQuantityTextView.setText(quantity + " x ");
                    itemNameTextView.setText(name);
                    if (itemPrice > 0.0) {
                        double lineTotal = (quantity * itemPrice);
                        cateringItemPriceTextView.setText(TextHelper.newBuilder("$").append(decimalFormat.format(lineTotal)).toString());
                        cateringItemPriceTextView.setVisibility(View.VISIBLE);
                    } else {
                        cateringItemPriceTextView.setVisibility(View.GONE);
                    }
                    itemPriceTextView.setVisibility(View.GONE);
                    // With no description and a name under 100 characters, the description and
                    // instructions become INVISIBLE. They keep their space, so short rows keep
                    // their height. Otherwise the instructions are removed from the layout.
                    int nameTxtLength = itemNameTextView.getText().length();
                    if (itemDescriptionTextView.getText().length() == 0 && nameTxtLength < 100) {
                        itemDescriptionTextView.setVisibility(View.INVISIBLE);
                        specialInstructionTextView.setVisibility(View.INVISIBLE);
                    } else {
                        specialInstructionTextView.setVisibility(View.GONE);
                    }
                }
            }
            // This runs for every layout. The text is set even where the holder made the view
            // GONE, so it only shows where the view is visible.
            if (specialInstructions != null && !specialInstructions.isEmpty()) {
                specialInstructionTextView.setText("" + specialInstructions);
            }
        }

        // The icons only react when edit controls are on and the hosting activity is a
        // BasketActivity. Otherwise the clicks do nothing.
        if(showEditControls) {
            // The position is stored as the tag and read back on click, so the handler uses the
            // index recorded at the last bind.
            deleteItemImageView.setTag(position);
            deleteItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = (int) v.getTag();
                    if (activity instanceof BasketActivity) {
                        // The is_open_dining_enabled resource picks the delete path. When set, the
                        // item is deleted by its item ID. Otherwise, a confirm popup is shown for
                        // the list index.
                        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                            ((BasketActivity) activity).makeDeleteItemOpenDining(basketProducts.get(idx).getItemId());
                        } else {
                            ((BasketActivity) activity).makeDeleteItemAlertPopup(idx);
                        }
                    }
                }
            });
            cateringDeleteItemImageView.setTag(position);
            cateringDeleteItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the default delete icon, this handler uses the position captured when
                    // the row was bound, not the tag.
                    if (activity instanceof BasketActivity) {
                        ((BasketActivity) activity).makeDeleteItemAlertPopup(position);
                    }
                }
            });

            cateringEditItemImageView.setTag(position);
            cateringEditItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing passes the product's ID, cast to int, along with its position, so
                    // BasketActivity can reload the menu for that line.
                    if (activity instanceof BasketActivity) {
                        ((BasketActivity) activity).callMenuAPIForEdit((int) basketProducts.get(position).getId(), position);
                    }
                }
            });
        }

        // The last row never has a divider. Other rows show it only outside the MM layout, which
        // uses bordered cards instead.
        if(lastItemPosition == position){
            holder.itemDividerTextView.setVisibility(View.GONE);
        }else{
            holder.itemDividerTextView.setVisibility(mmProvider ? View.GONE: View.VISIBLE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false, as RecyclerView requires, so the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basket_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the divider is kept on the holder. onBindViewHolder reads it from there, and the
         * other views are found again on each bind.
         */
        public TextView itemDividerTextView;

        public MyViewHolder(View view) {
            super(view);
            // Fills the adapter's shared view fields from this new row so that the sizing below
            // can use them.
            contentLayout = view.findViewById(R.id.contentLayout);
            detailsLayout = view.findViewById(R.id.detailsLayout);
            cateringItemQuantityTextView = view.findViewById(R.id.cateringItemQuantityTextView);
            deleteImageLayout = view.findViewById(R.id.deleteImageLayout);
            cateringDeleteIconLayout = view.findViewById(R.id.cateringDeleteIconLayout);
            cateringDeleteItemImageView = view.findViewById(R.id.cateringDeleteItemImageView);
            deleteItemEmptyView = view.findViewById(R.id.deleteItemEmptyView);
            deleteItemImageView = view.findViewById(R.id.deleteItemImageView);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
            itemDescriptionTextView = view.findViewById(R.id.itemDescriptionTextView);
            specialInstructionTextView = view.findViewById(R.id.specialInstructionTextView);
            cateringItemPriceTextView = view.findViewById(R.id.cateringItemPriceTextView);
            itemDividerTextView = view.findViewById(R.id.itemDividerTextView);
            cateringEditItemImageView = view.findViewById(R.id.cateringEditItemImageView);


            // The default delete icon becomes a square of iconWidth with iconMargin on both sides,
            // for example 66 px with 39 px margins at 1080 px wide.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteItemImageView.getLayoutParams();
            params.setMargins(iconMargin,0,iconMargin,0);
            params.width = iconWidth;
            params.height = iconHeight;
            deleteItemImageView.setLayoutParams(params);

            LinearLayout.LayoutParams divParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
            divParams.setMargins(0,0,iconMargin,iconMargin);
            itemDividerTextView.setLayoutParams(divParams);

            RelativeLayout.LayoutParams specialParams = (RelativeLayout.LayoutParams) specialInstructionTextView.getLayoutParams();
            // A negative top margin of 5 pixels pulls the instructions up against the view above
            // them.
            specialParams.setMargins(0,-5,0,0);
            specialInstructionTextView.setLayoutParams(specialParams);

            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) cateringItemPriceTextView.getLayoutParams();
            priceParams.setMargins(iconMargin,0,iconMargin,0);
            cateringItemPriceTextView.setLayoutParams(priceParams);

            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) deleteImageLayout.getLayoutParams();
            imgParams.setMargins(0,verticalMargin,0,verticalMargin);
            deleteImageLayout.setLayoutParams(imgParams);

            // The MM layout draws each row as a bordered card. It hides the divider, default
            // delete icon and special instructions, and shows the catering edit and delete icons
            // only when edit controls are on.
            if(mmProvider){
                contentLayout.setBackground(activity.getResources().getDrawable(R.drawable.basket_item_border));
                specialInstructionTextView.setVisibility(View.GONE);
                itemDividerTextView.setVisibility(View.GONE);
                deleteItemImageView.setVisibility(View.GONE);
                cateringDeleteIconLayout.setVisibility(View.VISIBLE);
                if(showEditControls) {
                    cateringDeleteItemImageView.setVisibility(View.VISIBLE);
                    cateringEditItemImageView.setVisibility(View.VISIBLE);
                }else {
                    cateringDeleteItemImageView.setVisibility(View.GONE);
                    cateringEditItemImageView.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams detailsParams = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                // Indents the details by half an icon width, so 33 px when iconWidth is 66.
                detailsParams.setMargins(iconWidth / 2,verticalMargin, 0 ,verticalMargin);
                detailsLayout.setLayoutParams(detailsParams);

                RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
                descParams.setMargins(horizontalMargin,0,horizontalMargin,0);
                itemDescriptionTextView.setLayoutParams(descParams);

                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                // With edit controls on, the card is inset on both sides. Read-only cards fill the
                // width.
                if(showEditControls) {
                    contentParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                }else{
                    contentParams.setMargins(0, verticalMargin, 0, verticalMargin);
                }
                contentLayout.setLayoutParams(contentParams);



                RelativeLayout.LayoutParams cateringEditParams = (RelativeLayout.LayoutParams) cateringEditItemImageView.getLayoutParams();
                cateringEditParams.setMargins(iconMargin,iconMargin,iconMargin,0);
                cateringEditParams.width = iconWidth;
                cateringEditParams.height = iconHeight;
                cateringEditItemImageView.setLayoutParams(cateringEditParams);

                RelativeLayout.LayoutParams cateringDeleteParams = (RelativeLayout.LayoutParams) cateringDeleteItemImageView.getLayoutParams();
                cateringDeleteParams.setMargins(iconMargin,iconMargin,iconMargin,0);
                cateringDeleteParams.width = iconWidth;
                cateringDeleteParams.height = iconHeight;
                cateringDeleteItemImageView.setLayoutParams(cateringDeleteParams);


                // The card puts quantity, name and catering price in bold.
                Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_BOLD_FONT_TYPE,cateringItemQuantityTextView,itemNameTextView,cateringItemPriceTextView);


            }else{
                // In the default layout, the content starts two icon widths in when editing (132
                // px when iconWidth is 66). This replaces the divider margins set above with
                // horizontal ones.
                cateringDeleteIconLayout.setVisibility(View.GONE);
                if (showEditControls) {
                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentParams.setMargins( iconWidth * 2,verticalMargin, horizontalMargin,verticalMargin);
                    contentLayout.setLayoutParams(contentParams);
                }
                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
                dividerParams.setMargins(horizontalMargin,0,horizontalMargin,0);
                itemDividerTextView.setLayoutParams(dividerParams);
                contentLayout.setBackground(null);
                specialInstructionTextView.setVisibility(View.VISIBLE);
                if(showEditControls) {
                    deleteItemImageView.setVisibility(View.VISIBLE);
                } else{
                    deleteItemImageView.setVisibility(View.GONE);
                }
                Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,itemNameTextView);
            }
            // Both layouts use the regular font for price, description and instructions. This
            // comes after the branch-specific font calls.
            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,itemPriceTextView,itemDescriptionTextView,specialInstructionTextView);
        }
    }

}
