/*
 * Shows reward items as cards, each with a label, description, optional expiry, thumbnail and a
 * redeem button whose style and text depend on whether the user's points cover the price. Prices
 * are strings that are parsed as doubles and truncated to whole points before being compared with
 * userPoints. filterList swaps the shown list and redraws it. The view holder is an inner class
 * and sizes each card from the screen dimensions passed to the constructor. Tapping an affordable
 * button hands the item, its position and its holder to the hosting RewardYourselfDesign1
 * activity.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

import app.util.TextHelper;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.MyViewHolder> {
    public int screenWidth, screenHeight, userPoints;
    public Typeface primaryTypeface, secondaryTypeface;
    public String pointsUnit;
    public Context context;

    /**
     * Replaces the list reference rather than copying its contents, then redraws every row; a null
     * list shows nothing because getItemCount treats it as empty.
     */
    public void filterList(List<RewardItemConfig> filteredList) {
        items = filteredList;
        notifyDataSetChanged();
    }
    public List<RewardItemConfig> items;
    public RewardListAdapter(Context context, List<RewardItemConfig> items, Typeface primaryTypeface, Typeface secondaryTypeface, int screenWidth, int screenHeight, int userPoints, String pointsUnit) {// data is passed into the constructor
        this.items = items;
        this.context = context;
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface = secondaryTypeface;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.userPoints = userPoints;
        this.pointsUnit = pointsUnit;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rewardItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_reward_items_design1, parent, false);
        return new MyViewHolder(rewardItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final RewardItemConfig item = items.get(position);
        holder.labelText.setText(items.get(position).getLabel());
        holder.labelText.setTypeface(primaryTypeface);
        holder.descriptionText.setTypeface(secondaryTypeface);
        holder.expirationText.setTypeface(secondaryTypeface);
        holder.tvRedeem.setTypeface(primaryTypeface);
        holder.tvRedeem.setTag(item.getPrice());

        // A null day count hides the expiry line with INVISIBLE rather than GONE, so the line
        // still takes its space in the card.
        if (item.getExpirationDays() != null) {
            holder.expirationText.setText(TextHelper.startText("Expires after ").append(item.getExpirationDays()).append(" days").toString());
            holder.expirationText.setVisibility(View.VISIBLE);
        }
        else {
            holder.expirationText.setVisibility(View.INVISIBLE);
        }

        holder.descriptionText.setText(item.getDescription());

        // Items without a thumbnail bitmap show a bundled placeholder image.
        if (item.getImgThumbnailBitMap() == null) {
            holder.imageView.setImageResource(R.drawable.rewards_no_products_design1);
        }
        else {
            BitmapDrawable thumbnail = new BitmapDrawable(item.getImgThumbnailBitMap()) {
            };
            holder.imageView.setImageDrawable(thumbnail);
        }

        holder.tvRedeem.setText(item.getPrice());
        // The price must parse as a double, or this throws before any button styling is applied.
        final Double price = Double.parseDouble(item.getPrice());

        String formattedText = "";

        // The singular unit drops the last character of pointsUnit, so "Points" gives "Point". A
        // non-null pointsUnit therefore needs at least one character, or substring throws.
        final String units = pointsUnit != null ? pointsUnit.substring(0, pointsUnit.length() - 1) : "";

        int primaryColor = ContextCompat.getColor(context, R.color.primary_color);
        String primaryColorValue = String.valueOf(primaryColor);

        // The comparison uses the truncated price: with 100 points, a price of "100.9" counts as
        // 100 and is affordable, while "101" is not.
        if (price.intValue() <= userPoints) {
            holder.tvRedeem.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
            holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_active_button_design1);

            // The singular unit is used only when the price is 1 or less and pointsUnit ends in s
            // or S. So a price of 1 with "Points" gives "Redeem <b>1</b> Point", and 50 gives
            // "Redeem <b>50</b> Points". A null pointsUnit leaves the text empty.
            if (pointsUnit != null) {
                formattedText = price.intValue() <= 1 ? (pointsUnit.endsWith("s")  || pointsUnit.endsWith("S")? TextHelper.startText("Redeem <b>").append(price.intValue()). append("</b> ").append(units).toString()
                        : new StringBuilder().append("Redeem <b>").append(price.intValue()).append("</b> ").append(pointsUnit).toString()) : (new StringBuilder().append("Redeem <b>").append(price.intValue()).append("</b> ").append(pointsUnit).toString());
            }

            if (primaryColorValue.equals("@0")) {
                holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_passive_button_design1);
                holder.tvRedeem.setTextColor(ContextCompat.getColor(context, R.color.secondary_color));
            }
            else {
                holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_active_button_design1);
                holder.tvRedeem.setTextColor(ContextCompat.getColor(context, R.color.high_contrast_color));
            }
        }
        else {
            holder.tvRedeem.setTextColor(ContextCompat.getColor(context, R.color.secondary_color));
            holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_passive_button_design1);
            // The text for a price the user cannot cover follows the same singular rule and ends
            // with " Required".
            if (pointsUnit != null) {
                 formattedText = price.intValue() <= 1 ? (pointsUnit.endsWith("s") || pointsUnit.endsWith("S") ? TextHelper.startText("<b>").append(price.intValue()).append("</b> ").append(units).append(" Required").toString() : TextHelper.joinText(new StringBuilder().append("<b>").append(price.intValue()).append("</b> "), pointsUnit, " Required"))
                        : (TextHelper.joinText(new StringBuilder().append("<b>").append(price.intValue()).append("</b> "), pointsUnit, " Required"));
            }
        }
        // Html.fromHtml renders the <b> tags as bold, and this text replaces the plain price set
        // earlier.
        holder.tvRedeem.setText(Html.fromHtml(formattedText));

        holder.tvRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are disabled first, whatever the outcome. Only an affordable price opens
                // the confirmation, and the context must be a RewardYourselfDesign1 for the cast
                // to succeed.
                holder.tvRedeem.setClickable(false);
                int redeemValue = Double.valueOf(Double.parseDouble(item.getPrice())).intValue();
                if (redeemValue <= userPoints) {
                    ((RewardYourselfDesign1) context).redeemConfirmationBottomSheetDialog(item, position, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView labelText, descriptionText, expirationText , tvRedeem;
        public ImageView imageView;
        public LinearLayout descriptionContainer;

        public MyViewHolder (View view) {
            super(view);

            labelText = (TextView) itemView.findViewById(R.id.tvLinksPoints);
            descriptionText = (TextView) itemView.findViewById(R.id.tvDescription);
            expirationText = (TextView) itemView.findViewById(R.id.tvExpirationDate);
            tvRedeem = (TextView) itemView.findViewById(R.id.tvRedeemPoints);
            imageView = (ImageView) itemView.findViewById(R.id.imgReward);
            RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.relativeGrid);
            descriptionContainer = (LinearLayout) itemView.findViewById(R.id.ll_descriptiontext);

            // Card spacing scales with the screen and is truncated. A 1080 by 1920 screen gives
            // marginLeft 16 and marginTop 17, so the redeem button is 119 high, the description
            // box is 289 high with 48 side margins, and the image is 162 by 288 with 80 side
            // margins.
            int marginLeft = (int) (screenWidth * 0.0153);
            int marginTop = (int) (screenHeight * 0.0089);

            // The cast holds only when relativeGrid's layout params were produced by a
            // GridLayoutManager, that is, when it is the inflated row root in a grid-managed list.
            GridLayoutManager.LayoutParams mainLayoutLayoutParams = (GridLayoutManager.LayoutParams) mainLayout.getLayoutParams();
            mainLayoutLayoutParams.setMargins(marginLeft, marginTop, marginLeft, marginTop);
            mainLayout.setLayoutParams(mainLayoutLayoutParams);

            RelativeLayout.LayoutParams tvRedeemLayoutParams = (RelativeLayout.LayoutParams) tvRedeem.getLayoutParams();
            tvRedeemLayoutParams.height = marginTop * 7;
            tvRedeem.setLayoutParams(tvRedeemLayoutParams);

            RelativeLayout.LayoutParams descriptionContainerLayoutParams = (RelativeLayout.LayoutParams) descriptionContainer.getLayoutParams();
            descriptionContainerLayoutParams.setMargins(marginLeft * 3, 0, marginLeft * 3, 0);
            descriptionContainerLayoutParams.height = marginTop * 17;
            descriptionContainer.setLayoutParams(descriptionContainerLayoutParams);

            int width = (int) (screenWidth * 0.15);
            int height = (int) (screenHeight * 0.15);

            RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imageViewLayoutParams.setMargins(marginLeft * 5, 0, marginLeft * 5, 0);
            imageViewLayoutParams.width = width;
            imageViewLayoutParams.height = height;
            imageView.setLayoutParams(imageViewLayoutParams);
        }
    }
}
