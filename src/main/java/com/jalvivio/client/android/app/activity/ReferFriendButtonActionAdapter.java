/*
 * Lays out a row of refer-a-friend actions, each an icon above a name, sized in proportion to the
 * screen. The constructor turns screen width and height into pixel sizes that every ViewHolder
 * applies to its icon and label, along with the primary font. onBindViewHolder sets each action's
 * name and icon and gives its container side margins that leave the first and last items flush
 * with the edges.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.List;

public class ReferFriendButtonActionAdapter extends RecyclerView.Adapter<ReferFriendButtonActionAdapter.ViewHolder> {

    public Activity activity;
    public List<ReferFriendActivityDesign1.ReferActionInfo> referActions;
    public InputStream fontStream;
    public Typeface typeface;
    public int screenWidth, screenHeight,iconMarginHorizontal,iconMarginVertical,topMargin,iconWidth,iconHeight,itemSpacing;


    public ReferFriendButtonActionAdapter(Activity activity, List<ReferFriendActivityDesign1.ReferActionInfo> referActions, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.referActions = referActions;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        //Height between text layout and menu info action item layout
        topMargin =(int)(0.005 * this.screenHeight);
        //Icon Width and height
        iconWidth = (int) (0.07 * this.screenWidth);
        // Icons are square; a 1080-pixel width gives 0.07 * 1080 = 75.6, truncated to 75.
        iconHeight = iconWidth;
        //Icon margin left and right icon layout
        iconMarginHorizontal = (int) (0.0185 * this.screenWidth);
        //Icon margin top and bottom icons layout
        iconMarginVertical = (int) (0.0112 * this.screenHeight);
        //Width between menu info action items
        itemSpacing = (int)(0.029 * screenWidth);
    }

    /**
     * Declared as an inner class so it can read the adapter's computed sizes and activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView nameText;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.referInfoActionLinearLayout);
            icon = view.findViewById(R.id.referInfoIconImageView);
            nameText = view.findViewById(R.id.referInfoNameTextView);
            //set the margins and icon height and width dynamically
            FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
            iconLayoutParams.setMargins(iconMarginHorizontal, iconMarginVertical, iconMarginHorizontal, iconMarginVertical);
            iconLayoutParams.width = iconWidth;
            iconLayoutParams.height = iconHeight;
            icon.setLayoutParams(iconLayoutParams);
            LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            nameLayoutParams.setMargins(0,topMargin,0,0);
            nameText.setLayoutParams(nameLayoutParams);
            String primaryFont = activity.getResources().getString(R.string.primary_font);
            AssetManager assetManager = activity.getResources().getAssets();
            if (!TextUtils.isEmpty(primaryFont)) {
                try {
                    // Opening and closing the asset checks that the font file exists; any failure
                    // leaves the label in its default typeface.
                    fontStream = assetManager.open(primaryFont);
                    fontStream.close();
                    typeface = Typeface.createFromAsset(activity.getAssets(), primaryFont);
                    nameText.setTypeface(typeface);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_button_info_action, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReferFriendActivityDesign1.ReferActionInfo menuItem = referActions.get(position);
        String menuName = menuItem.getName();

        // Looks up the drawable id from the icon name the action carries.
        int iconId = AppUtil.getDrawableResourceID(activity,menuItem.getIconName());
        holder.nameText.setText(menuName);
        holder.icon.setImageDrawable(activity.getResources().getDrawable(iconId));
        //Adding space between menu items layout
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        // With one action, position 0 is checked first, so the lone item gets only a right margin.
        if (position == 0) {
            // first item (no space to the left)
            layoutParams.setMargins(0, 0, itemSpacing, 0);
        } else if (position == referActions.size() - 1) {
            // last item (no space to the right)
            layoutParams.setMargins(itemSpacing, 0, 0, 0);
        } else {
            // middle items (space on both sides)
            layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);
        }
        // The container must be the item's root view for its params to be the
        // RecyclerView.LayoutParams cast above.
        holder.container.setLayoutParams(layoutParams);
    }
    @Override
    public int getItemCount() {
        return referActions.size();
    }
}
