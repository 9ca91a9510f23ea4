/*
 * Shows saved payment cards in a RecyclerView, one row per entry of cardNames, with the icon from
 * the same index of cardImageResIds. Each view holder sizes its row from the container and screen
 * widths when it is created, and binding then fills in the name and icon. Tapping any row makes
 * PlaceOrderActivity's static savedCardAlertMainLayout visible. The adapter-level view fields are
 * shared by the holder constructor and onBindViewHolder, and each of them points the fields at its
 * own row before using them.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.PlaceOrderActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;

public class CateringSavedCardsAdapter extends RecyclerView.Adapter<CateringSavedCardsAdapter.MyViewHolder> {
    public Activity activity;
    public ArrayList<String> cardNames;
    public int screenWidth, containerWidth;
    public int[] cardImageResIds;

    /**
     * cardImageResIds is read at the same positions as cardNames, so it needs at least as many
     * entries.
     */
    public CateringSavedCardsAdapter(Activity activity, int containerWidth, int screenWidth,
                                     int[] cardImageResIds, ArrayList<String> cardNames) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.containerWidth = containerWidth;
        this.cardImageResIds = cardImageResIds;
        this.cardNames = cardNames;
    }

    @Override
    public CateringSavedCardsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.place_order_catering_saved_card_list, parent, false);
        return new CateringSavedCardsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CateringSavedCardsAdapter.MyViewHolder holderView, final int position) {
        cardDetailsLayout = holderView.itemView.findViewById(R.id.cardDetailsLayout);
        cardImageView = holderView.itemView.findViewById(R.id.cardImageView);
        cardNameTextView = holderView.itemView.findViewById(R.id.cardNameTextView);
        if (cardNames != null && cardNames.size() > 0) {
            // These fields are the adapter-level ones, pointed at the views of holderView above,
            // so binding writes to the row being bound.
            cardNameTextView.setText(cardNames.get(position));
            cardImageView.setImageResource(cardImageResIds[position]);
        }

        cardDetailsLayout.setTag(position);
        // Every row opens the same alert, and the clicked card's position is not passed to it.
        cardDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaceOrderActivity.savedCardAlertMainLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The row count comes from cardNames alone.
     */
    @Override
    public int getItemCount() {
        return cardNames.size();
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the position it
     * was created for, and the sizing in MyViewHolder runs for each new holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * These hold the views of the most recently created or bound row and are shared by all rows.
     */
    public LinearLayout cardDetailsLayout;
    public ImageView cardImageView;
    public TextView cardNameTextView;
    public View cardDividerView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);

            cardDetailsLayout = view.findViewById(R.id.cardDetailsLayout);
            cardImageView = view.findViewById(R.id.cardImageView);
            cardNameTextView = view.findViewById(R.id.cardNameTextView);
            cardDividerView = view.findViewById(R.id.cardDividerView);

            // Sizes are truncated fractions of the widths: with screenWidth 1080 and
            // containerWidth 1000, the bottom margin is 16 / 2 = 8 and the icon is 86 pixels
            // square. The name gets 61 / 2 = 30 pixels on its left and 61 on its right.
            int mainLeftRightMargin = (int) (screenWidth * 0.0149);
            int cardImageWidth = (int) (containerWidth * 0.0864);
            int cardNameLeftMargin = (int) (containerWidth * 0.0617);

            LinearLayout.LayoutParams detailsParams = (LinearLayout.LayoutParams) cardDetailsLayout.getLayoutParams();
            detailsParams.setMargins(0, 0, 0, mainLeftRightMargin / 2);
            cardDetailsLayout.setLayoutParams(detailsParams);

            LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) cardImageView.getLayoutParams();
            imageParam.width = cardImageWidth;
            imageParam.height = cardImageWidth;
            cardImageView.setLayoutParams(imageParam);

            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams)
                    cardNameTextView.getLayoutParams();
            nameParams.setMargins(cardNameLeftMargin / 2, 0, cardNameLeftMargin, 0);
            cardNameTextView.setLayoutParams(nameParams);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardNameTextView);
        }
    }
}
