/*
 * Lays out the store's action buttons, each an icon with a label, from
 * `StoreInfoActivity.StoreInfoActionInfo` entries. The constructor turns the screen size into
 * pixel sizes. Each `ViewHolder` applies the icon and label sizes once when it is created. Binding
 * then sets text, icon, colour and visibility, plus outer margins that depend on whether the row
 * is first, last or in between.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.StoreInfoActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class StoreInfoActionAdapter extends RecyclerView.Adapter<StoreInfoActionAdapter.ViewHolder> {

    public static final String ORDER_ID_ARG = "OrderIdArg";

    /**
     * These sizes are computed in the constructor and read by every `ViewHolder` built afterwards,
     * so they must be set before any row is created.
     */
    public int labelTopMargin;
    public int iconHorizontalMargin;
    public int iconVerticalMargin;
    public int iconWidth;
    public int iconHeight;
    public int itemSpacing;
    public List<StoreInfoActivity.StoreInfoActionInfo> actionInfos;
    public Activity activity;
    public int screenWidth = 0;
    public int screenHeight = 0;

    public StoreInfoActionAdapter(Activity activity, List<StoreInfoActivity.StoreInfoActionInfo> actionInfos, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.actionInfos = actionInfos;
        activity.getLayoutInflater();
        // For a 1080 x 1920 screen: label top margin 9, square icon 106 by 106, icon margins 19
        // horizontal and 21 vertical, item spacing 31 (all truncated).
        labelTopMargin = (int)(screenHeight * 0.005);
        iconWidth = (int)(screenWidth * 0.0988);
        iconHeight = iconWidth;
        iconHorizontalMargin = (int)(screenWidth * 0.0185);
        iconVerticalMargin = (int)(screenHeight * 0.0112);
        itemSpacing = (int)(screenWidth * 0.029);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreInfoActivity.StoreInfoActionInfo actionInfo = actionInfos.get(position);
        String actionName = actionInfo.getActionName();
        // Any action whose name contains "CHECK" is hidden when the home screen button feature is
        // qrcode or barcode, ignoring case. Other rows are always shown, so a recycled
        // hidden holder is made visible again.
        if (actionName.contains("CHECK")) {
            // Read from resources on every bind of a matching row.
            String homeScreenButtonFeature = activity.getString(R.string.homescreen_button_feature);
            boolean hideCheckIn = !TextUtils.isEmpty(homeScreenButtonFeature) && (homeScreenButtonFeature.equalsIgnoreCase("qrcode") || homeScreenButtonFeature.equalsIgnoreCase("barcode"));
            holder.actionLayout.setVisibility(hideCheckIn ? View.GONE : View.VISIBLE);
        } else {
            holder.actionLayout.setVisibility(View.VISIBLE);
        }
        // The icon name is resolved to a drawable id through `Utils` before the drawable is
        // loaded.
        int iconId = Utils.getDrawableResourceID(activity, actionInfo.getIconName());
        holder.nameView.setText(actionName);
        holder.iconView.setImageDrawable(activity.getResources().getDrawable(iconId));

        /**use the configured button text color unless it is transparent*/
        if (ContextCompat.getColor(activity, R.color.theme_one_store_detail_button_textcolor) != ContextCompat.getColor(activity, android.R.color.transparent)) {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.theme_one_store_detail_button_textcolor));
        } else {
            // The primary colour is the fallback when the configured button text colour is
            // transparent.
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.primary_color));
        }

        // The cast works only because the action layout is the root of the row, so `RecyclerView`
        // supplies its layout params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.actionLayout.getLayoutParams();
        // The first item has spacing only on its right and the last only on its left, so
        // neighbours sit 2 x `itemSpacing` apart with no gap at the outer edges. With itemSpacing
        // 31 that is 62 px. A single item takes the first-item branch.
        if (position == 0)
            layoutParams.setMargins(0, 0, itemSpacing, 0);
        else if (position == actionInfos.size()-1)
            layoutParams.setMargins(itemSpacing, 0, 0, 0);
        else
            layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);

        // Setting the params back makes the new margins take effect.
        holder.actionLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return actionInfos.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_info_action_screen, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Inner, not static, because it reads the adapter's computed sizes and activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout actionLayout;
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.storeInfoActionLinearLayout);
            iconView = (ImageView) itemView.findViewById(R.id.storeInfoIconImageView);
            nameView = (TextView) itemView.findViewById(R.id.storeInfoNameTextView);

            // This cast requires the icon's parent in the row layout to be a `FrameLayout`.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            frameLayoutParams.setMargins(iconHorizontalMargin, iconVerticalMargin, iconHorizontalMargin, iconVerticalMargin);
            frameLayoutParams.width = iconWidth;
            frameLayoutParams.height = iconHeight;
            iconView.setLayoutParams(frameLayoutParams);

            // This cast requires the label's parent to be a `LinearLayout`, and gives the label
            // the top gap below the icon.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.setMargins(0, labelTopMargin, 0, 0);
            nameView.setLayoutParams(layoutParams);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameView);
        }
    }
}
