/*
 * Shows the home menu as a RecyclerView of text titles, each paired with the same default image.
 * Tapping the first row opens NewOrderActivity and saves a home-screen flag through Utils. Tapping
 * the second opens RecentOrdersActivity, and taps on any other row do nothing. Margins and image
 * size are fractions of the screen size, computed once in the constructor and read by every view
 * holder when it is built.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.ixletra.activity.RecentOrdersActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class HomeContentAdapter extends RecyclerView.Adapter<HomeContentAdapter.MyViewHolder>
{
    public Activity activity;
    public String[] items;
    /**
     * Pixel sizes that must be set in the constructor before any holder is created, because
     * MyViewHolder reads them at construction.
     */
    public int screenWidth = 0, screenHeight = 0, topMargin = 0, horizontalMargin = 0, imageHeight = 0, imageWidth = 0, dividerMargin = 0;
    /**
     * These adapter-level views are not used for binding; each holder keeps its own views.
     */
    public LinearLayout containerLayout;
    public ImageView imageView;
    public TextView titleTextView, dividerTextView;

    /**
     * Inner so it can read the adapter's size fields. The sizes are applied once per created
     * holder and kept across rebinds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout containerLayout;
        public ImageView imageView;
        public TextView titleTextView, dividerTextView;
        public MyViewHolder(View view)
        {
            super(view);
            containerLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
            imageView = (ImageView) view.findViewById(R.id.contentImageView);
            titleTextView = (TextView) view.findViewById(R.id.contentTextView);
            dividerTextView = (TextView) view.findViewById(R.id.contentDividerTextView);

            // The same topMargin value is used above and below each row. The casts assume that the
            // layout puts these views inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, topMargin);
            containerLayout.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            imageView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) dividerTextView.getLayoutParams();
            layoutParams.setMargins(dividerMargin, 0, dividerMargin, 0);
            dividerTextView.setLayoutParams(layoutParams);

        }
    }

    public HomeContentAdapter(Activity activity, String[] items, int screenWidth, int screenHeight)
    {
        this.activity = activity;
        this.items = items;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Truncated to ints. For 1080x1920, the row margin is 57 px (57.4), the image is 106 px
        // square (106.7), the image side margin is 39 px, and the divider margin is 27 px.
        topMargin = (int) (screenHeight * 0.0299);
        horizontalMargin = (int) (screenWidth * 0.0370);
        imageWidth = (int) (screenWidth * 0.0988);
        imageHeight = imageWidth;
        dividerMargin = (int) (screenWidth * 0.025);
    }

    @Override
    public HomeContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view is inflated against the parent but not attached, so its XML layout params are
        // built for the RecyclerView, which then adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeContentAdapter.MyViewHolder holder, final int position)
    {
        String title = items[position];
        holder.titleTextView.setText(title);
        // Every row shows the same default_image drawable, whatever its title.
        holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_image));
        holder.containerLayout.setTag(Integer.valueOf(position));
        holder.containerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int clickedPosition = ((Integer) v.getTag()).intValue();
                // The screen opened depends on the position captured at bind time, so the order of
                // the items array decides what the first two rows open.
                if (position == 0)
                {
                    activity.startActivity(new Intent(activity, NewOrderActivity.class));
                    // The flag is saved after the new activity is started.
                    Utils.saveIsHomeScreenAvailable(true);
                } else if (position == 1)
                {
                    activity.startActivity(new Intent(activity, RecentOrdersActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The row count equals the array length, and each index in onBindViewHolder reads the
        // matching title.
        return items.length;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the positions themselves, so they are only unique within the current order of
        // the array.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position has its own view type, so holders are pooled per position and never moved
        // between rows.
        return position;
    }
}
