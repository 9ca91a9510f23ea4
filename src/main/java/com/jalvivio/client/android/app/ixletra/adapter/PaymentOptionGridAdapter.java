/*
 * Shows payment options as a grid of fixed-size tiles, each with an icon and a title. The
 * constructor derives tile, icon and margin sizes from the screen size, and the holder constructor
 * applies them. Binding sets the title and icon from each PaymentOptionInfo and tags the tile with
 * its position and the row view with the option object. The adapter sets no click listeners; it
 * only attaches these tags.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.PaymentOptionActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class PaymentOptionGridAdapter extends RecyclerView.Adapter<PaymentOptionGridAdapter.ViewHolder> {

    public Activity activity;
    public List<PaymentOptionActivity.PaymentOptionInfo> options;

    public int itemWidth, itemHeight;
    public int iconWidth, iconHeight;
    public int margin;

    public int screenWidth = 0;
    public int screenHeight = 0;


    public PaymentOptionGridAdapter(Activity thisactivity, int width, int height, List<PaymentOptionActivity.PaymentOptionInfo> thisOptions) {
        this.activity = thisactivity;
        this.screenHeight = height;
        this.screenWidth = width;
        this.options = thisOptions;

        // All sizes are truncated fractions of the screen. For example, at 1080x1920 the tile is
        // 306x257, the icon is 159x159 and margin is 26.
        itemWidth = (int) (screenWidth * 0.284);
        itemHeight = (int) (screenHeight * 0.1343);
        iconWidth = (int) (screenWidth * 0.1481);
        iconHeight = iconWidth;
        margin = (int) (screenWidth * 0.0247);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position has its own view type, a holder is never reused at a different
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentOptionActivity.PaymentOptionInfo option = options.get(position);

        String title = option.getOptionName();
        // The icon is stored as a long drawable resource id and is cast back to int for the
        // lookup.
        long imageId = option.getImageIcon();

        holder.titleView.setText(title);
        holder.iconView.setImageDrawable(activity.getResources().getDrawable((int)imageId));

        // The tile carries its position and the row view carries the option object itself, for
        // whatever reads these tags.
        holder.contentLayout.setTag(position);
        holder.itemView.setTag(option);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.payment_option_grid_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public ImageView iconView;
        public TextView titleView;

        /**
         * This field hides the base class's itemView and is set to the same view, so both refer to
         * one object.
         */
        public View itemView;

        public ViewHolder(View v) {
            super(v);

            this.itemView = v;

            this.contentLayout = itemView.findViewById(R.id.contentLayout);
            LinearLayout contentImageLayout = itemView.findViewById(R.id.contentImageLayout);
            this.iconView = itemView.findViewById(R.id.paymentOptionImageView);
            this.titleView = itemView.findViewById(R.id.paymentTextView);

            // This cast needs the tile's parent in payment_option_grid_item to be a
            // RelativeLayout. The bottom gap is three margins, for example 78 pixels when margin
            // is 26.
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.setMargins(0,0,0, margin * 3);
            contentLayoutParams.width = itemWidth;
            contentLayoutParams.height = itemHeight;
            contentLayout.setLayoutParams(contentLayoutParams);

            LinearLayout.LayoutParams contentImageLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            // The icon gets half a margin on each side, for example 13 pixels.
            contentImageLayoutParams.setMargins(margin / 2,0,margin / 2,0);
            contentImageLayoutParams.width = iconWidth;
            contentImageLayoutParams.height = iconHeight;
            iconView.setLayoutParams(contentImageLayoutParams);

            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, titleView);
        }
    }
}
